/*
 * Exposes the fragment_discover_contest views that carry an id (a RecyclerView, a
 * SwipeRefreshLayout and a Toolbar) as public final fields. The protected constructor sets each
 * field once. The inflate overloads build a new tree from R.layout.fragment_discover_contest, and
 * the bind overloads wrap an existing one. Each short form adds the default component and calls
 * the longer form, which calls into ViewDataBinding.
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
 * Holds direct references to the views of the fragment_discover_contest layout that carry an id.
 */
public abstract class FragmentDiscoverContestBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;


  /**
   * The Impl passes bindings[1], [2] and [3] in this order, so any reorder here must be matched
   * there.
   */
  protected FragmentDiscoverContestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout,
      androidx.appcompat.widget.Toolbar toolbar) {
    // The local field count arrives as 0 from the Impl, since nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeLayout = swipeLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentDiscoverContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. attachToRoot decides whether the root is added to the
    // parent at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDiscoverContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The only inflation call that names this layout id.
    return ViewDataBinding.<FragmentDiscoverContestBinding>inflateInternal(inflater, R.layout.fragment_discover_contest, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiscoverContestBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDiscoverContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDiscoverContestBinding>inflateInternal(inflater, R.layout.fragment_discover_contest, null, false, component);
  }

  /**
   * Binds to an already inflated contest tree rather than creating views.
   */
  public static FragmentDiscoverContestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentDiscoverContestBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the matching binding, and the result is cast to this
    // type.
    return (FragmentDiscoverContestBinding)bind(component, view, R.layout.fragment_discover_contest);
  }
}
