/*
 * Gives typed access to the twenty id-bearing views of the graphic detail header layout, among
 * them two RecyclerViews, a constraint Group and an AvatarImageView. It also provides static
 * factories that inflate R.layout.item_graphic_detail_header_view or bind to a view already built
 * from it. Both inflate paths end in ViewDataBinding.inflateInternal and both bind paths end in
 * ViewDataBinding.bind, each with that same layout id, so the library selects the concrete class
 * that fills the fields. The fields are final and are assigned once, in constructor parameter
 * order.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemGraphicDetailHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView contestTagsRecyclerView;

  /**
   * Changing this Group's visibility applies to every view the layout references from it, not to a
   * single widget.
   */
  @NonNull
  public final Group editRecommendGroup;

  @NonNull
  public final ImageView editRecommendImageView;

  @NonNull
  public final TextView editRecommendTextView;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivCoverPhoto;

  @NonNull
  public final RecyclerView justSubmitRecyclerView;

  @NonNull
  public final TextView justSubmitTextView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvCategory1;

  @NonNull
  public final TextView tvCategory2;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPreviewing;

  @NonNull
  public final TextView tvReadCount;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameters are in alphabetical order of field name, from contestTagsRecyclerView to
   * tvTitle. Subclasses must pass the mapped views in exactly this order, since each argument is
   * stored straight into the field at the same position.
   */
  protected ItemGraphicDetailHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView contestTagsRecyclerView, Group editRecommendGroup,
      ImageView editRecommendImageView, TextView editRecommendTextView, AvatarImageView ivAvatar,
      ImageView ivCoverPhoto, RecyclerView justSubmitRecyclerView, TextView justSubmitTextView,
      View lineView, LinearLayout llTitle, TextView tvCategory1, TextView tvCategory2,
      TextView tvDescription, TextView tvDot, TextView tvLocation, TextView tvName,
      TextView tvPreviewing, TextView tvReadCount, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contestTagsRecyclerView = contestTagsRecyclerView;
    this.editRecommendGroup = editRecommendGroup;
    this.editRecommendImageView = editRecommendImageView;
    this.editRecommendTextView = editRecommendTextView;
    this.ivAvatar = ivAvatar;
    this.ivCoverPhoto = ivCoverPhoto;
    this.justSubmitRecyclerView = justSubmitRecyclerView;
    this.justSubmitTextView = justSubmitTextView;
    this.lineView = lineView;
    this.llTitle = llTitle;
    this.tvCategory1 = tvCategory1;
    this.tvCategory2 = tvCategory2;
    this.tvDescription = tvDescription;
    this.tvDot = tvDot;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvPreviewing = tvPreviewing;
    this.tvReadCount = tvReadCount;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemGraphicDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so a caller needing a specific component
    // has to use the deprecated four-argument form instead.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGraphicDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGraphicDetailHeaderViewBinding>inflateInternal(inflater, R.layout.item_graphic_detail_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGraphicDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root are not turned into layout params
    // until the caller attaches the root somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGraphicDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGraphicDetailHeaderViewBinding>inflateInternal(inflater, R.layout.item_graphic_detail_header_view, null, false, component);
  }

  public static ItemGraphicDetailHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGraphicDetailHeaderViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of a tree built from this layout, because the library resolves
    // the binding by this layout id.
    return (ItemGraphicDetailHeaderViewBinding)bind(component, view, R.layout.item_graphic_detail_header_view);
  }
}
