/*
 * Declares the six views of the share photo card layout as public final fields and offers static
 * ways to get a binding for that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with fragment_share_photo_card, and the overloads without a
 * component fill in DataBindingUtil.getDefaultComponent. The bind methods wrap a view that already
 * holds the layout. Subclasses find the views and hand them to the protected constructor, which
 * stores each one once.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixnoto.viewer.main.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentSharePhotoCardBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final SubsamplingScaleImageView ivPhoto;

  @NonNull
  public final RelativeLayout rlCardPhotoContent;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow the field order, and two of them are TextViews. A caller that swaps
   * tvSubTitle and tvTitle still compiles but fills the wrong field.
   */
  protected FragmentSharePhotoCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ivAvatar, ImageView ivBadge, SubsamplingScaleImageView ivPhoto,
      RelativeLayout rlCardPhotoContent, TextView tvSubTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.ivPhoto = ivPhoto;
    this.rlCardPhotoContent = rlCardPhotoContent;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentSharePhotoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSharePhotoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSharePhotoCardBinding>inflateInternal(inflater, R.layout.fragment_share_photo_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSharePhotoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSharePhotoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is attached to nothing and gets no
    // layout parameters from a parent.
    return ViewDataBinding.<FragmentSharePhotoCardBinding>inflateInternal(inflater, R.layout.fragment_share_photo_card, null, false, component);
  }

  public static FragmentSharePhotoCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSharePhotoCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_share_photo_card; a binding of any
    // other class throws ClassCastException here.
    return (FragmentSharePhotoCardBinding)bind(component, view, R.layout.fragment_share_photo_card);
  }
}
