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
 * Holds direct references to the views of the v3_view_profile_v3_works_gallery layout that carry an id.
 */
public abstract class V3ViewProfileV3WorksGalleryBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;


  protected V3ViewProfileV3WorksGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static V3ViewProfileV3WorksGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static V3ViewProfileV3WorksGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<V3ViewProfileV3WorksGalleryBinding>inflateInternal(inflater, R.layout.v3_view_profile_v3_works_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static V3ViewProfileV3WorksGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static V3ViewProfileV3WorksGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<V3ViewProfileV3WorksGalleryBinding>inflateInternal(inflater, R.layout.v3_view_profile_v3_works_gallery, null, false, component);
  }

  public static V3ViewProfileV3WorksGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static V3ViewProfileV3WorksGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    return (V3ViewProfileV3WorksGalleryBinding)bind(component, view, R.layout.v3_view_profile_v3_works_gallery);
  }
}
