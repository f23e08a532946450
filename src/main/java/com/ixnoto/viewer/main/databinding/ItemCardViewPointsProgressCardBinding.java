/*
 * Holds typed references to sixteen views of the points progress card layout and provides static
 * factories that create them. The views include the task button, divider, arrow and background
 * images, a scroll view holding three icon and label pairs, two hint lines, a question icon, and
 * the title and subtitle. The inflate overloads inflate
 * R.layout.item_card_view_points_progress_card through ViewDataBinding.inflateInternal, and the
 * bind overloads wrap an existing view. Overloads without a component argument forward
 * DataBindingUtil's default component. The Impl subclass looks the views up and passes them to the
 * constructor once.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ItemCardViewPointsProgressCardBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPointsTask;

  /**
   * Typed only as View, so anything beyond plain View methods needs a cast by the caller.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivQuestion;

  /**
   * Holds the icon and hint rows. Callers reach its children through the fields below, not through
   * this container.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvIcon1;

  @NonNull
  public final TextView tvIcon2;

  @NonNull
  public final TextView tvIcon3;

  @NonNull
  public final TextView tvProgressSubtitle;

  @NonNull
  public final TextView tvProgressTitle;

  /**
   * Sixteen views are passed by position. Several share a type (five ImageViews, seven TextViews),
   * so reordering the parameters would still compile but attach, for example, tvIcon1 to a hint
   * view. The subclass call must change in step with any reordering.
   */
  protected ItemCardViewPointsProgressCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPointsTask, View divider, ImageView ivArrowUp,
      ImageView ivBg, ImageView ivIcon1, ImageView ivIcon2, ImageView ivIcon3, ImageView ivQuestion,
      ScrollView scrollView, TextView tvHint1, TextView tvHint2, TextView tvIcon1, TextView tvIcon2,
      TextView tvIcon3, TextView tvProgressSubtitle, TextView tvProgressTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPointsTask = btnPointsTask;
    this.divider = divider;
    this.ivArrowUp = ivArrowUp;
    this.ivBg = ivBg;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivQuestion = ivQuestion;
    this.scrollView = scrollView;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvIcon1 = tvIcon1;
    this.tvIcon2 = tvIcon2;
    this.tvIcon3 = tvIcon3;
    this.tvProgressSubtitle = tvProgressSubtitle;
    this.tvProgressTitle = tvProgressTitle;
  }

  @NonNull
  public static ItemCardViewPointsProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so both public inflate paths reach the same base call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false and root is non-null, root only supplies layout params. When
    // attachToRoot is true, the inflated card is added to root.
    return ViewDataBinding.<ItemCardViewPointsProgressCardBinding>inflateInternal(inflater, R.layout.item_card_view_points_progress_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewPointsProgressCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent while using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the inflated root gets no parent layout params and remains detached
    // until the caller adds it.
    return ViewDataBinding.<ItemCardViewPointsProgressCardBinding>inflateInternal(inflater, R.layout.item_card_view_points_progress_card, null, false, component);
  }

  public static ItemCardViewPointsProgressCardBinding bind(@NonNull View view) {
    // Uses the default component, which makes it the common way to wrap a view that is already
    // inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewPointsProgressCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind works from this layout id and returns ViewDataBinding, so the result is cast
    // to this type.
    return (ItemCardViewPointsProgressCardBinding)bind(component, view, R.layout.item_card_view_points_progress_card);
  }
}
