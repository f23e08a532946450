/*
 * Holds the fifteen views of the item_card_view_comment layout as final fields. Its static
 * factories inflate that layout or bind a view already inflated from it. All factories route to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id fixed, using
 * DataBindingUtil.getDefaultComponent() where no component is passed. The concrete subclass casts
 * each view from its mapped slot and passes the views to the protected constructor in field order.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;
import com.lzy.ninegrid.NineGridView;

public abstract class ItemCardViewCommentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final View divider;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final LinearLayout llTranslate;

  @NonNull
  public final NineGridView nineGridView;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvIpLocation;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final TextView tvTranslateMessage;

  @NonNull
  public final TextView tvTranslated;

  /**
   * Parameters are in alphabetical field order, which differs from the slot order in
   * ItemCardViewCommentBindingImpl. A new view must be added both to this parameter list and to
   * the matching cast there. Several parameters share the TextView type, so a swapped pair would
   * still compile.
   */
  protected ItemCardViewCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRoot, View divider, AvatarImageView ivAvatar, ImageView ivComment,
      ImageView ivLike, LinearLayout llTranslate, NineGridView nineGridView, TextView tvComment,
      TextView tvIpLocation, TextView tvLike, TextView tvName, TextView tvTime, TextView tvTranslate,
      TextView tvTranslateMessage, TextView tvTranslated) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.divider = divider;
    this.ivAvatar = ivAvatar;
    this.ivComment = ivComment;
    this.ivLike = ivLike;
    this.llTranslate = llTranslate;
    this.nineGridView = nineGridView;
    this.tvComment = tvComment;
    this.tvIpLocation = tvIpLocation;
    this.tvLike = tvLike;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvTranslate = tvTranslate;
    this.tvTranslateMessage = tvTranslateMessage;
    this.tvTranslated = tvTranslated;
  }

  @NonNull
  public static ItemCardViewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need not supply one; the deprecated four-argument
    // overload below does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewCommentBinding>inflateInternal(inflater, R.layout.item_card_view_comment, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must attach getRoot() to a
    // container itself.
    return ViewDataBinding.<ItemCardViewCommentBinding>inflateInternal(inflater, R.layout.item_card_view_comment, null, false, component);
  }

  public static ItemCardViewCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_card_view_comment.
    return (ItemCardViewCommentBinding)bind(component, view, R.layout.item_card_view_comment);
  }
}
