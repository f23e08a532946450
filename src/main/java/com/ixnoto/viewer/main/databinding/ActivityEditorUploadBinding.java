/*
 * Declares typed, non-null references to the seven views of the editor upload layout, plus the
 * static entry points that create or attach a binding for R.layout.activity_editor_upload. The
 * inflate and bind overloads that take no component fill in DataBindingUtil's default component
 * and forward to the deprecated overloads, which hand the layout id to ViewDataBinding. A concrete
 * subclass supplies the views through the protected constructor.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public abstract class ActivityEditorUploadBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final android.widget.Button btnSave;
    @NonNull
    public final android.widget.Button btnSubmit;
    @NonNull
    public final android.widget.LinearLayout llFooter;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.RelativeLayout rlRoot;
    @NonNull
    public final androidx.appcompat.widget.Toolbar topToolbar;

    /**
     * Subclasses pass views already cast from their mapped bindings array; _localFieldCount sizes
     * the base class's table of observed fields.
     */
    protected ActivityEditorUploadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , android.widget.Button btnSave
        , android.widget.Button btnSubmit
        , android.widget.LinearLayout llFooter
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.RelativeLayout rlRoot
        , androidx.appcompat.widget.Toolbar topToolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.btnSave = btnSave;
        this.btnSubmit = btnSubmit;
        this.llFooter = llFooter;
        this.recyclerView = recyclerView;
        this.rlRoot = rlRoot;
        this.topToolbar = topToolbar;
    }

    @NonNull
    public static ActivityEditorUploadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component is whatever was last set on DataBindingUtil and may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityEditorUploadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root only supplies layout parameters unless attachToRoot is true, in which case the
        // inflated tree is also added to it. The cast assumes this layout yields an
        // ActivityEditorUploadBinding.
        return (ActivityEditorUploadBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_editor_upload, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityEditorUploadBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityEditorUploadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and false, so the new view gets no parent layout parameters and stays
        // detached.
        return (ActivityEditorUploadBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_editor_upload, null, false, component);
    }
    public static ActivityEditorUploadBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityEditorUploadBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Binds a view tree that is already inflated from this layout instead of inflating a new
        // one.
        return (ActivityEditorUploadBinding)bind(component, view, R.layout.activity_editor_upload);
    }
}
