/*
 * Wraps the view_message_card_view_graphic_large layout, exposing its single ImageView as
 * ivGraphic. Static inflate overloads go through ViewDataBinding.inflateInternal and bind
 * overloads through ViewDataBinding.bind, each keyed by
 * R.layout.view_message_card_view_graphic_large. The shorter overloads add
 * DataBindingUtil.getDefaultComponent() and then delegate to the longer ones.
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
 * Views of the view_message_card_view_graphic_large layout.
 */
public abstract class ViewMessageCardViewGraphicLargeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivGraphic;

  /**
   * Receives the ImageView the subclass located and stores it after the base class has been set
   * up.
   */
  protected ViewMessageCardViewGraphicLargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivGraphic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGraphic = ivGraphic;
  }

  @NonNull
  public static ViewMessageCardViewGraphicLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; with attachToRoot true the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageCardViewGraphicLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewMessageCardViewGraphicLargeBinding>inflateInternal(inflater, R.layout.view_message_card_view_graphic_large, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageCardViewGraphicLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, so the result is a root with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageCardViewGraphicLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the returned root detached for the caller to
    // place.
    return ViewDataBinding.<ViewMessageCardViewGraphicLargeBinding>inflateInternal(inflater, R.layout.view_message_card_view_graphic_large, null, false, component);
  }

  public static ViewMessageCardViewGraphicLargeBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewMessageCardViewGraphicLargeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from view_message_card_view_graphic_large.
    return (ViewMessageCardViewGraphicLargeBinding)bind(component, view, R.layout.view_message_card_view_graphic_large);
  }
}
