/*
 * Gives typed access to the avatar, lighted count, name and time views of the
 * view_card_view_light_user_item layout. Callers obtain a binding either by inflating that layout
 * through ViewDataBinding.inflateInternal or by wrapping a tree already inflated from it through
 * the superclass bind; both routes return this abstract type. Overloads without a component
 * argument fill in DataBindingUtil's default component and delegate to the ones that take it. The
 * constructor only stores the four views a subclass passes in.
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
import com.velsavik.core.app.ui.AvatarImageView;

public abstract class ViewCardViewLightUserItemBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final TextView tvLightedCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * The four views arrive in field order; _localFieldCount is handed to ViewDataBinding as is.
   */
  protected ViewCardViewLightUserItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AvatarImageView ivAvatar, TextView tvLightedCount, TextView tvName,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvLightedCount = tvLightedCount;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ViewCardViewLightUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCardViewLightUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new root is added to root or root only lends layout
    // parameters.
    return ViewDataBinding.<ViewCardViewLightUserItemBinding>inflateInternal(inflater, R.layout.view_card_view_light_user_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCardViewLightUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCardViewLightUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating without a parent leaves the root detached and without parent layout parameters.
    return ViewDataBinding.<ViewCardViewLightUserItemBinding>inflateInternal(inflater, R.layout.view_card_view_light_user_item, null, false, component);
  }

  public static ViewCardViewLightUserItemBinding bind(@NonNull View view) {
    // Supplies the default component to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCardViewLightUserItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view should be the root of this layout, since the superclass result is cast to this type.
    return (ViewCardViewLightUserItemBinding)bind(component, view, R.layout.view_card_view_light_user_item);
  }
}
