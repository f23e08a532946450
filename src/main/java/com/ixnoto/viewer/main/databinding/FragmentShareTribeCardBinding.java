/*
 * Declares fifteen non-null handles for the views with ids in fragment_share_tribe_card, plus the
 * static factories that produce a binding. The handles are five numbered images, the avatar,
 * official and qrcode images, two LinearLayouts and five TextViews. inflate creates a new tree
 * from the layout, and bind wraps an existing one. The overloads without a component pass
 * DataBindingUtil's default component on to the deprecated Object-typed forms, which call
 * ViewDataBinding with R.layout.fragment_share_tribe_card.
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
 * Holds direct references to the views of the fragment_share_tribe_card layout that carry an id.
 */
public abstract class FragmentShareTribeCardBinding extends ViewDataBinding {
  /**
   * iv1 to iv5 are five separate ImageView fields, not an array, so code that fills them must
   * address each by name.
   */
  @NonNull
  public final android.widget.ImageView iv1;

  @NonNull
  public final android.widget.ImageView iv2;

  @NonNull
  public final android.widget.ImageView iv3;

  @NonNull
  public final android.widget.ImageView iv4;

  @NonNull
  public final android.widget.ImageView iv5;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivOfficial;

  @NonNull
  public final android.widget.ImageView ivQrcode;

  @NonNull
  public final android.widget.LinearLayout llNoPhoto;

  @NonNull
  public final android.widget.LinearLayout llShareTribeCardContent;

  @NonNull
  public final android.widget.TextView tvCardviewPeopleCount;

  @NonNull
  public final android.widget.TextView tvTribeCardviewActivityCount;

  @NonNull
  public final android.widget.TextView tvTribeCardviewPhotoCount;

  @NonNull
  public final android.widget.TextView tvTribeName;

  @NonNull
  public final android.widget.TextView tvTribeWatchword;


  /**
   * All fifteen views are taken in the declared field order and assigned unchanged.
   * _localFieldCount passes through to ViewDataBinding as the number of observable fields.
   */
  protected FragmentShareTribeCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView iv1,
      android.widget.ImageView iv2,
      android.widget.ImageView iv3,
      android.widget.ImageView iv4,
      android.widget.ImageView iv5,
      android.widget.ImageView ivAvatar,
      android.widget.ImageView ivOfficial,
      android.widget.ImageView ivQrcode,
      android.widget.LinearLayout llNoPhoto,
      android.widget.LinearLayout llShareTribeCardContent,
      android.widget.TextView tvCardviewPeopleCount,
      android.widget.TextView tvTribeCardviewActivityCount,
      android.widget.TextView tvTribeCardviewPhotoCount,
      android.widget.TextView tvTribeName,
      android.widget.TextView tvTribeWatchword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.iv5 = iv5;
    this.ivAvatar = ivAvatar;
    this.ivOfficial = ivOfficial;
    this.ivQrcode = ivQrcode;
    this.llNoPhoto = llNoPhoto;
    this.llShareTribeCardContent = llShareTribeCardContent;
    this.tvCardviewPeopleCount = tvCardviewPeopleCount;
    this.tvTribeCardviewActivityCount = tvTribeCardviewActivityCount;
    this.tvTribeCardviewPhotoCount = tvTribeCardviewPhotoCount;
    this.tvTribeName = tvTribeName;
    this.tvTribeWatchword = tvTribeWatchword;
  }

  @NonNull
  public static FragmentShareTribeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareTribeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root may still be given so the new root view gets layout params
    // from it. The returned binding's root is then not yet added.
    return ViewDataBinding.<FragmentShareTribeCardBinding>inflateInternal(inflater, R.layout.fragment_share_tribe_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareTribeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, the same as passing a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareTribeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The explicit null root and false attach make this the detached variant used by the
    // one-argument inflate.
    return ViewDataBinding.<FragmentShareTribeCardBinding>inflateInternal(inflater, R.layout.fragment_share_tribe_card, null, false, component);
  }

  public static FragmentShareTribeCardBinding bind(@NonNull View view) {
    // Wraps a tree already inflated from fragment_share_tribe_card, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentShareTribeCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding returned by the lookup for this layout id.
    return (FragmentShareTribeCardBinding)bind(component, view, R.layout.fragment_share_tribe_card);
  }
}
