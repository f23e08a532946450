/*
 * Gives typed access to the views of the fragment_signing_upload_captions layout: an app bar with
 * a toolbar, a cover container holding an image, and a caption text field. The static inflate and
 * bind factories all pass that layout id to ViewDataBinding, which builds the concrete subclass,
 * so callers never call the constructor themselves. The constructor only stores the view
 * references that the subclass has already resolved.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentSigningUploadCaptionsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EditText etCaptions;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RelativeLayout rlCover;

  @NonNull
  public final Toolbar topToolbar;

  /**
   * Each view argument must already come from the inflated tree. The fields are final and marked
   * NonNull, so they are set once here and never reassigned.
   */
  protected FragmentSigningUploadCaptionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, EditText etCaptions, ImageView ivCover,
      RelativeLayout rlCover, Toolbar topToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.etCaptions = etCaptions;
    this.ivCover = ivCover;
    this.rlCover = rlCover;
    this.topToolbar = topToolbar;
  }

  @NonNull
  public static FragmentSigningUploadCaptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default binding component, so this call behaves like the
    // four-argument overload given getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSigningUploadCaptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSigningUploadCaptionsBinding>inflateInternal(inflater, R.layout.fragment_signing_upload_captions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSigningUploadCaptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSigningUploadCaptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is inflated detached and gets no layout
    // params from a container; the caller must attach it.
    return ViewDataBinding.<FragmentSigningUploadCaptionsBinding>inflateInternal(inflater, R.layout.fragment_signing_upload_captions, null, false, component);
  }

  public static FragmentSigningUploadCaptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSigningUploadCaptionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from fragment_signing_upload_captions, since
    // bind resolves the binding class from that layout id.
    return (FragmentSigningUploadCaptionsBinding)bind(component, view, R.layout.fragment_signing_upload_captions);
  }
}
