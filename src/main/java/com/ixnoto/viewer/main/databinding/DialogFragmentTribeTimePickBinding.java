/*
 * Gives typed access to the views of the dialog_fragment_tribe_time_pick layout that carry an id:
 * a tab strip, a pager, two text views and a plain View with id layout_root. Every inflate and
 * bind overload ends in ViewDataBinding's inflateInternal or bind with this layout id. The data
 * binding library then returns the concrete subclass, whose constructor passes the views it found
 * up into these fields.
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
 * Holds the views of R.layout.dialog_fragment_tribe_time_pick that its screen uses.
 */
public abstract class DialogFragmentTribeTimePickBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View layoutRoot;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tablayout;

  @NonNull
  public final android.widget.TextView tvDone;

  @NonNull
  public final android.widget.TextView tvReset;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewpager;

  /**
   * Takes the views in the same order as the fields. The subclass supplies them from its
   * mapBindings array, and passes zero as the count of observed local fields.
   */
  protected DialogFragmentTribeTimePickBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.view.View layoutRoot,
      final com.google.android.material.tabs.TabLayout tablayout,
      final android.widget.TextView tvDone,
      final android.widget.TextView tvReset,
      final androidx.viewpager.widget.ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.tablayout = tablayout;
    this.tvDone = tvDone;
    this.tvReset = tvReset;
    this.viewpager = viewpager;
  }

  /**
   * Uses the library's default binding component. With attachToRoot false, root only supplies
   * layout params for the layout's top view and does not receive it as a child.
   */
  @NonNull
  public static DialogFragmentTribeTimePickBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the component as Object. inflateInternal inflates the layout id and returns the binding
   * the library builds for it.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentTribeTimePickBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogFragmentTribeTimePickBinding>inflateInternal(inflater, R.layout.dialog_fragment_tribe_time_pick, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the top view's layout_ attributes are not resolved until it is
   * added to a container.
   */
  @NonNull
  public static DialogFragmentTribeTimePickBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentTribeTimePickBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogFragmentTribeTimePickBinding>inflateInternal(inflater, R.layout.dialog_fragment_tribe_time_pick, null, false, component);
  }

  /**
   * Binds a view that was already inflated; it must be the top view of this layout.
   */
  public static DialogFragmentTribeTimePickBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentTribeTimePickBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast holds only because this layout id maps to this binding type.
    return (DialogFragmentTribeTimePickBinding)bind(component, view, R.layout.dialog_fragment_tribe_time_pick);
  }
}
