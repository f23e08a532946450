package com.velsavik.core.app.base;

import androidx.databinding.ViewDataBinding;

/**
 * Data binding fragment that loads in lazyLoad, once its view is created and it is visible.
 */
public abstract class RxLazyFragment<B extends ViewDataBinding> extends DataBindingBaseFragment<B> {
}
