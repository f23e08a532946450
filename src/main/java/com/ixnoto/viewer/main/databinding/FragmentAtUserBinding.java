/*
 * Exposes the four id'd views of fragment_at_user (a back ImageView, a RecyclerView, a SearchView
 * and a TextView) as final public fields set once by the constructor. Static inflate and bind
 * overloads add the default binding component where it is absent and pass this layout's id to the
 * data binding library. The library builds the concrete subclass, which is cast back to this type.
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
 * Holds direct references to the views of the fragment_at_user layout that carry an id.
 */
public abstract class FragmentAtUserBinding extends ViewDataBinding {
  /**
   * All four fields are annotated non-null and never reassigned after construction.
   */
  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.SearchView searchView;

  @NonNull
  public final android.widget.TextView tvEmpty;


  /**
   * The subclass supplies the views in field order, each cast from a mapBindings slot.
   */
  protected FragmentAtUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBack,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.appcompat.widget.SearchView searchView,
      android.widget.TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static FragmentAtUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAtUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the result to root; false uses root only for layout parameters.
    return ViewDataBinding.<FragmentAtUserBinding>inflateInternal(inflater, R.layout.fragment_at_user, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAtUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAtUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent leaves the view detached and without container layout parameters.
    return ViewDataBinding.<FragmentAtUserBinding>inflateInternal(inflater, R.layout.fragment_at_user, null, false, component);
  }

  public static FragmentAtUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentAtUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a fragment_at_user inflation.
    return (FragmentAtUserBinding)bind(component, view, R.layout.fragment_at_user);
  }
}
