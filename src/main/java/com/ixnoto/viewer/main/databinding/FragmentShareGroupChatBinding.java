/*
 * Exposes the three views of the share group chat layout that carry an id as final fields: a
 * TabLayout, a Toolbar and a ViewPager. Static methods create an instance either by inflating
 * fragment_share_group_chat or by binding a view already inflated from it. The overloads without a
 * component obtain DataBindingUtil's default component and forward to the deprecated overloads,
 * which hand the layout resource to ViewDataBinding; the concrete subclass made there passes the
 * found views to the protected constructor.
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
 * Holds direct references to the views of the fragment_share_group_chat layout that carry an id.
 */
public abstract class FragmentShareGroupChatBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;


  /**
   * Each view argument is stored in a final field, so the references stay fixed for the binding's
   * lifetime; _localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected FragmentShareGroupChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.tabs.TabLayout tabLayout,
      androidx.appcompat.widget.Toolbar toolbar,
      androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentShareGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and continues in the four-argument overload, so both inflate
    // paths share one implementation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the group chat layout, adds it to root only when attachToRoot is
    // true, and returns the binding for its root view.
    return ViewDataBinding.<FragmentShareGroupChatBinding>inflateInternal(inflater, R.layout.fragment_share_group_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent argument, the caller is responsible for adding the returned root view to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root element's layout parameters are not resolved against any
    // container during inflation.
    return ViewDataBinding.<FragmentShareGroupChatBinding>inflateInternal(inflater, R.layout.fragment_share_group_chat, null, false, component);
  }

  public static FragmentShareGroupChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentShareGroupChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view belongs to fragment_share_group_chat; a view from another layout
    // cannot yield this binding type.
    return (FragmentShareGroupChatBinding)bind(component, view, R.layout.fragment_share_group_chat);
  }
}
