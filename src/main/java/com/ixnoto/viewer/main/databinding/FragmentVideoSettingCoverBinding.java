/*
 * Builds the binding by inflating R.layout.fragment_video_setting_cover through
 * ViewDataBinding.inflateInternal or wraps an existing tree through bind. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(). Besides views, the fields include the
 * binding of an included item_video_setting_cover_guide layout; the generated subclass sets every
 * field once.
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
 * Holds the views of R.layout.fragment_video_setting_cover that its screen uses.
 */
public abstract class FragmentVideoSettingCoverBinding extends ViewDataBinding {
  /**
   * This is a child binding, not a view. The subclass fills it from include slot 1, and the
   * included layout's own views are reached through this object.
   */
  @NonNull
  public final ItemVideoSettingCoverGuideBinding itemVideoSettingCoverGuide;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivVerticalLine;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvCurrentTime;

  /**
   * Declared as an ImageView, and the subclass casts slot 7 to ImageView. If the layout puts
   * another view type under tv_setting_cover, construction throws ClassCastException.
   */
  @NonNull
  public final android.widget.ImageView tvSettingCover;

  /**
   * Arguments arrive in the subclass's slot order, so the include binding comes first, from slot
   * 1.
   */
  protected FragmentVideoSettingCoverBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final ItemVideoSettingCoverGuideBinding itemVideoSettingCoverGuide,
      final android.widget.ImageView ivBack,
      final android.widget.ImageView ivCover,
      final android.widget.ImageView ivVerticalLine,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.TextView tvCurrentTime,
      final android.widget.ImageView tvSettingCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemVideoSettingCoverGuide = itemVideoSettingCoverGuide;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.ivVerticalLine = ivVerticalLine;
    this.recyclerView = recyclerView;
    this.tvCurrentTime = tvCurrentTime;
    this.tvSettingCover = tvSettingCover;
  }

  @NonNull
  public static FragmentVideoSettingCoverBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoSettingCoverBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot decides whether the tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentVideoSettingCoverBinding>inflateInternal(inflater, R.layout.fragment_video_setting_cover, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoSettingCoverBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoSettingCoverBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and no attachment, so the caller places getRoot() itself.
    return ViewDataBinding.<FragmentVideoSettingCoverBinding>inflateInternal(inflater, R.layout.fragment_video_setting_cover, null, false, component);
  }

  public static FragmentVideoSettingCoverBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoSettingCoverBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Uses the layout id to find the matching binding for view and casts it to this type.
    return (FragmentVideoSettingCoverBinding)bind(component, view, R.layout.fragment_video_setting_cover);
  }
}
