/*
 * Exposes the six views of the share goods card layout that carry an id as final fields: a cover
 * image, a QR image, a RelativeLayout content holder and three text views. Static factories either
 * inflate fragment_share_goods_card or attach to an existing view from it. The overloads that take
 * no component supply DataBindingUtil's default component and forward to the deprecated forms,
 * which call ViewDataBinding and return the concrete subclass built there.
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
 * Holds direct references to the views of the fragment_share_goods_card layout that carry an id.
 */
public abstract class FragmentShareGoodsCardBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivQrcode;

  @NonNull
  public final android.widget.RelativeLayout rlProfileCardContent;

  @NonNull
  public final android.widget.TextView tvPrice;

  @NonNull
  public final android.widget.TextView tvPriceOrigin;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * Takes the views already found and cast by the subclass and stores them in final fields, in
   * parameter order; _localFieldCount is passed to ViewDataBinding as is.
   */
  protected FragmentShareGoodsCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCover,
      android.widget.ImageView ivQrcode,
      android.widget.RelativeLayout rlProfileCardContent,
      android.widget.TextView tvPrice,
      android.widget.TextView tvPriceOrigin,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.ivQrcode = ivQrcode;
    this.rlProfileCardContent = rlProfileCardContent;
    this.tvPrice = tvPrice;
    this.tvPriceOrigin = tvPriceOrigin;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentShareGoodsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so that both inflate routes end in the same deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareGoodsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the goods card layout with root as the intended parent, attaches it
    // only if attachToRoot is true, and returns its binding.
    return ViewDataBinding.<FragmentShareGoodsCardBinding>inflateInternal(inflater, R.layout.fragment_share_goods_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareGoodsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareGoodsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attaching, so the layout parameters of the root element are not
    // applied and the caller places the view.
    return ViewDataBinding.<FragmentShareGoodsCardBinding>inflateInternal(inflater, R.layout.fragment_share_goods_card, null, false, component);
  }

  public static FragmentShareGoodsCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentShareGoodsCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view built from fragment_share_goods_card; any other layout cannot
    // produce this binding type.
    return (FragmentShareGoodsCardBinding)bind(component, view, R.layout.fragment_share_goods_card);
  }
}
