/*
 * Holds typed references to the views of the fragment_strategy_light layout. These are a
 * coordinator with two app bars, a collapsing toolbar, a swipe-to-refresh container, a bubble
 * view, a button image and a set of count, hint and state text views. No binding logic lives here.
 * The static inflate and bind factories pass the layout id to ViewDataBinding, which builds the
 * concrete subclass, and the protected constructor only stores the views it hands over.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.view.BubbleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class FragmentStrategyLightBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A separate AppBarLayout field from appBarLayout; each may point at a different view in the
   * layout.
   */
  @NonNull
  public final AppBarLayout appBarLayoutLight;

  @NonNull
  public final BubbleView bvStrategy;

  @NonNull
  public final CoordinatorLayout clStrategy;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View dividerStrategyHint;

  @NonNull
  public final ImageView ivBtnStrategyLight;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlStrategyLight;

  /**
   * Declared as the SwipeRefreshLayout type, so refresh methods can be called on it without a
   * cast.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayoutStrategy;

  @NonNull
  public final Toolbar topToolbar;

  @NonNull
  public final TextView tvLightedCount;

  @NonNull
  public final TextView tvLightedCountHint;

  @NonNull
  public final TextView tvStrategyHint;

  @NonNull
  public final TextView tvStrategyListHint;

  @NonNull
  public final TextView tvStrategyListTitle;

  @NonNull
  public final TextView tvStrategyStateHint;

  @NonNull
  public final TextView tvStrategyStateLight;

  @NonNull
  public final TextView tvStrategyStateWrote;

  /**
   * Every argument is stored into a final NonNull field, so the subclass must pass a resolved view
   * for each one. _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FragmentStrategyLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, AppBarLayout appBarLayoutLight, BubbleView bvStrategy,
      CoordinatorLayout clStrategy, CollapsingToolbarLayout collapsingToolbarLayout,
      View dividerStrategyHint, ImageView ivBtnStrategyLight, LinearLayout llContent,
      RelativeLayout rlStrategyLight, SwipeRefreshLayout swipeLayoutStrategy, Toolbar topToolbar,
      TextView tvLightedCount, TextView tvLightedCountHint, TextView tvStrategyHint,
      TextView tvStrategyListHint, TextView tvStrategyListTitle, TextView tvStrategyStateHint,
      TextView tvStrategyStateLight, TextView tvStrategyStateWrote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.appBarLayoutLight = appBarLayoutLight;
    this.bvStrategy = bvStrategy;
    this.clStrategy = clStrategy;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.dividerStrategyHint = dividerStrategyHint;
    this.ivBtnStrategyLight = ivBtnStrategyLight;
    this.llContent = llContent;
    this.rlStrategyLight = rlStrategyLight;
    this.swipeLayoutStrategy = swipeLayoutStrategy;
    this.topToolbar = topToolbar;
    this.tvLightedCount = tvLightedCount;
    this.tvLightedCountHint = tvLightedCountHint;
    this.tvStrategyHint = tvStrategyHint;
    this.tvStrategyListHint = tvStrategyListHint;
    this.tvStrategyListTitle = tvStrategyListTitle;
    this.tvStrategyStateHint = tvStrategyStateHint;
    this.tvStrategyStateLight = tvStrategyStateLight;
    this.tvStrategyStateWrote = tvStrategyStateWrote;
  }

  @NonNull
  public static FragmentStrategyLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so it matches the four-argument call given
    // getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStrategyLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_strategy_light and returns its binding. With attachToRoot
    // false, root only supplies layout params.
    return ViewDataBinding.<FragmentStrategyLightBinding>inflateInternal(inflater, R.layout.fragment_strategy_light, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStrategyLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent, default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStrategyLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view comes back detached, without layout params from any
    // container.
    return ViewDataBinding.<FragmentStrategyLightBinding>inflateInternal(inflater, R.layout.fragment_strategy_light, null, false, component);
  }

  public static FragmentStrategyLightBinding bind(@NonNull View view) {
    // Uses the default component; the view must already be the root of fragment_strategy_light.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStrategyLightBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding class chosen for the fragment_strategy_light layout id being
    // this type or a subclass.
    return (FragmentStrategyLightBinding)bind(component, view, R.layout.fragment_strategy_light);
  }
}
