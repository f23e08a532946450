/*
 * Declares view handles for the fragment_login_register_input_code layout, together with static
 * factories that return them. The layout has six UnderLineEditText fields, etCode1 to etCode6, a
 * toolbar, and three text views including an error message and a next text. Each inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or bind with that layout id, using
 * DataBindingUtil's default component when none is passed. The concrete binding returned by those
 * calls fills the final fields, giving callers direct handles instead of tree lookups.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsavik.core.app.ui.UnderLineEditText;

public abstract class FragmentLoginRegisterInputCodeBinding extends ViewDataBinding {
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
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvNext;

  protected FragmentLoginRegisterInputCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UnderLineEditText etCode1, UnderLineEditText etCode2,
      UnderLineEditText etCode3, UnderLineEditText etCode4, UnderLineEditText etCode5,
      UnderLineEditText etCode6, Toolbar toolbar, TextView tv1, TextView tvErrorMessage,
      TextView tvNext) {
    // The six UnderLineEditText parameters are assigned in order etCode1 to etCode6. Since they
    // share a type, a caller must pass them in exactly that order or the fields point at the wrong
    // views.
    super(_bindingComponent, _root, _localFieldCount);
    this.etCode1 = etCode1;
    this.etCode2 = etCode2;
    this.etCode3 = etCode3;
    this.etCode4 = etCode4;
    this.etCode5 = etCode5;
    this.etCode6 = etCode6;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tvErrorMessage = tvErrorMessage;
    this.tvNext = tvNext;
  }

  @NonNull
  public static FragmentLoginRegisterInputCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the parent gives layout params, and attachToRoot decides whether
    // the root is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginRegisterInputCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentLoginRegisterInputCodeBinding)ViewDataBinding.<FragmentLoginRegisterInputCodeBinding>inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.fragment_login_register_input_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginRegisterInputCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginRegisterInputCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent yields a detached root, which the caller attaches itself via getRoot().
    return (FragmentLoginRegisterInputCodeBinding)ViewDataBinding.<FragmentLoginRegisterInputCodeBinding>inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.fragment_login_register_input_code, null, false, component);
  }

  public static FragmentLoginRegisterInputCodeBinding bind(@NonNull View view) {
    // Wraps an already inflated fragment_login_register_input_code root rather than inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginRegisterInputCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentLoginRegisterInputCodeBinding)bind(component, view, com.ixnoto.viewer.main.R.layout.fragment_login_register_input_code);
  }
}
