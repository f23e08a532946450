/*
 * Gives typed access to the six id-bearing views of item_card_view_profile_v3_video: two
 * ImageViews, two LinearLayouts, a RelativeLayout and a TextView. The constructor stores them
 * once. The inflate overloads differ only in whether a parent and an attach choice are given, and
 * both bind overloads resolve through the layout id. Each overload defaults to DataBindingUtil's
 * registered component.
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
 * Holds direct references to the views of the item_card_view_profile_v3_video layout that carry an id.
 */
public abstract class ItemCardViewProfileV3VideoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivMoveDown;

  @NonNull
  public final android.widget.ImageView ivMoveUp;

  @NonNull
  public final android.widget.LinearLayout llEmptyView;

  @NonNull
  public final android.widget.LinearLayout llRoot;

  @NonNull
  public final android.widget.RelativeLayout rlOrder;

  @NonNull
  public final android.widget.TextView tvAll;


  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the shown subclass
   * passes 0.
   */
  protected ItemCardViewProfileV3VideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivMoveDown,
      android.widget.ImageView ivMoveUp,
      android.widget.LinearLayout llEmptyView,
      android.widget.LinearLayout llRoot,
      android.widget.RelativeLayout rlOrder,
      android.widget.TextView tvAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMoveDown = ivMoveDown;
    this.ivMoveUp = ivMoveUp;
    this.llEmptyView = llEmptyView;
    this.llRoot = llRoot;
    this.rlOrder = rlOrder;
    this.tvAll = tvAll;
  }

  @NonNull
  public static ItemCardViewProfileV3VideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileV3VideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; the returned object is the concrete subclass the
    // data binding mapper pairs with that layout.
    return ViewDataBinding.<ItemCardViewProfileV3VideoBinding>inflateInternal(inflater, R.layout.item_card_view_profile_v3_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewProfileV3VideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileV3VideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the caller must add the returned root to a parent itself.
    return ViewDataBinding.<ItemCardViewProfileV3VideoBinding>inflateInternal(inflater, R.layout.item_card_view_profile_v3_video, null, false, component);
  }

  /**
   * Convenience form for an already-inflated view, using the default component.
   */
  public static ItemCardViewProfileV3VideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewProfileV3VideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of item_card_view_profile_v3_video.
    return (ItemCardViewProfileV3VideoBinding)bind(component, view, R.layout.item_card_view_profile_v3_video);
  }
}
