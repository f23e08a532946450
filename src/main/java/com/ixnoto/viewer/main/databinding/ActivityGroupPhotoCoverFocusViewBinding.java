/*
 * Abstract data-binding class for the layout activity_group_photo_cover_focus_view, exposing one
 * final field per view with an id plus a nested binding for the included attribution layout. The
 * static inflate overloads inflate that layout through ViewDataBinding.inflateInternal, and the
 * bind overloads wrap a view that was already inflated from it. The overloads without a binding
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 * The constructor only stores what it is given: ActivityGroupPhotoCoverFocusViewBindingImpl finds
 * each view in the tree and passes them in the declared parameter order.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.blogc.android.views.ExpandableTextView;

import com.ixnoto.android.blur.BlurringView;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.PxPullBackLayout;
import com.velsavik.core.app.ui.view.PxImageViewTouch;
import com.velsavik.viewer.shared.focusview.view.PhotoDetailView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Every field is public, final and assigned once in the constructor, so callers read views
 * straight from the binding instead of calling findViewById. No binding variables are declared
 * here.
 */
public abstract class ActivityGroupPhotoCoverFocusViewBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BlurringView blurringView;

  @NonNull
  public final BlurringView blurringViewBottom;

  @NonNull
  public final FrameLayout flGroupPhoto;

  /**
   * This is a binding object rather than a View. Its views are reached through its own fields. In
   * the Impl subclass it fills slot 2, and its layout is included inside focusViewBottomSheet
   * (slot 1).
   */
  @NonNull
  public final FocusViewAttributionV2Binding focusViewAttribution;

  @NonNull
  public final RelativeLayout focusViewBottomSheet;

  @NonNull
  public final ImageButton focusViewCloseButton;

  /**
   * The root of the layout: the Impl passes bindings[0] here.
   */
  @NonNull
  public final CoordinatorLayout focusViewContainer;

  @NonNull
  public final PhotoDetailView focusViewPhotoDetail;

  @NonNull
  public final NestedScrollView focusViewScrollView;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ExpandableTextView photoDescriptionDetail;

  @NonNull
  public final TextView photoDescriptionMoreButton;

  /**
   * A touch image view from the shared UI package, held alongside ivCover and ivBackground. Its
   * exact type must match the layout element, because the Impl casts its slot to this class.
   */
  @NonNull
  public final PxImageViewTouch photoView;

  @NonNull
  public final PxPullBackLayout pullBackLayout;

  @NonNull
  public final RelativeLayout rlBlur;

  @NonNull
  public final RelativeLayout rlGroupPhoto;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvGroupPhotoCount;

  protected ActivityGroupPhotoCoverFocusViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, BlurringView blurringView,
      BlurringView blurringViewBottom, FrameLayout flGroupPhoto,
      FocusViewAttributionV2Binding focusViewAttribution, RelativeLayout focusViewBottomSheet,
      ImageButton focusViewCloseButton, CoordinatorLayout focusViewContainer,
      PhotoDetailView focusViewPhotoDetail, NestedScrollView focusViewScrollView,
      ImageView ivArrowDown, ImageView ivBackground, ImageView ivCover,
      ExpandableTextView photoDescriptionDetail, TextView photoDescriptionMoreButton,
      PxImageViewTouch photoView, PxPullBackLayout pullBackLayout, RelativeLayout rlBlur,
      RelativeLayout rlGroupPhoto, Toolbar toolbar, TextView tvGroupPhotoCount) {
    // ViewDataBinding keeps the binding component and root view. Java requires this call before
    // the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.blurringView = blurringView;
    this.blurringViewBottom = blurringViewBottom;
    this.flGroupPhoto = flGroupPhoto;
    this.focusViewAttribution = focusViewAttribution;
    this.focusViewBottomSheet = focusViewBottomSheet;
    this.focusViewCloseButton = focusViewCloseButton;
    this.focusViewContainer = focusViewContainer;
    this.focusViewPhotoDetail = focusViewPhotoDetail;
    this.focusViewScrollView = focusViewScrollView;
    this.ivArrowDown = ivArrowDown;
    this.ivBackground = ivBackground;
    this.ivCover = ivCover;
    this.photoDescriptionDetail = photoDescriptionDetail;
    this.photoDescriptionMoreButton = photoDescriptionMoreButton;
    this.photoView = photoView;
    this.pullBackLayout = pullBackLayout;
    this.rlBlur = rlBlur;
    this.rlGroupPhoto = rlGroupPhoto;
    this.toolbar = toolbar;
    this.tvGroupPhotoCount = tvGroupPhotoCount;
  }

  @NonNull
  public static ActivityGroupPhotoCoverFocusViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component, which may be null if none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupPhotoCoverFocusViewBinding inflate(@NonNull LayoutInflater inflater,
      Object _bindingComponent) {
    // A null parent with attachToRoot false gives a detached view tree. Any layout params that
    // depend on a parent are not resolved here. The cast holds because the library returns the
    // concrete binding registered for this layout id.
    return (ActivityGroupPhotoCoverFocusViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_group_photo_cover_focus_view, null, false, _bindingComponent);
  }

  @NonNull
  public static ActivityGroupPhotoCoverFocusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With a non-null root and attachToRoot true, the inflated tree is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupPhotoCoverFocusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
    // Same layout id as the other overloads, so every inflate path gives the same binding type.
    return (ActivityGroupPhotoCoverFocusViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_group_photo_cover_focus_view, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static ActivityGroupPhotoCoverFocusViewBinding bind(@NonNull View view) {
    // view must be the root of an already inflated activity_group_photo_cover_focus_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupPhotoCoverFocusViewBinding bind(@NonNull View view,
      Object _bindingComponent) {
    // The layout id passed here tells the library which binding class to build for the view.
    return (ActivityGroupPhotoCoverFocusViewBinding)bind(_bindingComponent, view, R.layout.activity_group_photo_cover_focus_view);
  }
}
