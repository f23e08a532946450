/*
 * Offers typed access to nine views of the activity_mark_detail layout: an EditText, two
 * ImageViews, a LinearLayout, a Toolbar and four TextViews. It also provides static methods that
 * inflate or bind that layout. All factory overloads end at ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_mark_detail, and the concrete subclass then supplies
 * the views through the protected constructor. Overloads without a component take
 * DataBindingUtil.getDefaultComponent.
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
 * Holds the views of R.layout.activity_mark_detail that its screen uses.
 */
public abstract class ActivityMarkDetailBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etMarkDescription;

  @NonNull
  public final android.widget.ImageView ivAddCover;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.LinearLayout llSelectCategory;

  @NonNull
  public final androidx.appcompat.widget.Toolbar topToolbar;

  @NonNull
  public final android.widget.TextView tvMarkPhoto;

  @NonNull
  public final android.widget.TextView tvPrize;

  @NonNull
  public final android.widget.TextView tvSelectCategory;

  @NonNull
  public final android.widget.TextView tvWechatPay;

  /**
   * The two ImageViews and the four TextViews share types, so a swapped argument compiles but
   * wires a field to the wrong view. Subclasses must follow this parameter order.
   */
  protected ActivityMarkDetailBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.EditText etMarkDescription,
      final android.widget.ImageView ivAddCover,
      final android.widget.ImageView ivCover,
      final android.widget.LinearLayout llSelectCategory,
      final androidx.appcompat.widget.Toolbar topToolbar,
      final android.widget.TextView tvMarkPhoto,
      final android.widget.TextView tvPrize,
      final android.widget.TextView tvSelectCategory,
      final android.widget.TextView tvWechatPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etMarkDescription = etMarkDescription;
    this.ivAddCover = ivAddCover;
    this.ivCover = ivCover;
    this.llSelectCategory = llSelectCategory;
    this.topToolbar = topToolbar;
    this.tvMarkPhoto = tvMarkPhoto;
    this.tvPrize = tvPrize;
    this.tvSelectCategory = tvSelectCategory;
    this.tvWechatPay = tvWechatPay;
  }

  @NonNull
  public static ActivityMarkDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // When attachToRoot is true, the tree is inserted into root. When it is false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMarkDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // component may be null. It is passed unchanged to the base inflation together with the layout
    // id.
    return ViewDataBinding.<ActivityMarkDetailBinding>inflateInternal(inflater, R.layout.activity_mark_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMarkDetailBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMarkDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Uses a null parent, so the returned root is not attached anywhere.
    return ViewDataBinding.<ActivityMarkDetailBinding>inflateInternal(inflater, R.layout.activity_mark_detail, null, false, component);
  }

  /**
   * view should be the root of activity_mark_detail, because the layout id decides which binding
   * class is built.
   */
  public static ActivityMarkDetailBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMarkDetailBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast holds because that layout id maps to a subclass of this type.
    return (ActivityMarkDetailBinding)bind(component, view, R.layout.activity_mark_detail);
  }
}
