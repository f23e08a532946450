/*
 * Exposes the avatar and name views of the share group chat card layout as typed fields, and
 * offers static factories that either inflate that layout or attach to a view already inflated
 * from it. Every inflate and bind overload ends in one of two base-class calls, inflateInternal or
 * the protected bind, always with R.layout.item_share_group_chat_card_view. A concrete subclass
 * fills the two fields through the protected constructor once it has found the views.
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
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemShareGroupChatCardViewBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  /**
   * The fields are final, so the views must already be located when this runs; _localFieldCount
   * tells the base class how many observable fields it has to track.
   */
  protected ItemShareGroupChatCardViewBinding(
      @NonNull final Object _bindingComponent,
      @NonNull final View _root,
      final int _localFieldCount,
      final AvatarImageView ivAvatar,
      final TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
  }

  /**
   * Picks up the process-wide default component from DataBindingUtil, which is null unless one was
   * registered, and hands it to the four-argument overload.
   */
  @NonNull
  public static ItemShareGroupChatCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated card is added to root; with a null root no parent layout
   * params are applied to it.
   */
  @NonNull
  @Deprecated
  public static ItemShareGroupChatCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemShareGroupChatCardViewBinding>inflateInternal(inflater, R.layout.item_share_group_chat_card_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add the returned root view to a
   * hierarchy itself.
   */
  @NonNull
  public static ItemShareGroupChatCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareGroupChatCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemShareGroupChatCardViewBinding>inflateInternal(inflater, R.layout.item_share_group_chat_card_view, null, false, component);
  }

  /**
   * Meant for a view that was inflated from this same layout; the layout id passed along lets the
   * library choose the matching binding class for it.
   */
  public static ItemShareGroupChatCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareGroupChatCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (ItemShareGroupChatCardViewBinding)bind(component, view, R.layout.item_share_group_chat_card_view);
  }
}
