/*
 * Gives the activity_photo_browse screen typed, final references to its two id-carrying views, a
 * BaseAnimCloseViewPager and an AppCompat Toolbar, along with the static entry points that create
 * them. Inflate overloads build a new tree from R.layout.activity_photo_browse, while bind wraps a
 * tree that already exists. The short overloads add DataBindingUtil.getDefaultComponent() and
 * defer to the deprecated Object-typed ones, which hand the work to the base class.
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
 * Holds direct references to the views of the activity_photo_browse layout that carry an id.
 */
public abstract class ActivityPhotoBrowseBinding extends ViewDataBinding {
  @NonNull
  public final com.velsavik.core.app.ui.viewpager.BaseAnimCloseViewPager scaleViewPager;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;


  /**
   * Stores the two views in the order the subclass reads them from its bindings array;
   * _localFieldCount is forwarded unchanged.
   */
  protected ActivityPhotoBrowseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.viewpager.BaseAnimCloseViewPager scaleViewPager,
      androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scaleViewPager = scaleViewPager;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityPhotoBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; the new tree is added to root only when root is given and attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityPhotoBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPhotoBrowseBinding>inflateInternal(inflater, R.layout.activity_photo_browse, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhotoBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityPhotoBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the inflated tree comes back without a parent, for the caller to
    // place.
    return ViewDataBinding.<ActivityPhotoBrowseBinding>inflateInternal(inflater, R.layout.activity_photo_browse, null, false, component);
  }

  public static ActivityPhotoBrowseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityPhotoBrowseBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from this layout; the base class result is cast to this type.
    return (ActivityPhotoBrowseBinding)bind(component, view, R.layout.activity_photo_browse);
  }
}
