/*
 * Holds typed references to the ten id-bearing views of the group chat site detail header: an
 * AvatarImageView, three RelativeLayout rows and six TextViews. Static inflate overloads build the
 * tree from R.layout.item_group_chat_message_site_detail_header_view, and bind overloads wrap an
 * existing tree. Each overload without a component falls through to the deprecated one that takes
 * a component, which calls into ViewDataBinding with the layout id. The fields are assigned once,
 * in the constructor, and the class keeps no other state.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemGroupChatMessageSiteDetailHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImageView ivAvatar;

  /**
   * The RelativeLayout rows are exposed separately from their TextViews, so a caller can attach a
   * listener to, or hide, a whole row rather than only its text.
   */
  @NonNull
  public final RelativeLayout rlGroupNotice;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final RelativeLayout rlShareGroup;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCurrentCountOrAllCount;

  @NonNull
  public final TextView tvGroupNotice;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvShareGroup;

  @NonNull
  public final TextView tvShiftOutMember;

  /**
   * Views arrive in alphabetical field order, ivAvatar first and tvShiftOutMember last, and the
   * subclass must match that order.
   */
  protected ItemGroupChatMessageSiteDetailHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AvatarImageView ivAvatar, RelativeLayout rlGroupNotice,
      RelativeLayout rlLayout, RelativeLayout rlShareGroup, TextView tvCount,
      TextView tvCurrentCountOrAllCount, TextView tvGroupNotice, TextView tvName,
      TextView tvShareGroup, TextView tvShiftOutMember) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.rlGroupNotice = rlGroupNotice;
    this.rlLayout = rlLayout;
    this.rlShareGroup = rlShareGroup;
    this.tvCount = tvCount;
    this.tvCurrentCountOrAllCount = tvCurrentCountOrAllCount;
    this.tvGroupNotice = tvGroupNotice;
    this.tvName = tvName;
    this.tvShareGroup = tvShareGroup;
    this.tvShiftOutMember = tvShiftOutMember;
  }

  @NonNull
  public static ItemGroupChatMessageSiteDetailHeaderViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupChatMessageSiteDetailHeaderViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGroupChatMessageSiteDetailHeaderViewBinding>inflateInternal(inflater, R.layout.item_group_chat_message_site_detail_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGroupChatMessageSiteDetailHeaderViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroupChatMessageSiteDetailHeaderViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached and must be
    // added to a parent by the caller.
    return ViewDataBinding.<ItemGroupChatMessageSiteDetailHeaderViewBinding>inflateInternal(inflater, R.layout.item_group_chat_message_site_detail_header_view, null, false, component);
  }

  public static ItemGroupChatMessageSiteDetailHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupChatMessageSiteDetailHeaderViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library resolves the binding by this layout id, so the view should be a root inflated
    // from this layout.
    return (ItemGroupChatMessageSiteDetailHeaderViewBinding)bind(component, view, R.layout.item_group_chat_message_site_detail_header_view);
  }
}
