/*
 * Gives typed access to seventeen views of the fragment_mark_my_sum layout, ten TextViews, four
 * LinearLayouts and three RelativeLayouts, held in final fields. A subclass constructor receives
 * them in a fixed order and stores each once. The inflate and bind overloads are the only shown
 * ways to obtain an instance. Overloads with no component look up
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated Object-typed forms, which
 * call ViewDataBinding.inflateInternal or bind with this layout id.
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
 * Holds the views of R.layout.fragment_mark_my_sum that its screen uses.
 */
public abstract class FragmentMarkMySumBinding extends ViewDataBinding {
  /**
   * Declared as a TextView, so the view carrying this id in the layout must be a TextView or the
   * subclass cast fails.
   */
  @NonNull
  public final android.widget.TextView llMarkDescription;

  @NonNull
  public final android.widget.LinearLayout llMarkPrice;

  @NonNull
  public final android.widget.LinearLayout llMarkSpeciality;

  @NonNull
  public final android.widget.LinearLayout llTotalMark;

  @NonNull
  public final android.widget.LinearLayout llWithdrawDeposit;

  /**
   * The three RelativeLayout fields come from slots 6 to 8 of the array mapped in
   * FragmentMarkMySumBindingImpl.
   */
  @NonNull
  public final android.widget.RelativeLayout rlExpireMark;

  @NonNull
  public final android.widget.RelativeLayout rlFinishMark;

  @NonNull
  public final android.widget.RelativeLayout rlToMark;

  /**
   * tvBalance through tvTotalNum fill slots 9 to 17, in the same order as their parameters below.
   */
  @NonNull
  public final android.widget.TextView tvBalance;

  @NonNull
  public final android.widget.TextView tvFinishNum;

  @NonNull
  public final android.widget.TextView tvFinishtodayNum;

  @NonNull
  public final android.widget.TextView tvIncomeToday;

  @NonNull
  public final android.widget.TextView tvIncomeTotal;

  @NonNull
  public final android.widget.TextView tvMarkPrize;

  @NonNull
  public final android.widget.TextView tvMarkSpeciality;

  @NonNull
  public final android.widget.TextView tvToMarkNum;

  @NonNull
  public final android.widget.TextView tvTotalNum;

  /**
   * Parameters arrive in the order of slots 1 to 17 read by FragmentMarkMySumBindingImpl.
   * Reordering them here without changing that call would assign views to the wrong fields, and
   * among the ten TextViews no cast would catch it.
   */
  protected FragmentMarkMySumBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView llMarkDescription,
      final android.widget.LinearLayout llMarkPrice,
      final android.widget.LinearLayout llMarkSpeciality,
      final android.widget.LinearLayout llTotalMark,
      final android.widget.LinearLayout llWithdrawDeposit,
      final android.widget.RelativeLayout rlExpireMark,
      final android.widget.RelativeLayout rlFinishMark,
      final android.widget.RelativeLayout rlToMark,
      final android.widget.TextView tvBalance,
      final android.widget.TextView tvFinishNum,
      final android.widget.TextView tvFinishtodayNum,
      final android.widget.TextView tvIncomeToday,
      final android.widget.TextView tvIncomeTotal,
      final android.widget.TextView tvMarkPrize,
      final android.widget.TextView tvMarkSpeciality,
      final android.widget.TextView tvToMarkNum,
      final android.widget.TextView tvTotalNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMarkDescription = llMarkDescription;
    this.llMarkPrice = llMarkPrice;
    this.llMarkSpeciality = llMarkSpeciality;
    this.llTotalMark = llTotalMark;
    this.llWithdrawDeposit = llWithdrawDeposit;
    this.rlExpireMark = rlExpireMark;
    this.rlFinishMark = rlFinishMark;
    this.rlToMark = rlToMark;
    this.tvBalance = tvBalance;
    this.tvFinishNum = tvFinishNum;
    this.tvFinishtodayNum = tvFinishtodayNum;
    this.tvIncomeToday = tvIncomeToday;
    this.tvIncomeTotal = tvIncomeTotal;
    this.tvMarkPrize = tvMarkPrize;
    this.tvMarkSpeciality = tvMarkSpeciality;
    this.tvToMarkNum = tvToMarkNum;
    this.tvTotalNum = tvTotalNum;
  }

  @NonNull
  public static FragmentMarkMySumBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // With attachToRoot true and a non-null root, LayoutInflater adds the inflated layout to root
    // immediately; with false, root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkMySumBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentMarkMySumBinding>inflateInternal(inflater, R.layout.fragment_mark_my_sum, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkMySumBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkMySumBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Root is null and attachToRoot false here, so the returned view is detached.
    return ViewDataBinding.<FragmentMarkMySumBinding>inflateInternal(inflater, R.layout.fragment_mark_my_sum, null, false, component);
  }

  public static FragmentMarkMySumBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkMySumBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast narrows whatever binding the layout id maps to into this abstract type.
    return (FragmentMarkMySumBinding)bind(component, view, R.layout.fragment_mark_my_sum);
  }
}
