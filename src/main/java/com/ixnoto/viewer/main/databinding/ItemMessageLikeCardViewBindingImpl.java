/*
 * Builds the like card binding, which owns the included works layout binding and keeps it in step
 * with itself. Dirty state is a two-bit mask. Bit 1 marks this binding's own invalidation and bit
 * 0 marks a change reported by the child. Either bit, or pending work in the child, keeps
 * hasPendingBindings true. Each rebind clears the mask and then runs the child's bindings.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public class ItemMessageLikeCardViewBindingImpl extends ItemMessageLikeCardViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  private long mDirtyFlags = -1L;
  
  private final LinearLayout mboundView0;
  
  private final RelativeLayout mboundView1;
  
  static {
    IncludedLayouts includedLayouts = new IncludedLayouts(6);
    sIncludes = includedLayouts;
    // The view in slot 1 contains the include named view_message_works_layout, and that include's
    // binding is stored in slot 2.
    includedLayouts.setIncludes(1, new String[] { "view_message_works_layout" }, new int[] { 2 }, new int[] { R.layout.view_message_works_layout });
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(2131297091, 3);
    sViewsWithIds.put(2131298579, 4);
    sViewsWithIds.put(2131298758, 5);
  }
  
  public ItemMessageLikeCardViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots are used: the root LinearLayout in 0, the RelativeLayout in 1, the included
    // binding in 2, and the three mapped ids in 3 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  
  private ItemMessageLikeCardViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A localFieldCount of 1 reserves local field 0 for the included binding, which is the id that
    // onFieldChange checks.
    super(bindingComponent, root, 1, (AvatarImageView)bindings[3], (TextView)bindings[4], (TextView)bindings[5], (ViewMessageWorksLayoutBinding)bindings[2]);
    this.mboundView0 = (LinearLayout)bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (RelativeLayout)bindings[1];
    this.mboundView1.setTag(null);
    // Links the child to this binding, so the child's rebind requests are routed through this one.
    setContainedBinding(this.viewMessageWorksLayout);
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 2L;
    } 
    // The child is invalidated too, so a full refresh also covers the included layout.
    this.viewMessageWorksLayout.invalidateAll();
    requestRebind();
  }
  
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    return this.viewMessageWorksLayout.hasPendingBindings();
  }
  
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.viewMessageWorksLayout.setLifecycleOwner(lifecycleOwner);
  }
  
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the included binding, is observed; any other id reports no change.
    return (localFieldId != 0) ? false : onChangeViewMessageWorksLayout((ViewMessageWorksLayoutBinding)object, fieldId);
  }
  
  private boolean onChangeViewMessageWorksLayout(ViewMessageWorksLayoutBinding binding, int fieldId) {
    if (fieldId == 0)
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
        return true;
      }  
    return false;
  }
  
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    } 
    // The mask is cleared before the child runs, so a change that arrives during the child's pass
    // sets a fresh bit and is not lost.
    executeBindingsOn(this.viewMessageWorksLayout);
  }
  
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
