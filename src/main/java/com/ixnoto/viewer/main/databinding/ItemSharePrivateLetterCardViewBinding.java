/*
 * Gives typed access to the avatar and name views of the private letter share card, and provides
 * static ways to inflate that layout or attach to an existing view of it. The three- and
 * one-argument inflate calls fetch the default component and forward to their deprecated twins.
 * Those twins call inflateInternal with R.layout.item_share_private_letter_card_view, while bind
 * forwards the same id to the base bind. The subclass supplies the found views through the
 * protected constructor.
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

public abstract class ItemSharePrivateLetterCardViewBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  /**
   * Both view references are fixed here for the life of the binding, so a subclass has to resolve
   * them before calling this.
   */
  protected ItemSharePrivateLetterCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final AvatarImageView ivAvatar, final TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
  }

  /**
   * The default component comes from DataBindingUtil and may be null; it only matters to layouts
   * that use binding adapters from a component.
   */
  @NonNull
  public static ItemSharePrivateLetterCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the card becomes a child of root, and the returned binding still
   * points at the card's own root view.
   */
  @NonNull
  @Deprecated
  public static ItemSharePrivateLetterCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemSharePrivateLetterCardViewBinding>inflateInternal(inflater, R.layout.item_share_private_letter_card_view, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false for attaching, so the card gets no layout params from a parent
   * and stays detached.
   */
  @NonNull
  public static ItemSharePrivateLetterCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSharePrivateLetterCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemSharePrivateLetterCardViewBinding>inflateInternal(inflater, R.layout.item_share_private_letter_card_view, null, false, component);
  }

  /**
   * Works on a view inflated from this layout, forwarding the layout id so the library can match
   * the view to its binding class.
   */
  public static ItemSharePrivateLetterCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSharePrivateLetterCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (ItemSharePrivateLetterCardViewBinding)bind(component, view, R.layout.item_share_private_letter_card_view);
  }
}
