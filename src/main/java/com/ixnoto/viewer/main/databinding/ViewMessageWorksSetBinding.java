/*
 * Holds typed references to the two image views and the container of view_message_works_set. The
 * inflate overloads meet in inflateInternal and the bind overloads meet in the base bind, each
 * with this layout id. Overloads that take no component pass DataBindingUtil's default one.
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
 * Views of the view_message_works_set layout.
 */
public abstract class ViewMessageWorksSetBinding extends ViewDataBinding {
  /**
   * ivSetPhoto1 and ivSetPhoto2 come from mapping slots 1 and 2, in that order.
   */
  @NonNull
  public final android.widget.ImageView ivSetPhoto1;

  @NonNull
  public final android.widget.ImageView ivSetPhoto2;

  /**
   * Root of the layout, from mapping slot 0.
   */
  @NonNull
  public final android.widget.RelativeLayout rlSet;

  /**
   * Only subclasses call this, with views already found in the tree; the set Impl passes 0
   * observed fields.
   */
  protected ViewMessageWorksSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivSetPhoto1,
      android.widget.ImageView ivSetPhoto2,
      android.widget.RelativeLayout rlSet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSetPhoto1 = ivSetPhoto1;
    this.ivSetPhoto2 = ivSetPhoto2;
    this.rlSet = rlSet;
  }

  @NonNull
  public static ViewMessageWorksSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding of the newly inflated root; with attachToRoot false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ViewMessageWorksSetBinding>inflateInternal(inflater, R.layout.view_message_works_set, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageWorksSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view to a container itself.
    return ViewDataBinding.<ViewMessageWorksSetBinding>inflateInternal(inflater, R.layout.view_message_works_set, null, false, component);
  }

  public static ViewMessageWorksSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewMessageWorksSetBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated view_message_works_set layout; the layout id selects
    // which binding the mapper builds.
    return (ViewMessageWorksSetBinding)bind(component, view, R.layout.view_message_works_set);
  }
}
