/*
 * Exposes the three id-carrying views of the video item layout as final fields set once by the
 * constructor. Each static factory ends in one of two base calls with the layout id:
 * inflateInternal for a new view tree, or ViewDataBinding.bind for a tree that already exists. The
 * overloads without a component argument look up DataBindingUtil's default component and pass it
 * through.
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
 * Holds direct references to the views of the item_card_view_graphic_detail_video layout that carry an id.
 */
public abstract class ItemCardViewGraphicDetailVideoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivPlay;

  @NonNull
  public final android.widget.RelativeLayout rlVideo;

  /**
   * The subclass casts slot 3 of its binding array to this type.
   */
  @NonNull
  public final com.velsavik.core.video.jzvd.PxJzvd videoView;


  /**
   * The view arguments arrive in the same order the subclass numbers them in its id map: iv_play,
   * rl_video, video_view.
   */
  protected ItemCardViewGraphicDetailVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivPlay,
      android.widget.RelativeLayout rlVideo,
      com.velsavik.core.video.jzvd.PxJzvd videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPlay = ivPlay;
    this.rlVideo = rlVideo;
    this.videoView = videoView;
  }

  @NonNull
  public static ItemCardViewGraphicDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last stored, or null
    // if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewGraphicDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ItemCardViewGraphicDetailVideoBinding>inflateInternal(inflater, R.layout.item_card_view_graphic_detail_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewGraphicDetailVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewGraphicDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned tree is detached and the caller
    // must add it to a container.
    return ViewDataBinding.<ItemCardViewGraphicDetailVideoBinding>inflateInternal(inflater, R.layout.item_card_view_graphic_detail_video, null, false, component);
  }

  public static ItemCardViewGraphicDetailVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewGraphicDetailVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_card_view_graphic_detail_video tree; the base bind
    // result is cast down to this type.
    return (ItemCardViewGraphicDetailVideoBinding)bind(component, view, R.layout.item_card_view_graphic_detail_video);
  }
}
