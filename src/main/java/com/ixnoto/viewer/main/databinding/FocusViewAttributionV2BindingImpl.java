/*
 * Binds one variant of focus_view_attribution_v2 that has 23 identified views plus the root. The
 * constructor asks mapBindings to collect those views into a 24-slot array using the id-to-slot
 * table from the static block. It then casts each slot into the matching superclass field and
 * leaves ibMore, ibUpArrow and llAttribute null. A long of dirty bits records whether a rebind is
 * pending: construction and invalidateAll set it, executeBindings clears it and hasPendingBindings
 * reads it, all under the instance lock. The layout declares no variables or observed fields, so a
 * bind changes no view.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class FocusViewAttributionV2BindingImpl extends FocusViewAttributionV2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts, so mapBindings creates no nested bindings.
    sIncludes = null;
    // Maps each view id to its slot in the bindings array, with slot 0 kept for the root. For
    // example, R.id.ib_like maps to 6, so the constructor reads bindings[6] as ibLike. Changing a
    // number here requires changing the matching cast below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.attribution_background, 1);
    sViewsWithIds.put(R.id.cl_tribe_management, 2);
    sViewsWithIds.put(R.id.tv_reject_photo, 3);
    sViewsWithIds.put(R.id.tv_add_wonderful, 4);
    sViewsWithIds.put(R.id.rl_operat, 5);
    sViewsWithIds.put(R.id.ib_like, 6);
    sViewsWithIds.put(R.id.tv_likes_count, 7);
    sViewsWithIds.put(R.id.ib_transpond, 8);
    sViewsWithIds.put(R.id.tv_transpond_count, 9);
    sViewsWithIds.put(R.id.iv_comment, 10);
    sViewsWithIds.put(R.id.tv_comment_count, 11);
    sViewsWithIds.put(R.id.watch_num_text_view, 12);
    sViewsWithIds.put(R.id.watch_num_image_button, 13);
    sViewsWithIds.put(R.id.cl_photo_title, 14);
    sViewsWithIds.put(R.id.tv_photo_title, 15);
    sViewsWithIds.put(R.id.aigc_image_view, 16);
    sViewsWithIds.put(R.id.iv_avatar, 17);
    sViewsWithIds.put(R.id.badge_image_view, 18);
    sViewsWithIds.put(R.id.tv_name, 19);
    sViewsWithIds.put(R.id.tv_dot, 20);
    sViewsWithIds.put(R.id.tv_follow, 21);
    sViewsWithIds.put(R.id.tv_upload_date, 22);
    sViewsWithIds.put(R.id.attribution_horizontal_divider, 23);
  }

  public FocusViewAttributionV2BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 24 slots: the 23 ids above plus the root at index 0. The array is built inline as an
    // argument because the private constructor needs it before the super call.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }
  private FocusViewAttributionV2BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The three nulls stand for ibMore, ibUpArrow and llAttribute, which have no entry in this
    // class's table.
    super(bindingComponent, root, 0
        , (ImageView) bindings[16]
        , (View) bindings[1]
        , (View) bindings[23]
        , (ImageView) bindings[18]
        , (ConstraintLayout) bindings[14]
        , (ConstraintLayout) bindings[2]
        , (ImageButton) bindings[6]
        , null
        , (ImageButton) bindings[8]
        , null
        , (CircleImageView) bindings[17]
        , (ImageButton) bindings[10]
        , null
        , (RelativeLayout) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[11]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[7]
        , (TextView) bindings[19]
        , (PxExpandableTextView) bindings[15]
        , (TextView) bindings[3]
        , (TextView) bindings[9]
        , (TextView) bindings[22]
        , (RelativeLayout) bindings[0]
        , (ImageButton) bindings[13]
        , (TextView) bindings[12]
        );
    // Clears the root's plain tag. setRootTag then attaches this binding to the root so it can be
    // looked up from the view, and invalidateAll marks the first bind as pending.
    this.viewAttribution.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is used, because there are no variables that would need their own bits.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The flags are read under the same lock that writes them, so a change made on another
        // thread is seen here.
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
    // Nothing is observed, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With no binding expressions, running a pending bind only clears the flags. After that,
        // hasPendingBindings returns false.
        mDirtyFlags = 0;
    }
}
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
