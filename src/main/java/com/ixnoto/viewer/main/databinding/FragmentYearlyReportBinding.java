/*
 * Gives typed access to the two image views of the yearly report fragment layout and creates
 * bindings for it. Each static factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_yearly_report, so callers get a concrete subclass whose constructor has
 * already found ivBgReport and ivReportClose. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated variants that take one.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class FragmentYearlyReportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBgReport;

  @NonNull
  public final ImageView ivReportClose;

  /**
   * Subclasses pass in the views they located in the inflated layout. Both fields are final, so
   * they stay fixed for the life of the binding.
   */
  protected FragmentYearlyReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBgReport, ImageView ivReportClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBgReport = ivBgReport;
    this.ivReportClose = ivReportClose;
  }

  @NonNull
  public static FragmentYearlyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentYearlyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the returned binding's root
    // view is not added to it.
    return ViewDataBinding.<FragmentYearlyReportBinding>inflateInternal(inflater, R.layout.fragment_yearly_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentYearlyReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentYearlyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout params declared on the root in the XML are not applied
    // until the view is added to a container.
    return ViewDataBinding.<FragmentYearlyReportBinding>inflateInternal(inflater, R.layout.fragment_yearly_report, null, false, component);
  }

  public static FragmentYearlyReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentYearlyReportBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from this layout instead of inflating a new one. The
    // cast assumes the binding found for this layout id is of this type.
    return (FragmentYearlyReportBinding)bind(component, view, R.layout.fragment_yearly_report);
  }
}
