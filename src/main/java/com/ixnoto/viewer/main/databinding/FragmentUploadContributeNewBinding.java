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
 * Holds the views of R.layout.fragment_upload_contribute_new that its screen uses.
 */
public abstract class FragmentUploadContributeNewBinding extends ViewDataBinding {
  protected FragmentUploadContributeNewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentUploadContributeNewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadContributeNewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentUploadContributeNewBinding>inflateInternal(inflater, R.layout.fragment_upload_contribute_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUploadContributeNewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadContributeNewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentUploadContributeNewBinding>inflateInternal(inflater, R.layout.fragment_upload_contribute_new, null, false, component);
  }

  public static FragmentUploadContributeNewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUploadContributeNewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (FragmentUploadContributeNewBinding)bind(component, view, R.layout.fragment_upload_contribute_new);
  }
}
