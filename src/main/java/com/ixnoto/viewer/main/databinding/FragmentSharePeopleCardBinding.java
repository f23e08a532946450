/*
 * Declares non-null handles for the views with ids in fragment_share_people_card, plus the ways to
 * obtain them: inflate builds a new view tree and bind wraps one already inflated. Each overload
 * without a component argument forwards DataBindingUtil's default component to its deprecated
 * Object-typed twin. Only those twins call into ViewDataBinding with the layout id.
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
 * Holds direct references to the views of the fragment_share_people_card layout that carry an id.
 */
public abstract class FragmentSharePeopleCardBinding extends ViewDataBinding {
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivBadge;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivQrcode;

  @NonNull
  public final android.widget.RelativeLayout rlProfileCardContent;

  @NonNull
  public final android.widget.TextView tvSubTitle;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * Views arrive in field declaration order, which is alphabetical by name, and are stored once.
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
   */
  protected FragmentSharePeopleCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      android.widget.ImageView ivBadge,
      android.widget.ImageView ivCover,
      android.widget.ImageView ivQrcode,
      android.widget.RelativeLayout rlProfileCardContent,
      android.widget.TextView tvSubTitle,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.ivCover = ivCover;
    this.ivQrcode = ivQrcode;
    this.rlProfileCardContent = rlProfileCardContent;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentSharePeopleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the component registered as default through DataBindingUtil, or null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSharePeopleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root. False only lets root supply layout params and
    // returns the tree detached.
    return ViewDataBinding.<FragmentSharePeopleCardBinding>inflateInternal(inflater, R.layout.fragment_share_people_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSharePeopleCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned tree is detached and has no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSharePeopleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSharePeopleCardBinding>inflateInternal(inflater, R.layout.fragment_share_people_card, null, false, component);
  }

  public static FragmentSharePeopleCardBinding bind(@NonNull View view) {
    // For a view tree already inflated from fragment_share_people_card.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentSharePeopleCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the lookup builds for view, and the result is cast
    // down to this type.
    return (FragmentSharePeopleCardBinding)bind(component, view, R.layout.fragment_share_people_card);
  }
}
