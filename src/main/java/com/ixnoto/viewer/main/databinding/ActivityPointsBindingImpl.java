/*
 * Builds the activity_points binding. One walk over the view tree fills a 21-slot array with the
 * root and its twenty id-carrying views. The private constructor casts each slot to its field type
 * for the parent, and invalidateAll then queues a first rebind. The layout binds no variables or
 * observable fields, so setVariable and onFieldChange decline everything and executeBindings only
 * clears mDirtyFlags. That flag, read and written under synchronized(this) in each method, is the
 * one piece of state these methods share.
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
public class ActivityPointsBindingImpl extends ActivityPointsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.btn_check_in, 1);
    // Slot numbers run 1 to 20 with no gaps and must match the casts in the private constructor.
    sViewsWithIds.put(R.id.btn_friends_rank_list, 2);
    sViewsWithIds.put(R.id.iv_bar1, 3);
    sViewsWithIds.put(R.id.iv_bar2, 4);
    sViewsWithIds.put(R.id.iv_bar3, 5);
    sViewsWithIds.put(R.id.iv_bar4, 6);
    sViewsWithIds.put(R.id.iv_bar5, 7);
    sViewsWithIds.put(R.id.iv_bar6, 8);
    sViewsWithIds.put(R.id.iv_dot1, 9);
    sViewsWithIds.put(R.id.iv_dot2, 10);
    sViewsWithIds.put(R.id.iv_dot3, 11);
    sViewsWithIds.put(R.id.iv_dot4, 12);
    sViewsWithIds.put(R.id.iv_dot5, 13);
    sViewsWithIds.put(R.id.iv_dot6, 14);
    sViewsWithIds.put(R.id.iv_dot7, 15);
    sViewsWithIds.put(R.id.seek_bar, 16);
    sViewsWithIds.put(R.id.sv_progress, 17);
    sViewsWithIds.put(R.id.toolbar, 18);
    sViewsWithIds.put(R.id.tv_points_count, 19);
    sViewsWithIds.put(R.id.viewpager, 20);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityPointsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 21 is the root's slot 0 plus the twenty ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  /**
   * Private so the bindings array can be computed in the public constructor's this(...) call
   * before super runs.
   */
  private ActivityPointsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ProgressBar) bindings[16]
        , (android.widget.HorizontalScrollView) bindings[17]
        , (androidx.appcompat.widget.Toolbar) bindings[18]
        , (android.widget.TextView) bindings[19]
        , (androidx.viewpager.widget.ViewPager) bindings[20]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // mDirtyFlags was just set to all ones by its initializer; this call narrows it to 0x1L and
    // asks for the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules executePendingBindings through the base class, which lands in executeBindings.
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
    // No variable id is accepted, so this reports every value as not set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // False for every change: no fields are observed, matching the local field count of 0 passed
    // to super.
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
