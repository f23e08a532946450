/*
 * Exposes the nine views of the view_mark_list_item layout as public final fields, with static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal and every bind overload ends in
 * ViewDataBinding.bind, both keyed by R.layout.view_mark_list_item, so a concrete subclass for
 * that layout supplies the field values. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), so callers that omit it and callers that pass it share
 * one path.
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
 * Holds the views of R.layout.view_mark_list_item that its screen uses.
 */
public abstract class ViewMarkListItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivGalleryAvatar;

  @NonNull
  public final android.widget.ImageView ivMarkCorner;

  @NonNull
  public final android.widget.ImageView ivMarkCover;

  @NonNull
  public final android.widget.RelativeLayout rlMarkUser;

  @NonNull
  public final android.widget.TextView tvGalleryDesc;

  @NonNull
  public final android.widget.TextView tvGalleryName;

  @NonNull
  public final android.widget.TextView tvMarkCountDown;

  @NonNull
  public final android.widget.TextView tvMarkPoint;

  @NonNull
  public final android.widget.TextView tvMarkState;

  /**
   * Subclasses call this after they have located the views, and each field simply keeps the object
   * passed in for it. _localFieldCount goes to the base class as the number of observable objects
   * the binding watches.
   */
  protected ViewMarkListItemBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivGalleryAvatar,
      final android.widget.ImageView ivMarkCorner,
      final android.widget.ImageView ivMarkCover,
      final android.widget.RelativeLayout rlMarkUser,
      final android.widget.TextView tvGalleryDesc,
      final android.widget.TextView tvGalleryName,
      final android.widget.TextView tvMarkCountDown,
      final android.widget.TextView tvMarkPoint,
      final android.widget.TextView tvMarkState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGalleryAvatar = ivGalleryAvatar;
    this.ivMarkCorner = ivMarkCorner;
    this.ivMarkCover = ivMarkCover;
    this.rlMarkUser = rlMarkUser;
    this.tvGalleryDesc = tvGalleryDesc;
    this.tvGalleryName = tvGalleryName;
    this.tvMarkCountDown = tvMarkCountDown;
    this.tvMarkPoint = tvMarkPoint;
    this.tvMarkState = tvMarkState;
  }

  @NonNull
  public static ViewMarkListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Supplies the default component and otherwise behaves exactly like the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMarkListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root is only used,
    // when present, to build layout parameters for the returned view.
    return ViewDataBinding.<ViewMarkListItemBinding>inflateInternal(inflater, R.layout.view_mark_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMarkListItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMarkListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // A null parent and attachToRoot false mean the returned root has no parent, so the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<ViewMarkListItemBinding>inflateInternal(inflater, R.layout.view_mark_list_item, null, false, component);
  }

  public static ViewMarkListItemBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMarkListItemBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The base bind looks up the binding for this layout id, and the cast relies on the view
    // really coming from view_mark_list_item.
    return (ViewMarkListItemBinding)bind(component, view, R.layout.view_mark_list_item);
  }
}
