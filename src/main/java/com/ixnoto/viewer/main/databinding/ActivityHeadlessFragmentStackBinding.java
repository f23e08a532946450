/*
 * Exposes the single FrameLayout of activity_headless_fragment_stack, which is also that layout's
 * root, along with factories that inflate the layout or attach to a view from it. The overloads
 * without a component fetch DataBindingUtil's default component and pass it to the deprecated
 * forms, which do the inflating or binding by layout id.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Abstract: the factories return the concrete binding built for this layout id.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityHeadlessFragmentStackBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Filled from slot 0, the root, so it is the same view that getRoot returns.
     */
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;
    /**
     * The implementation passes 0 for the field count because it observes nothing.
     */
    protected ActivityHeadlessFragmentStackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout fragmentContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }
    /**
     * With a non-null root, its layout params are applied; the view is added to it only if
     * attachToRoot is true.
     */
    @NonNull
    public static ActivityHeadlessFragmentStackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHeadlessFragmentStackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityHeadlessFragmentStackBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.activity_headless_fragment_stack, root, attachToRoot, component);
    }
    /**
     * Gives no parent, so the returned view is detached.
     */
    @NonNull
    public static ActivityHeadlessFragmentStackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHeadlessFragmentStackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityHeadlessFragmentStackBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.activity_headless_fragment_stack, null, false, component);
    }
    /**
     * Use this when the layout was inflated elsewhere, such as by setContentView.
     */
    @NonNull
    public static ActivityHeadlessFragmentStackBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHeadlessFragmentStackBinding bind(@NonNull View view, @Nullable Object component) {
        // This layout's id selects which binding class the library builds for the view.
        return (ActivityHeadlessFragmentStackBinding)bind(component, view, com.ixnoto.viewer.main.R.layout.activity_headless_fragment_stack);
    }
}
