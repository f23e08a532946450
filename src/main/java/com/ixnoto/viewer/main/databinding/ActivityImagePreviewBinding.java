/*
 * Holds typed references to the five views of the activity_image_preview layout and offers
 * factories that inflate that layout or bind to a view already inflated from it. The factories
 * without a component look up DataBindingUtil's default component and delegate to the deprecated
 * overloads, which pass the layout id to the library so it can build the matching concrete
 * binding. Each field is final and set once in the constructor, so every field points at the same
 * view for the binding's whole life.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Abstract: callers obtain instances through inflate or bind, which return the concrete binding
 * for this layout.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityImagePreviewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.LinearLayout llLayout;
    @NonNull
    public final com.velsavik.core.app.ui.PxPullBackLayout pullBackLayout;
    @NonNull
    public final android.widget.RelativeLayout rlRoot;
    @NonNull
    public final com.velsavik.core.app.ui.view.PxHackyViewPager viewPager;
    /**
     * The concrete binding passes the views in exactly this parameter order, each already cast to
     * its declared type. _localFieldCount sizes the table of observed fields.
     */
    protected ActivityImagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivBack
        , android.widget.LinearLayout llLayout
        , com.velsavik.core.app.ui.PxPullBackLayout pullBackLayout
        , android.widget.RelativeLayout rlRoot
        , com.velsavik.core.app.ui.view.PxHackyViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.llLayout = llLayout;
        this.pullBackLayout = pullBackLayout;
        this.rlRoot = rlRoot;
        this.viewPager = viewPager;
    }
    /**
     * With a non-null root, its layout params are applied to the inflated view; attachToRoot
     * decides whether the view is also added to root.
     */
    @NonNull
    public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityImagePreviewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.activity_image_preview, root, attachToRoot, component);
    }
    /**
     * Gives no parent, so the returned view is detached and its layout_ attributes are not applied
     * until the caller adds it to a view tree.
     */
    @NonNull
    public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attach, so the caller must add the returned root view
        // itself.
        return (ActivityImagePreviewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.activity_image_preview, null, false, component);
    }
    /**
     * Use this for a view already inflated from activity_image_preview, for example after
     * setContentView.
     */
    @NonNull
    public static ActivityImagePreviewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityImagePreviewBinding bind(@NonNull View view, @Nullable Object component) {
        // Passing this layout's id tells the library which binding class to build for the view.
        return (ActivityImagePreviewBinding)bind(component, view, com.ixnoto.viewer.main.R.layout.activity_image_preview);
    }
}
