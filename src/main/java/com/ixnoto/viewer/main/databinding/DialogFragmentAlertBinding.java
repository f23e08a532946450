/*
 * Gives typed, non-null access to the done button and the description and title text views of the
 * dialog_fragment_alert layout, and the static factories that create this binding. Each factory
 * without a component argument adds DataBindingUtil's default component and calls its deprecated
 * twin. That twin passes R.layout.dialog_fragment_alert to ViewDataBinding.inflateInternal or
 * bind. The concrete subclass finds the views and sets the final fields once, in the protected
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
 * Holds direct references to the views of the dialog_fragment_alert layout that carry an id.
 */
public abstract class DialogFragmentAlertBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnDone;

  @NonNull
  public final android.widget.TextView tvDescr;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * The button is typed apart, but tvDescr and tvTitle are both TextView, so a swapped argument
   * would compile; the order is btnDone, tvDescr, tvTitle.
   */
  protected DialogFragmentAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnDone,
      android.widget.TextView tvDescr,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.tvDescr = tvDescr;
    this.tvTitle = tvTitle;
  }

  /**
   * With attachToRoot false, root supplies only layout parameters; with true, the inflated tree is
   * added to it.
   */
  @NonNull
  public static DialogFragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentAlertBinding>inflateInternal(inflater, R.layout.dialog_fragment_alert, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller gets a root view that must still
   * be added to a hierarchy.
   */
  @NonNull
  public static DialogFragmentAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentAlertBinding>inflateInternal(inflater, R.layout.dialog_fragment_alert, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from dialog_fragment_alert instead of inflating a new one.
   */
  public static DialogFragmentAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogFragmentAlertBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogFragmentAlertBinding)bind(component, view, R.layout.dialog_fragment_alert);
  }
}
