/*
 * Exposes the thirteen id-bearing views of the mark-user detail card as final fields and offers
 * static inflate and bind entry points for that layout. Every entry point ends in the library's
 * inflateInternal or bind with R.layout.item_card_view_mark_user_detail, and the library then
 * builds the subclass registered for that id. That subclass fills the fields through the protected
 * constructor. The overloads without a component pass DataBindingUtil.getDefaultComponent(), so
 * the component is the only difference within each pair.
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
 * Holds the views of R.layout.item_card_view_mark_user_detail that its screen uses.
 */
public abstract class ItemCardViewMarkUserDetailBinding extends ViewDataBinding {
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

  /**
   * The three tag views are fixed fields, so the card can show at most three tags unless the
   * layout and this class change together.
   */
  @NonNull
  public final android.widget.TextView tvMarkTag1;

  @NonNull
  public final android.widget.TextView tvMarkTag2;

  @NonNull
  public final android.widget.TextView tvMarkTag3;

  @NonNull
  public final android.widget.TextView tvMarkUserDescription;

  @NonNull
  public final android.widget.TextView tvMarkerName;

  @NonNull
  public final android.widget.TextView tvRating;

  /**
   * Stores each view exactly as given. The parameter order must match the slot order the subclass
   * passes, because nine parameters are TextViews and a swap would still compile while wiring the
   * wrong views.
   */
  protected ItemCardViewMarkUserDetailBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnMark,
      final android.widget.ImageView ivAvatar,
      final android.widget.ImageView ivSignPeople,
      final android.widget.RatingBar rbStar,
      final android.widget.TextView tvFinishTime,
      final android.widget.TextView tvMarkCount,
      final android.widget.TextView tvMarkPrice,
      final android.widget.TextView tvMarkTag1,
      final android.widget.TextView tvMarkTag2,
      final android.widget.TextView tvMarkTag3,
      final android.widget.TextView tvMarkUserDescription,
      final android.widget.TextView tvMarkerName,
      final android.widget.TextView tvRating) {
    // The subclass passes 0 for _localFieldCount, so the superclass keeps no table of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMark = btnMark;
    this.ivAvatar = ivAvatar;
    this.ivSignPeople = ivSignPeople;
    this.rbStar = rbStar;
    this.tvFinishTime = tvFinishTime;
    this.tvMarkCount = tvMarkCount;
    this.tvMarkPrice = tvMarkPrice;
    this.tvMarkTag1 = tvMarkTag1;
    this.tvMarkTag2 = tvMarkTag2;
    this.tvMarkTag3 = tvMarkTag3;
    this.tvMarkUserDescription = tvMarkUserDescription;
    this.tvMarkerName = tvMarkerName;
    this.tvRating = tvRating;
  }

  /**
   * Uses the default component. When attachToRoot is false, root still supplies layout params for
   * the inflated root but the view is not added to it.
   */
  @NonNull
  public static ItemCardViewMarkUserDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewMarkUserDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // inflateInternal inflates the layout id through DataBindingUtil and returns the binding type
    // registered for that id.
    return ViewDataBinding.<ItemCardViewMarkUserDetailBinding>inflateInternal(inflater, R.layout.item_card_view_mark_user_detail, root, attachToRoot, component);
  }

  /**
   * With no parent, the layout's root layout params are not applied, since inflation runs with a
   * null parent and no attach.
   */
  @NonNull
  public static ItemCardViewMarkUserDetailBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewMarkUserDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemCardViewMarkUserDetailBinding>inflateInternal(inflater, R.layout.item_card_view_mark_user_detail, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component.
   */
  public static ItemCardViewMarkUserDetailBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewMarkUserDetailBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id selects the subclass built for this layout, and the cast narrows the library's
    // general result to this type.
    return (ItemCardViewMarkUserDetailBinding)bind(component, view, R.layout.item_card_view_mark_user_detail);
  }
}
