/*
 * Gives typed access to the activity_video_player layout: thirty view fields plus one nested
 * binding, focusViewAttribution, all set once by the constructor. The static factories follow the
 * same pattern as the other bindings here: they inflate activity_video_player or wrap a view
 * already built from it, and the argument-less component forms fill in
 * DataBindingUtil.getDefaultComponent(). A concrete subclass must pass every reference in the
 * constructor's parameter order. Several parameters share a type, such as three ImageButtons,
 * seven ImageViews and four TextViews, so a misplaced argument would still compile but fill the
 * wrong field.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.android.blur.BlurringView;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.PxExpandableTextView;
import com.velsavik.core.app.ui.PxPullBackLayout;
import com.velsavik.viewer.shared.focusview.view.PhotoDetailView;
import com.velsavik.viewer.shared.graphic.view.ExpandWithIconView;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public abstract class ActivityVideoPlayerBinding extends ViewDataBinding {
  /**
   * blurringView is a BlurringView from the app's own blur library; only its type is fixed here.
   */
  @NonNull
  public final BlurringView blurringView;

  /**
   * Both clBottomContainer and rlTopContainer are ConstraintLayouts, whatever their prefixes
   * suggest, so casts for them must target ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final CoordinatorLayout clContainer;

  /**
   * This field holds a binding of type FocusViewAttributionV2Binding rather than a View. Its views
   * are therefore reached through that binding's own fields, and its root is not stored among this
   * class's view fields.
   */
  @NonNull
  public final FocusViewAttributionV2Binding focusViewAttribution;

  @NonNull
  public final PhotoDetailView focusViewPhotoDetail;

  @NonNull
  public final NestedScrollView focusViewScrollView;

  @NonNull
  public final ImageButton ibClose;

  /**
   * ibLikeDownload is declared as an ImageView, not an ImageButton like ibClose, ibMore and
   * ibVoice, so the view placed here only has to be an ImageView.
   */
  @NonNull
  public final ImageView ibLikeDownload;

  @NonNull
  public final ImageButton ibMore;

  @NonNull
  public final ImageButton ibVoice;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final ImageView ivLikeHeart;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivPlayState;

  @NonNull
  public final LinearLayout llBottomSheet;

  /**
   * photoDescriptionDetail and photoDescriptionMoreButton use the app's own PxExpandableTextView
   * and ExpandWithIconView types, so the views in those positions must be of those exact classes
   * or subclasses for the subclass casts to succeed.
   */
  @NonNull
  public final PxExpandableTextView photoDescriptionDetail;

  @NonNull
  public final ExpandWithIconView photoDescriptionMoreButton;

  @NonNull
  public final ProgressBar progressBarDownload;

  /**
   * pullBackLayout is a PxPullBackLayout; like every field here, it is final and keeps referring
   * to the view it was given.
   */
  @NonNull
  public final PxPullBackLayout pullBackLayout;

  @NonNull
  public final RelativeLayout rlDownload;

  @NonNull
  public final ConstraintLayout rlTopContainer;

  /**
   * seekBar, tvCurrTime and tvTotalTime are separate references; nothing in this class links their
   * values, which is left to the code that uses the binding.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvAsyoulikeadmin;

  @NonNull
  public final TextView tvCurrTime;

  @NonNull
  public final TextView tvGiveHimAThumbUp;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * videoView is typed as BaseVideoView from the playerbase library, so callers get that library's
   * API directly from the field.
   */
  @NonNull
  public final BaseVideoView videoView;

  /**
   * viewGradientBottom and viewTopBg are typed as plain View, so only View methods are available
   * on them without a cast.
   */
  @NonNull
  public final View viewGradientBottom;

  @NonNull
  public final View viewTopBg;

  /**
   * The superclass stores the component, root and observable field count, then each remaining
   * parameter is copied into the field of the same name. focusViewAttribution sits fourth, between
   * clContainer and focusViewPhotoDetail.
   */
  protected ActivityVideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlurringView blurringView, ConstraintLayout clBottomContainer, CoordinatorLayout clContainer,
      FocusViewAttributionV2Binding focusViewAttribution, PhotoDetailView focusViewPhotoDetail,
      NestedScrollView focusViewScrollView, ImageButton ibClose, ImageView ibLikeDownload,
      ImageButton ibMore, ImageButton ibVoice, ImageView ivArrowDown, ImageView ivBackground,
      ImageView ivFullscreen, ImageView ivLikeHeart, ImageView ivLoading, ImageView ivPlayState,
      LinearLayout llBottomSheet, PxExpandableTextView photoDescriptionDetail,
      ExpandWithIconView photoDescriptionMoreButton, ProgressBar progressBarDownload,
      PxPullBackLayout pullBackLayout, RelativeLayout rlDownload, ConstraintLayout rlTopContainer,
      SeekBar seekBar, TextView tvAsyoulikeadmin, TextView tvCurrTime, TextView tvGiveHimAThumbUp,
      TextView tvTotalTime, BaseVideoView videoView, View viewGradientBottom, View viewTopBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurringView = blurringView;
    this.clBottomContainer = clBottomContainer;
    this.clContainer = clContainer;
    this.focusViewAttribution = focusViewAttribution;
    this.focusViewPhotoDetail = focusViewPhotoDetail;
    this.focusViewScrollView = focusViewScrollView;
    this.ibClose = ibClose;
    this.ibLikeDownload = ibLikeDownload;
    this.ibMore = ibMore;
    this.ibVoice = ibVoice;
    this.ivArrowDown = ivArrowDown;
    this.ivBackground = ivBackground;
    this.ivFullscreen = ivFullscreen;
    this.ivLikeHeart = ivLikeHeart;
    this.ivLoading = ivLoading;
    this.ivPlayState = ivPlayState;
    this.llBottomSheet = llBottomSheet;
    this.photoDescriptionDetail = photoDescriptionDetail;
    this.photoDescriptionMoreButton = photoDescriptionMoreButton;
    this.progressBarDownload = progressBarDownload;
    this.pullBackLayout = pullBackLayout;
    this.rlDownload = rlDownload;
    this.rlTopContainer = rlTopContainer;
    this.seekBar = seekBar;
    this.tvAsyoulikeadmin = tvAsyoulikeadmin;
    this.tvCurrTime = tvCurrTime;
    this.tvGiveHimAThumbUp = tvGiveHimAThumbUp;
    this.tvTotalTime = tvTotalTime;
    this.videoView = videoView;
    this.viewGradientBottom = viewGradientBottom;
    this.viewTopBg = viewTopBg;
  }

  /**
   * A non-null parent supplies the root's layout params; attachToParent also decides whether the
   * root is added to it.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component form. It inflates R.layout.activity_video_player and returns the binding
   * data binding creates for it, typed by the generic argument.
   */
  @Deprecated
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityVideoPlayerBinding>inflateInternal(inflater, R.layout.activity_video_player, parent, attachToParent, bindingComponent);
  }

  /**
   * Inflates with no parent, so the root comes back detached and its layout_ attributes are
   * dropped.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityVideoPlayerBinding>inflateInternal(inflater, R.layout.activity_video_player, null, false, bindingComponent);
  }

  /**
   * Wraps an existing view tree inflated from activity_video_player rather than inflating a new
   * one.
   */
  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id passed along restricts the lookup to activity_video_player, which is what lets
    // the result be cast to this binding type.
    return (ActivityVideoPlayerBinding)bind(bindingComponent, view, R.layout.activity_video_player);
  }
}
