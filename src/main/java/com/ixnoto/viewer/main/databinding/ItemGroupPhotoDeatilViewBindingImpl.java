/*
 * Builds the photo detail binding from one pass over the view tree: ten id-matched views go into
 * numbered slots, which are then handed to the typed fields. The layout declares no variables and
 * no observed fields, so rebinding carries no data. invalidateAll raises a single dirty bit and
 * requests a rebind, executeBindings clears that bit, and hasPendingBindings reads it under the
 * same lock.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ItemGroupPhotoDeatilViewBindingImpl extends ItemGroupPhotoDeatilViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids are given slots 1 to 10 here, for example photo_create gets 10, because slot 0 is
        // reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contest_tags_recycler_view, 1);
        sViewsWithIds.put(R.id.photo_camera_detail, 2);
        sViewsWithIds.put(R.id.photo_lens_detail, 3);
        sViewsWithIds.put(R.id.photo_camera_setting_details, 4);
        sViewsWithIds.put(R.id.photo_focal_length_detail, 5);
        sViewsWithIds.put(R.id.photo_aperture_detail, 6);
        sViewsWithIds.put(R.id.photo_shutter_speed_detail, 7);
        sViewsWithIds.put(R.id.photo_iso_detail, 8);
        sViewsWithIds.put(R.id.ll_photo_create, 9);
        sViewsWithIds.put(R.id.photo_create, 10);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ItemGroupPhotoDeatilViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root in slot 0 plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemGroupPhotoDeatilViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means no observable is watched, which matches onFieldChange returning
        // false. The casts read the slots listed in the table, for example llPhotoCreate from slot
        // 9 and photoShutterSpeedDetail from slot 7.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Slot 0 holds the root, which this cast requires to be a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts with every bit set, so hasPendingBindings already reports true
                // before this runs; here the state narrows to the single invalidate bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a binding pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as handled, although there is nothing to store.
        return true;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply to views, so a binding pass only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
