/*
 * Typed holder for the comment input layout's EditText, plus static factories. The overloads
 * without a component fill in DataBindingUtil's default component and delegate. The deprecated
 * inflate overloads pass this layout's id to inflateInternal, which inflates the layout and
 * returns the binding mapped to it. bind wraps a root view that was already inflated from this
 * layout.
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
 * Holds the views of R.layout.view_comment_edit_text that its screen uses.
 */
public abstract class ViewCommentEditTextBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view found under R.id.et_comment.
   */
  @NonNull
  public final android.widget.EditText etComment;

  /**
   * Protected, so only a subclass builds it; _localFieldCount is the number of observed fields,
   * and the subclass passes 0.
   */
  protected ViewCommentEditTextBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.EditText etComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etComment = etComment;
  }

  @NonNull
  public static ViewCommentEditTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Adds the default component, then uses the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCommentEditTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot true adds the inflated view to root.
    return ViewDataBinding.<ViewCommentEditTextBinding>inflateInternal(inflater, R.layout.view_comment_edit_text, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCommentEditTextBinding inflate(@NonNull final LayoutInflater inflater) {
    // No parent: the view is returned detached, and the caller must add it to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCommentEditTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // A null parent leaves the root's layout_ attributes unresolved against any parent.
    return ViewDataBinding.<ViewCommentEditTextBinding>inflateInternal(inflater, R.layout.view_comment_edit_text, null, false, component);
  }

  public static ViewCommentEditTextBinding bind(@NonNull final View view) {
    // For a root view already inflated from this layout; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCommentEditTextBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast relies on the library returning the binding registered for this layout id.
    return (ViewCommentEditTextBinding)bind(component, view, R.layout.view_comment_edit_text);
  }
}
