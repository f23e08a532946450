/*
 * Gives typed access to the avatar, badge and nickname views of the site share user card, plus the
 * static entry points that create it. Every inflate overload ends in inflateInternal with
 * R.layout.item_card_view_site_share_user, and both bind overloads end in the inherited bind with
 * the same layout id. The concrete subclass built there fills the three final fields through the
 * protected constructor. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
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
 * Holds direct references to the views of the item_card_view_site_share_user layout that carry an id.
 */
public abstract class ItemCardViewSiteShareUserBinding extends ViewDataBinding {
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivBadge;

  @NonNull
  public final android.widget.TextView tvNickname;


  /**
   * Called by the concrete subclass after view mapping with the views already cast;
   * _localFieldCount is the number of observed fields and goes unchanged to ViewDataBinding.
   */
  protected ItemCardViewSiteShareUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      android.widget.ImageView ivBadge,
      android.widget.TextView tvNickname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.tvNickname = tvNickname;
  }

  @NonNull
  public static ItemCardViewSiteShareUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewSiteShareUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewSiteShareUserBinding>inflateInternal(inflater, R.layout.item_card_view_site_share_user, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewSiteShareUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and gets no
    // layout parameters from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewSiteShareUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewSiteShareUserBinding>inflateInternal(inflater, R.layout.item_card_view_site_share_user, null, false, component);
  }

  public static ItemCardViewSiteShareUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewSiteShareUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding created for this layout id is this type's concrete
    // subclass.
    return (ItemCardViewSiteShareUserBinding)bind(component, view, R.layout.item_card_view_site_share_user);
  }
}
