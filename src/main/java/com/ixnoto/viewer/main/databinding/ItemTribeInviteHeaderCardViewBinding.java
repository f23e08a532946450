/*
 * Gives typed access to the three named views of the invite header card layout, plus static ways
 * to get an instance. The inflate overloads build the view tree themselves, while bind wraps a
 * view that is already inflated. Each overload without a component argument fills in
 * DataBindingUtil's default component and ends in the overload that takes one. The public fields
 * are set once, by the constructor that a subclass calls with the views it looked up.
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
 * Holds the views of R.layout.item_tribe_invite_header_card_view that its screen uses.
 */
public abstract class ItemTribeInviteHeaderCardViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivEntry;

  @NonNull
  public final android.widget.RelativeLayout rlHeader;

  @NonNull
  public final android.widget.TextView tvInviteDescription;

  protected ItemTribeInviteHeaderCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivEntry,
      final android.widget.RelativeLayout rlHeader,
      final android.widget.TextView tvInviteDescription) {
    // The count goes to the base class, which sizes its table of observed fields from it; the
    // subclass shown passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEntry = ivEntry;
    this.rlHeader = rlHeader;
    this.tvInviteDescription = tvInviteDescription;
  }

  @NonNull
  public static ItemTribeInviteHeaderCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // A non-null root supplies layout parameters to the inflated view, and attachToRoot true also
    // adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeInviteHeaderCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Both this and the two-argument overload hand component on untyped. Null is allowed.
    return ViewDataBinding.<ItemTribeInviteHeaderCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_invite_header_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTribeInviteHeaderCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeInviteHeaderCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and does not attach, so the view gets no layout parameters until it
    // is added to a container.
    return ViewDataBinding.<ItemTribeInviteHeaderCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_invite_header_card_view, null, false, component);
  }

  public static ItemTribeInviteHeaderCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribeInviteHeaderCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id tells the base class which binding to return for view. The cast then narrows
    // that ViewDataBinding to this type.
    return (ItemTribeInviteHeaderCardViewBinding)bind(component, view, R.layout.item_tribe_invite_header_card_view);
  }
}
