/*
 * Gives typed access to the medal_layout layout: twelve views found by id, mostly
 * ConstraintLayouts, along with LinearLayouts, a HorizontalScrollView, a TextView and two
 * ImageViews. Static factories inflate the layout or attach to an existing view. Both routes pass
 * through ViewDataBinding, which lets MedalLayoutBindingImpl look up the views and fill these
 * fields. Overloads without a component argument use DataBindingUtil.getDefaultComponent().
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
 * Views of the medal_layout layout.
 */
public abstract class MedalLayoutBinding extends ViewDataBinding {
  /**
   * Fields are declared in alphabetical order, but each one's source slot comes from the id table
   * in MedalLayoutBindingImpl. This one, for example, comes from slot 4.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout editRecommendConstraintLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout enterListConstraintLayout;

  @NonNull
  public final android.widget.LinearLayout enterListLinearLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout generalEvaluationConstraintLayout;

  @NonNull
  public final android.widget.TextView generalEvaluationTextView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout gotoTopPageConstraintLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout hotConstraintLayout;

  @NonNull
  public final android.widget.ImageView leftLeafImageView;

  @NonNull
  public final android.widget.LinearLayout medalDetailLinearLayout;

  /**
   * The only field of type HorizontalScrollView. It is filled from slot 1, the first id in the
   * subclass table.
   */
  @NonNull
  public final android.widget.HorizontalScrollView medalHorizontalScrollview;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout officialCollectConstraintLayout;

  @NonNull
  public final android.widget.ImageView rightLeafImageView;

  /**
   * Parameters are alphabetical, so their order differs from the slot numbers. For example,
   * editRecommendConstraintLayout arrives first but comes from slot 4, and
   * medalHorizontalScrollview is tenth but comes from slot 1. Six parameters share the
   * ConstraintLayout type, so swapping two of them compiles and silently misplaces views.
   */
  protected MedalLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout editRecommendConstraintLayout,
      androidx.constraintlayout.widget.ConstraintLayout enterListConstraintLayout,
      android.widget.LinearLayout enterListLinearLayout,
      androidx.constraintlayout.widget.ConstraintLayout generalEvaluationConstraintLayout,
      android.widget.TextView generalEvaluationTextView,
      androidx.constraintlayout.widget.ConstraintLayout gotoTopPageConstraintLayout,
      androidx.constraintlayout.widget.ConstraintLayout hotConstraintLayout,
      android.widget.ImageView leftLeafImageView,
      android.widget.LinearLayout medalDetailLinearLayout,
      android.widget.HorizontalScrollView medalHorizontalScrollview,
      androidx.constraintlayout.widget.ConstraintLayout officialCollectConstraintLayout,
      android.widget.ImageView rightLeafImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editRecommendConstraintLayout = editRecommendConstraintLayout;
    this.enterListConstraintLayout = enterListConstraintLayout;
    this.enterListLinearLayout = enterListLinearLayout;
    this.generalEvaluationConstraintLayout = generalEvaluationConstraintLayout;
    this.generalEvaluationTextView = generalEvaluationTextView;
    this.gotoTopPageConstraintLayout = gotoTopPageConstraintLayout;
    this.hotConstraintLayout = hotConstraintLayout;
    this.leftLeafImageView = leftLeafImageView;
    this.medalDetailLinearLayout = medalDetailLinearLayout;
    this.medalHorizontalScrollview = medalHorizontalScrollview;
    this.officialCollectConstraintLayout = officialCollectConstraintLayout;
    this.rightLeafImageView = rightLeafImageView;
  }

  @NonNull
  public static MedalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. root supplies layout params, and with attachToRoot true
    // it also receives the tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static MedalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates medal_layout, maps its id'd views and returns the filled binding.
    return ViewDataBinding.<MedalLayoutBinding>inflateInternal(inflater, R.layout.medal_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MedalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root returns detached and without parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static MedalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave attaching the root to the caller.
    return ViewDataBinding.<MedalLayoutBinding>inflateInternal(inflater, R.layout.medal_layout, null, false, component);
  }

  public static MedalLayoutBinding bind(@NonNull View view) {
    // Uses the default component. The view passed in must be the root of medal_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static MedalLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base result is cast to this type, so a view from another layout cannot produce a
    // MedalLayoutBinding.
    return (MedalLayoutBinding)bind(component, view, R.layout.medal_layout);
  }
}
