/*
 * The protected constructor fills thirteen final view fields once. Static factories either inflate
 * R.layout.fragment_works_appeal through ViewDataBinding.inflateInternal or wrap an existing tree
 * through bind. Each overload missing a component argument forwards
 * DataBindingUtil.getDefaultComponent() to its deprecated counterpart, which does the work.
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
 * Holds direct references to the views of the fragment_works_appeal layout that carry an id.
 */
public abstract class FragmentWorksAppealBinding extends ViewDataBinding {
  /**
   * Typed as a TextView, so only TextView methods are reachable through this field without a cast.
   */
  @NonNull
  public final android.widget.TextView etReason;

  @NonNull
  public final android.widget.ImageView ivGraphic;

  @NonNull
  public final android.widget.ImageView ivGroupPhoto1;

  @NonNull
  public final android.widget.ImageView ivGroupPhoto2;

  @NonNull
  public final android.widget.ImageView ivGroupPhoto3;

  @NonNull
  public final android.widget.ImageView ivSinglePhoto;

  @NonNull
  public final android.widget.ImageView ivVideoCover;

  @NonNull
  public final android.widget.LinearLayout llGraphic;

  @NonNull
  public final android.widget.RelativeLayout rlGroupPhoto;

  @NonNull
  public final android.widget.RelativeLayout rlSinglePhoto;

  @NonNull
  public final android.widget.RelativeLayout rlVideo;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvSubmit;


  /**
   * A subclass must pass the thirteen views in this parameter order. Each is assigned once, so no
   * field changes after construction, and _localFieldCount sizes the base class's observable
   * tracking.
   */
  protected FragmentWorksAppealBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView etReason,
      android.widget.ImageView ivGraphic,
      android.widget.ImageView ivGroupPhoto1,
      android.widget.ImageView ivGroupPhoto2,
      android.widget.ImageView ivGroupPhoto3,
      android.widget.ImageView ivSinglePhoto,
      android.widget.ImageView ivVideoCover,
      android.widget.LinearLayout llGraphic,
      android.widget.RelativeLayout rlGroupPhoto,
      android.widget.RelativeLayout rlSinglePhoto,
      android.widget.RelativeLayout rlVideo,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etReason = etReason;
    this.ivGraphic = ivGraphic;
    this.ivGroupPhoto1 = ivGroupPhoto1;
    this.ivGroupPhoto2 = ivGroupPhoto2;
    this.ivGroupPhoto3 = ivGroupPhoto3;
    this.ivSinglePhoto = ivSinglePhoto;
    this.ivVideoCover = ivVideoCover;
    this.llGraphic = llGraphic;
    this.rlGroupPhoto = rlGroupPhoto;
    this.rlSinglePhoto = rlSinglePhoto;
    this.rlVideo = rlVideo;
    this.toolbar = toolbar;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static FragmentWorksAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and keeps the caller's root and attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentWorksAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<FragmentWorksAppealBinding>inflateInternal(inflater, R.layout.fragment_works_appeal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorksAppealBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentWorksAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached tree, and layout params on its root
    // element are not applied.
    return ViewDataBinding.<FragmentWorksAppealBinding>inflateInternal(inflater, R.layout.fragment_works_appeal, null, false, component);
  }

  public static FragmentWorksAppealBinding bind(@NonNull View view) {
    // Uses the default component when none is given.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWorksAppealBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding registered for fragment_works_appeal on view and casts it to this type.
    return (FragmentWorksAppealBinding)bind(component, view, R.layout.fragment_works_appeal);
  }
}
