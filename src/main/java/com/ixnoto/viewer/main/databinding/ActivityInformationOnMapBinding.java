/*
 * Exposes nineteen views of the activity_information_on_map layout as public final fields, among
 * them a map view, a blurring view, three RecyclerViews and the search controls, and provides
 * static methods that inflate or bind that layout. Every factory overload ends at
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_information_on_map. The concrete subclass built there supplies the views
 * through the protected constructor. Overloads that lack a component argument pass
 * DataBindingUtil.getDefaultComponent.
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
 * Holds the views of R.layout.activity_information_on_map that its screen uses.
 */
public abstract class ActivityInformationOnMapBinding extends ViewDataBinding {
  @NonNull
  public final com.ixnoto.android.blur.BlurringView blurringView;

  @NonNull
  public final android.widget.EditText etSearch;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView ivMyLocation;

  @NonNull
  public final android.widget.ImageView ivSearch;

  @NonNull
  public final android.widget.ImageView ivSearchDelete;

  @NonNull
  public final android.widget.ImageView ivSlideDown;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView llRecyclerView;

  @NonNull
  public final com.baidu.mapapi.map.MapView mapView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerViewSearch;

  @NonNull
  public final android.widget.RelativeLayout rlAddress;

  @NonNull
  public final android.widget.RelativeLayout rlMain;

  @NonNull
  public final android.widget.RelativeLayout rlSearch;

  @NonNull
  public final android.widget.RelativeLayout rlSearchTop;

  @NonNull
  public final android.widget.TextView tvAddressPhotoDetail;

  @NonNull
  public final android.widget.TextView tvDetailedAddressPhotoDetail;

  @NonNull
  public final android.widget.TextView tvDistance;

  @NonNull
  public final android.widget.TextView tvSearchEmpty;

  /**
   * Many parameters share a type: five ImageViews, four RelativeLayouts, four TextViews and three
   * RecyclerViews. A swapped argument therefore still compiles but points a field at the wrong
   * view, so subclasses must follow this exact order.
   */
  protected ActivityInformationOnMapBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final com.ixnoto.android.blur.BlurringView blurringView,
      final android.widget.EditText etSearch,
      final android.widget.ImageView ivBack,
      final android.widget.ImageView ivMyLocation,
      final android.widget.ImageView ivSearch,
      final android.widget.ImageView ivSearchDelete,
      final android.widget.ImageView ivSlideDown,
      final androidx.recyclerview.widget.RecyclerView llRecyclerView,
      final com.baidu.mapapi.map.MapView mapView,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final androidx.recyclerview.widget.RecyclerView recyclerViewSearch,
      final android.widget.RelativeLayout rlAddress,
      final android.widget.RelativeLayout rlMain,
      final android.widget.RelativeLayout rlSearch,
      final android.widget.RelativeLayout rlSearchTop,
      final android.widget.TextView tvAddressPhotoDetail,
      final android.widget.TextView tvDetailedAddressPhotoDetail,
      final android.widget.TextView tvDistance,
      final android.widget.TextView tvSearchEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurringView = blurringView;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivMyLocation = ivMyLocation;
    this.ivSearch = ivSearch;
    this.ivSearchDelete = ivSearchDelete;
    this.ivSlideDown = ivSlideDown;
    this.llRecyclerView = llRecyclerView;
    this.mapView = mapView;
    this.recyclerView = recyclerView;
    this.recyclerViewSearch = recyclerViewSearch;
    this.rlAddress = rlAddress;
    this.rlMain = rlMain;
    this.rlSearch = rlSearch;
    this.rlSearchTop = rlSearchTop;
    this.tvAddressPhotoDetail = tvAddressPhotoDetail;
    this.tvDetailedAddressPhotoDetail = tvDetailedAddressPhotoDetail;
    this.tvDistance = tvDistance;
    this.tvSearchEmpty = tvSearchEmpty;
  }

  @NonNull
  public static ActivityInformationOnMapBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // When attachToRoot is true, the tree is inserted into root. When it is false, root only lends
    // its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInformationOnMapBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // component may be null. It is handed on unchanged to the base inflation together with the
    // layout id.
    return ViewDataBinding.<ActivityInformationOnMapBinding>inflateInternal(inflater, R.layout.activity_information_on_map, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInformationOnMapBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInformationOnMapBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Uses a null parent and attachToRoot false, so the returned root is detached and ready to be
    // set as content or added by hand.
    return ViewDataBinding.<ActivityInformationOnMapBinding>inflateInternal(inflater, R.layout.activity_information_on_map, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. It should be the root of this layout, because the
   * layout id decides which binding class is built.
   */
  public static ActivityInformationOnMapBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInformationOnMapBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast holds because the layout id selects a subclass of this type.
    return (ActivityInformationOnMapBinding)bind(component, view, R.layout.activity_information_on_map);
  }
}
