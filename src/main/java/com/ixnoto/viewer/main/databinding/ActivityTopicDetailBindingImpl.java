/*
 * Concrete binding for activity_topic_detail. Its public constructor asks
 * ViewDataBinding.mapBindings to walk the inflated tree into a 24-slot array, with sViewsWithIds
 * mapping view ids to slots, then casts each slot and passes it to the superclass constructor in
 * its parameter order. The layout declares no variables and no observable fields, so binding work
 * reduces to dirty-flag bookkeeping. invalidateAll marks the binding dirty and schedules a rebind,
 * executeBindings clears the flag, and hasPendingBindings reports whether it is still set; all
 * three touch mDirtyFlags under the same lock.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class ActivityTopicDetailBindingImpl extends ActivityTopicDetailBinding  {

    /**
     * sIncludes is null because no included layouts are mapped. sViewsWithIds gives each
     * id-bearing view its slot in the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 23 without gaps. Slot 0 is kept for the root, which mapBindings
        // finds by its layout tag rather than by id, and that is why the array size below is 24.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_topic_cover, 1);
        sViewsWithIds.put(R.id.iv_mask, 2);
        sViewsWithIds.put(2131298002, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.iv_share, 5);
        sViewsWithIds.put(R.id.iv_setting, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.tv_subtitle, 8);
        sViewsWithIds.put(R.id.swipe_layout, 9);
        sViewsWithIds.put(R.id.coordinator_layout, 10);
        sViewsWithIds.put(R.id.app_bar_layout, 11);
        sViewsWithIds.put(R.id.header_view, 12);
        sViewsWithIds.put(R.id.viewpager, 13);
        sViewsWithIds.put(R.id.tv_join_topic, 14);
        sViewsWithIds.put(R.id.view_mask, 15);
        sViewsWithIds.put(R.id.rl_description, 16);
        sViewsWithIds.put(R.id.et_description, 17);
        sViewsWithIds.put(R.id.tv_description_ok, 18);
        sViewsWithIds.put(R.id.rl_guide1, 19);
        sViewsWithIds.put(R.id.iv_guide_top, 20);
        sViewsWithIds.put(R.id.iv_text, 21);
        sViewsWithIds.put(R.id.iv_guide_known1, 22);
        sViewsWithIds.put(R.id.iv_guide_try, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings fills the array, then the private constructor casts each slot. For example, slot
     * 11, registered for app_bar_layout, becomes appBarLayout, and slot 3 becomes rlTop because it
     * is passed in that parameter's position.
     */
    public ActivityTopicDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityTopicDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the type of the view that sits in that slot, or construction fails
        // with ClassCastException. The 0 tells the superclass that no observable fields are
        // tracked, which is consistent with onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[10]
            , (android.widget.EditText) bindings[17]
            , (com.velsavik.viewer.shared.topic.view.TopicHeaderItemCardView) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.velsavik.core.app.ui.PxSwipeToRefreshLayout) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[15]
            , (com.velsavik.core.app.ui.view.PxHackyViewPager) bindings[13]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root view that mapping relied on. setRootTag then records this
        // binding on root, so that a later lookup for the same view, for example through
        // DataBindingUtil.getBinding, returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so one executeBindings pass is scheduled
        // right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true. Only bit 0x1 is ever set
                // here, since there are no variables to track separately.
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
        // No values are written into the views, so a pass only clears the flag, under the same
        // lock that invalidateAll and hasPendingBindings use.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
