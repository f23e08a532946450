/*
 * Gives typed access to the v3_view_profile_v3_header_view layout through 34 view fields, mostly
 * ImageViews and TextViews, plus LinearLayouts, RelativeLayouts, a PxPointView and a plain View.
 * Static factories inflate the layout or attach to a view already inflated from it. They pass
 * through ViewDataBinding, which maps the tree and supplies the concrete subclass that fills every
 * field. Overloads without a component argument use DataBindingUtil.getDefaultComponent().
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
 * Holds direct references to the views of the v3_view_profile_v3_header_view layout that carry an id.
 */
public abstract class V3ViewProfileV3HeaderViewBinding extends ViewDataBinding {
  /**
   * The layout must contain an ImageView with this id. The same holds for every field below: each
   * id must exist with a compatible class.
   */
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivAvatarCamera;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView ivBadge;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivCoverCamera;

  @NonNull
  public final android.widget.ImageView ivDetail;

  @NonNull
  public final android.widget.ImageView ivFollowState;

  @NonNull
  public final android.widget.ImageView ivIconMore;

  @NonNull
  public final android.widget.ImageView ivLocation;

  @NonNull
  public final android.widget.ImageView ivSetting;

  @NonNull
  public final android.widget.ImageView ivSex;

  @NonNull
  public final android.widget.ImageView ivShare;

  @NonNull
  public final android.widget.ImageView ivSiteMessage;

  @NonNull
  public final android.widget.ImageView ivStaff;

  @NonNull
  public final android.widget.ImageView ivStar;

  /**
   * The three tribe badge ImageViews are separate fields numbered 1 to 3. A fourth badge would
   * need a new id, field and constructor parameter.
   */
  @NonNull
  public final android.widget.ImageView ivTribeBadge1;

  @NonNull
  public final android.widget.ImageView ivTribeBadge2;

  @NonNull
  public final android.widget.ImageView ivTribeBadge3;

  @NonNull
  public final android.widget.LinearLayout llAchievement;

  @NonNull
  public final android.widget.LinearLayout llLocation;

  /**
   * The LinearLayout that, going by its name, holds the tribe badges. The code here does not show
   * which views it contains.
   */
  @NonNull
  public final android.widget.LinearLayout llTribeBadge;

  @NonNull
  public final android.widget.RelativeLayout rlEditProfile;

  @NonNull
  public final android.widget.RelativeLayout rlFollow;

  @NonNull
  public final android.widget.RelativeLayout rlMore;

  /**
   * Typed as com.velsavik.core.app.ui.view.PxPointView despite the rl prefix that the
   * RelativeLayout fields use. Code that treats it as a RelativeLayout will not compile.
   */
  @NonNull
  public final com.velsavik.core.app.ui.view.PxPointView rlPoints;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final android.view.View separator;

  @NonNull
  public final android.widget.TextView tvAchievementCount;

  @NonNull
  public final android.widget.TextView tvFollow;

  @NonNull
  public final android.widget.TextView tvFollowers;

  @NonNull
  public final android.widget.TextView tvFollowing;

  @NonNull
  public final android.widget.TextView tvInvitePeople;

  @NonNull
  public final android.widget.TextView tvLocation;

  @NonNull
  public final android.widget.TextView tvName;


  /**
   * The 34 view parameters follow the alphabetical order of the field names, after the three base
   * arguments. There are 19 ImageView parameters and 7 TextView parameters in a row, so a swapped
   * argument compiles but sends a view to the wrong field. Any new id must be added here, as a
   * field, and in the subclass together.
   */
  protected V3ViewProfileV3HeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivAvatar,
      android.widget.ImageView ivAvatarCamera,
      android.widget.ImageView ivBack,
      android.widget.ImageView ivBadge,
      android.widget.ImageView ivCover,
      android.widget.ImageView ivCoverCamera,
      android.widget.ImageView ivDetail,
      android.widget.ImageView ivFollowState,
      android.widget.ImageView ivIconMore,
      android.widget.ImageView ivLocation,
      android.widget.ImageView ivSetting,
      android.widget.ImageView ivSex,
      android.widget.ImageView ivShare,
      android.widget.ImageView ivSiteMessage,
      android.widget.ImageView ivStaff,
      android.widget.ImageView ivStar,
      android.widget.ImageView ivTribeBadge1,
      android.widget.ImageView ivTribeBadge2,
      android.widget.ImageView ivTribeBadge3,
      android.widget.LinearLayout llAchievement,
      android.widget.LinearLayout llLocation,
      android.widget.LinearLayout llTribeBadge,
      android.widget.RelativeLayout rlEditProfile,
      android.widget.RelativeLayout rlFollow,
      android.widget.RelativeLayout rlMore,
      com.velsavik.core.app.ui.view.PxPointView rlPoints,
      android.view.View separator,
      android.widget.TextView tvAchievementCount,
      android.widget.TextView tvFollow,
      android.widget.TextView tvFollowers,
      android.widget.TextView tvFollowing,
      android.widget.TextView tvInvitePeople,
      android.widget.TextView tvLocation,
      android.widget.TextView tvName) {
    // The base stores the component, root and local field count. The assignments below only keep
    // the references passed in.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivAvatarCamera = ivAvatarCamera;
    this.ivBack = ivBack;
    this.ivBadge = ivBadge;
    this.ivCover = ivCover;
    this.ivCoverCamera = ivCoverCamera;
    this.ivDetail = ivDetail;
    this.ivFollowState = ivFollowState;
    this.ivIconMore = ivIconMore;
    this.ivLocation = ivLocation;
    this.ivSetting = ivSetting;
    this.ivSex = ivSex;
    this.ivShare = ivShare;
    this.ivSiteMessage = ivSiteMessage;
    this.ivStaff = ivStaff;
    this.ivStar = ivStar;
    this.ivTribeBadge1 = ivTribeBadge1;
    this.ivTribeBadge2 = ivTribeBadge2;
    this.ivTribeBadge3 = ivTribeBadge3;
    this.llAchievement = llAchievement;
    this.llLocation = llLocation;
    this.llTribeBadge = llTribeBadge;
    this.rlEditProfile = rlEditProfile;
    this.rlFollow = rlFollow;
    this.rlMore = rlMore;
    this.rlPoints = rlPoints;
    this.separator = separator;
    this.tvAchievementCount = tvAchievementCount;
    this.tvFollow = tvFollow;
    this.tvFollowers = tvFollowers;
    this.tvFollowing = tvFollowing;
    this.tvInvitePeople = tvInvitePeople;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
  }

  @NonNull
  public static V3ViewProfileV3HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. root supplies layout params, and with attachToRoot true
    // it also receives the inflated tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static V3ViewProfileV3HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this fixed layout id, looks up all 34 id'd views and returns the
    // filled binding.
    return ViewDataBinding.<V3ViewProfileV3HeaderViewBinding>inflateInternal(inflater, R.layout.v3_view_profile_v3_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static V3ViewProfileV3HeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static V3ViewProfileV3HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave attaching the root to the caller, for example by adding
    // getRoot() to a container.
    return ViewDataBinding.<V3ViewProfileV3HeaderViewBinding>inflateInternal(inflater, R.layout.v3_view_profile_v3_header_view, null, false, component);
  }

  public static V3ViewProfileV3HeaderViewBinding bind(@NonNull View view) {
    // Uses the default component. The view must be the root of v3_view_profile_v3_header_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static V3ViewProfileV3HeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind result is cast to this type, so a view from another layout cannot produce this
    // binding.
    return (V3ViewProfileV3HeaderViewBinding)bind(component, view, R.layout.v3_view_profile_v3_header_view);
  }
}
