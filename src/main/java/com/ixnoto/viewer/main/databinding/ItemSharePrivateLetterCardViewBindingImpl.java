/*
 * Builds the private letter card binding by collecting its views into an array indexed by a static
 * id table, then storing them in the inherited final fields. One long, mDirtyFlags, records
 * whether a rebind is owed: the constructor and invalidateAll set it to 0x1, hasPendingBindings
 * tests it, and executeBindings clears it. Every access to it happens under a lock on this
 * instance. No variables or expressions exist, so executeBindings touches no views.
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
public class ItemSharePrivateLetterCardViewBindingImpl extends ItemSharePrivateLetterCardViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Index 0 belongs to the root RelativeLayout, leaving 1 for iv_avatar and 2 for tv_name; the 3
    // passed to mapBindings covers all three.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public ItemSharePrivateLetterCardViewBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemSharePrivateLetterCardViewBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AvatarImageView) bindings[1], (TextView) bindings[2]);
    this.mboundView0 = (RelativeLayout) bindings[0];
    // The root's plain tag is cleared after mapBindings has used it to identify the layout.
    this.mboundView0.setTag(null);
    // Stores this binding on the root so code that later looks up the binding from the view finds
    // this object.
    setRootTag(root);
    // Overwrites the initial all-ones flag with 0x1 and asks the base class to schedule a pass.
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
    // Any id is accepted and reported as set, though nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the count passed up is 0), so no change should arrive
    // here.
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
