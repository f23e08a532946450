/*
 * Gives typed, final references to the recycler view, side index bar and overlay text view of the
 * fragment_sign_location_country layout. The inflate overloads build a new view tree from that
 * layout and the bind overloads wrap a tree that already exists. The overloads without a component
 * pass DataBindingUtil's default component to the deprecated ones, which do the work through
 * ViewDataBinding.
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
 * Holds the views of R.layout.fragment_sign_location_country that its screen uses.
 */
public abstract class FragmentSignLocationCountryBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.velsavik.core.app.ui.SideIndexBar sideIndexBar;

  @NonNull
  public final android.widget.TextView tvOverlay;

  /**
   * Called by the concrete subclass with views it has already found in the tree; the local field
   * count is handed to ViewDataBinding unchanged.
   */
  protected FragmentSignLocationCountryBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final com.velsavik.core.app.ui.SideIndexBar sideIndexBar,
      final android.widget.TextView tvOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.sideIndexBar = sideIndexBar;
    this.tvOverlay = tvOverlay;
  }

  @NonNull
  public static FragmentSignLocationCountryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignLocationCountryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentSignLocationCountryBinding>inflateInternal(inflater, R.layout.fragment_sign_location_country, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSignLocationCountryBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignLocationCountryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // A null parent with attachToRoot false leaves the new root detached, so the caller must add
    // it to a container itself.
    return ViewDataBinding.<FragmentSignLocationCountryBinding>inflateInternal(inflater, R.layout.fragment_sign_location_country, null, false, component);
  }

  public static FragmentSignLocationCountryBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSignLocationCountryBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Looks up the binding class by layout id, so the view should be the root of a tree inflated
    // from this layout for the cast to succeed.
    return (FragmentSignLocationCountryBinding)bind(component, view, R.layout.fragment_sign_location_country);
  }
}
