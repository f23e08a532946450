/*
 * Typed handle for the item_card_view_points_progress_card_next layout. It exposes no child views,
 * only the root that ViewDataBinding holds. Callers get one by inflating the layout, with or
 * without a parent, or by binding a view already inflated from it. Overloads without a component
 * fetch DataBindingUtil's default component and forward to the deprecated overloads, which hand
 * the layout id to ViewDataBinding.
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
 * Holds the views of R.layout.item_card_view_points_progress_card_next that its screen uses.
 */
public abstract class ItemCardViewPointsProgressCardNextBinding extends ViewDataBinding {
  /**
   * There are no view fields to fill, so the constructor only forwards its arguments.
   */
  protected ItemCardViewPointsProgressCardNextBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemCardViewPointsProgressCardNextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsProgressCardNextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot true adds the new root to the given parent, while false uses the parent only
    // for layout parameters. A null parent gives neither.
    return ViewDataBinding.<ItemCardViewPointsProgressCardNextBinding>inflateInternal(inflater, R.layout.item_card_view_points_progress_card_next, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewPointsProgressCardNextBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsProgressCardNextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemCardViewPointsProgressCardNextBinding>inflateInternal(inflater, R.layout.item_card_view_points_progress_card_next, null, false, component);
  }

  public static ItemCardViewPointsProgressCardNextBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewPointsProgressCardNextBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Casts the result of ViewDataBinding.bind, which relies on the view having come from this
    // layout.
    return (ItemCardViewPointsProgressCardNextBinding)bind(component, view, R.layout.item_card_view_points_progress_card_next);
  }
}
