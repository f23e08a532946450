/*
 * Fills the upload card binding by mapping 18 views by id, plus the LinearLayout root, in a single
 * pass over the view tree, then hands them to the superclass constructor. There are no variables
 * or observable fields, so the dirty flag only records that a rebind pass is pending: construction
 * sets it, requestRebind schedules the pass, and executeBindings clears it without updating any
 * view. hasPendingBindings therefore reports true from construction until that pass runs.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class ItemWorksUploadCardViewBindingImpl extends ItemWorksUploadCardViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 18 and slot 0 is reserved for the root. For example, the
        // aigc_image_view id maps to slot 5, which is why aigcImageView is read from bindings[5]
        // below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_add, 1);
        sViewsWithIds.put(R.id.rl_ai, 2);
        sViewsWithIds.put(R.id.switch_ai, 3);
        sViewsWithIds.put(R.id.iv_cover, 4);
        sViewsWithIds.put(R.id.aigc_image_view, 5);
        sViewsWithIds.put(R.id.rl_video, 6);
        sViewsWithIds.put(R.id.iv_videoicon, 7);
        sViewsWithIds.put(R.id.tv_video_duration, 8);
        sViewsWithIds.put(R.id.iv_video_play, 9);
        sViewsWithIds.put(R.id.tv_change_cover, 10);
        sViewsWithIds.put(R.id.tv_preview, 11);
        sViewsWithIds.put(R.id.rl_uploading, 12);
        sViewsWithIds.put(R.id.progressbar, 13);
        sViewsWithIds.put(R.id.iv_delete, 14);
        sViewsWithIds.put(R.id.iv_up, 15);
        sViewsWithIds.put(R.id.iv_down, 16);
        sViewsWithIds.put(R.id.tv_setting_cover, 17);
        sViewsWithIds.put(R.id.tv_not_suitable_for_sale, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ItemWorksUploadCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots cover the root plus the 18 id-mapped views; each mapped index must stay below
        // this size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ItemWorksUploadCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which matches onFieldChange always
        // returning false. The casts follow the superclass parameter order, which is alphabetical
        // by field name, not slot order; ivAdd, for instance, is second yet reads slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.itheima.roundedimageview.RoundedImageView) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (com.velsavik.core.app.ui.CircleProgressBar) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping has used it; setRootTag then records this
        // binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit and schedules a rebind, which later runs executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the writes in invalidateAll and executeBindings, so the check sees
        // their latest value.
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
        // Only the dirty flag is reset; no view is updated, because there is nothing to bind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
