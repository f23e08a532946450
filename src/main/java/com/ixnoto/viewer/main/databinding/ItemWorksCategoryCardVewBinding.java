/*
 * Gives typed access to the item_works_category_card_vew layout: one ImageView and one TextView,
 * each found by its id. It also offers static factories that either inflate the layout or attach
 * to a view already inflated from it. Every factory ends in the ViewDataBinding base, which maps
 * the view tree and supplies the concrete subclass, so callers hold only this abstract type.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent().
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
 * Holds the views of R.layout.item_works_category_card_vew that the works category list uses.
 */
public abstract class ItemWorksCategoryCardVewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivItemSelect;

  @NonNull
  public final android.widget.TextView tvCreate;

  /**
   * The subclass looks up both views and passes them in, and this constructor only stores them.
   * The layout must therefore contain views with these ids and of these classes.
   */
  protected ItemWorksCategoryCardVewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivItemSelect,
      final android.widget.TextView tvCreate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemSelect = ivItemSelect;
    this.tvCreate = tvCreate;
  }

  @NonNull
  public static ItemWorksCategoryCardVewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout params, as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWorksCategoryCardVewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The layout id is fixed here, so every inflate path for this type builds the same tree.
    return ViewDataBinding.<ItemWorksCategoryCardVewBinding>inflateInternal(inflater, R.layout.item_works_category_card_vew, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWorksCategoryCardVewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWorksCategoryCardVewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Passes a null parent and false, so the new root gets no layout params until some caller adds
    // it to a parent.
    return ViewDataBinding.<ItemWorksCategoryCardVewBinding>inflateInternal(inflater, R.layout.item_works_category_card_vew, null, false, component);
  }

  public static ItemWorksCategoryCardVewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWorksCategoryCardVewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The view must be the root of this layout. The base result is cast to this type, so a view
    // from another layout cannot yield this binding.
    return (ItemWorksCategoryCardVewBinding)bind(component, view, R.layout.item_works_category_card_vew);
  }
}
