/*
 * Gives typed access to the views of the tribe card layout: the avatar, the name, message and
 * reason texts, and two containers. It also covers the approval, refuse and agree text views.
 * Static factories either inflate that layout or bind to a view already inflated from it. The
 * overloads without a component delegate to the deprecated component-taking ones, passing the
 * default binding component.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemMessageTribeCardViewBinding extends ViewDataBinding {
  public final AvatarImageView ivAvatar;

  public final LinearLayout llApprovalOrRefuse;

  public final LinearLayout llBody;

  public final TextView tvAgree;

  public final TextView tvApproval;

  public final TextView tvMessage;

  public final TextView tvName;

  public final TextView tvReason;

  public final TextView tvRefuse;

  /**
   * Every view argument is stored unchanged. The implementation passes 0 for localFieldCount
   * because this layout observes nothing.
   */
  protected ItemMessageTribeCardViewBinding(Object bindingComponent, View root, int localFieldCount, AvatarImageView ivAvatar, LinearLayout llApprovalOrRefuse, LinearLayout llBody, TextView tvAgree, TextView tvApproval, TextView tvMessage, TextView tvName, TextView tvReason, TextView tvRefuse) {
    super(bindingComponent, root, localFieldCount);
    this.ivAvatar = ivAvatar;
    this.llApprovalOrRefuse = llApprovalOrRefuse;
    this.llBody = llBody;
    this.tvAgree = tvAgree;
    this.tvApproval = tvApproval;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvReason = tvReason;
    this.tvRefuse = tvRefuse;
  }

  public static ItemMessageTribeCardViewBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageTribeCardViewBinding bind(View view, Object component) {
    // The base bind result is cast to this type, so a binding belonging to another layout class
    // would fail the cast.
    return (ItemMessageTribeCardViewBinding)bind(component, view, R.layout.item_message_tribe_card_view);
  }

  public static ItemMessageTribeCardViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMessageTribeCardViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageTribeCardViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflater adds the card to root at once. When it is false,
    // root only supplies layout parameters.
    return (ItemMessageTribeCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_message_tribe_card_view, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemMessageTribeCardViewBinding inflate(LayoutInflater inflater, Object component) {
    // There is no parent here, so the card is inflated detached and without parent layout
    // parameters.
    return (ItemMessageTribeCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_message_tribe_card_view, null, false, component);
  }
}
