/*
 * Binds the other variant of focus_view_attribution_v2, which has 22 identified views plus the
 * root. The structure matches FocusViewAttributionV2BindingImpl: mapBindings fills a 23-slot array
 * from the id table, and the constructor casts slots into superclass fields. Here aigcImageView,
 * clPhotoTitle, watchNumImageButton and watchNumTextView stay null, while ibMore, ibUpArrow and
 * llAttribute are supplied. The dirty flags follow the same cycle: set at construction and by
 * invalidateAll, cleared by executeBindings, and read by hasPendingBindings, each under the
 * instance lock.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.PxExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FocusViewAttributionV2BindingLandImpl extends FocusViewAttributionV2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts are declared for this variant.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here differ from FocusViewAttributionV2BindingImpl. For example,
    // R.id.cl_tribe_management is slot 1 here, but attribution_background takes slot 1 there. Each
    // class must read the array only with its own numbering.
    sViewsWithIds.put(R.id.cl_tribe_management, 1);
    sViewsWithIds.put(R.id.tv_reject_photo, 2);
    sViewsWithIds.put(R.id.tv_add_wonderful, 3);
    sViewsWithIds.put(R.id.rl_operat, 4);
    sViewsWithIds.put(R.id.attribution_background, 5);
    sViewsWithIds.put(R.id.ll_attribute, 6);
    sViewsWithIds.put(R.id.ib_like, 7);
    sViewsWithIds.put(R.id.tv_likes_count, 8);
    sViewsWithIds.put(R.id.ib_transpond, 9);
    sViewsWithIds.put(R.id.tv_transpond_count, 10);
    sViewsWithIds.put(R.id.iv_comment, 11);
    sViewsWithIds.put(R.id.tv_comment_count, 12);
    sViewsWithIds.put(R.id.ib_more, 13);
    sViewsWithIds.put(R.id.tv_name, 14);
    sViewsWithIds.put(R.id.iv_avatar, 15);
    sViewsWithIds.put(R.id.badge_image_view, 16);
    sViewsWithIds.put(R.id.tv_follow, 17);
    sViewsWithIds.put(R.id.attribution_horizontal_divider, 18);
    sViewsWithIds.put(R.id.ib_up_arrow, 19);
    sViewsWithIds.put(R.id.tv_photo_title, 20);
    sViewsWithIds.put(R.id.tv_dot, 21);
    sViewsWithIds.put(R.id.tv_upload_date, 22);
  }

  public FocusViewAttributionV2BindingLandImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 23 slots: the 22 ids above plus the root at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }
  private FocusViewAttributionV2BindingLandImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The nulls fill the positions of aigcImageView, clPhotoTitle, watchNumImageButton and
    // watchNumTextView, which are absent from this variant's table. bindings[6] is cast to
    // LinearLayout for llAttribute.
    super(bindingComponent, root, 0
        , null
        , (View) bindings[5]
        , (View) bindings[18]
        , (ImageView) bindings[16]
        , null
        , (ConstraintLayout) bindings[1]
        , (ImageButton) bindings[7]
        , (ImageButton) bindings[13]
        , (ImageButton) bindings[9]
        , (ImageButton) bindings[19]
        , (CircleImageView) bindings[15]
        , (ImageButton) bindings[11]
        , (LinearLayout) bindings[6]
        , (RelativeLayout) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[12]
        , (TextView) bindings[21]
        , (TextView) bindings[17]
        , (TextView) bindings[8]
        , (TextView) bindings[14]
        , (PxExpandableTextView) bindings[20]
        , (TextView) bindings[2]
        , (TextView) bindings[10]
        , (TextView) bindings[22]
        , (RelativeLayout) bindings[0]
        , null
        , null
        );
    // Clears the root's plain tag, then links this binding to the root before scheduling the first
    // bind.
    this.viewAttribution.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting bit 0 marks a full rebind as pending, and requestRebind schedules it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value, including the all-ones initial value, counts as pending.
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
    // There are no observed fields, so this returns false and never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Nothing to evaluate, so a bind only resets the flags to zero.
        mDirtyFlags = 0;
    }
}
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
