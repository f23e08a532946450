/*
 * Gives typed access to the nine named views of the v2 card layout: three images, for avatar,
 * badge and cover, and six text views. The inflate overloads inflate the layout and return the
 * binding, and bind wraps a view already inflated from it. Overloads without a component fill in
 * DataBindingUtil's default and delegate to the Object-typed versions, which pass
 * R.layout.item_tribe_v2_card_view to ViewDataBinding. The public fields are final and assigned
 * only in the constructor.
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
 * Holds the views of R.layout.item_tribe_v2_card_view that its screen uses.
 */
public abstract class ItemTribeV2CardViewBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor.
   */
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivBadge;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvDescr;

  @NonNull
  public final android.widget.TextView tvDot2;

  @NonNull
  public final android.widget.TextView tvMember;

  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvWorks;

  /**
   * Nine views in field order, from ivAvatar to tvWorks. Same-typed neighbours such as tvTime and
   * tvTitle can be swapped without a compile error, so the caller's order alone decides which view
   * each field holds.
   */
  protected ItemTribeV2CardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivAvatar,
      final android.widget.ImageView ivBadge,
      final android.widget.ImageView ivCover,
      final android.widget.TextView tvDescr,
      final android.widget.TextView tvDot2,
      final android.widget.TextView tvMember,
      final android.widget.TextView tvTime,
      final android.widget.TextView tvTitle,
      final android.widget.TextView tvWorks) {
    // The base class gets the root and the observed field count before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.ivCover = ivCover;
    this.tvDescr = tvDescr;
    this.tvDot2 = tvDot2;
    this.tvMember = tvMember;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvWorks = tvWorks;
  }

  @NonNull
  public static ItemTribeV2CardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // A non-null root supplies layout parameters; attachToRoot true also adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeV2CardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // component is passed untyped and may be null.
    return ViewDataBinding.<ItemTribeV2CardViewBinding>inflateInternal(inflater, R.layout.item_tribe_v2_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTribeV2CardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeV2CardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and leaves the view detached for the caller to add.
    return ViewDataBinding.<ItemTribeV2CardViewBinding>inflateInternal(inflater, R.layout.item_tribe_v2_card_view, null, false, component);
  }

  public static ItemTribeV2CardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribeV2CardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id tells the base class which binding to build for view, and the cast narrows the
    // result to this type.
    return (ItemTribeV2CardViewBinding)bind(component, view, R.layout.item_tribe_v2_card_view);
  }
}
