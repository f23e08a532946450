/*
 * Exposes the five id'd views of fragment_bind_phone as public final fields, plus static factories
 * that either inflate the layout or bind a view already inflated from it. Each shorter factory
 * fills in DataBindingUtil's default component and forwards to a deprecated overload that takes
 * the component as an Object. That overload passes the layout id to the ViewDataBinding helpers.
 * The subclass constructor supplies the views already looked up and cast.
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
 * Holds the views of R.layout.fragment_bind_phone that its screen uses.
 */
public abstract class FragmentBindPhoneBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnFinish;

  @NonNull
  public final android.widget.EditText etNoteCode;

  @NonNull
  public final android.widget.EditText etPhoneNumber;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvSendCode;

  /**
   * Only subclasses call this, with the views already resolved from the tree. The fields are
   * assigned once here and are final.
   */
  protected FragmentBindPhoneBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnFinish,
      final android.widget.EditText etNoteCode,
      final android.widget.EditText etPhoneNumber,
      final androidx.appcompat.widget.Toolbar toolbar,
      final android.widget.TextView tvSendCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFinish = btnFinish;
    this.etNoteCode = etNoteCode;
    this.etPhoneNumber = etPhoneNumber;
    this.toolbar = toolbar;
    this.tvSendCode = tvSendCode;
  }

  @NonNull
  public static FragmentBindPhoneBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root. False only uses root to build the new
    // root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBindPhoneBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The layout id determines which binding the library creates. The type argument only fixes the
    // return type, so the result must extend this class.
    return ViewDataBinding.<FragmentBindPhoneBinding>inflateInternal(inflater, R.layout.fragment_bind_phone, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBindPhoneBinding inflate(@NonNull final LayoutInflater inflater) {
    // Forwards with no parent, so the returned root is not attached to any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBindPhoneBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With a null parent and attachToRoot false, the inflated root gets no layout parameters from
    // a container.
    return ViewDataBinding.<FragmentBindPhoneBinding>inflateInternal(inflater, R.layout.fragment_bind_phone, null, false, component);
  }

  public static FragmentBindPhoneBinding bind(@NonNull final View view) {
    // Expects a view inflated from fragment_bind_phone, since the overload below always passes
    // that fixed layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBindPhoneBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast is unchecked at compile time. It holds only if the binding the library returns for
    // this layout extends this class.
    return (FragmentBindPhoneBinding)bind(component, view, R.layout.fragment_bind_phone);
  }
}
