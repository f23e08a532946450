/*
 * Exposes nine views of fragment_mark_withdraw_deposit as public final fields: an EditText, an
 * AvatarImageView, a RelativeLayout and six TextViews. It also offers static factories to inflate
 * the layout or bind an existing view of it. Factories without a component take DataBindingUtil's
 * default component and forward to deprecated overloads that call ViewDataBinding.inflateInternal
 * or bind. The protected constructor receives the views from
 * FragmentMarkWithdrawDepositBindingImpl in a fixed order and stores them.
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
 * Holds the views of R.layout.fragment_mark_withdraw_deposit that its screen uses.
 */
public abstract class FragmentMarkWithdrawDepositBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etWithdrawDepositPrice;

  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  /**
   * Declared as a TextView; the subclass casts slot 3 of its mapped views to this type.
   */
  @NonNull
  public final android.widget.TextView rlSettingWxaccount;

  @NonNull
  public final android.widget.RelativeLayout rlWithdrawDepositRecord;

  @NonNull
  public final android.widget.TextView tvBalance;

  @NonNull
  public final android.widget.TextView tvChangeWachat;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvSettingWxaccount;

  @NonNull
  public final android.widget.TextView tvWithdrawDeposit;

  /**
   * Parameters follow slots 1 to 9 of the subclass, and six of them are TextViews, so a swapped
   * pair would compile yet bind the wrong views.
   */
  protected FragmentMarkWithdrawDepositBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.EditText etWithdrawDepositPrice,
      final com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      final android.widget.TextView rlSettingWxaccount,
      final android.widget.RelativeLayout rlWithdrawDepositRecord,
      final android.widget.TextView tvBalance,
      final android.widget.TextView tvChangeWachat,
      final android.widget.TextView tvName,
      final android.widget.TextView tvSettingWxaccount,
      final android.widget.TextView tvWithdrawDeposit) {
    // The base class keeps the root and _localFieldCount, which the subclass passes as 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.etWithdrawDepositPrice = etWithdrawDepositPrice;
    this.ivAvatar = ivAvatar;
    this.rlSettingWxaccount = rlSettingWxaccount;
    this.rlWithdrawDepositRecord = rlWithdrawDepositRecord;
    this.tvBalance = tvBalance;
    this.tvChangeWachat = tvChangeWachat;
    this.tvName = tvName;
    this.tvSettingWxaccount = tvSettingWxaccount;
    this.tvWithdrawDeposit = tvWithdrawDeposit;
  }

  @NonNull
  public static FragmentMarkWithdrawDepositBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkWithdrawDepositBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentMarkWithdrawDepositBinding>inflateInternal(inflater, R.layout.fragment_mark_withdraw_deposit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkWithdrawDepositBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkWithdrawDepositBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent is given, so the caller must add the returned root to a container itself.
    return ViewDataBinding.<FragmentMarkWithdrawDepositBinding>inflateInternal(inflater, R.layout.fragment_mark_withdraw_deposit, null, false, component);
  }

  public static FragmentMarkWithdrawDepositBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkWithdrawDepositBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast narrows the plain ViewDataBinding that the base bind returns.
    return (FragmentMarkWithdrawDepositBinding)bind(component, view, R.layout.fragment_mark_withdraw_deposit);
  }
}
