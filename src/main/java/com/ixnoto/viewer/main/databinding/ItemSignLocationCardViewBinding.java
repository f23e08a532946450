/*
 * Exposes the single name view of the sign location card, with static factories to inflate that
 * layout or attach to a view already inflated from it. Each inflate path resolves to
 * inflateInternal with R.layout.item_sign_location_card_view. The default-component overloads read
 * the component from DataBindingUtil and pass it on. bind forwards the view and layout id to the
 * base class, and the subclass supplies tvName through the protected constructor.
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

public abstract class ItemSignLocationCardViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  /**
   * tvName is final, so the subclass has to find it in the inflated tree before calling this.
   */
  protected ItemSignLocationCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  /**
   * Looks up DataBindingUtil's default component, which is null unless one was set, and passes it
   * to the deprecated overload.
   */
  @NonNull
  public static ItemSignLocationCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root provides layout params and, only when attachToRoot is true, also becomes the card's
   * parent.
   */
  @NonNull
  @Deprecated
  public static ItemSignLocationCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemSignLocationCardViewBinding>inflateInternal(inflater, R.layout.item_sign_location_card_view, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and leaves attaching to the caller.
   */
  @NonNull
  public static ItemSignLocationCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSignLocationCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemSignLocationCardViewBinding>inflateInternal(inflater, R.layout.item_sign_location_card_view, null, false, component);
  }

  /**
   * Takes a view inflated from this layout; the layout id lets the library find the binding class
   * for it.
   */
  public static ItemSignLocationCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSignLocationCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (ItemSignLocationCardViewBinding)bind(component, view, R.layout.item_sign_location_card_view);
  }
}
