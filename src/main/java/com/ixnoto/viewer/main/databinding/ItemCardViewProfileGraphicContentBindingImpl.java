/*
 * Builds the two-entry content binding by gathering the root and thirteen views with ids into an
 * array, then casting each slot into its field. The layout defines no variables or observed
 * fields. invalidateAll and executeBindings therefore only set and clear a dirty flag, which
 * hasPendingBindings reads; they update no view.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ItemCardViewProfileGraphicContentBindingImpl extends ItemCardViewProfileGraphicContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 13 follow the order of the views listed here; slot 0 is the root, hence the array
    // size of 14 below.
    sViewsWithIds.put(R.id.rl_graphic1, 1);
    sViewsWithIds.put(R.id.iv_cover1, 2);
    sViewsWithIds.put(R.id.tv_title1, 3);
    sViewsWithIds.put(R.id.tv_read_count1, 4);
    sViewsWithIds.put(R.id.iv_arrow1, 5);
    sViewsWithIds.put(R.id.rl_graphic2, 6);
    sViewsWithIds.put(R.id.iv_cover2, 7);
    sViewsWithIds.put(R.id.tv_title2, 8);
    sViewsWithIds.put(R.id.tv_read_count2, 9);
    sViewsWithIds.put(R.id.iv_arrow2, 10);
    sViewsWithIds.put(R.id.ll_empty_view, 11);
    sViewsWithIds.put(R.id.tv_empty_text, 12);
    sViewsWithIds.put(R.id.iv_empty_arrow, 13);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ItemCardViewProfileGraphicContentBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 is the root plus the thirteen views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ItemCardViewProfileGraphicContentBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // No observed fields. The casts follow the id table: tv_title1 sits at slot 3, so bindings[3]
    // becomes tvTitle1, and iv_arrow2 at slot 10 becomes ivArrow2.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[10]
        , (com.itheima.roundedimageview.RoundedImageView) bindings[2]
        , (com.itheima.roundedimageview.RoundedImageView) bindings[7]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[8]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // The root's tag is cleared so that setRootTag can record this binding on it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flags to 1 and asks for a rebind, so a fresh binding starts with one pending pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is written and read under the same monitor, so hasPendingBindings and
    // executeBindings see each other's changes across threads.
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
    // Returns true for every id and keeps nothing, because the layout declares no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change notice can trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // With no expressions to apply, a rebind only resets the flags to 0.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
