/*
 * Concrete binding for the editor upload layout. A static id table tells mapBindings where each of
 * six identified views goes, and the root RelativeLayout takes slot 0. The constructor casts those
 * slots into the fields of ActivityEditorUploadBinding, and the dirty-flag methods run a binding
 * cycle with no expressions to apply.
 */
package com.ixnoto.viewer.main.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class ActivityEditorUploadBindingImpl extends ActivityEditorUploadBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids go to slots 1 to 6, which with slot 0 for the root gives the 7 passed to
        // mapBindings; for example, R.id.ll_footer goes to slot 4, which is later cast to
        // LinearLayout and stored as llFooter.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296373, 1);
        sViewsWithIds.put(R.id.top_toolbar, 2);
        sViewsWithIds.put(2131297863, 3);
        sViewsWithIds.put(R.id.ll_footer, 4);
        sViewsWithIds.put(2131296516, 5);
        sViewsWithIds.put(2131296521, 6);
    }

    public ActivityEditorUploadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityEditorUploadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, so onFieldChange never marks
        // anything dirty.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns the single bit rather than OR-ing it in, and requestRebind schedules the
            // executeBindings that clears it.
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
        // Stores nothing and returns true for any id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the word is the whole pass, because no view depends on a variable.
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
