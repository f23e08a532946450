/*
 * Builds the group chat card binding by resolving the card's views into fixed array slots once,
 * then tracks a single dirty flag that only records whether a rebind is pending, because the
 * layout binds no variables or observable fields. The constructor maps the views, clears the
 * root's tag and invalidates. That way the first rebind pass runs executeBindings, which merely
 * clears the flag again.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;

public class ItemMessageGroupChatCardViewBindingImpl extends ItemMessageGroupChatCardViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * Slot 0 of the bindings array holds the root view, so the seven mapped view ids fill slots 1 to
   * 7.
   */
  private static final SparseIntArray sViewsWithIds;
  
  private long mDirtyFlags = -1L;
  
  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(2131297091, 1);
    sViewsWithIds.put(R.id.ll_1, 2);
    sViewsWithIds.put(2131298579, 3);
    sViewsWithIds.put(2131298574, 4);
    sViewsWithIds.put(2131298758, 5);
    sViewsWithIds.put(R.id.iv_message_count, 6);
    sViewsWithIds.put(R.id.tv_message_count, 7);
  }
  
  public ItemMessageGroupChatCardViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eight slots are needed: the root plus the seven mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  
  private ItemMessageGroupChatCardViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root RelativeLayout, becomes rlMessage. The other slots are passed in the base
    // constructor's parameter order, not in slot order; for example, tvMessageCount comes from
    // slot 7 and tvTime from slot 5.
    super(bindingComponent, root, 0, (AvatarImageView)bindings[1], (ImageView)bindings[6], (LinearLayout)bindings[2], (RelativeLayout)bindings[0], (TextView)bindings[4], (TextView)bindings[7], (TextView)bindings[3], (TextView)bindings[5]);
    this.rlMessage.setTag(null);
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
    // There are no variables, so any id is accepted and ignored, and the method reports true.
    return true;
  }
  
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
