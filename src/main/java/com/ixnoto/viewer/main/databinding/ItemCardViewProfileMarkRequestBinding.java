/*
 * Exposes the views of a profile card that requests a mark. It holds a title, a time row with a
 * finish time and a mark count, a star row with a rating text and a SimpleRatingBar, a price, a
 * user description, three tag labels, a mark button and a shadow container. Instances are made by
 * the inflate overloads for R.layout.item_card_view_profile_mark_request, or by bind around an
 * existing root of that layout. Each field is final, so code that fills the card writes into these
 * same fixed views each time.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public abstract class ItemCardViewProfileMarkRequestBinding extends ViewDataBinding {
  /**
   * The mark button is typed as a TextView, so clicks and styling go through TextView and View
   * methods.
   */
  @NonNull
  public final TextView btnMark;

  @NonNull
  public final LinearLayout llStar;

  @NonNull
  public final LinearLayout llTime;

  /**
   * Rating bar from the imported SimpleRatingBar library, shown alongside tvRating in the star
   * row.
   */
  @NonNull
  public final SimpleRatingBar rbStar;

  @NonNull
  public final RelativeLayout rlShadow;

  @NonNull
  public final TextView tvFinishTime;

  @NonNull
  public final TextView tvMarkCount;

  @NonNull
  public final TextView tvMarkPrice;

  /**
   * The three tags are separate fields rather than a collection; code that fills them addresses
   * each one by name.
   */
  @NonNull
  public final TextView tvMarkTag1;

  @NonNull
  public final TextView tvMarkTag2;

  @NonNull
  public final TextView tvMarkTag3;

  @NonNull
  public final TextView tvMarkUserDescription;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments are assigned by position. Eleven of them are TextViews, so a subclass that swaps two
   * would compile and bind the wrong labels.
   */
  protected ItemCardViewProfileMarkRequestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnMark, LinearLayout llStar, LinearLayout llTime,
      SimpleRatingBar rbStar, RelativeLayout rlShadow, TextView tvFinishTime, TextView tvMarkCount,
      TextView tvMarkPrice, TextView tvMarkTag1, TextView tvMarkTag2, TextView tvMarkTag3,
      TextView tvMarkUserDescription, TextView tvRating, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMark = btnMark;
    this.llStar = llStar;
    this.llTime = llTime;
    this.rbStar = rbStar;
    this.rlShadow = rlShadow;
    this.tvFinishTime = tvFinishTime;
    this.tvMarkCount = tvMarkCount;
    this.tvMarkPrice = tvMarkPrice;
    this.tvMarkTag1 = tvMarkTag1;
    this.tvMarkTag2 = tvMarkTag2;
    this.tvMarkTag3 = tvMarkTag3;
    this.tvMarkUserDescription = tvMarkUserDescription;
    this.tvRating = tvRating;
    this.tvTitle = tvTitle;
  }

  /**
   * Uses the default binding component. When attachToRoot is true the view is added to root;
   * otherwise root only gives layout parameters.
   */
  @NonNull
  public static ItemCardViewProfileMarkRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component through as an Object and inflates the mark request layout by id.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileMarkRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewProfileMarkRequestBinding>inflateInternal(inflater, R.layout.item_card_view_profile_mark_request, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent; the caller must attach the returned root.
   */
  @NonNull
  public static ItemCardViewProfileMarkRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewProfileMarkRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewProfileMarkRequestBinding>inflateInternal(inflater, R.layout.item_card_view_profile_mark_request, null, false, component);
  }

  /**
   * Expects the root of the mark request layout and casts the looked-up binding to this type.
   */
  public static ItemCardViewProfileMarkRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewProfileMarkRequestBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCardViewProfileMarkRequestBinding)bind(component, view, R.layout.item_card_view_profile_mark_request);
  }
}
