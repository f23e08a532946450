/*
 * Exposes the single title TextView of the item_card_view_tribe layout, with factory methods that
 * inflate the layout or bind an existing view to it. Every inflate overload ends in
 * inflateInternal with R.layout.item_card_view_tribe. Both bind overloads end in the base bind
 * with the same id. The overloads without a component fill in DataBindingUtil's default.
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
 * Holds the views of R.layout.item_card_view_tribe that its screen uses.
 */
public abstract class ItemCardViewTribeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Receives tvTitle from the subclass, which finds it in slot 1 of its mapped array.
   */
  protected ItemCardViewTribeBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCardViewTribeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewTribeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Takes the component as Object; the non-deprecated overloads call this with the default
    // component.
    return ViewDataBinding.<ItemCardViewTribeBinding>inflateInternal(inflater, R.layout.item_card_view_tribe, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewTribeBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewTribeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and attachToRoot false, so the view is returned unattached.
    return ViewDataBinding.<ItemCardViewTribeBinding>inflateInternal(inflater, R.layout.item_card_view_tribe, null, false, component);
  }

  public static ItemCardViewTribeBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewTribeBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id lets the base bind choose the binding; the cast narrows the result to this
    // type.
    return (ItemCardViewTribeBinding)bind(component, view, R.layout.item_card_view_tribe);
  }
}
