/*
 * Exposes the four views of the fragment_mark_apply layout as public final fields and supplies the
 * static factories that create or attach a binding for it. The inflate overloads without a
 * component fill in DataBindingUtil's default and forward to the deprecated ones, which call
 * ViewDataBinding.inflateInternal with R.layout.fragment_mark_apply; bind instead wraps a view
 * already inflated. A concrete subclass supplies the views through the protected constructor, so
 * the fields are fixed for the life of the binding.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class FragmentMarkApplyBinding extends ViewDataBinding {
  @NonNull
  public final Button btnMarkApply;

  @NonNull
  public final ImageView ivMarkPic;

  @NonNull
  public final TextView tvMarkApplyContact;

  @NonNull
  public final TextView tvMarkApplyContent;

  /**
   * Parameters follow the field order; the subclass passes 0 for _localFieldCount because it
   * observes no fields.
   */
  protected FragmentMarkApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMarkApply, ImageView ivMarkPic, TextView tvMarkApplyContact,
      TextView tvMarkApplyContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMarkApply = btnMarkApply;
    this.ivMarkPic = ivMarkPic;
    this.tvMarkApplyContact = tvMarkApplyContact;
    this.tvMarkApplyContent = tvMarkApplyContent;
  }

  @NonNull
  public static FragmentMarkApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds only the default component; whether the inflated view joins root still depends on
    // attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMarkApplyBinding>inflateInternal(inflater, R.layout.fragment_mark_apply, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes the parent to null and attaching to false, so the caller receives a detached root and
    // must place it in a hierarchy.
    return ViewDataBinding.<FragmentMarkApplyBinding>inflateInternal(inflater, R.layout.fragment_mark_apply, null, false, component);
  }

  public static FragmentMarkApplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkApplyBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding's bind for this layout id is cast to this type before it is
    // returned.
    return (FragmentMarkApplyBinding)bind(component, view, R.layout.fragment_mark_apply);
  }
}
