/*
 * Typed holder for the two LinearLayouts of the works photo layout, with static factories that
 * create it or attach it to an existing view. Each overload without a component adds the library's
 * default component and delegates. The deprecated overloads pass this layout's id to
 * inflateInternal, which inflates the layout and returns the binding the library maps to it. The
 * bind methods work the other way round, wrapping a root view that was already inflated from this
 * layout.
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
 * Holds direct references to the views of the v3_view_profile_v3_works_photo_new layout that carry an id.
 */
public abstract class V3ViewProfileV3WorksPhotoNewBinding extends ViewDataBinding {
  /**
   * Set once in the constructor; the subclass passes the view found under R.id.ll_empty_view.
   */
  @NonNull
  public final android.widget.LinearLayout llEmptyView;

  /**
   * Set once in the constructor; the subclass passes the view found under R.id.ll_root.
   */
  @NonNull
  public final android.widget.LinearLayout llRoot;


  /**
   * Protected, so only a subclass can create it, passing the views it found in slot order.
   * _localFieldCount is the number of observed fields, and the subclass passes 0.
   */
  protected V3ViewProfileV3WorksPhotoNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llEmptyView,
      android.widget.LinearLayout llRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyView = llEmptyView;
    this.llRoot = llRoot;
  }

  @NonNull
  public static V3ViewProfileV3WorksPhotoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds whatever default component DataBindingUtil currently holds, then uses the four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static V3ViewProfileV3WorksPhotoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V3ViewProfileV3WorksPhotoNewBinding>inflateInternal(inflater, R.layout.v3_view_profile_v3_works_photo_new, root, attachToRoot, component);
  }

  @NonNull
  public static V3ViewProfileV3WorksPhotoNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back detached and the caller must add it to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static V3ViewProfileV3WorksPhotoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's layout_ attributes are not applied
    // against any parent.
    return ViewDataBinding.<V3ViewProfileV3WorksPhotoNewBinding>inflateInternal(inflater, R.layout.v3_view_profile_v3_works_photo_new, null, false, component);
  }

  public static V3ViewProfileV3WorksPhotoNewBinding bind(@NonNull View view) {
    // For a root view already inflated from this layout; passes the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static V3ViewProfileV3WorksPhotoNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for this layout id.
    return (V3ViewProfileV3WorksPhotoNewBinding)bind(component, view, R.layout.v3_view_profile_v3_works_photo_new);
  }
}
