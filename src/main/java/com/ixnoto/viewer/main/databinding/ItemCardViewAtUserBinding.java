/*
 * Exposes the four views of the item_card_view_at_user layout as final fields. Its static
 * factories either inflate that layout or wrap a view already inflated from it. Every factory ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id fixed, and the
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The concrete
 * subclass supplies the views through the protected constructor, and callers reach them through
 * these fields.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemCardViewAtUserBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final TextView tvNickname;

  protected ItemCardViewAtUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLayout, AvatarImageView ivAvatar, ImageView ivBadge, TextView tvNickname) {
    // _localFieldCount is the number of observable slots the base class reserves; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clLayout = clLayout;
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.tvNickname = tvNickname;
  }

  @NonNull
  public static ItemCardViewAtUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. If root is null, nothing is
    // attached and root supplies no layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewAtUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewAtUserBinding>inflateInternal(inflater, R.layout.item_card_view_at_user, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewAtUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewAtUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return ViewDataBinding.<ItemCardViewAtUserBinding>inflateInternal(inflater, R.layout.item_card_view_at_user, null, false, component);
  }

  public static ItemCardViewAtUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewAtUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_card_view_at_user, since bind
    // looks up the binding class for that layout id.
    return (ItemCardViewAtUserBinding)bind(component, view, R.layout.item_card_view_at_user);
  }
}
