/*
 * Exposes the works message card's avatar, icon, name and time views, together with the nested
 * binding of the included works layout. Static factories inflate the works card layout or bind to
 * a view already inflated from it. The overloads without a component fill in the default binding
 * component and delegate to the deprecated ones that take a component.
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

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemMessageWorksCardViewBinding extends ViewDataBinding {
  public final AvatarImageView ivAvatar;

  /**
   * This is a CircleImageView from the hdodenhof library, a different view type from the
   * AvatarImageView beside it.
   */
  public final CircleImageView ivIcon;

  public final TextView tvName;

  public final TextView tvTime;

  /**
   * This is a child binding; its fields reach the views inside the included works layout, not the
   * views of this card.
   */
  public final ViewMessageWorksLayoutBinding viewMessageWorksLayout;

  protected ItemMessageWorksCardViewBinding(Object bindingComponent, View root, int localFieldCount, AvatarImageView ivAvatar, CircleImageView ivIcon, TextView tvName, TextView tvTime, ViewMessageWorksLayoutBinding viewMessageWorksLayout) {
    super(bindingComponent, root, localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.viewMessageWorksLayout = viewMessageWorksLayout;
  }

  public static ItemMessageWorksCardViewBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageWorksCardViewBinding bind(View view, Object component) {
    // The base bind returns a general binding for this layout id, and the cast fails if that
    // binding is of another class.
    return (ItemMessageWorksCardViewBinding)bind(component, view, R.layout.item_message_works_card_view);
  }

  public static ItemMessageWorksCardViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMessageWorksCardViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageWorksCardViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is false, root only lends layout parameters and the caller must add the
    // view itself.
    return (ItemMessageWorksCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_message_works_card_view, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemMessageWorksCardViewBinding inflate(LayoutInflater inflater, Object component) {
    return (ItemMessageWorksCardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_message_works_card_view, null, false, component);
  }
}
