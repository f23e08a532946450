/*
 * Gives typed access to four id'd views of the item_tribe_batch_reject_card_view layout: three
 * ImageViews and a TextView. Every inflate overload reaches ViewDataBinding.inflateInternal with
 * that layout id, and both bind overloads reach ViewDataBinding.bind with it. The short forms
 * supply DataBindingUtil.getDefaultComponent(). The runtime creates the concrete subclass, and
 * this constructor only stores the views that subclass found and cast.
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
 * Holds the views of R.layout.item_tribe_batch_reject_card_view that its screen uses.
 */
public abstract class ItemTribeBatchRejectCardViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCheck;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivGroupPhotoCornerMark;

  @NonNull
  public final android.widget.TextView tvTypeTag;

  /**
   * Arguments are positional. ivCheck, ivCover and ivGroupPhotoCornerMark share the ImageView
   * type, so a wrong order would compile yet point the fields at the wrong views.
   */
  protected ItemTribeBatchRejectCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivCheck,
      final android.widget.ImageView ivCover,
      final android.widget.ImageView ivGroupPhotoCornerMark,
      final android.widget.TextView tvTypeTag) {
    // _localFieldCount goes to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheck = ivCheck;
    this.ivCover = ivCover;
    this.ivGroupPhotoCornerMark = ivGroupPhotoCornerMark;
    this.tvTypeTag = tvTypeTag;
  }

  @NonNull
  public static ItemTribeBatchRejectCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeBatchRejectCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is not
    // added to it.
    return ViewDataBinding.<ItemTribeBatchRejectCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_batch_reject_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTribeBatchRejectCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeBatchRejectCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With no parent, the inflated root stays detached and gets no parent layout parameters.
    return ViewDataBinding.<ItemTribeBatchRejectCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_batch_reject_card_view, null, false, component);
  }

  public static ItemTribeBatchRejectCardViewBinding bind(@NonNull final View view) {
    // The default component is null unless one has been set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribeBatchRejectCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Narrows the base bind result for this layout id to this type.
    return (ItemTribeBatchRejectCardViewBinding)bind(component, view, R.layout.item_tribe_batch_reject_card_view);
  }
}
