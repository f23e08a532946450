/*
 * Maps seven slots: the LinearLayout root, five id views and, at slot 6, the binding of the
 * included view_message_works_layout. The included binding is linked as a contained child and
 * handled as local field 0. The parent forwards invalidation, lifecycle owner and execution to it,
 * and counts the child's pending work in hasPendingBindings. mDirtyFlags uses 0x2 for a full
 * rebind and 0x1 for a child change, and executeBindings zeroes both before running the child.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Concrete binding for item_message_comment_card_view with no variables; the included view_message_works_layout is its one observed field.
 */
public class ItemMessageCommentCardViewBindingImpl extends ItemMessageCommentCardViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 7 is the total slot count: root at 0, five id views at 1 to 5 and the include at 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include lives in the view at slot 0, the root. Its tag name, slot 6 and layout id
        // tell mapBindings to create a ViewMessageWorksLayoutBinding for it.
        sIncludes.setIncludes(0,
            new String[] {"view_message_works_layout"},
            new int[] {6},
            new int[] {R.layout.view_message_works_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.push_text_view, 2);
        sViewsWithIds.put(R.id.swipe_layout, 3);
        sViewsWithIds.put(R.id.tv_message, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemMessageCommentCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 must equal the IncludedLayouts size and one more than the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMessageCommentCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed field 0 for the included binding.
        super(bindingComponent, root, 1
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (ViewMessageWorksLayoutBinding) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the child to this binding, so rebinds the child requests are routed through this
        // one.
        setContainedBinding(this.viewMessageWorksLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, which is tied to no variable and marks a full rebind. 0x1 is kept
                // for changes in the child.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so a full rebind also reaches the included layout.
        viewMessageWorksLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding's flags are set or the child still has work; for example, flags
        // 0 with a dirty child gives true.
        return viewMessageWorksLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included binding uses the same lifecycle.
        viewMessageWorksLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 on local field 0, the included binding, counts here. It ORs in 0x1; for
        // example, 0x2 becomes 0x3 if a full rebind is still pending. Returning true asks for a
        // rebind.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change flagged during the child's pass
            // stays pending for the next one.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the child's pending bindings as part of this pass.
        executeBindingsOn(viewMessageWorksLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewMessageWorksLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
