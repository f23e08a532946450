package com.velsavik.core.app.base;

import androidx.databinding.ViewDataBinding;

/**
 * Data binding fragment that loads in lazyLoad, once its view is created and it is visible.
 */
public abstract class RxLazyFragment<B extends ViewDataBinding> extends RxScrollableFragment<B> {

    protected boolean isPrepared;

    @Override
    public void finishCreateView() {
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Loads once per created view: the flag is cleared after the load, and set again by the next
     * finishCreateView.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible)
            return;
        loadData();
        isPrepared = false;
    }

    public abstract void loadData();
}
