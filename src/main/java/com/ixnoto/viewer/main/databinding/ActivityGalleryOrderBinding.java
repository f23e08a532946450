/*
 * Exposes the gallery order screen's close icon, list and finish label as final view fields.
 * Static methods obtain an instance by inflating R.layout.activity_gallery_order or by binding a
 * view already inflated from it. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones that take it.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

public abstract class ActivityGalleryOrderBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvFinish;

    /**
     * Constructor parameters are positional, so a subclass must pass ivClose, recyclerView and
     * tvFinish in this order; _localFieldCount goes to the base to size its observed-field table.
     */
    protected ActivityGalleryOrderBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView ivClose, RecyclerView recyclerView, TextView tvFinish) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.tvFinish = tvFinish;
    }
    /**
     * A non-null root supplies layout params to the new tree, and attachToRoot decides whether the
     * tree is added to it.
     */
    @NonNull
    public static ActivityGalleryOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGalleryOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityGalleryOrderBinding>inflateInternal(inflater, R.layout.activity_gallery_order, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityGalleryOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGalleryOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityGalleryOrderBinding>inflateInternal(inflater, R.layout.activity_gallery_order, null, false, component);
    }
    /**
     * view should be the root of a tree from activity_gallery_order; the lookup is keyed by that
     * layout id and the result is cast to this type.
     */
    public static ActivityGalleryOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityGalleryOrderBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityGalleryOrderBinding)bind(component, view, R.layout.activity_gallery_order);
    }
}
