/*
 * Exposes the three views of the share private letter layout, a search EditText, a RelativeLayout
 * and a RecyclerView, as final fields. It also supplies static inflate and bind entry points for
 * that layout. Each entry point either passes the layout id to inflateInternal or casts what
 * ViewDataBinding.bind returns. The overloads without a component use
 * DataBindingUtil.getDefaultComponent.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

public abstract class FragmentSharePrivateLetterBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlEtSearch;

  /**
   * Views are stored as given. Each parameter has a distinct, unrelated type, so swapping two
   * arguments fails to compile instead of binding the wrong view.
   */
  protected FragmentSharePrivateLetterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etSearch, RecyclerView recyclerView,
      RelativeLayout rlEtSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.recyclerView = recyclerView;
    this.rlEtSearch = rlEtSearch;
  }

  @NonNull
  public static FragmentSharePrivateLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot true adds the inflated layout to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSharePrivateLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSharePrivateLetterBinding>inflateInternal(inflater, R.layout.fragment_share_private_letter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSharePrivateLetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSharePrivateLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the result stands alone, and the caller must add it to a view
    // hierarchy.
    return ViewDataBinding.<FragmentSharePrivateLetterBinding>inflateInternal(inflater, R.layout.fragment_share_private_letter, null, false, component);
  }

  public static FragmentSharePrivateLetterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSharePrivateLetterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from fragment_share_private_letter; the cast fails for a binding of
    // another class.
    return (FragmentSharePrivateLetterBinding)bind(component, view, R.layout.fragment_share_private_letter);
  }
}
