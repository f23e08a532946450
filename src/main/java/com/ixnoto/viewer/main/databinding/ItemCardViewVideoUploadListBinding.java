/*
 * Holds typed references to the eleven id'd views of the item_card_view_video_upload_list layout,
 * plus the static factories that create or attach a binding for it. Every inflate overload ends in
 * inflateInternal with R.layout.item_card_view_video_upload_list. Both bind overloads call the
 * base bind with the same id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A subclass looks the views up and passes them to the
 * protected constructor in a fixed order; the constructor assigns each to a final field.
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
 * Holds the views of R.layout.item_card_view_video_upload_list that its screen uses.
 */
public abstract class ItemCardViewVideoUploadListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnDelete;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivMask;

  @NonNull
  public final android.widget.ImageView ivPlay;

  /**
   * Typed as ProgressBar, unlike the ImageView fields around it.
   */
  @NonNull
  public final android.widget.ProgressBar ivProgress;

  @NonNull
  public final android.widget.ImageView ivState;

  /**
   * A LinearLayout container rather than a leaf view.
   */
  @NonNull
  public final android.widget.LinearLayout llState;

  @NonNull
  public final android.widget.TextView tvError;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvProgress;

  @NonNull
  public final android.widget.TextView tvState;

  /**
   * Parameters follow alphabetical id order and line up with the subclass's slots 1 to 11;
   * swapping two ImageView or two TextView arguments would still compile but point the fields at
   * the wrong views.
   */
  protected ItemCardViewVideoUploadListBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnDelete,
      final android.widget.ImageView ivCover,
      final android.widget.ImageView ivMask,
      final android.widget.ImageView ivPlay,
      final android.widget.ProgressBar ivProgress,
      final android.widget.ImageView ivState,
      final android.widget.LinearLayout llState,
      final android.widget.TextView tvError,
      final android.widget.TextView tvName,
      final android.widget.TextView tvProgress,
      final android.widget.TextView tvState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.ivCover = ivCover;
    this.ivMask = ivMask;
    this.ivPlay = ivPlay;
    this.ivProgress = ivProgress;
    this.ivState = ivState;
    this.llState = llState;
    this.tvError = tvError;
    this.tvName = tvName;
    this.tvProgress = tvProgress;
    this.tvState = tvState;
  }

  @NonNull
  public static ItemCardViewVideoUploadListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewVideoUploadListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Takes the component as Object; the non-deprecated overloads pass the default component here.
    return ViewDataBinding.<ItemCardViewVideoUploadListBinding>inflateInternal(inflater, R.layout.item_card_view_video_upload_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewVideoUploadListBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewVideoUploadListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent and attachToRoot false, so the view comes back unattached.
    return ViewDataBinding.<ItemCardViewVideoUploadListBinding>inflateInternal(inflater, R.layout.item_card_view_video_upload_list, null, false, component);
  }

  public static ItemCardViewVideoUploadListBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewVideoUploadListBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id lets the base bind choose the binding; the cast narrows the result.
    return (ItemCardViewVideoUploadListBinding)bind(component, view, R.layout.item_card_view_video_upload_list);
  }
}
