/*
 * Wires the views of the creative sign upload layout into typed fields and runs a binding cycle
 * that has nothing to apply. The static table maps view ids to slots in the array that mapBindings
 * fills from the inflated tree. The private constructor casts those slots into the superclass
 * fields, then tags the root and invalidates. invalidateAll, hasPendingBindings and
 * executeBindings share the mDirtyFlags word: invalidation sets 0x1 and schedules a rebind,
 * execution clears it, and work counts as pending while any bit is set.
 */
package com.ixnoto.viewer.main.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class ActivityCreativeSignUploadBindingImpl extends ActivityCreativeSignUploadBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its index in the bindings array. Slot 0 is kept for the
        // root view, so ids fill slots 1 to 24, and the 25 passed to mapBindings covers 0 to 24;
        // for example, R.id.rl_cover lands in slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131298329, 1);
        sViewsWithIds.put(2131298049, 2);
        sViewsWithIds.put(R.id.rl_cover, 3);
        sViewsWithIds.put(2131297146, 4);
        sViewsWithIds.put(2131297157, 5);
        sViewsWithIds.put(2131297811, 6);
        sViewsWithIds.put(2131297926, 7);
        sViewsWithIds.put(2131296845, 8);
        sViewsWithIds.put(2131298765, 9);
        sViewsWithIds.put(2131298247, 10);
        sViewsWithIds.put(R.id.tv_suggested_tags, 11);
        sViewsWithIds.put(2131298205, 12);
        sViewsWithIds.put(2131298204, 13);
        sViewsWithIds.put(2131297989, 14);
        sViewsWithIds.put(2131298759, 15);
        sViewsWithIds.put(2131298718, 16);
        sViewsWithIds.put(2131297988, 17);
        sViewsWithIds.put(R.id.tv_place_title, 18);
        sViewsWithIds.put(2131298631, 19);
        sViewsWithIds.put(2131298716, 20);
        sViewsWithIds.put(2131297990, 21);
        sViewsWithIds.put(2131298723, 22);
        sViewsWithIds.put(R.id.ll_footer, 23);
        sViewsWithIds.put(2131296521, 24);
    }

    public ActivityCreativeSignUploadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings walks the root's view tree once and returns the 25-slot array that the
        // private constructor unpacks; sIncludes is null, so no nested bindings are created.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityCreativeSignUploadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange ignoring every
        // change. The cast order must follow the superclass constructor's parameters, and a slot
        // cast to the wrong view type throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[24]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ScrollView) bindings[2]
            , (com.velsavik.core.app.ui.tags.TagsRecyclerView) bindings[13]
            , (com.velsavik.core.app.ui.view.BallsPulseIndicatorView) bindings[12]
            , (com.velsavik.core.app.ui.tags.TagsRecyclerView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the root's tag once mapping has used it, then records this binding on the root so
        // that bind can find it later.
        this.rlRoot.setTag(null);
        setRootTag(root);
        // Field initializers run before this line, so mDirtyFlags starts all ones and is reset
        // here to the single 0x1 bit.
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
        // Only clears the dirty word, since there are no expressions to evaluate; after this,
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
