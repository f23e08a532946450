/*
 * Gives typed access to the views of the item_group_chat_user_card_view layout: two avatar views,
 * three text views and a follow button, each kept in a public final field. Callers get an instance
 * either by inflating the layout through an inflate overload or by attaching to a view already
 * inflated from it with bind. The overloads without a component argument pass the library's
 * default component and forward to the ones that take it. Only a subclass can construct an
 * instance, because the constructor is protected.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemGroupChatUserCardViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnFollow;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final AvatarImageView ivAvatarGrey;

  @NonNull
  public final TextView tvGroupOwner;

  @NonNull
  public final TextView tvMe;

  @NonNull
  public final TextView tvName;

  /**
   * Parameters follow the alphabetical order of the fields, not their order in the layout, and the
   * subclass must pass the views in exactly this order.
   */
  protected ItemGroupChatUserCardViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnFollow, AvatarImageView ivAvatar,
      AvatarImageView ivAvatarGrey, TextView tvGroupOwner, TextView tvMe, TextView tvName) {
    // _localFieldCount is the number of observable fields the binding watches; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFollow = btnFollow;
    this.ivAvatar = ivAvatar;
    this.ivAvatarGrey = ivAvatarGrey;
    this.tvGroupOwner = tvGroupOwner;
    this.tvMe = tvMe;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemGroupChatUserCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupChatUserCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding built for it; with
    // attachToRoot true the new view is also added to root.
    return ViewDataBinding.<ItemGroupChatUserCardViewBinding>inflateInternal(inflater, R.layout.item_group_chat_user_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGroupChatUserCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupChatUserCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned root view is in no hierarchy
    // until the caller adds binding.getRoot() to a container.
    return ViewDataBinding.<ItemGroupChatUserCardViewBinding>inflateInternal(inflater, R.layout.item_group_chat_user_card_view, null, false, component);
  }

  @NonNull
  public static ItemGroupChatUserCardViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupChatUserCardViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view by this layout's id; the cast relies on the library mapping that id
    // to this binding class.
    return (ItemGroupChatUserCardViewBinding)bind(component, view, R.layout.item_group_chat_user_card_view);
  }
}
