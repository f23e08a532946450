package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.timepickview.WheelView;

/**
 * Binding for the tribe time picker layout. It has six WheelView fields and no bound variables, so
 * nothing is ever written to the views.
 */
public class TribeTimePickerViewBindingImpl extends TribeTimePickerViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id gets a slot in the bindings array. Slot 0 is kept for the root
        // LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.year, 1);
        sViewsWithIds.put(R.id.month, 2);
        sViewsWithIds.put(R.id.day, 3);
        sViewsWithIds.put(R.id.hour, 4);
        sViewsWithIds.put(R.id.min, 5);
        sViewsWithIds.put(R.id.second, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootView;

    public TribeTimePickerViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root slot plus the six id slots 1 to 6 above. Adding an id without raising this
        // count overflows the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TribeTimePickerViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not the slot order, so day (slot 3)
        // comes first and year (slot 1) last.
        super(bindingComponent, root, 0
            , (WheelView) bindings[3]
            , (WheelView) bindings[4]
            , (WheelView) bindings[5]
            , (WheelView) bindings[2]
            , (WheelView) bindings[6]
            , (WheelView) bindings[1]
            );
        this.rootView = (LinearLayout) bindings[0];
        // Clears the layout tag on the root before setRootTag links the root to this binding.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set to 1 so that hasPendingBindings stays true until executeBindings clears it.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
