/*
 * Holds the seventeen views of the item_card_view_comment_child layout as final fields. Its static
 * factories inflate that layout or bind a view already inflated from it. Each factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id fixed, and
 * DataBindingUtil.getDefaultComponent() is filled in where no component is given. Compared with
 * ItemCardViewCommentBinding it has no divider field and adds tvNameReplied, tvReplied and
 * tvViewAll. The two classes share only ViewDataBinding as a common type, so code typed to one
 * cannot take the other.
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

public abstract class ItemCardViewCommentChildBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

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
  public final TextView tvNameReplied;

  @NonNull
  public final TextView tvReplied;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final TextView tvTranslateMessage;

  @NonNull
  public final TextView tvTranslated;

  @NonNull
  public final TextView tvViewAll;

  /**
   * Parameters follow alphabetical field order, and the concrete subclass must pass the views in
   * exactly this order. Many parameters share the TextView type, so a swapped pair would still
   * compile and would bind the wrong views.
   */
  protected ItemCardViewCommentChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRoot, AvatarImageView ivAvatar, ImageView ivComment, ImageView ivLike,
      LinearLayout llTranslate, NineGridView nineGridView, TextView tvComment, TextView tvIpLocation,
      TextView tvLike, TextView tvName, TextView tvNameReplied, TextView tvReplied, TextView tvTime,
      TextView tvTranslate, TextView tvTranslateMessage, TextView tvTranslated, TextView tvViewAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.ivAvatar = ivAvatar;
    this.ivComment = ivComment;
    this.ivLike = ivLike;
    this.llTranslate = llTranslate;
    this.nineGridView = nineGridView;
    this.tvComment = tvComment;
    this.tvIpLocation = tvIpLocation;
    this.tvLike = tvLike;
    this.tvName = tvName;
    this.tvNameReplied = tvNameReplied;
    this.tvReplied = tvReplied;
    this.tvTime = tvTime;
    this.tvTranslate = tvTranslate;
    this.tvTranslateMessage = tvTranslateMessage;
    this.tvTranslated = tvTranslated;
    this.tvViewAll = tvViewAll;
  }

  @NonNull
  public static ItemCardViewCommentChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component to the deprecated four-argument overload, which
    // performs the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewCommentChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewCommentChildBinding>inflateInternal(inflater, R.layout.item_card_view_comment_child, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewCommentChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewCommentChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment are used, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<ItemCardViewCommentChildBinding>inflateInternal(inflater, R.layout.item_card_view_comment_child, null, false, component);
  }

  public static ItemCardViewCommentChildBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewCommentChildBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_card_view_comment_child.
    return (ItemCardViewCommentChildBinding)bind(component, view, R.layout.item_card_view_comment_child);
  }
}
