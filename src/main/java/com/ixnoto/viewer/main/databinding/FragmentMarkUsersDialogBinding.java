/*
 * Exposes the ViewPager of fragment_mark_users_dialog as a public final field, and offers static
 * factories that inflate that layout or bind an existing view of it. Each factory without a
 * component reads DataBindingUtil's default component and calls its deprecated twin. That twin
 * does the work through ViewDataBinding.inflateInternal or bind.
 * FragmentMarkUsersDialogBindingImpl finds the ViewPager and passes it to the protected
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
 * Holds the views of R.layout.fragment_mark_users_dialog that its screen uses.
 */
public abstract class FragmentMarkUsersDialogBinding extends ViewDataBinding {
  /**
   * This binding sets no adapter on the ViewPager; it is handed over as found in the layout.
   */
  @NonNull
  public final androidx.viewpager.widget.ViewPager vpMarkUsersDialog;

  protected FragmentMarkUsersDialogBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.viewpager.widget.ViewPager vpMarkUsersDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vpMarkUsersDialog = vpMarkUsersDialog;
  }

  @NonNull
  public static FragmentMarkUsersDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkUsersDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentMarkUsersDialogBinding>inflateInternal(inflater, R.layout.fragment_mark_users_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkUsersDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkUsersDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Passes a null parent and false, so the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentMarkUsersDialogBinding>inflateInternal(inflater, R.layout.fragment_mark_users_dialog, null, false, component);
  }

  public static FragmentMarkUsersDialogBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkUsersDialogBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (FragmentMarkUsersDialogBinding)bind(component, view, R.layout.fragment_mark_users_dialog);
  }
}
