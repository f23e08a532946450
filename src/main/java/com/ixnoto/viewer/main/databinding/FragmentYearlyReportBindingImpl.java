/*
 * Concrete binding for the yearly report layout. The constructor finds the three views it tracks,
 * hands the two image views to the parent fields, keeps the root RelativeLayout and schedules a
 * first bind. The dirty flag is the only state: invalidateAll sets it, hasPendingBindings reports
 * it and executeBindings clears it without writing to any view.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class FragmentYearlyReportBindingImpl extends FragmentYearlyReportBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root,
        // so these ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg_report, 1);
        sViewsWithIds.put(R.id.iv_report_close, 2);
    }
    /**
     * All bits stay set until the constructor calls invalidateAll, which narrows the flag to the
     * single bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentYearlyReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are needed: the root in slot 0 plus the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentYearlyReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to recognise the root, which leaves the root view's tag
        // free for other use.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, so any rebind it triggers sees a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locks on the binding so reads and writes of mDirtyFlags stay consistent across threads
        // that call these methods.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Stores nothing and reports success for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag. No view is written, so after this runs hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
}
