/*
 * Holds typed references to the views of the focus view layout, plus two nested bindings for
 * included layouts, and offers the static inflate and bind entry points for
 * R.layout.activity_focus_view. A subclass maps the inflated tree and passes each view through the
 * protected constructor, which only stores them in final fields. The shorter inflate and bind
 * overloads add DataBindingUtil's default component and forward to the deprecated overloads that
 * call into ViewDataBinding. Fields marked Nullable can receive null from a subclass, so callers
 * check them before use.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public abstract class ActivityFocusViewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final com.ixnoto.android.blur.BlurringView blurringView;
    @NonNull
    public final com.ixnoto.android.blur.BlurringView blurringViewBottom;
    /**
     * ActivityFocusViewBindingImpl passes null for this field, so any call on it through that
     * binding needs a null check first.
     */
    @Nullable
    public final android.widget.Button btnSimilarPhoto;
    /**
     * A binding for the included attribution layout rather than a View; its own views are reached
     * through it, and the parent binding drives its invalidation and rebinds.
     */
    @Nullable
    public final FocusViewAttributionV2Binding focusViewAttribution;
    @NonNull
    public final android.widget.RelativeLayout focusViewBottomSheet;
    @NonNull
    public final android.widget.ImageButton focusViewCloseButton;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout focusViewContainer;
    @NonNull
    public final com.velsavik.viewer.shared.focusview.view.PhotoDetailView focusViewPhotoDetail;
    @NonNull
    public final androidx.core.widget.NestedScrollView focusViewScrollView;
    /**
     * Also null when created through ActivityFocusViewBindingImpl.
     */
    @Nullable
    public final android.widget.ImageButton focusViewShareButton;
    @NonNull
    public final com.velsavik.viewer.shared.tooltips.SwipeUpDetailToolTipView focusViewSwipeUpTooltip;
    @NonNull
    public final com.velsavik.viewer.shared.tooltips.SwipeUpToolTipView focusViewUsageTooltip;
    @NonNull
    public final android.widget.ImageView ivArrowDown;
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.ImageView ivBackgroundNext;
    @NonNull
    public final android.widget.ImageView ivLikeHeart;
    /**
     * A nested binding for the included like guide layout; ActivityFocusViewBindingImpl fills it
     * from slot 3 of its mapped array.
     */
    @Nullable
    public final ItemFocusViewLikeGuideBinding layoutLikeGuide;
    @NonNull
    public final android.widget.ImageButton moreImageButton;
    @NonNull
    public final com.velsavik.core.app.ui.PxExpandableTextView photoDescriptionDetail;
    /**
     * Null when created through ActivityFocusViewBindingImpl, like btnSimilarPhoto and
     * focusViewShareButton.
     */
    @Nullable
    public final android.widget.TextView photoDescriptionMoreButton;
    @NonNull
    public final com.velsavik.viewer.shared.graphic.view.ExpandWithIconView photoExpandView;
    @NonNull
    public final com.velsavik.core.app.ui.PxPullBackLayout pullBackLayout;
    @NonNull
    public final android.widget.RelativeLayout rlBlur;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvAsyoulikeadmin;
    @NonNull
    public final android.widget.TextView tvInvite;
    @NonNull
    public final android.view.View viewGradientBottom;
    @NonNull
    public final com.velsavik.core.app.ui.view.PxHackyViewPager viewPager;

    /**
     * _localFieldCount is the number of nested bindings or observables the subclass watches;
     * ActivityFocusViewBindingImpl passes 2, one for each included layout.
     */
    protected ActivityFocusViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , com.ixnoto.android.blur.BlurringView blurringView
        , com.ixnoto.android.blur.BlurringView blurringViewBottom
        , android.widget.Button btnSimilarPhoto
        , FocusViewAttributionV2Binding focusViewAttribution
        , android.widget.RelativeLayout focusViewBottomSheet
        , android.widget.ImageButton focusViewCloseButton
        , androidx.coordinatorlayout.widget.CoordinatorLayout focusViewContainer
        , com.velsavik.viewer.shared.focusview.view.PhotoDetailView focusViewPhotoDetail
        , androidx.core.widget.NestedScrollView focusViewScrollView
        , android.widget.ImageButton focusViewShareButton
        , com.velsavik.viewer.shared.tooltips.SwipeUpDetailToolTipView focusViewSwipeUpTooltip
        , com.velsavik.viewer.shared.tooltips.SwipeUpToolTipView focusViewUsageTooltip
        , android.widget.ImageView ivArrowDown
        , android.widget.ImageView ivBackground
        , android.widget.ImageView ivBackgroundNext
        , android.widget.ImageView ivLikeHeart
        , ItemFocusViewLikeGuideBinding layoutLikeGuide
        , android.widget.ImageButton moreImageButton
        , com.velsavik.core.app.ui.PxExpandableTextView photoDescriptionDetail
        , android.widget.TextView photoDescriptionMoreButton
        , com.velsavik.viewer.shared.graphic.view.ExpandWithIconView photoExpandView
        , com.velsavik.core.app.ui.PxPullBackLayout pullBackLayout
        , android.widget.RelativeLayout rlBlur
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvAsyoulikeadmin
        , android.widget.TextView tvInvite
        , android.view.View viewGradientBottom
        , com.velsavik.core.app.ui.view.PxHackyViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.blurringView = blurringView;
        this.blurringViewBottom = blurringViewBottom;
        this.btnSimilarPhoto = btnSimilarPhoto;
        this.focusViewAttribution = focusViewAttribution;
        this.focusViewBottomSheet = focusViewBottomSheet;
        this.focusViewCloseButton = focusViewCloseButton;
        this.focusViewContainer = focusViewContainer;
        this.focusViewPhotoDetail = focusViewPhotoDetail;
        this.focusViewScrollView = focusViewScrollView;
        this.focusViewShareButton = focusViewShareButton;
        this.focusViewSwipeUpTooltip = focusViewSwipeUpTooltip;
        this.focusViewUsageTooltip = focusViewUsageTooltip;
        this.ivArrowDown = ivArrowDown;
        this.ivBackground = ivBackground;
        this.ivBackgroundNext = ivBackgroundNext;
        this.ivLikeHeart = ivLikeHeart;
        this.layoutLikeGuide = layoutLikeGuide;
        this.moreImageButton = moreImageButton;
        this.photoDescriptionDetail = photoDescriptionDetail;
        this.photoDescriptionMoreButton = photoDescriptionMoreButton;
        this.photoExpandView = photoExpandView;
        this.pullBackLayout = pullBackLayout;
        this.rlBlur = rlBlur;
        this.toolbar = toolbar;
        this.tvAsyoulikeadmin = tvAsyoulikeadmin;
        this.tvInvite = tvInvite;
        this.viewGradientBottom = viewGradientBottom;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityFocusViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component is whatever was last set on DataBindingUtil and may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFocusViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters; when attachToRoot is true, the inflated tree is also
        // added to it.
        return (ActivityFocusViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_focus_view, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityFocusViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFocusViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the result carries no parent layout parameters.
        return (ActivityFocusViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_focus_view, null, false, component);
    }
    public static ActivityFocusViewBinding bind(@NonNull android.view.View view) {
        // Attaches a binding to a view tree already inflated from activity_focus_view, without
        // inflating again.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityFocusViewBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes the view came from activity_focus_view, since the layout id given here
        // selects which binding class is created.
        return (ActivityFocusViewBinding)bind(component, view, R.layout.activity_focus_view);
    }
}
