/*
 * Finds the 23 identified views of dialog_fragment_upload_entrance plus the root, and passes them
 * to the parent's fields. It also tracks whether a rebind is pending. The static table maps each
 * id to a slot in the array that mapBindings fills from the root. The constructor casts slots in
 * the parent's parameter order. The root goes directly into the inherited rlMain field, with no
 * private copy. With no variables, executeBindings only clears mDirtyFlags, which invalidateAll
 * sets and hasPendingBindings reads, all under a lock on this.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.android.blur.BlurringView;
import com.ixnoto.viewer.main.R;

public class DialogFragmentUploadEntranceBindingImpl extends DialogFragmentUploadEntranceBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings creates no nested bindings.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.blurringView, 1);
        // Slots count up from 1 because slot 0 holds the root RelativeLayout.
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.rl_signing, 2);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.tv_sign_upload_text, 3);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.ll_sign_upload, 4);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.ll_creative, 5);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.iv_creative, 6);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.tv_creative, 7);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.ll_editor, 8);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.iv_editor, 9);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.tv_editor, 10);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.ll_editor_video, 11);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.iv_editor_video, 12);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.tv_editor_video, 13);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.view_line2, 14);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.tv_upload_community, 15);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.ll_community_upload, 16);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.ll_single, 17);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.view_line1, 18);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.iv_cancel, 19);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.rl_upload_entrance_guide, 20);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.iv_guide, 21);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.view_guide, 22);
        DialogFragmentUploadEntranceBindingImpl.sViewsWithIds.put(R.id.ll_upload_entrance_guide, 23);
    }

    /**
     * Nonzero while a rebind is pending, 0 after executeBindings.
     */
    private long mDirtyFlags;

    public DialogFragmentUploadEntranceBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 24 is the array size: root slot 0 plus 23 mapped ids, so each slot in sViewsWithIds must
        // be below 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, DialogFragmentUploadEntranceBindingImpl.sIncludes, DialogFragmentUploadEntranceBindingImpl.sViewsWithIds));
    }

    private DialogFragmentUploadEntranceBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Arguments follow the parent's parameter order. For example, blurringView comes from slot
        // 1 and ivCancel from slot 19, rlMain from slot 0, and the last argument viewLine2 from
        // slot 14. Each index must match the table and the parameter type, or the field holds the
        // wrong view or the cast fails.
        super(bindingComponent, root, 0, (BlurringView) bindings[1], (ImageView) bindings[19], (ImageView) bindings[6], (ImageView) bindings[9], (ImageView) bindings[12], (ImageView) bindings[21], (LinearLayout) bindings[16], (LinearLayout) bindings[5], (LinearLayout) bindings[8], (LinearLayout) bindings[11], (LinearLayout) bindings[4], (LinearLayout) bindings[17], (LinearLayout) bindings[23], (RelativeLayout) bindings[0], (RelativeLayout) bindings[2], (RelativeLayout) bindings[20], (TextView) bindings[7], (TextView) bindings[10], (TextView) bindings[13], (TextView) bindings[3], (TextView) bindings[15], (View) bindings[22], (View) bindings[18], (View) bindings[14]);
        // Replaced with 1 by invalidateAll below.
        this.mDirtyFlags = -1L;
        // The root's tag is cleared through the inherited rlMain field, since no separate root
        // field exists here.
        this.rlMain.setTag((Object) null);
        // Associates this binding with the root view so it can be found from that view later.
        this.setRootTag(root);
        // Schedules the first rebind, so hasPendingBindings is true until executeBindings runs.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no binding expressions, so executing only clears the pending flag.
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
        // Called after setting the flag so the scheduled rebind finds the binding dirty.
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No fields are observed, so no change causes a rebind.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Accepts any variable id and discards the value.
        return true;
    }
}
