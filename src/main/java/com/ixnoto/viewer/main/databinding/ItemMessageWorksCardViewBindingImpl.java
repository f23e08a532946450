/*
 * Builds the works card binding, which owns the included works layout binding. Construction maps
 * seven slots, links the child as a contained binding and invalidates both. A two-bit dirty mask
 * records this binding's own invalidation in bit 1 and a change reported by the child in bit 0.
 * Either bit, or pending work in the child, keeps hasPendingBindings true. Each rebind clears the
 * mask before running the child's bindings.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemMessageWorksCardViewBindingImpl extends ItemMessageWorksCardViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  private long mDirtyFlags = -1L;
  
  private final LinearLayout mboundView0;
  
  private final RelativeLayout mboundView1;
  
  static {
    IncludedLayouts includedLayouts = new IncludedLayouts(7);
    sIncludes = includedLayouts;
    // The RelativeLayout in slot 1 holds the include, and the include's binding lands in slot 2.
    includedLayouts.setIncludes(1, new String[] { "view_message_works_layout" }, new int[] { 2 }, new int[] { R.layout.view_message_works_layout });
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(2131297091, 3);
    sViewsWithIds.put(2131297205, 4);
    sViewsWithIds.put(2131298579, 5);
    sViewsWithIds.put(2131298758, 6);
  }
  
  public ItemMessageWorksCardViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Seven slots are used: the root in 0, the RelativeLayout in 1, the included binding in 2, and
    // the mapped ids in 3 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  
  private ItemMessageWorksCardViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4 becomes ivIcon, the one view this card adds beyond the avatar, name and time views it
    // shares with the like card.
    super(bindingComponent, root, 1, (AvatarImageView)bindings[3], (CircleImageView)bindings[4], (TextView)bindings[5], (TextView)bindings[6], (ViewMessageWorksLayoutBinding)bindings[2]);
    this.mboundView0 = (LinearLayout)bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (RelativeLayout)bindings[1];
    this.mboundView1.setTag(null);
    setContainedBinding(this.viewMessageWorksLayout);
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // The value 2 is bit 1 alone, so bit 0, the child-change bit, starts clear.
      this.mDirtyFlags = 2L;
    } 
    this.viewMessageWorksLayout.invalidateAll();
    requestRebind();
  }
  
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // The child is asked only when this binding's own mask is zero.
    return this.viewMessageWorksLayout.hasPendingBindings();
  }
  
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The child must get the same lifecycle owner, or it would not follow the lifecycle this card
    // is bound to.
    this.viewMessageWorksLayout.setLifecycleOwner(lifecycleOwner);
  }
  
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return (localFieldId != 0) ? false : onChangeViewMessageWorksLayout((ViewMessageWorksLayoutBinding)object, fieldId);
  }
  
  private boolean onChangeViewMessageWorksLayout(ViewMessageWorksLayoutBinding binding, int fieldId) {
    if (fieldId == 0)
      synchronized (this) {
        // For example, after invalidateAll the mask is 2; a child change then makes it 3, and
        // executeBindings resets it to 0.
        this.mDirtyFlags |= 0x1L;
        return true;
      }  
    return false;
  }
  
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    } 
    // Runs the child's pending bindings after this binding's own flags are cleared.
    executeBindingsOn(this.viewMessageWorksLayout);
  }
  
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
