/*
 * Gives typed access to four views of the item_message_follow_card_view layout. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout id, and both bind overloads
 * end in ViewDataBinding.bind with the same id, so the resource and the type always travel
 * together. The shorter overloads fill in DataBindingUtil.getDefaultComponent() as the component.
 * The constructor only stores the views a subclass has already found and cast.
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
 * Holds direct references to the views of the item_message_follow_card_view layout that carry an id.
 */
public abstract class ItemMessageFollowCardViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView btnFollow;

  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvFollowers;

  @NonNull
  public final android.widget.TextView tvName;


  /**
   * The views arrive already located and cast by the subclass, and _localFieldCount is passed to
   * ViewDataBinding unchanged.
   */
  protected ItemMessageFollowCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView btnFollow,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      android.widget.TextView tvFollowers,
      android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFollow = btnFollow;
    this.ivAvatar = ivAvatar;
    this.tvFollowers = tvFollowers;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemMessageFollowCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set for the app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemMessageFollowCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<ItemMessageFollowCardViewBinding>inflateInternal(inflater, R.layout.item_message_follow_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageFollowCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemMessageFollowCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no parent layout parameters and stays
    // detached.
    return ViewDataBinding.<ItemMessageFollowCardViewBinding>inflateInternal(inflater, R.layout.item_message_follow_card_view, null, false, component);
  }

  public static ItemMessageFollowCardViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemMessageFollowCardViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding returned by the protected base bind, looked up under this layout
    // id, to this type.
    return (ItemMessageFollowCardViewBinding)bind(component, view, R.layout.item_message_follow_card_view);
  }
}
