/*
 * Gives a screen typed access to six views of the fragment_upload_contribute_new layout, including
 * a ConstraintLayout Group, a plain View and a nested ConstraintLayout. The static methods pass
 * this layout's id to ViewDataBinding, whose concrete binding supplies the views to the protected
 * constructor for storage in final fields. Every overload that lacks a component first fetches
 * DataBindingUtil's default component, then delegates to the overload that accepts one.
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
 * Holds the views of R.layout.fragment_upload_contribute_new that its screen uses.
 */
public abstract class FragmentUploadContributeNewBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Group. Changing its visibility applies to every view it references, not to
   * a view of its own.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group bottomGroup;

  @NonNull
  public final android.widget.TextView giveUpTextView;

  /**
   * Typed only as View, so callers get the base View methods and no widget-specific ones.
   */
  @NonNull
  public final android.view.View goMainView;

  @NonNull
  public final android.widget.TextView selectedNumTextView;

  /**
   * A container inside the root. Its children are reached through this field, not through separate
   * fields.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout suggestContributeConstraintLayout;

  @NonNull
  public final android.widget.TextView sureTextView;

  /**
   * Parameters come in the same order as the slots filled by the concrete binding, so adding a
   * view means changing both places together.
   */
  protected FragmentUploadContributeNewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.constraintlayout.widget.Group bottomGroup,
      final android.widget.TextView giveUpTextView,
      final android.view.View goMainView,
      final android.widget.TextView selectedNumTextView,
      final androidx.constraintlayout.widget.ConstraintLayout suggestContributeConstraintLayout,
      final android.widget.TextView sureTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomGroup = bottomGroup;
    this.giveUpTextView = giveUpTextView;
    this.goMainView = goMainView;
    this.selectedNumTextView = selectedNumTextView;
    this.suggestContributeConstraintLayout = suggestContributeConstraintLayout;
    this.sureTextView = sureTextView;
  }

  /**
   * The parent supplies layout parameters. The root is attached to it only when attachToRoot is
   * true.
   */
  @NonNull
  public static FragmentUploadContributeNewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadContributeNewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentUploadContributeNewBinding>inflateInternal(inflater, R.layout.fragment_upload_contribute_new, root, attachToRoot, component);
  }

  /**
   * With no parent, inflation uses no container layout parameters and attaches nothing.
   */
  @NonNull
  public static FragmentUploadContributeNewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadContributeNewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentUploadContributeNewBinding>inflateInternal(inflater, R.layout.fragment_upload_contribute_new, null, false, component);
  }

  /**
   * The view given must be the root of fragment_upload_contribute_new content.
   */
  public static FragmentUploadContributeNewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUploadContributeNewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast is valid only for a view inflated from this layout id.
    return (FragmentUploadContributeNewBinding)bind(component, view, R.layout.fragment_upload_contribute_new);
  }
}
