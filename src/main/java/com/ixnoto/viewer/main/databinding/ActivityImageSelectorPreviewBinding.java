/*
 * Gives typed access to the seven views with ids in the activity_image_selector_preview layout,
 * and provides the static methods that inflate that layout or wrap a view already inflated from
 * it. Every factory overload ends at ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_image_selector_preview. The concrete subclass that comes back fills the final
 * fields through the protected constructor. Overloads without a component argument first fetch
 * DataBindingUtil.getDefaultComponent, so they all share whatever default the app has set.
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
 * Holds the views of R.layout.activity_image_selector_preview that its screen uses.
 */
public abstract class ActivityImageSelectorPreviewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnNext;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView ivCheckMark;

  @NonNull
  public final android.widget.RelativeLayout rlFooter;

  @NonNull
  public final android.widget.RelativeLayout rlHeader;

  @NonNull
  public final android.widget.TextView tvImageCount;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  /**
   * Only subclasses call this. They pass the views already found in the inflated tree, in
   * parameter order. _localFieldCount tells the base class how many observable fields it must
   * track.
   */
  protected ActivityImageSelectorPreviewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnNext,
      final android.widget.ImageView ivBack,
      final android.widget.ImageView ivCheckMark,
      final android.widget.RelativeLayout rlFooter,
      final android.widget.RelativeLayout rlHeader,
      final android.widget.TextView tvImageCount,
      final androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivBack = ivBack;
    this.ivCheckMark = ivCheckMark;
    this.rlFooter = rlFooter;
    this.rlHeader = rlHeader;
    this.tvImageCount = tvImageCount;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityImageSelectorPreviewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added to root. When it is false, root, if
    // not null, only supplies the layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImageSelectorPreviewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ActivityImageSelectorPreviewBinding>inflateInternal(inflater, R.layout.activity_image_selector_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityImageSelectorPreviewBinding inflate(@NonNull final LayoutInflater inflater) {
    // No parent is given, so the root view comes back detached and without layout params from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImageSelectorPreviewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ActivityImageSelectorPreviewBinding>inflateInternal(inflater, R.layout.activity_image_selector_preview, null, false, component);
  }

  /**
   * view should be the root of an inflated activity_image_selector_preview layout, because the
   * lookup is keyed on that layout id.
   */
  public static ActivityImageSelectorPreviewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityImageSelectorPreviewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (ActivityImageSelectorPreviewBinding)bind(component, view, R.layout.activity_image_selector_preview);
  }
}
