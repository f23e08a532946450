/*
 * Exposes the search EditText and top Toolbar of fragment_share_user_select as non-null fields,
 * together with inflate and bind factories. The overloads without a component forward
 * DataBindingUtil's default component to the deprecated forms, which pass the layout id to
 * ViewDataBinding.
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
 * Holds direct references to the views of the fragment_share_user_select layout that carry an id.
 */
public abstract class FragmentShareUserSelectBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etUserSearch;

  @NonNull
  public final androidx.appcompat.widget.Toolbar topToolbar;


  /**
   * Stores the two views once. _localFieldCount is forwarded to ViewDataBinding unchanged.
   */
  protected FragmentShareUserSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etUserSearch,
      androidx.appcompat.widget.Toolbar topToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etUserSearch = etUserSearch;
    this.topToolbar = topToolbar;
  }

  @NonNull
  public static FragmentShareUserSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with root's layout params, and attachToRoot decides whether the tree is also added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareUserSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShareUserSelectBinding>inflateInternal(inflater, R.layout.fragment_share_user_select, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareUserSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the returned root has no parent layout params and is attached
    // nowhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareUserSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach give a detached tree.
    return ViewDataBinding.<FragmentShareUserSelectBinding>inflateInternal(inflater, R.layout.fragment_share_user_select, null, false, component);
  }

  public static FragmentShareUserSelectBinding bind(@NonNull View view) {
    // Binds an already-inflated fragment_share_user_select tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentShareUserSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding built for view, and the result is cast to this type.
    return (FragmentShareUserSelectBinding)bind(component, view, R.layout.fragment_share_user_select);
  }
}
