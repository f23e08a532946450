/*
 * Exposes six id'd views of fragment_area_code, among them a RecyclerView, a SearchView, a
 * SideIndexBar and two TextViews, as final public fields assigned once in the constructor. Factory
 * methods come in pairs: each plain overload adds the default binding component and calls a
 * deprecated one that takes it as Object. That overload hands this layout id to the data binding
 * library and casts the binding it returns.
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
 * Holds the views of R.layout.fragment_area_code that its screen uses.
 */
public abstract class FragmentAreaCodeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.SearchView searchView;

  /**
   * The type comes from com.velsavik.core.app.ui, so the view in the layout must be of that class
   * for the cast to succeed.
   */
  @NonNull
  public final com.velsavik.core.app.ui.SideIndexBar sideIndexBar;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvEmpty;

  @NonNull
  public final android.widget.TextView tvOverlay;

  /**
   * Parameters arrive in field order; the concrete subclass casts each one from its mapBindings
   * slot.
   */
  protected FragmentAreaCodeBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final androidx.appcompat.widget.SearchView searchView,
      final com.velsavik.core.app.ui.SideIndexBar sideIndexBar,
      final androidx.appcompat.widget.Toolbar toolbar,
      final android.widget.TextView tvEmpty,
      final android.widget.TextView tvOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.sideIndexBar = sideIndexBar;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvOverlay = tvOverlay;
  }

  @NonNull
  public static FragmentAreaCodeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAreaCodeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot true adds the result to root; false only borrows root's layout parameters.
    return ViewDataBinding.<FragmentAreaCodeBinding>inflateInternal(inflater, R.layout.fragment_area_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAreaCodeBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAreaCodeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With no parent, the view comes back detached and with no container layout parameters.
    return ViewDataBinding.<FragmentAreaCodeBinding>inflateInternal(inflater, R.layout.fragment_area_code, null, false, component);
  }

  public static FragmentAreaCodeBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAreaCodeBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Expects the root of a fragment_area_code inflation for the cast to hold.
    return (FragmentAreaCodeBinding)bind(component, view, R.layout.fragment_area_code);
  }
}
