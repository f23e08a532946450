/*
 * Gives callers the two image views of the group photo item layout, aigcImageView and ivImage, as
 * final fields filled once by the constructor. Every inflate overload reaches inflateInternal with
 * item_card_view_group_photo_detail_image, and every bind overload reaches ViewDataBinding.bind
 * with that id; the short forms only supply DataBindingUtil's default component.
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
 * Holds direct references to the views of the item_card_view_group_photo_detail_image layout that carry an id.
 */
public abstract class ItemCardViewGroupPhotoDetailImageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView aigcImageView;

  @NonNull
  public final android.widget.ImageView ivImage;


  /**
   * _localFieldCount is the number of observed fields; the subclass passes 0.
   */
  protected ItemCardViewGroupPhotoDetailImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView aigcImageView,
      android.widget.ImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aigcImageView = aigcImageView;
    this.ivImage = ivImage;
  }

  @NonNull
  public static ItemCardViewGroupPhotoDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument overload, so both share one inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewGroupPhotoDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<ItemCardViewGroupPhotoDetailImageBinding>inflateInternal(inflater, R.layout.item_card_view_group_photo_detail_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewGroupPhotoDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewGroupPhotoDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached; the caller must add the returned root to a
    // container.
    return ViewDataBinding.<ItemCardViewGroupPhotoDetailImageBinding>inflateInternal(inflater, R.layout.item_card_view_group_photo_detail_image, null, false, component);
  }

  public static ItemCardViewGroupPhotoDetailImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewGroupPhotoDetailImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated tree of this layout instead of inflating a new one.
    return (ItemCardViewGroupPhotoDetailImageBinding)bind(component, view, R.layout.item_card_view_group_photo_detail_image);
  }
}
