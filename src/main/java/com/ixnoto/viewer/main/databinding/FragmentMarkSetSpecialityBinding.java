/*
 * Exposes the save button and the RecyclerView of fragment_mark_set_speciality as public final
 * fields, and supplies static inflate and bind factories. Factories without a component fetch
 * DataBindingUtil's default component and forward to the deprecated overloads. Those overloads
 * either inflate the layout through ViewDataBinding.inflateInternal or bind an existing view.
 * FragmentMarkSetSpecialityBindingImpl supplies the views to the protected constructor.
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
 * Holds the views of R.layout.fragment_mark_set_speciality that its screen uses.
 */
public abstract class FragmentMarkSetSpecialityBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnMarkSpecialitySave;

  /**
   * This binding sets no adapter or layout manager on the RecyclerView.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMarkSpeciality;

  /**
   * The subclass passes slot 1 then slot 2 from its mapped views, matching this parameter order.
   */
  protected FragmentMarkSetSpecialityBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnMarkSpecialitySave,
      final androidx.recyclerview.widget.RecyclerView rvMarkSpeciality) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMarkSpecialitySave = btnMarkSpecialitySave;
    this.rvMarkSpeciality = rvMarkSpeciality;
  }

  @NonNull
  public static FragmentMarkSetSpecialityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkSetSpecialityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The type argument only fixes the return type; the instance comes from the binding created
    // for fragment_mark_set_speciality.
    return ViewDataBinding.<FragmentMarkSetSpecialityBinding>inflateInternal(inflater, R.layout.fragment_mark_set_speciality, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkSetSpecialityBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkSetSpecialityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentMarkSetSpecialityBinding>inflateInternal(inflater, R.layout.fragment_mark_set_speciality, null, false, component);
  }

  public static FragmentMarkSetSpecialityBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkSetSpecialityBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The base bind returns a plain ViewDataBinding, which this cast narrows to the speciality
    // binding.
    return (FragmentMarkSetSpecialityBinding)bind(component, view, R.layout.fragment_mark_set_speciality);
  }
}
