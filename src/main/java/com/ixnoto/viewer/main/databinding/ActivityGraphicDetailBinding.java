/*
 * Exposes eighteen views of the graphic detail layout as final fields, each set once by the
 * constructor from positional arguments given in alphabetical order of field name. Static methods
 * give an instance either by inflating R.layout.activity_graphic_detail or by binding a view
 * already inflated from it. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones that take it.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

public abstract class ActivityGraphicDetailBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clTribeManagement;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivComment;
    @NonNull
    public final ImageView ivLike;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivTranspond;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout llComment;
    /**
     * Holds a RelativeLayout, unlike the other ll fields, which hold LinearLayout.
     */
    @NonNull
    public final RelativeLayout llFooter;
    @NonNull
    public final LinearLayout llLike;
    @NonNull
    public final LinearLayout llTranspond;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rlAllGraphic;
    @NonNull
    public final TextView tvAddWonderful;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final TextView tvLike;
    @NonNull
    public final TextView tvRejectPhoto;
    @NonNull
    public final TextView tvTranspond;

    /**
     * The eighteen view arguments are matched by position, not by name. Several share a type, so
     * swapping two of them would still compile but wire the wrong view.
     */
    protected ActivityGraphicDetailBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout clTribeManagement, ImageView ivBack,
            ImageView ivComment, ImageView ivLike, ImageView ivMore, ImageView ivTranspond,
            LinearLayout llBottom, LinearLayout llComment, RelativeLayout llFooter,
            LinearLayout llLike, LinearLayout llTranspond, RecyclerView recyclerView,
            RelativeLayout rlAllGraphic, TextView tvAddWonderful, TextView tvComment,
            TextView tvLike, TextView tvRejectPhoto, TextView tvTranspond) {
        // _localFieldCount sizes the base class's table of observed fields;
        // ActivityGraphicDetailBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.clTribeManagement = clTribeManagement;
        this.ivBack = ivBack;
        this.ivComment = ivComment;
        this.ivLike = ivLike;
        this.ivMore = ivMore;
        this.ivTranspond = ivTranspond;
        this.llBottom = llBottom;
        this.llComment = llComment;
        this.llFooter = llFooter;
        this.llLike = llLike;
        this.llTranspond = llTranspond;
        this.recyclerView = recyclerView;
        this.rlAllGraphic = rlAllGraphic;
        this.tvAddWonderful = tvAddWonderful;
        this.tvComment = tvComment;
        this.tvLike = tvLike;
        this.tvRejectPhoto = tvRejectPhoto;
        this.tvTranspond = tvTranspond;
    }
    /**
     * A non-null root supplies layout params to the new tree, and attachToRoot decides whether the
     * tree is added to it.
     */
    @NonNull
    public static ActivityGraphicDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGraphicDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityGraphicDetailBinding>inflateInternal(inflater, R.layout.activity_graphic_detail, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, so the caller adds the root view to a
     * hierarchy.
     */
    @NonNull
    public static ActivityGraphicDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGraphicDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityGraphicDetailBinding>inflateInternal(inflater, R.layout.activity_graphic_detail, null, false, component);
    }
    /**
     * view should be the root of a tree inflated from activity_graphic_detail; the lookup is keyed
     * by that layout id and the result is cast to this type.
     */
    public static ActivityGraphicDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityGraphicDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityGraphicDetailBinding)bind(component, view, R.layout.activity_graphic_detail);
    }
}
