/*
 * Binds the sign location card by placing its root and name view into a two-slot array through a
 * static id table, then storing the name view in the inherited field. mDirtyFlags, always read and
 * written under the instance lock, is set by invalidateAll, tested by hasPendingBindings and
 * cleared by executeBindings. The layout binds no variables or expressions, so a pass changes no
 * view.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

@SuppressWarnings("unchecked")
public class ItemSignLocationCardViewBindingImpl extends ItemSignLocationCardViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root LinearLayout and tv_name takes slot 1, so mapBindings needs 2 slots.
    sViewsWithIds.put(R.id.tv_name, 1);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ItemSignLocationCardViewBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemSignLocationCardViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root's plain tag is cleared once mapping has consumed it.
    this.mboundView0.setTag(null);
    // Stores this binding on the root so later lookups from that view find it.
    setRootTag(root);
    // Sets the flag to 0x1 in place of the all-ones start value and queues the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
