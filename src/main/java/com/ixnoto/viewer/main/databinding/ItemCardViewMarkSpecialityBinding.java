/*
 * Gives access to the single text view of the mark speciality item layout, tvMarkItemSpeciality,
 * assigned once in the constructor. Every inflate overload funnels into inflateInternal and every
 * bind overload into ViewDataBinding.bind with item_card_view_mark_speciality; overloads without a
 * component fill in DataBindingUtil's default.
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
 * Holds the views of R.layout.item_card_view_mark_speciality that its screen uses.
 */
public abstract class ItemCardViewMarkSpecialityBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvMarkItemSpeciality;

  /**
   * The subclass passes 0 for _localFieldCount, since nothing is observed.
   */
  protected ItemCardViewMarkSpecialityBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView tvMarkItemSpeciality) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMarkItemSpeciality = tvMarkItemSpeciality;
  }

  @NonNull
  public static ItemCardViewMarkSpecialityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewMarkSpecialityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<ItemCardViewMarkSpecialityBinding>inflateInternal(inflater, R.layout.item_card_view_mark_speciality, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewMarkSpecialityBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewMarkSpecialityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Returns a detached tree: no parent is passed and nothing is attached.
    return ViewDataBinding.<ItemCardViewMarkSpecialityBinding>inflateInternal(inflater, R.layout.item_card_view_mark_speciality, null, false, component);
  }

  public static ItemCardViewMarkSpecialityBinding bind(@NonNull final View view) {
    // Uses the default component and binds an already inflated tree rather than creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewMarkSpecialityBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (ItemCardViewMarkSpecialityBinding)bind(component, view, R.layout.item_card_view_mark_speciality);
  }
}
