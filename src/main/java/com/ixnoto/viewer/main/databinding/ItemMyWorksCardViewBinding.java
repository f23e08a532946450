/*
 * Holds typed references to the two views of the item_my_works_card_view layout, a CoverImageView
 * and an ImageView, and offers static factories that either inflate that layout or wrap a view
 * already inflated from it. Each shorter overload fills in DataBindingUtil's default component and
 * forwards to the longer one, which hands the layout id to ViewDataBinding to build the concrete
 * binding.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.CoverImageView;

public abstract class ItemMyWorksCardViewBinding extends ViewDataBinding {
    @NonNull
    public final CoverImageView ivCover;
    @NonNull
    public final ImageView ivSelect;

    /**
     * _localFieldCount sizes the superclass's table of observed fields; the Impl passes 0 because
     * nothing here is observed.
     */
    protected ItemMyWorksCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount, CoverImageView ivCover, ImageView ivSelect) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCover = ivCover;
        this.ivSelect = ivSelect;
    }

    @NonNull
    public static ItemMyWorksCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMyWorksCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemMyWorksCardViewBinding>inflateInternal(inflater, R.layout.item_my_works_card_view, root, attachToRoot, component);
    }

    @NonNull
    public static ItemMyWorksCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMyWorksCardViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent, so the result is detached and the caller adds it somewhere
        // later.
        return ViewDataBinding.<ItemMyWorksCardViewBinding>inflateInternal(inflater, R.layout.item_my_works_card_view, null, false, component);
    }

    @NonNull
    public static ItemMyWorksCardViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMyWorksCardViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view was inflated from item_my_works_card_view.
        return (ItemMyWorksCardViewBinding)bind(component, view, R.layout.item_my_works_card_view);
    }
}
