/*
 * Concrete binding for the group photo attribution layout. mapBindings walks the view tree into a
 * 22-slot array, with the root in slot 0 and the 21 listed ids in slots 1 to 21, and the private
 * constructor casts each slot into the matching parent field. The dirty flag is the only mutable
 * state: invalidateAll sets it and schedules a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without writing to any view.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.PxExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupPhotoFocusViewAttributionBindingImpl extends GroupPhotoFocusViewAttributionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The numbers are array slots, not layout order of use. For example, R.id.ib_like maps to
        // 3, so bindings[3] becomes ibLike in the constructor below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.attribution_background, 1);
        sViewsWithIds.put(R.id.rl_operat, 2);
        sViewsWithIds.put(R.id.ib_like, 3);
        sViewsWithIds.put(R.id.tv_likes_count, 4);
        sViewsWithIds.put(R.id.ib_transpond, 5);
        sViewsWithIds.put(R.id.tv_transpond_count, 6);
        sViewsWithIds.put(R.id.iv_comment, 7);
        sViewsWithIds.put(R.id.tv_comment_count, 8);
        sViewsWithIds.put(R.id.watch_num_text_view, 9);
        sViewsWithIds.put(R.id.watch_num_image_button, 10);
        sViewsWithIds.put(R.id.cl_group_title, 11);
        // Slot 12 is keyed by a numeric resource id. The constructor casts that slot to
        // PxExpandableTextView and stores it as tvTitle.
        sViewsWithIds.put(2131298766, 12);
        sViewsWithIds.put(R.id.aigc_image_view, 13);
        sViewsWithIds.put(R.id.iv_avatar, 14);
        sViewsWithIds.put(R.id.badge_image_view, 15);
        sViewsWithIds.put(R.id.tv_name, 16);
        sViewsWithIds.put(R.id.tv_dot, 17);
        sViewsWithIds.put(R.id.tv_follow, 18);
        sViewsWithIds.put(R.id.tv_upload_date, 19);
        sViewsWithIds.put(R.id.attribution_horizontal_divider, 20);
        sViewsWithIds.put(R.id.view_bottom, 21);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then reduces it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GroupPhotoFocusViewAttributionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-two slots: the root plus the 21 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private GroupPhotoFocusViewAttributionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, so slots are taken out of
        // sequence. The first argument is bindings[13] (aigcImageView) and the root, bindings[0],
        // goes to viewAttribution.
        super(bindingComponent, root, 0
            , (ImageView) bindings[13]
            , (View) bindings[1]
            , (View) bindings[20]
            , (ImageView) bindings[15]
            , (ConstraintLayout) bindings[11]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[5]
            , (CircleImageView) bindings[14]
            , (ImageButton) bindings[7]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[4]
            , (TextView) bindings[16]
            , (PxExpandableTextView) bindings[12]
            , (TextView) bindings[6]
            , (TextView) bindings[19]
            , (RelativeLayout) bindings[0]
            , (View) bindings[21]
            , (ImageButton) bindings[10]
            , (TextView) bindings[9]
            );
        // Clears the tag mapBindings used to identify the root, so the root view's tag is free
        // after binding.
        this.viewAttribution.setTag(null);
        setRootTag(root);
        // Runs only after every field is set, so a rebind it schedules sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on the binding keeps mDirtyFlags consistent between threads that invalidate and
        // those that execute bindings.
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
            // Keeps nothing and returns true whatever id is passed.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, so no change is ever
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag only. After this, hasPendingBindings returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
