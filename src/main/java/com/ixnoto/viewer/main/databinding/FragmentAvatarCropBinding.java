/*
 * Exposes four id'd views of fragment_avatar_crop (a back ImageView, a CropImageView from the
 * com.lzy.imagepicker library and two TextViews) as final public fields set once in the
 * constructor. The inflate and bind overloads add the default binding component when it is absent
 * and hand this layout's id to the data binding library. The library returns the concrete binding,
 * cast to this type.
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
 * Holds direct references to the views of the fragment_avatar_crop layout that carry an id.
 */
public abstract class FragmentAvatarCropBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;

  /**
   * Typed as the library's CropImageView, so the view with this id must be of that class.
   */
  @NonNull
  public final com.lzy.imagepicker.view.CropImageView ivCrop;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvFinish;


  /**
   * Views arrive in field order from the concrete subclass.
   */
  protected FragmentAvatarCropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBack,
      com.lzy.imagepicker.view.CropImageView ivCrop,
      android.widget.TextView tvCancel,
      android.widget.TextView tvFinish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivCrop = ivCrop;
    this.tvCancel = tvCancel;
    this.tvFinish = tvFinish;
  }

  @NonNull
  public static FragmentAvatarCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAvatarCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the result to root; false only borrows root's layout parameters.
    return ViewDataBinding.<FragmentAvatarCropBinding>inflateInternal(inflater, R.layout.fragment_avatar_crop, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAvatarCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAvatarCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is returned detached.
    return ViewDataBinding.<FragmentAvatarCropBinding>inflateInternal(inflater, R.layout.fragment_avatar_crop, null, false, component);
  }

  public static FragmentAvatarCropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentAvatarCropBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a fragment_avatar_crop inflation for the cast to hold.
    return (FragmentAvatarCropBinding)bind(component, view, R.layout.fragment_avatar_crop);
  }
}
