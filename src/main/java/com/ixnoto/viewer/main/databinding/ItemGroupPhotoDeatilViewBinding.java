/*
 * Gives typed access to the views of item_group_photo_deatil_view: one RecyclerView, two
 * LinearLayout containers and seven text views, each held in a public final field. Code that uses
 * it either inflates the layout through an inflate overload, with or without a parent, or wraps an
 * already inflated view with bind. The overloads without a component forward to the ones with one,
 * passing the library's default component. The fields are set once, in the protected constructor,
 * and cannot be reassigned.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

public abstract class ItemGroupPhotoDeatilViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView contestTagsRecyclerView;

  @NonNull
  public final LinearLayout llPhotoCreate;

  @NonNull
  public final TextView photoApertureDetail;

  @NonNull
  public final TextView photoCameraDetail;

  @NonNull
  public final LinearLayout photoCameraSettingDetails;

  @NonNull
  public final TextView photoCreate;

  @NonNull
  public final TextView photoFocalLengthDetail;

  @NonNull
  public final TextView photoIsoDetail;

  @NonNull
  public final TextView photoLensDetail;

  @NonNull
  public final TextView photoShutterSpeedDetail;

  /**
   * Arguments come in the alphabetical order of the field names. Neighbours such as
   * photoApertureDetail and photoCameraDetail are both TextView, so swapping them still compiles
   * but binds the wrong view.
   */
  protected ItemGroupPhotoDeatilViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView contestTagsRecyclerView, LinearLayout llPhotoCreate,
      TextView photoApertureDetail, TextView photoCameraDetail, LinearLayout photoCameraSettingDetails,
      TextView photoCreate, TextView photoFocalLengthDetail, TextView photoIsoDetail,
      TextView photoLensDetail, TextView photoShutterSpeedDetail) {
    // This count sizes the observer slots kept by ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.contestTagsRecyclerView = contestTagsRecyclerView;
    this.llPhotoCreate = llPhotoCreate;
    this.photoApertureDetail = photoApertureDetail;
    this.photoCameraDetail = photoCameraDetail;
    this.photoCameraSettingDetails = photoCameraSettingDetails;
    this.photoCreate = photoCreate;
    this.photoFocalLengthDetail = photoFocalLengthDetail;
    this.photoIsoDetail = photoIsoDetail;
    this.photoLensDetail = photoLensDetail;
    this.photoShutterSpeedDetail = photoShutterSpeedDetail;
  }

  @NonNull
  public static ItemGroupPhotoDeatilViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app has installed one with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupPhotoDeatilViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root, but the method still returns
    // this binding, not root.
    return ViewDataBinding.<ItemGroupPhotoDeatilViewBinding>inflateInternal(inflater, R.layout.item_group_photo_deatil_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGroupPhotoDeatilViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupPhotoDeatilViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view is not yet part of
    // any hierarchy.
    return ViewDataBinding.<ItemGroupPhotoDeatilViewBinding>inflateInternal(inflater, R.layout.item_group_photo_deatil_view, null, false, component);
  }

  @NonNull
  public static ItemGroupPhotoDeatilViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupPhotoDeatilViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding the library maps to this layout id and binds view with it; the cast
    // relies on that binding being this class.
    return (ItemGroupPhotoDeatilViewBinding)bind(component, view, R.layout.item_group_photo_deatil_view);
  }
}
