/*
 * Gives typed access to a Button, a RecyclerView and a RelativeLayout of
 * R.layout.fragment_video_selector. Callers create it with an inflate overload, which builds the
 * tree from the layout, or with bind, which wraps a tree that already exists. Both routes go
 * through ViewDataBinding, and overloads lacking a component fall back to
 * DataBindingUtil.getDefaultComponent().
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
 * Holds the views of R.layout.fragment_video_selector that its screen uses.
 */
public abstract class FragmentVideoSelectorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnCategory;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.RelativeLayout rlFooter;

  /**
   * The generated subclass calls this with views taken from its mapped slots 1 to 3 and a local
   * field count of 0.
   */
  protected FragmentVideoSelectorBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnCategory,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.RelativeLayout rlFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCategory = btnCategory;
    this.recyclerView = recyclerView;
    this.rlFooter = rlFooter;
  }

  @NonNull
  public static FragmentVideoSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Keeps root and attachToRoot unchanged and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add
    // getRoot() to a parent.
    return ViewDataBinding.<FragmentVideoSelectorBinding>inflateInternal(inflater, R.layout.fragment_video_selector, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoSelectorBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // root is null and attachToRoot is false here, so the result is a detached tree.
    return ViewDataBinding.<FragmentVideoSelectorBinding>inflateInternal(inflater, R.layout.fragment_video_selector, null, false, component);
  }

  public static FragmentVideoSelectorBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoSelectorBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Resolves the binding registered for fragment_video_selector on the given view and casts it
    // to this class.
    return (FragmentVideoSelectorBinding)bind(component, view, R.layout.fragment_video_selector);
  }
}
