/*
 * Declares typed fields for the fragment_tribe_management layout: an AppBarLayout, a Toolbar, a
 * TabLayout, a ViewPager, a bottom RelativeLayout, two LinearLayout rows and four TextView fields
 * named as buttons. The static inflate and bind methods hand the layout id to ViewDataBinding,
 * which returns the concrete binding cast to this type. That subclass gives every field its view
 * once through the protected constructor. Because the fields are public and final, callers reach
 * views directly, for example binding.viewpager.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentTribeManagementBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView btnBatchReject;

  @NonNull
  public final TextView btnPublish;

  @NonNull
  public final TextView btnPublishToday;

  @NonNull
  public final TextView btnTodaySet;

  @NonNull
  public final LinearLayout llBottomWonderfulManage;

  @NonNull
  public final LinearLayout llBottomWorksManage;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Takes eleven views in alphabetical field order. The subclass maps its slots onto them, so
   * btnBatchReject gets slot 10 and appBarLayout slot 1.
   */
  protected FragmentTribeManagementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, TextView btnBatchReject, TextView btnPublish,
      TextView btnPublishToday, TextView btnTodaySet, LinearLayout llBottomWonderfulManage,
      LinearLayout llBottomWorksManage, RelativeLayout rlBottom, TabLayout tabLayout,
      Toolbar toolbar, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnBatchReject = btnBatchReject;
    this.btnPublish = btnPublish;
    this.btnPublishToday = btnPublishToday;
    this.btnTodaySet = btnTodaySet;
    this.llBottomWonderfulManage = llBottomWonderfulManage;
    this.llBottomWorksManage = llBottomWorksManage;
    this.rlBottom = rlBottom;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  /**
   * Reads the default component and delegates; with attachToRoot false, root only provides layout
   * parameters for the new root view.
   */
  @NonNull
  public static FragmentTribeManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTribeManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<FragmentTribeManagementBinding>inflateInternal(inflater, R.layout.fragment_tribe_management, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the returned root is not attached to
   * any parent.
   */
  @NonNull
  public static FragmentTribeManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTribeManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTribeManagementBinding>inflateInternal(inflater, R.layout.fragment_tribe_management, null, false, component);
  }

  /**
   * view must be a root inflated from fragment_tribe_management; the binding looked up for that
   * layout id is cast to this type.
   */
  public static FragmentTribeManagementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTribeManagementBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentTribeManagementBinding)bind(component, view, R.layout.fragment_tribe_management);
  }
}
