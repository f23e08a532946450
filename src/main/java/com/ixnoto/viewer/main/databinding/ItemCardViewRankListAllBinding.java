/*
 * Exposes the views of item_card_view_rank_list_all, a CoverImageView from
 * com.velsavik.core.app.ui and two TextViews, each stored once in a final field. The inflate and
 * bind overloads all reduce to ViewDataBinding calls keyed by this layout's id. Where the caller
 * omits a component, DataBindingUtil's default component fills in.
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
 * Holds direct references to the views of the item_card_view_rank_list_all layout that carry an id.
 */
public abstract class ItemCardViewRankListAllBinding extends ViewDataBinding {
  /**
   * Declared as the custom CoverImageView, so the view with this id in the layout must be that
   * class or a subclass.
   */
  @NonNull
  public final com.velsavik.core.app.ui.CoverImageView ivCover;

  @NonNull
  public final android.widget.TextView tvRankList;

  @NonNull
  public final android.widget.TextView tvRankTime;


  /**
   * Three view arguments, matching bindings indices 1 to 3 in the subclass.
   */
  protected ItemCardViewRankListAllBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.CoverImageView ivCover,
      android.widget.TextView tvRankList,
      android.widget.TextView tvRankTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvRankList = tvRankList;
    this.tvRankTime = tvRankTime;
  }

  @NonNull
  public static ItemCardViewRankListAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewRankListAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding for this layout, already holding its views.
    return ViewDataBinding.<ItemCardViewRankListAllBinding>inflateInternal(inflater, R.layout.item_card_view_rank_list_all, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewRankListAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewRankListAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller attaches the returned root to a container itself.
    return ViewDataBinding.<ItemCardViewRankListAllBinding>inflateInternal(inflater, R.layout.item_card_view_rank_list_all, null, false, component);
  }

  public static ItemCardViewRankListAllBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewRankListAllBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of item_card_view_rank_list_all.
    return (ItemCardViewRankListAllBinding)bind(component, view, R.layout.item_card_view_rank_list_all);
  }
}
