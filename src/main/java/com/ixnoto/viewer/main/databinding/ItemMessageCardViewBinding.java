/*
 * Exposes nine id-bearing views of item_message_card_view as final fields filled once by a
 * subclass constructor. These are an AvatarImageView, a RelativeLayout, a SwipeMenuLayout and six
 * TextViews. Its static inflate and bind overloads all end in ViewDataBinding.inflateInternal or
 * bind with R.layout.item_message_card_view, which produce the concrete subclass for that layout.
 * The shorter overloads only add DataBindingUtil.getDefaultComponent().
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
 * Holds direct references to the views of the item_message_card_view layout that carry an id.
 */
public abstract class ItemMessageCardViewBinding extends ViewDataBinding {
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.RelativeLayout rlMessage;

  @NonNull
  public final com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout swipeMenuLayout;

  @NonNull
  public final android.widget.TextView tvDelete;

  @NonNull
  public final android.widget.TextView tvMakeUp;

  @NonNull
  public final android.widget.TextView tvMessage;

  @NonNull
  public final android.widget.TextView tvMessageCount;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvTime;


  /**
   * The parameter order is fixed: the subclass passes views in its slot order 1 to 9. Six adjacent
   * parameters are TextViews, so reordering them here or there still compiles but silently swaps
   * fields.
   */
  protected ItemMessageCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      android.widget.RelativeLayout rlMessage,
      com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout swipeMenuLayout,
      android.widget.TextView tvDelete,
      android.widget.TextView tvMakeUp,
      android.widget.TextView tvMessage,
      android.widget.TextView tvMessageCount,
      android.widget.TextView tvName,
      android.widget.TextView tvTime) {
    // ViewDataBinding sizes its list of observed fields by _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.rlMessage = rlMessage;
    this.swipeMenuLayout = swipeMenuLayout;
    this.tvDelete = tvDelete;
    this.tvMakeUp = tvMakeUp;
    this.tvMessage = tvMessage;
    this.tvMessageCount = tvMessageCount;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ItemMessageCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is the one held globally by DataBindingUtil, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemMessageCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root. False uses root only to build layout
    // params.
    return ViewDataBinding.<ItemMessageCardViewBinding>inflateInternal(inflater, R.layout.item_message_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply the root's layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemMessageCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false here is what makes the one-argument form inflate detached.
    return ViewDataBinding.<ItemMessageCardViewBinding>inflateInternal(inflater, R.layout.item_message_card_view, null, false, component);
  }

  public static ItemMessageCardViewBinding bind(@NonNull View view) {
    // For a view already inflated from this layout; no new views are created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemMessageCardViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, so the cast matches for a root of this layout.
    return (ItemMessageCardViewBinding)bind(component, view, R.layout.item_message_card_view);
  }
}
