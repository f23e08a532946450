/*
 * Loads the apply page from the REST service when data loading starts, then fills the content
 * text, contact text and picture from the response. The returned record is kept in a field, and
 * the apply button opens its link in a web view. Taps made before a successful response arrives do
 * nothing, because the click handler reads that field.
 */
package com.velsavik.viewer.mark;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkApplyBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.mark.MarkApplyResult;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MarkApplyFragment extends DataBindingBaseFragment<FragmentMarkApplyBinding> {
    /**
     * Null until a response with status "200" arrives; set in initLoadData and read by the button
     * handler.
     */
    private MarkApplyResult.MarkApply markApply;

    public static MarkApplyFragment newInstance() {
        Bundle args = new Bundle();
        MarkApplyFragment fragment = new MarkApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mark_apply;
    }

    @Override
    public void initLoadData() {
        // bindToLifecycle ends the subscription with the fragment's lifecycle, and failures go to
        // ActionThrowable instead of the success callback.
        RestManager.getInstance().getApplyPage(new RestQueryMap()).compose(bindToLifecycle()).subscribe(new Action1<MarkApplyResult>() {
            @Override
            public void call(MarkApplyResult markApplyResult) {
                // Only the string "200" counts as success; writing the literal first means a null
                // status is treated as failure rather than throwing. The mBinding check skips the
                // update if the view is gone.
                if ("200".equals(markApplyResult.getStatus()) && mBinding != null) {
                    markApply = markApplyResult.getData();
                    // Empty or null strings leave whatever text the layout already shows.
                    if (!TextUtils.isEmpty(markApply.getContent()))
                        mBinding.tvMarkApplyContent.setText(markApply.getContent());
                    if (!TextUtils.isEmpty(markApply.getContact()))
                        mBinding.tvMarkApplyContact.setText(markApply.getContact());
                    PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(markApply.getPicUrl()), mBinding.ivMarkPic);
                }
            }
        }, new ActionThrowable());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst passes the first tap in each one-second window and drops the rest, so a
        // double tap opens a single page.
        RxView.clicks(mBinding.btnMarkApply).compose(bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (null != markApply)
                    WebViewActivity.startWebViewActivity(getContext(), markApply.getLinkUrl());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
