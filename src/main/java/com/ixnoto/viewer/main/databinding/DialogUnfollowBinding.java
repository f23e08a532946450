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
 * Holds direct references to the views of the dialog_unfollow layout that carry an id.
 */
public abstract class DialogUnfollowBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView confirmTextView;

  @NonNull
  public final android.widget.TextView thinkTextView;


  protected DialogUnfollowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView confirmTextView,
      android.widget.TextView thinkTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmTextView = confirmTextView;
    this.thinkTextView = thinkTextView;
  }

  @NonNull
  public static DialogUnfollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogUnfollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogUnfollowBinding>inflateInternal(inflater, R.layout.dialog_unfollow, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUnfollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogUnfollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogUnfollowBinding>inflateInternal(inflater, R.layout.dialog_unfollow, null, false, component);
  }

  public static DialogUnfollowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogUnfollowBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogUnfollowBinding)bind(component, view, R.layout.dialog_unfollow);
  }
}
