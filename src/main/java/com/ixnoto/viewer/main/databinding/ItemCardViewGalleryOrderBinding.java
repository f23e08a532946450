/*
 * Declares typed handles for the five views with ids in the gallery order item layout, along with
 * static inflate and bind factories. Each inflate path reaches ViewDataBinding.inflateInternal
 * with R.layout.item_card_view_gallery_order. Each bind path reaches ViewDataBinding.bind with the
 * same id. The overloads that take no component fill in DataBindingUtil.getDefaultComponent(). A
 * concrete subclass passes the views through the protected constructor, and each field is set
 * there once.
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
 * Holds direct references to the views of the item_card_view_gallery_order layout that carry an id.
 */
public abstract class ItemCardViewGalleryOrderBinding extends ViewDataBinding {
  /**
   * The five final view fields are filled only in the constructor and keep those references
   * afterwards.
   */
  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivOrder;

  /**
   * Typed as SwitchCompat, so the slot cast in the subclass fails if the layout uses a different
   * switch class.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchCover;

  @NonNull
  public final android.widget.TextView tvVideoCover;


  /**
   * Parameter order must match the subclass's slot order 1 to 5, or views are stored in the wrong
   * fields.
   */
  protected ItemCardViewGalleryOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivClose,
      android.widget.ImageView ivCover,
      android.widget.ImageView ivOrder,
      androidx.appcompat.widget.SwitchCompat switchCover,
      android.widget.TextView tvVideoCover) {
    // The super call comes first, as Java requires, before the final fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.ivOrder = ivOrder;
    this.switchCover = switchCover;
    this.tvVideoCover = tvVideoCover;
  }

  @NonNull
  public static ItemCardViewGalleryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so this gives the same result as the four-argument form called
    // with it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewGalleryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root. False uses root only for layout parameters.
    return ViewDataBinding.<ItemCardViewGalleryOrderBinding>inflateInternal(inflater, R.layout.item_card_view_gallery_order, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewGalleryOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewGalleryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates a detached view without container layout
    // parameters.
    return ViewDataBinding.<ItemCardViewGalleryOrderBinding>inflateInternal(inflater, R.layout.item_card_view_gallery_order, null, false, component);
  }

  public static ItemCardViewGalleryOrderBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewGalleryOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding to build, and the cast narrows the general result type.
    return (ItemCardViewGalleryOrderBinding)bind(component, view, R.layout.item_card_view_gallery_order);
  }
}
