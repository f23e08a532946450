/*
 * Fills the footer binding from one walk of the inflated tree using 40 slots. Slot 0 is the
 * LinearLayout root. Slots 1 to 3 are absent from the id table, so mapping finds them by their
 * layout tags. Slots 4 to 39 come from ids. There are no variables or observable fields, so
 * binding work reduces to a dirty flag: construction sets it, requestRebind schedules a pass, and
 * executeBindings clears it without touching any view.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class ItemWorksUploadFooterViewBindingImpl extends ItemWorksUploadFooterViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The id table starts at slot 4 because slots 0 to 3 are filled by the root and the tagged
        // views. For example, the cl_aigc id maps to 36, so clAigc is read from bindings[36].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_view_title, 4);
        sViewsWithIds.put(R.id.shimmer_view_tags1, 5);
        sViewsWithIds.put(R.id.shimmer_view_tags2, 6);
        sViewsWithIds.put(R.id.shimmer_view_tags3, 7);
        sViewsWithIds.put(R.id.shimmer_view_category, 8);
        sViewsWithIds.put(R.id.et_title, 9);
        sViewsWithIds.put(R.id.et_descr, 10);
        sViewsWithIds.put(R.id.iv_at, 11);
        sViewsWithIds.put(R.id.iv_topic, 12);
        sViewsWithIds.put(R.id.iv_see, 13);
        sViewsWithIds.put(R.id.rl_sale_photos, 14);
        sViewsWithIds.put(R.id.iv_sale_photos, 15);
        sViewsWithIds.put(R.id.tv_sale_photos, 16);
        sViewsWithIds.put(R.id.sale_photos_hint, 17);
        sViewsWithIds.put(R.id.cb_ant, 18);
        sViewsWithIds.put(R.id.tv_know_more, 19);
        sViewsWithIds.put(R.id.legalized_welfare_view, 20);
        sViewsWithIds.put(R.id.sale_photos_switch, 21);
        sViewsWithIds.put(R.id.tv_sale_tips, 22);
        sViewsWithIds.put(R.id.tv_can_sold_count, 23);
        sViewsWithIds.put(R.id.rl_location, 24);
        sViewsWithIds.put(R.id.iv_location, 25);
        sViewsWithIds.put(R.id.tv_location, 26);
        sViewsWithIds.put(R.id.iv_arrow_2, 27);
        sViewsWithIds.put(R.id.iv_tags, 28);
        sViewsWithIds.put(R.id.tv_tags, 29);
        sViewsWithIds.put(R.id.tv_tags_desc, 30);
        sViewsWithIds.put(R.id.iv_arrow_1, 31);
        sViewsWithIds.put(R.id.iv_category, 32);
        sViewsWithIds.put(R.id.tv_category, 33);
        sViewsWithIds.put(R.id.tv_category_desc, 34);
        sViewsWithIds.put(R.id.iv_arrow_4, 35);
        sViewsWithIds.put(R.id.cl_aigc, 36);
        sViewsWithIds.put(R.id.aigc_title_text_view, 37);
        sViewsWithIds.put(R.id.aigc_description_text_view, 38);
        sViewsWithIds.put(R.id.aigc_switch, 39);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * The FrameLayout in slot 1 has no public field; in the code here it only has its tag cleared.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ItemWorksUploadFooterViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 slots are the root, three tagged views and 36 id-mapped views (slots 4 to 39).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private ItemWorksUploadFooterViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass's alphabetical parameters, so slot numbers jump around:
        // aigcDescriptionTextView reads slot 38, rlCategory slot 3 and rlTags slot 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[38]
            , (android.widget.Switch) bindings[39]
            , (android.widget.TextView) bindings[37]
            , (android.widget.CheckBox) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (com.velsavik.core.app.ui.mentions.edit.MentionEditText) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[12]
            , (com.velsavik.viewer.uploadv2.legalized.LegalizedWelfareView) bindings[20]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Switch) bindings[21]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The tags on the root, slot 1, rlCategory and rlTags are cleared once mapping has read
        // them, leaving those views' tags empty.
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rlCategory.setTag(null);
        this.rlTags.setTag(null);
        // setRootTag stores this binding on the root view, after the root's own layout tag has
        // been cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the all-ones starting value with the single dirty bit, then schedules the first
        // rebind.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // After construction this reports true until executeBindings clears the flag.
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
        // Returns false because no observable fields are registered, so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is reset, under the same lock as invalidateAll; no view is updated because
        // there is nothing to bind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
