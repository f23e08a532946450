/*
 * Exposes the item_video_setting_cover_guide layout as a binding that carries two views, clLayout
 * and tvKnow, which the subclass takes from the mapped view array. Callers get an instance through
 * inflate, which builds the view tree from the layout resource, or through bind, which wraps a
 * view that is already inflated. Each short form passes DataBindingUtil's default component to the
 * deprecated long form. The fields are final and filled once in the constructor.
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
 * Views of the item_video_setting_cover_guide layout.
 */
public abstract class ItemVideoSettingCoverGuideBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clLayout;

  @NonNull
  public final android.widget.TextView tvKnow;

  /**
   * Takes the already-mapped views and stores them; the subclass casts them from binding slots 1
   * and 2.
   */
  protected ItemVideoSettingCoverGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clLayout, android.widget.TextView tvKnow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLayout = clLayout;
    this.tvKnow = tvKnow;
  }

  @NonNull
  public static ItemVideoSettingCoverGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemVideoSettingCoverGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the resource into root, attaching only if attachToRoot is true, and
    // returns the binding made for that layout.
    return ViewDataBinding.<ItemVideoSettingCoverGuideBinding>inflateInternal(inflater, R.layout.item_video_setting_cover_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideoSettingCoverGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemVideoSettingCoverGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path with no parent and no attach, so layout parameters from a parent are not applied
    // to the new root.
    return ViewDataBinding.<ItemVideoSettingCoverGuideBinding>inflateInternal(inflater, R.layout.item_video_setting_cover_guide, null, false, component);
  }

  public static ItemVideoSettingCoverGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemVideoSettingCoverGuideBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVideoSettingCoverGuideBinding)bind(component, view, R.layout.item_video_setting_cover_guide);
  }
}
