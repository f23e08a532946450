/*
 * Exposes the recycler view, footer and its category and preview buttons of
 * fragment_image_selector as typed fields. It provides static inflate and bind methods for that
 * layout. Overloads without a component pass DataBindingUtil.getDefaultComponent() to their
 * component variants. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_image_selector. The constructor only keeps the views the implementation found.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

public abstract class FragmentImageSelectorBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCategory;

    @NonNull
    public final Button btnPreview;

    /**
     * androidx RecyclerView, not a platform widget; it comes from slot 1 of the implementation's
     * mapped array.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout rlFooter;

    /**
     * The implementation passes 0 for _localFieldCount because the layout observes nothing; the
     * four views are final.
     */
    protected FragmentImageSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnCategory, Button btnPreview, RecyclerView recyclerView, RelativeLayout rlFooter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCategory = btnCategory;
        this.btnPreview = btnPreview;
        this.recyclerView = recyclerView;
        this.rlFooter = rlFooter;
    }

    @NonNull
    public static FragmentImageSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // attachToRoot follows LayoutInflater: true adds the views to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentImageSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The layout id selects the binding class registered for fragment_image_selector.
        return ViewDataBinding.<FragmentImageSelectorBinding>inflateInternal(inflater, R.layout.fragment_image_selector, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentImageSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment, so a fragment can return the root from its view-creation
        // callback.
        return ViewDataBinding.<FragmentImageSelectorBinding>inflateInternal(inflater, R.layout.fragment_image_selector, null, false, component);
    }

    public static FragmentImageSelectorBinding bind(@NonNull View view) {
        // view should be the root of an inflated fragment_image_selector hierarchy.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentImageSelectorBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentImageSelectorBinding)bind(component, view, R.layout.fragment_image_selector);
    }
}
