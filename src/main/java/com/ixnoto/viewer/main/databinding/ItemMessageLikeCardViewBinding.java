/*
 * Exposes the like notification card's avatar, name and time views, together with the nested
 * binding of the included works layout. Static factories either inflate the like card layout or
 * bind to a view already inflated from it. The plain bind and the three-argument inflate fill in
 * the default binding component. The deprecated overloads with an explicit component do the actual
 * work.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemMessageLikeCardViewBinding extends ViewDataBinding {
  public final AvatarImageView ivAvatar;

  public final TextView tvName;

  public final TextView tvTime;

  /**
   * This is a child binding rather than a view; its own fields reach the views inside the included
   * works layout.
   */
  public final ViewMessageWorksLayoutBinding viewMessageWorksLayout;

  protected ItemMessageLikeCardViewBinding(Object bindingComponent, View root, int localFieldCount, AvatarImageView ivAvatar, TextView tvName, TextView tvTime, ViewMessageWorksLayoutBinding viewMessageWorksLayout) {
    super(bindingComponent, root, localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.viewMessageWorksLayout = viewMessageWorksLayout;
  }

  public static ItemMessageLikeCardViewBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageLikeCardViewBinding bind(View view, Object component) {
    // The base bind returns a general binding for this layout id, and the cast fails if that
    // binding is of a different class.
    return (ItemMessageLikeCardViewBinding)bind(component, view, R.layout.item_message_like_card_view);
  }

  public static ItemMessageLikeCardViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMessageLikeCardViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageLikeCardViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return (ItemMessageLikeCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_message_like_card_view, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemMessageLikeCardViewBinding inflate(LayoutInflater inflater, Object component) {
    // A null parent with attach set to false gives a detached root, which the caller must add to a
    // hierarchy itself.
    return (ItemMessageLikeCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_message_like_card_view, null, false, component);
  }
}
