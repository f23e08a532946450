/*
 * Gives typed access to the 21 views of item_group_photo_detail_header_view, each held as a public
 * final field. They include image and text views, an avatar view, a title LinearLayout, a plain
 * View, and three ConstraintLayout helpers: one Barrier and two Groups. A Group applies its own
 * visibility to every view it references, so toggling locationGroup or recommendGroup shows or
 * hides several views at once. The Barrier only positions other views. Instances come from an
 * inflate overload or from bind on a view already inflated from this layout. Overloads without a
 * component forward to the ones that take it, passing the default component.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemGroupPhotoDetailHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView aigcImageView;

  /**
   * The Barrier's position is computed from the views it references, and hiding it does not hide
   * them.
   */
  @NonNull
  public final Barrier barrierAigc;

  @NonNull
  public final ImageView editRecommendImageView;

  @NonNull
  public final TextView editRecommendTextView;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivBgWhite;

  @NonNull
  public final ImageView ivCoverPhoto;

  /**
   * This field is typed as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * The Group's visibility overrides that of each view it references at layout time, so setting
   * one of those views' visibility directly is undone while the Group stays as it is.
   */
  @NonNull
  public final Group locationGroup;

  @NonNull
  public final ImageView locationImageView;

  /**
   * This works the same way as locationGroup, but for its own set of referenced views.
   */
  @NonNull
  public final Group recommendGroup;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvGroupPhotoCount;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPreviewing;

  @NonNull
  public final TextView tvSwitchFocusPreview;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are in field-name order, and many neighbours share a type; tvDescription, tvDot and
   * tvFollow are all TextView, for example. Passing them in the wrong order still compiles but
   * binds the wrong view.
   */
  protected ItemGroupPhotoDetailHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView aigcImageView, Barrier barrierAigc,
      ImageView editRecommendImageView, TextView editRecommendTextView, AvatarImageView ivAvatar,
      ImageView ivBgWhite, ImageView ivCoverPhoto, View lineView, LinearLayout llTitle,
      Group locationGroup, ImageView locationImageView, Group recommendGroup,
      TextView tvDescription, TextView tvDot, TextView tvFollow, TextView tvGroupPhotoCount,
      TextView tvLocation, TextView tvName, TextView tvPreviewing, TextView tvSwitchFocusPreview,
      TextView tvTitle) {
    // The count passed here sets how many observable fields ViewDataBinding can watch for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.aigcImageView = aigcImageView;
    this.barrierAigc = barrierAigc;
    this.editRecommendImageView = editRecommendImageView;
    this.editRecommendTextView = editRecommendTextView;
    this.ivAvatar = ivAvatar;
    this.ivBgWhite = ivBgWhite;
    this.ivCoverPhoto = ivCoverPhoto;
    this.lineView = lineView;
    this.llTitle = llTitle;
    this.locationGroup = locationGroup;
    this.locationImageView = locationImageView;
    this.recommendGroup = recommendGroup;
    this.tvDescription = tvDescription;
    this.tvDot = tvDot;
    this.tvFollow = tvFollow;
    this.tvGroupPhotoCount = tvGroupPhotoCount;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvPreviewing = tvPreviewing;
    this.tvSwitchFocusPreview = tvSwitchFocusPreview;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemGroupPhotoDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component and forwards to the overload that accepts one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupPhotoDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal creates the view tree from the layout and returns its binding; with
    // attachToRoot true the root view is also added to root.
    return ViewDataBinding.<ItemGroupPhotoDetailHeaderViewBinding>inflateInternal(inflater, R.layout.item_group_photo_detail_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGroupPhotoDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupPhotoDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the returned root view must be added to a container by the caller.
    return ViewDataBinding.<ItemGroupPhotoDetailHeaderViewBinding>inflateInternal(inflater, R.layout.item_group_photo_detail_header_view, null, false, component);
  }

  @NonNull
  public static ItemGroupPhotoDetailHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupPhotoDetailHeaderViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library mapping this layout id to this binding class.
    return (ItemGroupPhotoDetailHeaderViewBinding)bind(component, view, R.layout.item_group_photo_detail_header_view);
  }
}
