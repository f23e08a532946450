/*
 * Gives a screen typed handles to the id-bearing views of the fragment_topic_works_selector
 * layout, obtained by inflating the layout or by binding to a tree already inflated from it.
 * Overloads without a component look up DataBindingUtil's default and delegate to the deprecated
 * versions. Those pass R.layout.fragment_topic_works_selector to ViewDataBinding, whose helpers
 * build the concrete binding and run this constructor. The fields are final, so each binding
 * serves exactly one inflated tree.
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
 * Holds direct references to the views of the fragment_topic_works_selector layout that carry an id.
 */
public abstract class FragmentTopicWorksSelectorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView ivGuideKnown;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerViewCategory;

  @NonNull
  public final android.widget.RelativeLayout rlGuide;

  @NonNull
  public final android.widget.RelativeLayout rlMask;

  @NonNull
  public final android.widget.TextView tvFinish;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * Parameter order must match the fields. recyclerView and recyclerViewCategory share a type, as
   * do the two RelativeLayouts and the two TextViews, so a swapped argument would compile and
   * quietly exchange, say, the list and the category list.
   */
  protected FragmentTopicWorksSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBack,
      android.widget.ImageView ivGuideKnown,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.recyclerview.widget.RecyclerView recyclerViewCategory,
      android.widget.RelativeLayout rlGuide,
      android.widget.RelativeLayout rlMask,
      android.widget.TextView tvFinish,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivGuideKnown = ivGuideKnown;
    this.recyclerView = recyclerView;
    this.recyclerViewCategory = recyclerViewCategory;
    this.rlGuide = rlGuide;
    this.rlMask = rlMask;
    this.tvFinish = tvFinish;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentTopicWorksSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the component registered as the default, which is null when none was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentTopicWorksSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id. When attachToRoot is true the tree joins root;
    // when false, root only lends layout parameters.
    return ViewDataBinding.<FragmentTopicWorksSelectorBinding>inflateInternal(inflater, R.layout.fragment_topic_works_selector, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopicWorksSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add the returned root to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentTopicWorksSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the root detached, with no layout parameters from a
    // container.
    return ViewDataBinding.<FragmentTopicWorksSelectorBinding>inflateInternal(inflater, R.layout.fragment_topic_works_selector, null, false, component);
  }

  public static FragmentTopicWorksSelectorBinding bind(@NonNull View view) {
    // Binding goes through the default component, the same one the inflate overloads use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentTopicWorksSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_topic_works_selector tree; the layout id decides
    // which binding class is created, so the cast matches.
    return (FragmentTopicWorksSelectorBinding)bind(component, view, R.layout.fragment_topic_works_selector);
  }
}
