/*
 * Exposes the views of item_card_view_profile_v3_gallery, an ImageView, a RelativeLayout and two
 * TextViews, as final fields set once by the constructor. Every static factory funnels into
 * ViewDataBinding.inflateInternal or bind with the layout id. When the caller passes no component,
 * DataBindingUtil's default component is used. The concrete subclass supplies the views after
 * mapping the inflated tree.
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
 * Holds direct references to the views of the item_card_view_profile_v3_gallery layout that carry an id.
 */
public abstract class ItemCardViewProfileV3GalleryBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover1;

  @NonNull
  public final android.widget.RelativeLayout rlGallery1;

  @NonNull
  public final android.widget.TextView tvPhotoCount1;

  @NonNull
  public final android.widget.TextView tvTitle1;


  /**
   * Only subclasses construct this; each view argument must already be the instance from the
   * inflated tree, since the fields never change afterwards.
   */
  protected ItemCardViewProfileV3GalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCover1,
      android.widget.RelativeLayout rlGallery1,
      android.widget.TextView tvPhotoCount1,
      android.widget.TextView tvTitle1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover1 = ivCover1;
    this.rlGallery1 = rlGallery1;
    this.tvPhotoCount1 = tvPhotoCount1;
    this.tvTitle1 = tvTitle1;
  }

  @NonNull
  public static ItemCardViewProfileV3GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever default component is registered, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileV3GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemCardViewProfileV3GalleryBinding>inflateInternal(inflater, R.layout.item_card_view_profile_v3_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewProfileV3GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileV3GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach leave the returned root detached and without parent-supplied
    // layout parameters.
    return ViewDataBinding.<ItemCardViewProfileV3GalleryBinding>inflateInternal(inflater, R.layout.item_card_view_profile_v3_gallery, null, false, component);
  }

  public static ItemCardViewProfileV3GalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewProfileV3GalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of this layout; the lookup is keyed by the layout id.
    return (ItemCardViewProfileV3GalleryBinding)bind(component, view, R.layout.item_card_view_profile_v3_gallery);
  }
}
