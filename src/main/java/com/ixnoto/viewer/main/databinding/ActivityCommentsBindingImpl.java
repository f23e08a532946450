/*
 * Concrete binding for activity_comments: it collects 27 views from the inflated tree into one
 * array, passes them to the abstract parent in its parameter order and tracks pending work with
 * one dirty flag. No variables or observable fields exist, so a rebind only clears that flag.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ActivityCommentsBindingImpl extends ActivityCommentsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with these ids fill slots 2 to 26 of the bindings array; slots 0 and 1 are not
        // listed here and are filled by mapBindings from tags in the layout, giving the root
        // ConstraintLayout and rlHeader.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.divider_bottom, 3);
        sViewsWithIds.put(R.id.divider2, 4);
        sViewsWithIds.put(R.id.iv_close, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
        sViewsWithIds.put(R.id.rl_submit, 8);
        sViewsWithIds.put(R.id.et_comment, 9);
        sViewsWithIds.put(R.id.tv_reply, 10);
        sViewsWithIds.put(R.id.iv_translate, 11);
        sViewsWithIds.put(R.id.iv_at, 12);
        sViewsWithIds.put(R.id.iv_picture, 13);
        // This raw numeric id goes to slot 14, which the constructor casts to Button and passes as
        // btnSubmit.
        sViewsWithIds.put(2131296521, 14);
        sViewsWithIds.put(R.id.rl_mask, 15);
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.scrollView, 17);
        sViewsWithIds.put(R.id.iv_1, 18);
        sViewsWithIds.put(R.id.iv_2, 19);
        sViewsWithIds.put(R.id.iv_3, 20);
        sViewsWithIds.put(R.id.iv_4, 21);
        sViewsWithIds.put(R.id.iv_5, 22);
        sViewsWithIds.put(R.id.iv_6, 23);
        sViewsWithIds.put(R.id.iv_7, 24);
        sViewsWithIds.put(R.id.iv_8, 25);
        sViewsWithIds.put(R.id.iv_9, 26);
    }

    public ActivityCommentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is one more than the highest slot, 26, so every listed view has room in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityCommentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real class and each argument must sit in the parent's
        // parameter order; for example slot 12 becomes ivAt and slot 5 ivClose, both ImageView, so
        // swapping them would still compile.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (com.velsavik.core.app.ui.mentions.edit.MentionEditText) bindings[9]
            , (com.velsavik.core.app.ui.RemoveableImageView) bindings[18]
            , (com.velsavik.core.app.ui.RemoveableImageView) bindings[19]
            , (com.velsavik.core.app.ui.RemoveableImageView) bindings[20]
            , (com.velsavik.core.app.ui.RemoveableImageView) bindings[21]
            , (com.velsavik.core.app.ui.RemoveableImageView) bindings[22]
            , (com.velsavik.core.app.ui.RemoveableImageView) bindings[23]
            , (com.velsavik.core.app.ui.RemoveableImageView) bindings[24]
            , (com.velsavik.core.app.ui.RemoveableImageView) bindings[25]
            , (com.velsavik.core.app.ui.RemoveableImageView) bindings[26]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ScrollView) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            );
        // The two tag-mapped views have their marker tags cleared, then the root is tagged with
        // this binding so later lookups from the view find it.
        this.constraintLayout.setTag(null);
        this.rlHeader.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, which resets the dirty flag to 0.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no field change ever asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
