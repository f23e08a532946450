/*
 * Exposes the five id-bearing views of fragment_photo_v4, three LinearLayouts, a RecyclerView and
 * a SwipeRefreshLayout, as final fields, and provides static inflate and bind factories. The
 * non-deprecated factories add DataBindingUtil.getDefaultComponent() and forward to deprecated
 * overloads that take the component as Object. Those end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind keyed by R.layout.fragment_photo_v4, so the library chooses which subclass
 * instance comes back.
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
 * Views of the fragment_photo_v4 layout.
 */
public abstract class FragmentPhotoV4Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llLikeEmptyView;

  @NonNull
  public final android.widget.LinearLayout llTranspondEmptyView;

  @NonNull
  public final android.widget.LinearLayout llVideoEmptyView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout;

  /**
   * Parameters follow field declaration order, alphabetical by name, not the slot order of the
   * layout's ids; the three LinearLayout parameters share a type, so passing them in the wrong
   * order would still compile and put the wrong view in a field.
   */
  protected FragmentPhotoV4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llLikeEmptyView,
      android.widget.LinearLayout llTranspondEmptyView,
      android.widget.LinearLayout llVideoEmptyView,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llLikeEmptyView = llLikeEmptyView;
    this.llTranspondEmptyView = llTranspondEmptyView;
    this.llVideoEmptyView = llVideoEmptyView;
    this.recyclerView = recyclerView;
    this.swipeLayout = swipeLayout;
  }

  @NonNull
  public static FragmentPhotoV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or only takes its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPhotoV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPhotoV4Binding>inflateInternal(inflater, R.layout.fragment_photo_v4, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPhotoV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPhotoV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is not attached
    // anywhere.
    return ViewDataBinding.<FragmentPhotoV4Binding>inflateInternal(inflater, R.layout.fragment_photo_v4, null, false, component);
  }

  public static FragmentPhotoV4Binding bind(@NonNull View view) {
    // Same as the two-argument bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentPhotoV4Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a fragment_photo_v4 inflation.
    return (FragmentPhotoV4Binding)bind(component, view, R.layout.fragment_photo_v4);
  }
}
