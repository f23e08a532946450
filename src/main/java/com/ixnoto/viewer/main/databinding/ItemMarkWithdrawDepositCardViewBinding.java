/*
 * Exposes the three TextViews of item_mark_withdraw_deposit_card_view as final fields that are
 * filled once by a subclass constructor. It also offers static factories that either inflate the
 * layout or wrap a root that is already inflated. Each factory hands
 * R.layout.item_mark_withdraw_deposit_card_view to ViewDataBinding, which builds the concrete
 * binding for that layout id. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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
 * Holds the views of R.layout.item_mark_withdraw_deposit_card_view that its screen uses.
 */
public abstract class ItemMarkWithdrawDepositCardViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvState;

  @NonNull
  public final android.widget.TextView tvTime;

  /**
   * Subclasses pass the views they located. _localFieldCount is the number of observables they
   * track and goes straight to ViewDataBinding.
   */
  protected ItemMarkWithdrawDepositCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView tvName,
      final android.widget.TextView tvState,
      final android.widget.TextView tvTime) {
    // ViewDataBinding must be set up before the view fields are assigned, because Java requires
    // super first.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.tvState = tvState;
    this.tvTime = tvTime;
  }

  /**
   * With attachToRoot false, root only supplies layout params. With true, the inflated view is
   * added to root.
   */
  @NonNull
  public static ItemMarkWithdrawDepositCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed as Object and may be null. The layout id decides which binding class
   * inflateInternal builds.
   */
  @NonNull
  @Deprecated
  public static ItemMarkWithdrawDepositCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemMarkWithdrawDepositCardViewBinding>inflateInternal(inflater, R.layout.item_mark_withdraw_deposit_card_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static ItemMarkWithdrawDepositCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMarkWithdrawDepositCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemMarkWithdrawDepositCardViewBinding>inflateInternal(inflater, R.layout.item_mark_withdraw_deposit_card_view, null, false, component);
  }

  /**
   * Wraps a view that is already the root of this layout instead of inflating a new one.
   */
  public static ItemMarkWithdrawDepositCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMarkWithdrawDepositCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast relies on the layout id selecting this type's concrete subclass.
    return (ItemMarkWithdrawDepositCardViewBinding)bind(component, view, R.layout.item_mark_withdraw_deposit_card_view);
  }
}
