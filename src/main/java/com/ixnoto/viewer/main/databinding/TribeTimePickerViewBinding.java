/*
 * Binds the tribe_time_picker_view layout without exposing any view by id, so callers reach the
 * layout only through getRoot(). Static factories either inflate the layout or attach to a view
 * built from it. Both routes pass through ViewDataBinding with
 * DataBindingUtil.getDefaultComponent() unless a component is given.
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
 * Holds the views of R.layout.tribe_time_picker_view that its screen uses.
 */
public abstract class TribeTimePickerViewBinding extends ViewDataBinding {
  /**
   * Only forwards to the base. There are no view fields for a subclass to fill.
   */
  protected TribeTimePickerViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TribeTimePickerViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TribeTimePickerViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // inflateInternal inflates this fixed layout id and returns the binding for it.
    return ViewDataBinding.<TribeTimePickerViewBinding>inflateInternal(inflater, R.layout.tribe_time_picker_view, root, attachToRoot, component);
  }

  @NonNull
  public static TribeTimePickerViewBinding inflate(@NonNull final LayoutInflater inflater) {
    // No parent is given, so the root comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TribeTimePickerViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // The null parent and false flag leave attaching the root to the caller.
    return ViewDataBinding.<TribeTimePickerViewBinding>inflateInternal(inflater, R.layout.tribe_time_picker_view, null, false, component);
  }

  public static TribeTimePickerViewBinding bind(@NonNull final View view) {
    // The view must be the root of tribe_time_picker_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TribeTimePickerViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The base bind result is cast to this type before it is returned.
    return (TribeTimePickerViewBinding)bind(component, view, R.layout.tribe_time_picker_view);
  }
}
