/*
 * Gives typed access to the five views of the blacklist card item layout and creates bindings for
 * it. The views are an avatar, a name, a delete label, a relative layout and a SwipeMenuLayout.
 * Every inflate and bind overload resolves to ViewDataBinding with
 * R.layout.item_black_list_card_view, and the ones without a component pass
 * DataBindingUtil.getDefaultComponent(). A subclass constructor supplies all five views once, and
 * callers then use the public final fields directly, such as tvDelete next to ivAvatar and tvName
 * in a swipeable list row.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;
import com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout;

public abstract class ItemBlackListCardViewBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final RelativeLayout rlLayout;

  /**
   * Typed as SwipeMenuLayout so callers can use that class's own methods without a cast.
   */
  @NonNull
  public final SwipeMenuLayout swipeLayout;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvName;

  /**
   * Parameters come in alphabetical field order, and three of the five are TextView or layout
   * types. A subclass must pass each view in its matching position, because a swapped pair of
   * TextViews would still compile.
   */
  protected ItemBlackListCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImageView ivAvatar, RelativeLayout rlLayout, SwipeMenuLayout swipeLayout,
      TextView tvDelete, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.rlLayout = rlLayout;
    this.swipeLayout = swipeLayout;
    this.tvDelete = tvDelete;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemBlackListCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the list parent with false gives the item correct layout params while leaving
    // attachment to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBlackListCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBlackListCardViewBinding>inflateInternal(inflater, R.layout.item_black_list_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBlackListCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached item with no parent, so root layout params from the XML are not yet
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBlackListCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the result is a standalone view tree.
    return ViewDataBinding.<ItemBlackListCardViewBinding>inflateInternal(inflater, R.layout.item_black_list_card_view, null, false, component);
  }

  public static ItemBlackListCardViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBlackListCardViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view inflated from item_black_list_card_view. The cast assumes the binding
    // found for that layout id has this type.
    return (ItemBlackListCardViewBinding)bind(component, view, R.layout.item_black_list_card_view);
  }
}
