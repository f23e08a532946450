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
 * Holds direct references to the views of the view_report_item layout that carry an id.
 */
public abstract class ViewReportItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvReportName;


  protected ViewReportItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvReportName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvReportName = tvReportName;
  }

  @NonNull
  public static ViewReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewReportItemBinding>inflateInternal(inflater, R.layout.view_report_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewReportItemBinding>inflateInternal(inflater, R.layout.view_report_item, null, false, component);
  }

  public static ViewReportItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewReportItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewReportItemBinding)bind(component, view, R.layout.view_report_item);
  }
}
