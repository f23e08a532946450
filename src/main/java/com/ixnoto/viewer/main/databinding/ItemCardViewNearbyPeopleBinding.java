/*
 * Gives direct access to the nine id-bearing views of the nearby-people card. Among them are an
 * AvatarImageView, a RelativeLayout and a SwipeMenuLayout alongside plain image and text views.
 * The static inflate and bind methods all end in the library's inflateInternal or bind with
 * R.layout.item_card_view_nearby_people, which returns the subclass that calls the protected
 * constructor. Overloads without a component fill in DataBindingUtil.getDefaultComponent().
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
 * Holds direct references to the views of the item_card_view_nearby_people layout that carry an id.
 */
public abstract class ItemCardViewNearbyPeopleBinding extends ViewDataBinding {
  /**
   * btnMark is an ImageView here, not a Button, so click handling is set on the image view itself.
   */
  @NonNull
  public final android.widget.ImageView btnMark;

  /**
   * The subclass casts slot 2 to AvatarImageView, so if the layout uses a different element type
   * at iv_avatar, inflation fails with ClassCastException.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivBadge;

  @NonNull
  public final android.widget.RelativeLayout rlUser;

  /**
   * Held only as a reference; this class calls nothing on the swipe layout.
   */
  @NonNull
  public final com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout swipeLayout;

  @NonNull
  public final android.widget.TextView tvFollowCount;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvNearbyInfo;

  @NonNull
  public final android.widget.TextView tvSayHi;


  /**
   * Assigns each argument to its field unchanged. The four TextView parameters share a type, so
   * their order must match the subclass's slot order, since a swap would compile silently.
   */
  protected ItemCardViewNearbyPeopleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView btnMark,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      android.widget.ImageView ivBadge,
      android.widget.RelativeLayout rlUser,
      com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout swipeLayout,
      android.widget.TextView tvFollowCount,
      android.widget.TextView tvName,
      android.widget.TextView tvNearbyInfo,
      android.widget.TextView tvSayHi) {
    // The local field count sizes the superclass's observed-field table; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMark = btnMark;
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.rlUser = rlUser;
    this.swipeLayout = swipeLayout;
    this.tvFollowCount = tvFollowCount;
    this.tvName = tvName;
    this.tvNearbyInfo = tvNearbyInfo;
    this.tvSayHi = tvSayHi;
  }

  /**
   * When attachToRoot is false, root only provides layout params, and the caller adds the view
   * later.
   */
  @NonNull
  public static ItemCardViewNearbyPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewNearbyPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates through DataBindingUtil, so the result is the binding registered for this layout
    // id.
    return ViewDataBinding.<ItemCardViewNearbyPeopleBinding>inflateInternal(inflater, R.layout.item_card_view_nearby_people, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent, so the root's layout params from the layout are not applied.
   */
  @NonNull
  public static ItemCardViewNearbyPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewNearbyPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewNearbyPeopleBinding>inflateInternal(inflater, R.layout.item_card_view_nearby_people, null, false, component);
  }

  /**
   * Wraps an existing view inflated from this layout, using the default component.
   */
  public static ItemCardViewNearbyPeopleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewNearbyPeopleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the subclass, and the cast narrows the general result to this type.
    return (ItemCardViewNearbyPeopleBinding)bind(component, view, R.layout.item_card_view_nearby_people);
  }
}
