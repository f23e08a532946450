/*
 * Exposes three views of the fragment_join_tribe layout, two TextViews and a RecyclerView, as
 * final fields set once by a subclass constructor. Static inflate overloads create the layout and
 * bind overloads wrap an existing view from it, and both produce that subclass through
 * ViewDataBinding. Overloads lacking a component fetch DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated Object-typed form.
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
 * Holds the views of R.layout.fragment_join_tribe that its screen uses.
 */
public abstract class FragmentJoinTribeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView exchangeTextView;

  @NonNull
  public final android.widget.TextView iKnowTextView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recommendTribeListRecyclerView;

  protected FragmentJoinTribeBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView exchangeTextView,
      final android.widget.TextView iKnowTextView,
      final androidx.recyclerview.widget.RecyclerView recommendTribeListRecyclerView) {
    // _localFieldCount is passed straight to ViewDataBinding; the implementation for this layout
    // passes 0 because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.exchangeTextView = exchangeTextView;
    this.iKnowTextView = iKnowTextView;
    this.recommendTribeListRecyclerView = recommendTribeListRecyclerView;
  }

  @NonNull
  public static FragmentJoinTribeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // With a non-null root and attachToRoot false, the root only supplies layout params for the
    // inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJoinTribeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentJoinTribeBinding>inflateInternal(inflater, R.layout.fragment_join_tribe, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentJoinTribeBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJoinTribeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent is given, so the layout's root view comes back detached and without parent-derived
    // layout params.
    return ViewDataBinding.<FragmentJoinTribeBinding>inflateInternal(inflater, R.layout.fragment_join_tribe, null, false, component);
  }

  public static FragmentJoinTribeBinding bind(@NonNull final View view) {
    // The lookup is keyed by fragment_join_tribe, so view should be the root of that layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJoinTribeBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (FragmentJoinTribeBinding)bind(component, view, R.layout.fragment_join_tribe);
  }
}
