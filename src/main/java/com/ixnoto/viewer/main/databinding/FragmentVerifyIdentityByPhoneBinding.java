/*
 * Gives a screen typed access to twelve views of the fragment_verify_identity_by_phone layout.
 * These include six UnderLineEditText fields named etCode1 to etCode6, a SwitchCompat, a Toolbar
 * and four TextViews. The static inflate and bind methods pass this layout's id to
 * ViewDataBinding, which builds the concrete binding and hands each view to the protected
 * constructor, in a fixed order, for storage in final fields. Overloads without a component fetch
 * DataBindingUtil's default component and forward to those that take one.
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
 * Holds the views of R.layout.fragment_verify_identity_by_phone that its screen uses.
 */
public abstract class FragmentVerifyIdentityByPhoneBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView cancelAccountTextView;

  @NonNull
  public final android.widget.TextView errorWarningTextView;

  /**
   * etCode1 to etCode6 are six separate fields. Any code that treats them as a group has to list
   * all six itself.
   */
  @NonNull
  public final com.velsavik.core.app.ui.UnderLineEditText etCode1;

  @NonNull
  public final com.velsavik.core.app.ui.UnderLineEditText etCode2;

  @NonNull
  public final com.velsavik.core.app.ui.UnderLineEditText etCode3;

  @NonNull
  public final com.velsavik.core.app.ui.UnderLineEditText etCode4;

  @NonNull
  public final com.velsavik.core.app.ui.UnderLineEditText etCode5;

  @NonNull
  public final com.velsavik.core.app.ui.UnderLineEditText etCode6;

  @NonNull
  public final android.widget.TextView phoneNumberTextView;

  @NonNull
  public final android.widget.TextView sendTextView;

  /**
   * A SwitchCompat despite the TextView in its name. Callers should use its checked state, not
   * read it as a label.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchPasswordTextView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * The parameter order matches the slot order the concrete binding reads, from
   * cancelAccountTextView at slot 1 to toolbar at slot 12. Reordering parameters without matching
   * the slots would store views in the wrong fields.
   */
  protected FragmentVerifyIdentityByPhoneBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView cancelAccountTextView,
      final android.widget.TextView errorWarningTextView,
      final com.velsavik.core.app.ui.UnderLineEditText etCode1,
      final com.velsavik.core.app.ui.UnderLineEditText etCode2,
      final com.velsavik.core.app.ui.UnderLineEditText etCode3,
      final com.velsavik.core.app.ui.UnderLineEditText etCode4,
      final com.velsavik.core.app.ui.UnderLineEditText etCode5,
      final com.velsavik.core.app.ui.UnderLineEditText etCode6,
      final android.widget.TextView phoneNumberTextView,
      final android.widget.TextView sendTextView,
      final androidx.appcompat.widget.SwitchCompat switchPasswordTextView,
      final androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelAccountTextView = cancelAccountTextView;
    this.errorWarningTextView = errorWarningTextView;
    this.etCode1 = etCode1;
    this.etCode2 = etCode2;
    this.etCode3 = etCode3;
    this.etCode4 = etCode4;
    this.etCode5 = etCode5;
    this.etCode6 = etCode6;
    this.phoneNumberTextView = phoneNumberTextView;
    this.sendTextView = sendTextView;
    this.switchPasswordTextView = switchPasswordTextView;
    this.toolbar = toolbar;
  }

  /**
   * The parent may be null. It is attached to only when attachToRoot is true.
   */
  @NonNull
  public static FragmentVerifyIdentityByPhoneBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyIdentityByPhoneBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentVerifyIdentityByPhoneBinding>inflateInternal(inflater, R.layout.fragment_verify_identity_by_phone, root, attachToRoot, component);
  }

  /**
   * With no parent and no attachment, the root view has no container layout parameters until the
   * caller adds it.
   */
  @NonNull
  public static FragmentVerifyIdentityByPhoneBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyIdentityByPhoneBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentVerifyIdentityByPhoneBinding>inflateInternal(inflater, R.layout.fragment_verify_identity_by_phone, null, false, component);
  }

  /**
   * Works only on the root view of content already inflated from this layout.
   */
  public static FragmentVerifyIdentityByPhoneBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyIdentityByPhoneBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast is valid only if the view came from fragment_verify_identity_by_phone.
    return (FragmentVerifyIdentityByPhoneBinding)bind(component, view, R.layout.fragment_verify_identity_by_phone);
  }
}
