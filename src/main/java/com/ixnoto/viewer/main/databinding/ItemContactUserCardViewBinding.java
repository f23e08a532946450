/*
 * Gives typed access to the avatar image and the three text views of the
 * item_contact_user_card_view layout, along with the static factories that create or attach its
 * binding. Each inflate overload ends in inflateInternal with
 * R.layout.item_contact_user_card_view. Both bind overloads reach the base bind with the same id.
 * Calls that omit a component use DataBindingUtil.getDefaultComponent(). A subclass maps the views
 * and hands them to the protected constructor, which stores them in final fields.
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
 * Holds the views of R.layout.item_contact_user_card_view that its screen uses.
 */
public abstract class ItemContactUserCardViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvContactName;

  @NonNull
  public final android.widget.TextView tvFollow;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * Parameters are in alphabetical id order; a subclass must pass its slots in this order, since
   * swapping the three TextView arguments would compile without error.
   */
  protected ItemContactUserCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivAvatar,
      final android.widget.TextView tvContactName,
      final android.widget.TextView tvFollow,
      final android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvContactName = tvContactName;
    this.tvFollow = tvFollow;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemContactUserCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Fills in the default component, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContactUserCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot true adds the view to root; false takes only layout parameters from it.
    return ViewDataBinding.<ItemContactUserCardViewBinding>inflateInternal(inflater, R.layout.item_contact_user_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContactUserCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContactUserCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent and attachToRoot false, so the view is returned unattached.
    return ViewDataBinding.<ItemContactUserCardViewBinding>inflateInternal(inflater, R.layout.item_contact_user_card_view, null, false, component);
  }

  public static ItemContactUserCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemContactUserCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id lets the base bind choose the binding; the cast narrows the result.
    return (ItemContactUserCardViewBinding)bind(component, view, R.layout.item_contact_user_card_view);
  }
}
