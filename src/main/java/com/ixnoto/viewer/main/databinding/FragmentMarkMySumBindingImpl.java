/*
 * Maps the fragment_mark_my_sum tree once into an array of eighteen slots and copies slots 1 to 17
 * into the parent's typed fields, keeping slot 0 as the LinearLayout root. No expressions are
 * bound, so after construction the only moving state is the dirty flag word. invalidateAll sets it
 * and schedules a rebind, hasPendingBindings reports it as pending while it is nonzero, and
 * executeBindings clears it; each touches it under the instance lock.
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
public class FragmentMarkMySumBindingImpl extends FragmentMarkMySumBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.ll_mark_description, 1);
    sViewsWithIds.put(R.id.ll_mark_price, 2);
    sViewsWithIds.put(R.id.ll_mark_speciality, 3);
    sViewsWithIds.put(R.id.ll_total_mark, 4);
    sViewsWithIds.put(R.id.ll_withdraw_deposit, 5);
    sViewsWithIds.put(R.id.rl_expire_mark, 6);
    sViewsWithIds.put(R.id.rl_finish_mark, 7);
    sViewsWithIds.put(R.id.rl_to_mark, 8);
    sViewsWithIds.put(R.id.tv_balance, 9);
    sViewsWithIds.put(R.id.tv_finish_num, 10);
    sViewsWithIds.put(R.id.tv_finishtoday_num, 11);
    sViewsWithIds.put(R.id.tv_income_today, 12);
    sViewsWithIds.put(R.id.tv_income_total, 13);
    sViewsWithIds.put(R.id.tv_mark_prize, 14);
    sViewsWithIds.put(R.id.tv_mark_speciality, 15);
    sViewsWithIds.put(R.id.tv_to_mark_num, 16);
    sViewsWithIds.put(R.id.tv_total_num, 17);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentMarkMySumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 is the array size: the root in slot 0 and the seventeen ids of sViewsWithIds in slots 1
    // to 17, so adding an id means raising this count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private FragmentMarkMySumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows the slot numbers. For example, slot 9 goes to tvBalance because
    // it is the ninth view argument, which is also the position of tvBalance in the parent's
    // constructor.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[17]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Called last, after every field and the root tag are set, so any rebind it schedules sees a
    // complete binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites the all-ones starting value with just bit 0; any nonzero value makes
      // hasPendingBindings return true.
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
