/*
 * Holds typed references to the 15 identified views of activity_points_check_in_success: a Button,
 * ten ImageViews (seven of them numbered day images) and four TextViews. A binding comes from
 * inflate, which builds the layout, or from bind, which wraps an existing instance of it. Both go
 * through ViewDataBinding and DataBindingUtil to the concrete subclass, which fills every field.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ActivityPointsCheckInSuccessBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGainPointsFast;

  @NonNull
  public final ImageView ivBgFooter;

  @NonNull
  public final ImageView ivBgTop;

  @NonNull
  public final ImageView ivClose;

  /**
   * ivDay1 to ivDay7 are separate fields rather than an array, so code that updates every day
   * image has to name all seven.
   */
  @NonNull
  public final ImageView ivDay1;

  @NonNull
  public final ImageView ivDay2;

  @NonNull
  public final ImageView ivDay3;

  @NonNull
  public final ImageView ivDay4;

  @NonNull
  public final ImageView ivDay5;

  @NonNull
  public final ImageView ivDay6;

  @NonNull
  public final ImageView ivDay7;

  @NonNull
  public final TextView tvCheckInSuccessHint;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitleCount;

  /**
   * Ten ImageView and four TextView parameters share types, so arguments must follow this exact
   * order; a swap would compile but misassign fields.
   */
  protected ActivityPointsCheckInSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnGainPointsFast, ImageView ivBgFooter, ImageView ivBgTop,
      ImageView ivClose, ImageView ivDay1, ImageView ivDay2, ImageView ivDay3, ImageView ivDay4,
      ImageView ivDay5, ImageView ivDay6, ImageView ivDay7, TextView tvCheckInSuccessHint,
      TextView tvTitle1, TextView tvTitle2, TextView tvTitleCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGainPointsFast = btnGainPointsFast;
    this.ivBgFooter = ivBgFooter;
    this.ivBgTop = ivBgTop;
    this.ivClose = ivClose;
    this.ivDay1 = ivDay1;
    this.ivDay2 = ivDay2;
    this.ivDay3 = ivDay3;
    this.ivDay4 = ivDay4;
    this.ivDay5 = ivDay5;
    this.ivDay6 = ivDay6;
    this.ivDay7 = ivDay7;
    this.tvCheckInSuccessHint = tvCheckInSuccessHint;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitleCount = tvTitleCount;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivityPointsCheckInSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.activity_points_check_in_success through the base class; component may be
   * null.
   */
  @Deprecated
  @NonNull
  public static ActivityPointsCheckInSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPointsCheckInSuccessBinding>inflateInternal(inflater, R.layout.activity_points_check_in_success, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, like the overload below with a null root and attachToRoot false.
   */
  @NonNull
  public static ActivityPointsCheckInSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPointsCheckInSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPointsCheckInSuccessBinding>inflateInternal(inflater, R.layout.activity_points_check_in_success, null, false, component);
  }

  /**
   * Wraps an existing root view of this layout instead of inflating a new one.
   */
  public static ActivityPointsCheckInSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPointsCheckInSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind is keyed by layout id and returns a ViewDataBinding, so the result is cast to
    // this type.
    return (ActivityPointsCheckInSuccessBinding)bind(component, view, R.layout.activity_points_check_in_success);
  }
}
