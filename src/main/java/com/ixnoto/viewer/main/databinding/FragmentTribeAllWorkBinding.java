/*
 * Lets the all-work screen reach its tab strip, toolbar and pager as typed fields, obtained by
 * inflating fragment_tribe_all_work or by binding to a tree already inflated from it. Overloads
 * without a component fetch DataBindingUtil's default and delegate to the component-taking
 * versions. These pass the layout id to ViewDataBinding, whose helpers build a concrete subclass
 * that calls this constructor. The three fields are final, so a binding is tied to one inflated
 * tree.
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
 * Holds the views of R.layout.fragment_tribe_all_work that its screen uses.
 */
public abstract class FragmentTribeAllWorkBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewpager;

  /**
   * Subclasses pass the views in field order; _localFieldCount tells ViewDataBinding how many
   * observable fields to track.
   */
  protected FragmentTribeAllWorkBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final com.google.android.material.tabs.TabLayout tabLayout,
      final androidx.appcompat.widget.Toolbar toolbar,
      final androidx.viewpager.widget.ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentTribeAllWorkBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTribeAllWorkBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The component arrives as Object; inflateInternal inflates the layout, attaching to root only
    // when attachToRoot is true.
    return ViewDataBinding.<FragmentTribeAllWorkBinding>inflateInternal(inflater, R.layout.fragment_tribe_all_work, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTribeAllWorkBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent, so the caller places the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTribeAllWorkBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With a null parent and false, the root carries no layout parameters from a container.
    return ViewDataBinding.<FragmentTribeAllWorkBinding>inflateInternal(inflater, R.layout.fragment_tribe_all_work, null, false, component);
  }

  public static FragmentTribeAllWorkBinding bind(@NonNull final View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTribeAllWorkBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The view must be the root of a fragment_tribe_all_work tree; the layout id chooses the
    // binding class, so the cast matches.
    return (FragmentTribeAllWorkBinding)bind(component, view, R.layout.fragment_tribe_all_work);
  }
}
