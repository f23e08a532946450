/*
 * Offers static factories for the feed_appbar_layout binding, which exposes no view fields. The
 * plain inflate and bind overloads pass the default binding component to a deprecated overload
 * that takes it as Object. Those overloads reach the data binding library with this layout's id,
 * and the library returns the concrete binding, cast here to this type.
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
 * Views of the feed_appbar_layout layout.
 */
public abstract class FeedAppbarLayoutBinding extends ViewDataBinding {
  /**
   * The field count is how many observable fields the binding watches; the concrete subclass
   * passes 0.
   */
  protected FeedAppbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FeedAppbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FeedAppbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FeedAppbarLayoutBinding>inflateInternal(inflater, R.layout.feed_appbar_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FeedAppbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FeedAppbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without container layout
    // parameters.
    return ViewDataBinding.<FeedAppbarLayoutBinding>inflateInternal(inflater, R.layout.feed_appbar_layout, null, false, component);
  }

  public static FeedAppbarLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FeedAppbarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a feed_appbar_layout inflation for this cast to hold.
    return (FeedAppbarLayoutBinding)bind(component, view, R.layout.feed_appbar_layout);
  }
}
