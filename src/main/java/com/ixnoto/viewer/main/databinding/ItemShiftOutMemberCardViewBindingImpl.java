/*
 * Binds the member card by mapping its three child views into array slots through a static id
 * table, then casting those slots into the typed fields. The dirty flag mDirtyFlags links
 * invalidateAll, hasPendingBindings and executeBindings: the first sets it and requests a rebind,
 * the second reports whether it is nonzero, and the third clears it. All three lock on this
 * instance. The layout binds no variables, so a rebind changes no view.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

@SuppressWarnings("unchecked")
public class ItemShiftOutMemberCardViewBindingImpl extends ItemShiftOutMemberCardViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots follow the order of this table, not of the constructor parameters: iv_check is 1,
    // iv_avatar 2, tv_name 3, and slot 0 is the root, giving 4 slots in total.
    sViewsWithIds.put(R.id.iv_check, 1);
    sViewsWithIds.put(R.id.iv_avatar, 2);
    sViewsWithIds.put(R.id.tv_name, 3);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public ItemShiftOutMemberCardViewBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemShiftOutMemberCardViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Reorders slots to match the parameter order: bindings[2] becomes ivAvatar and bindings[1]
    // becomes ivCheck, so swapping these indices would make the casts fail.
    super(bindingComponent, root, 0, (AvatarImageView) bindings[2], (ImageView) bindings[1], (TextView) bindings[3]);
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the layout marker from the root's plain tag now that mapping is done.
    this.mboundView0.setTag(null);
    // Ties this binding to the root so lookups from that view return it.
    setRootTag(root);
    // Sets the flag to 0x1, replacing the all-ones start value, and queues a first pass.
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
