/*
 * Exposes the container of view_message_works_layout together with the bindings of the five
 * layouts it includes: graphic, group photo, single photo, set and video. Each included binding is
 * a full binding object, so callers reach inner views through it, for example
 * viewWorksGroupPhoto.ivGroupPhoto1. Inflate and bind overloads without a component use
 * DataBindingUtil's default one. Every overload ends in a call that carries
 * R.layout.view_message_works_layout.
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
 * Views of the view_message_works_layout layout.
 */
public abstract class ViewMessageWorksLayoutBinding extends ViewDataBinding {
  /**
   * Root of the layout, taken from mapping slot 0.
   */
  @NonNull
  public final android.widget.RelativeLayout rlWorks;

  /**
   * Binding of the included graphic layout. The Impl subclass reads it from mapping slot 1 and
   * registers it as a contained binding, so rebinds of this binding reach it.
   */
  @NonNull
  public final com.ixnoto.viewer.main.databinding.ViewMessageWorksGraphicBinding viewWorksGraphic;

  /**
   * Slots 2 to 5 hold, in order, the group photo, single photo, set and video bindings.
   */
  @NonNull
  public final com.ixnoto.viewer.main.databinding.ViewMessageWorksGroupPhotoBinding viewWorksGroupPhoto;

  @NonNull
  public final com.ixnoto.viewer.main.databinding.ViewMessageWorksPhotoBinding viewWorksPhoto;

  @NonNull
  public final com.ixnoto.viewer.main.databinding.ViewMessageWorksSetBinding viewWorksSet;

  @NonNull
  public final com.ixnoto.viewer.main.databinding.ViewMessageWorksVideoBinding viewWorksVideo;

  /**
   * The Impl subclass passes 5 for _localFieldCount, one observed slot per included binding.
   */
  protected ViewMessageWorksLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout rlWorks,
      com.ixnoto.viewer.main.databinding.ViewMessageWorksGraphicBinding viewWorksGraphic,
      com.ixnoto.viewer.main.databinding.ViewMessageWorksGroupPhotoBinding viewWorksGroupPhoto,
      com.ixnoto.viewer.main.databinding.ViewMessageWorksPhotoBinding viewWorksPhoto,
      com.ixnoto.viewer.main.databinding.ViewMessageWorksSetBinding viewWorksSet,
      com.ixnoto.viewer.main.databinding.ViewMessageWorksVideoBinding viewWorksVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlWorks = rlWorks;
    this.viewWorksGraphic = viewWorksGraphic;
    this.viewWorksGroupPhoto = viewWorksGroupPhoto;
    this.viewWorksPhoto = viewWorksPhoto;
    this.viewWorksSet = viewWorksSet;
    this.viewWorksVideo = viewWorksVideo;
  }

  @NonNull
  public static ViewMessageWorksLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating this layout also inflates the five included layouts, so all their bindings exist
    // when this returns.
    return ViewDataBinding.<ViewMessageWorksLayoutBinding>inflateInternal(inflater, R.layout.view_message_works_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageWorksLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMessageWorksLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the caller must place the returned root, and with it all
    // five included layouts, into a container.
    return ViewDataBinding.<ViewMessageWorksLayoutBinding>inflateInternal(inflater, R.layout.view_message_works_layout, null, false, component);
  }

  public static ViewMessageWorksLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewMessageWorksLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated view_message_works_layout; the included bindings are
    // built from its subtree.
    return (ViewMessageWorksLayoutBinding)bind(component, view, R.layout.view_message_works_layout);
  }
}
