/*
 * Exposes the views of the fragment_discover_people layout as typed, final fields: an app bar, a
 * toolbar, a pull-to-refresh container and a recycler list. The inflate overloads build a new view
 * tree from that layout, and the bind overloads attach to a view tree that already exists. Both
 * routes pass R.layout.fragment_discover_people to ViewDataBinding's helpers. The class is
 * abstract, so the concrete subclass that is returned finds and casts the views and hands them to
 * the constructor.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentDiscoverPeopleBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks. The four views
   * arrive already found and cast by the subclass, and each is stored once as a final field.
   */
  protected FragmentDiscoverPeopleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentDiscoverPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDiscoverPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout params for the inflated root view, and it becomes the parent only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentDiscoverPeopleBinding>inflateInternal(inflater, R.layout.fragment_discover_people, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiscoverPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDiscoverPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a container itself.
    return ViewDataBinding.<FragmentDiscoverPeopleBinding>inflateInternal(inflater, R.layout.fragment_discover_people, null, false, component);
  }

  public static FragmentDiscoverPeopleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDiscoverPeopleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from fragment_discover_people, because bind
    // resolves the binding class from that layout id.
    return (FragmentDiscoverPeopleBinding)bind(component, view, R.layout.fragment_discover_people);
  }
}
