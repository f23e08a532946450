/*
 * Exposes a button, an image view, a recycler view and a text view from the
 * activity_video_upload_list layout as final fields. Static factories inflate the layout or wrap
 * an already inflated view. All overloads end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, using DataBindingUtil's default component when none is
 * given. The runtime builds the instance and hands the views it found to the protected
 * constructor.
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
 * Holds the views of R.layout.activity_video_upload_list that its screen uses.
 */
public abstract class ActivityVideoUploadListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnNext;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvCount;

  /**
   * Argument order matches the slot order the subclass casts from the mapped array. The fields are
   * assigned once and never change afterwards.
   */
  protected ActivityVideoUploadListBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnNext,
      final android.widget.ImageView ivBack,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tvCount = tvCount;
  }

  @NonNull
  public static ActivityVideoUploadListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // When root is null, attachToRoot has no effect and the inflated root gets no parent layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoUploadListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ActivityVideoUploadListBinding>inflateInternal(inflater, R.layout.activity_video_upload_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoUploadListBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoUploadListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Passes a null parent and false, so the caller decides where the returned root is attached.
    return ViewDataBinding.<ActivityVideoUploadListBinding>inflateInternal(inflater, R.layout.activity_video_upload_list, null, false, component);
  }

  public static ActivityVideoUploadListBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoUploadListBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (ActivityVideoUploadListBinding)bind(component, view, R.layout.activity_video_upload_list);
  }
}
