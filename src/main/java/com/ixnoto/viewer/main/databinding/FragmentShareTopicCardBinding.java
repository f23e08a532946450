/*
 * Declares the 44 views of the share topic card layout as public final fields and supplies static
 * inflate and bind methods for that layout. Subclasses locate the views and pass them to the
 * protected constructor, which stores each one. The inflate overloads pass
 * fragment_share_topic_card to ViewDataBinding.inflateInternal, and bind casts what
 * ViewDataBinding.bind returns. Many fields come in numbered pairs, such as ivAvatar1 and
 * ivAvatar2 or tvTitle1 and tvTitle2. These pairs often sit beside an unnumbered field of the same
 * stem, such as ivAvatar or tvTitle.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class FragmentShareTopicCardBinding extends ViewDataBinding {
  /**
   * clCard1 and clCard2 pair with the other fields numbered 1 and 2 only by name; nothing here
   * ties a view to either container.
   */
  @NonNull
  public final ConstraintLayout clCard1;

  @NonNull
  public final ConstraintLayout clCard2;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * iconPlay1 and iconPlay2 are the only fields that start with icon rather than iv, so in name
   * order they come between clContent and ivAvatar.
   */
  @NonNull
  public final ImageView iconPlay1;

  @NonNull
  public final ImageView iconPlay2;

  /**
   * Three fields share the AvatarImageView type, so swapping ivAvatar, ivAvatar1 and ivAvatar2 in
   * a constructor call still compiles.
   */
  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final AvatarImageView ivAvatar1;

  @NonNull
  public final AvatarImageView ivAvatar2;

  @NonNull
  public final ImageView ivBadge1;

  @NonNull
  public final ImageView ivBadge2;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivCoverMask;

  @NonNull
  public final ImageView ivImage1;

  @NonNull
  public final ImageView ivImage2;

  @NonNull
  public final ImageView ivLogo500px;

  @NonNull
  public final ImageView ivPhotoCountIcon;

  @NonNull
  public final ImageView ivQr;

  /**
   * llPhotoCount and llPhotoCount2 are the only LinearLayouts, and they match tvPhotoCount and
   * tvPhotoCount2 by name.
   */
  @NonNull
  public final LinearLayout llPhotoCount;

  @NonNull
  public final LinearLayout llPhotoCount2;

  /**
   * scrollView is the only ScrollView field.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextView tvDescription2;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvDot1;

  @NonNull
  public final TextView tvDot2;

  /**
   * tvDotTitle2 has no numbered-1 or unnumbered counterpart, unlike tvDot, tvDot1 and tvDot2.
   */
  @NonNull
  public final TextView tvDotTitle2;

  @NonNull
  public final TextView tvFollowerCount1;

  @NonNull
  public final TextView tvFollowerCount2;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvNickname1;

  @NonNull
  public final TextView tvNickname2;

  @NonNull
  public final TextView tvNicknameGraphic1;

  @NonNull
  public final TextView tvNicknameGraphic2;

  @NonNull
  public final TextView tvPhotoCount;

  @NonNull
  public final TextView tvPhotoCount2;

  @NonNull
  public final TextView tvPvCount;

  @NonNull
  public final TextView tvPvCount1;

  @NonNull
  public final TextView tvPvCount2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvUserCount;

  @NonNull
  public final TextView tvWorksCount;

  /**
   * The 44 view parameters appear in alphabetical order of field name, the same order as the
   * fields. Of these, 24 are TextViews, 11 are ImageViews, 3 are AvatarImageViews, 3 are
   * ConstraintLayouts, 2 are LinearLayouts and 1 is a ScrollView. A misplaced argument of the same
   * type therefore compiles and binds the wrong view.
   */
  protected FragmentShareTopicCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clCard1, ConstraintLayout clCard2,
      ConstraintLayout clContent, ImageView iconPlay1, ImageView iconPlay2, AvatarImageView ivAvatar,
      AvatarImageView ivAvatar1, AvatarImageView ivAvatar2, ImageView ivBadge1, ImageView ivBadge2,
      ImageView ivCover, ImageView ivCoverMask, ImageView ivImage1, ImageView ivImage2,
      ImageView ivLogo500px, ImageView ivPhotoCountIcon, ImageView ivQr,
      LinearLayout llPhotoCount, LinearLayout llPhotoCount2, ScrollView scrollView, TextView tvCreate,
      TextView tvDescription1, TextView tvDescription2, TextView tvDot, TextView tvDot1,
      TextView tvDot2, TextView tvDotTitle2, TextView tvFollowerCount1, TextView tvFollowerCount2,
      TextView tvNickname, TextView tvNickname1, TextView tvNickname2, TextView tvNicknameGraphic1,
      TextView tvNicknameGraphic2, TextView tvPhotoCount, TextView tvPhotoCount2, TextView tvPvCount,
      TextView tvPvCount1, TextView tvPvCount2, TextView tvTitle, TextView tvTitle1,
      TextView tvTitle2, TextView tvUserCount, TextView tvWorksCount) {
    // _localFieldCount goes to ViewDataBinding; after that, each view is stored in its field with
    // no checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCard1 = clCard1;
    this.clCard2 = clCard2;
    this.clContent = clContent;
    this.iconPlay1 = iconPlay1;
    this.iconPlay2 = iconPlay2;
    this.ivAvatar = ivAvatar;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivBadge1 = ivBadge1;
    this.ivBadge2 = ivBadge2;
    this.ivCover = ivCover;
    this.ivCoverMask = ivCoverMask;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivLogo500px = ivLogo500px;
    this.ivPhotoCountIcon = ivPhotoCountIcon;
    this.ivQr = ivQr;
    this.llPhotoCount = llPhotoCount;
    this.llPhotoCount2 = llPhotoCount2;
    this.scrollView = scrollView;
    this.tvCreate = tvCreate;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
    this.tvDot = tvDot;
    this.tvDot1 = tvDot1;
    this.tvDot2 = tvDot2;
    this.tvDotTitle2 = tvDotTitle2;
    this.tvFollowerCount1 = tvFollowerCount1;
    this.tvFollowerCount2 = tvFollowerCount2;
    this.tvNickname = tvNickname;
    this.tvNickname1 = tvNickname1;
    this.tvNickname2 = tvNickname2;
    this.tvNicknameGraphic1 = tvNicknameGraphic1;
    this.tvNicknameGraphic2 = tvNicknameGraphic2;
    this.tvPhotoCount = tvPhotoCount;
    this.tvPhotoCount2 = tvPhotoCount2;
    this.tvPvCount = tvPvCount;
    this.tvPvCount1 = tvPvCount1;
    this.tvPvCount2 = tvPvCount2;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvUserCount = tvUserCount;
    this.tvWorksCount = tvWorksCount;
  }

  @NonNull
  public static FragmentShareTopicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the inflated card to root when attachToRoot is true; otherwise root only sets layout
    // parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentShareTopicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed on as an untyped Object, so a wrong type is not caught at compile
    // time.
    return ViewDataBinding.<FragmentShareTopicCardBinding>inflateInternal(inflater, R.layout.fragment_share_topic_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareTopicCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentShareTopicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the card is returned detached.
    return ViewDataBinding.<FragmentShareTopicCardBinding>inflateInternal(inflater, R.layout.fragment_share_topic_card, null, false, component);
  }

  public static FragmentShareTopicCardBinding bind(@NonNull View view) {
    // Uses the default component, the same as the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareTopicCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Assumes the view was inflated from fragment_share_topic_card; a binding of another class
    // throws ClassCastException on the cast.
    return (FragmentShareTopicCardBinding)bind(component, view, R.layout.fragment_share_topic_card);
  }
}
