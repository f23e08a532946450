/*
 * Holds non-null handles for the llEmptyView LinearLayout, the RecyclerView, the Toolbar and the
 * tvFinish TextView of fragment_shift_out_member. It also provides factories that create the
 * binding by inflating the layout or by binding an existing tree. The overloads without a
 * component supply DataBindingUtil's default component to the deprecated Object-typed forms, which
 * call ViewDataBinding with the layout id.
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
 * Holds direct references to the views of the fragment_shift_out_member layout that carry an id.
 */
public abstract class FragmentShiftOutMemberBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llEmptyView;

  /**
   * This binding sets neither an adapter nor a layout manager on the list.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvFinish;


  /**
   * The four views are stored in field declaration order. _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected FragmentShiftOutMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llEmptyView,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView tvFinish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyView = llEmptyView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvFinish = tvFinish;
  }

  @NonNull
  public static FragmentShiftOutMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new tree to root. False only borrows root's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShiftOutMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShiftOutMemberBinding>inflateInternal(inflater, R.layout.fragment_shift_out_member, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShiftOutMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree comes back detached and without parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShiftOutMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentShiftOutMemberBinding>inflateInternal(inflater, R.layout.fragment_shift_out_member, null, false, component);
  }

  public static FragmentShiftOutMemberBinding bind(@NonNull View view) {
    // Wraps a tree already inflated from fragment_shift_out_member, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentShiftOutMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by layout id and casts the returned ViewDataBinding to this type.
    return (FragmentShiftOutMemberBinding)bind(component, view, R.layout.fragment_shift_out_member);
  }
}
