/*
 * Exposes the name view of the sign location country card, and offers static factories to inflate
 * that layout or to attach to a view already inflated from it. The overloads without a component
 * read DataBindingUtil's default component and forward to their deprecated twins. Those twins call
 * inflateInternal with R.layout.item_sign_location_country_card_view, and bind hands the view and
 * the same id to the base bind. A subclass passes the located TextView to the protected
 * constructor, which fixes it in a final field.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ItemSignLocationCountryCardViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  /**
   * The name view must be resolved before this call, and _localFieldCount gives the base class the
   * number of observable fields to watch.
   */
  protected ItemSignLocationCountryCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  /**
   * Fetches the default component, which is null unless one was registered, and delegates to the
   * four-argument overload.
   */
  @NonNull
  public static ItemSignLocationCountryCardViewBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup root,
      final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated card joins root; with a null root it takes no layout
   * params from a parent.
   */
  @NonNull
  @Deprecated
  public static ItemSignLocationCountryCardViewBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup root,
      final boolean attachToRoot, @Nullable final Object component) {
    return ViewDataBinding.<ItemSignLocationCountryCardViewBinding>inflateInternal(inflater, R.layout.item_sign_location_country_card_view, root, attachToRoot, component);
  }

  /**
   * Passes no parent and no attaching, so the returned root view still needs to be added to a
   * hierarchy by the caller.
   */
  @NonNull
  public static ItemSignLocationCountryCardViewBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSignLocationCountryCardViewBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final Object component) {
    return ViewDataBinding.<ItemSignLocationCountryCardViewBinding>inflateInternal(inflater, R.layout.item_sign_location_country_card_view, null, false, component);
  }

  /**
   * Expects a view inflated from this layout and forwards the layout id so the library matches it
   * to the right binding class.
   */
  public static ItemSignLocationCountryCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSignLocationCountryCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (ItemSignLocationCountryCardViewBinding)bind(component, view, R.layout.item_sign_location_country_card_view);
  }
}
