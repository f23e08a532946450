/*
 * Gives typed access to the four views of the fragment_mark_mine layout, an AppBarLayout, a
 * TabLayout, a Toolbar and a ViewPager, and provides the static factories that build or attach the
 * binding. Factories without a component supply DataBindingUtil's default and end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_mark_mine, while bind wraps a view tree
 * already inflated. A concrete subclass passes the views into the protected constructor, which
 * assigns each public final field once.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentMarkMineBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TabLayout tabLayoutMarkMine;

  @NonNull
  public final Toolbar topToolbar;

  @NonNull
  public final ViewPager viewpagerMarkMine;

  /**
   * Parameter order matches the field order, and the subclass passes 0 for _localFieldCount as it
   * observes no fields.
   */
  protected FragmentMarkMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, TabLayout tabLayoutMarkMine, Toolbar topToolbar,
      ViewPager viewpagerMarkMine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.tabLayoutMarkMine = tabLayoutMarkMine;
    this.topToolbar = topToolbar;
    this.viewpagerMarkMine = viewpagerMarkMine;
  }

  @NonNull
  public static FragmentMarkMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMarkMineBinding>inflateInternal(inflater, R.layout.fragment_mark_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false for attaching returns a root that is not yet in any
    // hierarchy.
    return ViewDataBinding.<FragmentMarkMineBinding>inflateInternal(inflater, R.layout.fragment_mark_mine, null, false, component);
  }

  public static FragmentMarkMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkMineBinding bind(@NonNull View view, @Nullable Object component) {
    // What ViewDataBinding's bind returns for this layout id is cast to this type.
    return (FragmentMarkMineBinding)bind(component, view, R.layout.fragment_mark_mine);
  }
}
