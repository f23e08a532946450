/*
 * Wraps the view_message_works_graphic layout and exposes two views: the ImageView ivGraphic and
 * the LinearLayout llGraphic. Inflate overloads end in ViewDataBinding.inflateInternal and bind
 * overloads in ViewDataBinding.bind, both keyed by R.layout.view_message_works_graphic. Overloads
 * that omit the component add DataBindingUtil.getDefaultComponent() and delegate.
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
 * Views of the view_message_works_graphic layout.
 */
public abstract class ViewMessageWorksGraphicBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivGraphic;

  @NonNull
  public final android.widget.LinearLayout llGraphic;

  /**
   * Stores the two views the subclass located, once the base class holds the component, root and
   * observed-field count.
   */
  protected ViewMessageWorksGraphicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivGraphic,
      android.widget.LinearLayout llGraphic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGraphic = ivGraphic;
    this.llGraphic = llGraphic;
  }

  @NonNull
  public static ViewMessageWorksGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewMessageWorksGraphicBinding>inflateInternal(inflater, R.layout.view_message_works_graphic, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageWorksGraphicBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, giving a root with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller adds the root to a hierarchy itself.
    return ViewDataBinding.<ViewMessageWorksGraphicBinding>inflateInternal(inflater, R.layout.view_message_works_graphic, null, false, component);
  }

  public static ViewMessageWorksGraphicBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewMessageWorksGraphicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from view_message_works_graphic.
    return (ViewMessageWorksGraphicBinding)bind(component, view, R.layout.view_message_works_graphic);
  }
}
