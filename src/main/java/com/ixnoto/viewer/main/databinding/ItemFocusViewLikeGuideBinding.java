/*
 * Exposes the ConstraintLayout root and one TextView of R.layout.item_focus_view_like_guide as
 * public final fields, and provides inflate and bind helpers that return this type. Each helper
 * goes through ViewDataBinding, which creates the subclass. The subclass passes the root itself as
 * clLayout, so that field and the binding's root are the same view.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemFocusViewLikeGuideBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The layout's root view, taken from slot 0 rather than from a separate id.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clLayout;
    /**
     * Taken from slot 1, the only child with an id.
     */
    @NonNull
    public final android.widget.TextView tvKnow;

    protected ItemFocusViewLikeGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clLayout
        , android.widget.TextView tvKnow
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clLayout = clLayout;
        this.tvKnow = tvKnow;
    }

    @NonNull
    public static ItemFocusViewLikeGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; root supplies layout params, and attachToRoot decides
        // whether the view is added to it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFocusViewLikeGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The inflated binding is cast to this type.
        return (ItemFocusViewLikeGuideBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.item_focus_view_like_guide, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFocusViewLikeGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFocusViewLikeGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root's layout params are not applied against any container.
        return (ItemFocusViewLikeGuideBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.item_focus_view_like_guide, null, false, bindingComponent);
    }
    public static ItemFocusViewLikeGuideBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemFocusViewLikeGuideBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects which binding class is built for the view.
        return (ItemFocusViewLikeGuideBinding)bind(bindingComponent, view, com.ixnoto.viewer.main.R.layout.item_focus_view_like_guide);
    }
}
