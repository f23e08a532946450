/*
 * Concrete binding for activity_points_check_in_success, whose root is a ConstraintLayout. The
 * library walks the root into a 16-slot array using sViewsWithIds, and the private constructor
 * casts the slots into the superclass fields in parameter order. With no variables or observed
 * fields, the dirty flag only records whether the scheduled binding pass has run: invalidateAll
 * sets it, executeBindings clears it, and hasPendingBindings reads it.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ActivityPointsCheckInSuccessBindingImpl extends ActivityPointsCheckInSuccessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * 15 ids starting at slot 1, plus the root at slot 0, make the 16 slots passed to mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg_top, 1);
        sViewsWithIds.put(R.id.iv_bg_footer, 2);
        sViewsWithIds.put(R.id.btn_gain_points_fast, 3);
        sViewsWithIds.put(R.id.iv_close, 4);
        sViewsWithIds.put(R.id.tv_title_1, 5);
        sViewsWithIds.put(R.id.tv_title_count, 6);
        sViewsWithIds.put(R.id.tv_title_2, 7);
        sViewsWithIds.put(R.id.tv_check_in_success_hint, 8);
        // The seven day images take consecutive slots 9 to 15, so they reach the superclass as
        // bindings[9] through bindings[15] in day order.
        sViewsWithIds.put(R.id.iv_day_1, 9);
        sViewsWithIds.put(R.id.iv_day_2, 10);
        sViewsWithIds.put(R.id.iv_day_3, 11);
        sViewsWithIds.put(R.id.iv_day_4, 12);
        sViewsWithIds.put(R.id.iv_day_5, 13);
        sViewsWithIds.put(R.id.iv_day_6, 14);
        sViewsWithIds.put(R.id.iv_day_7, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // all bits set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPointsCheckInSuccessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast uses the slot from sViewsWithIds; for example, tv_title_count is 6, so bindings[6]
     * becomes tvTitleCount and is passed last. Argument order follows the superclass parameters,
     * not slot order.
     */
    private ActivityPointsCheckInSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // The root here is a ConstraintLayout, and this cast must match the layout's root element
        // or construction fails.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout marker tag on the root once its views are mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the library can look it up from the view.
        setRootTag(root);
        // Marks the first binding pass as pending and schedules it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit this layout uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings use to write the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * There are no variables, so nothing is stored and any id is reported as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered (the local field count is 0), so this never reports a
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
    }

    /**
     * With nothing to bind, a pass only resets the flags, so hasPendingBindings turns false
     * afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
