/*
 * Declares the view handles for the fragment_login_email_username layout, plus static factories
 * that return them. The layout has a toolbar, user-name and password fields, a visibility toggle
 * image and four text views. Each inflate and bind overload resolves to
 * ViewDataBinding.inflateInternal or bind with that layout id, falling back to DataBindingUtil's
 * default component. Callers reach the inflated views through these final fields, which the
 * concrete subclass fills from its mapped view array.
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

import com.velsavik.core.app.ui.UnderLineEditText;

public abstract class FragmentLoginEmailUsernameBinding extends ViewDataBinding {
  @NonNull
  public final UnderLineEditText etPassword;

  @NonNull
  public final UnderLineEditText etUserName;

  @NonNull
  public final ImageView ivPasswordVisibility;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLogin;

  protected FragmentLoginEmailUsernameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UnderLineEditText etPassword, UnderLineEditText etUserName,
      ImageView ivPasswordVisibility, Toolbar toolbar, TextView tv1, TextView tvError,
      TextView tvForgetPassword, TextView tvLogin) {
    // Fields are assigned from same-named parameters. etPassword comes before etUserName and both
    // are UnderLineEditText, so a caller passing them the other way round still compiles but swaps
    // the fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
    this.etUserName = etUserName;
    this.ivPasswordVisibility = ivPasswordVisibility;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tvError = tvError;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLogin = tvLogin;
  }

  @NonNull
  public static FragmentLoginEmailUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the parent provides layout params, and attachToRoot
    // decides whether the root is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginEmailUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentLoginEmailUsernameBinding)ViewDataBinding.<FragmentLoginEmailUsernameBinding>inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.fragment_login_email_username, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginEmailUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginEmailUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent inflates the root detached, without parent layout params, so the caller
    // attaches getRoot() itself.
    return (FragmentLoginEmailUsernameBinding)ViewDataBinding.<FragmentLoginEmailUsernameBinding>inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.fragment_login_email_username, null, false, component);
  }

  public static FragmentLoginEmailUsernameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginEmailUsernameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view instead of inflating; the view should be the root of
    // fragment_login_email_username.
    return (FragmentLoginEmailUsernameBinding)bind(component, view, com.ixnoto.viewer.main.R.layout.fragment_login_email_username);
  }
}
