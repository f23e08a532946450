/*
 * Binds the item_card_view_profile_tribe layout: the public constructor walks the inflated root
 * once to collect fourteen id-bearing views plus the root into an array, and the private
 * constructor hands those views to the superclass. No variables or observable fields exist, so the
 * only state is a dirty-flag long guarded by this object's lock. invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it without touching any view.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Concrete binding for item_card_view_profile_tribe with no variables or observed fields. Only the dirty flag carries state.
 */
public class ItemCardViewProfileTribeBindingImpl extends ItemCardViewProfileTribeBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root
        // LinearLayout, so the ids start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar1, 1);
        sViewsWithIds.put(R.id.iv_avatar2, 2);
        sViewsWithIds.put(R.id.iv_avatar3, 3);
        sViewsWithIds.put(R.id.iv_avatar4, 4);
        sViewsWithIds.put(R.id.iv_badge1, 5);
        sViewsWithIds.put(R.id.iv_badge2, 6);
        sViewsWithIds.put(R.id.iv_badge3, 7);
        sViewsWithIds.put(R.id.iv_badge4, 8);
        sViewsWithIds.put(R.id.iv_move_down, 9);
        sViewsWithIds.put(R.id.iv_move_up, 10);
        sViewsWithIds.put(R.id.ll_empty_view, 11);
        sViewsWithIds.put(R.id.ll_tribe, 12);
        sViewsWithIds.put(R.id.rl_order, 13);
        sViewsWithIds.put(R.id.tv_all, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemCardViewProfileTribeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 15 is the fourteen mapped ids plus the root slot; a size of 14 would
        // leave no room for the largest index, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemCardViewProfileTribeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing is observed; each cast throws ClassCastException if
        // the view in the layout has a different type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with bit 0 alone, the single flag this
                // binding defines.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
