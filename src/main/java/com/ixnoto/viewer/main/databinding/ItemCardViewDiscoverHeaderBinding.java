/*
 * Declares typed view references for item_card_view_discover_header and the static factories that
 * produce them. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.item_card_view_discover_header, and both bind overloads end in ViewDataBinding.bind
 * with that same id. The object returned is the binding created for that layout. Overloads without
 * a component argument supply DataBindingUtil.getDefaultComponent().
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
 * Holds direct references to the views of the item_card_view_discover_header layout that carry an id.
 */
public abstract class ItemCardViewDiscoverHeaderBinding extends ViewDataBinding {
  /**
   * Each view field is public and final and is set once in the constructor, so callers read the
   * views directly.
   */
  @NonNull
  public final android.widget.ImageView ivGraphic;

  @NonNull
  public final android.widget.ImageView ivNearUser;

  @NonNull
  public final android.widget.ImageView ivTribe;

  @NonNull
  public final android.widget.TextView tvGraphic;

  @NonNull
  public final android.widget.TextView tvNearUser;

  @NonNull
  public final android.widget.TextView tvTribe;


  /**
   * Reached only through a subclass's super call, which must pass the views in parameter order.
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected ItemCardViewDiscoverHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivGraphic,
      android.widget.ImageView ivNearUser,
      android.widget.ImageView ivTribe,
      android.widget.TextView tvGraphic,
      android.widget.TextView tvNearUser,
      android.widget.TextView tvTribe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGraphic = ivGraphic;
    this.ivNearUser = ivNearUser;
    this.ivTribe = ivTribe;
    this.tvGraphic = tvGraphic;
    this.tvNearUser = tvNearUser;
    this.tvTribe = tvTribe;
  }

  @NonNull
  public static ItemCardViewDiscoverHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so this path and the explicit one share the same
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root, and root may be null.
    return ViewDataBinding.<ItemCardViewDiscoverHeaderBinding>inflateInternal(inflater, R.layout.item_card_view_discover_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewDiscoverHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the view comes back detached.
    return ViewDataBinding.<ItemCardViewDiscoverHeaderBinding>inflateInternal(inflater, R.layout.item_card_view_discover_header, null, false, component);
  }

  public static ItemCardViewDiscoverHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewDiscoverHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view tree already inflated from this layout and chooses the binding by layout id.
    return (ItemCardViewDiscoverHeaderBinding)bind(component, view, R.layout.item_card_view_discover_header);
  }
}
