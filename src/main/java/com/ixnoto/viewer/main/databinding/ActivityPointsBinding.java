/*
 * Exposes typed, final references to the twenty id-carrying views of R.layout.activity_points,
 * along with the static entry points that create them. The views are two buttons, six bar images,
 * seven dot images, a ProgressBar, a HorizontalScrollView, a Toolbar, a TextView and a ViewPager.
 * Inflate overloads build the tree from the layout, and bind wraps an existing one. The short
 * overloads supply DataBindingUtil.getDefaultComponent() and defer to the deprecated Object-typed
 * forms, which pass the fixed layout id to the base class.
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
 * Holds the views of R.layout.activity_points that its screen uses.
 */
public abstract class ActivityPointsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnCheckIn;

  @NonNull
  public final android.widget.Button btnFriendsRankList;

  /**
   * ivBar1 to ivBar6 are six separate fields, one per id, so code that walks them in order must
   * list them itself.
   */
  @NonNull
  public final android.widget.ImageView ivBar1;

  @NonNull
  public final android.widget.ImageView ivBar2;

  @NonNull
  public final android.widget.ImageView ivBar3;

  @NonNull
  public final android.widget.ImageView ivBar4;

  @NonNull
  public final android.widget.ImageView ivBar5;

  @NonNull
  public final android.widget.ImageView ivBar6;

  /**
   * ivDot1 to ivDot7 give seven fields, one more than the bar images above.
   */
  @NonNull
  public final android.widget.ImageView ivDot1;

  @NonNull
  public final android.widget.ImageView ivDot2;

  @NonNull
  public final android.widget.ImageView ivDot3;

  @NonNull
  public final android.widget.ImageView ivDot4;

  @NonNull
  public final android.widget.ImageView ivDot5;

  @NonNull
  public final android.widget.ImageView ivDot6;

  @NonNull
  public final android.widget.ImageView ivDot7;

  /**
   * Declared as a plain ProgressBar, so only ProgressBar methods are available without a cast.
   */
  @NonNull
  public final android.widget.ProgressBar seekBar;

  @NonNull
  public final android.widget.HorizontalScrollView svProgress;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvPointsCount;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewpager;

  /**
   * Arguments arrive in the order the subclass reads bindings[1] to bindings[20] and are stored
   * one to one. _localFieldCount goes to the base class, and the subclass passes 0.
   */
  protected ActivityPointsBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnCheckIn,
      final android.widget.Button btnFriendsRankList,
      final android.widget.ImageView ivBar1,
      final android.widget.ImageView ivBar2,
      final android.widget.ImageView ivBar3,
      final android.widget.ImageView ivBar4,
      final android.widget.ImageView ivBar5,
      final android.widget.ImageView ivBar6,
      final android.widget.ImageView ivDot1,
      final android.widget.ImageView ivDot2,
      final android.widget.ImageView ivDot3,
      final android.widget.ImageView ivDot4,
      final android.widget.ImageView ivDot5,
      final android.widget.ImageView ivDot6,
      final android.widget.ImageView ivDot7,
      final android.widget.ProgressBar seekBar,
      final android.widget.HorizontalScrollView svProgress,
      final androidx.appcompat.widget.Toolbar toolbar,
      final android.widget.TextView tvPointsCount,
      final androidx.viewpager.widget.ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckIn = btnCheckIn;
    this.btnFriendsRankList = btnFriendsRankList;
    this.ivBar1 = ivBar1;
    this.ivBar2 = ivBar2;
    this.ivBar3 = ivBar3;
    this.ivBar4 = ivBar4;
    this.ivBar5 = ivBar5;
    this.ivBar6 = ivBar6;
    this.ivDot1 = ivDot1;
    this.ivDot2 = ivDot2;
    this.ivDot3 = ivDot3;
    this.ivDot4 = ivDot4;
    this.ivDot5 = ivDot5;
    this.ivDot6 = ivDot6;
    this.ivDot7 = ivDot7;
    this.seekBar = seekBar;
    this.svProgress = svProgress;
    this.toolbar = toolbar;
    this.tvPointsCount = tvPointsCount;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityPointsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // root may be null; the new tree is added to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Layout inflation and view lookup run in the base class for R.layout.activity_points.
    return ViewDataBinding.<ActivityPointsBinding>inflateInternal(inflater, R.layout.activity_points, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPointsBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPointsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent and no attach: the caller receives a detached tree, e.g. for setContentView.
    return ViewDataBinding.<ActivityPointsBinding>inflateInternal(inflater, R.layout.activity_points, null, false, component);
  }

  public static ActivityPointsBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPointsBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // For a view already inflated from this layout; the base class result is cast to this type.
    return (ActivityPointsBinding)bind(component, view, R.layout.activity_points);
  }
}
