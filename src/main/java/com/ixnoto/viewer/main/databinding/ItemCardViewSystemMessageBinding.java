/*
 * Gives typed access to the system message card's avatar image, container RelativeLayout, dot text
 * and name text, and provides the static ways to obtain it. The inflate overloads pass
 * R.layout.item_card_view_system_message to inflateInternal, and the bind overloads pass it to the
 * inherited bind. The concrete subclass then maps the views and supplies them to the protected
 * constructor in field order. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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
 * Holds direct references to the views of the item_card_view_system_message layout that carry an id.
 */
public abstract class ItemCardViewSystemMessageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.RelativeLayout rlLayout;

  @NonNull
  public final android.widget.TextView tvDot;

  @NonNull
  public final android.widget.TextView tvName;


  /**
   * Parameter order matches the casts in the concrete constructor, with ivAvatar first and tvName
   * last; swapping the two TextView arguments would still compile but bind the wrong views.
   */
  protected ItemCardViewSystemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivAvatar,
      android.widget.RelativeLayout rlLayout,
      android.widget.TextView tvDot,
      android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.rlLayout = rlLayout;
    this.tvDot = tvDot;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemCardViewSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is true, the card is added to root
    // before the binding returns.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewSystemMessageBinding>inflateInternal(inflater, R.layout.item_card_view_system_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewSystemMessageBinding>inflateInternal(inflater, R.layout.item_card_view_system_message, null, false, component);
  }

  public static ItemCardViewSystemMessageBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewSystemMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCardViewSystemMessageBinding)bind(component, view, R.layout.item_card_view_system_message);
  }
}
