/*
 * Exposes the single id'd view of fragment_contact_user, a TextView, plus static factories that
 * inflate the layout or bind an existing view of it. The non-deprecated overloads add
 * DataBindingUtil's default component and forward to the deprecated ones. Those pass the layout id
 * to ViewDataBinding's inflateInternal or bind and cast the result to this class.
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
 * Holds the views of R.layout.fragment_contact_user that its screen uses.
 */
public abstract class FragmentContactUserBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView selectedTextView;

  /**
   * Subclasses pass selectedTextView already resolved from the view tree. It is assigned once and
   * never changes.
   */
  protected FragmentContactUserBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView selectedTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedTextView = selectedTextView;
  }

  @NonNull
  public static FragmentContactUserBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root. False only borrows root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContactUserBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The layout id decides which binding is created. The return type relies on it extending this
    // class.
    return ViewDataBinding.<FragmentContactUserBinding>inflateInternal(inflater, R.layout.fragment_contact_user, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContactUserBinding inflate(@NonNull final LayoutInflater inflater) {
    // Forwards with no parent, so the result is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContactUserBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // A null parent and attachToRoot false leave the new root detached.
    return ViewDataBinding.<FragmentContactUserBinding>inflateInternal(inflater, R.layout.fragment_contact_user, null, false, component);
  }

  public static FragmentContactUserBinding bind(@NonNull final View view) {
    // Expects a view inflated from fragment_contact_user, since that layout id is passed below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactUserBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The unchecked cast holds only if the library's binding for this layout extends this class.
    return (FragmentContactUserBinding)bind(component, view, R.layout.fragment_contact_user);
  }
}
