/*
 * Gives callers typed access to the footer's two text views and the plain view named view. The
 * static inflate and bind methods route through ViewDataBinding, which creates the concrete
 * subclass; that subclass passes the located views into the protected constructor. Overloads that
 * take no component fetch DataBindingUtil's default component and then delegate.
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
 * Holds direct references to the views of the item_discover_rank_list_footer layout that carry an id.
 */
public abstract class ItemDiscoverRankListFooterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvRankList;

  @NonNull
  public final android.widget.TextView tvRankListTime;

  /**
   * A plain View rather than a TextView, so only generic View calls apply to it.
   */
  @NonNull
  public final android.view.View view;


  /**
   * Receives views that the subclass has already found; the final fields are set once here and
   * never reassigned.
   */
  protected ItemDiscoverRankListFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvRankList,
      android.widget.TextView tvRankListTime,
      android.view.View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRankList = tvRankList;
    this.tvRankListTime = tvRankListTime;
    this.view = view;
  }

  @NonNull
  public static ItemDiscoverRankListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot through unchanged and only supplies the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemDiscoverRankListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<ItemDiscoverRankListFooterBinding>inflateInternal(inflater, R.layout.item_discover_rank_list_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDiscoverRankListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemDiscoverRankListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's layout_ attributes have no parent to resolve against, and
    // the view is left unattached.
    return ViewDataBinding.<ItemDiscoverRankListFooterBinding>inflateInternal(inflater, R.layout.item_discover_rank_list_footer, null, false, component);
  }

  public static ItemDiscoverRankListFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemDiscoverRankListFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated instead of inflating a new one; the cast assumes that
    // view came from item_discover_rank_list_footer.
    return (ItemDiscoverRankListFooterBinding)bind(component, view, R.layout.item_discover_rank_list_footer);
  }
}
