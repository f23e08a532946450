/*
 * Holds the single date TextView of the view_card_view_light_user_date layout and offers static
 * factories that either inflate that layout through ViewDataBinding.inflateInternal or attach to a
 * tree already inflated from it through the superclass bind. Overloads lacking a component
 * argument use DataBindingUtil's default component and delegate.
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

public abstract class ViewCardViewLightUserDateBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDate;

  /**
   * Stores the date view a subclass located; the field count goes straight to ViewDataBinding.
   */
  protected ViewCardViewLightUserDateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDate = tvDate;
  }

  @NonNull
  public static ViewCardViewLightUserDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, possibly null, and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCardViewLightUserDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the layout and its binding in one call; the root joins root only when attachToRoot is
    // true.
    return ViewDataBinding.<ViewCardViewLightUserDateBinding>inflateInternal(inflater, R.layout.view_card_view_light_user_date, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCardViewLightUserDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCardViewLightUserDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the root is inflated detached and without parent layout parameters.
    return ViewDataBinding.<ViewCardViewLightUserDateBinding>inflateInternal(inflater, R.layout.view_card_view_light_user_date, null, false, component);
  }

  public static ViewCardViewLightUserDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCardViewLightUserDateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The superclass looks up the binding for this layout id, and the result is cast to this type.
    return (ViewCardViewLightUserDateBinding)bind(component, view, R.layout.view_card_view_light_user_date);
  }
}
