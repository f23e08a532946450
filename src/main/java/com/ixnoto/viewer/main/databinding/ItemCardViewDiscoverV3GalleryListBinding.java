/*
 * Declares typed fields for the LinearLayout, RecyclerView and TextView of
 * item_card_view_discover_v3_gallery_list, plus static factories for the binding. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with
 * R.layout.item_card_view_discover_v3_gallery_list, and each bind overload in ViewDataBinding.bind
 * with that id. Overloads without a component pass DataBindingUtil.getDefaultComponent(). The
 * constructor forwards its first three arguments to ViewDataBinding and keeps the views.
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
 * Holds direct references to the views of the item_card_view_discover_v3_gallery_list layout that carry an id.
 */
public abstract class ItemCardViewDiscoverV3GalleryListBinding extends ViewDataBinding {
  /**
   * All three fields are final and assigned once in the constructor.
   */
  @NonNull
  public final android.widget.LinearLayout llEmpty;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvAll;


  /**
   * The view parameters arrive in the same order as the fields, and a subclass must pass them that
   * way.
   */
  protected ItemCardViewDiscoverV3GalleryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llEmpty,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView tvAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmpty = llEmpty;
    this.recyclerView = recyclerView;
    this.tvAll = tvAll;
  }

  @NonNull
  public static ItemCardViewDiscoverV3GalleryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverV3GalleryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding that inflateInternal builds for this layout id; attachToRoot controls
    // whether root gets the view.
    return ViewDataBinding.<ItemCardViewDiscoverV3GalleryListBinding>inflateInternal(inflater, R.layout.item_card_view_discover_v3_gallery_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewDiscoverV3GalleryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverV3GalleryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and attachToRoot false.
    return ViewDataBinding.<ItemCardViewDiscoverV3GalleryListBinding>inflateInternal(inflater, R.layout.item_card_view_discover_v3_gallery_list, null, false, component);
  }

  public static ItemCardViewDiscoverV3GalleryListBinding bind(@NonNull View view) {
    // Binds an already inflated view tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewDiscoverV3GalleryListBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding returned for this layout id.
    return (ItemCardViewDiscoverV3GalleryListBinding)bind(component, view, R.layout.item_card_view_discover_v3_gallery_list);
  }
}
