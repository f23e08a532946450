/*
 * Exposes three non-null views of fragment_group_chat_message_site_detail: a recycler view, a
 * toolbar and a join text view. The protected constructor stores these views for the concrete
 * subclass. Static inflate overloads create a fresh tree and bind overloads attach to an existing
 * one. Overloads without a component add DataBindingUtil's default component, and the deprecated
 * overloads pass this layout's id to inflateInternal or bind.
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
 * Holds direct references to the views of the fragment_group_chat_message_site_detail layout that carry an id.
 */
public abstract class FragmentGroupChatMessageSiteDetailBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvJoin;


  /**
   * The three views must arrive in the order recycler view, toolbar, join text, matching the slots
   * the subclass passes.
   */
  protected FragmentGroupChatMessageSiteDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView tvJoin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvJoin = tvJoin;
  }

  @NonNull
  public static FragmentGroupChatMessageSiteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the component last set with DataBindingUtil.setDefaultComponent, or null if none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentGroupChatMessageSiteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root only lends layout parameters unless attachToRoot is true, in which case the new tree is
    // added to it.
    return ViewDataBinding.<FragmentGroupChatMessageSiteDetailBinding>inflateInternal(inflater, R.layout.fragment_group_chat_message_site_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGroupChatMessageSiteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentGroupChatMessageSiteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attachment leaves the root element's layout parameters unresolved.
    return ViewDataBinding.<FragmentGroupChatMessageSiteDetailBinding>inflateInternal(inflater, R.layout.fragment_group_chat_message_site_detail, null, false, component);
  }

  public static FragmentGroupChatMessageSiteDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentGroupChatMessageSiteDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root inflated from this layout, because bind chooses the binding by
    // layout id.
    return (FragmentGroupChatMessageSiteDetailBinding)bind(component, view, R.layout.fragment_group_chat_message_site_detail);
  }
}
