/*
 * Gives typed access to the two views of the activity_cover layout, an ImageView and a TextView,
 * through the data binding library. The inflate overloads create the view tree from the layout
 * resource with its binding, and bind wraps a tree that already exists. Each short overload fills
 * in the library's default binding component and delegates to the Object-taking overload, so every
 * path ends in inflateInternal or bind with R.layout.activity_cover.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Abstract, so callers only see the final view fields; the subclass in the next file finds the
 * views in the tree and passes them up.
 */
public abstract class ActivityCoverBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvSetCover;

  /**
   * Both views are set once here and stay the same for the life of the binding.
   */
  protected ActivityCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCover, TextView tvSetCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvSetCover = tvSetCover;
  }

  @NonNull
  public static ActivityCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; the tree is added to root only when attachToRoot is true and root is
    // given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCoverBinding>inflateInternal(inflater, R.layout.activity_cover, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the tree detached, and its root layout
    // parameters are not resolved against any parent.
    return ViewDataBinding.<ActivityCoverBinding>inflateInternal(inflater, R.layout.activity_cover, null, false, component);
  }

  public static ActivityCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityCoverBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build; the result is cast to the abstract
    // type.
    return (ActivityCoverBinding)bind(component, view, R.layout.activity_cover);
  }
}
