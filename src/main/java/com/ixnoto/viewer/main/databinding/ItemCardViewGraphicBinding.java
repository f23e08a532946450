/*
 * Declares typed handles for the eleven views with ids in the graphic card layout, along with
 * static inflate and bind factories. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.item_card_view_graphic. Every bind overload ends
 * in ViewDataBinding.bind with that id. The forms without a component fill in
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the views through the
 * protected constructor, which sets each final field once.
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
 * Holds direct references to the views of the item_card_view_graphic layout that carry an id.
 */
public abstract class ItemCardViewGraphicBinding extends ViewDataBinding {
  /**
   * Typed as AvatarImageView, so the subclass's cast of slot 1 fails unless the layout uses that
   * class.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView avatarImageView;

  /**
   * These view fields are set only in the constructor and never change afterwards.
   */
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final android.widget.ImageView ivMoveDown;

  @NonNull
  public final android.widget.ImageView ivMoveUp;

  @NonNull
  public final android.widget.ImageView ivPrivate;

  @NonNull
  public final android.widget.TextView tvDescription;

  @NonNull
  public final android.widget.TextView tvDraft;

  @NonNull
  public final android.widget.TextView tvNickname;

  @NonNull
  public final android.widget.TextView tvReadCount;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * Parameter order must match the subclass's slot order 1 to 11. A mismatch stores views in the
   * wrong fields or fails a cast.
   */
  protected ItemCardViewGraphicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.AvatarImageView avatarImageView,
      android.widget.ImageView ivCover,
      android.widget.ImageView ivDelete,
      android.widget.ImageView ivMoveDown,
      android.widget.ImageView ivMoveUp,
      android.widget.ImageView ivPrivate,
      android.widget.TextView tvDescription,
      android.widget.TextView tvDraft,
      android.widget.TextView tvNickname,
      android.widget.TextView tvReadCount,
      android.widget.TextView tvTitle) {
    // The super call comes first, as Java requires, before the final assignments.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImageView = avatarImageView;
    this.ivCover = ivCover;
    this.ivDelete = ivDelete;
    this.ivMoveDown = ivMoveDown;
    this.ivMoveUp = ivMoveUp;
    this.ivPrivate = ivPrivate;
    this.tvDescription = tvDescription;
    this.tvDraft = tvDraft;
    this.tvNickname = tvNickname;
    this.tvReadCount = tvReadCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCardViewGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the result matches the four-argument form called
    // with it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the view is added to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ItemCardViewGraphicBinding>inflateInternal(inflater, R.layout.item_card_view_graphic, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewGraphicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached view with no container layout
    // parameters.
    return ViewDataBinding.<ItemCardViewGraphicBinding>inflateInternal(inflater, R.layout.item_card_view_graphic, null, false, component);
  }

  public static ItemCardViewGraphicBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewGraphicBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding to build, and the cast narrows the general return type.
    return (ItemCardViewGraphicBinding)bind(component, view, R.layout.item_card_view_graphic);
  }
}
