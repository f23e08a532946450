/*
 * Binds the preview category row layout, exposing its selection ImageView and title TextView as
 * final fields. The static inflate overloads create the view tree from
 * R.layout.item_graphic_detail_preview_category, and the bind overloads attach to a tree already
 * inflated from it. The overloads without a component argument pass DataBindingUtil's default
 * component to the deprecated overloads, which call the ViewDataBinding helpers.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ItemGraphicDetailPreviewCategoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemSelect;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters run in field-name order, ivItemSelect before tvTitle, and the subclass must pass
   * its views in that order.
   */
  protected ItemGraphicDetailPreviewCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivItemSelect, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemSelect = ivItemSelect;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemGraphicDetailPreviewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the root is added to the given parent, and the method still returns
    // this binding rather than the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGraphicDetailPreviewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGraphicDetailPreviewCategoryBinding>inflateInternal(inflater, R.layout.item_graphic_detail_preview_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGraphicDetailPreviewCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGraphicDetailPreviewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGraphicDetailPreviewCategoryBinding>inflateInternal(inflater, R.layout.item_graphic_detail_preview_category, null, false, component);
  }

  public static ItemGraphicDetailPreviewCategoryBinding bind(@NonNull View view) {
    // Uses the default component. The deprecated two-argument form then lets the layout id select
    // the concrete class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGraphicDetailPreviewCategoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemGraphicDetailPreviewCategoryBinding)bind(component, view, R.layout.item_graphic_detail_preview_category);
  }
}
