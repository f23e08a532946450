/*
 * Gives a screen typed access to the ImageButton, RecyclerView and TextView of the
 * fragment_upload_contribute layout. Inflating or binding goes through ViewDataBinding with this
 * layout's id. The concrete binding that it builds hands the three views to the protected
 * constructor, which stores them in final fields. Overloads without a component read
 * DataBindingUtil's default component and forward to the overloads that take one.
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
 * Holds the views of R.layout.fragment_upload_contribute that its screen uses.
 */
public abstract class FragmentUploadContributeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton ibBack;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvUploadContribute;

  /**
   * Receives the views already cast by the concrete binding and keeps them for the binding's
   * lifetime. _localFieldCount is the number of observable fields the subclass tracks.
   */
  protected FragmentUploadContributeBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageButton ibBack,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.TextView tvUploadContribute) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.recyclerView = recyclerView;
    this.tvUploadContribute = tvUploadContribute;
  }

  /**
   * Inflates fragment_upload_contribute under an optional parent. The parent is attached to only
   * when attachToRoot is true.
   */
  @NonNull
  public static FragmentUploadContributeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadContributeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The type argument fixes the return type. The object actually returned is whatever binding
    // the layout id maps to.
    return ViewDataBinding.<FragmentUploadContributeBinding>inflateInternal(inflater, R.layout.fragment_upload_contribute, root, attachToRoot, component);
  }

  /**
   * Inflates without any parent, so the caller decides where the root view goes.
   */
  @NonNull
  public static FragmentUploadContributeBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadContributeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentUploadContributeBinding>inflateInternal(inflater, R.layout.fragment_upload_contribute, null, false, component);
  }

  /**
   * Use this for a view already inflated from this layout. The view must be that layout's root.
   */
  public static FragmentUploadContributeBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUploadContributeBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast succeeds only if the view was inflated from fragment_upload_contribute.
    return (FragmentUploadContributeBinding)bind(component, view, R.layout.fragment_upload_contribute);
  }
}
