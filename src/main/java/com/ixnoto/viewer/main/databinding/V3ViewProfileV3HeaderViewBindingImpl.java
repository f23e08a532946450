/*
 * Binds the profile header layout to typed view references. A single walk of the view tree fills
 * an array whose slots follow the id table built in the static block. The private constructor then
 * casts each slot into the parent binding's fields. There are no variables or observed fields, so
 * the dirty flag is the only state. invalidateAll sets that flag and schedules a pass,
 * executeBindings only clears it, and hasPendingBindings reads it; all three touch the flag under
 * the lock on this instance.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Concrete binding for v3_view_profile_v3_header_view with no variables or observed fields. Only the dirty flag carries state.
 */
public class V3ViewProfileV3HeaderViewBindingImpl extends V3ViewProfileV3HeaderViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so the view walk creates no child bindings.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, so the
        // ids start at 1. Each number must match the index the private constructor reads: for
        // example, R.id.tv_name goes to slot 34, and slot 34 is cast to a TextView there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.iv_avatar_camera, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.iv_badge, 4);
        sViewsWithIds.put(R.id.iv_cover, 5);
        sViewsWithIds.put(R.id.iv_cover_camera, 6);
        sViewsWithIds.put(R.id.iv_detail, 7);
        sViewsWithIds.put(R.id.iv_follow_state, 8);
        sViewsWithIds.put(R.id.iv_icon_more, 9);
        sViewsWithIds.put(R.id.iv_location, 10);
        sViewsWithIds.put(R.id.iv_setting, 11);
        sViewsWithIds.put(R.id.iv_sex, 12);
        sViewsWithIds.put(R.id.iv_share, 13);
        sViewsWithIds.put(R.id.iv_site_message, 14);
        sViewsWithIds.put(R.id.iv_staff, 15);
        sViewsWithIds.put(R.id.iv_star, 16);
        sViewsWithIds.put(R.id.iv_tribe_badge1, 17);
        sViewsWithIds.put(R.id.iv_tribe_badge2, 18);
        sViewsWithIds.put(R.id.iv_tribe_badge3, 19);
        sViewsWithIds.put(R.id.ll_achievement, 20);
        sViewsWithIds.put(R.id.ll_location, 21);
        sViewsWithIds.put(R.id.ll_tribe_badge, 22);
        sViewsWithIds.put(R.id.rl_edit_profile, 23);
        sViewsWithIds.put(R.id.rl_follow, 24);
        sViewsWithIds.put(R.id.rl_more, 25);
        sViewsWithIds.put(R.id.rl_points, 26);
        sViewsWithIds.put(R.id.separator, 27);
        sViewsWithIds.put(R.id.tv_achievement_count, 28);
        sViewsWithIds.put(R.id.tv_follow, 29);
        sViewsWithIds.put(R.id.tv_followers, 30);
        sViewsWithIds.put(R.id.tv_following, 31);
        sViewsWithIds.put(R.id.tv_invite_people, 32);
        sViewsWithIds.put(R.id.tv_location, 33);
        sViewsWithIds.put(R.id.tv_name, 34);
    }
    /**
     * Root LinearLayout taken from slot 0; it is kept so its tag can be cleared during
     * construction.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public V3ViewProfileV3HeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 35 slots: the root in slot 0 plus the 34 ids mapped above. mapBindings walks
        // the tree once, and the filled array goes straight to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private V3ViewProfileV3HeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 34 are cast in the parent constructor's parameter order, so a view of another
        // class under one of these ids makes its cast throw ClassCastException. The 0 is the
        // number of observed local fields, matching onFieldChange, which never reacts.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[25]
            , (com.velsavik.core.app.ui.view.PxPointView) bindings[26]
            , (android.view.View) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that the walk used to recognise the root, so that setRootTag can then
        // store this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By this point the field initializer for mDirtyFlags has already run, since Java runs it
        // after super(...) returns. invalidateAll then narrows the flag to bit 0 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use, and setting it alone makes hasPendingBindings
                // return true.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock. requestRebind schedules executePendingBindings for later rather
        // than binding here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending. There are no child bindings, so nothing else is
            // checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps nothing: every variable id, known or not, gets true back and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound by expression, so the pass only resets the flag. After it,
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
