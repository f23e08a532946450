/*
 * Binding type for fragment_dialog_menu. It exposes no child view fields, so callers reach the
 * tree only through the root view. Two inflate overloads create the tree and two bind overloads
 * wrap an existing one. In each pair, the short form delegates to the form with an explicit
 * component, which passes the layout id to ViewDataBinding.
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
 * Views of the fragment_dialog_menu layout.
 */
public abstract class FragmentDialogMenuBinding extends ViewDataBinding {
  /**
   * Has no fields of its own, so it only forwards the component, root view and local field count.
   */
  protected FragmentDialogMenuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentDialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the app-wide default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here is what ties this class to fragment_dialog_menu.
    return ViewDataBinding.<FragmentDialogMenuBinding>inflateInternal(inflater, R.layout.fragment_dialog_menu, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: the next overload passes a null parent and attachToRoot false, so the
    // caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogMenuBinding>inflateInternal(inflater, R.layout.fragment_dialog_menu, null, false, component);
  }

  /**
   * Wraps a tree already inflated from fragment_dialog_menu rather than inflating a new one.
   */
  public static FragmentDialogMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentDialogMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id and casts it to this type.
    return (FragmentDialogMenuBinding)bind(component, view, R.layout.fragment_dialog_menu);
  }
}
