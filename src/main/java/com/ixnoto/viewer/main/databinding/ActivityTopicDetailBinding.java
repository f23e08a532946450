/*
 * Gives typed access to the views of the activity_topic_detail layout through twenty-three final
 * fields that the constructor sets once, plus static factories that either inflate that layout or
 * wrap a view already built from it. The factories without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those overloads
 * end in ViewDataBinding.inflateInternal or bind, always with R.layout.activity_topic_detail. A
 * concrete subclass locates the views and passes them to the constructor in its fixed parameter
 * order, so that order and the field list must change together.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.PxSwipeToRefreshLayout;
import com.velsavik.core.app.ui.view.PxHackyViewPager;
import com.velsavik.viewer.shared.topic.view.TopicHeaderItemCardView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityTopicDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final TopicHeaderItemCardView headerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGuideKnown1;

  @NonNull
  public final ImageView ivGuideTop;

  @NonNull
  public final ImageView ivGuideTry;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivText;

  @NonNull
  public final ImageView ivTopicCover;

  /**
   * rlDescription, rlGuide1 and rlTop are all RelativeLayouts, so swapping two of them in the
   * constructor compiles without error; only the parameter position decides which view lands in
   * which field.
   */
  @NonNull
  public final RelativeLayout rlDescription;

  @NonNull
  public final RelativeLayout rlGuide1;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final PxSwipeToRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvDescriptionOk;

  @NonNull
  public final TextView tvJoinTopic;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewMask;

  @NonNull
  public final PxHackyViewPager viewpager;

  /**
   * _localFieldCount goes to the superclass as the number of observable fields it tracks. Every
   * other parameter is copied into the field of the same name, so callers must keep this exact
   * order: the nine ImageView and four TextView parameters would be swapped silently if passed out
   * of place.
   */
  protected ActivityTopicDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout, EditText etDescription,
      TopicHeaderItemCardView headerView, ImageView ivBack, ImageView ivGuideKnown1,
      ImageView ivGuideTop, ImageView ivGuideTry, ImageView ivMask, ImageView ivSetting,
      ImageView ivShare, ImageView ivText, ImageView ivTopicCover, RelativeLayout rlDescription,
      RelativeLayout rlGuide1, RelativeLayout rlTop, PxSwipeToRefreshLayout swipeLayout,
      TextView tvDescriptionOk, TextView tvJoinTopic, TextView tvSubtitle, TextView tvTitle,
      View viewMask, PxHackyViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.etDescription = etDescription;
    this.headerView = headerView;
    this.ivBack = ivBack;
    this.ivGuideKnown1 = ivGuideKnown1;
    this.ivGuideTop = ivGuideTop;
    this.ivGuideTry = ivGuideTry;
    this.ivMask = ivMask;
    this.ivSetting = ivSetting;
    this.ivShare = ivShare;
    this.ivText = ivText;
    this.ivTopicCover = ivTopicCover;
    this.rlDescription = rlDescription;
    this.rlGuide1 = rlGuide1;
    this.rlTop = rlTop;
    this.swipeLayout = swipeLayout;
    this.tvDescriptionOk = tvDescriptionOk;
    this.tvJoinTopic = tvJoinTopic;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewMask = viewMask;
    this.viewpager = viewpager;
  }

  /**
   * Inflates with the default component. When attachToParent is true the new root is added to
   * parent; when parent is non-null but attachToParent is false, parent only supplies the layout
   * params for the root.
   */
  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component form of the inflater. It inflates by resource id and returns the binding
   * that data binding creates for the new root, typed by the generic argument.
   */
  @Deprecated
  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTopicDetailBinding>inflateInternal(inflater, R.layout.activity_topic_detail, parent, attachToParent, bindingComponent);
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and its layout_ attributes are
   * dropped because LayoutInflater has no parent to build layout params from.
   */
  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same path as the four-argument overload, with parent fixed to null and attachToParent to
    // false.
    return ViewDataBinding.<ActivityTopicDetailBinding>inflateInternal(inflater, R.layout.activity_topic_detail, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from activity_topic_detail instead of creating a new tree, using
   * the default component.
   */
  @NonNull
  public static ActivityTopicDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTopicDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id passed along ties the returned binding to activity_topic_detail, which is what
    // makes the cast to this type hold.
    return (ActivityTopicDetailBinding)bind(bindingComponent, view, R.layout.activity_topic_detail);
  }
}
