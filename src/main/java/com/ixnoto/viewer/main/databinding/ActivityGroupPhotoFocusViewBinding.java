/*
 * Abstract data-binding class for the layout activity_group_photo_focus_view. Like the cover focus
 * binding, it has an app bar with toolbar and close button, blurring views, a pull-back layout and
 * a scrolling bottom sheet with description and photo detail. Here, though, the photo area holds a
 * PxHackyViewPager with a tvPosition text, two background image views, an ibMore button and an
 * ExpandWithIconView, and the nested attribution binding is GroupPhotoFocusViewAttributionBinding.
 * The inflate and bind overloads follow the same pattern: the component-free forms pass
 * DataBindingUtil.getDefaultComponent() to the deprecated forms, which use
 * R.layout.activity_group_photo_focus_view.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.velsavik.core.app.ui.view.PxHackyViewPager;
import com.velsavik.viewer.shared.focusview.view.PhotoDetailView;
import com.velsavik.viewer.shared.graphic.view.ExpandWithIconView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The fields are public and final. They are set once by the constructor from whatever the concrete
 * subclass passes in.
 */
public abstract class ActivityGroupPhotoFocusViewBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BlurringView blurringView;

  @NonNull
  public final BlurringView blurringViewBottom;

  /**
   * A nested binding object rather than a View. Its views are reached through its own fields, not
   * through this class.
   */
  @NonNull
  public final GroupPhotoFocusViewAttributionBinding focusViewAttribution;

  @NonNull
  public final RelativeLayout focusViewBottomSheet;

  @NonNull
  public final ImageButton focusViewCloseButton;

  @NonNull
  public final CoordinatorLayout focusViewContainer;

  @NonNull
  public final PhotoDetailView focusViewPhotoDetail;

  @NonNull
  public final NestedScrollView focusViewScrollView;

  @NonNull
  public final ImageButton ibMore;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivBackground;

  /**
   * A second background view next to ivBackground. Both are plain ImageViews held as separate
   * fields.
   */
  @NonNull
  public final ImageView ivBackgroundNext;

  @NonNull
  public final ExpandableTextView photoDescriptionDetail;

  /**
   * Its declared type must match the layout element, because the concrete subclass casts its slot
   * to this class.
   */
  @NonNull
  public final ExpandWithIconView photoDescriptionExpandView;

  @NonNull
  public final PxPullBackLayout pullBackLayout;

  @NonNull
  public final RelativeLayout rlBlur;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPosition;

  /**
   * The paging container for the photos, in the place where the cover variant holds a single touch
   * image view.
   */
  @NonNull
  public final PxHackyViewPager viewPager;

  protected ActivityGroupPhotoFocusViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, BlurringView blurringView,
      BlurringView blurringViewBottom,
      GroupPhotoFocusViewAttributionBinding focusViewAttribution,
      RelativeLayout focusViewBottomSheet, ImageButton focusViewCloseButton,
      CoordinatorLayout focusViewContainer, PhotoDetailView focusViewPhotoDetail,
      NestedScrollView focusViewScrollView, ImageButton ibMore, ImageView ivArrowDown,
      ImageView ivBackground, ImageView ivBackgroundNext,
      ExpandableTextView photoDescriptionDetail,
      ExpandWithIconView photoDescriptionExpandView, PxPullBackLayout pullBackLayout,
      RelativeLayout rlBlur, Toolbar toolbar, TextView tvPosition, PxHackyViewPager viewPager) {
    // The superclass records the binding component and root view before the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.blurringView = blurringView;
    this.blurringViewBottom = blurringViewBottom;
    this.focusViewAttribution = focusViewAttribution;
    this.focusViewBottomSheet = focusViewBottomSheet;
    this.focusViewCloseButton = focusViewCloseButton;
    this.focusViewContainer = focusViewContainer;
    this.focusViewPhotoDetail = focusViewPhotoDetail;
    this.focusViewScrollView = focusViewScrollView;
    this.ibMore = ibMore;
    this.ivArrowDown = ivArrowDown;
    this.ivBackground = ivBackground;
    this.ivBackgroundNext = ivBackgroundNext;
    this.photoDescriptionDetail = photoDescriptionDetail;
    this.photoDescriptionExpandView = photoDescriptionExpandView;
    this.pullBackLayout = pullBackLayout;
    this.rlBlur = rlBlur;
    this.toolbar = toolbar;
    this.tvPosition = tvPosition;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityGroupPhotoFocusViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupPhotoFocusViewBinding inflate(@NonNull LayoutInflater inflater,
      Object _bindingComponent) {
    // Inflates without a parent and without attaching, so the caller adds the returned root to a
    // window or container.
    return (ActivityGroupPhotoFocusViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_group_photo_focus_view, null, false, _bindingComponent);
  }

  @NonNull
  public static ActivityGroupPhotoFocusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. The tree is added to root only when root is non-null and attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupPhotoFocusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
    // The cast holds because the library creates the binding class registered for this layout id.
    return (ActivityGroupPhotoFocusViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_group_photo_focus_view, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static ActivityGroupPhotoFocusViewBinding bind(@NonNull View view) {
    // view must be the root of an already inflated activity_group_photo_focus_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupPhotoFocusViewBinding bind(@NonNull View view,
      Object _bindingComponent) {
    // The layout id tells the library which binding class to build for the view.
    return (ActivityGroupPhotoFocusViewBinding)bind(_bindingComponent, view, R.layout.activity_group_photo_focus_view);
  }
}
