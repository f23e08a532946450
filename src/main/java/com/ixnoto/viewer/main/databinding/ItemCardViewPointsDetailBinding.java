/*
 * Exposes four id-bearing views of the points-detail card layout: two bar images, a title and a
 * points text. The static inflate and bind methods all end in inflateInternal or bind with
 * R.layout.item_card_view_points_detail. From that id the library builds the concrete subclass,
 * which passes the views to the protected constructor. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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
 * Holds the views of R.layout.item_card_view_points_detail that its screen uses.
 */
public abstract class ItemCardViewPointsDetailBinding extends ViewDataBinding {
  /**
   * ivBarDown and ivBarUp are separate ImageViews, and this class sets neither.
   */
  @NonNull
  public final android.widget.ImageView ivBarDown;

  @NonNull
  public final android.widget.ImageView ivBarUp;

  /**
   * The field is named title, not tvTitle, so callers reach it as binding.title.
   */
  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView tvPoints;

  /**
   * Stores each view unchanged. The two ImageViews and two TextViews must come in the subclass's
   * slot order, since a swap would still compile.
   */
  protected ItemCardViewPointsDetailBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivBarDown,
      final android.widget.ImageView ivBarUp,
      final android.widget.TextView title,
      final android.widget.TextView tvPoints) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBarDown = ivBarDown;
    this.ivBarUp = ivBarUp;
    this.title = title;
    this.tvPoints = tvPoints;
  }

  /**
   * With attachToRoot false, root only provides layout params for the inflated root.
   */
  @NonNull
  public static ItemCardViewPointsDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Inflates through DataBindingUtil, which returns the binding registered for this layout id.
    return ViewDataBinding.<ItemCardViewPointsDetailBinding>inflateInternal(inflater, R.layout.item_card_view_points_detail, root, attachToRoot, component);
  }

  /**
   * Null parent, so the layout root's layout params are not applied.
   */
  @NonNull
  public static ItemCardViewPointsDetailBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemCardViewPointsDetailBinding>inflateInternal(inflater, R.layout.item_card_view_points_detail, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ItemCardViewPointsDetailBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewPointsDetailBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id selects the subclass, and the cast narrows the result to this type.
    return (ItemCardViewPointsDetailBinding)bind(component, view, R.layout.item_card_view_points_detail);
  }
}
