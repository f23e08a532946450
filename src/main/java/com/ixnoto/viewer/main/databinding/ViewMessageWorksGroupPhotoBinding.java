/*
 * Holds typed references to the three image views and the container of the
 * view_message_works_group_photo layout. Every inflate overload ends in inflateInternal with this
 * layout id, and every bind overload ends in the base bind with the same id. Overloads without a
 * component pass DataBindingUtil's default one. A subclass finds the views and hands them to the
 * protected constructor, which stores each in a final field once.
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
 * Views of the view_message_works_group_photo layout.
 */
public abstract class ViewMessageWorksGroupPhotoBinding extends ViewDataBinding {
  /**
   * The three image views keep the layout's order: the Impl subclass fills them from mapping slots
   * 1, 2 and 3.
   */
  @NonNull
  public final android.widget.ImageView ivGroupPhoto1;

  @NonNull
  public final android.widget.ImageView ivGroupPhoto2;

  @NonNull
  public final android.widget.ImageView ivGroupPhoto3;

  /**
   * Root of the layout; the Impl subclass passes the inflated root view from mapping slot 0 here.
   */
  @NonNull
  public final android.widget.RelativeLayout rlGroupPhoto;

  /**
   * Only subclasses call this, with views already found in the inflated tree; _localFieldCount
   * sizes the base class's table of observed fields, and the group-photo Impl passes 0.
   */
  protected ViewMessageWorksGroupPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivGroupPhoto1,
      android.widget.ImageView ivGroupPhoto2,
      android.widget.ImageView ivGroupPhoto3,
      android.widget.RelativeLayout rlGroupPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGroupPhoto1 = ivGroupPhoto1;
    this.ivGroupPhoto2 = ivGroupPhoto2;
    this.ivGroupPhoto3 = ivGroupPhoto3;
    this.rlGroupPhoto = rlGroupPhoto;
  }

  @NonNull
  public static ViewMessageWorksGroupPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksGroupPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and attaches it to root only when attachToRoot is true; the result is
    // the binding created for the new root view.
    return ViewDataBinding.<ViewMessageWorksGroupPhotoBinding>inflateInternal(inflater, R.layout.view_message_works_group_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageWorksGroupPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksGroupPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the view is inflated detached, so the caller must add it to a container.
    return ViewDataBinding.<ViewMessageWorksGroupPhotoBinding>inflateInternal(inflater, R.layout.view_message_works_group_photo, null, false, component);
  }

  public static ViewMessageWorksGroupPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewMessageWorksGroupPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_message_works_group_photo layout; the layout
    // id tells the library's mapper which binding to build.
    return (ViewMessageWorksGroupPhotoBinding)bind(component, view, R.layout.view_message_works_group_photo);
  }
}
