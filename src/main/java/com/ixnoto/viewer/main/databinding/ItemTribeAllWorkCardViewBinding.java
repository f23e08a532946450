/*
 * Gives typed access to six id'd views of the item_tribe_all_work_card_view layout, including a
 * TabLayout and a NoSwipeViewPager. All inflate overloads reach ViewDataBinding.inflateInternal
 * with that layout id, and both bind overloads reach ViewDataBinding.bind with it. The short forms
 * pass DataBindingUtil.getDefaultComponent(). The runtime creates the concrete subclass, and this
 * constructor only stores the views that subclass found and cast.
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
 * Holds the views of R.layout.item_tribe_all_work_card_view that its screen uses.
 */
public abstract class ItemTribeAllWorkCardViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivMoveDown;

  @NonNull
  public final android.widget.ImageView ivMoveUp;

  @NonNull
  public final android.widget.LinearLayout llEmptyView;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final android.widget.TextView tvAll;

  /**
   * Declared with its own type, so callers reach its API without casting.
   */
  @NonNull
  public final com.velsavik.core.app.ui.NoSwipeViewPager viewpager;

  /**
   * Arguments are positional. ivMoveDown and ivMoveUp are both ImageView, so passing them in
   * swapped order would compile yet bind each field to the other view.
   */
  protected ItemTribeAllWorkCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivMoveDown,
      final android.widget.ImageView ivMoveUp,
      final android.widget.LinearLayout llEmptyView,
      final com.google.android.material.tabs.TabLayout tabLayout,
      final android.widget.TextView tvAll,
      final com.velsavik.core.app.ui.NoSwipeViewPager viewpager) {
    // _localFieldCount goes to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMoveDown = ivMoveDown;
    this.ivMoveUp = ivMoveUp;
    this.llEmptyView = llEmptyView;
    this.tabLayout = tabLayout;
    this.tvAll = tvAll;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ItemTribeAllWorkCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeAllWorkCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is not
    // added to it.
    return ViewDataBinding.<ItemTribeAllWorkCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_all_work_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTribeAllWorkCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeAllWorkCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With no parent, the inflated root stays detached and gets no parent layout parameters.
    return ViewDataBinding.<ItemTribeAllWorkCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_all_work_card_view, null, false, component);
  }

  public static ItemTribeAllWorkCardViewBinding bind(@NonNull final View view) {
    // The default component is null unless one has been set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribeAllWorkCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Narrows the base bind result for this layout id to this type.
    return (ItemTribeAllWorkCardViewBinding)bind(component, view, R.layout.item_tribe_all_work_card_view);
  }
}
