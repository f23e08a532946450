/*
 * Holds typed references to the eight views of the group chat message card layout, and offers
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Every factory resolves to one layout resource, item_message_group_chat_card_view, so whichever
 * subclass the binding runtime creates for that layout fills these public fields through the
 * protected constructor. The plain bind and the three-argument inflate supply the default binding
 * component themselves. The overloads that take an explicit component are marked deprecated.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemMessageGroupChatCardViewBinding extends ViewDataBinding {
  public final AvatarImageView ivAvatar;

  public final ImageView ivMessageCount;

  public final LinearLayout ll1;

  public final RelativeLayout rlMessage;

  public final TextView tvMessage;

  public final TextView tvMessageCount;

  public final TextView tvName;

  public final TextView tvTime;

  /**
   * Each view argument is stored unchanged in its final field. localFieldCount tells the base
   * class how many observable local fields to track, and the implementation for this card passes
   * zero.
   */
  protected ItemMessageGroupChatCardViewBinding(Object bindingComponent, View root, int localFieldCount, AvatarImageView ivAvatar, ImageView ivMessageCount, LinearLayout ll1, RelativeLayout rlMessage, TextView tvMessage, TextView tvMessageCount, TextView tvName, TextView tvTime) {
    super(bindingComponent, root, localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivMessageCount = ivMessageCount;
    this.ll1 = ll1;
    this.rlMessage = rlMessage;
    this.tvMessage = tvMessage;
    this.tvMessageCount = tvMessageCount;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  public static ItemMessageGroupChatCardViewBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageGroupChatCardViewBinding bind(View view, Object component) {
    // The base bind returns a general binding for this layout id and the result is cast to this
    // type, so a binding of any other class would fail the cast.
    return (ItemMessageGroupChatCardViewBinding)bind(component, view, R.layout.item_message_group_chat_card_view);
  }

  public static ItemMessageGroupChatCardViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMessageGroupChatCardViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageGroupChatCardViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return (ItemMessageGroupChatCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_message_group_chat_card_view, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemMessageGroupChatCardViewBinding inflate(LayoutInflater inflater, Object component) {
    // A null parent with attach set to false inflates the card detached and without parent layout
    // parameters, so the caller must add the root view to a hierarchy itself.
    return (ItemMessageGroupChatCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_message_group_chat_card_view, null, false, component);
  }
}
