/*
 * Exposes the title and address text views of the shooting place card, and offers static factories
 * to inflate that layout or attach to an existing instance of it. The overloads without a
 * component fetch DataBindingUtil's default one, and all paths reach inflateInternal or the
 * protected bind with R.layout.item_shooting_place_card_view. A subclass finds the two TextViews
 * and passes them to the protected constructor, which stores them in final fields.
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

public abstract class ItemShootingPlaceCardViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameters run address first, then title; a subclass must pass them in that order even if
   * its lookup finds them the other way round.
   */
  protected ItemShootingPlaceCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final TextView tvAddress, final TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAddress = tvAddress;
    this.tvTitle = tvTitle;
  }

  /**
   * The default component is read from DataBindingUtil, can be null, and is forwarded to the
   * four-argument overload.
   */
  @NonNull
  public static ItemShootingPlaceCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * If attachToRoot is true the card is added to root; root may be null, and then no parent layout
   * params apply.
   */
  @NonNull
  @Deprecated
  public static ItemShootingPlaceCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemShootingPlaceCardViewBinding>inflateInternal(inflater, R.layout.item_shooting_place_card_view, root, attachToRoot, component);
  }

  /**
   * Inflates the card without a parent and without attaching, leaving placement to the caller.
   */
  @NonNull
  public static ItemShootingPlaceCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShootingPlaceCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemShootingPlaceCardViewBinding>inflateInternal(inflater, R.layout.item_shooting_place_card_view, null, false, component);
  }

  /**
   * Accepts a view inflated from this layout and forwards its layout id so the library picks the
   * matching binding class.
   */
  public static ItemShootingPlaceCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShootingPlaceCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (ItemShootingPlaceCardViewBinding)bind(component, view, R.layout.item_shooting_place_card_view);
  }
}
