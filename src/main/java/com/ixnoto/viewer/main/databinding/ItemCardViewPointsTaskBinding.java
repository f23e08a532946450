/*
 * Holds typed references to the three views of a points task row, namely the task name, the reward
 * text and the action button, and provides static factories that create them. The inflate
 * overloads inflate R.layout.item_card_view_points_task through ViewDataBinding.inflateInternal,
 * and the bind overloads wrap an existing view. Overloads without a component argument forward
 * DataBindingUtil's default component. The Impl subclass supplies the views to the constructor,
 * which sets the final fields once.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ItemCardViewPointsTaskBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDoTask;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskReward;

  /**
   * The two TextViews share a type, so swapping tvTaskName and tvTaskReward here or in the
   * subclass call would compile and silently exchange the name and reward views.
   */
  protected ItemCardViewPointsTaskBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDoTask, TextView tvTaskName, TextView tvTaskReward) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDoTask = btnDoTask;
    this.tvTaskName = tvTaskName;
    this.tvTaskReward = tvTaskReward;
  }

  @NonNull
  public static ItemCardViewPointsTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so both public inflate paths meet in one base call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false only lends layout params. With attachToRoot true,
    // the row is added to root.
    return ViewDataBinding.<ItemCardViewPointsTaskBinding>inflateInternal(inflater, R.layout.item_card_view_points_task, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewPointsTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent leaves the row without parent layout params and detached until the caller
    // adds it.
    return ViewDataBinding.<ItemCardViewPointsTaskBinding>inflateInternal(inflater, R.layout.item_card_view_points_task, null, false, component);
  }

  public static ItemCardViewPointsTaskBinding bind(@NonNull View view) {
    // Uses the default component when wrapping a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewPointsTaskBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind works from this layout id and returns ViewDataBinding, so the result is cast
    // to this type.
    return (ItemCardViewPointsTaskBinding)bind(component, view, R.layout.item_card_view_points_task);
  }
}
