/*
 * Exposes nine views of the activity_points_task layout as final fields: two recycler views, two
 * relative layouts, a toolbar, two text views and two plain views. Static inflate and bind
 * overloads all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind for this layout id,
 * supplying DataBindingUtil's default component when none is given. The instance that comes back
 * is built by the data binding runtime, which hands the views it found to the protected
 * constructor.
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
 * Holds the views of R.layout.activity_points_task that its screen uses.
 */
public abstract class ActivityPointsTaskBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerViewBasic;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerViewDaily;

  @NonNull
  public final android.widget.RelativeLayout rlBasic;

  @NonNull
  public final android.widget.RelativeLayout rlDaily;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvTitleBasic;

  @NonNull
  public final android.widget.TextView tvTitleDaily;

  @NonNull
  public final android.view.View viewBasic;

  @NonNull
  public final android.view.View viewDaily;

  /**
   * Argument order must match the cast order in the subclass's call, since each argument is taken
   * from a fixed slot of the mapped array. Swapping two arguments of the same type would still
   * compile but attach the wrong view.
   */
  protected ActivityPointsTaskBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.recyclerview.widget.RecyclerView recyclerViewBasic,
      final androidx.recyclerview.widget.RecyclerView recyclerViewDaily,
      final android.widget.RelativeLayout rlBasic,
      final android.widget.RelativeLayout rlDaily,
      final androidx.appcompat.widget.Toolbar toolbar,
      final android.widget.TextView tvTitleBasic,
      final android.widget.TextView tvTitleDaily,
      final android.view.View viewBasic,
      final android.view.View viewDaily) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewBasic = recyclerViewBasic;
    this.recyclerViewDaily = recyclerViewDaily;
    this.rlBasic = rlBasic;
    this.rlDaily = rlDaily;
    this.toolbar = toolbar;
    this.tvTitleBasic = tvTitleBasic;
    this.tvTitleDaily = tvTitleDaily;
    this.viewBasic = viewBasic;
    this.viewDaily = viewDaily;
  }

  @NonNull
  public static ActivityPointsTaskBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Delegates with the process-wide default component from DataBindingUtil, which stays null
    // unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointsTaskBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ActivityPointsTaskBinding>inflateInternal(inflater, R.layout.activity_points_task, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPointsTaskBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointsTaskBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent is passed, so the root gets no layout params from a container until the caller
    // attaches it.
    return ViewDataBinding.<ActivityPointsTaskBinding>inflateInternal(inflater, R.layout.activity_points_task, null, false, component);
  }

  public static ActivityPointsTaskBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPointsTaskBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Wraps a view tree already inflated from this layout instead of inflating a new one.
    return (ActivityPointsTaskBinding)bind(component, view, R.layout.activity_points_task);
  }
}
