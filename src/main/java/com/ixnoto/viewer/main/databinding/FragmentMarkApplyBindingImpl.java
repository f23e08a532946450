/*
 * Creates the fragment_mark_apply binding by letting mapBindings fill a 5-slot array, one slot for
 * the LinearLayout root and four for the views listed in the static block, and casting those slots
 * into the base constructor. A single dirty flag, guarded by this binding's lock, is set by
 * invalidateAll and cleared by executeBindings; as the layout binds no expressions, executing sets
 * no view properties. setVariable and onFieldChange leave the state unchanged.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class FragmentMarkApplyBindingImpl extends FragmentMarkApplyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers start at 1 because mapBindings puts the root in slot 0, which is why four
        // ids here need an array of 5.
        sViewsWithIds.put(R.id.iv_mark_pic, 1);
        sViewsWithIds.put(R.id.tv_mark_apply_content, 2);
        sViewsWithIds.put(R.id.btn_mark_apply, 3);
        sViewsWithIds.put(R.id.tv_mark_apply_contact, 4);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentMarkApplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built first so the private constructor can use it in its call to the base
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMarkApplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is chosen by slot index, not by position: btnMarkApply comes from
        // bindings[3], matching R.id.btn_mark_apply above.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // At this point mDirtyFlags holds all ones from its initializer; invalidateAll replaces
        // that with 1 and requests a rebind.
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
            // Returns true for any nonzero flag value and false only once executeBindings has
            // reset it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept, and every variableId is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so no change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is all the rebind does, under the same lock that invalidateAll takes.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
