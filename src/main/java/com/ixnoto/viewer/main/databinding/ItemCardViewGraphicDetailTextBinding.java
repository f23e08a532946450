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
 * Holds direct references to the views of the item_card_view_graphic_detail_text layout that carry an id.
 */
public abstract class ItemCardViewGraphicDetailTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvText;


  protected ItemCardViewGraphicDetailTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemCardViewGraphicDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewGraphicDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewGraphicDetailTextBinding>inflateInternal(inflater, R.layout.item_card_view_graphic_detail_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewGraphicDetailTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewGraphicDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewGraphicDetailTextBinding>inflateInternal(inflater, R.layout.item_card_view_graphic_detail_text, null, false, component);
  }

  public static ItemCardViewGraphicDetailTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewGraphicDetailTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCardViewGraphicDetailTextBinding)bind(component, view, R.layout.item_card_view_graphic_detail_text);
  }
}
