/*
 * Exposes thirteen id-bearing views of the people card layout as final fields: cover, avatar,
 * badge, sex, admin and follow parts, plus name, fan-count and prize text. The static inflate and
 * bind methods all end in inflateInternal or bind with R.layout.item_card_view_people. The library
 * uses that id to return the subclass, which supplies the views through the protected constructor.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent().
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
 * Holds direct references to the views of the item_card_view_people layout that carry an id.
 */
public abstract class ItemCardViewPeopleBinding extends ViewDataBinding {
  /**
   * ivAdmin, llAdmin and tvAdmin are three separate references, so showing or hiding the admin
   * part may need more than one of them changed.
   */
  @NonNull
  public final android.widget.ImageView ivAdmin;

  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivBadge;

  @NonNull
  public final android.widget.ImageView ivCover;

  /**
   * ivFollowState, llFollow and tvFollow are likewise held apart; the class does not link their
   * states.
   */
  @NonNull
  public final android.widget.ImageView ivFollowState;

  @NonNull
  public final android.widget.ImageView ivSex;

  @NonNull
  public final android.widget.LinearLayout llAdmin;

  @NonNull
  public final android.widget.LinearLayout llFollow;

  @NonNull
  public final android.widget.TextView tvAdmin;

  @NonNull
  public final android.widget.TextView tvFansCount;

  @NonNull
  public final android.widget.TextView tvFollow;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvPrizeName;


  /**
   * Stores each view as given. With five ImageViews and five TextViews, parameter order must match
   * the subclass's slot order, because a swap would compile and wire the wrong views.
   */
  protected ItemCardViewPeopleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivAdmin,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      android.widget.ImageView ivBadge,
      android.widget.ImageView ivCover,
      android.widget.ImageView ivFollowState,
      android.widget.ImageView ivSex,
      android.widget.LinearLayout llAdmin,
      android.widget.LinearLayout llFollow,
      android.widget.TextView tvAdmin,
      android.widget.TextView tvFansCount,
      android.widget.TextView tvFollow,
      android.widget.TextView tvName,
      android.widget.TextView tvPrizeName) {
    // The local field count sizes the observed-field table in the superclass; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdmin = ivAdmin;
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.ivCover = ivCover;
    this.ivFollowState = ivFollowState;
    this.ivSex = ivSex;
    this.llAdmin = llAdmin;
    this.llFollow = llFollow;
    this.tvAdmin = tvAdmin;
    this.tvFansCount = tvFansCount;
    this.tvFollow = tvFollow;
    this.tvName = tvName;
    this.tvPrizeName = tvPrizeName;
  }

  /**
   * With attachToRoot false, root only supplies layout params for the inflated root.
   */
  @NonNull
  public static ItemCardViewPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates through DataBindingUtil, which builds the binding registered for this layout id.
    return ViewDataBinding.<ItemCardViewPeopleBinding>inflateInternal(inflater, R.layout.item_card_view_people, root, attachToRoot, component);
  }

  /**
   * Uses a null parent, so layout params on the layout's root are not applied.
   */
  @NonNull
  public static ItemCardViewPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewPeopleBinding>inflateInternal(inflater, R.layout.item_card_view_people, null, false, component);
  }

  /**
   * Wraps an existing view inflated from this layout, using the default component.
   */
  public static ItemCardViewPeopleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewPeopleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the subclass, and the cast narrows the result to this type.
    return (ItemCardViewPeopleBinding)bind(component, view, R.layout.item_card_view_people);
  }
}
