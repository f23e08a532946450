/*
 * Gives typed access to the views of the fragment_tribe_management_work layout: a
 * SwipeRefreshLayout, a RecyclerView, an empty-state LinearLayout with its ImageView and TextView,
 * and TextView fields for a start and an end time. The static inflate and bind methods pass the
 * layout id to ViewDataBinding and cast what it returns to this type. A concrete subclass assigns
 * every field once in the protected constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnoto.viewer.main.R;

public abstract class FragmentTribeManagementWorkBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView ivEmptyView;

  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Nine views are taken in alphabetical field order and each is stored unchanged.
   * _localFieldCount goes to ViewDataBinding to size its observed-field table.
   */
  protected FragmentTribeManagementWorkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout cl, ImageView ivEmptyView, LinearLayout llEmptyView,
      RecyclerView recyclerView, SwipeRefreshLayout swipeLayout, TextView tv1, TextView tvEmptyText,
      TextView tvEndTime, TextView tvStartTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cl = cl;
    this.ivEmptyView = ivEmptyView;
    this.llEmptyView = llEmptyView;
    this.recyclerView = recyclerView;
    this.swipeLayout = swipeLayout;
    this.tv1 = tv1;
    this.tvEmptyText = tvEmptyText;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  /**
   * The default component comes from DataBindingUtil and may be null if none was set; attachToRoot
   * true adds the inflated root to root.
   */
  @NonNull
  public static FragmentTribeManagementWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes the component explicitly; inflateInternal inflates the layout and
   * casts the binding to this type.
   */
  @NonNull
  @Deprecated
  public static FragmentTribeManagementWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<FragmentTribeManagementWorkBinding>inflateInternal(inflater, R.layout.fragment_tribe_management_work, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTribeManagementWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTribeManagementWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTribeManagementWorkBinding>inflateInternal(inflater, R.layout.fragment_tribe_management_work, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_tribe_management_work instead of inflating a new
   * tree; the lookup is keyed by that layout id.
   */
  public static FragmentTribeManagementWorkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTribeManagementWorkBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentTribeManagementWorkBinding)bind(component, view, R.layout.fragment_tribe_management_work);
  }
}
