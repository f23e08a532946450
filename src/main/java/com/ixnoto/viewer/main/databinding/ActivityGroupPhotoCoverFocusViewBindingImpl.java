/*
 * Concrete binding for the cover focus layout. It collects the views into a 21-slot array and
 * links the included attribution binding as a child. mapBindings walks the root: slot 0 is the
 * root, slot 1 the bottom sheet that holds the include, slot 2 the included binding, and slots 3
 * to 20 the views listed in sViewsWithIds. The private constructor casts each slot into the
 * parent's fields. A long of dirty flags tracks pending work: bit 0 for changes reported by the
 * attribution binding, bit 1 for a full invalidation. executeBindings clears the flags and only
 * forwards to the attribution binding, since this layout binds no expressions of its own.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class ActivityGroupPhotoCoverFocusViewBindingImpl extends ActivityGroupPhotoCoverFocusViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 21 is the total slot count and must equal the count passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        // The view in slot 1 contains one include of focus_view_attribution_v2, and its binding is
        // stored in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"focus_view_attribution_v2"},
            new int[] {2},
            new int[] {R.layout.focus_view_attribution_v2});
        // Maps each view id to a fixed slot. These slot numbers must match the bindings[...]
        // indexes read in the private constructor below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_blur, 3);
        sViewsWithIds.put(R.id.iv_background, 4);
        sViewsWithIds.put(R.id.blurring_view, 5);
        sViewsWithIds.put(R.id.pull_back_layout, 6);
        sViewsWithIds.put(R.id.rl_group_photo, 7);
        sViewsWithIds.put(R.id.photo_view, 8);
        sViewsWithIds.put(R.id.fl_group_photo, 9);
        sViewsWithIds.put(R.id.iv_cover, 10);
        sViewsWithIds.put(R.id.tv_group_photo_count, 11);
        sViewsWithIds.put(R.id.app_bar_layout, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.focus_view_close_button, 14);
        sViewsWithIds.put(R.id.blurring_view_bottom, 15);
        sViewsWithIds.put(R.id.focus_view_scroll_view, 16);
        sViewsWithIds.put(R.id.photo_description_detail, 17);
        sViewsWithIds.put(R.id.photo_description_more_button, 18);
        sViewsWithIds.put(R.id.focus_view_photo_detail, 19);
        sViewsWithIds.put(R.id.iv_arrow_down, 20);
    }

    public ActivityGroupPhotoCoverFocusViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the array by walking the view tree once. The size 21 covers slot
        // indexes 0 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityGroupPhotoCoverFocusViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the attribution binding is observed as local field 0,
        // which matches case 0 in onFieldChange. The order of the casts must follow the parent
        // constructor's parameter order. For example, bindings[0] (the root) becomes
        // focusViewContainer.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[12]
            , (com.ixnoto.android.blur.BlurringView) bindings[5]
            , (com.ixnoto.android.blur.BlurringView) bindings[15]
            , (android.widget.FrameLayout) bindings[9]
            , (com.ixnoto.viewer.main.databinding.FocusViewAttributionV2Binding) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageButton) bindings[14]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.velsavik.viewer.shared.focusview.view.PhotoDetailView) bindings[19]
            , (androidx.core.widget.NestedScrollView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (at.blogc.android.views.ExpandableTextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (com.velsavik.core.app.ui.view.PxImageViewTouch) bindings[8]
            , (com.velsavik.core.app.ui.PxPullBackLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            , (android.widget.TextView) bindings[11]
            );
        // Registers the nested binding as contained by this one, so its pending work is run from
        // this binding's executeBindings instead of on its own schedule.
        setContainedBinding(this.focusViewAttribution);
        // mapBindings found these views by their data-binding tags. Clearing the tags frees them
        // for app code that calls setTag.
        this.focusViewBottomSheet.setTag(null);
        this.focusViewContainer.setTag(null);
        // Stores this binding on the root, so a later bind or getBinding on that view returns this
        // instance.
        setRootTag(root);
        // Marks everything dirty at construction, so the first frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, a full invalidation. Assigning it, rather than OR-ing it in,
                // drops bit 0, which does no harm because the nested binding is invalidated on the
                // next line anyway.
                mDirtyFlags = 0x2L;
        }
        focusViewAttribution.invalidateAll();
        // Schedules executeBindings before the next frame instead of running it right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding counts as pending if either its own flags or the nested binding's flags
            // are set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (focusViewAttribution.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner, so observations inside the attribution binding follow the same
        // lifecycle.
        focusViewAttribution.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, so every other id returns false and triggers
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFocusViewAttribution((com.ixnoto.viewer.main.databinding.FocusViewAttributionV2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFocusViewAttribution(com.ixnoto.viewer.main.databinding.FocusViewAttributionV2Binding FocusViewAttribution, int fieldId) {
        // Only field id 0 (a change to the whole object) is handled. Other field ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // OR keeps a pending full invalidation (bit 1) while adding bit 0.
                        mDirtyFlags |= 0x1L;
                }
                // Returning true makes the library request a rebind of this binding.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the work runs, so a change that arrives during it marks
            // the binding dirty again.
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending bindings now, as part of this pass.
        executeBindingsOn(focusViewAttribution);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): focusViewAttribution
        flag 1 (0x2L): null
    flag mapping end*/
}
