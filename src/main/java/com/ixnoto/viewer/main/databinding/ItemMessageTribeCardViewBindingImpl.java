/*
 * Builds the tribe card binding by mapping the card's ten views into array slots once, then
 * tracking a single dirty flag, because the layout declares no variables or observable fields. The
 * constructor maps the slots, clears the root's tag and invalidates. That way the first rebind
 * runs executeBindings, which only clears the flag.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public class ItemMessageTribeCardViewBindingImpl extends ItemMessageTribeCardViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * Maps view ids to slots. Slot 0 is the root LinearLayout, so the nine ids fill slots 1 to 9.
   */
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * Starts at -1, with all bits set, so the binding reads as dirty before invalidateAll has run.
   */
  private long mDirtyFlags = -1L;
  
  private final LinearLayout mboundView0;
  
  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(2131297091, 1);
    sViewsWithIds.put(R.id.ll_body, 2);
    sViewsWithIds.put(2131298579, 3);
    sViewsWithIds.put(2131298574, 4);
    sViewsWithIds.put(2131298660, 5);
    sViewsWithIds.put(R.id.ll_approval_or_refuse, 6);
    sViewsWithIds.put(R.id.tv_approval, 7);
    sViewsWithIds.put(R.id.tv_refuse, 8);
    sViewsWithIds.put(R.id.tv_agree, 9);
  }
  
  public ItemMessageTribeCardViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  
  private ItemMessageTribeCardViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the base constructor's parameter order, not in slot order; for example,
    // llApprovalOrRefuse comes from slot 6, tvAgree from slot 9 and tvRefuse from slot 8.
    super(bindingComponent, root, 0, (AvatarImageView)bindings[1], (LinearLayout)bindings[6], (LinearLayout)bindings[2], (TextView)bindings[9], (TextView)bindings[7], (TextView)bindings[4], (TextView)bindings[3], (TextView)bindings[5], (TextView)bindings[8]);
    this.mboundView0 = (LinearLayout)bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.mDirtyFlags != 0L);
    } 
  }
  
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  public boolean setVariable(int variableId, Object variable) {
    // There are no variables, so every id is accepted and ignored, and the method reports true.
    return true;
  }
  
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
