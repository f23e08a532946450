/*
 * Builds the site-share binding from a 19-slot array and wires three included card layouts into it
 * as child bindings. Slot 0 is the root LinearLayout and slot 1 the RelativeLayout hosting the
 * includes in slots 2 to 4. Slots 5 to 18 are views found by id. Each child is an observed local
 * field, so a change it reports sets that child's own dirty bit. invalidateAll,
 * hasPendingBindings, executeBindings and setLifecycleOwner all fan out to the three children, so
 * the page and its cards refresh together.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.itheima.roundedimageview.RoundedImageView;

public class FragmentSiteShareBindingImpl extends FragmentSiteShareBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The 19 must equal the slot count passed to mapBindings. setIncludes(1, ...) places the three
    // layouts inside the view in slot 1 and gives them slots 2, 3 and 4 in the order their names
    // are listed.
    sIncludes = new ViewDataBinding.IncludedLayouts(19);
    sIncludes.setIncludes(1, 
        new String[] {"view_message_card_view_group_photo_large", "view_message_card_view_graphic_large", "view_message_card_view_set_large"},
        new int[] {2, 3, 4},
        new int[] {com.ixnoto.viewer.main.R.layout.view_message_card_view_group_photo_large,
            com.ixnoto.viewer.main.R.layout.view_message_card_view_graphic_large,
            com.ixnoto.viewer.main.R.layout.view_message_card_view_set_large});
    sViewsWithIds = new SparseIntArray();
    // Id-based views start at slot 5 because slots 0 to 4 are taken by the root, the include host
    // and the three includes.
    sViewsWithIds.put(R.id.app_bar_layout, 5);
    sViewsWithIds.put(R.id.top_toolbar, 6);
    sViewsWithIds.put(R.id.btn_site_message_send, 7);
    sViewsWithIds.put(R.id.et_comment, 8);
    sViewsWithIds.put(R.id.iv_share_site_photo, 9);
    sViewsWithIds.put(R.id.iv_tribe_rank, 10);
    sViewsWithIds.put(R.id.iv_avatar_share, 11);
    sViewsWithIds.put(R.id.iv_badge_share, 12);
    sViewsWithIds.put(R.id.rl_select_user, 13);
    sViewsWithIds.put(R.id.tv_user_hint, 14);
    sViewsWithIds.put(R.id.iv_avatar, 15);
    sViewsWithIds.put(R.id.iv_badge, 16);
    sViewsWithIds.put(R.id.tv_nickname, 17);
    sViewsWithIds.put(R.id.iv_user_delete, 18);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentSiteShareBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private FragmentSiteShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 3 local fields, numbered 0 for rlSet, 1 for rlGroupPhoto and 2 for llGraphic,
    // matching the onFieldChange switch and the flag mapping.
    super(bindingComponent, root, 3
        , (AppBarLayout) bindings[5]
        , (Button) bindings[7]
        , (EditText) bindings[8]
        , (AvatarImageView) bindings[15]
        , (AvatarImageView) bindings[11]
        , (ImageView) bindings[16]
        , (ImageView) bindings[12]
        , (ImageView) bindings[9]
        , (RoundedImageView) bindings[10]
        , (ImageView) bindings[18]
        , (ViewMessageCardViewGraphicLargeBinding) bindings[3]
        , (ViewMessageCardViewGroupPhotoLargeBinding) bindings[2]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[13]
        , (ViewMessageCardViewSetLargeBinding) bindings[4]
        , (Toolbar) bindings[6]
        , (TextView) bindings[17]
        , (TextView) bindings[14]
        );
    // setContainedBinding registers each included binding as a child of this one, so a rebind it
    // requests is routed through this binding.
    setContainedBinding(this.llGraphic);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.rlGroupPhoto);
    this.rlImgShare.setTag(null);
    setContainedBinding(this.rlSet);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is this binding's own flag. The child bits 0x1 to 0x4 stay clear because each child
        // is invalidated directly on the following lines.
        mDirtyFlags = 0x8L;
    }
    rlGroupPhoto.invalidateAll();
    llGraphic.invalidateAll();
    rlSet.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The page counts as pending if any child still has work, even when its own flags are zero.
    if (rlGroupPhoto.hasPendingBindings()) {
        return true;
    }
    if (llGraphic.hasPendingBindings()) {
        return true;
    }
    if (rlSet.hasPendingBindings()) {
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
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Every included binding gets the same owner, so anything they observe follows this page's
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    rlGroupPhoto.setLifecycleOwner(lifecycleOwner);
    llGraphic.setLifecycleOwner(lifecycleOwner);
    rlSet.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId selects the child. An id outside 0 to 2 returns false, so no rebind is
    // requested.
    switch (localFieldId) {
      case 0 :
        return onChangeRlSet((com.ixnoto.viewer.main.databinding.ViewMessageCardViewSetLargeBinding) object, fieldId);
      case 1 :
        return onChangeRlGroupPhoto((com.ixnoto.viewer.main.databinding.ViewMessageCardViewGroupPhotoLargeBinding) object, fieldId);
      case 2 :
        return onChangeLlGraphic((com.ixnoto.viewer.main.databinding.ViewMessageCardViewGraphicLargeBinding) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole included binding changed
  private boolean onChangeRlSet(com.ixnoto.viewer.main.databinding.ViewMessageCardViewSetLargeBinding RlSet, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRlGroupPhoto(com.ixnoto.viewer.main.databinding.ViewMessageCardViewGroupPhotoLargeBinding RlGroupPhoto, int fieldId) {
    // Same rule as onChangeRlSet but sets bit 0x2; any other fieldId is ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLlGraphic(com.ixnoto.viewer.main.databinding.ViewMessageCardViewGraphicLargeBinding LlGraphic, int fieldId) {
    // Sets bit 0x4 for a whole-binding change of llGraphic. Other field ids return false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // The flags are cleared before the children run, so a change reported during their pass
        // leaves a bit set for the next round instead of being lost.
        mDirtyFlags = 0;
    }
    executeBindingsOn(rlGroupPhoto);
    executeBindingsOn(llGraphic);
    executeBindingsOn(rlSet);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): rlSet
      flag 1 (0x2L): rlGroupPhoto
      flag 2 (0x4L): llGraphic
      flag 3 (0x8L): null
    flag mapping end*/
}
