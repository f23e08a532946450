/*
 * Exposes five views of fragment_works_properties as final fields: two selection ImageViews, two
 * RelativeLayout rows and the Toolbar. Static factories either inflate that layout or bind a view
 * already inflated from it. Each overload without a component forwards DataBindingUtil's default
 * component to a deprecated overload. That overload calls inflateInternal or ViewDataBinding.bind
 * with R.layout.fragment_works_properties.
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
 * Holds the views of R.layout.fragment_works_properties that its screen uses.
 */
public abstract class FragmentWorksPropertiesBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivItemSelectPrivate;

  @NonNull
  public final android.widget.ImageView ivItemSelectPublic;

  @NonNull
  public final android.widget.RelativeLayout rlPrivate;

  @NonNull
  public final android.widget.RelativeLayout rlPublic;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Called by a concrete subclass with views it has already looked up; the final fields keep these
   * references for the binding's whole life.
   */
  protected FragmentWorksPropertiesBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivItemSelectPrivate,
      final android.widget.ImageView ivItemSelectPublic,
      final android.widget.RelativeLayout rlPrivate,
      final android.widget.RelativeLayout rlPublic,
      final androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemSelectPrivate = ivItemSelectPrivate;
    this.ivItemSelectPublic = ivItemSelectPublic;
    this.rlPrivate = rlPrivate;
    this.rlPublic = rlPublic;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentWorksPropertiesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorksPropertiesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot false, root only supplies layout params, and the caller must add the
    // returned root view to a parent.
    return ViewDataBinding.<FragmentWorksPropertiesBinding>inflateInternal(inflater, R.layout.fragment_works_properties, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorksPropertiesBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorksPropertiesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent, so layout params on the layout's root element are not applied until
    // the view is added to one.
    return ViewDataBinding.<FragmentWorksPropertiesBinding>inflateInternal(inflater, R.layout.fragment_works_properties, null, false, component);
  }

  public static FragmentWorksPropertiesBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWorksPropertiesBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast assumes the view was inflated from fragment_works_properties.
    return (FragmentWorksPropertiesBinding)bind(component, view, R.layout.fragment_works_properties);
  }
}
