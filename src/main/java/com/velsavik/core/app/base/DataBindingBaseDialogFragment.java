/*
 * Inflates getLayoutResId() through DataBindingUtil so subclasses reach their views through
 * mBinding, then calls its setup hooks once for each created view; every hook is empty, so a
 * subclass overrides only what it needs.
 */
package com.velsavik.core.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * DialogFragment whose view is the data binding of getLayoutResId(). After the view is created
 * the steps run in order: initBundle(arguments), initView, initRecyclerView, initListener,
 * initLoadData.
 */
public abstract class DataBindingBaseDialogFragment<B extends ViewDataBinding> extends BaseDialogFragment {

    protected B mBinding;

    protected AppCompatActivity activity;

    public abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the fragment returns the root and the fragment manager adds it to
        // the container.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast expects the host to be an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        // Missing arguments become an empty Bundle, so initBundle never receives null.
        initBundle(getArguments() != null ? getArguments() : new Bundle());
        initView();
        initRecyclerView();
        initListener();
        initLoadData();
    }

    protected void initBundle(Bundle bundle) {
    }

    protected void initView() {
    }

    protected void initRecyclerView() {
    }

    protected void initListener() {
    }

    protected void initLoadData() {
    }
}
