/*
 * Turns an inflated fragment_tribe_management_work tree into its binding. A static table assigns
 * view ids to array slots, mapBindings collects the views into that array, and the private
 * constructor passes slots 1 to 9 up as the parent's fields while keeping slot 0 as the root. The
 * dirty flag links the rest: invalidateAll sets it and requests a rebind, executeBindings clears
 * it, and hasPendingBindings reports it.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * The same view-holding cycle applies to every layout in this group; only the slot table and view
 * types differ.
 */
@SuppressWarnings("unchecked")
public class FragmentTribeManagementWorkBindingImpl extends FragmentTribeManagementWorkBinding {

  /**
   * Null because the layout includes no child binding layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the array that mapBindings fills.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.cl, 1);
    // A view's slot must match the index the private constructor casts for it.
    sViewsWithIds.put(R.id.iv_empty_view, 2);
    sViewsWithIds.put(R.id.ll_empty_view, 3);
    sViewsWithIds.put(R.id.recycler_view, 4);
    sViewsWithIds.put(R.id.swipe_layout, 5);
    sViewsWithIds.put(R.id.tv1, 6);
    sViewsWithIds.put(R.id.tv_empty_text, 7);
    sViewsWithIds.put(R.id.tv_end_time, 8);
    sViewsWithIds.put(R.id.tv_start_time, 9);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentTribeManagementWorkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots hold the root at 0 plus nine ids at 1 to 9, with tv_start_time at slot 9 as the
    // highest.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentTribeManagementWorkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow slot order, so the four TextViews at 6 to 9 depend on the table and not on
    // their position in the layout.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag so one rebind pass is requested right after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces the all-ones starting value with a single bit; requestRebind runs outside the
      // lock.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // No included bindings exist, so only this flag decides the answer.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable is declared, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so no change leads to a rebind.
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
