/*
 * Holds typed references to the fifteen views of item_image_upload_header_view, so callers can
 * read and change them without looking them up by id. Each reference is a public final field that
 * is set once, in the protected constructor. Callers obtain an instance from an inflate overload,
 * which creates the views from the layout, or from bind, which attaches to views already inflated
 * from it. Overloads that take no component forward to the ones that do, using the library's
 * default component.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Holds references to the views of item_image_upload_header_view. The rl* views are RelativeLayout
 * containers, switchAnt is a switch, the iv* views are images and the rest are text views.
 */
public abstract class ItemImageUploadHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAddCard;

  @NonNull
  public final ImageView ivKnowMore;

  @NonNull
  public final RelativeLayout rlAnt;

  @NonNull
  public final RelativeLayout rlCategory;

  @NonNull
  public final RelativeLayout rlShootingPlace;

  @NonNull
  public final RelativeLayout rlShootingTime;

  @NonNull
  public final RelativeLayout rlSignature;

  /**
   * SwitchCompat keeps its on or off state, which is read with isChecked and changed with
   * setChecked.
   */
  @NonNull
  public final SwitchCompat switchAnt;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCopyAll;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvShootingPlace;

  @NonNull
  public final TextView tvShootingTime;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order is alphabetical by field name. The five RelativeLayout parameters sit side by
   * side, and so do the seven TextView parameters, so swapping two of the same type still compiles
   * but binds the wrong view.
   */
  protected ItemImageUploadHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAddCard,
      ImageView ivKnowMore,
      RelativeLayout rlAnt,
      RelativeLayout rlCategory,
      RelativeLayout rlShootingPlace,
      RelativeLayout rlShootingTime,
      RelativeLayout rlSignature,
      SwitchCompat switchAnt,
      TextView tvCategory,
      TextView tvCopyAll,
      TextView tvDescription,
      TextView tvShootingPlace,
      TextView tvShootingTime,
      TextView tvSignature,
      TextView tvTitle) {
    // _localFieldCount goes to ViewDataBinding, which sizes its observer slots from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddCard = ivAddCard;
    this.ivKnowMore = ivKnowMore;
    this.rlAnt = rlAnt;
    this.rlCategory = rlCategory;
    this.rlShootingPlace = rlShootingPlace;
    this.rlShootingTime = rlShootingTime;
    this.rlSignature = rlSignature;
    this.switchAnt = switchAnt;
    this.tvCategory = tvCategory;
    this.tvCopyAll = tvCopyAll;
    this.tvDescription = tvDescription;
    this.tvShootingPlace = tvShootingPlace;
    this.tvShootingTime = tvShootingTime;
    this.tvSignature = tvSignature;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemImageUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which stays null unless the app has set one through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImageUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root; either way the binding is
    // returned, not the view.
    return ViewDataBinding.<ItemImageUploadHeaderViewBinding>inflateInternal(inflater, R.layout.item_image_upload_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemImageUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImageUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the view tree with no parent and does not attach it, so the caller must place
    // binding.getRoot() into a container.
    return ViewDataBinding.<ItemImageUploadHeaderViewBinding>inflateInternal(inflater, R.layout.item_image_upload_header_view, null, false, component);
  }

  @NonNull
  public static ItemImageUploadHeaderViewBinding bind(@NonNull View view) {
    // Attaches to a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemImageUploadHeaderViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Asks the library for the binding it maps to this layout id; the cast relies on that binding
    // being this class.
    return (ItemImageUploadHeaderViewBinding)bind(component, view, R.layout.item_image_upload_header_view);
  }
}
