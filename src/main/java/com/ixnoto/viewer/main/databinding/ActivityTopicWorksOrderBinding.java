/*
 * Gives typed access to three views of the activity_topic_works_order layout: a close image, a
 * RecyclerView and a finish text. Like the other bindings here, its static inflate and bind
 * factories either build the layout or wrap a view built from it, with the argument-less component
 * forms filling in DataBindingUtil.getDefaultComponent(). The concrete subclass supplies the views
 * through the protected constructor in the order ivClose, recyclerView, tvFinish.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

public abstract class ActivityTopicWorksOrderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvFinish;

  /**
   * Each view parameter is copied into the field of the same name after the superclass records the
   * component, root and observable field count.
   */
  protected ActivityTopicWorksOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, RecyclerView recyclerView, TextView tvFinish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvFinish = tvFinish;
  }

  /**
   * When parent is non-null it supplies the root's layout params even if attachToParent is false;
   * when attachToParent is true the root is also added to it.
   */
  @NonNull
  public static ActivityTopicWorksOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTopicWorksOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTopicWorksOrderBinding>inflateInternal(inflater, R.layout.activity_topic_works_order, parent, attachToParent, bindingComponent);
  }

  /**
   * No parent is given, so the inflated root is detached and its layout_ attributes are dropped
   * until it is added somewhere.
   */
  @NonNull
  public static ActivityTopicWorksOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTopicWorksOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTopicWorksOrderBinding>inflateInternal(inflater, R.layout.activity_topic_works_order, null, false, bindingComponent);
  }

  /**
   * Use this form for a view already inflated from activity_topic_works_order; it does not inflate
   * anything.
   */
  @NonNull
  public static ActivityTopicWorksOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTopicWorksOrderBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Passing R.layout.activity_topic_works_order ties the lookup to this layout, which is what
    // lets the result be cast to this binding type.
    return (ActivityTopicWorksOrderBinding)bind(bindingComponent, view, R.layout.activity_topic_works_order);
  }
}
