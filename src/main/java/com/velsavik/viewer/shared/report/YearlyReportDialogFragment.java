/*
 * Shows a report picture as a dialog and links it to a target page. The picture URL, link URL and
 * link type are copied from an InRank into the arguments and read back in initBundle. Tapping the
 * picture logs an open event, opens the link and dismisses. Tapping close only dismisses. The
 * enter flag is shared between the picture's click handler and onDismiss, so a close event is
 * logged only when the picture was never tapped.
 */
package com.velsavik.viewer.shared.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentYearlyReportBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.report.InRankResult;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class YearlyReportDialogFragment extends DataBindingBaseDialogFragment<FragmentYearlyReportBinding> {
    private static final String CLASS_NAME = YearlyReportDialogFragment.class.getName();
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    private final static String ARG_PIC_URL = CLASS_NAME + ".PIC_URL";
    private final static String ARG_LINK_URL = CLASS_NAME + ".LINK_URL";
    private final static String ARG_LINK_TYPE = CLASS_NAME + ".LINK_TYPE";

    private String linkUrl;

    private String linkType;

    /**
     * Starts false, so closing by the close button, back key or any other dismissal counts as a
     * close in onDismiss. The picture click sets it before calling dismiss(), which suppresses
     * that log.
     */
    private boolean enter = false;

    /**
     * inRank must be non-null. Style 0 is the normal dialog style, here with a custom theme.
     */
    public static YearlyReportDialogFragment newInstance(InRankResult.InRank inRank) {
        YearlyReportDialogFragment fragment = new YearlyReportDialogFragment();
        fragment.setStyle(0, R.style.AppTheme_MarkDialog);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PIC_URL, inRank.getPic_url());
        bundle.putString(ARG_LINK_TYPE, inRank.getLink_type());
        bundle.putString(ARG_LINK_URL, inRank.getLink_url());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        String picUrl = bundle.getString(ARG_PIC_URL);
        linkType = bundle.getString(ARG_LINK_TYPE);
        linkUrl = bundle.getString(ARG_LINK_URL);
        // A null or empty picture URL leaves the image view unloaded; otherwise the URL is first
        // rewritten by ImgUrlUtil.getP5.
        if (!TextUtils.isEmpty(picUrl)) {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP5(picUrl), mBinding.ivBgReport);
        }
        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap dismisses or navigates only once.
        RxView.clicks(mBinding.ivReportClose)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                });

        RxView.clicks(mBinding.ivBgReport)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        enter = true;
                        PxLogUtil.addAliLog("opening_screen_advertising_open");

                        // Only a link ending exactly in "/n/m/report/2018" gets the flag, so
                        // ".../n/m/report/2018" becomes ".../n/m/report/2018?fromOpenScreen=true".
                        // A link with a trailing slash or an existing query does not match and is
                        // passed on unchanged. A null link skips the check.
                        if (linkUrl != null && linkUrl.endsWith("/n/m/report/2018")) {
                            linkUrl += "?fromOpenScreen=true";
                        }

                        HyperLinkSkipAcitivityHelper.openActivity(getActivity(), linkUrl, linkType, "",  "opening-screen");
                        dismiss();
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!enter) {
            PxLogUtil.addAliLog("opening_screen_advertising_close");
        }
        super.onDismiss(dialog);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yearly_report;
    }
}
