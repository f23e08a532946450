/*
 * Binds the points shop progress card to its views. A static table gives seven view ids slots 1 to
 * 7 of an eight-slot array, and mapBindings fills the array from the inflated root, putting the
 * root in slot 0. The private constructor passes the slots to the parent by position and keeps the
 * root ConstraintLayout privately. Without variables, one dirty bit records whether a rebind is
 * due: invalidateAll sets it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ItemCardViewPointsProgressShopCardBindingImpl extends ItemCardViewPointsProgressShopCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots must be distinct and below 8, and the constructor reads each view from its listed
        // slot. For example, iv_shop_enter in slot 7 becomes bindings[7].
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.iv_arrow_up, 2);
        sViewsWithIds.put(R.id.iv_bg, 3);
        sViewsWithIds.put(R.id.btn_points_task, 4);
        sViewsWithIds.put(R.id.tv_progress_title, 5);
        sViewsWithIds.put(R.id.tv_progress_subtitle, 6);
        sViewsWithIds.put(R.id.iv_shop_enter, 7);
    }
    /**
     * The root ConstraintLayout from slot 0. It has no public field.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemCardViewPointsProgressShopCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 is the root slot 0 plus the seven id slots, numbered 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemCardViewPointsProgressShopCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example,
        // btnPointsTask comes first from slot 4, and tvProgressTitle comes last from slot 5.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (View) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's layout tag is cleared before setRootTag stores this binding on the root, so
        // the binding can later be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after all fields are set, so the first scheduled rebind works on a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use and marks a full rebind as due. It replaces the
                // initial all-ones value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Both 0x1 and the initial all-ones value are nonzero, so either counts as pending.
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
        // With no expressions to evaluate, a binding pass only resets the flag to zero, which ends
        // the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
