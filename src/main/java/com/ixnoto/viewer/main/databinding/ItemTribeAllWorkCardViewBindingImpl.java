/*
 * Collects a LinearLayout root and six id'd views in one mapBindings pass into a seven-slot array.
 * Slots 1 to 6 are cast and passed to the base constructor in order, and slot 0 is kept here. The
 * dirty flag is the only state: invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reads it, always under the instance lock.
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
public class ItemTribeAllWorkCardViewBindingImpl extends ItemTribeAllWorkCardViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.iv_move_down, 1);
    // The slot numbers here must match the cast order in the private constructor; slot 2 becomes
    // ivMoveUp.
    sViewsWithIds.put(R.id.iv_move_up, 2);
    sViewsWithIds.put(R.id.ll_empty_view, 3);
    sViewsWithIds.put(R.id.tab_layout, 4);
    sViewsWithIds.put(R.id.tv_all, 5);
    sViewsWithIds.put(R.id.viewpager, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemTribeAllWorkCardViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 = one root slot plus the six ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemTribeAllWorkCardViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast by position. Slots 1 and 2 are both ImageView, so a swapped id mapping
    // would pass the casts and bind the wrong views.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (com.google.android.material.tabs.TabLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (com.velsavik.core.app.ui.NoSwipeViewPager) bindings[6]
        );
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves a rebind pending after construction.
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
      // Non-zero, including the all-ones start value, means pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable id is accepted.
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
