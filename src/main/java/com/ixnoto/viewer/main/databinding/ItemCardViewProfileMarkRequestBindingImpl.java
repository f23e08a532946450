/*
 * Builds the mark request binding by collecting the root and fourteen views with ids into an array
 * and casting each slot into its field. The field order in the constructor call differs from the
 * slot order, so the id table is the key that links them. The layout has no variables or observed
 * fields, so the dirty flag only tracks whether a rebind, which changes nothing on screen, is
 * still pending.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ItemCardViewProfileMarkRequestBindingImpl extends ItemCardViewProfileMarkRequestBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots run from tv_title at 1 to rl_shadow at 14; slot 0 is the root.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.ll_time, 2);
    sViewsWithIds.put(R.id.tv_finish_time, 3);
    sViewsWithIds.put(R.id.tv_mark_count, 4);
    sViewsWithIds.put(R.id.ll_star, 5);
    sViewsWithIds.put(R.id.tv_rating, 6);
    sViewsWithIds.put(R.id.rb_star, 7);
    sViewsWithIds.put(R.id.tv_mark_price, 8);
    sViewsWithIds.put(R.id.tv_mark_user_description, 9);
    sViewsWithIds.put(R.id.tv_mark_tag1, 10);
    sViewsWithIds.put(R.id.tv_mark_tag2, 11);
    sViewsWithIds.put(R.id.tv_mark_tag3, 12);
    sViewsWithIds.put(R.id.btn_mark, 13);
    sViewsWithIds.put(R.id.rl_shadow, 14);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ItemCardViewProfileMarkRequestBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 15 is the root plus the fourteen views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ItemCardViewProfileMarkRequestBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Casts follow slots, not field order. btnMark is the first argument but comes from slot 13,
    // and rlShadow comes from slot 14, the last.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[13]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[2]
        , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[7]
        , (android.widget.RelativeLayout) bindings[14]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears the root's tag so that setRootTag can mark it as bound here.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flags to 1 and requests a rebind, replacing the all-ones starting value.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True while the flags are non-zero, which lasts from invalidateAll until executeBindings has
    // run.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any id and ignores the value; there is no variable to hold.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable fields are registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    // No expressions to apply; only the flags are cleared.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
