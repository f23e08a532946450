/*
 * Shows a work that was taken down and lets its author send an appeal reason to the server.
 * makeArgs packs the work id and report info into a Bundle, and newInstance attaches that Bundle.
 * initBundle reads the two values back, and initView then reveals the one preview block that
 * matches the report's resource type. A throttled tap on the submit view calls submit. submit
 * checks the typed reason, posts it together with the work id, and closes the hosting activity
 * when the reply status is "200".
 */
package com.velsavik.viewer.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentWorksAppealBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.report.WorksAppealReportInfo;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class WorksAppealFragment extends DataBindingBaseFragment<FragmentWorksAppealBinding> {

    private static final String CLASS_NAME = WorksAppealFragment.class.getName();

    /**
     * Both keys carry the class name as a prefix, which keeps them apart from other entries placed
     * in the same Bundle.
     */
    private static final String KEY_WORKS_ID = CLASS_NAME + "KEY_WORKS_ID";
    private static final String KEY_REPORT_INFO = CLASS_NAME + ".KEY_REPORT_INFO";

    private String mWorksId;
    private WorksAppealReportInfo mWorksAppealReportInfo;

    public WorksAppealFragment() {
    }

    public static WorksAppealFragment newInstance(Bundle args) {
        WorksAppealFragment fragment = new WorksAppealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null report info is stored as it is, and initView later skips the preview for it. The work
     * id is sent unchanged as the id parameter of the appeal request.
     */
    public static Bundle makeArgs(String worksId, WorksAppealReportInfo worksAppealReportInfo) {
        Bundle args = new Bundle();
        args.putString(KEY_WORKS_ID, worksId);
        args.putSerializable(KEY_REPORT_INFO, worksAppealReportInfo);
        return args;
    }

    @Override
    protected void initBundle(Bundle args) {
        super.initBundle(args);
        mWorksId = args.getString(KEY_WORKS_ID);
        // The cast matches the type that makeArgs stores under this key. A Bundle built elsewhere
        // with another Serializable type here throws ClassCastException.
        mWorksAppealReportInfo = (WorksAppealReportInfo) args.getSerializable(KEY_REPORT_INFO);
    }

    @Override
    protected void initView() {
        super.initView();
        if (mWorksAppealReportInfo != null) {
            setData(mWorksAppealReportInfo);
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * A preview block is shown only when its resource type matches. An unknown or null type leaves
     * every block at the visibility set in the layout. The URL passes through ImgUrlUtil.getP2
     * before loading. Every branch except video also records a log event.
     */
    private void setData(WorksAppealReportInfo worksAppealReportInfo) {
        String resourceType = worksAppealReportInfo.getResourceType();
        String url = ImgUrlUtil.getP2(worksAppealReportInfo.getUrl());
        if ("photo".equals(resourceType)) {
            mBinding.rlSinglePhoto.setVisibility(View.VISIBLE);
            PxImageLoader.getSharedInstance().load(url, mBinding.ivSinglePhoto, R.color.pxGrey);
            PxLogUtil.addAliLog("message-contentreview-photo-deletedmessage");
        } else if ("groupphoto".equals(resourceType)) {
            mBinding.rlGroupPhoto.setVisibility(View.VISIBLE);
            PxImageLoader.getSharedInstance().load(url, mBinding.ivGroupPhoto1, R.color.pxGrey);
            PxImageLoader.getSharedInstance().load(url, mBinding.ivGroupPhoto2, R.color.pxGrey);
            PxImageLoader.getSharedInstance().load(url, mBinding.ivGroupPhoto3, R.color.pxGrey);
            PxLogUtil.addAliLog("message-contentreview-photos-deletedmessage");
        } else if ("graphic".equals(resourceType)) {
            mBinding.llGraphic.setVisibility(View.VISIBLE);
            PxImageLoader.getSharedInstance().load(url, mBinding.ivGraphic, R.color.pxGrey);
            PxLogUtil.addAliLog("message-contentreview-article-deletedmessage");
        } else if ("video".equals(resourceType)) {
            mBinding.rlVideo.setVisibility(View.VISIBLE);
            PxImageLoader.getSharedInstance().load(url, mBinding.ivVideoCover, R.color.pxGrey);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // sends a single appeal.
        RxView.clicks(mBinding.tvSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        submit();
                    }
                }, new ActionThrowable());
    }

    private void submit() {
        String etReason = mBinding.etReason.getText().toString();
        // TextUtils.isEmpty rejects only a zero-length string. A reason made only of spaces still
        // passes and is sent.
        if (TextUtils.isEmpty(etReason)) {
            ToastUtil.toast("申诉理由不能为空");
            return;
        }

        // bindToLifecycle ends the subscription with the fragment's lifecycle, so a late reply
        // does not reach the toast or the activity.finish call.
        RestManager.getInstance().getReportAppeal(new RestQueryMap("id", mWorksId, "reason", etReason))
                .compose(WorksAppealFragment.this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        LogUtil.r("---jsonObject-" + jsonObject.toJSONString());
                        // The status is compared as a string. Any other value, including a missing
                        // status, shows the server's message field instead, and the screen stays
                        // open.
                        if ("200".equals(jsonObject.getString("status"))) {
                            ToastUtil.toast("申诉成功");
                            activity.finish();
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
        // This log call runs as soon as the request is issued. It does not wait for the reply, and
        // it runs whatever that reply turns out to be.
        PxLogUtil.addAliLog("message-contentreview-deletedmessage-confirm");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_works_appeal;
    }
}
