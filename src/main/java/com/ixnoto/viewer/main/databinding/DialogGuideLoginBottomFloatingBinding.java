/*
 * Exposes the close image and the login button of the dialog_guide_login_bottom_floating layout as
 * typed fields. All inflate and bind overloads end in ViewDataBinding's inflateInternal or bind
 * with this layout id. The library then builds the concrete subclass, whose constructor passes the
 * two views it found by id up to this class.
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
 * Holds the views of R.layout.dialog_guide_login_bottom_floating that its screen uses.
 */
public abstract class DialogGuideLoginBottomFloatingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView closeImageView;

  @NonNull
  public final android.widget.Button loginButton;

  /**
   * Receives the views in field order from the subclass's mapBindings array. The local field count
   * is the number of observed objects, and the subclass passes zero.
   */
  protected DialogGuideLoginBottomFloatingBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView closeImageView,
      final android.widget.Button loginButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImageView = closeImageView;
    this.loginButton = loginButton;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only lends layout params
   * to the top view.
   */
  @NonNull
  public static DialogGuideLoginBottomFloatingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the component as Object. inflateInternal inflates this layout id and returns its
   * binding.
   */
  @NonNull
  @Deprecated
  public static DialogGuideLoginBottomFloatingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogGuideLoginBottomFloatingBinding>inflateInternal(inflater, R.layout.dialog_guide_login_bottom_floating, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the top view's layout_ attributes wait until it is added to a
   * container.
   */
  @NonNull
  public static DialogGuideLoginBottomFloatingBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGuideLoginBottomFloatingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogGuideLoginBottomFloatingBinding>inflateInternal(inflater, R.layout.dialog_guide_login_bottom_floating, null, false, component);
  }

  /**
   * Binds an already inflated view, which must be the top view of this layout.
   */
  public static DialogGuideLoginBottomFloatingBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGuideLoginBottomFloatingBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast relies on this layout id mapping to this binding type.
    return (DialogGuideLoginBottomFloatingBinding)bind(component, view, R.layout.dialog_guide_login_bottom_floating);
  }
}
