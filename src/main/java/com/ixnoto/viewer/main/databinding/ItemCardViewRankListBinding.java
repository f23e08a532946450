/*
 * Gives typed access to the views of item_card_view_rank_list: an AvatarImageView and a
 * CoverImageView from com.velsavik.core.app.ui, plus two TextViews. The constructor assigns them
 * once into final fields. Each static inflate and bind overload ends in a ViewDataBinding call
 * with this layout's id, using DataBindingUtil's default component when none is passed.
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
 * Holds direct references to the views of the item_card_view_rank_list layout that carry an id.
 */
public abstract class ItemCardViewRankListBinding extends ViewDataBinding {
  /**
   * Typed as the custom AvatarImageView, so the view with this id in the layout must be that class
   * or a subclass.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final com.velsavik.core.app.ui.CoverImageView ivCover;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvNumber;


  /**
   * Argument order must match the subclass's view array: ivAvatar, ivCover, tvName, tvNumber.
   */
  protected ItemCardViewRankListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      com.velsavik.core.app.ui.CoverImageView ivCover,
      android.widget.TextView tvName,
      android.widget.TextView tvNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
  }

  @NonNull
  public static ItemCardViewRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is read at call time and is null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root or root only provides layout
    // parameters.
    return ViewDataBinding.<ItemCardViewRankListBinding>inflateInternal(inflater, R.layout.item_card_view_rank_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached; the caller must add the returned root to a parent.
    return ViewDataBinding.<ItemCardViewRankListBinding>inflateInternal(inflater, R.layout.item_card_view_rank_list, null, false, component);
  }

  public static ItemCardViewRankListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewRankListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of item_card_view_rank_list.
    return (ItemCardViewRankListBinding)bind(component, view, R.layout.item_card_view_rank_list);
  }
}
