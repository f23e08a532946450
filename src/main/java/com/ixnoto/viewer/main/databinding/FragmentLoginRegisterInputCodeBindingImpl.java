/*
 * Connects the views of a layout with six code input fields (et_code1 to et_code6) to a binding
 * object. The static table gives each view id a slot number. mapBindings fills an array of views
 * from the root using that table, and the private constructor passes each slot to the parent's
 * final fields. No data is bound: one long of dirty flags records whether a rebind is pending, and
 * executeBindings only clears it.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class FragmentLoginRegisterInputCodeBindingImpl extends FragmentLoginRegisterInputCodeBinding  {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // Views with IDs
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Slot numbers are indices into the array that mapBindings returns; slot 0 is kept for the
        // root, so the ten ids take 1 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_1, 2);
        sViewsWithIds.put(R.id.et_code1, 3);
        sViewsWithIds.put(R.id.et_code2, 4);
        sViewsWithIds.put(R.id.et_code3, 5);
        sViewsWithIds.put(R.id.et_code4, 6);
        sViewsWithIds.put(R.id.et_code5, 7);
        sViewsWithIds.put(R.id.et_code6, 8);
        sViewsWithIds.put(R.id.tv_error_message, 9);
        sViewsWithIds.put(R.id.tv_next, 10);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLoginRegisterInputCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length, one root slot plus the ten ids above; the casts in the private
        // constructor read exactly these indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentLoginRegisterInputCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, so toolbar
        // (slot 1) comes after the six code fields (slots 3 to 8); 0 says no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[3]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[4]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[5]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[6]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[7]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag once mapping is done, and setRootTag then attaches this
        // binding to the root so it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 1 and asks for a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, such as the 1 left by the constructor, means executeBindings has not
            // run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and every variable id reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the only work, so hasPendingBindings returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
