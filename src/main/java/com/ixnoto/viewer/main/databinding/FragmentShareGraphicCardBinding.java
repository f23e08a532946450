/*
 * Exposes the seven views of the share graphic card layout that carry an id as final fields,
 * including a ConstraintLayout content holder and an AvatarImageView. Static inflate and bind
 * methods are the ways to obtain an instance. Each method without a component argument adds
 * DataBindingUtil's default component and calls its deprecated counterpart. That counterpart
 * passes R.layout.fragment_share_graphic_card to ViewDataBinding, which builds the concrete
 * subclass and feeds the cast views into the protected constructor.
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
 * Holds direct references to the views of the fragment_share_graphic_card layout that carry an id.
 */
public abstract class FragmentShareGraphicCardBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clContent;

  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivQr;

  @NonNull
  public final android.widget.TextView tvDescription;

  @NonNull
  public final android.widget.TextView tvNickname;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * Stores each passed view once in its final field; the parameter order here is the order the
   * subclass must cast its array slots in.
   */
  protected FragmentShareGraphicCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clContent,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      android.widget.ImageView ivCover,
      android.widget.ImageView ivQr,
      android.widget.TextView tvDescription,
      android.widget.TextView tvNickname,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.ivQr = ivQr;
    this.tvDescription = tvDescription;
    this.tvNickname = tvNickname;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentShareGraphicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the default component so that every inflate call shares one path into
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareGraphicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the graphic card layout, attaches it to root only when attachToRoot
    // is true, and returns the binding tied to its root view.
    return ViewDataBinding.<FragmentShareGraphicCardBinding>inflateInternal(inflater, R.layout.fragment_share_graphic_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareGraphicCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root view stays detached and its layout attributes are
    // not resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareGraphicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false skips both parent-based layout parameters and attaching.
    return ViewDataBinding.<FragmentShareGraphicCardBinding>inflateInternal(inflater, R.layout.fragment_share_graphic_card, null, false, component);
  }

  public static FragmentShareGraphicCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentShareGraphicCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only for a view inflated from fragment_share_graphic_card, because the result is cast
    // to this binding type.
    return (FragmentShareGraphicCardBinding)bind(component, view, R.layout.fragment_share_graphic_card);
  }
}
