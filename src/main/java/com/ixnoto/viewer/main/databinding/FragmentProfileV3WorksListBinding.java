/*
 * Gives a fragment typed access to the tab strip, toolbar and pager of the
 * fragment_profile_v3_works_list layout. Every inflate and bind overload ends in one of two base
 * class entry points, inflateInternal or bind, and passes this layout's id to it. The overloads
 * without a component argument pass DataBindingUtil's default component. The views reach the
 * fields only through the protected constructor, and the fields never change after it.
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
 * Holds direct references to the views of the fragment_profile_v3_works_list layout that carry an id.
 */
public abstract class FragmentProfileV3WorksListBinding extends ViewDataBinding {
  /**
   * The three view fields are final and set once by the constructor. They are annotated non-null,
   * so a subclass must hand in views already found in this layout and never null.
   */
  @NonNull
  public final com.flyco.tablayout.SlidingTabLayout tabLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewpager;


  protected FragmentProfileV3WorksListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.flyco.tablayout.SlidingTabLayout tabLayout,
      androidx.appcompat.widget.Toolbar toolbar,
      androidx.viewpager.widget.ViewPager viewpager) {
    // The base constructor must run before any field is assigned. The observed-field count goes to
    // it unchanged; the concrete binding passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentProfileV3WorksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent only lends its layout parameters when attachToRoot is false. When attachToRoot is
    // true, the new view is also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentProfileV3WorksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileV3WorksListBinding>inflateInternal(inflater, R.layout.fragment_profile_v3_works_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileV3WorksListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentProfileV3WorksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and false, the view comes back detached, and the layout_ attributes on its
    // root tag have no parent to build parameters from.
    return ViewDataBinding.<FragmentProfileV3WorksListBinding>inflateInternal(inflater, R.layout.fragment_profile_v3_works_list, null, false, component);
  }

  public static FragmentProfileV3WorksListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentProfileV3WorksListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the base lookup for fragment_profile_v3_works_list yields a binding
    // of this type. That lookup is keyed by the layout id passed here.
    return (FragmentProfileV3WorksListBinding)bind(component, view, R.layout.fragment_profile_v3_works_list);
  }
}
