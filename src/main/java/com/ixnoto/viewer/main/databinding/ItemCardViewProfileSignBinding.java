/*
 * Exposes the views of a profile sign card: a title, mark, sale and wallet labels, a sign
 * container, a shadow container, and an order container with up and down move icons. Instances
 * come from inflate, for R.layout.item_card_view_profile_sign, or from bind on an existing root of
 * that layout. Each field is final and is set once by the subclass constructor.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ItemCardViewProfileSignBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMoveDown;

  @NonNull
  public final ImageView ivMoveUp;

  @NonNull
  public final RelativeLayout rlOrder;

  @NonNull
  public final RelativeLayout rlShadow;

  /**
   * Declared as a ConstraintLayout, so children of this view use ConstraintLayout layout
   * parameters.
   */
  @NonNull
  public final ConstraintLayout rlSign;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvSale;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWallet;

  /**
   * Arguments fill fields by position. The two ImageViews and four TextViews could be swapped
   * without a compile error.
   */
  protected ItemCardViewProfileSignBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivMoveDown, ImageView ivMoveUp, RelativeLayout rlOrder,
      RelativeLayout rlShadow, ConstraintLayout rlSign, TextView tvMark, TextView tvSale,
      TextView tvTitle, TextView tvWallet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMoveDown = ivMoveDown;
    this.ivMoveUp = ivMoveUp;
    this.rlOrder = rlOrder;
    this.rlShadow = rlShadow;
    this.rlSign = rlSign;
    this.tvMark = tvMark;
    this.tvSale = tvSale;
    this.tvTitle = tvTitle;
    this.tvWallet = tvWallet;
  }

  /**
   * Uses the default binding component. When attachToRoot is true the view is added to root;
   * otherwise root only gives layout parameters.
   */
  @NonNull
  public static ItemCardViewProfileSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the component as an Object and inflates the sign card layout by id.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewProfileSignBinding>inflateInternal(inflater, R.layout.item_card_view_profile_sign, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent; the returned root must be added to a container by the caller.
   */
  @NonNull
  public static ItemCardViewProfileSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewProfileSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewProfileSignBinding>inflateInternal(inflater, R.layout.item_card_view_profile_sign, null, false, component);
  }

  /**
   * The view must be the root of the sign card layout; the looked-up binding is cast to this type.
   */
  public static ItemCardViewProfileSignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewProfileSignBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCardViewProfileSignBinding)bind(component, view, R.layout.item_card_view_profile_sign);
  }
}
