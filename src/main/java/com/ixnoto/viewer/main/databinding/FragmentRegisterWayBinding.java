/*
 * Gives the register-way screen direct access to its two image buttons, close icon, terms check
 * box, three text labels and two divider views from fragment_register_way. Inflating goes through
 * ViewDataBinding.inflateInternal with this layout's id, and binding an existing view goes through
 * the base bind. DataBindingUtil's default component is used whenever none is given. Every field
 * is final, marked non-null and set once by the protected constructor from views a subclass has
 * already found.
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
 * Holds the views of R.layout.fragment_register_way that its screen uses.
 */
public abstract class FragmentRegisterWayBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton ibWechat;

  @NonNull
  public final android.widget.ImageButton ibWeibo;

  @NonNull
  public final android.widget.ImageView ivClose;

  /**
   * A CheckBox field, so its checked state can be read directly through isChecked without a cast.
   */
  @NonNull
  public final android.widget.CheckBox termsCheckBox;

  @NonNull
  public final android.widget.TextView tvLogin;

  @NonNull
  public final android.widget.TextView tvPhoneNumRegister;

  @NonNull
  public final android.widget.TextView tvShortcut;

  /**
   * The two line fields are typed only as View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final android.view.View viewLine1;

  @NonNull
  public final android.view.View viewLine2;

  /**
   * Nine view arguments follow the three base ones, in the same order the fields are declared.
   */
  protected FragmentRegisterWayBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageButton ibWechat,
      final android.widget.ImageButton ibWeibo,
      final android.widget.ImageView ivClose,
      final android.widget.CheckBox termsCheckBox,
      final android.widget.TextView tvLogin,
      final android.widget.TextView tvPhoneNumRegister,
      final android.widget.TextView tvShortcut,
      final android.view.View viewLine1,
      final android.view.View viewLine2) {
    // The root and observed-field count go to the base class before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ibWechat = ibWechat;
    this.ibWeibo = ibWeibo;
    this.ivClose = ivClose;
    this.termsCheckBox = termsCheckBox;
    this.tvLogin = tvLogin;
    this.tvPhoneNumRegister = tvPhoneNumRegister;
    this.tvShortcut = tvShortcut;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @NonNull
  public static FragmentRegisterWayBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default component. A non-null parent with false supplies layout parameters without
    // adding the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegisterWayBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot true, the inflated view is added to root as well as bound.
    return ViewDataBinding.<FragmentRegisterWayBinding>inflateInternal(inflater, R.layout.fragment_register_way, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRegisterWayBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegisterWayBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent is given, so the returned view is detached and sized only once something adds it.
    return ViewDataBinding.<FragmentRegisterWayBinding>inflateInternal(inflater, R.layout.fragment_register_way, null, false, component);
  }

  public static FragmentRegisterWayBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRegisterWayBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast relies on the layout id fragment_register_way mapping to a binding of this type.
    return (FragmentRegisterWayBinding)bind(component, view, R.layout.fragment_register_way);
  }
}
