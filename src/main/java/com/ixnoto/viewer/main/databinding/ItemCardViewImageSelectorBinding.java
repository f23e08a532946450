/*
 * Exposes ivCheckMark and ivCover from the image selector item layout as final fields assigned
 * once in the constructor. The inflate overloads end in inflateInternal and the bind overloads in
 * ViewDataBinding.bind, both with item_card_view_image_selector; the overloads without a component
 * argument supply DataBindingUtil's default component.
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
 * Holds the views of R.layout.item_card_view_image_selector that its screen uses.
 */
public abstract class ItemCardViewImageSelectorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCheckMark;

  @NonNull
  public final android.widget.ImageView ivCover;

  /**
   * The two views are taken in the order the subclass numbers them, check mark at slot 1 and cover
   * at slot 2.
   */
  protected ItemCardViewImageSelectorBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivCheckMark,
      final android.widget.ImageView ivCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheckMark = ivCheckMark;
    this.ivCover = ivCover;
  }

  @NonNull
  public static ItemCardViewImageSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The default component is null unless DataBindingUtil.setDefaultComponent has stored one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewImageSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // When attachToRoot is true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemCardViewImageSelectorBinding>inflateInternal(inflater, R.layout.item_card_view_image_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewImageSelectorBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewImageSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent is given, so the tree is returned detached for the caller to attach.
    return ViewDataBinding.<ItemCardViewImageSelectorBinding>inflateInternal(inflater, R.layout.item_card_view_image_selector, null, false, component);
  }

  public static ItemCardViewImageSelectorBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewImageSelectorBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // For a view already inflated from this layout; the base result is cast to this type.
    return (ItemCardViewImageSelectorBinding)bind(component, view, R.layout.item_card_view_image_selector);
  }
}
