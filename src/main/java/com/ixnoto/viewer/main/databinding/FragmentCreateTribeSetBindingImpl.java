/*
 * Binds the fragment_create_tribe_set layout with no variables. mapBindings fills eight slots,
 * root first and then the seven ids in layout order. The constructor picks those slots out of
 * order to match the superclass's alphabetical parameters, then tags the root and marks the
 * binding dirty. Later, mDirtyFlags under this object's lock is the only state: invalidateAll sets
 * it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class FragmentCreateTribeSetBindingImpl extends FragmentCreateTribeSetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run in layout order from top_toolbar at 1 to tv_delete at 7. The constructor reads
        // them back by these numbers.
        sViewsWithIds.put(R.id.top_toolbar, 1);
        sViewsWithIds.put(R.id.edittext_gallery_name, 2);
        sViewsWithIds.put(R.id.edittext_gallery_description, 3);
        sViewsWithIds.put(R.id.tags_keywords, 4);
        sViewsWithIds.put(R.id.ll_open, 5);
        sViewsWithIds.put(R.id.switch_private_gallery, 6);
        sViewsWithIds.put(R.id.tv_delete, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCreateTribeSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is slot 0 for the root plus the seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCreateTribeSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the superclass's alphabetical order. edittextGalleryDescription takes
        // bindings[3] and edittextGalleryName takes bindings[2]. Both are EditTexts, so swapping
        // these two indexes would throw nothing but would put each view in the other's field.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (com.velsavik.core.app.ui.tags.TagsRecyclerView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // The layout's root must be a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags is already all ones from its initializer. This narrows it to 0x1 and
        // schedules the first rebind.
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
            // Any nonzero value, including the initial all-ones, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value, as the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound by expression, so a rebind only resets the flag to zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
