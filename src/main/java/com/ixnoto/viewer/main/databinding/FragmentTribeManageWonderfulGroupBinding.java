/*
 * Exposes the views of the fragment_tribe_manage_wonderful_group layout as final fields: an
 * AppBarLayout, a Toolbar, the tvDone text, a RecyclerView, and an empty-state LinearLayout with
 * an ImageView and a TextView. The static inflate and bind overloads all resolve the layout id
 * through ViewDataBinding. The concrete subclass fills every field once through the protected
 * constructor. The overloads without a component argument read DataBindingUtil's default component
 * and delegate to the deprecated ones that take it explicitly.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentTribeManageWonderfulGroupBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivEmptyView;

  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar topToolbar;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvEmptyText;

  /**
   * Parameter order is alphabetical by field name. The subclass relies on it, passing its slot-6
   * view as ivEmptyView and its slot-4 view as recyclerView.
   */
  protected FragmentTribeManageWonderfulGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, ImageView ivEmptyView,
      LinearLayout llEmptyView, RecyclerView recyclerView, Toolbar topToolbar, TextView tvDone,
      TextView tvEmptyText) {
    // The count sizes ViewDataBinding's table of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.ivEmptyView = ivEmptyView;
    this.llEmptyView = llEmptyView;
    this.recyclerView = recyclerView;
    this.topToolbar = topToolbar;
    this.tvDone = tvDone;
    this.tvEmptyText = tvEmptyText;
  }

  @NonNull
  public static FragmentTribeManageWonderfulGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_tribe_manage_wonderful_group under root with the given component and casts
   * the resulting binding to this type.
   */
  @NonNull
  @Deprecated
  public static FragmentTribeManageWonderfulGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<FragmentTribeManageWonderfulGroupBinding>inflateInternal(inflater, R.layout.fragment_tribe_manage_wonderful_group, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTribeManageWonderfulGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTribeManageWonderfulGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTribeManageWonderfulGroupBinding>inflateInternal(inflater, R.layout.fragment_tribe_manage_wonderful_group, null, false, component);
  }

  /**
   * Binds an existing root view of this layout instead of inflating a new tree.
   */
  public static FragmentTribeManageWonderfulGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTribeManageWonderfulGroupBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentTribeManageWonderfulGroupBinding)bind(component, view, R.layout.fragment_tribe_manage_wonderful_group);
  }
}
