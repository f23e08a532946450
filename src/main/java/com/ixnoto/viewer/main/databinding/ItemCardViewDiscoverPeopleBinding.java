/*
 * Exposes the four id-carrying views of item_card_view_discover_people as public fields and offers
 * static factories that build the binding. The inflate overloads converge on
 * ViewDataBinding.inflateInternal and the bind overloads on ViewDataBinding.bind, each given
 * R.layout.item_card_view_discover_people. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The constructor forwards its first three arguments to
 * ViewDataBinding and stores the views.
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
 * Holds direct references to the views of the item_card_view_discover_people layout that carry an id.
 */
public abstract class ItemCardViewDiscoverPeopleBinding extends ViewDataBinding {
  /**
   * The avatar field uses com.velsavik.core.app.ui.AvatarImageView, so the layout's iv_avatar
   * element must be of that type for the subclass cast to succeed.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvSubTitle;

  @NonNull
  public final android.widget.TextView tvTitle;


  protected ItemCardViewDiscoverPeopleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      android.widget.ImageView ivCover,
      android.widget.TextView tvSubTitle,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCardViewDiscoverPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component to the deprecated overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<ItemCardViewDiscoverPeopleBinding>inflateInternal(inflater, R.layout.item_card_view_discover_people, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewDiscoverPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the returned root view has no parent.
    return ViewDataBinding.<ItemCardViewDiscoverPeopleBinding>inflateInternal(inflater, R.layout.item_card_view_discover_people, null, false, component);
  }

  public static ItemCardViewDiscoverPeopleBinding bind(@NonNull View view) {
    // Binds a view tree built from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewDiscoverPeopleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding that bind returns for this layout id.
    return (ItemCardViewDiscoverPeopleBinding)bind(component, view, R.layout.item_card_view_discover_people);
  }
}
