/*
 * Creates the binding either by inflating R.layout.fragment_verify_password through
 * ViewDataBinding.inflateInternal or by wrapping an existing tree through bind. Each overload
 * without a component forwards DataBindingUtil.getDefaultComponent() to its deprecated
 * counterpart, which does the work. The generated subclass fills the final view fields once in the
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
 * Holds the views of R.layout.fragment_verify_password that its screen uses.
 */
public abstract class FragmentVerifyPasswordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnDone;

  @NonNull
  public final android.widget.EditText etPassword;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvNotPassword;

  /**
   * Each view argument is stored once in a public final field. _localFieldCount sizes the base
   * class's observable-field tracking.
   */
  protected FragmentVerifyPasswordBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnDone,
      final android.widget.EditText etPassword,
      final androidx.appcompat.widget.Toolbar toolbar,
      final android.widget.TextView tvNotPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.etPassword = etPassword;
    this.toolbar = toolbar;
    this.tvNotPassword = tvNotPassword;
  }

  @NonNull
  public static FragmentVerifyPasswordBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Keeps root and attachToRoot as given and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyPasswordBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot true the tree is added to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentVerifyPasswordBinding>inflateInternal(inflater, R.layout.fragment_verify_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVerifyPasswordBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyPasswordBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Passes no parent and no attachment, so the caller must place getRoot() itself.
    return ViewDataBinding.<FragmentVerifyPasswordBinding>inflateInternal(inflater, R.layout.fragment_verify_password, null, false, component);
  }

  public static FragmentVerifyPasswordBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyPasswordBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Looks up the binding registered for this layout id on view and casts the result to this
    // type.
    return (FragmentVerifyPasswordBinding)bind(component, view, R.layout.fragment_verify_password);
  }
}
