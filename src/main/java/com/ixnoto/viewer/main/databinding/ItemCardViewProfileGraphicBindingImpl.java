/*
 * Builds the graphic card binding by collecting the root and the nine views with ids into one
 * array, then casting each slot into the matching field. The layout has no variables and no
 * observed fields. The dirty-flag cycle therefore writes nothing to the views: invalidateAll sets
 * a flag and requests a rebind, and executeBindings clears it. Its only effect is that
 * hasPendingBindings reports correctly.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ItemCardViewProfileGraphicBindingImpl extends ItemCardViewProfileGraphicBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, which is
    // why the count passed to mapBindings is 10, slots 0 through 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_content, 1);
    sViewsWithIds.put(R.id.ll_graphic, 2);
    sViewsWithIds.put(R.id.tab_layout, 3);
    sViewsWithIds.put(R.id.viewpager, 4);
    sViewsWithIds.put(R.id.tv_all, 5);
    sViewsWithIds.put(R.id.rl_shadow, 6);
    sViewsWithIds.put(R.id.rl_order, 7);
    sViewsWithIds.put(R.id.iv_move_down, 8);
    sViewsWithIds.put(R.id.iv_move_up, 9);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ItemCardViewProfileGraphicBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the tree under root and fills the 10-element array using the id table,
    // then hands it to the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ItemCardViewProfileGraphicBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed fields. Each cast follows the id table; for example, iv_move_down sits at slot
    // 8, so bindings[8] becomes ivMoveDown.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.RelativeLayout) bindings[6]
        , (com.flyco.tablayout.SlidingTabLayout) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (androidx.viewpager.widget.ViewPager) bindings[4]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears the root's tag before setRootTag marks the root as belonging to this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting value of the flags with 1, so one rebind is pending right
    // after construction.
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
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ignores the value and returns true for any id; nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * There are no expressions to evaluate, so a rebind only resets the flags to 0, which makes
   * hasPendingBindings false.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
