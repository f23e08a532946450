/*
 * Exposes six views of fragment_works_upload as final fields: the back button, two image views,
 * the bottom LinearLayout, the RecyclerView and tvNext. Static factories either inflate that
 * layout or bind a view already inflated from it. Each overload without a component forwards
 * DataBindingUtil's default component to a deprecated overload. That overload calls
 * inflateInternal or ViewDataBinding.bind with R.layout.fragment_works_upload.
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
 * Holds the views of R.layout.fragment_works_upload that its screen uses.
 */
public abstract class FragmentWorksUploadBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton ibBack;

  @NonNull
  public final android.widget.ImageView ivAt;

  @NonNull
  public final android.widget.ImageView ivTopic;

  @NonNull
  public final android.widget.LinearLayout llBottom;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvNext;

  /**
   * Called by a concrete subclass with views it has already looked up in slot order; the final
   * fields keep these references for the life of the binding.
   */
  protected FragmentWorksUploadBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageButton ibBack,
      final android.widget.ImageView ivAt,
      final android.widget.ImageView ivTopic,
      final android.widget.LinearLayout llBottom,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.TextView tvNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.ivAt = ivAt;
    this.ivTopic = ivTopic;
    this.llBottom = llBottom;
    this.recyclerView = recyclerView;
    this.tvNext = tvNext;
  }

  @NonNull
  public static FragmentWorksUploadBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorksUploadBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot false, root only supplies layout params, and the caller must add the
    // returned root view to a parent itself.
    return ViewDataBinding.<FragmentWorksUploadBinding>inflateInternal(inflater, R.layout.fragment_works_upload, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorksUploadBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorksUploadBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent, so layout params on the layout's root element are not applied until
    // the view is added somewhere.
    return ViewDataBinding.<FragmentWorksUploadBinding>inflateInternal(inflater, R.layout.fragment_works_upload, null, false, component);
  }

  public static FragmentWorksUploadBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWorksUploadBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast assumes the view was inflated from fragment_works_upload.
    return (FragmentWorksUploadBinding)bind(component, view, R.layout.fragment_works_upload);
  }
}
