/*
 * Concrete binding for the left-slide guide layout. The constructor collects the layout's views
 * into a two-slot array, hands the button to the parent and keeps the root RelativeLayout. The
 * layout has no variables or observed fields, so the cycle of invalidateAll, requestRebind and
 * executeBindings only sets and clears a dirty flag and writes nothing to any view.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ViewNearbyGuideLeftSlideBindingImpl extends ViewNearbyGuideLeftSlideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the button id in slot 1; slot 0 is the root, which is why mapBindings below is
        // asked for an array of size 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_guide_known, 1);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ViewNearbyGuideLeftSlideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewNearbyGuideLeftSlideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange just returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag on the root after mapBindings has used it to find the views.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
            // Clearing the flag is all a rebind does here, so hasPendingBindings reports false
            // afterwards until invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
