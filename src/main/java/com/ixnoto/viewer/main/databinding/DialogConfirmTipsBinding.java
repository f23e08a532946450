/*
 * Gives typed, non-null access to the four text views of the dialog_confirm_tips layout, which are
 * cancel, confirm, description and title, and the static factories that build that binding. The
 * plain overloads supply DataBindingUtil's default component and delegate to the deprecated
 * overloads that take the component as Object. Those overloads call
 * ViewDataBinding.inflateInternal or bind with R.layout.dialog_confirm_tips. A concrete subclass
 * resolves the views and sets the final fields once in the protected constructor.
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
 * Holds the views of R.layout.dialog_confirm_tips that its screen uses.
 */
public abstract class DialogConfirmTipsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView cancelTextView;

  @NonNull
  public final android.widget.TextView confirmTextView;

  @NonNull
  public final android.widget.TextView descriptionTextView;

  @NonNull
  public final android.widget.TextView titleTextView;

  /**
   * All four views are TextView, so argument order is the only thing tying each view to its field;
   * it follows the alphabetical field order cancel, confirm, description, title.
   */
  protected DialogConfirmTipsBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView cancelTextView,
      final android.widget.TextView confirmTextView,
      final android.widget.TextView descriptionTextView,
      final android.widget.TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelTextView = cancelTextView;
    this.confirmTextView = confirmTextView;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * With attachToRoot false, root is used only for layout parameters and the view is not added to
   * it.
   */
  @NonNull
  public static DialogConfirmTipsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogConfirmTipsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogConfirmTipsBinding>inflateInternal(inflater, R.layout.dialog_confirm_tips, root, attachToRoot, component);
  }

  @NonNull
  public static DialogConfirmTipsBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a null parent and false yields a root with no parent, which the caller must attach.
   */
  @NonNull
  @Deprecated
  public static DialogConfirmTipsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogConfirmTipsBinding>inflateInternal(inflater, R.layout.dialog_confirm_tips, null, false, component);
  }

  /**
   * Binds an already inflated dialog_confirm_tips tree; nothing is inflated here.
   */
  public static DialogConfirmTipsBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConfirmTipsBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (DialogConfirmTipsBinding)bind(component, view, R.layout.dialog_confirm_tips);
  }
}
