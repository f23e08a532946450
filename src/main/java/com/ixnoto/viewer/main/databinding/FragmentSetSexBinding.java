/*
 * Holds the views that fragment_set_sex gives an id: a button, four image views, three relative
 * layouts, a toolbar and a text view. The public inflate and bind overloads fill in
 * DataBindingUtil's default component and defer to the deprecated ones. Those call
 * ViewDataBinding.inflateInternal or bind with this layout's id. The protected constructor is the
 * only writer of the final fields, so the views a subclass finds there stay in place for the
 * binding's life.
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
 * Holds direct references to the views of the fragment_set_sex layout that carry an id.
 */
public abstract class FragmentSetSexBinding extends ViewDataBinding {
  /**
   * Each field is marked non-null and final. A subclass must pass a real view for every one,
   * because nothing reassigns them later.
   */
  @NonNull
  public final android.widget.Button btnNotNow;

  @NonNull
  public final android.widget.ImageView ivFemale;

  @NonNull
  public final android.widget.ImageView ivMale;

  @NonNull
  public final android.widget.ImageView ivSexRbFemale;

  @NonNull
  public final android.widget.ImageView ivSexRbMale;

  /**
   * Three RelativeLayout fields come next in the constructor, after the four image views. Keeping
   * the argument order matching is what places each found view in its named field.
   */
  @NonNull
  public final android.widget.RelativeLayout rlFemale;

  @NonNull
  public final android.widget.RelativeLayout rlMale;

  @NonNull
  public final android.widget.RelativeLayout rlSex;

  @NonNull
  public final androidx.appcompat.widget.Toolbar topToolbar;

  @NonNull
  public final android.widget.TextView tvEnterNearby;


  /**
   * Ten view arguments follow the base trio of component, root and observed-field count.
   */
  protected FragmentSetSexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnNotNow,
      android.widget.ImageView ivFemale,
      android.widget.ImageView ivMale,
      android.widget.ImageView ivSexRbFemale,
      android.widget.ImageView ivSexRbMale,
      android.widget.RelativeLayout rlFemale,
      android.widget.RelativeLayout rlMale,
      android.widget.RelativeLayout rlSex,
      androidx.appcompat.widget.Toolbar topToolbar,
      android.widget.TextView tvEnterNearby) {
    // The base constructor runs before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNotNow = btnNotNow;
    this.ivFemale = ivFemale;
    this.ivMale = ivMale;
    this.ivSexRbFemale = ivSexRbFemale;
    this.ivSexRbMale = ivSexRbMale;
    this.rlFemale = rlFemale;
    this.rlMale = rlMale;
    this.rlSex = rlSex;
    this.topToolbar = topToolbar;
    this.tvEnterNearby = tvEnterNearby;
  }

  @NonNull
  public static FragmentSetSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent only supplies layout parameters unless attachToRoot is true, in which case the
    // view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSetSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The same layout id is used by every inflate and bind path in this class.
    return ViewDataBinding.<FragmentSetSexBinding>inflateInternal(inflater, R.layout.fragment_set_sex, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSetSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view returns unattached with no parent-derived
    // parameters.
    return ViewDataBinding.<FragmentSetSexBinding>inflateInternal(inflater, R.layout.fragment_set_sex, null, false, component);
  }

  public static FragmentSetSexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentSetSexBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_set_sex.
    return (FragmentSetSexBinding)bind(component, view, R.layout.fragment_set_sex);
  }
}
