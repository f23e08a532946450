/*
 * Connects the preview variant of the focus-view layout to its typed fields through a 19-slot
 * array, with the attribution layout included inside the bottom sheet. The constructor casts each
 * slot to its field, adopts the included binding, clears the tags used for lookup and requests a
 * first pass. Pending work lives in a dirty mask guarded by this object's lock. Invalidation and
 * child change notices set bits, hasPendingBindings checks both the mask and the child, and
 * executeBindings only resets the mask and runs the child's bindings.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class ActivityGroupPhotoFocusViewPreviewBindingImpl extends ActivityGroupPhotoFocusViewPreviewBinding  {

    /**
     * One include: slot 1 is the bottom-sheet view holding group_photo_focus_view_attribution, and
     * slot 2 receives its binding. Sized 19, the same as the slot count below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, 
            new String[] {"group_photo_focus_view_attribution"},
            new int[] {2},
            new int[] {com.ixnoto.viewer.main.R.layout.group_photo_focus_view_attribution});
        // Slots 3 to 18 are assigned by view id. For example, blurring_view_bottom lands in slot
        // 13 and photo_description_more_button in slot 16.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.rl_blur, 3);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.iv_background_next, 4);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.focus_view_background, 5);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.blurring_view, 6);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.pull_back_layout, 7);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.view_pager, 8);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.app_bar_layout, 9);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.toolbar, 10);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.focus_view_close_button, 11);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.tv_position, 12);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.blurring_view_bottom, 13);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.focus_view_scroll_view, 14);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.photo_description_detail, 15);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.photo_description_more_button, 16);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.focus_view_photo_detail, 17);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.iv_arrow_down, 18);
    }

    public ActivityGroupPhotoFocusViewPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 passed to mapBindings must be one more than the highest slot in the tables (18),
        // or the casts read past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityGroupPhotoFocusViewPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observed field is the attribution binding at local id 0. Arguments follow the
        // superclass parameter order: slot 17 is cast to GroupPhotoDetailView for
        // focusViewPhotoDetail, and slot 16 to TextView for photoDescriptionMoreButton. A cast
        // that does not match the inflated view type throws ClassCastException.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (com.ixnoto.android.blur.BlurringView) bindings[6]
            , (com.ixnoto.android.blur.BlurringView) bindings[13]
            , (com.ixnoto.viewer.main.databinding.GroupPhotoFocusViewAttributionBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageButton) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.velsavik.viewer.shared.focusview.view.GroupPhotoDetailView) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (at.blogc.android.views.ExpandableTextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (com.velsavik.core.app.ui.PxPullBackLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (com.velsavik.core.app.ui.view.PxHackyViewPager) bindings[8]
            );
        // Makes the attribution binding a child, so its rebinding runs inside this binding's
        // passes.
        setContainedBinding(this.focusViewAttribution);
        // The bottom sheet and the root were located by binding tags; those tags are cleared here
        // once mapping is done.
        this.focusViewBottomSheet.setTag(null);
        this.focusViewContainer.setTag(null);
        // Stores this binding on the root so a lookup on the root view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) means "rebind everything"; bit 0 is set only by attribution change
                // notices.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child first, so the requested pass finds it pending as well.
        focusViewAttribution.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is queried after the lock is released; it can still be pending when the local
        // mask is zero.
        if (focusViewAttribution.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included layout observes under the same lifecycle.
        focusViewAttribution.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Any local id other than 0 returns false, so no rebind is requested for it.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFocusViewAttribution((com.ixnoto.viewer.main.databinding.GroupPhotoFocusViewAttributionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFocusViewAttribution(com.ixnoto.viewer.main.databinding.GroupPhotoFocusViewAttributionBinding FocusViewAttribution, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is BR._all. It sets bit 0 and returns true so the framework schedules a
            // rebind; other property ids are ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the mask first means a change reported mid-pass leaves a set bit behind and
            // triggers another pass.
            mDirtyFlags = 0;
        }
        // The only work in a pass is running the included binding's pending bindings.
        executeBindingsOn(focusViewAttribution);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id returns true and nothing is kept, because no binding here reads a variable.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): focusViewAttribution
        flag 1 (0x2L): null
    flag mapping end*/
}
