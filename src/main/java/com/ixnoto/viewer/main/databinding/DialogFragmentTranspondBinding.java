/*
 * Holds typed references to the five id-carrying views of the transpond dialog layout: a
 * ConstraintLayout, an EditText, an ImageView, a RecyclerView and a TextView. Its fields and
 * factory overloads match DialogFragmentTranspondBgBlackBinding, but each one targets
 * R.layout.dialog_fragment_transpond. inflate creates the view tree and its binding in one step,
 * while bind attaches to an existing tree. Fields are final and set once, by the subclass, through
 * the protected constructor.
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
 * Holds direct references to the views of the dialog_fragment_transpond layout that carry an id.
 */
public abstract class DialogFragmentTranspondBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clRoot;

  @NonNull
  public final android.widget.EditText etComment;

  @NonNull
  public final android.widget.ImageView ivClose;

  /**
   * Only the view reference is held here; its adapter and layout manager are set elsewhere.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvDone;


  /**
   * The view arguments follow the subclass's slot order 1 to 5, and the local field count is
   * handed to the base class.
   */
  protected DialogFragmentTranspondBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clRoot,
      android.widget.EditText etComment,
      android.widget.ImageView ivClose,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView tvDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.etComment = etComment;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvDone = tvDone;
  }

  @NonNull
  public static DialogFragmentTranspondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil stays null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentTranspondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only provides layout
    // params.
    return ViewDataBinding.<DialogFragmentTranspondBinding>inflateInternal(inflater, R.layout.dialog_fragment_transpond, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentTranspondBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the null-parent form, so the result is detached and must be added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentTranspondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the XML root's layout attributes are dropped by LayoutInflater.
    return ViewDataBinding.<DialogFragmentTranspondBinding>inflateInternal(inflater, R.layout.dialog_fragment_transpond, null, false, component);
  }

  public static DialogFragmentTranspondBinding bind(@NonNull View view) {
    // The view passed in must be the root of this layout, because lookup goes by this layout's id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogFragmentTranspondBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base bind's ViewDataBinding result to this class.
    return (DialogFragmentTranspondBinding)bind(component, view, R.layout.dialog_fragment_transpond);
  }
}
