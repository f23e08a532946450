/*
 * Gives screen code typed references to the id-bearing views of the fragment_topic_feed layout. It
 * gets them either by inflating that layout or by attaching to a view tree already inflated from
 * it. Each overload without a component fetches DataBindingUtil's default component and forwards
 * to its deprecated twin, which passes the layout id to the ViewDataBinding helpers that build the
 * concrete binding. The fields are filled once in the constructor, so a binding stays tied to the
 * one view tree it was made from.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Holds direct references to the views of the fragment_topic_feed layout that carry an id.
 */
public abstract class FragmentTopicFeedBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clEmpty;

  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar1;

  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar2;

  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar3;

  @NonNull
  public final android.widget.ImageView ivMore;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvHint;

  @NonNull
  public final android.widget.TextView tvPick;


  /**
   * Subclasses must pass the views in field order. The three avatar views share one type, so
   * swapping them would still compile but point ivAvatar1 at the wrong view. _localFieldCount is
   * the number of observable fields the subclass watches.
   */
  protected FragmentTopicFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clEmpty,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar1,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar2,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar3,
      android.widget.ImageView ivMore,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView tvHint,
      android.widget.TextView tvPick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clEmpty = clEmpty;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.ivMore = ivMore;
    this.recyclerView = recyclerView;
    this.tvHint = tvHint;
    this.tvPick = tvPick;
  }

  @NonNull
  public static FragmentTopicFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was last set on DataBindingUtil, or null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentTopicFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout parameters, and a null root supplies none.
    return ViewDataBinding.<FragmentTopicFeedBinding>inflateInternal(inflater, R.layout.fragment_topic_feed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopicFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentTopicFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns a root that is not attached anywhere and has no parent
    // layout parameters until the caller adds it.
    return ViewDataBinding.<FragmentTopicFeedBinding>inflateInternal(inflater, R.layout.fragment_topic_feed, null, false, component);
  }

  public static FragmentTopicFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentTopicFeedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from fragment_topic_feed; the layout id picks
    // the binding class, which is what makes the cast hold.
    return (FragmentTopicFeedBinding)bind(component, view, R.layout.fragment_topic_feed);
  }
}
