/*
 * Exposes the container, cover image, title and works-count views of item_card_view_profile_topic
 * as typed final fields. The static factories either inflate that layout or bind an existing view.
 * Factories without a component argument pass DataBindingUtil's default component to their
 * deprecated counterparts, which call ViewDataBinding with the layout id. The concrete subclass
 * then supplies the four views to the protected constructor.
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
 * Holds direct references to the views of the item_card_view_profile_topic layout that carry an id.
 */
public abstract class ItemCardViewProfileTopicBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTopic;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvWorksCount;


  /**
   * The four views are assigned once here and stay fixed for the life of the binding.
   * _localFieldCount is passed on unchanged.
   */
  protected ItemCardViewProfileTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clTopic,
      android.widget.ImageView ivCover,
      android.widget.TextView tvTitle,
      android.widget.TextView tvWorksCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTopic = clTopic;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvWorksCount = tvWorksCount;
  }

  @NonNull
  public static ItemCardViewProfileTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false only lends layout parameters. With true, the
    // inflated view is also added to that root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewProfileTopicBinding>inflateInternal(inflater, R.layout.item_card_view_profile_topic, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewProfileTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attachment, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<ItemCardViewProfileTopicBinding>inflateInternal(inflater, R.layout.item_card_view_profile_topic, null, false, component);
  }

  public static ItemCardViewProfileTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewProfileTopicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout id.
    return (ItemCardViewProfileTopicBinding)bind(component, view, R.layout.item_card_view_profile_topic);
  }
}
