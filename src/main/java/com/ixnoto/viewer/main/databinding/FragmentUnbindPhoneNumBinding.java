/*
 * Gives a screen typed access to five views of the fragment_unbind_phone_num layout: a Button, an
 * EditText, a MaterialEditText, a Toolbar and a TextView. Each static inflate or bind method
 * passes this layout's id to ViewDataBinding, which builds the concrete binding. That binding
 * looks up the views and hands them to the protected constructor, which stores them in final
 * fields. Each overload without a component argument fetches DataBindingUtil's default component
 * and forwards to the matching overload that takes one.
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
 * Holds the views of R.layout.fragment_unbind_phone_num that its screen uses.
 */
public abstract class FragmentUnbindPhoneNumBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnDone;

  @NonNull
  public final android.widget.EditText etNoteCode;

  @NonNull
  public final com.rengwuxian.materialedittext.MaterialEditText etPhoneNumber;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvSendCode;

  /**
   * Called only by the concrete binding, with each view already cast to its field type. The fields
   * are final, so a binding keeps the same view references for its whole life.
   */
  protected FragmentUnbindPhoneNumBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnDone,
      final android.widget.EditText etNoteCode,
      final com.rengwuxian.materialedittext.MaterialEditText etPhoneNumber,
      final androidx.appcompat.widget.Toolbar toolbar,
      final android.widget.TextView tvSendCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.etNoteCode = etNoteCode;
    this.etPhoneNumber = etPhoneNumber;
    this.toolbar = toolbar;
    this.tvSendCode = tvSendCode;
  }

  /**
   * The parent may be null. With attachToRoot false, the parent only supplies layout parameters,
   * and the caller must add the returned root view itself.
   */
  @NonNull
  public static FragmentUnbindPhoneNumBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnbindPhoneNumBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentUnbindPhoneNumBinding>inflateInternal(inflater, R.layout.fragment_unbind_phone_num, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root view has no container layout
   * parameters until it is added somewhere.
   */
  @NonNull
  public static FragmentUnbindPhoneNumBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUnbindPhoneNumBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentUnbindPhoneNumBinding>inflateInternal(inflater, R.layout.fragment_unbind_phone_num, null, false, component);
  }

  /**
   * The view must be the root of content already inflated from this layout, because the lookup
   * starts from the view it is given.
   */
  public static FragmentUnbindPhoneNumBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUnbindPhoneNumBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast holds only when the view came from fragment_unbind_phone_num, because the layout id
    // decides which binding class is built.
    return (FragmentUnbindPhoneNumBinding)bind(component, view, R.layout.fragment_unbind_phone_num);
  }
}
