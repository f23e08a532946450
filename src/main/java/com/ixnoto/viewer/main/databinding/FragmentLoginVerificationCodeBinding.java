/*
 * Declares the fifteen view fields of the verification-code login layout and the static factories
 * for its binding. The fields are an area code, a phone number, six single code inputs, a check
 * icon, a toolbar and five text views. Each non-deprecated factory adds DataBindingUtil's default
 * component and calls a deprecated overload. That overload reaches ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.fragment_login_verification_code. The Impl subclass passes
 * the located views into the protected constructor.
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

public abstract class FragmentLoginVerificationCodeBinding extends ViewDataBinding {
  @NonNull
  public final UnderLineEditText etAreaCode;

  @NonNull
  public final UnderLineEditText etCode1;

  @NonNull
  public final UnderLineEditText etCode2;

  @NonNull
  public final UnderLineEditText etCode3;

  @NonNull
  public final UnderLineEditText etCode4;

  @NonNull
  public final UnderLineEditText etCode5;

  @NonNull
  public final UnderLineEditText etCode6;

  @NonNull
  public final UnderLineEditText etPhoneNum;

  @NonNull
  public final ImageView ivCheckPhonenum;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvswitchPasswordLogin;

  /**
   * Parameters are in alphabetical field order, so etAreaCode comes before the six code fields and
   * etPhoneNum after them; the subclass must pass views in exactly this order.
   */
  protected FragmentLoginVerificationCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UnderLineEditText etAreaCode, UnderLineEditText etCode1,
      UnderLineEditText etCode2, UnderLineEditText etCode3, UnderLineEditText etCode4,
      UnderLineEditText etCode5, UnderLineEditText etCode6, UnderLineEditText etPhoneNum,
      ImageView ivCheckPhonenum, Toolbar toolbar, TextView tv1, TextView tvErrorMessage,
      TextView tvLogin, TextView tvSendCode, TextView tvswitchPasswordLogin) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track, and the Impl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.etAreaCode = etAreaCode;
    this.etCode1 = etCode1;
    this.etCode2 = etCode2;
    this.etCode3 = etCode3;
    this.etCode4 = etCode4;
    this.etCode5 = etCode5;
    this.etCode6 = etCode6;
    this.etPhoneNum = etPhoneNum;
    this.ivCheckPhonenum = ivCheckPhonenum;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tvErrorMessage = tvErrorMessage;
    this.tvLogin = tvLogin;
    this.tvSendCode = tvSendCode;
    this.tvswitchPasswordLogin = tvswitchPasswordLogin;
  }

  @NonNull
  public static FragmentLoginVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which gives the same result as calling the
    // four-argument overload with it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this fixed layout under root and types the result as this binding; attachToRoot
    // decides whether the view is added to root.
    return ViewDataBinding.<FragmentLoginVerificationCodeBinding>inflateInternal(inflater, R.layout.fragment_login_verification_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view gets no parent layout params and is not attached.
    return ViewDataBinding.<FragmentLoginVerificationCodeBinding>inflateInternal(inflater, R.layout.fragment_login_verification_code, null, false, component);
  }

  public static FragmentLoginVerificationCodeBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginVerificationCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is correct only for a view inflated from this layout id.
    return (FragmentLoginVerificationCodeBinding)bind(component, view, R.layout.fragment_login_verification_code);
  }
}
