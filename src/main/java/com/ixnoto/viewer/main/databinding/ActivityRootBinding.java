/*
 * Exposes six views of the activity_root layout as final fields: two image views, a relative
 * layout, two frame layouts and a text view. Static factories inflate that layout or wrap a view
 * already inflated from it. Every overload funnels into ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_root, using DataBindingUtil's default component when
 * the caller passes none.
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
 * Views of the activity_root layout.
 */
public abstract class ActivityRootBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView adImageView;

  @NonNull
  public final android.widget.RelativeLayout adRelativeLayout;

  @NonNull
  public final android.widget.ImageView logoImageView;

  @NonNull
  public final android.widget.FrameLayout rootFrameLayout;

  @NonNull
  public final android.widget.TextView skipTextView;

  @NonNull
  public final android.widget.FrameLayout toDetailFrameLayout;

  /**
   * Each view is stored once in a final field, so callers can hold these references for the life
   * of the binding. The data binding runtime supplies the views already found in the tree.
   */
  protected ActivityRootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView adImageView,
      android.widget.RelativeLayout adRelativeLayout,
      android.widget.ImageView logoImageView,
      android.widget.FrameLayout rootFrameLayout,
      android.widget.TextView skipTextView,
      android.widget.FrameLayout toDetailFrameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adImageView = adImageView;
    this.adRelativeLayout = adRelativeLayout;
    this.logoImageView = logoImageView;
    this.rootFrameLayout = rootFrameLayout;
    this.skipTextView = skipTextView;
    this.toDetailFrameLayout = toDetailFrameLayout;
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root, and with false root only supplies
    // layout params. A null root makes attachToRoot have no effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRootBinding>inflateInternal(inflater, R.layout.activity_root, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root has no layout params until it is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRootBinding>inflateInternal(inflater, R.layout.activity_root, null, false, component);
  }

  public static ActivityRootBinding bind(@NonNull View view) {
    // Delegates with the default component. The view must already be the root of a tree inflated
    // from activity_root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityRootBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRootBinding)bind(component, view, R.layout.activity_root);
  }
}
