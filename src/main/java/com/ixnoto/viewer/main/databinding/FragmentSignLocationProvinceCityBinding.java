/*
 * Gives a typed, final reference to the single recycler view of the
 * fragment_sign_location_province_city layout. The inflate overloads build a new tree from that
 * layout and the bind overloads wrap one that already exists. The overloads without a component
 * pass DataBindingUtil's default component on to the deprecated ones, which delegate to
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
 * Holds the views of R.layout.fragment_sign_location_province_city that its screen uses.
 */
public abstract class FragmentSignLocationProvinceCityBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Called by the concrete subclass once it has found the recycler view; the local field count
   * goes to ViewDataBinding unchanged.
   */
  protected FragmentSignLocationProvinceCityBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentSignLocationProvinceCityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // With attachToRoot true, the inflated root is added to root as its child; with false, a
    // non-null root is used only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignLocationProvinceCityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentSignLocationProvinceCityBinding>inflateInternal(inflater, R.layout.fragment_sign_location_province_city, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSignLocationProvinceCityBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignLocationProvinceCityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentSignLocationProvinceCityBinding>inflateInternal(inflater, R.layout.fragment_sign_location_province_city, null, false, component);
  }

  public static FragmentSignLocationProvinceCityBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSignLocationProvinceCityBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast assumes the view is the root of a tree inflated from this layout.
    return (FragmentSignLocationProvinceCityBinding)bind(component, view, R.layout.fragment_sign_location_province_city);
  }
}
