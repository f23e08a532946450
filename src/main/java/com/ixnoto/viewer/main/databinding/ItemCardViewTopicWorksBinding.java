/*
 * Presents the five id-carrying views of item_card_view_topic_works as final fields. Static
 * factories create the binding either by inflating the layout or from a view that already exists.
 * Each non-deprecated overload adds the default component from DataBindingUtil and calls the
 * Object-typed overload. That overload gives the layout id to ViewDataBinding, and the data
 * binding library uses it to create the concrete binding. View order in the protected constructor
 * follows the id table of the generated subclass.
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
 * Holds direct references to the views of the item_card_view_topic_works layout that carry an id.
 */
public abstract class ItemCardViewTopicWorksBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCheckbox;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvGroupPhotoCount;

  @NonNull
  public final android.widget.TextView tvVideoTime;

  /**
   * Typed as a plain View, so the layout element with this id can be any view class.
   */
  @NonNull
  public final android.view.View viewVideoGradient;


  /**
   * Parameters arrive in slot order: checkbox 1, cover 2, group photo count 3, video time 4,
   * gradient 5.
   */
  protected ItemCardViewTopicWorksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCheckbox,
      android.widget.ImageView ivCover,
      android.widget.TextView tvGroupPhotoCount,
      android.widget.TextView tvVideoTime,
      android.view.View viewVideoGradient) {
    // _localFieldCount goes to the base class, which sizes its field tracking from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheckbox = ivCheckbox;
    this.ivCover = ivCover;
    this.tvGroupPhotoCount = tvGroupPhotoCount;
    this.tvVideoTime = tvVideoTime;
    this.viewVideoGradient = viewVideoGradient;
  }

  /**
   * Supplies the default component, which stays null unless the app set one through
   * DataBindingUtil.
   */
  @NonNull
  public static ItemCardViewTopicWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewTopicWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the item to root. Passing false only takes layout parameters
    // from root.
    return ViewDataBinding.<ItemCardViewTopicWorksBinding>inflateInternal(inflater, R.layout.item_card_view_topic_works, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewTopicWorksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root still has to be attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewTopicWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the item's root width, height and margins are not applied as layout
    // parameters at inflation.
    return ViewDataBinding.<ItemCardViewTopicWorksBinding>inflateInternal(inflater, R.layout.item_card_view_topic_works, null, false, component);
  }

  public static ItemCardViewTopicWorksBinding bind(@NonNull View view) {
    // Creates the binding for a view that was inflated earlier.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewTopicWorksBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class. The view has to come from item_card_view_topic_works
    // for the cast to succeed.
    return (ItemCardViewTopicWorksBinding)bind(component, view, R.layout.item_card_view_topic_works);
  }
}
