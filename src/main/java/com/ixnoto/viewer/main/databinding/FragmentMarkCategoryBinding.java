/*
 * Wraps the single RecyclerView in the fragment_mark_category layout and gives the static
 * factories for creating or attaching that wrapper. inflate overloads without a component supply
 * DataBindingUtil's default and end in ViewDataBinding.inflateInternal with
 * R.layout.fragment_mark_category; bind works on an existing view tree instead. The recyclerView
 * field is set once by the protected constructor that a concrete subclass calls.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

public abstract class FragmentMarkCategoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes 0 for _localFieldCount and the RecyclerView it found in the layout.
   */
  protected FragmentMarkCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentMarkCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the default component is added; attachToRoot still decides whether the view joins root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMarkCategoryBinding>inflateInternal(inflater, R.layout.fragment_mark_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and no attaching mean the returned root is detached until the caller adds it
    // somewhere.
    return ViewDataBinding.<FragmentMarkCategoryBinding>inflateInternal(inflater, R.layout.fragment_mark_category, null, false, component);
  }

  public static FragmentMarkCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding's bind for this layout id to this type.
    return (FragmentMarkCategoryBinding)bind(component, view, R.layout.fragment_mark_category);
  }
}
