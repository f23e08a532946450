/*
 * Fills the six view fields of FragmentUploadContributeNewBinding from the layout's view tree and
 * tracks whether a bind pass is pending. The public constructor maps the tree into a seven-slot
 * array, and the private constructor casts each slot, tags the root and calls invalidateAll. That
 * call sets one dirty bit and requests a rebind. Because no variables or expressions exist,
 * executeBindings only resets the bit, and setVariable and onFieldChange decline every input.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

@SuppressWarnings("unchecked")
public class FragmentUploadContributeNewBindingImpl extends FragmentUploadContributeNewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.bottom_group, 1);
    sViewsWithIds.put(R.id.give_up_text_view, 2);
    sViewsWithIds.put(R.id.go_main_view, 3);
    sViewsWithIds.put(R.id.selected_num_text_view, 4);
    sViewsWithIds.put(R.id.suggest_contribute_constraint_layout, 5);
    sViewsWithIds.put(R.id.sure_text_view, 6);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public FragmentUploadContributeNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: index 0 is the root, and indexes 1 to 6 are bottom_group through sure_text_view
    // in the order they were put into sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentUploadContributeNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 is cast only to View, so any widget at go_main_view passes. The other slots throw
    // ClassCastException if the layout's type differs.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Group) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    // Unlike the other bindings here, this root is a ConstraintLayout, so changing the layout's
    // root element means changing this cast.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning 1 instead of OR-ing replaces whatever state was there, which is enough because
      // only one bit is ever used.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // The check is made under the same lock that invalidateAll and executeBindings use to write
      // the flag.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No layout variables, so false for any id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound by expression, so this just ends the pending state.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
