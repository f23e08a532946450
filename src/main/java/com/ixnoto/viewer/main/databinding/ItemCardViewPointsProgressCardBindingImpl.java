/*
 * Binds the points progress card to its views. A static table gives sixteen view ids slots 1 to 16
 * of a seventeen-slot array, and mapBindings fills the array from the inflated root, putting the
 * root in slot 0. The private constructor passes the slots to the parent by position and keeps the
 * root ConstraintLayout privately. No variables exist, so one dirty bit records a pending rebind:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ItemCardViewPointsProgressCardBindingImpl extends ItemCardViewPointsProgressCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must be distinct and below 17. The constructor reads each view from the
        // slot listed here, so for example btn_points_task in slot 4 becomes bindings[4].
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.iv_arrow_up, 2);
        sViewsWithIds.put(R.id.iv_bg, 3);
        sViewsWithIds.put(R.id.btn_points_task, 4);
        sViewsWithIds.put(R.id.tv_progress_title, 5);
        sViewsWithIds.put(R.id.tv_progress_subtitle, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.iv_icon1, 8);
        sViewsWithIds.put(R.id.tv_icon1, 9);
        sViewsWithIds.put(R.id.iv_icon2, 10);
        sViewsWithIds.put(R.id.tv_icon2, 11);
        sViewsWithIds.put(R.id.iv_icon3, 12);
        sViewsWithIds.put(R.id.tv_icon3, 13);
        sViewsWithIds.put(R.id.tv_hint1, 14);
        sViewsWithIds.put(R.id.iv_question, 15);
        sViewsWithIds.put(R.id.tv_hint2, 16);
    }
    /**
     * The root ConstraintLayout, taken from slot 0. It has no public field, so it is kept only
     * here.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemCardViewPointsProgressCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 17 is the root slot 0 plus the sixteen id slots, numbered 1 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ItemCardViewPointsProgressCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example, the second
        // argument, divider, is slot 1, and the last, tvProgressTitle, is slot 5. A mismatch would
        // raise ClassCastException for different types or mix up views of the same type without
        // any error.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (View) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[8]
            , (ImageView) bindings[10]
            , (ImageView) bindings[12]
            , (ImageView) bindings[15]
            , (ScrollView) bindings[7]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[13]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's layout tag is cleared before setRootTag stores this binding on the root, so
        // the binding can later be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, so the first scheduled rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single bit in use and means a full rebind is due. It replaces the
                // initial all-ones value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, either 0x1 or the initial all-ones value, counts as pending.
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
        // The layout has no expressions, so a binding pass only clears the flag, and
        // hasPendingBindings then returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
