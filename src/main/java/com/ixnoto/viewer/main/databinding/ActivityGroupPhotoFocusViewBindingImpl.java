/*
 * Connects the inflated focus-view layout to its typed view fields and keeps the included
 * attribution binding in step with it. The static tables tell mapBindings where each view lands in
 * a 20-slot array. The private constructor casts those slots into the superclass fields, adopts
 * the attribution binding as a child and schedules a first pass. After that, a 64-bit dirty mask
 * guarded by this object's lock records pending work: invalidateAll and child change notices set
 * bits, hasPendingBindings reads them, and executeBindings clears them and forwards to the child.
 * No view values are computed here.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class ActivityGroupPhotoFocusViewBindingImpl extends ActivityGroupPhotoFocusViewBinding  {

    /**
     * Describes the one include. The view in slot 1 contains the
     * group_photo_focus_view_attribution layout, and that layout's binding is stored in slot 2.
     * The table is sized 20 to match the slot count passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots for views found by id; slots 3 to 19 are filled this way. Slots
     * 0 and 1 are found through binding tags, which is why the constructor clears their tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1, 
            new String[] {"group_photo_focus_view_attribution"},
            new int[] {2},
            new int[] {com.ixnoto.viewer.main.R.layout.group_photo_focus_view_attribution});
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
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.ib_more, 13);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.blurring_view_bottom, 14);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.focus_view_scroll_view, 15);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.photo_description_detail, 16);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.photo_description_expand_view, 17);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.focus_view_photo_detail, 18);
        sViewsWithIds.put(com.ixnoto.viewer.main.R.id.iv_arrow_down, 19);
    }

    /**
     * mapBindings walks root once and returns the 20-slot array that the private constructor
     * unpacks. The 20 must equal the highest slot used (19) plus one, or the casts below read past
     * the array.
     */
    public ActivityGroupPhotoFocusViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityGroupPhotoFocusViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields, which is the attribution binding at
        // local field id 0. Arguments must follow the superclass constructor's parameter order:
        // for example, slot 9 becomes appBarLayout and slot 0, the root, becomes
        // focusViewContainer. Each cast must match the view type in the layout, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (com.ixnoto.android.blur.BlurringView) bindings[6]
            , (com.ixnoto.android.blur.BlurringView) bindings[14]
            , (com.ixnoto.viewer.main.databinding.GroupPhotoFocusViewAttributionBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageButton) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.velsavik.viewer.shared.focusview.view.PhotoDetailView) bindings[18]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (at.blogc.android.views.ExpandableTextView) bindings[16]
            , (com.velsavik.viewer.shared.graphic.view.ExpandWithIconView) bindings[17]
            , (com.velsavik.core.app.ui.PxPullBackLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (com.velsavik.core.app.ui.view.PxHackyViewPager) bindings[8]
            );
        // Registers the included binding as a child, so its pending work runs as part of this
        // binding's passes.
        setContainedBinding(this.focusViewAttribution);
        // Removes the binding tags that mapBindings used to locate these two views.
        this.focusViewBottomSheet.setTag(null);
        this.focusViewContainer.setTag(null);
        // Tags the root with this binding so that a later lookup on the same root view finds it.
        setRootTag(root);
        // Leaves a dirty bit set and schedules the first pass, so a fresh binding reports pending
        // work until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting mask with only bit 1 (0x2), the general
                // invalidate bit; bit 0 is kept for attribution changes.
                mDirtyFlags = 0x2L;
        }
        // Marks the child dirty before the rebind request, so the scheduled pass finds both
        // bindings pending.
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
        // A dirty child still means a pass is due even when the local mask is zero, so the child
        // is asked after the lock is released.
        if (focusViewAttribution.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same owner to the child, so any lifecycle-aware observation inside it follows
        // this binding's owner.
        focusViewAttribution.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local field 0 is observed. Any other id returns false, which tells the framework that
     * no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFocusViewAttribution((com.ixnoto.viewer.main.databinding.GroupPhotoFocusViewAttributionBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 (BR._all, a whole-object change) sets bit 0 and returns true to request a
     * rebind. Any other property id returns false.
     */
    private boolean onChangeFocusViewAttribution(com.ixnoto.viewer.main.databinding.GroupPhotoFocusViewAttributionBinding FocusViewAttribution, int fieldId) {
        switch (fieldId) {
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
            // The mask is zeroed before any work, so a change that arrives during the pass sets a
            // fresh bit and causes another pass.
            mDirtyFlags = 0;
        }
        // Runs the attribution binding's pending work right away, inside this pass.
        executeBindingsOn(focusViewAttribution);
    }

    /**
     * Returns true for any id and stores nothing, since executeBindings reads no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): focusViewAttribution
        flag 1 (0x2L): null
    flag mapping end*/
}
