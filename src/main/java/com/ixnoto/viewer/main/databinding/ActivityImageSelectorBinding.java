/*
 * The view fields are assigned once, in the constructor, from views the concrete subclass has
 * found. Every inflate overload ends in inflateInternal with R.layout.activity_image_selector, and
 * bind looks the binding up by that same layout id. ViewDataBinding then picks the concrete
 * binding for the layout. The overloads without a component pass DataBindingUtil's default
 * component.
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
 * Holds the views of R.layout.activity_image_selector that its screen uses.
 */
public abstract class ActivityImageSelectorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnNext;

  @NonNull
  public final android.widget.ImageView ivBack;

  protected ActivityImageSelectorBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnNext,
      final android.widget.ImageView ivBack) {
    // The local field count is the number of observed fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivBack = ivBack;
  }

  @NonNull
  public static ActivityImageSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false only uses root for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImageSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ActivityImageSelectorBinding>inflateInternal(inflater, R.layout.activity_image_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityImageSelectorBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as the two-argument form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImageSelectorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With a null parent the root view's layout params from XML are not applied; the caller must
    // add the view itself.
    return ViewDataBinding.<ActivityImageSelectorBinding>inflateInternal(inflater, R.layout.activity_image_selector, null, false, component);
  }

  public static ActivityImageSelectorBinding bind(@NonNull final View view) {
    // The view must be the root of this layout for the cast in the deprecated overload to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityImageSelectorBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (ActivityImageSelectorBinding)bind(component, view, R.layout.activity_image_selector);
  }
}
