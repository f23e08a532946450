/*
 * Gives typed access to the cover image, photo count and title views of the set card layout. The
 * inflate overloads inflate the layout and return the binding; bind wraps an existing view.
 * Overloads without a component supply DataBindingUtil's default and delegate to the versions
 * taking an Object component, which call ViewDataBinding with this layout's id.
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
 * Holds the views of R.layout.item_tribe_set_card_view that its screen uses.
 */
public abstract class ItemTribeSetCardViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvPhotoCount;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * tvPhotoCount and tvTitle are both TextView, so their order here must match the subclass's
   * slots; a swap would compile and bind the wrong text view.
   */
  protected ItemTribeSetCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivCover,
      final android.widget.TextView tvPhotoCount,
      final android.widget.TextView tvTitle) {
    // The base constructor runs before the view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvPhotoCount = tvPhotoCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemTribeSetCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // root may be null. attachToRoot true adds the inflated view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeSetCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemTribeSetCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_set_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTribeSetCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeSetCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates without a parent and leaves the view detached.
    return ViewDataBinding.<ItemTribeSetCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_set_card_view, null, false, component);
  }

  public static ItemTribeSetCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribeSetCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id tells the base class which binding to build for view, and the cast narrows the
    // result.
    return (ItemTribeSetCardViewBinding)bind(component, view, R.layout.item_tribe_set_card_view);
  }
}
