/*
 * Exposes the ivCover and tvTitle views of the item_tribe_contest_card_view layout as public
 * fields, with static factories that either inflate that layout or attach to a tree already
 * inflated from it. Every inflate path ends in ViewDataBinding.inflateInternal and every bind path
 * in ViewDataBinding.bind, both with the same layout id, so the data binding library chooses the
 * concrete binding; in this package ItemTribeContestCardViewBindingImpl is the subclass that
 * passes the views to the protected constructor. Overloads without a component fill in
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
 * Holds the views of R.layout.item_tribe_contest_card_view that its screen uses.
 */
public abstract class ItemTribeContestCardViewBinding extends ViewDataBinding {
  /**
   * Set once from slot 1 of the array that ItemTribeContestCardViewBindingImpl maps; tvTitle comes
   * from slot 2.
   */
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track, and the shown
   * subclass passes 0; the views are stored as given.
   */
  protected ItemTribeContestCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivCover,
      final android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
  }

  /**
   * With attachToRoot true the card is added to root; with a root and attachToRoot false, root
   * only supplies LayoutParams for the card's top view.
   */
  @NonNull
  public static ItemTribeContestCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns the binding rather than a plain View; the new tree is reached through getRoot().
   */
  @NonNull
  @Deprecated
  public static ItemTribeContestCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemTribeContestCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_contest_card_view, root, attachToRoot, component);
  }

  /**
   * With no parent, the layout attributes on the top view are not turned into LayoutParams, so the
   * caller supplies them when adding the view.
   */
  @NonNull
  public static ItemTribeContestCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeContestCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemTribeContestCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_contest_card_view, null, false, component);
  }

  /**
   * Meant for the top view of a tree inflated from this layout, because the layout id passed to
   * ViewDataBinding.bind picks the binding class.
   */
  public static ItemTribeContestCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribeContestCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast holds as long as the binding made for this layout id is a subclass of this type.
    return (ItemTribeContestCardViewBinding)bind(component, view, R.layout.item_tribe_contest_card_view);
  }
}
