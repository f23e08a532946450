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
 * Binding of the view_nearby_guide_shake layout, which its screen inflates and reads by id; it names no views.
 */
public abstract class ViewNearbyGuideShakeBinding extends ViewDataBinding {
  protected ViewNearbyGuideShakeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewNearbyGuideShakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewNearbyGuideShakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewNearbyGuideShakeBinding>inflateInternal(inflater, R.layout.view_nearby_guide_shake, root, attachToRoot, component);
  }

  @NonNull
  public static ViewNearbyGuideShakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewNearbyGuideShakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewNearbyGuideShakeBinding>inflateInternal(inflater, R.layout.view_nearby_guide_shake, null, false, component);
  }

  public static ViewNearbyGuideShakeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewNearbyGuideShakeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewNearbyGuideShakeBinding)bind(component, view, R.layout.view_nearby_guide_shake);
  }
}
