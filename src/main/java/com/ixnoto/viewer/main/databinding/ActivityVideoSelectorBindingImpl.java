/*
 * Finds the three identified views of activity_video_selector, hands them to the parent's fields
 * and tracks whether a rebind is pending. sViewsWithIds assigns each id a slot in the array that
 * mapBindings fills from the root, and the constructor casts the slots in parameter order. With no
 * variables, executeBindings only clears mDirtyFlags, which invalidateAll sets; both, and
 * hasPendingBindings, lock on this.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ActivityVideoSelectorBindingImpl extends ActivityVideoSelectorBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Without included layouts, mapBindings creates no nested bindings.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.iv_back, 1);
        // Slot 0 is reserved for the root LinearLayout, so ids use slots 1 to 3.
        ActivityVideoSelectorBindingImpl.sViewsWithIds.put(R.id.btn_next, 2);
        ActivityVideoSelectorBindingImpl.sViewsWithIds.put(R.id.fl_select_image, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags;

    public ActivityVideoSelectorBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 4 is the array size: the root in slot 0 plus three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, ActivityVideoSelectorBindingImpl.sIncludes, ActivityVideoSelectorBindingImpl.sViewsWithIds));
    }

    private ActivityVideoSelectorBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The parameter order differs from slot order: btn_next in slot 2 is the first view
        // argument and iv_back in slot 1 the last. These indices must match the table.
        super(bindingComponent, root, 0, (Button) bindings[2], (FrameLayout) bindings[3], (ImageView) bindings[1]);
        // Replaced with 1 by invalidateAll at the end of construction.
        this.mDirtyFlags = -1L;
        (this.mboundView0 = (LinearLayout) bindings[0]).setTag((Object) null);
        // Associates this binding with the root view.
        this.setRootTag(root);
        // Schedules the first rebind, so hasPendingBindings returns true until executeBindings
        // runs.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No binding expressions exist, so only the pending state is cleared.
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
        // Requested after the flag is set, so the rebind finds the binding dirty.
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed, so no change triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns true for any id and keeps nothing.
        return true;
    }
}
