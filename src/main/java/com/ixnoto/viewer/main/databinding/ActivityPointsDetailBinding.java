/*
 * Exposes typed, final references to the RecyclerView and Toolbar of
 * R.layout.activity_points_detail, with static inflate and bind entry points. Each shorter
 * overload adds DataBindingUtil.getDefaultComponent() and forwards to a deprecated Object-typed
 * overload. That overload passes the fixed layout id to the base class, which inflates or binds
 * the tree.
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
 * Holds the views of R.layout.activity_points_detail that its screen uses.
 */
public abstract class ActivityPointsDetailBinding extends ViewDataBinding {
  /**
   * The AndroidX RecyclerView, unlike the core module's LQRRecyclerView held by the message site
   * binding.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Stores the two views in the order the subclass reads bindings[1] and bindings[2].
   */
  protected ActivityPointsDetailBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityPointsDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // When root is null the attach flag has no effect and the tree stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointsDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ActivityPointsDetailBinding>inflateInternal(inflater, R.layout.activity_points_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPointsDetailBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointsDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Null parent, no attach: the caller places the returned tree itself.
    return ViewDataBinding.<ActivityPointsDetailBinding>inflateInternal(inflater, R.layout.activity_points_detail, null, false, component);
  }

  public static ActivityPointsDetailBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPointsDetailBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // For a view already inflated from this layout; the result is cast to this type.
    return (ActivityPointsDetailBinding)bind(component, view, R.layout.activity_points_detail);
  }
}
