/*
 * Declares the upload footer layout's view handles as public final fields, plus static factories
 * that inflate item_works_upload_footer_view or wrap an existing view. The handles cover title and
 * description inputs, shimmer placeholders, and the sale, location, tags, category and aigc rows.
 * Each factory funnels into the library's inflateInternal or bind with this one layout id, and the
 * overloads without a component supply the default binding component. The concrete subclass fills
 * all 38 fields through the constructor, in alphabetical field order. The casts in the factories
 * assume the library maps this layout to a subclass of this type.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public abstract class ItemWorksUploadFooterViewBinding extends androidx.databinding.ViewDataBinding {

  /**
   * Fields appear in alphabetical order, matching the constructor parameters rather than the order
   * of the views in the layout.
   */
  @NonNull
  public final android.widget.TextView aigcDescriptionTextView;
  /**
   * aigcSwitch and salePhotosSwitch use the platform Switch, not SwitchCompat; the subclass casts
   * must use this exact type or construction throws ClassCastException.
   */
  @NonNull
  public final android.widget.Switch aigcSwitch;
  @NonNull
  public final android.widget.TextView aigcTitleTextView;
  /**
   * cbAnt is a CheckBox, so its state is read through the usual checked API of a compound button.
   */
  @NonNull
  public final android.widget.CheckBox cbAnt;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clAigc;
  /**
   * etDescr is a MentionEditText subtype, while etTitle is a plain EditText, so code reading the
   * description can use that subtype's API without casting.
   */
  @NonNull
  public final com.velsavik.core.app.ui.mentions.edit.MentionEditText etDescr;
  @NonNull
  public final android.widget.EditText etTitle;
  @NonNull
  public final android.widget.ImageView ivArrow1;
  @NonNull
  public final android.widget.ImageView ivArrow2;
  @NonNull
  public final android.widget.ImageView ivArrow4;
  @NonNull
  public final android.widget.ImageView ivAt;
  @NonNull
  public final android.widget.ImageView ivCategory;
  @NonNull
  public final android.widget.ImageView ivLocation;
  @NonNull
  public final android.widget.ImageView ivSalePhotos;
  @NonNull
  public final android.widget.ImageView ivSee;
  @NonNull
  public final android.widget.ImageView ivTags;
  @NonNull
  public final android.widget.ImageView ivTopic;
  /**
   * legalizedWelfareView is a custom view type; the subclass reads it from slot 20.
   */
  @NonNull
  public final com.velsavik.viewer.uploadv2.legalized.LegalizedWelfareView legalizedWelfareView;
  /**
   * rlCategory and rlTags have no entry in the subclass's id table and are located through layout
   * tags instead, unlike rlLocation and rlSalePhotos.
   */
  @NonNull
  public final android.widget.RelativeLayout rlCategory;
  @NonNull
  public final android.widget.RelativeLayout rlLocation;
  @NonNull
  public final android.widget.RelativeLayout rlSalePhotos;
  @NonNull
  public final android.widget.RelativeLayout rlTags;
  @NonNull
  public final android.widget.TextView salePhotosHint;
  @NonNull
  public final android.widget.Switch salePhotosSwitch;
  /**
   * The shimmer fields are typed as plain View, so only View methods, such as visibility changes,
   * are available on them without a cast.
   */
  @NonNull
  public final android.view.View shimmerViewCategory;
  @NonNull
  public final android.view.View shimmerViewTags1;
  @NonNull
  public final android.view.View shimmerViewTags2;
  @NonNull
  public final android.view.View shimmerViewTags3;
  @NonNull
  public final android.view.View shimmerViewTitle;
  @NonNull
  public final android.widget.TextView tvCanSoldCount;
  @NonNull
  public final android.widget.TextView tvCategory;
  @NonNull
  public final android.widget.TextView tvCategoryDesc;
  @NonNull
  public final android.widget.TextView tvKnowMore;
  @NonNull
  public final android.widget.TextView tvLocation;
  @NonNull
  public final android.widget.TextView tvSalePhotos;
  @NonNull
  public final android.widget.TextView tvSaleTips;
  @NonNull
  public final android.widget.TextView tvTags;
  @NonNull
  public final android.widget.TextView tvTagsDesc;
  /**
   * Parameters are positional, and many share a type (ten ImageViews and twelve TextViews), so
   * reordering one still compiles but assigns the wrong view. The subclass argument list must
   * change in step with any change here.
   */
  protected ItemWorksUploadFooterViewBinding(Object _bindingComponent, View _root,
                                             int _localFieldCount, android.widget.TextView aigcDescriptionTextView, android.widget.Switch aigcSwitch,
                                             android.widget.TextView aigcTitleTextView, android.widget.CheckBox cbAnt,
                                             androidx.constraintlayout.widget.ConstraintLayout clAigc, com.velsavik.core.app.ui.mentions.edit
                                             .MentionEditText etDescr, android.widget.EditText etTitle,
                                             android.widget.ImageView ivArrow1, android.widget.ImageView ivArrow2, android.widget
                                                 .ImageView ivArrow4, android.widget.ImageView ivAt,
                                             android.widget.ImageView ivCategory, android.widget.ImageView ivLocation,
                                             android.widget.ImageView ivSalePhotos, android.widget.ImageView ivSee, android.widget.ImageView
                                                 ivTags, android.widget.ImageView ivTopic,
                                             com.velsavik.viewer.uploadv2.legalized.LegalizedWelfareView legalizedWelfareView,
                                             android.widget.RelativeLayout rlCategory, android.widget.RelativeLayout rlLocation, android.widget
                                                 .RelativeLayout rlSalePhotos, android.widget.RelativeLayout rlTags, android.widget.TextView salePhotosHint, android.widget
                                                 .Switch salePhotosSwitch, android.view.View shimmerViewCategory, android.view.View shimmerViewTags1, android.view
                                                 .View shimmerViewTags2, android.view.View shimmerViewTags3, android.view.View shimmerViewTitle, android.widget
                                                 .TextView tvCanSoldCount, android.widget.TextView tvCategory, android.widget.TextView tvCategoryDesc, android.widget.TextView tvKnowMore, android.widget
                                                 .TextView tvLocation, android.widget.TextView tvSalePhotos, android.widget.TextView tvSaleTips, android.widget.TextView tvTags,
                                             android.widget.TextView tvTagsDesc) {
    // _localFieldCount is passed straight through to the library; the subclass supplies 0, so no
    // observable field is tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.aigcDescriptionTextView = aigcDescriptionTextView;
    this.aigcSwitch = aigcSwitch;
    this.aigcTitleTextView = aigcTitleTextView;
    this.cbAnt = cbAnt;
    this.clAigc = clAigc;
    this.etDescr = etDescr;
    this.etTitle = etTitle;
    this.ivArrow1 = ivArrow1;
    this.ivArrow2 = ivArrow2;
    this.ivArrow4 = ivArrow4;
    this.ivAt = ivAt;
    this.ivCategory = ivCategory;
    this.ivLocation = ivLocation;
    this.ivSalePhotos = ivSalePhotos;
    this.ivSee = ivSee;
    this.ivTags = ivTags;
    this.ivTopic = ivTopic;
    this.legalizedWelfareView = legalizedWelfareView;
    this.rlCategory = rlCategory;
    this.rlLocation = rlLocation;
    this.rlSalePhotos = rlSalePhotos;
    this.rlTags = rlTags;
    this.salePhotosHint = salePhotosHint;
    this.salePhotosSwitch = salePhotosSwitch;
    this.shimmerViewCategory = shimmerViewCategory;
    this.shimmerViewTags1 = shimmerViewTags1;
    this.shimmerViewTags2 = shimmerViewTags2;
    this.shimmerViewTags3 = shimmerViewTags3;
    this.shimmerViewTitle = shimmerViewTitle;
    this.tvCanSoldCount = tvCanSoldCount;
    this.tvCategory = tvCategory;
    this.tvCategoryDesc = tvCategoryDesc;
    this.tvKnowMore = tvKnowMore;
    this.tvLocation = tvLocation;
    this.tvSalePhotos = tvSalePhotos;
    this.tvSaleTips = tvSaleTips;
    this.tvTags = tvTags;
    this.tvTagsDesc = tvTagsDesc;
  }
  /**
   * With attachToRoot true, the inflated view is added to root. With false, root only supplies
   * layout parameters, and a null root gives none.
   */
  @NonNull
  public static ItemWorksUploadFooterViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * Deprecated overload that takes an explicit component; it and the two-argument variant are the
   * only places the layout id is used for inflation.
   */
  @Deprecated
  @NonNull
  public static ItemWorksUploadFooterViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemWorksUploadFooterViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_works_upload_footer_view, root, attachToRoot, component);
  }
  /**
   * Inflates with no parent and no attach, so the root view receives no layout parameters from a
   * container.
   */
  @NonNull
  public static ItemWorksUploadFooterViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemWorksUploadFooterViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    return (ItemWorksUploadFooterViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_works_upload_footer_view, null, false, component);
  }
  /**
   * Wraps a view that was already inflated from item_works_upload_footer_view, instead of
   * inflating a new one.
   */
  @NonNull
  public static ItemWorksUploadFooterViewBinding bind(@NonNull android.view.View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemWorksUploadFooterViewBinding bind(@NonNull android.view.View view, @Nullable Object component) {
    // Delegates to the library's bind with this layout id and narrows the result; a different
    // binding type from the library would fail this cast.
    return (ItemWorksUploadFooterViewBinding)bind(component, view, R.layout.item_works_upload_footer_view);
  }
}
