/*
 * Concrete binding for the graphic detail header. One pass of mapBindings over the root fills a
 * 21-slot array, with slot 0 holding the ConstraintLayout root and slots 1 to 20 holding the views
 * listed in sViewsWithIds, and the private constructor casts each slot into the matching parent
 * field. Rebinding is tracked with a single dirty bit that invalidateAll sets, hasPendingBindings
 * reads and executeBindings clears. No view is updated during a rebind, so the views keep whatever
 * values were put on them directly.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ItemGraphicDetailHeaderViewBindingImpl extends ItemGraphicDetailHeaderViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The array size passed to mapBindings, 21, is one more than the highest slot used here,
        // 20, because slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover_photo, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_category_1, 3);
        sViewsWithIds.put(R.id.tv_category_2, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.iv_avatar, 6);
        sViewsWithIds.put(R.id.ll_title, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.tv_dot, 9);
        sViewsWithIds.put(R.id.tv_read_count, 10);
        sViewsWithIds.put(R.id.tv_description, 11);
        sViewsWithIds.put(R.id.line_view, 12);
        sViewsWithIds.put(R.id.edit_recommend_text_view, 13);
        sViewsWithIds.put(R.id.edit_recommend_image_view, 14);
        sViewsWithIds.put(R.id.edit_recommend_group, 15);
        sViewsWithIds.put(R.id.contest_tags_recycler_view, 16);
        sViewsWithIds.put(R.id.just_submit_text_view, 17);
        sViewsWithIds.put(R.id.just_submit_recycler_view, 18);
        sViewsWithIds.put(R.id.tv_location, 19);
        sViewsWithIds.put(R.id.tv_previewing, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemGraphicDetailHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ItemGraphicDetailHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget class at its slot. For example, bindings[6] holds the
        // R.id.iv_avatar view and is cast to AvatarImageView for ivAvatar, while
        // editRecommendGroup reads slot 15.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag once the tree has been mapped; setRootTag then records this
        // binding on the root under its own tag key.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag in use. The field starts with all bits set, so a binding
                // counts as pending from construction until the first executeBindings.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
