/*
 * Exposes the avatar, check mark and name views of the card for moving a member out, and provides
 * static factories to inflate that layout or attach to one already on screen. The convenience
 * overloads read DataBindingUtil's default component and delegate to the deprecated overloads.
 * Those call inflateInternal or the protected bind with R.layout.item_shift_out_member_card_view.
 * A subclass hands the three located views to the protected constructor, which fixes them in final
 * fields.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ItemShiftOutMemberCardViewBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvName;

  /**
   * The views arrive in the order avatar, check, name; a subclass must match that order no matter
   * where each view sits in its own lookup.
   */
  protected ItemShiftOutMemberCardViewBinding(
      @NonNull final Object _bindingComponent,
      @NonNull final View _root,
      final int _localFieldCount,
      final AvatarImageView ivAvatar,
      final ImageView ivCheck,
      final TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivCheck = ivCheck;
    this.tvName = tvName;
  }

  /**
   * Uses the default component, null unless one was set on DataBindingUtil, and forwards to the
   * four-argument version.
   */
  @NonNull
  public static ItemShiftOutMemberCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies layout params and, when attachToRoot is true, becomes the parent of the inflated
   * card.
   */
  @NonNull
  @Deprecated
  public static ItemShiftOutMemberCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemShiftOutMemberCardViewBinding>inflateInternal(inflater, R.layout.item_shift_out_member_card_view, root, attachToRoot, component);
  }

  /**
   * Nothing is attached, so the caller places the returned root view into a parent itself.
   */
  @NonNull
  public static ItemShiftOutMemberCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShiftOutMemberCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemShiftOutMemberCardViewBinding>inflateInternal(inflater, R.layout.item_shift_out_member_card_view, null, false, component);
  }

  /**
   * Expects a view inflated from this layout; the layout id is passed on so the library resolves
   * the binding class that matches it.
   */
  public static ItemShiftOutMemberCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShiftOutMemberCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (ItemShiftOutMemberCardViewBinding)bind(component, view, R.layout.item_shift_out_member_card_view);
  }
}
