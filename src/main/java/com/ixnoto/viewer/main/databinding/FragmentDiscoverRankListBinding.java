/*
 * Exposes the fragment_discover_rank_list parts a screen works with: an AppBarLayout, a
 * SwipeRefreshLayout and, for the included header layout, a nested
 * ItemDiscoverRankListHeaderBinding instead of a plain view. The inflate overloads create a new
 * tree from R.layout.fragment_discover_rank_list, and the bind overloads wrap an existing one.
 * Each short form adds the default component before calling into ViewDataBinding. The protected
 * constructor fills all three fields once.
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
 * Holds direct references to the views of the fragment_discover_rank_list layout that carry an id.
 */
public abstract class FragmentDiscoverRankListBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  /**
   * This is a binding, not a view. Its own fields reach the header's views, and the Impl registers
   * it as a contained binding so rebinds reach it too.
   */
  @NonNull
  public final ItemDiscoverRankListHeaderBinding rankListHeader;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout;


  /**
   * Order must match the Impl, which passes bindings[1], [2] and [3]. Slot 2 holds the header
   * binding created for the include.
   */
  protected FragmentDiscoverRankListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBarLayout,
      ItemDiscoverRankListHeaderBinding rankListHeader,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.rankListHeader = rankListHeader;
    this.swipeLayout = swipeLayout;
  }

  @NonNull
  public static FragmentDiscoverRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component. With attachToRoot false, adding the root is left to the
    // caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDiscoverRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches this call with the rank list layout id.
    return ViewDataBinding.<FragmentDiscoverRankListBinding>inflateInternal(inflater, R.layout.fragment_discover_rank_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiscoverRankListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDiscoverRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDiscoverRankListBinding>inflateInternal(inflater, R.layout.fragment_discover_rank_list, null, false, component);
  }

  /**
   * Wraps an existing rank list tree, so no views are created.
   */
  public static FragmentDiscoverRankListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentDiscoverRankListBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding by layout id and casts it to this type.
    return (FragmentDiscoverRankListBinding)bind(component, view, R.layout.fragment_discover_rank_list);
  }
}
