/*
 * Gives typed access to the six named views of the member list card layout: two move arrows, an
 * empty-state container, a RecyclerView and two text views. The static inflate overloads inflate
 * the layout and return this binding; bind wraps a view that already exists. Each overload without
 * a component uses DataBindingUtil's default, and every path passes
 * R.layout.item_tribe_member_list_card_view so the base class builds the binding for this layout.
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
 * Holds the views of R.layout.item_tribe_member_list_card_view that its screen uses.
 */
public abstract class ItemTribeMemberListCardViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivMoveDown;

  @NonNull
  public final android.widget.ImageView ivMoveUp;

  /**
   * A separate view from recyclerView, so callers can show one or the other when the list has no
   * items.
   */
  @NonNull
  public final android.widget.LinearLayout llEmpty;

  /**
   * This type comes from androidx.recyclerview, so that library must be present for the class to
   * load.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvAll;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * Parameters come in the slot order the subclass maps, ivMoveDown first and tvName last.
   * ivMoveDown and ivMoveUp share a type, so swapping them would compile and bind the wrong arrow.
   */
  protected ItemTribeMemberListCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivMoveDown,
      final android.widget.ImageView ivMoveUp,
      final android.widget.LinearLayout llEmpty,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.TextView tvAll,
      final android.widget.TextView tvName) {
    // The base class receives the root and the observed field count before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMoveDown = ivMoveDown;
    this.ivMoveUp = ivMoveUp;
    this.llEmpty = llEmpty;
    this.recyclerView = recyclerView;
    this.tvAll = tvAll;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemTribeMemberListCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // A non-null root gives the inflated view its layout parameters, and attachToRoot true also
    // adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeMemberListCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemTribeMemberListCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_member_list_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTribeMemberListCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeMemberListCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent and no attach: the caller must add the returned root to a container.
    return ViewDataBinding.<ItemTribeMemberListCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_member_list_card_view, null, false, component);
  }

  public static ItemTribeMemberListCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribeMemberListCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Casts the base class result for view to this type.
    return (ItemTribeMemberListCardViewBinding)bind(component, view, R.layout.item_tribe_member_list_card_view);
  }
}
