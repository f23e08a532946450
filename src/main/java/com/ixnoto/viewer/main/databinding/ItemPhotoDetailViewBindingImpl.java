/*
 * Concrete binding for item_photo_detail_view: mapBindings fills a 24-slot array, with the
 * LinearLayout root at slot 0, the included medal layout's binding at slot 1 and the id'd views at
 * slots 2 to 23, and the constructor casts each slot into the superclass fields. The only observed
 * child is medalLayout, registered as local field 0, so its changes raise dirty bit 0x1 while
 * invalidateAll raises bit 0x2. Invalidation, pending checks, rebinds and the lifecycle owner are
 * each forwarded to medalLayout, keeping the parent and the nested binding in step.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ItemPhotoDetailViewBindingImpl extends ItemPhotoDetailViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts is sized to the same 24 slots as the binding array; setIncludes(0, …)
        // places the include under the view in slot 0 and puts its binding, built from
        // R.layout.medal_layout, in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(0, 
            new String[] {"medal_layout"},
            new int[] {1},
            new int[] {R.layout.medal_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contest_tags_recycler_view, 2);
        sViewsWithIds.put(R.id.line1_view, 3);
        sViewsWithIds.put(R.id.just_submit_text_view, 4);
        sViewsWithIds.put(R.id.just_submit_recycler_view, 5);
        sViewsWithIds.put(R.id.line2_view, 6);
        sViewsWithIds.put(R.id.photo_camera_detail_constraint_layout, 7);
        sViewsWithIds.put(R.id.photo_camera_image_view, 8);
        sViewsWithIds.put(R.id.photo_camera_detail_text_view, 9);
        sViewsWithIds.put(R.id.photo_lens_detail_constraint_layout, 10);
        sViewsWithIds.put(R.id.photo_lens_detail_image_view, 11);
        sViewsWithIds.put(R.id.photo_lens_detail_text_view, 12);
        sViewsWithIds.put(R.id.photo_camera_setting_details_constraint_layout, 13);
        sViewsWithIds.put(R.id.photo_setting_image_view, 14);
        sViewsWithIds.put(R.id.photo_setting_text_view, 15);
        sViewsWithIds.put(R.id.photo_time_constraint_layout, 16);
        sViewsWithIds.put(R.id.time_image_view, 17);
        sViewsWithIds.put(R.id.photo_create, 18);
        sViewsWithIds.put(R.id.photo_taken_date, 19);
        sViewsWithIds.put(R.id.location_constraint_layout, 20);
        sViewsWithIds.put(R.id.left_location_image_view, 21);
        sViewsWithIds.put(R.id.photo_location_text_view, 22);
        sViewsWithIds.put(R.id.photo_tags_detail, 23);
    }

    public ItemPhotoDetailViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 = root + medal include + 22 id'd views in slots 2 to 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ItemPhotoDetailViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: medalLayout, handled as id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[21]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.ixnoto.viewer.main.databinding.MedalLayoutBinding) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (com.velsavik.viewer.shared.focusview.view.PhotoDetailTagsRecyclerView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            );
        // The root is bindings[0], reached here through detailLinearLayout; its tag is cleared
        // before setRootTag stores this binding on root.
        this.detailLinearLayout.setTag(null);
        // Marks medalLayout as contained in this binding, so its rebind requests go through this
        // binding instead of being scheduled on their own.
        setContainedBinding(this.medalLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh also redoes its bindings when
        // executeBindingsOn runs.
        medalLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // 0.
        if (medalLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding sees the same owner as this one.
        medalLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 exists; any other id falls through to false.
                return onChangeMedalLayout((com.ixnoto.viewer.main.databinding.MedalLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMedalLayout(com.ixnoto.viewer.main.databinding.MedalLayoutBinding MedalLayout, int fieldId) {
        // fieldId 0 is the whole-object change: flags of 0x2 after invalidateAll become 0x3 here,
        // and returning true makes the superclass request a rebind; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared first, then the child's pending bindings are executed, so the child
        // refreshes whenever this binding rebinds.
        executeBindingsOn(medalLayout);
    }
    /**
     * Flag 0x1 tracks medalLayout changes and 0x2 a full invalidation; starts as all ones.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): medalLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
