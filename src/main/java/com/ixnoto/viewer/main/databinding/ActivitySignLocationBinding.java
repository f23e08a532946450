/*
 * Gives typed, non-null references to the views of the sign-location layout: a toolbar, a search
 * image, two text views, a divider, a container and a view pager. A subclass maps the inflated
 * tree and passes these views to the protected constructor. The static inflate and bind overloads
 * create or attach a binding for R.layout.activity_sign_location, with DataBindingUtil's default
 * component unless the caller gives one.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.NoSwipeViewPager;

public abstract class ActivitySignLocationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView searchImageView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvChinaAbroad;

  @NonNull
  public final TextView tvShootingPlace;

  @NonNull
  public final NoSwipeViewPager viewPager;

  /**
   * Parameters are positional and the subclass passes them in this order; the views are stored
   * once and never reassigned.
   */
  protected ActivitySignLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, View lineView, ImageView searchImageView, Toolbar toolbar,
      TextView tvChinaAbroad, TextView tvShootingPlace, NoSwipeViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.lineView = lineView;
    this.searchImageView = searchImageView;
    this.toolbar = toolbar;
    this.tvChinaAbroad = tvChinaAbroad;
    this.tvShootingPlace = tvShootingPlace;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivitySignLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding data binding creates for it; root and
    // attachToRoot behave as in LayoutInflater.
    return ViewDataBinding.<ActivitySignLocationBinding>inflateInternal(inflater, R.layout.activity_sign_location, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySignLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's XML layout params are not applied here.
    return ViewDataBinding.<ActivitySignLocationBinding>inflateInternal(inflater, R.layout.activity_sign_location, null, false, component);
  }

  public static ActivitySignLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySignLocationBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_sign_location for this cast to
    // hold.
    return (ActivitySignLocationBinding)bind(component, view, R.layout.activity_sign_location);
  }
}
