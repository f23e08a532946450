/*
 * Holds the three views of view_mark_mine_category, an ImageView and two TextViews, as public
 * final fields, and offers static factories to inflate that layout or bind an existing view.
 * Inflate overloads route to ViewDataBinding.inflateInternal and bind overloads to
 * ViewDataBinding.bind, both keyed by R.layout.view_mark_mine_category. Overloads that omit a
 * component fill in DataBindingUtil.getDefaultComponent().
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
 * Holds the views of R.layout.view_mark_mine_category that its screen uses.
 */
public abstract class ViewMarkMineCategoryBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivMarkMine;

  @NonNull
  public final android.widget.TextView tvMarkCategoryCount;

  @NonNull
  public final android.widget.TextView tvMarkCategoryName;

  /**
   * The base constructor receives the component, root and observed-field count before the three
   * fields are assigned from the views the subclass located.
   */
  protected ViewMarkMineCategoryBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivMarkMine,
      final android.widget.TextView tvMarkCategoryCount,
      final android.widget.TextView tvMarkCategoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMarkMine = ivMarkMine;
    this.tvMarkCategoryCount = tvMarkCategoryCount;
    this.tvMarkCategoryName = tvMarkCategoryName;
  }

  @NonNull
  public static ViewMarkMineCategoryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // attachToRoot decides whether the inflated root is added to root or only given layout
    // parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMarkMineCategoryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ViewMarkMineCategoryBinding>inflateInternal(inflater, R.layout.view_mark_mine_category, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMarkMineCategoryBinding inflate(@NonNull final LayoutInflater inflater) {
    // Uses the default component and a detached inflation, as the overload below does.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMarkMineCategoryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Passing no parent returns a root that is not yet in any hierarchy.
    return ViewDataBinding.<ViewMarkMineCategoryBinding>inflateInternal(inflater, R.layout.view_mark_mine_category, null, false, component);
  }

  public static ViewMarkMineCategoryBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMarkMineCategoryBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Returns the binding for a view already inflated from view_mark_mine_category; the cast holds
    // only for views of that layout.
    return (ViewMarkMineCategoryBinding)bind(component, view, R.layout.view_mark_mine_category);
  }
}
