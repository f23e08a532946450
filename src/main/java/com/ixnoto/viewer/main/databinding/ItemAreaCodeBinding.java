/*
 * Gives typed access to the two text views of the area code list item layout, a country name and
 * its area code, and creates bindings for it. Every inflate or bind overload resolves to
 * ViewDataBinding with R.layout.item_area_code. Those without a component argument fill in
 * DataBindingUtil.getDefaultComponent(), so callers normally use the shorter forms.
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

public abstract class ItemAreaCodeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvCountryAreaCode;

  /**
   * Subclasses supply the two text views they found. The fields are final and set once here.
   */
  protected ItemAreaCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCountry, TextView tvCountryAreaCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCountry = tvCountry;
    this.tvCountryAreaCode = tvCountryAreaCode;
  }

  @NonNull
  public static ItemAreaCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // In a list adapter this is typically called with the parent and false, so the item gets the
    // parent's layout params but the adapter attaches it itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAreaCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAreaCodeBinding>inflateInternal(inflater, R.layout.item_area_code, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAreaCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached item with no parent, so XML layout params on the root are not applied
    // yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAreaCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false makes the returned root a standalone view.
    return ViewDataBinding.<ItemAreaCodeBinding>inflateInternal(inflater, R.layout.item_area_code, null, false, component);
  }

  public static ItemAreaCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAreaCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view already inflated from item_area_code. The cast assumes that layout id maps to
    // this binding type.
    return (ItemAreaCodeBinding)bind(component, view, R.layout.item_area_code);
  }
}
