/*
 * Exposes the views of the activity_points_task_finish layout as typed public fields and offers
 * static inflate and bind entry points that return a binding for that layout. Each overload
 * without a component argument fills in DataBindingUtil.getDefaultComponent() and forwards to its
 * component overload. That overload hands the layout resource to ViewDataBinding.inflateInternal,
 * or to ViewDataBinding.bind. The constructor only stores the views it receives, so the subclass
 * that finds them decides which view lands in which field.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ActivityPointsTaskFinishBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivBgCoin;

    @NonNull
    public final ImageView ivBgFooter;

    @NonNull
    public final ImageView ivBgTop;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivCoin;

    @NonNull
    public final TextView tvCheckInSuccessHint;

    @NonNull
    public final TextView tvContinueDoingTasks;

    @NonNull
    public final TextView tvTitle;

    /**
     * Stores the views in the order the subclass passes them, and the fields are final, so they
     * never change after construction. _localFieldCount goes to the base class as the number of
     * observed fields; the implementation passes 0.
     */
    protected ActivityPointsTaskFinishBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivArrow, ImageView ivBgCoin, ImageView ivBgFooter, ImageView ivBgTop, ImageView ivCheck,
            ImageView ivClose, ImageView ivCoin, TextView tvCheckInSuccessHint, TextView tvContinueDoingTasks,
            TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivArrow = ivArrow;
        this.ivBgCoin = ivBgCoin;
        this.ivBgFooter = ivBgFooter;
        this.ivBgTop = ivBgTop;
        this.ivCheck = ivCheck;
        this.ivClose = ivClose;
        this.ivCoin = ivCoin;
        this.tvCheckInSuccessHint = tvCheckInSuccessHint;
        this.tvContinueDoingTasks = tvContinueDoingTasks;
        this.tvTitle = tvTitle;
    }

    /**
     * attachToRoot follows LayoutInflater: when true the inflated hierarchy is added to root, and
     * a non-null root also supplies its layout parameters.
     */
    @NonNull
    public static ActivityPointsTaskFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPointsTaskFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflating by layout resource lets the data binding library pick the binding class
        // registered for activity_points_task_finish, rather than this abstract type being built
        // directly.
        return ViewDataBinding.<ActivityPointsTaskFinishBinding>inflateInternal(inflater, R.layout.activity_points_task_finish, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPointsTaskFinishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPointsTaskFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root and attachToRoot false, the hierarchy is left unattached and the caller
        // must add it to a parent.
        return ViewDataBinding.<ActivityPointsTaskFinishBinding>inflateInternal(inflater, R.layout.activity_points_task_finish, null, false, component);
    }

    /**
     * view should be the root of a hierarchy already inflated from activity_points_task_finish.
     */
    public static ActivityPointsTaskFinishBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPointsTaskFinishBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the library's general ViewDataBinding result to this layout's type.
        return (ActivityPointsTaskFinishBinding)bind(component, view, R.layout.activity_points_task_finish);
    }
}
