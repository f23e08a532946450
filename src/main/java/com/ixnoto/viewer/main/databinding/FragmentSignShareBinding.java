/*
 * Gives typed, final references to eight views of the fragment_sign_share layout: the share
 * button, three relative layouts, the toolbar and three text views. The inflate overloads build a
 * new tree from the layout and the bind overloads wrap an existing one. The overloads without a
 * component pass DataBindingUtil's default component to the deprecated ones, which do the work
 * through ViewDataBinding.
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
 * Holds the views of R.layout.fragment_sign_share that its screen uses.
 */
public abstract class FragmentSignShareBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnShare;

  @NonNull
  public final android.widget.RelativeLayout rlCategory;

  @NonNull
  public final android.widget.RelativeLayout rlContributeTribe;

  @NonNull
  public final android.widget.RelativeLayout rlOpenState;

  @NonNull
  public final androidx.appcompat.widget.Toolbar topToolbar;

  @NonNull
  public final android.widget.TextView tvCategory;

  @NonNull
  public final android.widget.TextView tvContributeTribe;

  @NonNull
  public final android.widget.TextView tvOpenState;

  /**
   * Parameters come in the alphabetical order of the field names, matching slots 1 to 8 that the
   * concrete subclass fills. Swapping two of the same type would compile but bind the wrong view.
   */
  protected FragmentSignShareBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnShare,
      final android.widget.RelativeLayout rlCategory,
      final android.widget.RelativeLayout rlContributeTribe,
      final android.widget.RelativeLayout rlOpenState,
      final androidx.appcompat.widget.Toolbar topToolbar,
      final android.widget.TextView tvCategory,
      final android.widget.TextView tvContributeTribe,
      final android.widget.TextView tvOpenState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShare = btnShare;
    this.rlCategory = rlCategory;
    this.rlContributeTribe = rlContributeTribe;
    this.rlOpenState = rlOpenState;
    this.topToolbar = topToolbar;
    this.tvCategory = tvCategory;
    this.tvContributeTribe = tvContributeTribe;
    this.tvOpenState = tvOpenState;
  }

  @NonNull
  public static FragmentSignShareBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // With attachToRoot true, the inflated root is added to root; with false, a non-null root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignShareBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentSignShareBinding>inflateInternal(inflater, R.layout.fragment_sign_share, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSignShareBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignShareBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent is given, so layout params declared on the layout's root element are dropped, and
    // the caller must add the view to a container itself.
    return ViewDataBinding.<FragmentSignShareBinding>inflateInternal(inflater, R.layout.fragment_sign_share, null, false, component);
  }

  public static FragmentSignShareBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSignShareBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast relies on the view being the root of a tree inflated from fragment_sign_share.
    return (FragmentSignShareBinding)bind(component, view, R.layout.fragment_sign_share);
  }
}
