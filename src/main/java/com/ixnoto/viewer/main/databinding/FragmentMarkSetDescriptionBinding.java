/*
 * Keeps final references to nine views of the fragment_mark_set_description layout: a Button, an
 * EditText, an ImageView, a RelativeLayout and five TextViews. A subclass constructor receives
 * them in parameter order and stores each once. The static inflate and bind overloads are how
 * callers obtain that subclass. Overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated Object-typed forms, which
 * call ViewDataBinding with this layout id.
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
 * Holds the views of R.layout.fragment_mark_set_description that its screen uses.
 */
public abstract class FragmentMarkSetDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnMarkPriceSave;

  /**
   * Held as an EditText, so its text can be read and edited directly through this field.
   */
  @NonNull
  public final android.widget.EditText etMarkDescription;

  @NonNull
  public final android.widget.ImageView ivOtherAvatar;

  @NonNull
  public final android.widget.RelativeLayout rlOther;

  @NonNull
  public final android.widget.TextView tvMarkChange;

  @NonNull
  public final android.widget.TextView tvMarkDescriptionOther;

  @NonNull
  public final android.widget.TextView tvOtherName;

  @NonNull
  public final android.widget.TextView tvSeeOthers;

  @NonNull
  public final android.widget.TextView tvTextSize;

  /**
   * The five TextView parameters share a type, so passing them in a different order compiles but
   * binds the wrong view to each name.
   */
  protected FragmentMarkSetDescriptionBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnMarkPriceSave,
      final android.widget.EditText etMarkDescription,
      final android.widget.ImageView ivOtherAvatar,
      final android.widget.RelativeLayout rlOther,
      final android.widget.TextView tvMarkChange,
      final android.widget.TextView tvMarkDescriptionOther,
      final android.widget.TextView tvOtherName,
      final android.widget.TextView tvSeeOthers,
      final android.widget.TextView tvTextSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMarkPriceSave = btnMarkPriceSave;
    this.etMarkDescription = etMarkDescription;
    this.ivOtherAvatar = ivOtherAvatar;
    this.rlOther = rlOther;
    this.tvMarkChange = tvMarkChange;
    this.tvMarkDescriptionOther = tvMarkDescriptionOther;
    this.tvOtherName = tvOtherName;
    this.tvSeeOthers = tvSeeOthers;
    this.tvTextSize = tvTextSize;
  }

  @NonNull
  public static FragmentMarkSetDescriptionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root only supplies layout params and the view
    // is returned unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkSetDescriptionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentMarkSetDescriptionBinding>inflateInternal(inflater, R.layout.fragment_mark_set_description, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkSetDescriptionBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMarkSetDescriptionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent is used here, so the returned root gets no layout params from a container.
    return ViewDataBinding.<FragmentMarkSetDescriptionBinding>inflateInternal(inflater, R.layout.fragment_mark_set_description, null, false, component);
  }

  public static FragmentMarkSetDescriptionBinding bind(@NonNull final View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkSetDescriptionBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Narrows the binding resolved for this layout id to this type.
    return (FragmentMarkSetDescriptionBinding)bind(component, view, R.layout.fragment_mark_set_description);
  }
}
