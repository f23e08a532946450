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
 * Holds direct references to the views of the item_card_view_topic layout that carry an id.
 */
public abstract class ItemCardViewTopicBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvCreator;

  @NonNull
  public final android.widget.TextView tvTopic;


  protected ItemCardViewTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvCreator,
      android.widget.TextView tvTopic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCreator = tvCreator;
    this.tvTopic = tvTopic;
  }

  @NonNull
  public static ItemCardViewTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewTopicBinding>inflateInternal(inflater, R.layout.item_card_view_topic, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewTopicBinding>inflateInternal(inflater, R.layout.item_card_view_topic, null, false, component);
  }

  public static ItemCardViewTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewTopicBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCardViewTopicBinding)bind(component, view, R.layout.item_card_view_topic);
  }
}
