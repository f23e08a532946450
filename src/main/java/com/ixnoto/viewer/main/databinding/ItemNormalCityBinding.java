/*
 * Exposes the four views of the item_normal_city layout, two TextViews and two plain Views, as
 * final fields and provides static inflate and bind factories for that layout. The overloads
 * without a component use DataBindingUtil's default one and delegate to the deprecated overloads,
 * which pass R.layout.item_normal_city to ViewDataBinding so it returns the matching concrete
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

public abstract class ItemNormalCityBinding extends ViewDataBinding {
    @NonNull
    public final TextView cityTextView;
    @NonNull
    public final TextView initialTextView;
    @NonNull
    public final View lineBottomView;
    @NonNull
    public final View lineView;

    /**
     * Fields are taken in the order the subclass passes them; swapping two same-typed arguments,
     * such as the two TextViews, would still compile but point each field at the wrong view.
     */
    protected ItemNormalCityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView cityTextView, TextView initialTextView, View lineBottomView, View lineView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cityTextView = cityTextView;
        this.initialTextView = initialTextView;
        this.lineBottomView = lineBottomView;
        this.lineView = lineView;
    }

    @NonNull
    public static ItemNormalCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemNormalCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Attaches the inflated view to root only when attachToRoot is true.
        return ViewDataBinding.<ItemNormalCityBinding>inflateInternal(inflater, R.layout.item_normal_city, root, attachToRoot, component);
    }

    @NonNull
    public static ItemNormalCityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemNormalCityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemNormalCityBinding>inflateInternal(inflater, R.layout.item_normal_city, null, false, component);
    }

    @NonNull
    public static ItemNormalCityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNormalCityBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view; it must come from item_normal_city for the cast to hold.
        return (ItemNormalCityBinding)bind(component, view, R.layout.item_normal_city);
    }
}
