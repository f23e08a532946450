/*
 * Gives typed access to the three id-carrying views of the category-selection dialog layout: a
 * ConstraintLayout, a LinearLayout body and a cancel TextView. Every inflate overload ends in
 * inflateInternal with this layout's id; the overloads without a component parameter use the
 * default component. bind wraps a view tree that was inflated elsewhere. The subclass supplies the
 * view references once, through the protected constructor.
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
 * Holds direct references to the views of the dialog_fragment_select_category_entry layout that carry an id.
 */
public abstract class DialogFragmentSelectCategoryEntryBinding extends ViewDataBinding {
  /**
   * final and assigned once, so the reference stays tied to the view found at construction even if
   * the tree changes later.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clLayout;

  @NonNull
  public final android.widget.LinearLayout llBody;

  @NonNull
  public final android.widget.TextView tvCancel;


  /**
   * Parameters follow the slot order of the subclass, 1 to 3. The local field count is forwarded
   * to the base class to size its observer storage.
   */
  protected DialogFragmentSelectCategoryEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clLayout,
      android.widget.LinearLayout llBody,
      android.widget.TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLayout = clLayout;
    this.llBody = llBody;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static DialogFragmentSelectCategoryEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This is the usual form for a fragment's onCreateView, where root is the container and
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentSelectCategoryEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the component through unchanged; inflateInternal relies on the library's registered
    // mapper to pick the concrete class for this layout id.
    return ViewDataBinding.<DialogFragmentSelectCategoryEntryBinding>inflateInternal(inflater, R.layout.dialog_fragment_select_category_entry, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentSelectCategoryEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Chooses the null-parent form, so the XML root's layout attributes are not applied until the
    // view is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentSelectCategoryEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the result is returned detached.
    return ViewDataBinding.<DialogFragmentSelectCategoryEntryBinding>inflateInternal(inflater, R.layout.dialog_fragment_select_category_entry, null, false, component);
  }

  public static DialogFragmentSelectCategoryEntryBinding bind(@NonNull View view) {
    // The view must be the root of this layout, since the lookup goes by the layout id given in
    // the two-argument form.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogFragmentSelectCategoryEntryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base bind's ViewDataBinding result to this class.
    return (DialogFragmentSelectCategoryEntryBinding)bind(component, view, R.layout.dialog_fragment_select_category_entry);
  }
}
