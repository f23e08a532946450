/*
 * Provides final fields for three id-bearing views of fragment_profile_v3_order, an ImageView, an
 * AppCompat Toolbar and a RecyclerView, plus static factories to inflate the layout or bind an
 * existing tree. Every path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_profile_v3_order, so the concrete subclass is chosen by the library; the
 * shorter overloads add DataBindingUtil.getDefaultComponent().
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
 * Holds direct references to the views of the fragment_profile_v3_order layout that carry an id.
 */
public abstract class FragmentProfileV3OrderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivSave;

  @NonNull
  public final androidx.appcompat.widget.Toolbar profileToolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;


  /**
   * Arguments follow field order, alphabetical by name; their distinct types make an out-of-order
   * call a compile error.
   */
  protected FragmentProfileV3OrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivSave,
      androidx.appcompat.widget.Toolbar profileToolbar,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSave = ivSave;
    this.profileToolbar = profileToolbar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentProfileV3OrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false takes only root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentProfileV3OrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileV3OrderBinding>inflateInternal(inflater, R.layout.fragment_profile_v3_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileV3OrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the two-argument inflate with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentProfileV3OrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root is detached and its layout attributes
    // are not resolved against a parent.
    return ViewDataBinding.<FragmentProfileV3OrderBinding>inflateInternal(inflater, R.layout.fragment_profile_v3_order, null, false, component);
  }

  public static FragmentProfileV3OrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentProfileV3OrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a fragment_profile_v3_order inflation.
    return (FragmentProfileV3OrderBinding)bind(component, view, R.layout.fragment_profile_v3_order);
  }
}
