/*
 * Finds the ten identified views of activity_points_task_finish, passes them to the parent
 * binding's fields and tracks whether a rebind is pending. The static table maps each view id to a
 * slot in the array that mapBindings fills by walking the root. The private constructor casts
 * those slots in the parent constructor's parameter order. The layout has no variables or observed
 * fields, so a rebind only clears mDirtyFlags, which invalidateAll sets, executeBindings clears
 * and hasPendingBindings reads, each under a lock on this.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ActivityPointsTaskFinishBindingImpl extends ActivityPointsTaskFinishBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.iv_bg_top, 1);
        // Slots start at 1 because slot 0 holds the root ConstraintLayout, which the constructor
        // reads as mboundView0.
        ActivityPointsTaskFinishBindingImpl.sViewsWithIds.put(R.id.iv_bg_footer, 2);
        ActivityPointsTaskFinishBindingImpl.sViewsWithIds.put(R.id.iv_close, 3);
        ActivityPointsTaskFinishBindingImpl.sViewsWithIds.put(R.id.iv_check, 4);
        ActivityPointsTaskFinishBindingImpl.sViewsWithIds.put(R.id.tv_title, 5);
        ActivityPointsTaskFinishBindingImpl.sViewsWithIds.put(R.id.tv_check_in_success_hint, 6);
        ActivityPointsTaskFinishBindingImpl.sViewsWithIds.put(R.id.tv_continue_doing_tasks, 7);
        ActivityPointsTaskFinishBindingImpl.sViewsWithIds.put(R.id.iv_arrow, 8);
        ActivityPointsTaskFinishBindingImpl.sViewsWithIds.put(R.id.iv_bg_coin, 9);
        ActivityPointsTaskFinishBindingImpl.sViewsWithIds.put(R.id.iv_coin, 10);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Nonzero means a rebind is pending, and 0 means it has been executed.
     */
    private long mDirtyFlags;

    public ActivityPointsTaskFinishBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 11 is the array size: the root plus the ten mapped ids, so every slot in sViewsWithIds
        // must stay below 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, ActivityPointsTaskFinishBindingImpl.sIncludes, ActivityPointsTaskFinishBindingImpl.sViewsWithIds));
    }

    private ActivityPointsTaskFinishBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order. iv_arrow is slot 8 and
        // becomes the first view argument, ivArrow, while iv_bg_top is slot 1 and becomes the
        // fourth, ivBgTop. Changing slots without updating these indices puts the wrong view in a
        // field or throws ClassCastException.
        super(bindingComponent, root, 0, (ImageView) bindings[8], (ImageView) bindings[9], (ImageView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[4], (ImageView) bindings[3], (ImageView) bindings[10], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[5]);
        // invalidateAll at the end of construction replaces this with 1.
        this.mDirtyFlags = -1L;
        (this.mboundView0 = (ConstraintLayout) bindings[0]).setTag((Object) null);
        // Associates this binding with the root view so it can later be found from that view.
        this.setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so hasPendingBindings returns
        // true until executeBindings runs.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no binding expressions, so executing only acknowledges the pending state.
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
        // The flag is set before the request, so the scheduled executeBindings finds the binding
        // dirty.
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No local fields are observed, so no change can require a rebind.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Any variable id is accepted and the value is ignored; nothing is stored or rebound.
        return true;
    }
}
