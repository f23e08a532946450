/*
 * Declares the typed view fields of the set-list card layout and the static entry points that
 * create or find a binding for it. Each inflate overload ends in inflateInternal with this
 * layout's id, filling in DataBindingUtil's default component when none is passed. The bind
 * overloads do the same for a view that is already inflated. The fields are final and set once by
 * the constructor, which the concrete subclass calls with views it took from the layout by id.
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
 * Holds the views of R.layout.item_tribe_wonderful_set_list_card_view that its screen uses.
 */
public abstract class ItemTribeWonderfulSetListCardViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivEmpty;

  @NonNull
  public final android.widget.ImageView ivMoveDown;

  @NonNull
  public final android.widget.ImageView ivMoveUp;

  /**
   * A LinearLayout rather than a TextView or ImageView; the subclass casts its slot to this type.
   */
  @NonNull
  public final android.widget.LinearLayout llEmpty;

  /**
   * Typed as an androidx RecyclerView, so the view with this id in the layout must be one.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvAll;

  @NonNull
  public final android.widget.TextView tvEmpty;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * The local field count and the eight views arrive in the fixed order the subclass passes them.
   * Swapping two arguments of the same type, such as ivMoveDown and ivMoveUp, would compile but
   * wire the wrong views.
   */
  protected ItemTribeWonderfulSetListCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivEmpty,
      final android.widget.ImageView ivMoveDown,
      final android.widget.ImageView ivMoveUp,
      final android.widget.LinearLayout llEmpty,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.TextView tvAll,
      final android.widget.TextView tvEmpty,
      final android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEmpty = ivEmpty;
    this.ivMoveDown = ivMoveDown;
    this.ivMoveUp = ivMoveUp;
    this.llEmpty = llEmpty;
    this.recyclerView = recyclerView;
    this.tvAll = tvAll;
    this.tvEmpty = tvEmpty;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemTribeWonderfulSetListCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses whatever component was set as the default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeWonderfulSetListCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot follows LayoutInflater: when it is true and root is given, the inflated view is
    // added to root.
    return ViewDataBinding.<ItemTribeWonderfulSetListCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_wonderful_set_list_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTribeWonderfulSetListCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeWonderfulSetListCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Passing null and false inflates without a parent, so the root's layout attributes are not
    // resolved against one and the view is left unattached.
    return ViewDataBinding.<ItemTribeWonderfulSetListCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_wonderful_set_list_card_view, null, false, component);
  }

  public static ItemTribeWonderfulSetListCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribeWonderfulSetListCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Finds or builds the binding for a view inflated from this layout and casts it to this type.
    return (ItemTribeWonderfulSetListCardViewBinding)bind(component, view, R.layout.item_tribe_wonderful_set_list_card_view);
  }
}
