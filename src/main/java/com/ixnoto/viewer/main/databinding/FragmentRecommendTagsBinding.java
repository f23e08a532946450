/*
 * Exposes the two tag lists, the loading indicator, the toolbar and the done label of
 * fragment_recommend_tags as final fields a screen can use directly. The inflate and bind
 * overloads differ only in which parent and component they pass. The ones without a component pass
 * DataBindingUtil's default, and all end in the base class's inflateInternal or bind with this
 * layout's id. The protected constructor is the only place the fields get their values, so a
 * subclass must find the views first and hand them in.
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
 * Holds the views of R.layout.fragment_recommend_tags that its screen uses.
 */
public abstract class FragmentRecommendTagsBinding extends ViewDataBinding {
  /**
   * Two fields share the TagsRecyclerView type. Only the constructor's argument order decides
   * which found view lands in which field, so swapping two arguments would swap the lists without
   * any error.
   */
  @NonNull
  public final com.velsavik.core.app.ui.tags.TagsRecyclerView recommendTagsKeywords;

  @NonNull
  public final com.velsavik.core.app.ui.view.BallsPulseIndicatorView recommendTagsLoadingIndicator;

  @NonNull
  public final com.velsavik.core.app.ui.tags.TagsRecyclerView tagsKeywords;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvDone;

  /**
   * The base constructor receives only the component, the root and the observed-field count. The
   * five views are assigned after it returns.
   */
  protected FragmentRecommendTagsBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final com.velsavik.core.app.ui.tags.TagsRecyclerView recommendTagsKeywords,
      final com.velsavik.core.app.ui.view.BallsPulseIndicatorView recommendTagsLoadingIndicator,
      final com.velsavik.core.app.ui.tags.TagsRecyclerView tagsKeywords,
      final androidx.appcompat.widget.Toolbar toolbar,
      final android.widget.TextView tvDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recommendTagsKeywords = recommendTagsKeywords;
    this.recommendTagsLoadingIndicator = recommendTagsLoadingIndicator;
    this.tagsKeywords = tagsKeywords;
    this.toolbar = toolbar;
    this.tvDone = tvDone;
  }

  @NonNull
  public static FragmentRecommendTagsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Passing a parent with attachToRoot false gives the new view layout parameters made for that
    // parent without adding it as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecommendTagsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The component is typed Object here and passed as is. The non-deprecated overloads always
    // fill it with the default component.
    return ViewDataBinding.<FragmentRecommendTagsBinding>inflateInternal(inflater, R.layout.fragment_recommend_tags, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecommendTagsBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecommendTagsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With a null parent and false, the view is returned unattached, and its root layout_
    // attributes are not turned into parameters.
    return ViewDataBinding.<FragmentRecommendTagsBinding>inflateInternal(inflater, R.layout.fragment_recommend_tags, null, false, component);
  }

  public static FragmentRecommendTagsBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecommendTagsBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast assumes the view was inflated from fragment_recommend_tags. Any other layout id
    // maps to a different binding type.
    return (FragmentRecommendTagsBinding)bind(component, view, R.layout.fragment_recommend_tags);
  }
}
