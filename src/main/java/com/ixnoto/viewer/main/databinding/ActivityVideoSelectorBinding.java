/*
 * Exposes the back image, next button and image frame of activity_video_selector as typed fields
 * and provides static inflate and bind methods for that layout. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to their component variants. Those variants go to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_video_selector.
 * The constructor only stores the views the implementation found.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ActivityVideoSelectorBinding extends ViewDataBinding {
    @NonNull
    public final Button btnNext;

    @NonNull
    public final FrameLayout flSelectImage;

    @NonNull
    public final ImageView ivBack;

    /**
     * The implementation passes 0 for _localFieldCount, since this layout observes no fields; the
     * three views are kept final.
     */
    protected ActivityVideoSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnNext, FrameLayout flSelectImage, ImageView ivBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNext = btnNext;
        this.flSelectImage = flSelectImage;
        this.ivBack = ivBack;
    }

    @NonNull
    public static ActivityVideoSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // When attachToRoot is true the inflated views are added to root, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVideoSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The layout id selects the binding class registered for activity_video_selector.
        return ViewDataBinding.<ActivityVideoSelectorBinding>inflateInternal(inflater, R.layout.activity_video_selector, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityVideoSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVideoSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses no parent and no attachment, so the caller must place the returned root.
        return ViewDataBinding.<ActivityVideoSelectorBinding>inflateInternal(inflater, R.layout.activity_video_selector, null, false, component);
    }

    public static ActivityVideoSelectorBinding bind(@NonNull View view) {
        // view should be the root of an activity_video_selector hierarchy.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityVideoSelectorBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityVideoSelectorBinding)bind(component, view, R.layout.activity_video_selector);
    }
}
