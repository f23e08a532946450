/*
 * Gives callers typed access to the twenty views of the item_video_upload_header_view layout: two
 * ImageViews, six RelativeLayouts, one SwitchCompat and eleven TextViews. Instances come from
 * inflate, which builds the tree from the layout resource, or from bind, which wraps a tree
 * already inflated. The one- and three-argument forms pass DataBindingUtil's default component to
 * the deprecated forms, which call into ViewDataBinding. The subclass supplies each view to the
 * constructor, which stores it in a final field so it stays fixed for the binding's life.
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
 * Holds the views of R.layout.item_video_upload_header_view that its screen uses.
 */
public abstract class ItemVideoUploadHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAddCard;

  @NonNull
  public final android.widget.ImageView ivKnowMore;

  @NonNull
  public final android.widget.RelativeLayout rlAnt;

  @NonNull
  public final android.widget.RelativeLayout rlCategory;

  @NonNull
  public final android.widget.RelativeLayout rlEditState;

  @NonNull
  public final android.widget.RelativeLayout rlShootingPlace;

  /**
   * Typed as TextView even though the other rl fields are RelativeLayouts, so code using it can
   * only treat it as a TextView.
   */
  @NonNull
  public final android.widget.TextView rlShootingTime;

  @NonNull
  public final android.widget.RelativeLayout rlSignature;

  @NonNull
  public final android.widget.RelativeLayout rlVideoType;

  /**
   * This binding sets no state on the switch; only the view reference is kept.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchAnt;

  @NonNull
  public final android.widget.TextView tvCategory;

  @NonNull
  public final android.widget.TextView tvCopyAll;

  @NonNull
  public final android.widget.TextView tvDescr;

  @NonNull
  public final android.widget.TextView tvDescription;

  @NonNull
  public final android.widget.TextView tvEditState;

  @NonNull
  public final android.widget.TextView tvShootingPlace;

  @NonNull
  public final android.widget.TextView tvShootingTime;

  @NonNull
  public final android.widget.TextView tvSignature;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvVideoType;

  /**
   * Parameter order must match the casts in the subclass constructor, slot 1 to slot 20, in the
   * same order as the fields.
   */
  protected ItemVideoUploadHeaderViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivAddCard,
      final android.widget.ImageView ivKnowMore,
      final android.widget.RelativeLayout rlAnt,
      final android.widget.RelativeLayout rlCategory,
      final android.widget.RelativeLayout rlEditState,
      final android.widget.RelativeLayout rlShootingPlace,
      final android.widget.TextView rlShootingTime,
      final android.widget.RelativeLayout rlSignature,
      final android.widget.RelativeLayout rlVideoType,
      final androidx.appcompat.widget.SwitchCompat switchAnt,
      final android.widget.TextView tvCategory,
      final android.widget.TextView tvCopyAll,
      final android.widget.TextView tvDescr,
      final android.widget.TextView tvDescription,
      final android.widget.TextView tvEditState,
      final android.widget.TextView tvShootingPlace,
      final android.widget.TextView tvShootingTime,
      final android.widget.TextView tvSignature,
      final android.widget.TextView tvTitle,
      final android.widget.TextView tvVideoType) {
    // Hands the component, root and observed-field count to ViewDataBinding before the views are
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddCard = ivAddCard;
    this.ivKnowMore = ivKnowMore;
    this.rlAnt = rlAnt;
    this.rlCategory = rlCategory;
    this.rlEditState = rlEditState;
    this.rlShootingPlace = rlShootingPlace;
    this.rlShootingTime = rlShootingTime;
    this.rlSignature = rlSignature;
    this.rlVideoType = rlVideoType;
    this.switchAnt = switchAnt;
    this.tvCategory = tvCategory;
    this.tvCopyAll = tvCopyAll;
    this.tvDescr = tvDescr;
    this.tvDescription = tvDescription;
    this.tvEditState = tvEditState;
    this.tvShootingPlace = tvShootingPlace;
    this.tvShootingTime = tvShootingTime;
    this.tvSignature = tvSignature;
    this.tvTitle = tvTitle;
    this.tvVideoType = tvVideoType;
  }

  @NonNull
  public static ItemVideoUploadHeaderViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Three-argument form; forwards with DataBindingUtil's default component so the caller need
    // not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoUploadHeaderViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Inflates the resource under root, attaching only when attachToRoot is true, and returns the
    // binding the library creates for it.
    return ViewDataBinding.<ItemVideoUploadHeaderViewBinding>inflateInternal(inflater, R.layout.item_video_upload_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideoUploadHeaderViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoUploadHeaderViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent and no attach: the tree is returned detached for the caller to add.
    return ViewDataBinding.<ItemVideoUploadHeaderViewBinding>inflateInternal(inflater, R.layout.item_video_upload_header_view, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ItemVideoUploadHeaderViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoUploadHeaderViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Looks up or creates the binding for a view that already holds this layout; the cast assumes
    // the view came from item_video_upload_header_view.
    return (ItemVideoUploadHeaderViewBinding)bind(component, view, R.layout.item_video_upload_header_view);
  }
}
