/*
 * Finds the four identified views of fragment_image_selector and passes them to the parent's
 * fields. It also tracks whether a rebind is pending. The static table maps each id to a slot in
 * the array that mapBindings fills from the root. The private constructor casts those slots in the
 * parent's parameter order. With no variables, executeBindings only clears mDirtyFlags, which
 * invalidateAll sets and hasPendingBindings reads, each under a lock on this.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

public class FragmentImageSelectorBindingImpl extends FragmentImageSelectorBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so no nested bindings are created.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.recycler_view, 1);
        // Slot 0 is kept for the root RelativeLayout, so ids take slots 1 to 4.
        FragmentImageSelectorBindingImpl.sViewsWithIds.put(R.id.rl_footer, 2);
        FragmentImageSelectorBindingImpl.sViewsWithIds.put(R.id.btn_category, 3);
        FragmentImageSelectorBindingImpl.sViewsWithIds.put(R.id.btn_preview, 4);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Nonzero while a rebind is pending, 0 once executed.
     */
    private long mDirtyFlags;

    public FragmentImageSelectorBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 5 is the array size: the root plus four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, FragmentImageSelectorBindingImpl.sIncludes, FragmentImageSelectorBindingImpl.sViewsWithIds));
    }

    private FragmentImageSelectorBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The parent's order is not slot order: btn_category in slot 3 is the first argument, and
        // rl_footer in slot 2 is the last. These indices must match the table.
        super(bindingComponent, root, 0, (Button) bindings[3], (Button) bindings[4], (RecyclerView) bindings[1], (RelativeLayout) bindings[2]);
        // Replaced with 1 by invalidateAll at the end of construction.
        this.mDirtyFlags = -1L;
        (this.mboundView0 = (RelativeLayout) bindings[0]).setTag((Object) null);
        // Associates this binding with the root view.
        this.setRootTag(root);
        // Schedules the first rebind, so hasPendingBindings is true until executeBindings runs.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so executing only clears the pending flag.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Requested after setting the flag, so the rebind finds the binding dirty.
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed, so no change triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns true for any variable id without storing the value.
        return true;
    }
}
