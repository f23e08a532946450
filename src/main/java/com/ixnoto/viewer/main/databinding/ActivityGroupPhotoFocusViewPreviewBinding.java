/*
 * Declares the typed view fields for the activity_group_photo_focus_view_preview layout and the
 * static factories that produce them. Each factory either inflates that layout or attaches to a
 * view already inflated from it. In both cases the layout resource id decides which concrete
 * binding the data binding library builds, and that binding is cast here to this type. The
 * overloads without a component argument fetch DataBindingUtil's default component and delegate to
 * the deprecated overloads that take one. Every field is final and set once in the constructor, so
 * each field refers to the same view for the binding's whole life.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Abstract: instances come from the static factories, which return a subclass that supplies every
 * view to the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityGroupPhotoFocusViewPreviewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final com.ixnoto.android.blur.BlurringView blurringView;
    @NonNull
    public final com.ixnoto.android.blur.BlurringView blurringViewBottom;
    /**
     * Holds a nested binding for the included attribution layout rather than a view; callers reach
     * that layout's views through it.
     */
    @NonNull
    public final com.ixnoto.viewer.main.databinding.GroupPhotoFocusViewAttributionBinding focusViewAttribution;
    @NonNull
    public final android.widget.RelativeLayout focusViewBottomSheet;
    @NonNull
    public final android.widget.ImageButton focusViewCloseButton;
    /**
     * Holds the layout's root view; the preview implementation fills it from slot 0 of the mapped
     * array.
     */
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout focusViewContainer;
    /**
     * The type here is GroupPhotoDetailView, while ActivityGroupPhotoFocusViewBindingImpl passes a
     * PhotoDetailView for its detail view.
     */
    @NonNull
    public final com.velsavik.viewer.shared.focusview.view.GroupPhotoDetailView focusViewPhotoDetail;
    @NonNull
    public final androidx.core.widget.NestedScrollView focusViewScrollView;
    @NonNull
    public final android.widget.ImageView ivArrowDown;
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.ImageView ivBackgroundNext;
    @NonNull
    public final at.blogc.android.views.ExpandableTextView photoDescriptionDetail;
    /**
     * A plain TextView; the other focus-view binding has an ExpandWithIconView at this position in
     * its argument list.
     */
    @NonNull
    public final android.widget.TextView photoDescriptionMoreButton;
    @NonNull
    public final com.velsavik.core.app.ui.PxPullBackLayout pullBackLayout;
    @NonNull
    public final android.widget.RelativeLayout rlBlur;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvPosition;
    @NonNull
    public final com.velsavik.core.app.ui.view.PxHackyViewPager viewPager;
    /**
     * _localFieldCount sizes the table of observed fields, and the preview implementation passes 1
     * for its included binding. The parameter order here is the order the implementation's casts
     * must follow.
     */
    protected ActivityGroupPhotoFocusViewPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , com.ixnoto.android.blur.BlurringView blurringView
        , com.ixnoto.android.blur.BlurringView blurringViewBottom
        , com.ixnoto.viewer.main.databinding.GroupPhotoFocusViewAttributionBinding focusViewAttribution
        , android.widget.RelativeLayout focusViewBottomSheet
        , android.widget.ImageButton focusViewCloseButton
        , androidx.coordinatorlayout.widget.CoordinatorLayout focusViewContainer
        , com.velsavik.viewer.shared.focusview.view.GroupPhotoDetailView focusViewPhotoDetail
        , androidx.core.widget.NestedScrollView focusViewScrollView
        , android.widget.ImageView ivArrowDown
        , android.widget.ImageView ivBackground
        , android.widget.ImageView ivBackgroundNext
        , at.blogc.android.views.ExpandableTextView photoDescriptionDetail
        , android.widget.TextView photoDescriptionMoreButton
        , com.velsavik.core.app.ui.PxPullBackLayout pullBackLayout
        , android.widget.RelativeLayout rlBlur
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvPosition
        , com.velsavik.core.app.ui.view.PxHackyViewPager viewPager
    ) {
        // The base constructor must run before the views are stored; it records the component, the
        // root and the field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.blurringView = blurringView;
        this.blurringViewBottom = blurringViewBottom;
        this.focusViewAttribution = focusViewAttribution;
        this.focusViewBottomSheet = focusViewBottomSheet;
        this.focusViewCloseButton = focusViewCloseButton;
        this.focusViewContainer = focusViewContainer;
        this.focusViewPhotoDetail = focusViewPhotoDetail;
        this.focusViewScrollView = focusViewScrollView;
        this.ivArrowDown = ivArrowDown;
        this.ivBackground = ivBackground;
        this.ivBackgroundNext = ivBackgroundNext;
        this.photoDescriptionDetail = photoDescriptionDetail;
        this.photoDescriptionMoreButton = photoDescriptionMoreButton;
        this.pullBackLayout = pullBackLayout;
        this.rlBlur = rlBlur;
        this.toolbar = toolbar;
        this.tvPosition = tvPosition;
        this.viewPager = viewPager;
    }
    /**
     * When root is non-null, its layout params are applied to the inflated root view. The view is
     * added to root only when attachToRoot is true.
     */
    @NonNull
    public static ActivityGroupPhotoFocusViewPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGroupPhotoFocusViewPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this layout id and builds the binding mapped to it, which is a
        // subclass of this type, so the cast holds.
        return (ActivityGroupPhotoFocusViewPreviewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.activity_group_photo_focus_view_preview, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityGroupPhotoFocusViewPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives no parent, so the root's layout_ attributes are not turned into layout params at
        // inflation.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGroupPhotoFocusViewPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attach, so the returned root is detached and the
        // caller must add it to a view tree.
        return (ActivityGroupPhotoFocusViewPreviewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.activity_group_photo_focus_view_preview, null, false, component);
    }
    /**
     * Use this for a view already inflated from this layout, for example by setContentView.
     */
    @NonNull
    public static ActivityGroupPhotoFocusViewPreviewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGroupPhotoFocusViewPreviewBinding bind(@NonNull View view, @Nullable Object component) {
        // This layout's id tells the library which binding class to build for the given root view.
        return (ActivityGroupPhotoFocusViewPreviewBinding)bind(component, view, com.ixnoto.viewer.main.R.layout.activity_group_photo_focus_view_preview);
    }
}
