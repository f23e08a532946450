/*
 * Gives typed access to the two views of the at-user text item layout, its root ConstraintLayout
 * and a text view, and creates bindings for it. All inflate and bind overloads call
 * ViewDataBinding with R.layout.item_at_user_text. Overloads lacking a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated forms that accept one.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ItemAtUserTextBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * The only view besides the root that the binding tracks by id.
   */
  @NonNull
  public final TextView tvView;

  /**
   * Both views are passed in by the subclass. clLayout receives the root view itself.
   */
  protected ItemAtUserTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLayout, TextView tvView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLayout = clLayout;
    this.tvView = tvView;
  }

  @NonNull
  public static ItemAtUserTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent only lends layout params, and the caller decides when to
    // add the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAtUserTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAtUserTextBinding>inflateInternal(inflater, R.layout.item_at_user_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAtUserTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout params from the XML wait until the view is placed
    // in a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAtUserTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached root view.
    return ViewDataBinding.<ItemAtUserTextBinding>inflateInternal(inflater, R.layout.item_at_user_text, null, false, component);
  }

  public static ItemAtUserTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAtUserTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that already holds this layout rather than inflating one. The cast relies on
    // the layout id mapping to this type.
    return (ItemAtUserTextBinding)bind(component, view, R.layout.item_at_user_text);
  }
}
