/*
 * Gives the activity_message_site screen typed, final references to its eight id-carrying views,
 * along with the static entry points that produce them. A caller either inflates the layout
 * through an inflate overload or wraps an already inflated tree with bind. Each route reaches the
 * base class with R.layout.activity_message_site, and the binding it returns has these fields
 * filled by the protected constructor. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent(), so the shorter shapes funnel into the deprecated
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
 * Holds direct references to the views of the activity_message_site layout that carry an id.
 */
public abstract class ActivityMessageSiteBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView etContent;

  @NonNull
  public final android.widget.ImageView ivPhoto;

  @NonNull
  public final android.widget.LinearLayout llRoot;

  /**
   * Typed as the core module's LQRRecyclerView rather than the AndroidX class, so its own methods
   * need no cast.
   */
  @NonNull
  public final com.velsavik.core.app.ui.lqrrecyclerview.LQRRecyclerView recyclerView;

  /**
   * Typed as the core module's BGARefreshLayout, so callers reach its API directly.
   */
  @NonNull
  public final com.velsavik.core.app.ui.bgarefreshlayout.BGARefreshLayout refreshLayout;

  @NonNull
  public final android.widget.LinearLayout sendMessageLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvSend;


  /**
   * Receives each view already found in the layout, in the same order the subclass reads its
   * bindings array, and stores it. _localFieldCount goes straight to the base class as the number
   * of observed fields; the subclass passes 0.
   */
  protected ActivityMessageSiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView etContent,
      android.widget.ImageView ivPhoto,
      android.widget.LinearLayout llRoot,
      com.velsavik.core.app.ui.lqrrecyclerview.LQRRecyclerView recyclerView,
      com.velsavik.core.app.ui.bgarefreshlayout.BGARefreshLayout refreshLayout,
      android.widget.LinearLayout sendMessageLayout,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView tvSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.ivPhoto = ivPhoto;
    this.llRoot = llRoot;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.sendMessageLayout = sendMessageLayout;
    this.toolbar = toolbar;
    this.tvSend = tvSend;
  }

  @NonNull
  public static ActivityMessageSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root. root may be null, in which case
    // nothing is attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMessageSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and view lookup happen in the base class for the fixed layout id; component is
    // passed on as a plain Object.
    return ViewDataBinding.<ActivityMessageSiteBinding>inflateInternal(inflater, R.layout.activity_message_site, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMessageSiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMessageSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the new tree detached, so the caller must place
    // it, e.g. through setContentView.
    return ViewDataBinding.<ActivityMessageSiteBinding>inflateInternal(inflater, R.layout.activity_message_site, null, false, component);
  }

  public static ActivityMessageSiteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMessageSiteBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view that already holds this layout; the base class result is cast to this type.
    return (ActivityMessageSiteBinding)bind(component, view, R.layout.activity_message_site);
  }
}
