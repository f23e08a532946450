/*
 * Holds the single ProgressBar of R.layout.item_feed_progress_view and offers inflate and bind
 * entry points that return it typed. Each path goes through ViewDataBinding, which builds the
 * concrete subclass, and that subclass passes the mapped ProgressBar into the protected
 * constructor.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemFeedProgressViewBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Set once from slot 1 of the mapped tree; no expression updates it, so callers change it
     * directly.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar;

    protected ItemFeedProgressViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    /**
     * With attachToRoot false, root only supplies layout params and the view is not added to it.
     */
    @NonNull
    public static ItemFeedProgressViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFeedProgressViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding, which is cast to this type.
        return (ItemFeedProgressViewBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.item_feed_progress_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFeedProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFeedProgressViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root's layout params are not resolved against any container.
        return (ItemFeedProgressViewBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.item_feed_progress_view, null, false, bindingComponent);
    }
    public static ItemFeedProgressViewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemFeedProgressViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects the binding class, so the view has to come from
        // item_feed_progress_view.
        return (ItemFeedProgressViewBinding)bind(bindingComponent, view, com.ixnoto.viewer.main.R.layout.item_feed_progress_view);
    }
}
