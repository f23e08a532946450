/*
 * Exposes two text views of the dialog_aigc_tips layout as final fields. Static factories inflate
 * the layout or wrap a view already inflated from it. Each overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, and the forms
 * without a component argument supply DataBindingUtil's default component.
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
 * Holds the views of R.layout.dialog_aigc_tips that its screen uses.
 */
public abstract class DialogAigcTipsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView descriptionTextView;

  @NonNull
  public final android.widget.TextView knowTextView;

  /**
   * Receives views already found by the data binding runtime, in slot order. Each view is stored
   * once and stays fixed for the life of the binding.
   */
  protected DialogAigcTipsBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView descriptionTextView,
      final android.widget.TextView knowTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.knowTextView = knowTextView;
  }

  @NonNull
  public static DialogAigcTipsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAigcTipsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The layout id is fixed here, so the runtime's result for that layout is returned under this
    // type.
    return ViewDataBinding.<DialogAigcTipsBinding>inflateInternal(inflater, R.layout.dialog_aigc_tips, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAigcTipsBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAigcTipsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogAigcTipsBinding>inflateInternal(inflater, R.layout.dialog_aigc_tips, null, false, component);
  }

  public static DialogAigcTipsBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAigcTipsBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Use this on a view tree inflated from dialog_aigc_tips without data binding, so no second
    // inflation happens.
    return (DialogAigcTipsBinding)bind(component, view, R.layout.dialog_aigc_tips);
  }
}
