/*
 * Declares the view fields of the phone number input layout (area code, number, check icon,
 * toolbar and two texts) and the static factories for its binding. Each non-deprecated factory
 * passes DataBindingUtil's default component to a deprecated overload. That overload calls
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_login_register_input_phone_num. The Impl subclass supplies the views through
 * the protected constructor.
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

public abstract class FragmentLoginRegisterInputPhoneNumBinding extends ViewDataBinding {
  @NonNull
  public final UnderLineEditText etAreaCode;

  @NonNull
  public final UnderLineEditText etPhoneNum;

  @NonNull
  public final ImageView ivCheckPhonenum;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvGetCode;

  /**
   * Takes the views in alphabetical field order, which the subclass must match; _localFieldCount
   * is 0 in the Impl because nothing is observed.
   */
  protected FragmentLoginRegisterInputPhoneNumBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UnderLineEditText etAreaCode, UnderLineEditText etPhoneNum,
      ImageView ivCheckPhonenum, Toolbar toolbar, TextView tv1, TextView tvGetCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAreaCode = etAreaCode;
    this.etPhoneNum = etPhoneNum;
    this.ivCheckPhonenum = ivCheckPhonenum;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tvGetCode = tvGetCode;
  }

  @NonNull
  public static FragmentLoginRegisterInputPhoneNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginRegisterInputPhoneNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this fixed layout under root and returns it as this binding type; whether it is
    // added to root depends on attachToRoot.
    return ViewDataBinding.<FragmentLoginRegisterInputPhoneNumBinding>inflateInternal(inflater, R.layout.fragment_login_register_input_phone_num, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginRegisterInputPhoneNumBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginRegisterInputPhoneNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the returned root view has no parent's
    // layout params until the caller adds it.
    return ViewDataBinding.<FragmentLoginRegisterInputPhoneNumBinding>inflateInternal(inflater, R.layout.fragment_login_register_input_phone_num, null, false, component);
  }

  public static FragmentLoginRegisterInputPhoneNumBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginRegisterInputPhoneNumBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view was inflated from this layout id.
    return (FragmentLoginRegisterInputPhoneNumBinding)bind(component, view, R.layout.fragment_login_register_input_phone_num);
  }
}
