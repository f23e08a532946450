/*
 * Declares typed, non-null references to the views of the share dialog layout, so callers reach
 * views through fields rather than lookups by id. A subclass builds these references by mapping
 * the inflated tree and passing the views to the protected constructor, which stores them once.
 * The static inflate and bind overloads are the entry points. Every overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_share_dialog,
 * using either DataBindingUtil's default component or one the caller passes.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ActivityShareDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  /**
   * Typed as the core library's AvatarImageView rather than a plain ImageView, so the subclass
   * must cast its slot to that type.
   */
  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMiniProgramCover;

  @NonNull
  public final ImageView ivMiniProgramLogo;

  @NonNull
  public final ImageView ivMiniProgramPlay;

  @NonNull
  public final ImageView ivShareCardPreview;

  @NonNull
  public final ImageView ivShareLinkImage;

  @NonNull
  public final ImageView ivShareRbCard;

  @NonNull
  public final ImageView ivShareRbLink;

  @NonNull
  public final ImageView ivShareRbMiniProgram;

  /**
   * Held as a plain View because the layout's element is used only as a View.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llProperty;

  @NonNull
  public final LinearLayout llShareDialog;

  @NonNull
  public final LinearLayout llShareMiniProgram;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final RelativeLayout rlMiniProgramCard;

  @NonNull
  public final RelativeLayout rlShareCard;

  @NonNull
  public final RelativeLayout rlShareLink;

  @NonNull
  public final RelativeLayout rlShareMiniProgramCard;

  @NonNull
  public final RelativeLayout rlTribeMiniProgram;

  @NonNull
  public final TextView tvContest;

  @NonNull
  public final TextView tvDot1;

  @NonNull
  public final TextView tvDot2;

  @NonNull
  public final TextView tvMember;

  @NonNull
  public final TextView tvMiniProgramTitle;

  @NonNull
  public final TextView tvShareCancel;

  @NonNull
  public final TextView tvShareCardOld;

  @NonNull
  public final TextView tvShareCircle;

  @NonNull
  public final TextView tvShareGallery;

  @NonNull
  public final TextView tvShareLinkPreview;

  @NonNull
  public final TextView tvShareQq;

  @NonNull
  public final TextView tvShareQzone;

  @NonNull
  public final TextView tvShareReport;

  @NonNull
  public final TextView tvShareSite;

  @NonNull
  public final TextView tvShareWechat;

  @NonNull
  public final TextView tvShareWeibo;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWorks;

  /**
   * Views arrive in alphabetical order of field name, and the subclass must pass them in exactly
   * that order. _localFieldCount tells ViewDataBinding how many observable fields to track.
   */
  protected ActivityShareDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, AvatarImageView ivAvatar, ImageView ivBadge, ImageView ivLogo,
      ImageView ivMiniProgramCover, ImageView ivMiniProgramLogo, ImageView ivMiniProgramPlay,
      ImageView ivShareCardPreview, ImageView ivShareLinkImage, ImageView ivShareRbCard,
      ImageView ivShareRbLink, ImageView ivShareRbMiniProgram, View line,
      LinearLayout llProperty, LinearLayout llShareDialog, LinearLayout llShareMiniProgram,
      ProgressBar progressBar, RelativeLayout rlLayout, RelativeLayout rlMiniProgramCard,
      RelativeLayout rlShareCard, RelativeLayout rlShareLink,
      RelativeLayout rlShareMiniProgramCard, RelativeLayout rlTribeMiniProgram, TextView tvContest,
      TextView tvDot1, TextView tvDot2, TextView tvMember, TextView tvMiniProgramTitle,
      TextView tvShareCancel, TextView tvShareCardOld, TextView tvShareCircle,
      TextView tvShareGallery, TextView tvShareLinkPreview, TextView tvShareQq,
      TextView tvShareQzone, TextView tvShareReport, TextView tvShareSite, TextView tvShareWechat,
      TextView tvShareWeibo, TextView tvState, TextView tvTitle, TextView tvWorks) {
    // The superclass must be set up before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.ivLogo = ivLogo;
    this.ivMiniProgramCover = ivMiniProgramCover;
    this.ivMiniProgramLogo = ivMiniProgramLogo;
    this.ivMiniProgramPlay = ivMiniProgramPlay;
    this.ivShareCardPreview = ivShareCardPreview;
    this.ivShareLinkImage = ivShareLinkImage;
    this.ivShareRbCard = ivShareRbCard;
    this.ivShareRbLink = ivShareRbLink;
    this.ivShareRbMiniProgram = ivShareRbMiniProgram;
    this.line = line;
    this.llProperty = llProperty;
    this.llShareDialog = llShareDialog;
    this.llShareMiniProgram = llShareMiniProgram;
    this.progressBar = progressBar;
    this.rlLayout = rlLayout;
    this.rlMiniProgramCard = rlMiniProgramCard;
    this.rlShareCard = rlShareCard;
    this.rlShareLink = rlShareLink;
    this.rlShareMiniProgramCard = rlShareMiniProgramCard;
    this.rlTribeMiniProgram = rlTribeMiniProgram;
    this.tvContest = tvContest;
    this.tvDot1 = tvDot1;
    this.tvDot2 = tvDot2;
    this.tvMember = tvMember;
    this.tvMiniProgramTitle = tvMiniProgramTitle;
    this.tvShareCancel = tvShareCancel;
    this.tvShareCardOld = tvShareCardOld;
    this.tvShareCircle = tvShareCircle;
    this.tvShareGallery = tvShareGallery;
    this.tvShareLinkPreview = tvShareLinkPreview;
    this.tvShareQq = tvShareQq;
    this.tvShareQzone = tvShareQzone;
    this.tvShareReport = tvShareReport;
    this.tvShareSite = tvShareSite;
    this.tvShareWechat = tvShareWechat;
    this.tvShareWeibo = tvShareWeibo;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
    this.tvWorks = tvWorks;
  }

  @NonNull
  public static ActivityShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and follows LayoutInflater's rules for root and attachToRoot:
    // with attachToRoot true the new tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that data binding creates for
    // it; the type parameter only fixes the return type.
    return ViewDataBinding.<ActivityShareDialogBinding>inflateInternal(inflater, R.layout.activity_share_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root receives no layout params from a container
    // until it is added to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root's XML layout params are not applied here.
    return ViewDataBinding.<ActivityShareDialogBinding>inflateInternal(inflater, R.layout.activity_share_dialog, null, false, component);
  }

  public static ActivityShareDialogBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from activity_share_dialog; the default
    // component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is safe only when the view's tree came from this layout, since bind resolves the
    // binding from the layout id.
    return (ActivityShareDialogBinding)bind(component, view, R.layout.activity_share_dialog);
  }
}
