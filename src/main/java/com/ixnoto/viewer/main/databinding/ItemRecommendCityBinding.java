/*
 * Gives typed access to the four text views of the item_recommend_city layout, one MediumTextView
 * and three TextViews, and supplies static factories that inflate that layout or wrap an existing
 * view from it. Overloads without a component take DataBindingUtil's default and delegate to
 * overloads that pass R.layout.item_recommend_city to ViewDataBinding, which returns the concrete
 * binding.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.view.MediumTextView;

public abstract class ItemRecommendCityBinding extends ViewDataBinding {
    /**
     * Declared as MediumTextView, so the view in the Impl's slot 1 must be that class or a
     * subclass for the cast to succeed.
     */
    @NonNull
    public final MediumTextView cityTextView;
    @NonNull
    public final TextView spellTextView;
    @NonNull
    public final TextView taskCountTextView;
    @NonNull
    public final TextView taskTextView;

    /**
     * Parameters arrive in declaration order; the three TextView parameters share a type, so
     * swapping them would still compile.
     */
    protected ItemRecommendCityBinding(Object _bindingComponent, View _root, int _localFieldCount, MediumTextView cityTextView, TextView spellTextView, TextView taskCountTextView, TextView taskTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cityTextView = cityTextView;
        this.spellTextView = spellTextView;
        this.taskCountTextView = taskCountTextView;
        this.taskTextView = taskTextView;
    }

    @NonNull
    public static ItemRecommendCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRecommendCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Adds the inflated view to root only when attachToRoot is true.
        return ViewDataBinding.<ItemRecommendCityBinding>inflateInternal(inflater, R.layout.item_recommend_city, root, attachToRoot, component);
    }

    @NonNull
    public static ItemRecommendCityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRecommendCityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching.
        return ViewDataBinding.<ItemRecommendCityBinding>inflateInternal(inflater, R.layout.item_recommend_city, null, false, component);
    }

    @NonNull
    public static ItemRecommendCityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRecommendCityBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from item_recommend_city for the cast to hold.
        return (ItemRecommendCityBinding)bind(component, view, R.layout.item_recommend_city);
    }
}
