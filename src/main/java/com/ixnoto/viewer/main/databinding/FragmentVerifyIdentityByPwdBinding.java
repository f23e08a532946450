/*
 * Gives a screen typed access to seven views of the fragment_verify_identity_by_pwd layout: four
 * TextViews, a password EditText, an ImageView next to it and a Toolbar. The static methods pass
 * this layout's id to ViewDataBinding, whose concrete binding supplies the views to the protected
 * constructor for storage in final fields. Each overload without a component fetches
 * DataBindingUtil's default component and delegates to the overload that takes one.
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
 * Holds the views of R.layout.fragment_verify_identity_by_pwd that its screen uses.
 */
public abstract class FragmentVerifyIdentityByPwdBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView cancelAccountTextView;

  @NonNull
  public final android.widget.TextView errorWarningTextView;

  @NonNull
  public final android.widget.TextView exchangePasswordVerifyTextView;

  @NonNull
  public final android.widget.TextView forgetPasswordTextView;

  /**
   * A plain EditText. Its input type and any masking come from the layout or from code that uses
   * this field.
   */
  @NonNull
  public final android.widget.EditText passwordEditText;

  /**
   * Only the ImageView reference is kept here. Toggling password visibility is left to code that
   * uses the binding.
   */
  @NonNull
  public final android.widget.ImageView passwordVisibilityImageView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Parameters follow the concrete binding's slot order. Every view arrives already cast, and each
   * is kept for the binding's lifetime.
   */
  protected FragmentVerifyIdentityByPwdBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView cancelAccountTextView,
      final android.widget.TextView errorWarningTextView,
      final android.widget.TextView exchangePasswordVerifyTextView,
      final android.widget.TextView forgetPasswordTextView,
      final android.widget.EditText passwordEditText,
      final android.widget.ImageView passwordVisibilityImageView,
      final androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelAccountTextView = cancelAccountTextView;
    this.errorWarningTextView = errorWarningTextView;
    this.exchangePasswordVerifyTextView = exchangePasswordVerifyTextView;
    this.forgetPasswordTextView = forgetPasswordTextView;
    this.passwordEditText = passwordEditText;
    this.passwordVisibilityImageView = passwordVisibilityImageView;
    this.toolbar = toolbar;
  }

  /**
   * The parent may be null. The root joins it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentVerifyIdentityByPwdBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyIdentityByPwdBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentVerifyIdentityByPwdBinding>inflateInternal(inflater, R.layout.fragment_verify_identity_by_pwd, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller places the root view.
   */
  @NonNull
  public static FragmentVerifyIdentityByPwdBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyIdentityByPwdBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentVerifyIdentityByPwdBinding>inflateInternal(inflater, R.layout.fragment_verify_identity_by_pwd, null, false, component);
  }

  /**
   * The view must be the root of content already inflated from fragment_verify_identity_by_pwd.
   */
  public static FragmentVerifyIdentityByPwdBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyIdentityByPwdBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast holds only when the layout id maps the view to this binding type.
    return (FragmentVerifyIdentityByPwdBinding)bind(component, view, R.layout.fragment_verify_identity_by_pwd);
  }
}
