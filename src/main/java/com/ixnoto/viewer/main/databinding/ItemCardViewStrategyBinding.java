/*
 * Gives typed access to the strategy card's more icon, rounded picture, date and title views, and
 * offers static factories for it. Every inflate overload ends in inflateInternal with
 * R.layout.item_card_view_strategy, and each bind overload ends in the inherited bind with the
 * same id. The concrete subclass produced there maps and casts the four views and hands them to
 * the protected constructor. Overloads without a component argument use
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
 * Holds direct references to the views of the item_card_view_strategy layout that carry an id.
 */
public abstract class ItemCardViewStrategyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivStrategyMore;

  /**
   * Typed as RoundedImageView, so the layout's riv_strategy_pic view must be that class or a
   * subclass, or the cast in the concrete constructor fails.
   */
  @NonNull
  public final com.itheima.roundedimageview.RoundedImageView rivStrategyPic;

  @NonNull
  public final android.widget.TextView tvStrategyDate;

  @NonNull
  public final android.widget.TextView tvStrategyTitle;


  /**
   * Only stores the views; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemCardViewStrategyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivStrategyMore,
      com.itheima.roundedimageview.RoundedImageView rivStrategyPic,
      android.widget.TextView tvStrategyDate,
      android.widget.TextView tvStrategyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivStrategyMore = ivStrategyMore;
    this.rivStrategyPic = rivStrategyPic;
    this.tvStrategyDate = tvStrategyDate;
    this.tvStrategyTitle = tvStrategyTitle;
  }

  @NonNull
  public static ItemCardViewStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewStrategyBinding>inflateInternal(inflater, R.layout.item_card_view_strategy, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root stays detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<ItemCardViewStrategyBinding>inflateInternal(inflater, R.layout.item_card_view_strategy, null, false, component);
  }

  public static ItemCardViewStrategyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewStrategyBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses an existing view tree of this layout; the cast relies on the binding created for the
    // layout id being this type.
    return (ItemCardViewStrategyBinding)bind(component, view, R.layout.item_card_view_strategy);
  }
}
