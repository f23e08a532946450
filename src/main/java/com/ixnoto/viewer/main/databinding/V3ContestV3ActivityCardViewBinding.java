/*
 * Gives typed access to the views of the v3_contest_v3_activity_card_view layout and builds that
 * access either by inflating the layout or by attaching to a view already inflated from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and every bind
 * overload ends in the superclass bind with the same id, so both paths return an object of this
 * type whose eight fields point into one view tree. The constructor only stores the references it
 * receives; a subclass decides which located view goes into which field.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.itheima.roundedimageview.RoundedImageView;

public abstract class V3ContestV3ActivityCardViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView dotTextView;

  @NonNull
  public final ImageView ivClock;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView photosCountTextView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views arrive already located and cast, in the same order as the fields; _localFieldCount
   * goes unchanged to ViewDataBinding.
   */
  protected V3ContestV3ActivityCardViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dotTextView, ImageView ivClock, RoundedImageView ivCover,
      ImageView ivLogo, TextView photosCountTextView, TextView tvDescription, TextView tvTime,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotTextView = dotTextView;
    this.ivClock = ivClock;
    this.ivCover = ivCover;
    this.ivLogo = ivLogo;
    this.photosCountTextView = photosCountTextView;
    this.tvDescription = tvDescription;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static V3ContestV3ActivityCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V3ContestV3ActivityCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned root view is
    // left for the caller to add.
    return ViewDataBinding.<V3ContestV3ActivityCardViewBinding>inflateInternal(inflater, R.layout.v3_contest_v3_activity_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static V3ContestV3ActivityCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V3ContestV3ActivityCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the layout_ attributes of the root are not turned into layout
    // parameters until the caller adds the view somewhere.
    return ViewDataBinding.<V3ContestV3ActivityCardViewBinding>inflateInternal(inflater, R.layout.v3_contest_v3_activity_card_view, null, false, component);
  }

  public static V3ContestV3ActivityCardViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V3ContestV3ActivityCardViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the superclass returning a binding for this layout id, so view should be
    // the root of a tree inflated from this layout.
    return (V3ContestV3ActivityCardViewBinding)bind(component, view, R.layout.v3_contest_v3_activity_card_view);
  }
}
