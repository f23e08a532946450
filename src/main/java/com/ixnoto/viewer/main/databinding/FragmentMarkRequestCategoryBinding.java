/*
 * Gives typed access to the RecyclerView and SwipeRefreshLayout of the
 * fragment_mark_request_category layout through two final fields set by a subclass constructor.
 * Instances come from the inflate overloads, which create the layout, or from the bind overloads,
 * which wrap a view already created from it. Each overload lacking a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated Object-typed twin.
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
 * Holds the views of R.layout.fragment_mark_request_category that its screen uses.
 */
public abstract class FragmentMarkRequestCategoryBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout;

  /**
   * recyclerView and swipeLayout arrive from slots 1 and 2 of the array mapped by
   * FragmentMarkRequestCategoryBindingImpl, in that order.
   */
  protected FragmentMarkRequestCategoryBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeLayout = swipeLayout;
  }

  @NonNull
  public static FragmentMarkRequestCategoryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // When root is null, LayoutInflater ignores attachToRoot, so passing true only has an effect
    // with a real parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkRequestCategoryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentMarkRequestCategoryBinding>inflateInternal(inflater, R.layout.fragment_mark_request_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkRequestCategoryBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkRequestCategoryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With a null root and attachToRoot false, the result is detached and the caller must attach
    // it.
    return ViewDataBinding.<FragmentMarkRequestCategoryBinding>inflateInternal(inflater, R.layout.fragment_mark_request_category, null, false, component);
  }

  public static FragmentMarkRequestCategoryBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkRequestCategoryBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast narrows the binding that the layout id resolves to into this type.
    return (FragmentMarkRequestCategoryBinding)bind(component, view, R.layout.fragment_mark_request_category);
  }
}
