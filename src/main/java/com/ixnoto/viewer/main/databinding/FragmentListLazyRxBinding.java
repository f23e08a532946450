/*
 * Holds the view handles for the fragment_list_lazy_rx layout, plus the static factories that
 * produce them. The layout has a toolbar with a title and a next text, a swipe-refresh list, and
 * an empty-state group. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with that one layout id, using DataBindingUtil's default component when none is given. The
 * object returned is a subclass that fills these final fields from its mapped view array, so
 * callers read views through the fields instead of searching the tree.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FragmentListLazyRxBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivEmptyView;

  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlAll;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final RelativeLayout rlLayoutToolbarBelow;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvEmptyText2;

  @NonNull
  public final TextView tvNext;

  protected FragmentListLazyRxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEmptyView, LinearLayout llEmptyView, RecyclerView recyclerView,
      RelativeLayout rlAll, RelativeLayout rlLayout, RelativeLayout rlLayoutToolbarBelow,
      SwipeRefreshLayout swipeRefreshLayout, TextView titleTextView, Toolbar toolbar,
      TextView tvEmptyText, TextView tvEmptyText2, TextView tvNext) {
    // Each field is set once, after super, from the parameter of the same name. Three
    // RelativeLayouts and four TextViews share types, so a caller that swaps arguments still
    // compiles but binds the wrong views.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEmptyView = ivEmptyView;
    this.llEmptyView = llEmptyView;
    this.recyclerView = recyclerView;
    this.rlAll = rlAll;
    this.rlLayout = rlLayout;
    this.rlLayoutToolbarBelow = rlLayoutToolbarBelow;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.tvEmptyText = tvEmptyText;
    this.tvEmptyText2 = tvEmptyText2;
    this.tvNext = tvNext;
  }

  @NonNull
  public static FragmentListLazyRxBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    // The parent supplies layout params for the root; attachToRoot decides whether the root is
    // also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentListLazyRxBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (FragmentListLazyRxBinding)ViewDataBinding.<FragmentListLazyRxBinding>inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.fragment_list_lazy_rx, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentListLazyRxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentListLazyRxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root is inflated detached, so the caller must add getRoot() to a
    // container itself.
    return (FragmentListLazyRxBinding)ViewDataBinding.<FragmentListLazyRxBinding>inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.fragment_list_lazy_rx, null, false, component);
  }

  public static FragmentListLazyRxBinding bind(@NonNull View view) {
    // Wraps an already inflated view, which should be the root of fragment_list_lazy_rx, instead
    // of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentListLazyRxBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentListLazyRxBinding)bind(component, view, com.ixnoto.viewer.main.R.layout.fragment_list_lazy_rx);
  }
}
