/*
 * Holds the eight views of the v3_contest_v3_card_view layout as public final fields, so callers
 * reach the cover, clock, time, dot, photo count, title, description and logo views without
 * looking them up by id. The static inflate overloads create the view tree from that layout
 * through ViewDataBinding.inflateInternal, while the bind overloads wrap a tree that already
 * exists through the superclass bind; each returns this abstract type. Overloads without a
 * component parameter substitute DataBindingUtil's default component and delegate to the ones that
 * take it.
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

public abstract class V3ContestV3CardViewBinding extends ViewDataBinding {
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
   * Assigns the given views as they are; which view ends up in which parameter is decided by the
   * subclass.
   */
  protected V3ContestV3CardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dotTextView, ImageView ivClock, RoundedImageView ivCover, ImageView ivLogo,
      TextView photosCountTextView, TextView tvDescription, TextView tvTime, TextView tvTitle) {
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
  public static V3ContestV3CardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component stands in for a component the caller did not supply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V3ContestV3CardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and view lookup both happen inside inflateInternal; the layout id fixes which
    // layout is built.
    return ViewDataBinding.<V3ContestV3CardViewBinding>inflateInternal(inflater, R.layout.v3_contest_v3_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static V3ContestV3CardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V3ContestV3CardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root keeps no parent layout parameters and is not attached
    // anywhere.
    return ViewDataBinding.<V3ContestV3CardViewBinding>inflateInternal(inflater, R.layout.v3_contest_v3_card_view, null, false, component);
  }

  public static V3ContestV3CardViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V3ContestV3CardViewBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from this layout, since the returned binding is cast to this type.
    return (V3ContestV3CardViewBinding)bind(component, view, R.layout.v3_contest_v3_card_view);
  }
}
