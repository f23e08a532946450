/*
 * Exposes the views of item_card_view_topic_graphic that have ids as final fields. Static
 * factories either inflate that layout or bind a view that is already inflated. Each
 * non-deprecated overload fills in the default DataBindingComponent and forwards to an
 * Object-typed deprecated overload. That overload passes the layout id to the ViewDataBinding
 * helpers, and the data binding library creates the concrete binding from them.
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
 * Holds direct references to the views of the item_card_view_topic_graphic layout that carry an id.
 */
public abstract class ItemCardViewTopicGraphicBinding extends ViewDataBinding {
  /**
   * Like the other three view fields, this is set once in the constructor and never reassigned.
   */
  @NonNull
  public final android.widget.ImageView ivCheckbox;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvReadCount;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * Only the generated subclass calls this, with views it has already found in the tree.
   * _localFieldCount is the number of observable fields the binding watches.
   */
  protected ItemCardViewTopicGraphicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCheckbox,
      android.widget.ImageView ivCover,
      android.widget.TextView tvReadCount,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheckbox = ivCheckbox;
    this.ivCover = ivCover;
    this.tvReadCount = tvReadCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCardViewTopicGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and is null unless the app registered one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewTopicGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated card. The
    // card is not added to root.
    return ViewDataBinding.<ItemCardViewTopicGraphicBinding>inflateInternal(inflater, R.layout.item_card_view_topic_graphic, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewTopicGraphicBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so this path suits a view that will be attached later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewTopicGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the width, height and margin attributes on the layout's root are not
    // turned into layout parameters at inflation.
    return ViewDataBinding.<ItemCardViewTopicGraphicBinding>inflateInternal(inflater, R.layout.item_card_view_topic_graphic, null, false, component);
  }

  /**
   * Binds a view that was already inflated, for example one created without data binding.
   */
  public static ItemCardViewTopicGraphicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewTopicGraphicBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view. The cast assumes the
    // view came from item_card_view_topic_graphic.
    return (ItemCardViewTopicGraphicBinding)bind(component, view, R.layout.item_card_view_topic_graphic);
  }
}
