/*
 * Gives typed, final references to the search field, result list and cancel text of the
 * fragment_sign_location_search layout. Instances come from the static inflate and bind methods.
 * The overloads without a component pass DataBindingUtil's default component to the deprecated
 * ones, which create the binding through ViewDataBinding for this layout id.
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
 * Holds the views of R.layout.fragment_sign_location_search that its screen uses.
 */
public abstract class FragmentSignLocationSearchBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etSearch;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvCancel;

  /**
   * Takes the views in the same order as slots 1 to 3 filled by the concrete subclass: search
   * field, list, cancel text.
   */
  protected FragmentSignLocationSearchBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.EditText etSearch,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static FragmentSignLocationSearchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The default component is whatever DataBindingUtil currently holds as its default, and it may
    // be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignLocationSearchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentSignLocationSearchBinding>inflateInternal(inflater, R.layout.fragment_sign_location_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSignLocationSearchBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignLocationSearchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and without attaching, leaving the caller to place the returned
    // root.
    return ViewDataBinding.<FragmentSignLocationSearchBinding>inflateInternal(inflater, R.layout.fragment_sign_location_search, null, false, component);
  }

  public static FragmentSignLocationSearchBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSignLocationSearchBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The view should be the root of a tree inflated from this layout for the cast to succeed.
    return (FragmentSignLocationSearchBinding)bind(component, view, R.layout.fragment_sign_location_search);
  }
}
