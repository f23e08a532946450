/*
 * Exposes six views of the item_tribe_gallery_card_view layout: custom AvatarImageView and
 * CoverImageView classes, an ImageView and three TextViews. The static inflate methods build the
 * tree through ViewDataBinding.inflateInternal and the bind methods wrap an existing tree through
 * ViewDataBinding.bind, both with this layout id, so the library supplies the concrete binding.
 * ItemTribeGalleryCardViewBindingImpl fills slots 1 to 6 from the mapped tree and passes them to
 * the protected constructor in that order.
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
 * Holds direct references to the views of the item_tribe_gallery_card_view layout that carry an id.
 */
public abstract class ItemTribeGalleryCardViewBinding extends ViewDataBinding {
  /**
   * Slot 1 of the mapped array, typed as the custom AvatarImageView, so the layout must declare
   * that class for the cast to pass.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  /**
   * Slot 2, typed as the custom CoverImageView; ivLock follows in slot 3.
   */
  @NonNull
  public final com.velsavik.core.app.ui.CoverImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivLock;

  /**
   * Slots 4 to 6 hold tvExtra, tvPhotoCount and tvTitle in that order.
   */
  @NonNull
  public final android.widget.TextView tvExtra;

  @NonNull
  public final android.widget.TextView tvPhotoCount;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * The order must match the Impl's casts; the three TextViews sit together, so reordering them
   * compiles but swaps which view each field holds.
   */
  protected ItemTribeGalleryCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      com.velsavik.core.app.ui.CoverImageView ivCover,
      android.widget.ImageView ivLock,
      android.widget.TextView tvExtra,
      android.widget.TextView tvPhotoCount,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.ivLock = ivLock;
    this.tvExtra = tvExtra;
    this.tvPhotoCount = tvPhotoCount;
    this.tvTitle = tvTitle;
  }

  /**
   * attachToRoot true adds the card to root at once; false with a non-null root only borrows its
   * LayoutParams.
   */
  @NonNull
  public static ItemTribeGalleryCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemTribeGalleryCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The binding and the tree it wraps are created in one step.
    return ViewDataBinding.<ItemTribeGalleryCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_gallery_card_view, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the top view gets no LayoutParams from the layout and the caller sets
   * them.
   */
  @NonNull
  public static ItemTribeGalleryCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemTribeGalleryCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTribeGalleryCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_gallery_card_view, null, false, component);
  }

  /**
   * Accepts only the top view of a tree inflated from this layout, because the layout id chooses
   * the binding.
   */
  public static ItemTribeGalleryCardViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemTribeGalleryCardViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the binding made for this layout id being a subclass of this type.
    return (ItemTribeGalleryCardViewBinding)bind(component, view, R.layout.item_tribe_gallery_card_view);
  }
}
