/*
 * Declares the view fields of the password input layout and the static factories that return a
 * binding for it. The three-argument inflate, the one-argument inflate and bind(View) each pass
 * DataBindingUtil's default component to a deprecated overload. That overload calls
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_login_register_input_password. The Impl subclass fills the final fields
 * through the protected constructor after it has located the views.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.UnderLineEditText;

public abstract class FragmentLoginRegisterInputPasswordBinding extends ViewDataBinding {
  @NonNull
  public final UnderLineEditText etPassword;

  @NonNull
  public final ImageView ivPasswordVisibility;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPasswordCheck;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and the Impl passes
   * 0; each view is assigned once here and never reassigned.
   */
  protected FragmentLoginRegisterInputPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UnderLineEditText etPassword, ImageView ivPasswordVisibility,
      Toolbar toolbar, TextView tv1, TextView tvError, TextView tvLogin, TextView tvPasswordCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
    this.ivPasswordVisibility = ivPasswordVisibility;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tvError = tvError;
    this.tvLogin = tvLogin;
    this.tvPasswordCheck = tvPasswordCheck;
  }

  @NonNull
  public static FragmentLoginRegisterInputPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers that have no component of their own get the same
    // result as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginRegisterInputPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates this fixed layout under root and returns it typed as this binding;
    // attachToRoot decides whether the new view is added to root.
    return ViewDataBinding.<FragmentLoginRegisterInputPasswordBinding>inflateInternal(inflater, R.layout.fragment_login_register_input_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginRegisterInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginRegisterInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the view is inflated without a parent's layout params and is
    // attached nowhere; the caller must add it.
    return ViewDataBinding.<FragmentLoginRegisterInputPasswordBinding>inflateInternal(inflater, R.layout.fragment_login_register_input_password, null, false, component);
  }

  public static FragmentLoginRegisterInputPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginRegisterInputPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts whatever ViewDataBinding.bind returns for view under this layout id, so view must come
    // from this layout.
    return (FragmentLoginRegisterInputPasswordBinding)bind(component, view, R.layout.fragment_login_register_input_password);
  }
}
