/*
 * Builds the binding for the image upload header. mapBindings collects the root and fifteen
 * id-mapped views into a sixteen-slot array. The private constructor casts slots 1 to 15 into
 * image views, relative layouts, a SwitchCompat and text views for the base class, and keeps slot
 * 0 as the root LinearLayout. Nothing is bound by expression, so the dirty flag set by
 * invalidateAll and cleared by executeBindings is the only state.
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
public class ItemImageUploadHeaderViewBindingImpl extends ItemImageUploadHeaderViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.iv_add_card, 1);
    sViewsWithIds.put(R.id.iv_know_more, 2);
    sViewsWithIds.put(R.id.rl_ant, 3);
    sViewsWithIds.put(R.id.rl_category, 4);
    sViewsWithIds.put(R.id.rl_shooting_place, 5);
    sViewsWithIds.put(R.id.rl_shooting_time, 6);
    sViewsWithIds.put(R.id.rl_signature, 7);
    sViewsWithIds.put(R.id.switch_ant, 8);
    sViewsWithIds.put(R.id.tv_category, 9);
    sViewsWithIds.put(R.id.tv_copy_all, 10);
    sViewsWithIds.put(R.id.tv_description, 11);
    sViewsWithIds.put(R.id.tv_shooting_place, 12);
    sViewsWithIds.put(R.id.tv_shooting_time, 13);
    sViewsWithIds.put(R.id.tv_signature, 14);
    sViewsWithIds.put(R.id.tv_title, 15);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemImageUploadHeaderViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 16 is root slot 0 plus the fifteen ids numbered 1 to 15 above; adding an id means raising
    // this count and extending the cast list together.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ItemImageUploadHeaderViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the widget in the layout. For example, slot 8 (switch_ant) is read as a
    // SwitchCompat, and a different widget there would throw ClassCastException during
    // construction. Slots are passed in index order, which is the parameter order of the base
    // constructor.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[7]
        , (androidx.appcompat.widget.SwitchCompat) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs after the field initialiser has set every dirty bit, lowering them to 0x1L and
    // scheduling the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1L is the single dirty bit; requestRebind then schedules the pass that reaches
      // executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Read under the same lock that invalidateAll and executeBindings use, so a concurrent reset
      // is never seen half done.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // False signals that no variable id is handled.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so no field change can require a rebind.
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
