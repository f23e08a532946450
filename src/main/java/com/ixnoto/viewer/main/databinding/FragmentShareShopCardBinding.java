/*
 * Holds the two views of the share shop card layout, a cover ImageView and a RelativeLayout, as
 * final fields. It offers static inflate and bind methods for that layout. Every inflate variant
 * ends in ViewDataBinding.inflateInternal with fragment_share_shop_card, and the shorter overloads
 * add the default component.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class FragmentShareShopCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RelativeLayout rlContent;

  /**
   * Stores each view once; the fields are final, and this constructor does no null check.
   */
  protected FragmentShareShopCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCover, RelativeLayout rlContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.rlContent = rlContent;
  }

  @NonNull
  public static FragmentShareShopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated card to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentShareShopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShareShopCardBinding>inflateInternal(inflater, R.layout.fragment_share_shop_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareShopCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentShareShopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentShareShopCardBinding>inflateInternal(inflater, R.layout.fragment_share_shop_card, null, false, component);
  }

  public static FragmentShareShopCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareShopCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from fragment_share_shop_card.
    return (FragmentShareShopCardBinding)bind(component, view, R.layout.fragment_share_shop_card);
  }
}
