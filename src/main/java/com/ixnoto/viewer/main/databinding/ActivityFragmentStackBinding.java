/*
 * Exposes the fragment stack screen's container and toolbar as final view fields. Static methods
 * obtain an instance either by inflating R.layout.activity_fragment_stack or by binding a view
 * already inflated from it. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to the deprecated overload that takes one.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ActivityFragmentStackBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final Toolbar toolbar;

    /**
     * _localFieldCount sizes the base class's table of observed fields; the views are stored once
     * and never reassigned.
     */
    protected ActivityFragmentStackBinding(Object _bindingComponent, View _root,
            int _localFieldCount, FrameLayout fragmentContainer, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }
    /**
     * A non-null root supplies layout params for the new tree even when attachToRoot is false.
     */
    @NonNull
    public static ActivityFragmentStackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFragmentStackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityFragmentStackBinding>inflateInternal(inflater, R.layout.activity_fragment_stack, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityFragmentStackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFragmentStackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityFragmentStackBinding>inflateInternal(inflater, R.layout.activity_fragment_stack, null, false, component);
    }
    /**
     * view should be the root of a tree inflated from activity_fragment_stack; the lookup is keyed
     * by that layout id and the result is cast to this type.
     */
    public static ActivityFragmentStackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityFragmentStackBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityFragmentStackBinding)bind(component, view, R.layout.activity_fragment_stack);
    }
}
