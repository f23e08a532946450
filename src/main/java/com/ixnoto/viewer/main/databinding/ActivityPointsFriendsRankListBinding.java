/*
 * Exposes typed, final references to the seven id-carrying views of
 * R.layout.activity_points_friends_rank_list, along with the static entry points that create them.
 * Among the views are the core module's AvatarImageView, a RecyclerView and three TextViews.
 * Inflate overloads build the tree, and bind wraps an existing one. The short overloads supply
 * DataBindingUtil.getDefaultComponent() and forward to deprecated Object-typed forms, which pass
 * the fixed layout id to the base class.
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
 * Holds the views of R.layout.activity_points_friends_rank_list that its screen uses.
 */
public abstract class ActivityPointsFriendsRankListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnGainPointsFast;

  /**
   * Typed as the core module's AvatarImageView, so its own methods need no cast.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvEmpty;

  @NonNull
  public final android.widget.TextView tvNickname;

  @NonNull
  public final android.widget.TextView tvPoints;

  /**
   * Stores the seven views in the order the subclass reads bindings[1] to bindings[7];
   * _localFieldCount is passed on unchanged.
   */
  protected ActivityPointsFriendsRankListBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnGainPointsFast,
      final com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      final android.widget.ImageView ivClose,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.TextView tvEmpty,
      final android.widget.TextView tvNickname,
      final android.widget.TextView tvPoints) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGainPointsFast = btnGainPointsFast;
    this.ivAvatar = ivAvatar;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
    this.tvNickname = tvNickname;
    this.tvPoints = tvPoints;
  }

  @NonNull
  public static ActivityPointsFriendsRankListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // root may be null; the tree is attached only when root is given and attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointsFriendsRankListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The base class inflates R.layout.activity_points_friends_rank_list and looks up its views.
    return ViewDataBinding.<ActivityPointsFriendsRankListBinding>inflateInternal(inflater, R.layout.activity_points_friends_rank_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPointsFriendsRankListBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointsFriendsRankListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent and no attach, so the returned tree is detached.
    return ViewDataBinding.<ActivityPointsFriendsRankListBinding>inflateInternal(inflater, R.layout.activity_points_friends_rank_list, null, false, component);
  }

  public static ActivityPointsFriendsRankListBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPointsFriendsRankListBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Wraps an existing tree of this layout and casts the base class result to this type.
    return (ActivityPointsFriendsRankListBinding)bind(component, view, R.layout.activity_points_friends_rank_list);
  }
}
