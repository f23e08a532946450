/*
 * Exposes six views of the rank list header as final public fields: the avatar and cover images,
 * two toolbars, and the title and description text. The concrete binding fills these once through
 * the protected constructor. The static factories either inflate item_discover_rank_list_header or
 * bind an existing view through ViewDataBinding, and the shorter overloads supply
 * DataBindingUtil's default component.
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
 * Holds direct references to the views of the item_discover_rank_list_header layout that carry an id.
 */
public abstract class ItemDiscoverRankListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final com.velsavik.core.app.ui.CoverImageView ivCover;

  /**
   * toolbar and topToolbar are separate Toolbar instances of the same type, so a caller must pick
   * the right one by name.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final androidx.appcompat.widget.Toolbar topToolbar;

  @NonNull
  public final android.widget.TextView tvDescr;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * Views arrive by position. Swapping the two Toolbar arguments, or the two TextView arguments,
   * would still compile but would attach the wrong view to each field.
   */
  protected ItemDiscoverRankListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      com.velsavik.core.app.ui.CoverImageView ivCover,
      androidx.appcompat.widget.Toolbar toolbar,
      androidx.appcompat.widget.Toolbar topToolbar,
      android.widget.TextView tvDescr,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.toolbar = toolbar;
    this.topToolbar = topToolbar;
    this.tvDescr = tvDescr;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemDiscoverRankListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot through unchanged and only adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemDiscoverRankListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root; when it is false, root only
    // lends its layout parameters.
    return ViewDataBinding.<ItemDiscoverRankListHeaderBinding>inflateInternal(inflater, R.layout.item_discover_rank_list_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDiscoverRankListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemDiscoverRankListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the result unattached, so the caller must place it.
    return ViewDataBinding.<ItemDiscoverRankListHeaderBinding>inflateInternal(inflater, R.layout.item_discover_rank_list_header, null, false, component);
  }

  public static ItemDiscoverRankListHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemDiscoverRankListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the header layout named here.
    return (ItemDiscoverRankListHeaderBinding)bind(component, view, R.layout.item_discover_rank_list_header);
  }
}
