/*
 * Holds typed references to the single image view and its container in view_message_works_photo.
 * Inflate overloads end in inflateInternal and bind overloads end in the base bind, both with this
 * layout id. Overloads without a component pass DataBindingUtil's default one.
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
 * Views of the view_message_works_photo layout.
 */
public abstract class ViewMessageWorksPhotoBinding extends ViewDataBinding {
  /**
   * Filled by the Impl subclass from mapping slot 1, the only id it looks up.
   */
  @NonNull
  public final android.widget.ImageView ivSinglePhoto;

  /**
   * The layout's root view, taken from mapping slot 0.
   */
  @NonNull
  public final android.widget.RelativeLayout rlSinglePhoto;

  /**
   * Subclasses pass views already located in the inflated tree; the photo Impl passes 0 observed
   * fields.
   */
  protected ViewMessageWorksPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivSinglePhoto,
      android.widget.RelativeLayout rlSinglePhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSinglePhoto = ivSinglePhoto;
    this.rlSinglePhoto = rlSinglePhoto;
  }

  @NonNull
  public static ViewMessageWorksPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root, if given, only
    // supplies layout parameters.
    return ViewDataBinding.<ViewMessageWorksPhotoBinding>inflateInternal(inflater, R.layout.view_message_works_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageWorksPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to add the view.
    return ViewDataBinding.<ViewMessageWorksPhotoBinding>inflateInternal(inflater, R.layout.view_message_works_photo, null, false, component);
  }

  public static ViewMessageWorksPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewMessageWorksPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_message_works_photo layout, which the
    // library's mapper checks against this id.
    return (ViewMessageWorksPhotoBinding)bind(component, view, R.layout.view_message_works_photo);
  }
}
