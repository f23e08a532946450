/*
 * Gives typed access to the single id'd TextView of the item_task_city_initial layout. All four
 * inflate overloads reach ViewDataBinding.inflateInternal with that layout id, and both bind
 * overloads reach ViewDataBinding.bind with it. The short forms supply
 * DataBindingUtil.getDefaultComponent(). The runtime builds the concrete instance, and this
 * constructor only stores the view it is handed.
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
 * Holds the views of R.layout.item_task_city_initial that its screen uses.
 */
public abstract class ItemTaskCityInitialBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView navigationTextView;

  protected ItemTaskCityInitialBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView navigationTextView) {
    // _localFieldCount goes to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationTextView = navigationTextView;
  }

  @NonNull
  public static ItemTaskCityInitialBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTaskCityInitialBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot false, root only lends layout parameters, and the inflated view is not
    // added to it.
    return ViewDataBinding.<ItemTaskCityInitialBinding>inflateInternal(inflater, R.layout.item_task_city_initial, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTaskCityInitialBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTaskCityInitialBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With no parent, the inflated root stays detached and gets no parent layout parameters.
    return ViewDataBinding.<ItemTaskCityInitialBinding>inflateInternal(inflater, R.layout.item_task_city_initial, null, false, component);
  }

  public static ItemTaskCityInitialBinding bind(@NonNull final View view) {
    // The default component is null unless one has been set for the app.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTaskCityInitialBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Narrows the base bind result for this layout id to this type.
    return (ItemTaskCityInitialBinding)bind(component, view, R.layout.item_task_city_initial);
  }
}
