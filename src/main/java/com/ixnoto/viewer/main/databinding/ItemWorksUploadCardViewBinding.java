/*
 * Declares the upload card layout's view handles as public final fields and offers static
 * factories that either inflate item_works_upload_card_view or wrap a view already inflated from
 * it. The overloads without a component supply the library's default binding component, and every
 * path ends in inflateInternal or bind with this one layout id. The concrete subclass passes the
 * mapped views to the constructor in the same alphabetical order as the fields. Each factory casts
 * the library's result to this abstract type, so it throws ClassCastException if the library maps
 * this layout to some other binding type.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public abstract class ItemWorksUploadCardViewBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final android.widget.ImageView aigcImageView;
  @NonNull
  public final android.widget.ImageView ivAdd;
  /**
   * ivCover uses a RoundedImageView subtype, so the subclass must cast its slot to that exact
   * type.
   */
  @NonNull
  public final com.itheima.roundedimageview.RoundedImageView ivCover;
  @NonNull
  public final android.widget.ImageView ivDelete;
  @NonNull
  public final android.widget.ImageView ivDown;
  @NonNull
  public final android.widget.ImageView ivUp;
  @NonNull
  public final android.widget.ImageView ivVideoPlay;
  @NonNull
  public final android.widget.ImageView ivVideoicon;
  /**
   * progressbar is a CircleProgressBar rather than a platform ProgressBar, so its API is that
   * class's own.
   */
  @NonNull
  public final com.velsavik.core.app.ui.CircleProgressBar progressbar;
  @NonNull
  public final android.widget.RelativeLayout rlAi;
  @NonNull
  public final android.widget.RelativeLayout rlUploading;
  @NonNull
  public final android.widget.RelativeLayout rlVideo;
  /**
   * switchAi is a SwitchCompat; the subclass cast must match this type, or construction throws
   * ClassCastException.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchAi;
  @NonNull
  public final android.widget.TextView tvChangeCover;
  @NonNull
  public final android.widget.TextView tvNotSuitableForSale;
  @NonNull
  public final android.widget.TextView tvPreview;
  @NonNull
  public final android.widget.TextView tvSettingCover;
  @NonNull
  public final android.widget.TextView tvVideoDuration;
  /**
   * Parameters are positional, and many share a type (seven ImageViews, three RelativeLayouts,
   * five TextViews), so reordering one still compiles but wires the wrong view. The subclass
   * argument list must change with any change here. _localFieldCount is the number of observable
   * fields to watch, and the subclass passes 0.
   */
  protected ItemWorksUploadCardViewBinding(Object _bindingComponent, View _root,
                                           int _localFieldCount, android.widget.ImageView aigcImageView, android.widget.ImageView ivAdd, com.itheima.roundedimageview.RoundedImageView
                                           ivCover, android.widget.ImageView ivDelete, android.widget.ImageView ivDown,
                                           android.widget.ImageView ivUp, android.widget.ImageView ivVideoPlay, android.widget.ImageView ivVideoicon,
                                           com.velsavik.core.app.ui.CircleProgressBar progressbar,
                                           android.widget.RelativeLayout rlAi, android.widget.RelativeLayout rlUploading, android.widget.RelativeLayout
                                           rlVideo, androidx.appcompat.widget.SwitchCompat switchAi, android.widget.TextView tvChangeCover,
                                           android.widget.TextView tvNotSuitableForSale, android.widget.TextView tvPreview, android.widget.TextView
                                           tvSettingCover, android.widget.TextView tvVideoDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aigcImageView = aigcImageView;
    this.ivAdd = ivAdd;
    this.ivCover = ivCover;
    this.ivDelete = ivDelete;
    this.ivDown = ivDown;
    this.ivUp = ivUp;
    this.ivVideoPlay = ivVideoPlay;
    this.ivVideoicon = ivVideoicon;
    this.progressbar = progressbar;
    this.rlAi = rlAi;
    this.rlUploading = rlUploading;
    this.rlVideo = rlVideo;
    this.switchAi = switchAi;
    this.tvChangeCover = tvChangeCover;
    this.tvNotSuitableForSale = tvNotSuitableForSale;
    this.tvPreview = tvPreview;
    this.tvSettingCover = tvSettingCover;
    this.tvVideoDuration = tvVideoDuration;
  }
  /**
   * With attachToRoot true, the inflated view is added to root. With false, root only supplies
   * layout parameters, and a null root gives none.
   */
  @NonNull
  public static ItemWorksUploadCardViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * Deprecated overload that takes an explicit component; the layout id used for inflation lives
   * only here and in the two-argument variant.
   */
  @Deprecated
  @NonNull
  public static ItemWorksUploadCardViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemWorksUploadCardViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_works_upload_card_view, root, attachToRoot, component);
  }
  /**
   * Inflates with no parent and no attach, so the root view gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ItemWorksUploadCardViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemWorksUploadCardViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    return (ItemWorksUploadCardViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_works_upload_card_view, null, false, component);
  }
  /**
   * Wraps an existing view instead of inflating a new one; the view must have been inflated from
   * item_works_upload_card_view.
   */
  @NonNull
  public static ItemWorksUploadCardViewBinding bind(@NonNull android.view.View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemWorksUploadCardViewBinding bind(@NonNull android.view.View view, @Nullable Object component) {
    // Delegates to the library's bind with this layout id, then narrows the result to this type.
    return (ItemWorksUploadCardViewBinding)bind(component, view, R.layout.item_works_upload_card_view);
  }
}
