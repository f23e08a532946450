/*
 * Builds the share dialog binding by mapping the inflated tree into an array of 42 slots, then
 * passing each slot to the superclass in its field order. sViewsWithIds gives slots 3 to 41 to
 * views with ids. mapBindings fills slots 0 to 2 from the layout's binding tags, and the
 * constructor then clears those tags. With nothing to bind, the object keeps one dirty flag that
 * marks whether a rebind is pending.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ActivityShareDialogBindingImpl extends ActivityShareDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 0, 1 and 2 are not listed here because those views carry binding tags instead of being
    // looked up by id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_share_mini_program_card, 3);
    sViewsWithIds.put(R.id.rl_mini_program_card, 4);
    sViewsWithIds.put(R.id.iv_logo, 5);
    sViewsWithIds.put(R.id.tv_mini_program_title, 6);
    sViewsWithIds.put(R.id.iv_mini_program_cover, 7);
    sViewsWithIds.put(R.id.rl_tribe_mini_program, 8);
    sViewsWithIds.put(R.id.iv_avatar, 9);
    sViewsWithIds.put(R.id.iv_badge, 10);
    sViewsWithIds.put(R.id.tv_title, 11);
    sViewsWithIds.put(R.id.ll_property, 12);
    sViewsWithIds.put(R.id.tv_works, 13);
    sViewsWithIds.put(R.id.tv_dot1, 14);
    sViewsWithIds.put(R.id.tv_member, 15);
    sViewsWithIds.put(R.id.tv_dot2, 16);
    sViewsWithIds.put(R.id.tv_contest, 17);
    sViewsWithIds.put(R.id.tv_state, 18);
    sViewsWithIds.put(R.id.iv_mini_program_play, 19);
    sViewsWithIds.put(R.id.line, 20);
    sViewsWithIds.put(R.id.iv_mini_program_logo, 21);
    sViewsWithIds.put(R.id.iv_share_rb_mini_program, 22);
    sViewsWithIds.put(R.id.rl_share_card, 23);
    sViewsWithIds.put(R.id.iv_share_card_preview, 24);
    sViewsWithIds.put(R.id.progressBar, 25);
    sViewsWithIds.put(R.id.iv_share_rb_card, 26);
    sViewsWithIds.put(R.id.rl_share_link, 27);
    sViewsWithIds.put(R.id.iv_share_link_image, 28);
    sViewsWithIds.put(R.id.tv_share_link_preview, 29);
    sViewsWithIds.put(R.id.iv_share_rb_link, 30);
    sViewsWithIds.put(R.id.tv_share_site, 31);
    sViewsWithIds.put(R.id.tv_share_circle, 32);
    sViewsWithIds.put(R.id.tv_share_wechat, 33);
    sViewsWithIds.put(R.id.tv_share_weibo, 34);
    sViewsWithIds.put(R.id.tv_share_qq, 35);
    sViewsWithIds.put(R.id.tv_share_qzone, 36);
    sViewsWithIds.put(R.id.tv_share_gallery, 37);
    sViewsWithIds.put(R.id.tv_share_card_old, 38);
    sViewsWithIds.put(R.id.tv_share_report, 39);
    sViewsWithIds.put(R.id.tv_share_cancel, 40);
    sViewsWithIds.put(R.id.fl_container, 41);
  }

  public ActivityShareDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 42 is one more than the highest slot, 41; adding a view means a new slot number and a larger
    // count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
  }
  private ActivityShareDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order follows the superclass parameters, not the slot numbers; for example ivAvatar is
    // second but reads slot 9, and rlLayout reads slot 0.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[41]
        , (com.velsavik.core.app.ui.AvatarImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[21]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[24]
        , (android.widget.ImageView) bindings[28]
        , (android.widget.ImageView) bindings[26]
        , (android.widget.ImageView) bindings[30]
        , (android.widget.ImageView) bindings[22]
        , (android.view.View) bindings[20]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ProgressBar) bindings[25]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[23]
        , (android.widget.RelativeLayout) bindings[27]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[40]
        , (android.widget.TextView) bindings[38]
        , (android.widget.TextView) bindings[32]
        , (android.widget.TextView) bindings[37]
        , (android.widget.TextView) bindings[29]
        , (android.widget.TextView) bindings[35]
        , (android.widget.TextView) bindings[36]
        , (android.widget.TextView) bindings[39]
        , (android.widget.TextView) bindings[31]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[34]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[13]
        );
    // These three views were found by their binding tags, so the tags are cleared after mapping
    // and the views' tags are free for other use.
    this.llShareDialog.setTag(null);
    this.llShareMiniProgram.setTag(null);
    this.rlLayout.setTag(null);
    // Tags the root with this binding so DataBindingUtil can find it from the view later.
    setRootTag(root);
    // Replaces the all-ones start value of mDirtyFlags with 0x1 and queues a rebind.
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
    // Clearing the flag is the whole rebind, since no expressions exist.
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
