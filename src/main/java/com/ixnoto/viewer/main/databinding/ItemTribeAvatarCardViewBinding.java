/*
 * Gives typed access to the single AvatarImageView of the item_tribe_avatar_card_view layout.
 * Every inflate overload reaches ViewDataBinding.inflateInternal with that layout id, and both
 * bind overloads reach ViewDataBinding.bind with it. The short forms pass
 * DataBindingUtil.getDefaultComponent(). The runtime builds the concrete instance, and this
 * constructor only stores the view it is handed.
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
 * Holds the views of R.layout.item_tribe_avatar_card_view that its screen uses.
 */
public abstract class ItemTribeAvatarCardViewBinding extends ViewDataBinding {
  /**
   * Declared with its own type, so callers reach its API without casting.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  protected ItemTribeAvatarCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final com.velsavik.core.app.ui.AvatarImageView ivAvatar) {
    // _localFieldCount goes to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
  }

  @NonNull
  public static ItemTribeAvatarCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeAvatarCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot false, root only lends layout parameters, and the view is not added to it.
    return ViewDataBinding.<ItemTribeAvatarCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_avatar_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTribeAvatarCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeAvatarCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With no parent, the inflated root is left detached and gets no parent layout parameters.
    return ViewDataBinding.<ItemTribeAvatarCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_avatar_card_view, null, false, component);
  }

  public static ItemTribeAvatarCardViewBinding bind(@NonNull final View view) {
    // The default component may be null when none has been set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribeAvatarCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Narrows the base bind result for this layout id to this type.
    return (ItemTribeAvatarCardViewBinding)bind(component, view, R.layout.item_tribe_avatar_card_view);
  }
}
