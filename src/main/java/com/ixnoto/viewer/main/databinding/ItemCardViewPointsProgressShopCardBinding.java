/*
 * Holds typed references to seven views of the points shop progress card layout and provides
 * static factories that create them. The views are the task button, divider, arrow, background and
 * shop entry images, and the title and subtitle. The inflate overloads inflate
 * R.layout.item_card_view_points_progress_shop_card through ViewDataBinding.inflateInternal, and
 * the bind overloads wrap an existing view. Overloads without a component argument forward
 * DataBindingUtil's default component. The Impl subclass looks the views up and passes them to the
 * constructor, which sets each final field once.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ItemCardViewPointsProgressShopCardBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPointsTask;

  /**
   * Declared as plain View, so callers need a cast for anything more specific.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivShopEnter;

  @NonNull
  public final TextView tvProgressSubtitle;

  @NonNull
  public final TextView tvProgressTitle;

  /**
   * Views are passed by position. Three ImageViews and two TextViews share types, so swapping,
   * say, the title and subtitle arguments would compile and silently mix them up. The subclass
   * call must match any reordering.
   */
  protected ItemCardViewPointsProgressShopCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPointsTask, View divider, ImageView ivArrowUp,
      ImageView ivBg, ImageView ivShopEnter, TextView tvProgressSubtitle,
      TextView tvProgressTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPointsTask = btnPointsTask;
    this.divider = divider;
    this.ivArrowUp = ivArrowUp;
    this.ivBg = ivBg;
    this.ivShopEnter = ivShopEnter;
    this.tvProgressSubtitle = tvProgressSubtitle;
    this.tvProgressTitle = tvProgressTitle;
  }

  @NonNull
  public static ItemCardViewPointsProgressShopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so both public inflate paths share one base call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsProgressShopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false only supplies layout params. With attachToRoot true,
    // the inflated card is also added to root.
    return ViewDataBinding.<ItemCardViewPointsProgressShopCardBinding>inflateInternal(inflater, R.layout.item_card_view_points_progress_shop_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewPointsProgressShopCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent while using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsProgressShopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent leaves the inflated root without parent layout params and detached until the
    // caller adds it.
    return ViewDataBinding.<ItemCardViewPointsProgressShopCardBinding>inflateInternal(inflater, R.layout.item_card_view_points_progress_shop_card, null, false, component);
  }

  public static ItemCardViewPointsProgressShopCardBinding bind(@NonNull View view) {
    // Uses the default component, which makes it the usual way to wrap a view that is already
    // inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewPointsProgressShopCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind works from this layout id and returns ViewDataBinding, so the result is cast
    // to this type.
    return (ItemCardViewPointsProgressShopCardBinding)bind(component, view, R.layout.item_card_view_points_progress_shop_card);
  }
}
