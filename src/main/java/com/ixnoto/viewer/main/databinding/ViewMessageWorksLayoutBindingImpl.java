/*
 * Finds the root and the five included layouts of view_message_works_layout and keeps the outer
 * binding and the inner ones in step. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to all five included bindings. onFieldChange turns a change
 * reported in slots 0 to 4 into a dirty bit. The outer layout has no expressions of its own, so a
 * rebind clears its flags and then runs each included binding's pending work.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.ixnoto.viewer.main.R;

public class ViewMessageWorksLayoutBindingImpl extends ViewMessageWorksLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: the root at 0 and the five included layouts at 1 to 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // Includes found under the view in slot 0 go by name into slots 1 to 5, each built from
        // the matching layout id, in the same order across the three arrays.
        sIncludes.setIncludes(0,
            new String[] {"view_message_works_graphic", "view_message_works_group_photo", "view_message_works_photo", "view_message_works_set", "view_message_works_video"},
            new int[] {1, 2, 3, 4, 5},
            new int[] {com.ixnoto.viewer.main.R.layout.view_message_works_graphic, com.ixnoto.viewer.main.R.layout.view_message_works_group_photo, com.ixnoto.viewer.main.R.layout.view_message_works_photo, com.ixnoto.viewer.main.R.layout.view_message_works_set, com.ixnoto.viewer.main.R.layout.view_message_works_video});
        sViewsWithIds = null;
    }

    public ViewMessageWorksLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewMessageWorksLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 reserves one observed field per included binding, matching the localFieldId cases 0 to
        // 4 in onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.RelativeLayout) bindings[0]
            , (com.ixnoto.viewer.main.databinding.ViewMessageWorksGraphicBinding) bindings[1]
            , (com.ixnoto.viewer.main.databinding.ViewMessageWorksGroupPhotoBinding) bindings[2]
            , (com.ixnoto.viewer.main.databinding.ViewMessageWorksPhotoBinding) bindings[3]
            , (com.ixnoto.viewer.main.databinding.ViewMessageWorksSetBinding) bindings[4]
            , (com.ixnoto.viewer.main.databinding.ViewMessageWorksVideoBinding) bindings[5]
            );
        this.rlWorks.setTag(null);
        // Links each included binding to this one, so a rebind that a child requests is routed
        // through this binding.
        setContainedBinding(this.viewWorksGraphic);
        setContainedBinding(this.viewWorksGroupPhoto);
        setContainedBinding(this.viewWorksPhoto);
        setContainedBinding(this.viewWorksSet);
        setContainedBinding(this.viewWorksVideo);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 5 (0x20) marks a full invalidation; bits 0x1 to 0x10 are set separately in
                // onFieldChange.
                mDirtyFlags = 0x20L;
        }
        // The children are invalidated before requestRebind, so the coming executeBindings finds
        // work pending in each of them.
        viewWorksGraphic.invalidateAll();
        viewWorksGroupPhoto.invalidateAll();
        viewWorksPhoto.invalidateAll();
        viewWorksSet.invalidateAll();
        viewWorksVideo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts as pending here; the checks run in field
        // order and return at the first hit.
        if (viewWorksGraphic.hasPendingBindings()) {
            return true;
        }
        if (viewWorksGroupPhoto.hasPendingBindings()) {
            return true;
        }
        if (viewWorksPhoto.hasPendingBindings()) {
            return true;
        }
        if (viewWorksSet.hasPendingBindings()) {
            return true;
        }
        if (viewWorksVideo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables; true is returned for any id and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Each included binding gets the same owner, so all six bindings follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        viewWorksGraphic.setLifecycleOwner(lifecycleOwner);
        viewWorksGroupPhoto.setLifecycleOwner(lifecycleOwner);
        viewWorksPhoto.setLifecycleOwner(lifecycleOwner);
        viewWorksSet.setLifecycleOwner(lifecycleOwner);
        viewWorksVideo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 marks a slot dirty. For example, localFieldId 2 with fieldId 0 ORs 0x4
        // into mDirtyFlags and returns true, while fieldId 3 in the same slot returns false and
        // changes nothing.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3 :
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4 :
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
        }
        // Any localFieldId outside 0 to 4 is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change that arrives while they bind
            // sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each included binding's pending work right away, in field order.
        executeBindingsOn(viewWorksGraphic);
        executeBindingsOn(viewWorksGroupPhoto);
        executeBindingsOn(viewWorksPhoto);
        executeBindingsOn(viewWorksSet);
        executeBindingsOn(viewWorksVideo);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
