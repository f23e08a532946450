/*
 * Holds typed references to the video cover image and its container in view_message_works_video.
 * Inflate overloads reach inflateInternal and bind overloads reach the base bind, both with this
 * layout id. Overloads without a component use DataBindingUtil's default one.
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
 * Views of the view_message_works_video layout.
 */
public abstract class ViewMessageWorksVideoBinding extends ViewDataBinding {
  /**
   * Cover image view, from mapping slot 1.
   */
  @NonNull
  public final android.widget.ImageView ivVideoCover;

  /**
   * Root of the layout, from mapping slot 0.
   */
  @NonNull
  public final android.widget.RelativeLayout rlVideo;

  /**
   * Called by subclasses with views already located; the video Impl passes 0 observed fields.
   */
  protected ViewMessageWorksVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivVideoCover,
      android.widget.RelativeLayout rlVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVideoCover = ivVideoCover;
    this.rlVideo = rlVideo;
  }

  @NonNull
  public static ViewMessageWorksVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false the returned root is not yet inside root, which only supplies
    // layout parameters.
    return ViewDataBinding.<ViewMessageWorksVideoBinding>inflateInternal(inflater, R.layout.view_message_works_video, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageWorksVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated view has no parent, so the caller adds it where needed.
    return ViewDataBinding.<ViewMessageWorksVideoBinding>inflateInternal(inflater, R.layout.view_message_works_video, null, false, component);
  }

  public static ViewMessageWorksVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewMessageWorksVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // view has to be the root of an inflated view_message_works_video layout for the mapper to
    // build this binding.
    return (ViewMessageWorksVideoBinding)bind(component, view, R.layout.view_message_works_video);
  }
}
