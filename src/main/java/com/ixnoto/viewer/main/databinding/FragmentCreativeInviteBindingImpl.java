/*
 * Concrete binding for fragment_creative_invite. It maps the root and twelve views that carry an
 * id into a 13-slot array, hands slots 1 to 12 to the parent's fields and keeps the root
 * LinearLayout for itself. It has no variables or observed fields, so its only state is
 * mDirtyFlags, guarded by the lock on this. Construction marks the binding dirty and requests a
 * rebind, and executeBindings then just clears the flag.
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
public class FragmentCreativeInviteBindingImpl extends FragmentCreativeInviteBinding {

  /**
   * No layouts are included, so mapBindings receives null here.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Keys are R.id values and values are indexes into the bindings array. For example, the view
    // with id top_toolbar lands in bindings[10] and becomes topToolbar.
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.btn_confirm, 1);
    sViewsWithIds.put(R.id.cb_address, 2);
    sViewsWithIds.put(R.id.cb_food_name, 3);
    sViewsWithIds.put(R.id.cb_ownership, 4);
    sViewsWithIds.put(R.id.cb_portrait, 5);
    sViewsWithIds.put(R.id.cb_watermark_logo, 6);
    sViewsWithIds.put(R.id.et_message, 7);
    sViewsWithIds.put(R.id.et_ownership_description, 8);
    sViewsWithIds.put(R.id.et_portrait_description, 9);
    sViewsWithIds.put(R.id.top_toolbar, 10);
    sViewsWithIds.put(R.id.tv_in_image_ownership, 11);
    sViewsWithIds.put(R.id.tv_in_image_portrait, 12);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentCreativeInviteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 is the array size: slot 0 for the root plus the twelve ids mapped above. Adding an id
    // means raising this count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private FragmentCreativeInviteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 local fields, which matches onFieldChange never handling a change.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.CheckBox) bindings[2]
        , (android.widget.CheckBox) bindings[3]
        , (android.widget.CheckBox) bindings[4]
        , (android.widget.CheckBox) bindings[5]
        , (android.widget.CheckBox) bindings[6]
        , (android.widget.EditText) bindings[7]
        , (android.widget.EditText) bindings[8]
        , (android.widget.EditText) bindings[9]
        , (androidx.appcompat.widget.Toolbar) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        );
    // The cast requires the layout's top element to be a LinearLayout.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves mDirtyFlags at 0x1 and schedules the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One set bit is enough to make hasPendingBindings true until executeBindings runs. The lock
      // keeps this write and the read there consistent across threads.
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

  /**
   * Returns false for every id, so setting any layout variable is reported as not handled.
   */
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
