/*
 * Gives typed, non-null access to the confirm and think text views of the
 * dialog_confirm_cancel_account layout, and the static factories that create that binding. The
 * three-argument and one-argument inflate overloads and bind(View) add the default binding
 * component and forward to the matching deprecated overload. Those overloads call
 * ViewDataBinding.inflateInternal or bind with this layout id. The concrete subclass looks up the
 * views and fills the final fields once, in the protected constructor.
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
 * Holds the views of R.layout.dialog_confirm_cancel_account that its screen uses.
 */
public abstract class DialogConfirmCancelAccountBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView confirmTextView;

  @NonNull
  public final android.widget.TextView thinkTextView;

  /**
   * The two views share the TextView type, so the compiler cannot catch a swapped argument;
   * callers must pass confirm first, then think.
   */
  protected DialogConfirmCancelAccountBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView confirmTextView,
      final android.widget.TextView thinkTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmTextView = confirmTextView;
    this.thinkTextView = thinkTextView;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; when false, root only shapes the
   * layout parameters.
   */
  @NonNull
  public static DialogConfirmCancelAccountBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogConfirmCancelAccountBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogConfirmCancelAccountBinding>inflateInternal(inflater, R.layout.dialog_confirm_cancel_account, root, attachToRoot, component);
  }

  @NonNull
  public static DialogConfirmCancelAccountBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent with attachToRoot false returns a detached root that the caller must add to a
   * hierarchy.
   */
  @NonNull
  @Deprecated
  public static DialogConfirmCancelAccountBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogConfirmCancelAccountBinding>inflateInternal(inflater, R.layout.dialog_confirm_cancel_account, null, false, component);
  }

  /**
   * Use this on a view already inflated from dialog_confirm_cancel_account; it does not inflate
   * anything.
   */
  public static DialogConfirmCancelAccountBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConfirmCancelAccountBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (DialogConfirmCancelAccountBinding)bind(component, view, R.layout.dialog_confirm_cancel_account);
  }
}
