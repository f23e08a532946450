/*
 * Holds public references to six views of item_card_view_discover_v3_gallery, one ImageView and
 * five TextViews, set once by a subclass constructor. The static inflate overloads all reach
 * ViewDataBinding.inflateInternal with R.layout.item_card_view_discover_v3_gallery. The bind
 * overloads reach ViewDataBinding.bind with the same id. Any overload without a component uses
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
 * Holds direct references to the views of the item_card_view_discover_v3_gallery layout that carry an id.
 */
public abstract class ItemCardViewDiscoverV3GalleryBinding extends ViewDataBinding {
  /**
   * The fields follow the order of the constructor parameters, which a subclass must match.
   */
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvDot1;

  @NonNull
  public final android.widget.TextView tvNickname;

  @NonNull
  public final android.widget.TextView tvOperation;

  @NonNull
  public final android.widget.TextView tvPhotoCount;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * A subclass supplies the component, the root and the observed-field count for ViewDataBinding,
   * followed by the six views.
   */
  protected ItemCardViewDiscoverV3GalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCover,
      android.widget.TextView tvDot1,
      android.widget.TextView tvNickname,
      android.widget.TextView tvOperation,
      android.widget.TextView tvPhotoCount,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvDot1 = tvDot1;
    this.tvNickname = tvNickname;
    this.tvOperation = tvOperation;
    this.tvPhotoCount = tvPhotoCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCardViewDiscoverV3GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and calls the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverV3GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the gallery layout under root; when attachToRoot is false, the tree is returned
    // without being added.
    return ViewDataBinding.<ItemCardViewDiscoverV3GalleryBinding>inflateInternal(inflater, R.layout.item_card_view_discover_v3_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewDiscoverV3GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the two-argument overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverV3GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false yields a detached tree.
    return ViewDataBinding.<ItemCardViewDiscoverV3GalleryBinding>inflateInternal(inflater, R.layout.item_card_view_discover_v3_gallery, null, false, component);
  }

  public static ItemCardViewDiscoverV3GalleryBinding bind(@NonNull View view) {
    // Binds an existing view tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewDiscoverV3GalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding class from the layout id, and the result is cast to
    // this type.
    return (ItemCardViewDiscoverV3GalleryBinding)bind(component, view, R.layout.item_card_view_discover_v3_gallery);
  }
}
