/*
 * Exposes the toolbar and web view of the activity_points_rules layout as final fields. Static
 * factories either inflate that layout or wrap a view already inflated from it. Every inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout
 * id, and passes DataBindingUtil's default component when the caller gives none. The instance that
 * comes back is built by the data binding runtime for this layout id, not by calling this class's
 * constructor directly.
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
 * Holds the views of R.layout.activity_points_rules that its screen uses.
 */
public abstract class ActivityPointsRulesBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.webkit.WebView webview;

  /**
   * Takes views that the subclass has already found in the tree. The fields are assigned once and
   * never rebound, so the references stay valid for the life of the binding.
   */
  protected ActivityPointsRulesBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.appcompat.widget.Toolbar toolbar,
      final android.webkit.WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @NonNull
  public static ActivityPointsRulesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointsRulesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ActivityPointsRulesBinding>inflateInternal(inflater, R.layout.activity_points_rules, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPointsRulesBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointsRulesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container until the caller adds it somewhere.
    return ViewDataBinding.<ActivityPointsRulesBinding>inflateInternal(inflater, R.layout.activity_points_rules, null, false, component);
  }

  public static ActivityPointsRulesBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPointsRulesBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Wraps a view already inflated from activity_points_rules. The layout id tells the runtime
    // which binding type to build for that view.
    return (ActivityPointsRulesBinding)bind(component, view, R.layout.activity_points_rules);
  }
}
