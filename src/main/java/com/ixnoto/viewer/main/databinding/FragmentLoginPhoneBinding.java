/*
 * Declares view handles for the fragment_login_phone layout, along with static factories that
 * return them. The layout has area-code, phone-number and password fields, a phone check image, a
 * password visibility image, a toolbar and five text views. All inflate and bind overloads end in
 * ViewDataBinding.inflateInternal or bind for that single layout id, using DataBindingUtil's
 * default component when none is supplied. The subclass that inflation returns fills these final
 * fields from its mapped views, so callers use the fields directly.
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

public abstract class FragmentLoginPhoneBinding extends ViewDataBinding {
  @NonNull
  public final UnderLineEditText etAreaCode;

  @NonNull
  public final UnderLineEditText etPassword;

  @NonNull
  public final UnderLineEditText etPhoneNum;

  @NonNull
  public final ImageView ivCheckPhonenum;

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

  @NonNull
  public final TextView tvSwitchAuthenticationCodeLogin;

  protected FragmentLoginPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UnderLineEditText etAreaCode, UnderLineEditText etPassword, UnderLineEditText etPhoneNum,
      ImageView ivCheckPhonenum, ImageView ivPasswordVisibility, Toolbar toolbar, TextView tv1,
      TextView tvError, TextView tvForgetPassword, TextView tvLogin,
      TextView tvSwitchAuthenticationCodeLogin) {
    // Parameters are copied into same-named fields. Three UnderLineEditTexts, two ImageViews and
    // five TextViews share types, so argument order alone decides which view each field holds.
    super(_bindingComponent, _root, _localFieldCount);
    this.etAreaCode = etAreaCode;
    this.etPassword = etPassword;
    this.etPhoneNum = etPhoneNum;
    this.ivCheckPhonenum = ivCheckPhonenum;
    this.ivPasswordVisibility = ivPasswordVisibility;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tvError = tvError;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLogin = tvLogin;
    this.tvSwitchAuthenticationCodeLogin = tvSwitchAuthenticationCodeLogin;
  }

  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Passes the default component on; the parent lends layout params, and attachToRoot decides
    // whether the root joins it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentLoginPhoneBinding)ViewDataBinding.<FragmentLoginPhoneBinding>inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.fragment_login_phone, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the caller must place getRoot() in a container.
    return (FragmentLoginPhoneBinding)ViewDataBinding.<FragmentLoginPhoneBinding>inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.fragment_login_phone, null, false, component);
  }

  public static FragmentLoginPhoneBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_login_phone instead of inflating a fresh one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding registered for this layout id being of this type.
    return (FragmentLoginPhoneBinding)bind(component, view, com.ixnoto.viewer.main.R.layout.fragment_login_phone);
  }
}
