/*
 * Exposes nine views of the mark user item layout as final fields: a Button, two ImageViews, a
 * RatingBar and five TextViews, each assigned once by the constructor. The inflate overloads end
 * in inflateInternal and the bind overloads in ViewDataBinding.bind, both keyed to
 * item_card_view_mark_user, and the forms without a component fill in DataBindingUtil's default
 * component.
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
 * Holds the views of R.layout.item_card_view_mark_user that its screen uses.
 */
public abstract class ItemCardViewMarkUserBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnMark;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivSignPeople;

  @NonNull
  public final android.widget.RatingBar rbStar;

  @NonNull
  public final android.widget.TextView tvFinishTime;

  @NonNull
  public final android.widget.TextView tvMarkCount;

  @NonNull
  public final android.widget.TextView tvMarkPrice;

  @NonNull
  public final android.widget.TextView tvMarkerName;

  @NonNull
  public final android.widget.TextView tvRating;

  /**
   * Arguments are positional and five share the TextView type, so a subclass that passes them out
   * of order still compiles but fills the wrong fields.
   */
  protected ItemCardViewMarkUserBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnMark,
      final android.widget.ImageView ivAvatar,
      final android.widget.ImageView ivSignPeople,
      final android.widget.RatingBar rbStar,
      final android.widget.TextView tvFinishTime,
      final android.widget.TextView tvMarkCount,
      final android.widget.TextView tvMarkPrice,
      final android.widget.TextView tvMarkerName,
      final android.widget.TextView tvRating) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMark = btnMark;
    this.ivAvatar = ivAvatar;
    this.ivSignPeople = ivSignPeople;
    this.rbStar = rbStar;
    this.tvFinishTime = tvFinishTime;
    this.tvMarkCount = tvMarkCount;
    this.tvMarkPrice = tvMarkPrice;
    this.tvMarkerName = tvMarkerName;
    this.tvRating = tvRating;
  }

  @NonNull
  public static ItemCardViewMarkUserBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The default component comes from DataBindingUtil and is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewMarkUserBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<ItemCardViewMarkUserBinding>inflateInternal(inflater, R.layout.item_card_view_mark_user, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewMarkUserBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewMarkUserBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent and no attach: the caller must add the returned root to a container.
    return ViewDataBinding.<ItemCardViewMarkUserBinding>inflateInternal(inflater, R.layout.item_card_view_mark_user, null, false, component);
  }

  public static ItemCardViewMarkUserBinding bind(@NonNull final View view) {
    // Wraps an already inflated tree of this layout instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewMarkUserBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The base bind result is cast down to this type.
    return (ItemCardViewMarkUserBinding)bind(component, view, R.layout.item_card_view_mark_user);
  }
}
