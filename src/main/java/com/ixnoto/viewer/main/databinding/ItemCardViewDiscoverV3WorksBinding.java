/*
 * Gives direct access to the llEmpty LinearLayout and the recyclerView RecyclerView of the works
 * card, plus the static factories for its layout. The three-argument and one-argument inflate
 * calls add DataBindingUtil.getDefaultComponent() and delegate to the forms that take a component.
 * Those forms call ViewDataBinding.inflateInternal with R.layout.item_card_view_discover_v3_works.
 * bind(view) delegates the same way to ViewDataBinding.bind, and each result is cast to this
 * abstract type.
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
 * Holds direct references to the views of the item_card_view_discover_v3_works layout that carry an id.
 */
public abstract class ItemCardViewDiscoverV3WorksBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llEmpty;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;


  /**
   * Stores the two views as passed; the subclass in this package takes them from slots 1 and 2 of
   * a three-slot array whose slot 0 is the root.
   */
  protected ItemCardViewDiscoverV3WorksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llEmpty,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmpty = llEmpty;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ItemCardViewDiscoverV3WorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverV3WorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewDiscoverV3WorksBinding>inflateInternal(inflater, R.layout.item_card_view_discover_v3_works, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewDiscoverV3WorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverV3WorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and false, the root view comes back unattached and without parent layout
    // params, so the caller must add it to a container itself.
    return ViewDataBinding.<ItemCardViewDiscoverV3WorksBinding>inflateInternal(inflater, R.layout.item_card_view_discover_v3_works, null, false, component);
  }

  public static ItemCardViewDiscoverV3WorksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewDiscoverV3WorksBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the library with this layout's id; the cast assumes view was inflated from that
    // layout.
    return (ItemCardViewDiscoverV3WorksBinding)bind(component, view, R.layout.item_card_view_discover_v3_works);
  }
}
