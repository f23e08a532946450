/*
 * Gives typed access to the activity_tribev2_detail layout, whose two exposed views are a
 * RecyclerView and a SwipeRefreshLayout. The static factories inflate that layout or wrap an
 * existing view of it, with the argument-less component forms filling in
 * DataBindingUtil.getDefaultComponent(). The concrete subclass passes the two views to the
 * protected constructor, recyclerView first.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnoto.viewer.main.R;

public abstract class ActivityTribev2DetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * recyclerView and swipeRefreshLayout are stored as given. In the concrete subclass
   * swipeRefreshLayout is the layout's root view itself, not a child of it.
   */
  protected ActivityTribev2DetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * A non-null parent provides layout params for the root, and attachToParent decides whether the
   * root is also added to parent.
   */
  @NonNull
  public static ActivityTribev2DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTribev2DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTribev2DetailBinding>inflateInternal(inflater, R.layout.activity_tribev2_detail, parent, attachToParent, bindingComponent);
  }

  /**
   * Inflates detached, with no parent, so the root's layout_ attributes are not applied.
   */
  @NonNull
  public static ActivityTribev2DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTribev2DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTribev2DetailBinding>inflateInternal(inflater, R.layout.activity_tribev2_detail, null, false, bindingComponent);
  }

  /**
   * Binds to a view already inflated from activity_tribev2_detail instead of creating a new one.
   */
  @NonNull
  public static ActivityTribev2DetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTribev2DetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id limits the lookup to activity_tribev2_detail, which is what lets the result be
    // cast to this type.
    return (ActivityTribev2DetailBinding)bind(bindingComponent, view, R.layout.activity_tribev2_detail);
  }
}
