/*
 * Base class for list items. The constructor calls init, which inflates the subclass's layout
 * through data binding, attaches it to this FrameLayout and keeps the binding in mBinding for
 * subclasses to fill in bind.
 */
package com.velsavik.core.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.interfaces.BindableView;

/**
 * A list item view that inflates the data binding of getLayoutResId() into itself in init and
 * shows a DataItem through bind.
 */
public abstract class ItemCardView<B extends ViewDataBinding> extends FrameLayout implements BindableView {

    protected B mBinding;

    public ItemCardView(Context context) {
        this(context, null);
    }

    public ItemCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside the constructor chain, before any subclass field initializers. An
        // overriding getLayoutResId or init must therefore not read subclass fields, which are
        // still unset at that point.
        init(attrs, defStyleAttr);
    }

    public abstract int getLayoutResId();

    protected void init(AttributeSet attrs, int defStyleAttr) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutResId(), this, true);
    }

    @Override
    public void bind(DataItem item) {
    }
}
