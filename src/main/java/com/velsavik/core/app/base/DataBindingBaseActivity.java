package com.velsavik.core.app.base;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Activity whose content is the data binding of getLayoutId(). The launch extras travel as one
 * Bundle under KEY_REST_BINDER and are handed to initView; then initToolBar, initRecyclerView,
 * initListener and initLoadData run in that order.
 */
public abstract class DataBindingBaseActivity<B extends ViewDataBinding> extends BaseActivity {

    public static final String KEY_REST_BINDER = DataBindingBaseActivity.class.getName() + ".KEY_REST_BINDER";

    protected B mBinding;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView(getIntent().getBundleExtra(KEY_REST_BINDER));
        initToolBar();
        initRecyclerView();
        initListener();
        initLoadData();
    }

    public void beforeSetContentView() {
    }

    public void initView(Bundle bundle) {
    }

    public void initToolBar() {
    }

    public void initRecyclerView() {
    }

    protected void initListener() {
    }

    protected void initLoadData() {
    }
}
