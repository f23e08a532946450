package com.velsavik.core.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Fragment whose view is the data binding of getLayoutResId(). After the view is created the
 * steps run in order: initBundle(arguments), initToolBar, initView, initRecyclerView,
 * initListener, finishCreateView (which may set up the query and binder), initLoadData.
 * isVisible follows the user-visible hint and onVisible calls lazyLoad.
 */
public abstract class DataBindingBaseFragment<B extends ViewDataBinding> extends BaseFragment {

    protected B mBinding;

    protected AppCompatActivity activity;

    protected boolean isVisible;

    public abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        initBundle(getArguments() != null ? getArguments() : new Bundle());
        initToolBar();
        initView();
        initRecyclerView();
        initRefreshLayout();
        initListener();
        finishCreateView();
        initLoadData();
    }

    protected void initBundle(Bundle bundle) {
    }

    protected void initToolBar() {
    }

    protected void initView() {
    }

    protected void initRecyclerView() {
    }

    protected void initRefreshLayout() {
    }

    protected void initListener() {
    }

    protected void initLoadData() {
    }

    /**
     * Hands a received verification code to the screen; the login screens fill their code boxes.
     */
    public void setVerificationCodeMessage(String message) {
    }

    public void finishCreateView() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected void lazyLoad() {
    }

    public ActionBar getSupportActionBar() {
        return activity != null ? activity.getSupportActionBar() : null;
    }

    /**
     * When true, the hosting stack activity hands the back press to onBackPressed.
     */
    public boolean isBackPressed() {
        return false;
    }

    public void onBackPressed() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBinding != null) {
            mBinding.unbind();
        }
    }
}
