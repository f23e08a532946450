/*
 * Creates the binding by inflating R.layout.fragment_video_upload_success or by wrapping an
 * existing tree through bind. A Button and a Toolbar are held in final fields that the generated
 * subclass sets once. Each overload lacking a component supplies
 * DataBindingUtil.getDefaultComponent() and delegates to its deprecated counterpart.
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
 * Holds the views of R.layout.fragment_video_upload_success that its screen uses.
 */
public abstract class FragmentVideoUploadSuccessBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar topToolbar;

  /**
   * The view arguments arrive in slot order: btnView from slot 1 and topToolbar from slot 2.
   */
  protected FragmentVideoUploadSuccessBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnView,
      final androidx.appcompat.widget.Toolbar topToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnView = btnView;
    this.topToolbar = topToolbar;
  }

  @NonNull
  public static FragmentVideoUploadSuccessBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Delegates with the default component and keeps root and attachToRoot unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoUploadSuccessBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With a non-null root and attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentVideoUploadSuccessBinding>inflateInternal(inflater, R.layout.fragment_video_upload_success, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoUploadSuccessBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoUploadSuccessBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Passes a null root with attachToRoot false, so the inflated tree is returned without a
    // parent.
    return ViewDataBinding.<FragmentVideoUploadSuccessBinding>inflateInternal(inflater, R.layout.fragment_video_upload_success, null, false, component);
  }

  public static FragmentVideoUploadSuccessBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoUploadSuccessBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Finds the binding registered for this layout id and casts it to
    // FragmentVideoUploadSuccessBinding.
    return (FragmentVideoUploadSuccessBinding)bind(component, view, R.layout.fragment_video_upload_success);
  }
}
