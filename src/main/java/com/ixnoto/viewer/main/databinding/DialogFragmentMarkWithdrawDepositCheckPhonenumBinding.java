/*
 * Gives typed, non-null access to the ten views of the
 * dialog_fragment_mark_withdraw_deposit_check_phonenum layout that a screen works with, and the
 * static factories that create this binding. Those views include a code input field, a send-code
 * text, a close icon, an avatar, a done button and the layouts around them. The overloads without
 * a component argument add DataBindingUtil's default component and delegate to the deprecated
 * ones. The deprecated ones pass this layout id to ViewDataBinding.inflateInternal or bind. A
 * concrete subclass resolves the views and sets each final field once through the protected
 * constructor.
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
 * Holds the views of R.layout.dialog_fragment_mark_withdraw_deposit_check_phonenum that its screen uses.
 */
public abstract class DialogFragmentMarkWithdrawDepositCheckPhonenumBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnDone;

  /**
   * The input view for the code; its text is read from here, as this binding stores no value of
   * its own.
   */
  @NonNull
  public final android.widget.EditText etCode;

  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivClose;

  /**
   * Typed as LinearLayout, and separate from btnDone, so the done area and the button inside it
   * can be handled apart.
   */
  @NonNull
  public final android.widget.LinearLayout llDone;

  /**
   * A RelativeLayout holding the check-phone section, exposed so the whole section can be changed
   * as one view.
   */
  @NonNull
  public final android.widget.RelativeLayout rlCheckPhonenum;

  @NonNull
  public final android.widget.TextView tvCheckPhonenum;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvSendCode;

  @NonNull
  public final android.widget.TextView tvWithdrawDepositInfo;

  /**
   * The ten views are taken in the alphabetical order of their field names. tvCheckPhonenum,
   * tvName, tvSendCode and tvWithdrawDepositInfo are all TextView, so swapping any two of them
   * still compiles. A subclass must therefore keep this exact order, or text meant for one view
   * lands in another.
   */
  protected DialogFragmentMarkWithdrawDepositCheckPhonenumBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnDone,
      final android.widget.EditText etCode,
      final com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      final android.widget.ImageView ivClose,
      final android.widget.LinearLayout llDone,
      final android.widget.RelativeLayout rlCheckPhonenum,
      final android.widget.TextView tvCheckPhonenum,
      final android.widget.TextView tvName,
      final android.widget.TextView tvSendCode,
      final android.widget.TextView tvWithdrawDepositInfo) {
    // The parent takes only the component, root and field count; each view is kept in this class's
    // final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.etCode = etCode;
    this.ivAvatar = ivAvatar;
    this.ivClose = ivClose;
    this.llDone = llDone;
    this.rlCheckPhonenum = rlCheckPhonenum;
    this.tvCheckPhonenum = tvCheckPhonenum;
    this.tvName = tvName;
    this.tvSendCode = tvSendCode;
    this.tvWithdrawDepositInfo = tvWithdrawDepositInfo;
  }

  /**
   * With attachToRoot false, root gives only layout parameters and the tree is not added to it, as
   * with LayoutInflater.inflate.
   */
  @NonNull
  public static DialogFragmentMarkWithdrawDepositCheckPhonenumBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentMarkWithdrawDepositCheckPhonenumBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogFragmentMarkWithdrawDepositCheckPhonenumBinding>inflateInternal(inflater, R.layout.dialog_fragment_mark_withdraw_deposit_check_phonenum, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentMarkWithdrawDepositCheckPhonenumBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * hierarchy.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentMarkWithdrawDepositCheckPhonenumBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogFragmentMarkWithdrawDepositCheckPhonenumBinding>inflateInternal(inflater, R.layout.dialog_fragment_mark_withdraw_deposit_check_phonenum, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from this layout and does not inflate a new one.
   */
  public static DialogFragmentMarkWithdrawDepositCheckPhonenumBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentMarkWithdrawDepositCheckPhonenumBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The result of the library's bind is cast to this type, so the view must come from this
    // layout for the binding to have the right class.
    return (DialogFragmentMarkWithdrawDepositCheckPhonenumBinding)bind(component, view, R.layout.dialog_fragment_mark_withdraw_deposit_check_phonenum);
  }
}
