/*
 * Gives typed access to the thirteen id-carrying views of item_card_view_topic_header: an avatar
 * image, a SlidingTabLayout and eleven TextViews. Static factories inflate the layout or bind an
 * existing view. Every non-deprecated overload adds DataBindingUtil's default component and
 * delegates to the Object-typed overload. That overload hands R.layout.item_card_view_topic_header
 * to ViewDataBinding so the library can create the concrete binding. The generated subclass
 * supplies the views through the protected constructor in one fixed order.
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
 * Holds direct references to the views of the item_card_view_topic_header layout that carry an id.
 */
public abstract class ItemCardViewTopicHeaderBinding extends ViewDataBinding {
  /**
   * Typed as the app's avatar view class, so the layout element with this id must be that class or
   * a subclass. Otherwise the cast in the subclass fails.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  /**
   * The SlidingTabLayout comes from the flyco tablayout library. Tabs and any pager are set up by
   * callers, not by this binding.
   */
  @NonNull
  public final com.flyco.tablayout.SlidingTabLayout tabLayout;

  @NonNull
  public final android.widget.TextView tvAll;

  @NonNull
  public final android.widget.TextView tvCreate;

  @NonNull
  public final android.widget.TextView tvDescription;

  /**
   * tvDot and tvDot2 are separate fields because each maps to its own id.
   */
  @NonNull
  public final android.widget.TextView tvDot;

  @NonNull
  public final android.widget.TextView tvDot2;

  @NonNull
  public final android.widget.TextView tvEdit;

  @NonNull
  public final android.widget.TextView tvNickname;

  @NonNull
  public final android.widget.TextView tvPvCount;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvUserCount;

  @NonNull
  public final android.widget.TextView tvWorksCount;


  /**
   * The parameter order must match the cast order in the generated subclass, which follows the id
   * table. For example, tvAll is third because tv_all is slot 3.
   */
  protected ItemCardViewTopicHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      com.flyco.tablayout.SlidingTabLayout tabLayout,
      android.widget.TextView tvAll,
      android.widget.TextView tvCreate,
      android.widget.TextView tvDescription,
      android.widget.TextView tvDot,
      android.widget.TextView tvDot2,
      android.widget.TextView tvEdit,
      android.widget.TextView tvNickname,
      android.widget.TextView tvPvCount,
      android.widget.TextView tvTitle,
      android.widget.TextView tvUserCount,
      android.widget.TextView tvWorksCount) {
    // The base constructor receives the root and the local field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tabLayout = tabLayout;
    this.tvAll = tvAll;
    this.tvCreate = tvCreate;
    this.tvDescription = tvDescription;
    this.tvDot = tvDot;
    this.tvDot2 = tvDot2;
    this.tvEdit = tvEdit;
    this.tvNickname = tvNickname;
    this.tvPvCount = tvPvCount;
    this.tvTitle = tvTitle;
    this.tvUserCount = tvUserCount;
    this.tvWorksCount = tvWorksCount;
  }

  /**
   * Inflates with the default component and forwards the parent and attach flag unchanged.
   */
  @NonNull
  public static ItemCardViewTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the header is added to root during inflation. If it is false, root
    // only supplies layout parameters.
    return ViewDataBinding.<ItemCardViewTopicHeaderBinding>inflateInternal(inflater, R.layout.item_card_view_topic_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewTopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the header's root layout attributes are not applied as layout parameters
    // at inflation.
    return ViewDataBinding.<ItemCardViewTopicHeaderBinding>inflateInternal(inflater, R.layout.item_card_view_topic_header, null, false, component);
  }

  public static ItemCardViewTopicHeaderBinding bind(@NonNull View view) {
    // Wraps a header view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewTopicHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The library chooses the binding from the layout id. The view must come from the header
    // layout for the cast to hold.
    return (ItemCardViewTopicHeaderBinding)bind(component, view, R.layout.item_card_view_topic_header);
  }
}
