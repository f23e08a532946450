/*
 * Exposes sixteen views of the editor upload single image card as final fields, plus the static
 * entry points that create or attach a binding for
 * R.layout.item_card_view_editor_upload_single_image. The views are six ImageViews, seven
 * TextViews, two RelativeLayouts and one ProgressBar, all handed in through the protected
 * constructor and never reassigned. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and forward to the forms that take a component. Those
 * forms call ViewDataBinding.inflateInternal to build a new tree, or ViewDataBinding.bind to wrap
 * an existing one, with this layout id, and cast the result to this abstract type.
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
 * Holds the views of R.layout.item_card_view_editor_upload_single_image that its screen uses.
 */
public abstract class ItemCardViewEditorUploadSingleImageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAddCard;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivCoverMask;

  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final android.widget.ImageView ivMoveDown;

  @NonNull
  public final android.widget.ImageView ivMoveUp;

  @NonNull
  public final android.widget.TextView locationTextView;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.RelativeLayout rlCard;

  @NonNull
  public final android.widget.RelativeLayout rlError;

  @NonNull
  public final android.widget.TextView timeTextView;

  @NonNull
  public final android.widget.TextView tvCopySingleAll;

  @NonNull
  public final android.widget.TextView tvCount;

  @NonNull
  public final android.widget.TextView tvDescr;

  @NonNull
  public final android.widget.TextView tvDiffFromExif;

  @NonNull
  public final android.widget.TextView tvError;

  /**
   * Each argument is stored in the field of the same name. Many parameters share a type, so two
   * ImageViews or two TextViews passed in the wrong order would still compile and leave fields
   * pointing at the wrong views; callers must follow the declared order.
   */
  protected ItemCardViewEditorUploadSingleImageBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivAddCard,
      final android.widget.ImageView ivCover,
      final android.widget.ImageView ivCoverMask,
      final android.widget.ImageView ivDelete,
      final android.widget.ImageView ivMoveDown,
      final android.widget.ImageView ivMoveUp,
      final android.widget.TextView locationTextView,
      final android.widget.ProgressBar progressBar,
      final android.widget.RelativeLayout rlCard,
      final android.widget.RelativeLayout rlError,
      final android.widget.TextView timeTextView,
      final android.widget.TextView tvCopySingleAll,
      final android.widget.TextView tvCount,
      final android.widget.TextView tvDescr,
      final android.widget.TextView tvDiffFromExif,
      final android.widget.TextView tvError) {
    // The base class receives the root and the local field count before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddCard = ivAddCard;
    this.ivCover = ivCover;
    this.ivCoverMask = ivCoverMask;
    this.ivDelete = ivDelete;
    this.ivMoveDown = ivMoveDown;
    this.ivMoveUp = ivMoveUp;
    this.locationTextView = locationTextView;
    this.progressBar = progressBar;
    this.rlCard = rlCard;
    this.rlError = rlError;
    this.timeTextView = timeTextView;
    this.tvCopySingleAll = tvCopySingleAll;
    this.tvCount = tvCount;
    this.tvDescr = tvDescr;
    this.tvDiffFromExif = tvDiffFromExif;
    this.tvError = tvError;
  }

  @NonNull
  public static ItemCardViewEditorUploadSingleImageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewEditorUploadSingleImageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot true adds the tree to root; false with a non-null root only uses root for
    // layout params.
    return ViewDataBinding.<ItemCardViewEditorUploadSingleImageBinding>inflateInternal(inflater, R.layout.item_card_view_editor_upload_single_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewEditorUploadSingleImageBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewEditorUploadSingleImageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Returns a detached tree: no parent, not attached, and no layout params taken from a parent.
    return ViewDataBinding.<ItemCardViewEditorUploadSingleImageBinding>inflateInternal(inflater, R.layout.item_card_view_editor_upload_single_image, null, false, component);
  }

  public static ItemCardViewEditorUploadSingleImageBinding bind(@NonNull final View view) {
    // Wraps a view that is already inflated instead of creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewEditorUploadSingleImageBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Assumes view is the root of a tree built from this layout, as the returned binding is cast
    // to this type.
    return (ItemCardViewEditorUploadSingleImageBinding)bind(component, view, R.layout.item_card_view_editor_upload_single_image);
  }
}
