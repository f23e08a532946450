/*
 * Exposes the photo-source dialog layout's three buttons and its layoutRoot view as final fields,
 * plus the static ways to obtain them. The inflate overloads pass this layout's id to
 * inflateInternal, and the short forms supply the default component. The bind overloads wrap a
 * tree that was already inflated with this layout. The concrete subclass calls the protected
 * constructor once, with views already found by id.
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
 * Holds the views of R.layout.dialog_fragment_select_photo_entry that its screen uses.
 */
public abstract class DialogFragmentSelectPhotoEntryBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnCancel;

  @NonNull
  public final android.widget.Button btnPickPhoto;

  @NonNull
  public final android.widget.Button btnTakePhoto;

  /**
   * Declared as View, so any widget type with this id is accepted.
   */
  @NonNull
  public final android.view.View layoutRoot;

  /**
   * Argument order matches the subclass's slots 1 to 4; three are Buttons, so a swap would still
   * compile.
   */
  protected DialogFragmentSelectPhotoEntryBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnCancel,
      final android.widget.Button btnPickPhoto,
      final android.widget.Button btnTakePhoto,
      final android.view.View layoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnPickPhoto = btnPickPhoto;
    this.btnTakePhoto = btnTakePhoto;
    this.layoutRoot = layoutRoot;
  }

  @NonNull
  public static DialogFragmentSelectPhotoEntryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentSelectPhotoEntryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot true the root is added to root; otherwise root only provides layout
    // params.
    return ViewDataBinding.<DialogFragmentSelectPhotoEntryBinding>inflateInternal(inflater, R.layout.dialog_fragment_select_photo_entry, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentSelectPhotoEntryBinding inflate(@NonNull final LayoutInflater inflater) {
    // Detached result: the parent is null and attachToRoot is false in the delegated call.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentSelectPhotoEntryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // LayoutInflater drops the XML root's layout attributes here because no parent is given.
    return ViewDataBinding.<DialogFragmentSelectPhotoEntryBinding>inflateInternal(inflater, R.layout.dialog_fragment_select_photo_entry, null, false, component);
  }

  public static DialogFragmentSelectPhotoEntryBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentSelectPhotoEntryBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The base bind resolves by this layout id, and the cast narrows its result to this class.
    return (DialogFragmentSelectPhotoEntryBinding)bind(component, view, R.layout.dialog_fragment_select_photo_entry);
  }
}
