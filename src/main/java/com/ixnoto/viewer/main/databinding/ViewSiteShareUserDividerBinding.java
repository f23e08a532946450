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
 * Binding of the view_site_share_user_divider layout, which its screen inflates and reads by id; it names no views.
 */
public abstract class ViewSiteShareUserDividerBinding extends ViewDataBinding {
  protected ViewSiteShareUserDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewSiteShareUserDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewSiteShareUserDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSiteShareUserDividerBinding>inflateInternal(inflater, R.layout.view_site_share_user_divider, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSiteShareUserDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewSiteShareUserDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewSiteShareUserDividerBinding>inflateInternal(inflater, R.layout.view_site_share_user_divider, null, false, component);
  }

  public static ViewSiteShareUserDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewSiteShareUserDividerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewSiteShareUserDividerBinding)bind(component, view, R.layout.view_site_share_user_divider);
  }
}
