/*
 * Finds the group chat card's views in one walk of the inflated tree and keeps one dirty flag that
 * the base class reads to schedule and report rebinds. A static table maps each view id to a slot
 * in the bindings array, and the constructor casts those slots into the typed fields.
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the instance lock.
 * The layout has no variables or expressions, so a rebind only clears the flag.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

@SuppressWarnings("unchecked")
public class ItemShareGroupChatCardViewBindingImpl extends ItemShareGroupChatCardViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is kept for the root, iv_avatar goes to slot 1 and tv_name to slot 2, which is why
    // mapBindings is asked for 3 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public ItemShareGroupChatCardViewBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemShareGroupChatCardViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (AvatarImageView) bindings[1], (TextView) bindings[2]);
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the root view's plain tag once mapping has read the layout marker from it.
    this.mboundView0.setTag(null);
    // Records this binding on the root, so later lookups from that view get this instance back.
    setRootTag(root);
    // Runs after the field initializer, so it replaces the all-ones start value with 0x1 and
    // queues a first pass.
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
    // No variables are declared, so the value is not kept and true comes back for any id.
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
