/*
 * Wraps the view_message_card_view_group_photo_large layout and exposes its one ImageView as
 * ivGroupPhoto1. Inflate overloads reach ViewDataBinding.inflateInternal and bind overloads reach
 * ViewDataBinding.bind, both with R.layout.view_message_card_view_group_photo_large. Overloads
 * without a component add DataBindingUtil.getDefaultComponent() before delegating.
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
 * Views of the view_message_card_view_group_photo_large layout.
 */
public abstract class ViewMessageCardViewGroupPhotoLargeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivGroupPhoto1;

  /**
   * Stores the ImageView handed over by the subclass once the base class holds the component, root
   * and observed-field count.
   */
  protected ViewMessageCardViewGroupPhotoLargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivGroupPhoto1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGroupPhoto1 = ivGroupPhoto1;
  }

  @NonNull
  public static ViewMessageCardViewGroupPhotoLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; attachToRoot decides whether the inflated root joins root or
    // only takes layout parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageCardViewGroupPhotoLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewMessageCardViewGroupPhotoLargeBinding>inflateInternal(inflater, R.layout.view_message_card_view_group_photo_large, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageCardViewGroupPhotoLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload below with the default component filled in.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageCardViewGroupPhotoLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<ViewMessageCardViewGroupPhotoLargeBinding>inflateInternal(inflater, R.layout.view_message_card_view_group_photo_large, null, false, component);
  }

  public static ViewMessageCardViewGroupPhotoLargeBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewMessageCardViewGroupPhotoLargeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for views inflated from view_message_card_view_group_photo_large.
    return (ViewMessageCardViewGroupPhotoLargeBinding)bind(component, view, R.layout.view_message_card_view_group_photo_large);
  }
}
