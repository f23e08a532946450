/*
 * Exposes the six id-bearing views of the gallery card layout as final fields, and offers static
 * entry points that either inflate R.layout.item_gallery_card_view or wrap a view already inflated
 * from it. Every inflate and bind overload ends in a ViewDataBinding library helper called with
 * that single layout id, and the library then picks the concrete subclass that fills the fields.
 * The fields are set once, in the constructor, and never change afterwards.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.itheima.roundedimageview.RoundedImageView;

public abstract class ItemGalleryCardViewBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final TextView tvDot1;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOperation;

  @NonNull
  public final TextView tvPhotoCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Subclasses pass in views already found in the inflated tree, in the alphabetical field order
   * the parameters list. _localFieldCount is the number of observable fields the base class tracks
   * for this binding.
   */
  protected ItemGalleryCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView ivCover, TextView tvDot1, TextView tvNickname, TextView tvOperation,
      TextView tvPhotoCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvDot1 = tvDot1;
    this.tvNickname = tvNickname;
    this.tvOperation = tvOperation;
    this.tvPhotoCount = tvPhotoCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemGalleryCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGalleryCardViewBinding>inflateInternal(inflater, R.layout.item_gallery_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGalleryCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so inflation runs with attachToRoot false and the caller must add the
    // returned root view to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGalleryCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGalleryCardViewBinding>inflateInternal(inflater, R.layout.item_gallery_card_view, null, false, component);
  }

  public static ItemGalleryCardViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGalleryCardViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping this layout id to a subclass of this type.
    return (ItemGalleryCardViewBinding)bind(component, view, R.layout.item_gallery_card_view);
  }
}
