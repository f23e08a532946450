/*
 * Exposes five id'd views of fragment_contest_pay_upload as public final fields: an EditText, a
 * Toolbar and three TextViews. It also offers static factories to inflate the layout or bind a
 * view already inflated from it. Each non-deprecated factory supplies DataBindingUtil's default
 * component and forwards to a deprecated overload, which passes
 * R.layout.fragment_contest_pay_upload to ViewDataBinding's inflateInternal or bind. The
 * constructor takes its views in alphabetical order of field name, not in layout order, so the
 * subclass must map each slot to the right parameter.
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
 * Views of the fragment_contest_pay_upload layout.
 */
public abstract class FragmentContestPayUploadBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etCount;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvEntryFee;

  @NonNull
  public final android.widget.TextView tvPayUpload;

  /**
   * Parameters must come in this alphabetical order regardless of where each view sits in the
   * layout. The fields are then fixed for the binding's life.
   */
  protected FragmentContestPayUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etCount,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView tvCancel,
      android.widget.TextView tvEntryFee,
      android.widget.TextView tvPayUpload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCount = etCount;
    this.toolbar = toolbar;
    this.tvCancel = tvCancel;
    this.tvEntryFee = tvEntryFee;
    this.tvPayUpload = tvPayUpload;
  }

  @NonNull
  public static FragmentContestPayUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root. False only borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentContestPayUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding the library creates. The type argument only fixes the
    // return type.
    return ViewDataBinding.<FragmentContestPayUploadBinding>inflateInternal(inflater, R.layout.fragment_contest_pay_upload, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContestPayUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent, so the inflated root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentContestPayUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the new root detached and without container
    // layout parameters.
    return ViewDataBinding.<FragmentContestPayUploadBinding>inflateInternal(inflater, R.layout.fragment_contest_pay_upload, null, false, component);
  }

  public static FragmentContestPayUploadBinding bind(@NonNull View view) {
    // The view must come from fragment_contest_pay_upload, because that layout id is fixed in the
    // overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentContestPayUploadBinding bind(@NonNull View view, @Nullable Object component) {
    // The unchecked cast holds only if the binding returned for this layout extends this class.
    return (FragmentContestPayUploadBinding)bind(component, view, R.layout.fragment_contest_pay_upload);
  }
}
