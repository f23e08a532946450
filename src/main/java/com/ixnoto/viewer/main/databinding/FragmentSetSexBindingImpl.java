/*
 * Connects the set-sex layout to its binding. The public constructor collects eleven view slots
 * with mapBindings, and the private one casts slots 1 to 10 into the superclass fields and slot 0
 * to the root LinearLayout. After that it tags the root and calls invalidateAll. A single dirty
 * flag records whether a pass is pending, and executeBindings only clears it, since no variables
 * or observed fields exist.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Concrete binding for fragment_set_sex with no variables or observed fields. Only the dirty flag carries state.
 */
public class FragmentSetSexBindingImpl extends FragmentSetSexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers here are the indexes the private constructor reads. For example,
        // R.id.top_toolbar takes slot 9 and is read as bindings[9], a Toolbar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_not_now, 1);
        sViewsWithIds.put(R.id.iv_female, 2);
        sViewsWithIds.put(R.id.iv_male, 3);
        sViewsWithIds.put(R.id.iv_sex_rb_female, 4);
        sViewsWithIds.put(R.id.iv_sex_rb_male, 5);
        sViewsWithIds.put(R.id.rl_female, 6);
        sViewsWithIds.put(R.id.rl_male, 7);
        sViewsWithIds.put(R.id.rl_sex, 8);
        sViewsWithIds.put(R.id.top_toolbar, 9);
        sViewsWithIds.put(R.id.tv_enter_nearby, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSetSexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at 0 plus ten ids at 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSetSexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the observed-field count, since this binding watches nothing.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // The root of fragment_set_sex must be a LinearLayout, or this cast throws.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Invoked last, so the binding is complete before a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writing under the lock replaces the starting -1 with 0x1; both values are
                // nonzero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any nonzero flag. After executeBindings sets it to 0, this returns
            // false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // True is returned for every id, while nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind pass here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
