/*
 * Holds typed references to the views of the fragment_login_way layout and offers static factories
 * that produce them. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_login_way, filling in the default component, a null parent or no attaching
 * where the caller gave none, while bind wraps a view hierarchy that already exists. The fourteen
 * view fields are set once by the protected constructor, which a concrete subclass calls with the
 * views it has found, so callers read them directly after a factory returns.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class FragmentLoginWayBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibWechat;

  @NonNull
  public final ImageButton ibWeibo;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CheckBox termsCheckBox;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvLoginPhone;

  @NonNull
  public final TextView tvLoginUsername;

  @NonNull
  public final TextView tvNoAccount;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvShortcut;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  /**
   * Arguments come in the order the fields are declared, not in the order of their slots in the
   * layout; _localFieldCount is how many observable fields the base class tracks, and the subclass
   * passes 0.
   */
  protected FragmentLoginWayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibWechat, ImageButton ibWeibo, ImageView ivClose, CheckBox termsCheckBox,
      Toolbar toolbar, TextView tv1, TextView tvLoginPhone, TextView tvLoginUsername,
      TextView tvNoAccount, TextView tvRegister, TextView tvShortcut, TextView tvWelcome,
      View viewLine1, View viewLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibWechat = ibWechat;
    this.ibWeibo = ibWeibo;
    this.ivClose = ivClose;
    this.termsCheckBox = termsCheckBox;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tvLoginPhone = tvLoginPhone;
    this.tvLoginUsername = tvLoginUsername;
    this.tvNoAccount = tvNoAccount;
    this.tvRegister = tvRegister;
    this.tvShortcut = tvShortcut;
    this.tvWelcome = tvWelcome;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @NonNull
  public static FragmentLoginWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so this gives the same result as the
    // four-argument overload called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is added to root only when attachToRoot is true; with a null root the top view's
    // layout parameters are not resolved against any parent.
    return ViewDataBinding.<FragmentLoginWayBinding>inflateInternal(inflater, R.layout.fragment_login_way, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root view is detached and the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<FragmentLoginWayBinding>inflateInternal(inflater, R.layout.fragment_login_way, null, false, component);
  }

  public static FragmentLoginWayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginWayBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands the view and this layout id to ViewDataBinding's own bind and casts what comes back to
    // this type.
    return (FragmentLoginWayBinding)bind(component, view, R.layout.fragment_login_way);
  }
}
