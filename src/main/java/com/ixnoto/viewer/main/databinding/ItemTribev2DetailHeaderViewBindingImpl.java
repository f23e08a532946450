/*
 * Connects the detail header layout to its binding, including a nested binding for the included
 * share layout. The static tables give the fourteen id views slots 1–14 and the include slot 15,
 * and mapBindings fills a sixteen-slot array from the root. The constructor hands slots 1–15 to
 * the parent and then registers the nested binding as contained. Each of invalidateAll,
 * hasPendingBindings and executeBindings handles this binding's single dirty flag first and then
 * reaches the nested binding.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

@SuppressWarnings("unchecked")
public class ItemTribev2DetailHeaderViewBindingImpl extends ItemTribev2DetailHeaderViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized 16 to match the slot count given to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    // The include sits directly under the view in slot 0, is tagged
    // layout_tribe_mini_program_share, lands in slot 15 and inflates that same layout. mapBindings
    // stores its binding, not its view, in that slot.
    sIncludes.setIncludes(0, new String[] {"layout_tribe_mini_program_share"}, new int[] {15}, new int[] {R.layout.layout_tribe_mini_program_share});
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.card_view, 1);
    sViewsWithIds.put(R.id.iv_avatar, 2);
    sViewsWithIds.put(R.id.iv_badge, 3);
    sViewsWithIds.put(R.id.iv_cover, 4);
    sViewsWithIds.put(R.id.ll_sign, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.tv_contest, 7);
    sViewsWithIds.put(R.id.tv_copyright_protect, 8);
    sViewsWithIds.put(R.id.tv_faq, 9);
    sViewsWithIds.put(R.id.tv_management, 10);
    sViewsWithIds.put(R.id.tv_member, 11);
    sViewsWithIds.put(R.id.tv_state, 12);
    sViewsWithIds.put(R.id.tv_title, 13);
    sViewsWithIds.put(R.id.tv_works, 14);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemTribev2DetailHeaderViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Sixteen slots: the root at 0, fourteen ids at 1–14, and the include at 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ItemTribev2DetailHeaderViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (com.velsavik.core.app.ui.AspectRatioImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (LayoutTribeMiniProgramShareBinding) bindings[15]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    // Makes this binding the parent of viewShare, so the nested binding's rebinding runs through
    // this one. This must follow the super call that set the field.
    setContainedBinding(this.viewShare);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The field starts all ones; this narrows it to bit 0x1, and executeBindings clears it.
      mDirtyFlags = 0x1L;
    }
    // Also marks the included binding dirty, so a full invalidation redraws both.
    viewShare.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending if either this binding's flag is set or the included binding still has work; e.g.
    // flags at 0 with a dirty viewShare still return true.
    return viewShare.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing in this layout is bound by expression, so this just ends its own pending state.
      mDirtyFlags = 0;
    }
    // Runs the included binding in the same pass, after this binding's flags are cleared.
    executeBindingsOn(viewShare);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
