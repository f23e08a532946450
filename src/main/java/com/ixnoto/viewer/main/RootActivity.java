/*
 * Runs the launch screen. After a one-second pause it follows one of two branches. For a logged-in
 * user it refreshes the token and may show a sponsored image with a countdown. For a signed-out
 * user it compares service-terms versions and shows an agreement dialog when they differ, then
 * waits for onAgreeClick. Most exits pass through gotoMainActivity, which fetches common config
 * when online before startMainActivity picks the next screen and finishes. A link in the launch
 * Intent skips all of this. Requests are held in compositeSubscription and the countdown in
 * countDownTimer, and onDestroy tears both down.
 */
package com.ixnoto.viewer.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.ixnoto.viewer.main.databinding.ActivityRootBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.DataResponse;
import com.velsavik.core.rest.PxSingleSubscriber;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.ViewsLoggingTimer;
import com.velsavik.sdk.models.report.InRankResult;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.ExceptionHandler;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.SharedPrefs;
import com.velsavik.sdk.utils.hyperlink.UriRedirectUtils;
import com.velsavik.viewer.homefeed.ConfigBean;
import com.velsavik.viewer.homefeed.GrayManager;
import com.velsavik.viewer.profile.SelectInterestFragment;
import com.velsavik.viewer.shared.common.ServiceTermsAgreeListener;
import com.velsavik.viewer.shared.common.ServiceTermsDialogFragment;
import com.velsavik.viewer.shared.common.UpdateServiceTermsDialogFragment;
import com.gyf.immersionbar.ImmersionBar;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 启动页
 */
public class RootActivity extends DataBindingBaseActivity<ActivityRootBinding> implements ServiceTermsAgreeListener {

    /**
     * Milliseconds (10 s), counted from initListener, during which taps on the root layout are
     * ignored.
     */
    private static final long CLICK_INTERVAL_TIME = 10000;
    /**
     * True only when the stored user version is -1. It is set only on the signed-out branch and is
     * read both by the dialog choice and by checkGuide.
     */
    private boolean newInstall;
    /**
     * Ad countdown. It is non-null only while running, and cancelTimer nulls it, so skip, detail
     * tap and onDestroy can each cancel without double-cancelling.
     */
    private CountDownTimer countDownTimer;

    /**
     * Collects every request subscription. Clearing it in onDestroy unsubscribes requests still in
     * flight, so their callbacks no longer navigate.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Filled from the ad response. These stay null until requestAd succeeds, so an earlier tap
     * reaches the plain main screen.
     */
    private String linkUrl;
    private String linkType;
    private long startTimeForClick;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pushes the logo down by half the navigation bar height; for example, a 96 px bar gives a
        // 48 px top margin. The cast requires the logo's parent to be a FrameLayout.
        int navigationBarHeight = ImmersionBar.getNavigationBarHeight(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBinding.logoImageView.getLayoutParams();
        layoutParams.setMargins(0, navigationBarHeight / 2, 0, 0);
        mBinding.logoImageView.setLayoutParams(layoutParams);
        PxLogUtil.addAliLog("500px-open");
        ViewsLoggingTimer.sharedInstance().start();
        getWindow().getDecorView().setBackgroundResource(R.color.pxWhite);
        SharedPrefs.getSharedInstance().setShowDiscoverGuideToLogin(true);
        SharedPrefs.getSharedInstance().setClientInfo(null);
        // A deep link is handed to UriRedirectUtils and the screen closes at once, with no timer,
        // terms check or ad.
        if (getIntent().getData() != null) {
            new UriRedirectUtils(this).handleUri(getIntent().getData());
            finish();
        } else {
            startDelayMainActivity();
        }
    }

    /**
     * Calls runnable once in every case: immediately when offline, otherwise after the config call
     * succeeds or fails. Navigation therefore continues even if this request breaks.
     */
    private void requestCommonConfig(final Runnable runnable) {
        if (!NetworkUtil.isNetworkConnected()) {
            runnable.run();
            return;
        }
        Subscription subscription = RestManager.getInstance().getCommonConfig()
                .subscribe(new PxSingleSubscriber<DataResponse<ConfigBean>>() {
                    @Override
                    public void onSuccessful(DataResponse<ConfigBean> dataResponse) {
                        // A grayIndex of 1 turns gray mode on; any other value, for example 0,
                        // turns it off.
                        GrayManager.INSTANCE.setCanTurnGray(dataResponse.getData().getGrayIndex() == 1);
                        SharedPrefs.getSharedInstance().setProfileShowSummary(dataResponse.getData().getProfileShowSummary());
                        runnable.run();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        runnable.run();
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    protected void initListener() {
        // The countdown's onFinish also triggers this via performClick, so this is how the ad
        // normally ends.
        mBinding.skipTextView.setOnClickListener(v -> {
            cancelTimer();
            gotoMainActivity(this);
        });
        mBinding.toDetailFrameLayout.setOnClickListener(v -> {
            cancelTimer();
            // Passes the ad link on; startMainActivity opens it as a push when it is non-empty.
            gotoMainActivity(this, linkUrl, linkType);
        });
        // Start of the 10-second window checked by the root click below.
        startTimeForClick = System.currentTimeMillis();
        mBinding.rootFrameLayout.setOnClickListener(view -> {
            // For example, a tap 9,999 ms after initListener is ignored, while one at 10,000 ms
            // proceeds. This handler calls startMainActivity directly, skipping
            // requestCommonConfig and initConfig.
            if ((System.currentTimeMillis() - startTimeForClick) < CLICK_INTERVAL_TIME) {
                return;
            }
            cancelTimer();
            startMainActivity(this, linkUrl, linkType);
        });
    }

    @Override
    public void onAgreeClick() {
        // The terms just agreed are the privacy consent the trackers wait for.
        App.getInstance().onPrivacyConsented();
        // Agreement is the only way forward from the terms dialogs; navigation waits here rather
        // than in startDelayMainActivity.
        checkGuide();
    }

    private void startDelayMainActivity() {
        Subscription subscription;
        if (User.isLoginCurrentUser()) {
            // Offline, the chain emits an error, so the error handler goes straight to the main
            // screen without an ad.
            subscription = Observable.timer(1, TimeUnit.SECONDS)
                    .flatMap(new Func1<Long, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(Long aLong) {
                            if (!NetworkUtil.isNetworkConnected()) {
                                return Observable.error(new Throwable("Network disconnect"));
                            }
                            return RestManager.getInstance().getAppRefreshToken(new RestQueryMap());
                        }
                    })
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject response) {
                            // Tokens are overwritten only when status is "200" and both the stored
                            // token and user id are still present; empty fields in the response
                            // keep the old values. The ad is requested whether or not the check
                            // passes.
                            if ("200".equals(response.getString("status"))
                                    && !TextUtils.isEmpty(User.getAccessToken())
                                    && !TextUtils.isEmpty(User.getCurrentUserId())) {
                                String accessToken = response.getString("access_token");
                                if (!TextUtils.isEmpty(accessToken)) {
                                    User.setAccessToken(accessToken);
                                }
                                String currentUserId = response.getString("userId");
                                if (!TextUtils.isEmpty(currentUserId)) {
                                    User.setCurrentUserId(currentUserId);
                                }
                            }
                            requestAd();
                        }
                    }, new ActionThrowable() {
                        @Override
                        public void call(Throwable e) {
                            super.call(e);
                            ExceptionHandler.INSTANCE.logException(e, "StartupException");
                            gotoMainActivity(RootActivity.this);
                        }
                    });
        } else {
            // A value of -1 marks a first install.
            int userVersion = App.getInstance().getConfigPreferences().getUserVersion();
            newInstall = userVersion == -1;
            subscription = Observable
                    .timer(1, TimeUnit.SECONDS)
                    .flatMap(aLong -> {
                        if (!NetworkUtil.isNetworkConnected()) {
                            // Offline, the pair compares max(userVersion, 0) with userVersion. A
                            // stored 3 gives (3, 3) and continues, while -1 gives (0, -1) and
                            // still shows the first-time dialog.
                            return Observable.just(new Pair<>(Math.max(userVersion, 0), userVersion));
                        }
                        return RestManager.getInstance()
                                .getUserServiceTerms()
                                .flatMap(jsonObject -> {
                                    // The pair is (server's latest terms version, local version).
                                    int serverVersion = jsonObject.getInteger("lastVersion");
                                    return Observable.just(new Pair<>(serverVersion, userVersion));
                                });
                    })
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> {
                        int lastVersion = pair.first;
                        int localVersion = pair.second;
                        // Any difference opens a dialog, whether the server version is higher or
                        // lower. A new install gets the full terms dialog; others get the update
                        // dialog.
                        if (lastVersion != localVersion) {
                            if (newInstall) {
                                ServiceTermsDialogFragment.newInstance(ServiceTermsDialogFragment.markArgs(lastVersion, localVersion))
                                        .show(getSupportFragmentManager(), "ServiceTermsDialogFragment");
                            } else {
                                UpdateServiceTermsDialogFragment.newInstance(UpdateServiceTermsDialogFragment.markArgs(lastVersion))
                                        .show(getSupportFragmentManager(), "UpdateServiceTermsDialogFragment");
                            }
                        } else {
                            gotoMainActivity(this);
                        }
                    }, new ActionThrowable() {
                        @Override
                        public void call(Throwable e) {
                            super.call(e);
                            ExceptionHandler.INSTANCE.logException(e, "StartupException");
                            // On failure the dialog receives the local version as both values, for
                            // example (-1, -1).
                            ServiceTermsDialogFragment.newInstance(ServiceTermsDialogFragment.markArgs(userVersion, userVersion))
                                    .show(getSupportFragmentManager(), "ServiceTermsDialogFragment");
                        }
                    });
        }
        compositeSubscription.add(subscription);
    }

    /**
     * Fetches the launch ad for the current user. The ad only appears once its image has loaded,
     * and a failure at any step moves on to the main screen.
     */
    private void requestAd() {
        Subscription subscription = RestManager.getInstance()
                .getInRank2(new RestQueryMap("userId", User.getCurrentUserId()))
                .compose(bindToLifecycle().forSingle())
                .subscribe(new PxSingleSubscriber<DataResponse<InRankResult.InRank>>() {
                    @Override
                    public void onSuccessful(final DataResponse<InRankResult.InRank> inRankDataResponse) {
                        InRankResult.InRank inRank = inRankDataResponse.getData();
                        String picUrl = inRank.getPic_url();
                        // The link fields are stored even when there is no picture, so they stay
                        // set for later taps.
                        linkUrl = inRank.getLink_url();
                        linkType = inRank.getLink_type();
                        if (!TextUtils.isEmpty(picUrl)) {
                            PxImageLoader.getSharedInstance()
                                    .loadWithCallback(ImgUrlUtil.getP5(picUrl),
                                            mBinding.adImageView, null, new ImageLoader.OnImageLoadFinished() {
                                        @Override
                                        public void onImageLoaded() {
                                            mBinding.adRelativeLayout.setVisibility(View.VISIBLE);
                                            mBinding.skipTextView.setText("4 跳过");
                                            // Runs 4000 ms with 1000 ms ticks. onTick shows whole
                                            // seconds left by integer division, so 2,999 ms
                                            // remaining shows 2.
                                            countDownTimer = new CountDownTimer(4000, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    mBinding.skipTextView.setText(millisUntilFinished / 1000 + " 跳过");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    mBinding.skipTextView.setText("0 跳过");
                                                    // Reuses the skip handler, so timeout cancels the
                                                    // timer and navigates exactly as a tap would.
                                                    mBinding.skipTextView.performClick();
                                                }
                                            }.start();
                                            // The detail tap area appears only when the ad carries
                                            // a link.
                                            if (!TextUtils.isEmpty(linkUrl)) {
                                                mBinding.toDetailFrameLayout.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onImageFailed() {
                                            ExceptionHandler.INSTANCE.logException(
                                                    new Throwable(getString(R.string.image_load_error)),
                                                    "StartupException");
                                            gotoMainActivity(RootActivity.this);
                                        }
                                    });
                        } else {
                            // No ad picture: continue straight to the main screen
                            gotoMainActivity(RootActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ExceptionHandler.INSTANCE.logException(error, "StartupException");
                        gotoMainActivity(RootActivity.this);
                    }
                });
        compositeSubscription.add(subscription);
    }

    private void checkGuide() {
        // The guide opens only for a new install whose guide flag is set; every other case goes to
        // the main screen.
        if (newInstall && SharedPrefs.getSharedInstance().getNotShowGuide()) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            gotoMainActivity(this);
        }
    }

    public void gotoMainActivity(Activity activity) {
        // Only this no-link overload calls initConfig; the link overload and the root tap do not.
        App.getInstance().initConfig();
        gotoMainActivity(activity, null, null);
    }

    public void gotoMainActivity(Activity activity, String url, String linkType) {
        requestCommonConfig(() -> startMainActivity(activity, url, linkType));
    }

    /**
     * Precedence runs as follows. A non-empty url opens as a push. Otherwise, a logged-in user who
     * has not picked interests gets interest selection. Everyone else gets MainActivity. The given
     * activity is finished in all cases.
     */
    public void startMainActivity(Activity activity, String url, String linkType) {
        // Every way to the main screen passes the terms first.
        App.getInstance().onPrivacyConsented();
        if (!TextUtils.isEmpty(url)) {
            MainActivity.startInstance(activity,
                    MainActivity.VALUE_PUSH, url, linkType);
        } else {
            if (User.isLoginCurrentUser() && !SharedPrefs.getSharedInstance().getOperateInterests()) {
                HeadlessFragmentStackActivity.startInstance(activity, SelectInterestFragment.class,
                        SelectInterestFragment.makeArgs(0));
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
        }
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_root;
    }

    /**
     * Safe to call repeatedly because the field is nulled after the first cancel.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every held request while leaving the composite usable.
        this.compositeSubscription.clear();
        cancelTimer();
    }
}
