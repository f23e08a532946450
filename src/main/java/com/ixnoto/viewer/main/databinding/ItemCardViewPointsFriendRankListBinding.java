/*
 * Holds typed references to the six views of the friend rank list item layout and provides static
 * factories that create them. The inflate overloads inflate
 * R.layout.item_card_view_points_friend_rank_list through ViewDataBinding.inflateInternal. The
 * bind overloads wrap a view that has already been inflated. Overloads without a component
 * argument pass DataBindingUtil's default component, so every path ends in one of two base calls.
 * The Impl subclass looks up the views and passes them to the constructor, which fills the final
 * fields exactly once.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemCardViewPointsFriendRankListBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvRank;

  /**
   * Views must arrive in exactly this parameter order, because the subclass passes them by
   * position from its bindings array. Swapping two TextView arguments would still compile and
   * cast, but nickname, points and rank would show in the wrong views.
   */
  protected ItemCardViewPointsFriendRankListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AvatarImageView ivAvatar, ImageView ivBadge, RelativeLayout rlBg,
      TextView tvNickname, TextView tvPoints, TextView tvRank) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.rlBg = rlBg;
    this.tvNickname = tvNickname;
    this.tvPoints = tvPoints;
    this.tvRank = tvRank;
  }

  @NonNull
  public static ItemCardViewPointsFriendRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so this overload and the deprecated one share a single
    // inflation call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsFriendRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. When it is false, a non-null
    // root still supplies layout params, following LayoutInflater's usual rules.
    return ViewDataBinding.<ItemCardViewPointsFriendRankListBinding>inflateInternal(inflater, R.layout.item_card_view_points_friend_rank_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewPointsFriendRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsFriendRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the new view has no parent layout params and
    // stays detached until the caller adds it somewhere.
    return ViewDataBinding.<ItemCardViewPointsFriendRankListBinding>inflateInternal(inflater, R.layout.item_card_view_points_friend_rank_list, null, false, component);
  }

  public static ItemCardViewPointsFriendRankListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewPointsFriendRankListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind is matched against this layout id and returns ViewDataBinding, so the result
    // is cast to this type.
    return (ItemCardViewPointsFriendRankListBinding)bind(component, view, R.layout.item_card_view_points_friend_rank_list);
  }
}
