/*
 * Exposes the RecyclerView, Toolbar and tvDone TextView of fragment_works_category as final fields
 * and offers static factories that either inflate the layout or bind a view already inflated from
 * it. Each overload without a component passes DataBindingUtil's default component to its
 * deprecated twin. Those twins do the work through inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_works_category.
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
 * Holds the views of R.layout.fragment_works_category that its screen uses.
 */
public abstract class FragmentWorksCategoryBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvDone;

  /**
   * Called by a concrete subclass with views it has already found; the fields are final, so they
   * keep these references for the life of the binding.
   */
  protected FragmentWorksCategoryBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final androidx.appcompat.widget.Toolbar toolbar,
      final android.widget.TextView tvDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvDone = tvDone;
  }

  @NonNull
  public static FragmentWorksCategoryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorksCategoryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // When attachToRoot is false, root still supplies layout params for the inflated view, but the
    // caller must add the view to a parent.
    return ViewDataBinding.<FragmentWorksCategoryBinding>inflateInternal(inflater, R.layout.fragment_works_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorksCategoryBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorksCategoryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and no attachment, so layout params on the layout's root element are
    // not applied until the caller adds the view somewhere.
    return ViewDataBinding.<FragmentWorksCategoryBinding>inflateInternal(inflater, R.layout.fragment_works_category, null, false, component);
  }

  public static FragmentWorksCategoryBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWorksCategoryBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast assumes the view was inflated from fragment_works_category.
    return (FragmentWorksCategoryBinding)bind(component, view, R.layout.fragment_works_category);
  }
}
