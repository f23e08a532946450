/*
 * Exposes five id views of item_message_comment_card_view, plus the child binding of an included
 * view_message_works_layout, as final fields. The included layout is reached through its own
 * ViewMessageWorksLayoutBinding object rather than as a plain View. The static inflate and bind
 * overloads pass R.layout.item_message_comment_card_view to ViewDataBinding, which builds the
 * concrete subclass. The shorter overloads add DataBindingUtil's default component.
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
 * Holds direct references to the views of the item_message_comment_card_view layout that carry an id.
 */
public abstract class ItemMessageCommentCardViewBinding extends ViewDataBinding {
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final android.widget.TextView pushTextView;

  @NonNull
  public final com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout swipeLayout;

  @NonNull
  public final android.widget.TextView tvMessage;

  @NonNull
  public final android.widget.TextView tvTime;

  /**
   * This is a nested binding, not a view: mapBindings builds it for the include, and its root is
   * reached through getRoot().
   */
  @NonNull
  public final ViewMessageWorksLayoutBinding viewMessageWorksLayout;


  /**
   * Views arrive in the subclass's slot order. pushTextView, tvMessage and tvTime are all
   * TextViews, so swapping them would still compile but would mix up the fields.
   */
  protected ItemMessageCommentCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      android.widget.TextView pushTextView,
      com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout swipeLayout,
      android.widget.TextView tvMessage,
      android.widget.TextView tvTime,
      ViewMessageWorksLayoutBinding viewMessageWorksLayout) {
    // The subclass passes 1 here, reserving one observed field for the included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.pushTextView = pushTextView;
    this.swipeLayout = swipeLayout;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
    this.viewMessageWorksLayout = viewMessageWorksLayout;
  }

  @NonNull
  public static ItemMessageCommentCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component argument comes from DataBindingUtil's global default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemMessageCommentCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new view is added to root. When false, root only shapes its
    // layout params.
    return ViewDataBinding.<ItemMessageCommentCardViewBinding>inflateInternal(inflater, R.layout.item_message_comment_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageCommentCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leads to inflateInternal with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemMessageCommentCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the layout with no parent, so the result is unattached.
    return ViewDataBinding.<ItemMessageCommentCardViewBinding>inflateInternal(inflater, R.layout.item_message_comment_card_view, null, false, component);
  }

  public static ItemMessageCommentCardViewBinding bind(@NonNull View view) {
    // Use this for a view already inflated from this layout instead of inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemMessageCommentCardViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the layout id selecting this type's concrete subclass.
    return (ItemMessageCommentCardViewBinding)bind(component, view, R.layout.item_message_comment_card_view);
  }
}
