/*
 * Exposes the MarkUsersCardView of fragment_mark_users_single_dialog as a public final field, and
 * provides static inflate and bind factories for that layout. Factories without a component fetch
 * DataBindingUtil's default component and forward to deprecated overloads. Those overloads call
 * ViewDataBinding.inflateInternal or bind with the layout id.
 * FragmentMarkUsersSingleDialogBindingImpl finds the card view and hands it to the protected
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
 * Holds the views of R.layout.fragment_mark_users_single_dialog that its screen uses.
 */
public abstract class FragmentMarkUsersSingleDialogBinding extends ViewDataBinding {
  /**
   * The binding only holds the card view; nothing here fills it with data.
   */
  @NonNull
  public final com.velsavik.viewer.mark.view.MarkUsersCardView markUserCardView;

  /**
   * _localFieldCount sizes the base class's list of watched observables; the subclass passes 0.
   */
  protected FragmentMarkUsersSingleDialogBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final com.velsavik.viewer.mark.view.MarkUsersCardView markUserCardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.markUserCardView = markUserCardView;
  }

  @NonNull
  public static FragmentMarkUsersSingleDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkUsersSingleDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The type argument only fixes the return type; the instance is the binding created for this
    // layout id.
    return ViewDataBinding.<FragmentMarkUsersSingleDialogBinding>inflateInternal(inflater, R.layout.fragment_mark_users_single_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkUsersSingleDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkUsersSingleDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentMarkUsersSingleDialogBinding>inflateInternal(inflater, R.layout.fragment_mark_users_single_dialog, null, false, component);
  }

  public static FragmentMarkUsersSingleDialogBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkUsersSingleDialogBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast narrows the plain ViewDataBinding that the base bind returns.
    return (FragmentMarkUsersSingleDialogBinding)bind(component, view, R.layout.fragment_mark_users_single_dialog);
  }
}
