/*
 * Exposes the cover image and title text of item_card_view_topic_works_category as final fields.
 * Static factories inflate that layout or bind a view that is already inflated. Non-deprecated
 * overloads add DataBindingUtil's default component and forward to the Object-typed overloads.
 * Those pass R.layout.item_card_view_topic_works_category to the ViewDataBinding helpers, and the
 * library builds the concrete binding from that layout id.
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
 * Holds direct references to the views of the item_card_view_topic_works_category layout that carry an id.
 */
public abstract class ItemCardViewTopicWorksCategoryBinding extends ViewDataBinding {
  /**
   * Set once through the constructor and typed as ImageView, so the layout element with this id
   * must be an ImageView or a subclass.
   */
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * The generated subclass passes the views in order: cover first, then title.
   */
  protected ItemCardViewTopicWorksCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCover,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
  }

  /**
   * The default component is null unless the app registered one.
   */
  @NonNull
  public static ItemCardViewTopicWorksCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewTopicWorksCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the item is not added to it.
    return ViewDataBinding.<ItemCardViewTopicWorksCategoryBinding>inflateInternal(inflater, R.layout.item_card_view_topic_works_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewTopicWorksCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewTopicWorksCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout attributes are not turned into layout parameters when
    // the view is inflated.
    return ViewDataBinding.<ItemCardViewTopicWorksCategoryBinding>inflateInternal(inflater, R.layout.item_card_view_topic_works_category, null, false, component);
  }

  public static ItemCardViewTopicWorksCategoryBinding bind(@NonNull View view) {
    // Binds a category item view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewTopicWorksCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class is built. The view is expected to come from
    // item_card_view_topic_works_category for the cast to hold.
    return (ItemCardViewTopicWorksCategoryBinding)bind(component, view, R.layout.item_card_view_topic_works_category);
  }
}
