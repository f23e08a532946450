/*
 * Exposes the views of the fragment_site_share layout. These are an app bar and toolbar, a comment
 * field with a send button, a shared-photo area with avatar, badge and rank images, and a
 * user-selection row with nickname, hint and delete icon. Three fields are not views but bindings
 * of included card layouts for a group photo, a graphic and a set. The static inflate and bind
 * factories pass the fragment_site_share layout id to ViewDataBinding, which returns the concrete
 * subclass. The protected constructor only stores what that subclass resolved.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.itheima.roundedimageview.RoundedImageView;

public abstract class FragmentSiteShareBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnSiteMessageSend;

  @NonNull
  public final EditText etComment;

  /**
   * Distinct from ivAvatarShare even though both are AvatarImageView. The subclass fills them from
   * different slots, so they are different views.
   */
  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final AvatarImageView ivAvatarShare;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivBadgeShare;

  @NonNull
  public final ImageView ivShareSitePhoto;

  @NonNull
  public final RoundedImageView ivTribeRank;

  @NonNull
  public final ImageView ivUserDelete;

  /**
   * This field holds an included layout's binding, and its views are reached through this object.
   * The subclass forwards invalidation, pending checks, execution and the lifecycle owner to it
   * along with the other two card bindings.
   */
  @NonNull
  public final ViewMessageCardViewGraphicLargeBinding llGraphic;

  @NonNull
  public final ViewMessageCardViewGroupPhotoLargeBinding rlGroupPhoto;

  /**
   * This container hosts the three included card layouts.
   */
  @NonNull
  public final RelativeLayout rlImgShare;

  @NonNull
  public final RelativeLayout rlSelectUser;

  @NonNull
  public final ViewMessageCardViewSetLargeBinding rlSet;

  @NonNull
  public final Toolbar topToolbar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvUserHint;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the subclass passes 3,
   * one per included card binding.
   */
  protected FragmentSiteShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Button btnSiteMessageSend, EditText etComment,
      AvatarImageView ivAvatar, AvatarImageView ivAvatarShare, ImageView ivBadge,
      ImageView ivBadgeShare, ImageView ivShareSitePhoto, RoundedImageView ivTribeRank,
      ImageView ivUserDelete, ViewMessageCardViewGraphicLargeBinding llGraphic,
      ViewMessageCardViewGroupPhotoLargeBinding rlGroupPhoto, RelativeLayout rlImgShare,
      RelativeLayout rlSelectUser, ViewMessageCardViewSetLargeBinding rlSet, Toolbar topToolbar,
      TextView tvNickname, TextView tvUserHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnSiteMessageSend = btnSiteMessageSend;
    this.etComment = etComment;
    this.ivAvatar = ivAvatar;
    this.ivAvatarShare = ivAvatarShare;
    this.ivBadge = ivBadge;
    this.ivBadgeShare = ivBadgeShare;
    this.ivShareSitePhoto = ivShareSitePhoto;
    this.ivTribeRank = ivTribeRank;
    this.ivUserDelete = ivUserDelete;
    this.llGraphic = llGraphic;
    this.rlGroupPhoto = rlGroupPhoto;
    this.rlImgShare = rlImgShare;
    this.rlSelectUser = rlSelectUser;
    this.rlSet = rlSet;
    this.topToolbar = topToolbar;
    this.tvNickname = tvNickname;
    this.tvUserHint = tvUserHint;
  }

  @NonNull
  public static FragmentSiteShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; otherwise the same as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSiteShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the root is added to root right away. With false, root only supplies
    // layout params.
    return ViewDataBinding.<FragmentSiteShareBinding>inflateInternal(inflater, R.layout.fragment_site_share, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSiteShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSiteShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and has no container layout
    // params.
    return ViewDataBinding.<FragmentSiteShareBinding>inflateInternal(inflater, R.layout.fragment_site_share, null, false, component);
  }

  public static FragmentSiteShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSiteShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_site_share for the cast to hold, because the binding class
    // is chosen by that layout id.
    return (FragmentSiteShareBinding)bind(component, view, R.layout.fragment_site_share);
  }
}
