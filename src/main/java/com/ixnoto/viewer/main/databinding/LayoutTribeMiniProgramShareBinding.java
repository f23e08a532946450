/*
 * Gives typed access to the layout_tribe_mini_program_share layout: two ImageViews, an
 * AspectRatioImageView and four TextViews, each found by id. Static factories either inflate the
 * layout or attach to a view built from it. Both routes go through ViewDataBinding, which hands
 * the looked-up views to LayoutTribeMiniProgramShareBindingImpl and returns it as this type.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent().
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
 * Views of the layout_tribe_mini_program_share layout.
 */
public abstract class LayoutTribeMiniProgramShareBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivBadge;

  /**
   * Typed as com.velsavik.core.app.ui.AspectRatioImageView, so the view with this id must be of
   * that class or a subclass.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AspectRatioImageView ivCover;

  @NonNull
  public final android.widget.TextView tvContest;

  @NonNull
  public final android.widget.TextView tvMember;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvWorks;

  /**
   * Parameters are in alphabetical order of the field names. The subclass feeds them from slots 1
   * to 7 of its id table. Six of the seven parameters are plain ImageView or TextView, so a
   * swapped argument compiles but fills the wrong field.
   */
  protected LayoutTribeMiniProgramShareBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivAvatar, android.widget.ImageView ivBadge, com.velsavik.core.app.ui.AspectRatioImageView ivCover, android.widget.TextView tvContest, android.widget.TextView tvMember, android.widget.TextView tvTitle, android.widget.TextView tvWorks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.ivCover = ivCover;
    this.tvContest = tvContest;
    this.tvMember = tvMember;
    this.tvTitle = tvTitle;
    this.tvWorks = tvWorks;
  }

  @NonNull
  public static LayoutTribeMiniProgramShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. root supplies layout params, and attachToRoot also adds
    // the new tree to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutTribeMiniProgramShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this fixed layout id and maps its views into the returned binding.
    return ViewDataBinding.<LayoutTribeMiniProgramShareBinding>inflateInternal(inflater, R.layout.layout_tribe_mini_program_share, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTribeMiniProgramShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is involved, so the root comes back detached and without parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutTribeMiniProgramShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false are passed, so the caller must add the returned root to a parent.
    return ViewDataBinding.<LayoutTribeMiniProgramShareBinding>inflateInternal(inflater, R.layout.layout_tribe_mini_program_share, null, false, component);
  }

  public static LayoutTribeMiniProgramShareBinding bind(@NonNull View view) {
    // Binds with the default component. The view must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutTribeMiniProgramShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind result is cast to this type, so only a view inflated from this layout id fits.
    return (LayoutTribeMiniProgramShareBinding)bind(component, view, R.layout.layout_tribe_mini_program_share);
  }
}
