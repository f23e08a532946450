/*
 * Keeps final references to four id-bearing views of fragment_profile_v3_graphic_list: a
 * LinearLayout, a flyco SlidingTabLayout, an AppCompat Toolbar and a ViewPager. Static inflate
 * overloads build a fresh tree through ViewDataBinding.inflateInternal, and bind overloads wrap an
 * existing tree through ViewDataBinding.bind, both keyed by
 * R.layout.fragment_profile_v3_graphic_list so the library returns the matching subclass.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() on to the deprecated
 * Object-typed ones.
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
 * Holds direct references to the views of the fragment_profile_v3_graphic_list layout that carry an id.
 */
public abstract class FragmentProfileV3GraphicListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llWorks;

  @NonNull
  public final com.flyco.tablayout.SlidingTabLayout tabLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewpager;


  /**
   * Views come in field declaration order, alphabetical by name; each has a distinct type, so a
   * subclass passing them out of order fails to compile.
   */
  protected FragmentProfileV3GraphicListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llWorks,
      com.flyco.tablayout.SlidingTabLayout tabLayout,
      androidx.appcompat.widget.Toolbar toolbar,
      androidx.viewpager.widget.ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llWorks = llWorks;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentProfileV3GraphicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentProfileV3GraphicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileV3GraphicListBinding>inflateInternal(inflater, R.layout.fragment_profile_v3_graphic_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileV3GraphicListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument inflate with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentProfileV3GraphicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the tree is returned detached, with no parent to resolve
    // root layout attributes against.
    return ViewDataBinding.<FragmentProfileV3GraphicListBinding>inflateInternal(inflater, R.layout.fragment_profile_v3_graphic_list, null, false, component);
  }

  public static FragmentProfileV3GraphicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentProfileV3GraphicListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of this layout's inflation.
    return (FragmentProfileV3GraphicListBinding)bind(component, view, R.layout.fragment_profile_v3_graphic_list);
  }
}
