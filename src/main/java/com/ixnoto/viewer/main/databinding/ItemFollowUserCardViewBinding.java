/*
 * Holds the avatar and name views of R.layout.item_follow_user_card_view as public final fields,
 * with inflate and bind helpers that return this type. Each helper calls ViewDataBinding, which
 * builds the concrete subclass, and that subclass passes the two mapped views into the protected
 * constructor. The overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemFollowUserCardViewBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Taken from slot 1 of the mapped tree and assigned only in the constructor.
     */
    @NonNull
    public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;
    /**
     * Taken from slot 2; callers set its text directly since no expression fills it.
     */
    @NonNull
    public final android.widget.TextView tvName;

    /**
     * _localFieldCount is the number of observed fields, and the subclass passes 0.
     */
    protected ItemFollowUserCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.velsavik.core.app.ui.AvatarImageView ivAvatar
        , android.widget.TextView tvName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
    }

    @NonNull
    public static ItemFollowUserCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout params, and attachToRoot decides whether the view is added to it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFollowUserCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemFollowUserCardViewBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.item_follow_user_card_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFollowUserCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFollowUserCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root's layout params are not resolved against any container.
        return (ItemFollowUserCardViewBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.item_follow_user_card_view, null, false, bindingComponent);
    }
    public static ItemFollowUserCardViewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemFollowUserCardViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects the binding class, so the view has to be the root of this layout.
        return (ItemFollowUserCardViewBinding)bind(bindingComponent, view, com.ixnoto.viewer.main.R.layout.item_follow_user_card_view);
    }
}
