/*
 * Shows a web page in a bottom sheet that opens fully expanded. A back button hides the sheet, and
 * a join button passes the click to a listener set by the caller before dismissing. The page URL
 * comes from the arguments bundle, or after recreation from the copy saved in onSaveInstanceState.
 * A scroll listener on the web view keeps mWebviewOnTop current, and the bottom-sheet callback
 * reads that flag to cancel drags while the page is scrolled down, so a swipe scrolls the page
 * instead of closing the sheet. Hiding the sheet by any route ends in dismiss().
 */
package com.velsavik.viewer.uploadv2.uploadcontribute;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogFragmentContestIntroductionBinding;
import com.velsavik.core.app.base.BaseBottomSheetDialogFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.action.ActionThrowable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ContestIntroductionDialogFragment extends BaseBottomSheetDialogFragment {

    private static final String CLASS_NAME = ContestIntroductionDialogFragment.class.getName();
    /**
     * Key under which onSaveInstanceState keeps restBundle, for onViewCreated to restore.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    private static final String KEY_REFER = CLASS_NAME + ".KEY_REFER";

    private DialogFragmentContestIntroductionBinding mBinding;
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Starts true because a freshly loaded page sits at its top, so the sheet can be dragged down
     * until the page scrolls.
     */
    private boolean mWebviewOnTop = true;

    /**
     * Used only by the join button. When it is null, a tap just dismisses the dialog.
     */
    private android.view.View.OnClickListener mOnClickListener;
    private Bundle restBundle;


    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public static ContestIntroductionDialogFragment newInstance(Bundle bundle) {

        ContestIntroductionDialogFragment fragment = new ContestIntroductionDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String refer) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_REFER, refer);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_fragment_contest_introduction, container, true);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved bundle wins over the arguments, so after recreation the URL is the one captured
        // by onSaveInstanceState.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        } else {
            restBundle = getArguments();
        }

        String refer = restBundle.getString(KEY_REFER);

        // With no URL the method stops here, so the web view, the button listeners and the bottom
        // sheet are not set up.
        if (TextUtils.isEmpty(refer)) {

            return;
        }

        ScrollChangeListenerWebView webView = mBinding.webview;
        JSHookAop.loadUrl(webView, refer);
        webView.loadUrl(refer);

        mBinding.webview.getSettings().setJavaScriptEnabled(true);
        mBinding.webview.setWebViewClient(new WebViewClient());
        // A scroll in the middle of the page or reaching the bottom clears the flag. Only a scroll
        // back to the very top sets it again.
        mBinding.webview.setOnScrollChangeListener(new ScrollChangeListenerWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                mWebviewOnTop = false;
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                mWebviewOnTop = true;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mWebviewOnTop = false;
            }
        });

        // Posted so it runs after layout, when getView() has a parent whose CoordinatorLayout
        // params carry the bottom-sheet behavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                initBottomSheet();
            }
        });

        initListener();
    }

    private void initListener() {
        RxView.clicks(mBinding.ibBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Hiding goes through the sheet callback, which calls dismiss() on
                        // STATE_HIDDEN.
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvJoinContest)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(mBinding.tvJoinContest);
                        }
                        dismiss();
                    }
                }, new ActionThrowable());
    }

    private void initBottomSheet() {

        // The fragment view's parent is the sheet container, so the rounded background and top
        // margin apply to the whole sheet.
        View view = (View) getView().getParent();
        view.setBackgroundResource(R.drawable.bg_radius10_top_white);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        // The 65 dp margin leaves a gap above the fully expanded sheet.
        layoutParams.topMargin = MeasUtils.dpToPx(65f);
        view.setLayoutParams(layoutParams);
        mBottomSheetBehavior = (BottomSheetBehavior) layoutParams.getBehavior();
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Forcing STATE_EXPANDED mid-drag cancels the gesture whenever the page is not
                    // at its top, which leaves the scroll to the web view.
                    if (!mWebviewOnTop) {
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // With skipCollapsed and a zero peek height the sheet has only expanded and hidden states,
        // so a downward swipe from the top closes it outright.
        mBottomSheetBehavior.setSkipCollapsed(true);
        mBottomSheetBehavior.setPeekHeight(0);

        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // restBundle is null only if onViewCreated never ran, and then nothing is saved.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }
}
