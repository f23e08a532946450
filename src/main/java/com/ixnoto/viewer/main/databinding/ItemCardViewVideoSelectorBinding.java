/*
 * Gives typed access to the checkbox, cover image and duration text of the
 * item_card_view_video_selector layout. It also offers factory methods that inflate the layout or
 * bind an already inflated view. All inflate overloads end in inflateInternal with
 * R.layout.item_card_view_video_selector, and both bind overloads end in the base bind with that
 * id. Overloads without a component pass DataBindingUtil.getDefaultComponent(). A subclass looks
 * the views up and hands them to the protected constructor, which stores them in final fields.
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
 * Holds the views of R.layout.item_card_view_video_selector that its screen uses.
 */
public abstract class ItemCardViewVideoSelectorBinding extends ViewDataBinding {
  /**
   * These fields are filled once, from the subclass's mapped slots 1 to 3.
   */
  @NonNull
  public final android.widget.CheckBox checkbox;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvDuration;

  /**
   * _localFieldCount is the number of observable fields the base class tracks; the shown subclass
   * passes 0.
   */
  protected ItemCardViewVideoSelectorBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.CheckBox checkbox,
      final android.widget.ImageView ivCover,
      final android.widget.TextView tvDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.ivCover = ivCover;
    this.tvDuration = tvDuration;
  }

  @NonNull
  public static ItemCardViewVideoSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the view is left
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewVideoSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Takes the component as Object; the non-deprecated overloads call this with the default
    // component.
    return ViewDataBinding.<ItemCardViewVideoSelectorBinding>inflateInternal(inflater, R.layout.item_card_view_video_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewVideoSelectorBinding inflate(@NonNull final LayoutInflater inflater) {
    // Delegates with the default component; the next overload inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewVideoSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemCardViewVideoSelectorBinding>inflateInternal(inflater, R.layout.item_card_view_video_selector, null, false, component);
  }

  public static ItemCardViewVideoSelectorBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewVideoSelectorBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id lets the base bind choose the binding; the cast narrows the result.
    return (ItemCardViewVideoSelectorBinding)bind(component, view, R.layout.item_card_view_video_selector);
  }
}
