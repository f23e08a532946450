/*
 * Exposes the six price buttons, the save button and the price EditText of fragment_mark_set_price
 * as public final fields, and offers static factories that create the binding. Each inflate or
 * bind overload without a component forwards to its deprecated twin, passing DataBindingUtil's
 * default component. The deprecated twins either pass the layout id to
 * ViewDataBinding.inflateInternal or bind a view that is already inflated.
 * FragmentMarkSetPriceBindingImpl maps the views and passes them to the protected constructor in a
 * fixed order.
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
 * Holds the views of R.layout.fragment_mark_set_price that its screen uses.
 */
public abstract class FragmentMarkSetPriceBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnMarkPrice1;

  @NonNull
  public final android.widget.Button btnMarkPrice2;

  @NonNull
  public final android.widget.Button btnMarkPrice3;

  @NonNull
  public final android.widget.Button btnMarkPrice4;

  @NonNull
  public final android.widget.Button btnMarkPrice5;

  @NonNull
  public final android.widget.Button btnMarkPrice6;

  @NonNull
  public final android.widget.Button btnMarkPriceSave;

  @NonNull
  public final android.widget.EditText etMarkPrice;

  /**
   * Parameters follow the subclass's slots 1 to 8, and seven of them are Buttons, so a swapped
   * pair would still compile but bind the wrong views.
   */
  protected FragmentMarkSetPriceBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnMarkPrice1,
      final android.widget.Button btnMarkPrice2,
      final android.widget.Button btnMarkPrice3,
      final android.widget.Button btnMarkPrice4,
      final android.widget.Button btnMarkPrice5,
      final android.widget.Button btnMarkPrice6,
      final android.widget.Button btnMarkPriceSave,
      final android.widget.EditText etMarkPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMarkPrice1 = btnMarkPrice1;
    this.btnMarkPrice2 = btnMarkPrice2;
    this.btnMarkPrice3 = btnMarkPrice3;
    this.btnMarkPrice4 = btnMarkPrice4;
    this.btnMarkPrice5 = btnMarkPrice5;
    this.btnMarkPrice6 = btnMarkPrice6;
    this.btnMarkPriceSave = btnMarkPriceSave;
    this.etMarkPrice = etMarkPrice;
  }

  /**
   * With attachToRoot true the new view is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentMarkSetPriceBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkSetPriceBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentMarkSetPriceBinding>inflateInternal(inflater, R.layout.fragment_mark_set_price, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's layout attributes from the XML are not applied until a
   * parent is given.
   */
  @NonNull
  public static FragmentMarkSetPriceBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkSetPriceBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentMarkSetPriceBinding>inflateInternal(inflater, R.layout.fragment_mark_set_price, null, false, component);
  }

  public static FragmentMarkSetPriceBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkSetPriceBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The base bind returns a plain ViewDataBinding, which this cast narrows to the price binding.
    return (FragmentMarkSetPriceBinding)bind(component, view, R.layout.fragment_mark_set_price);
  }
}
