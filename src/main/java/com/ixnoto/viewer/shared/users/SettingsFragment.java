/*
 * Shows the settings screen and keeps each row in step with stored preferences. initBundle reads
 * the arguments built by makeArgs and fetches the config preferences. initView then uses those
 * preferences to fill the photo quality, autoplay, version and recommendation rows. initListener
 * wires each row: most open another screen or a web page, two open single-choice dialogs that
 * write back to the config preferences, and others lead to account cancellation, logout or an
 * environment switch. Both choice dialogs share mChekedWhich to carry the picked row from the list
 * to the confirm button.
 */
package com.ixnoto.viewer.shared.users;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSettingsBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.Credentials;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.prefrences.LoginPreferences;
import com.velsavik.sdk.utils.ActivityUtils;
import com.velsavik.sdk.utils.LoginOutUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.SharedPrefs;
import com.velsavik.sdk.utils.StringUtil;
import com.velsavik.sdk.utils.WebPathUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.velsavik.viewer.loginregister.AccountCancelFragment;
import com.velsavik.viewer.loginregister.CancelAccountDialogFragment;
import com.velsavik.viewer.loginregister.ContactUserListFragment;
import com.velsavik.viewer.loginregister.RequestContactsBottomSheetDialog;
import com.velsavik.viewer.usercenter.SettingPushNotificationFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Settings page built on a data-binding base fragment, whose hooks (initBundle, initView,
 * initToolBar, initListener) fill and wire the layout named by getLayoutResId.
 */
public class SettingsFragment extends DataBindingBaseFragment<FragmentSettingsBinding> {

    public static final String APP_VERSION_DATE = "";
    public static final String APP_VERSION_SETTING = "版本 4.23.0";
    /**
     * Alias of the settings label, so the two constants always hold the same text.
     */
    public static final String APP_VERSION = APP_VERSION_SETTING;
    public static final String APP_VERSION_SHARECARD = "cs=a" + APP_VERSION_DATE.replace("_", "");


    private static final String CLASS_NAME = SettingsFragment.class.getName();

    /**
     * Prefixed with the class name so the key cannot clash with other entries in the same
     * arguments bundle.
     */
    private static final String KEY_USER_ID = SettingsFragment.class.getName() + ".KEY_USER_ID";

    private String mUserId;
    private ConfigPreferences mConfigPreferences;
    /**
     * Index of the row picked in the open choice dialog, with -1 meaning nothing picked yet; each
     * dialog resets it when it opens.
     */
    private int mChekedWhich = -1;

    /**
     * Pair with makeArgs, since initBundle expects the key that makeArgs writes.
     */
    public static SettingsFragment newInstance(Bundle args) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String userId) {
        Bundle args = new Bundle();
        // Stored with putSerializable but read back with getString in initBundle, which works
        // because the value is a String.
        args.putSerializable(KEY_USER_ID, userId);
        return args;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mUserId = bundle.getString(KEY_USER_ID);
        // Kept in a field because initView, the two choice dialogs and the recommendation switch
        // all read or write it.
        mConfigPreferences = App.getInstance().getConfigPreferences();
    }


    @Override
    protected void initView() {
        super.initView();
        // The stored boolean picks the label: true shows the high-quality text, false the standard
        // one.
        if (mConfigPreferences.getHighPhotoQuality()) {
            mBinding.tvPhotoquality.setText(getResources().getString(R.string.gaoqing));
        } else {
            mBinding.tvPhotoquality.setText(getResources().getString(R.string.biaozhun));
        }
        // Only three stored values are known; any other value, null included, leaves the label as
        // the layout set it, since equals is called on the literal.
        String autoPlayVideo = mConfigPreferences.getAutoPlayVideo();
        if ("wifior4g".equals(autoPlayVideo)) {
            mBinding.tvVideoAutoPlayer.setText(getResources().getString(R.string.wifiand4g));
        } else if ("onlywifi".equals(autoPlayVideo)) {
            mBinding.tvVideoAutoPlayer.setText(getResources().getString(R.string.onlywifi));
        } else if ("close".equals(autoPlayVideo)) {
            mBinding.tvVideoAutoPlayer.setText(getResources().getString(R.string.closautoplay));
        }
        mBinding.tvVersion.setText(APP_VERSION_SETTING);

        mBinding.personalRecommendSwitch.setChecked(mConfigPreferences.isOpenPersonalRecommend()); // 关闭/开始个性化推荐 开关

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The back arrow uses the activity's normal back handling, then reports the click to
        // analytics.
        mBinding.toolbar.setNavigationOnClickListener(view -> {
            activity.onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mBinding.toolbar.setTitle(R.string.settings);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Every row here uses throttleFirst of one second: the first tap passes and further taps
        // within that second are dropped, so a quick double tap cannot open a screen or dialog
        // twice. ActionThrowable receives any error from the stream.
        RxView.clicks(mBinding.settingPushNotification)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        FragmentStackActivity.startInstance(activity, SettingPushNotificationFragment.class, SettingPushNotificationFragment.makeArgs());
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.rlPhotoQuality)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setPhotoQuality();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.rlVideoAutoPlayer)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setVideoAutoPlayer();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.rlContactFriends)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // With contacts permission already granted, the list opens at once;
                        // otherwise a bottom sheet is shown and the list is not opened from here.
                        if (new RxPermissions(activity).isGranted(Manifest.permission.READ_CONTACTS)) {
                            FragmentStackActivity.startInstance(getContext(), ContactUserListFragment.class, new Bundle());
                            return;
                        }
                        new RequestContactsBottomSheetDialog().show(getChildFragmentManager(), "RequestContactsBottomSheetDialog");
                    }
                }, new ActionThrowable());

        // The new state is saved first, then broadcast as a Bundle under
        // "changePersonalRecommend", so subscribers that react to it read a preference that is
        // already updated.
        mBinding.personalRecommendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mConfigPreferences.setPersonalRecommend(isChecked);
            Bundle bundle = new Bundle();
            bundle.putBoolean("changePersonalRecommend", isChecked);
            RxBus.getInstance().post(bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });


        RxView.clicks(mBinding.serviceTermsLayout)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        WebViewActivity.startWebViewActivity(activity, WebPathUtil.getServiceTermsUrl());
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.privacyTermsLayout)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        WebViewActivity.startWebViewActivity(activity, WebPathUtil.getPrivacyTermsUrl());
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.llHelp)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        WebViewActivity.startWebViewActivity(activity, WebPathUtil.getSupportUrl());
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.llAboutUs)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        WebViewActivity.startWebViewActivity(activity, WebPathUtil.getAboutUs500px());
                    }
                }, new ActionThrowable());


        RxView.clicks(mBinding.llContact)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        WebViewActivity.startWebViewActivity(activity, WebPathUtil.getContactsIndex());
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.rlCustomerServiceCenter)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ActivityUtils.openCustomerServiceActivity(requireActivity());
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.cancelAccountLayout)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        LoginPreferences loginPreferences = App.getInstance().getLoginPreferences();
                        // Any one of these signals (a numeric value in any of the three IDs, or
                        // either contract flag) shows the dialog and stops. Only an account with
                        // none of them reaches the cancellation screen; for example, a creative ID
                        // of "123" leads to the dialog.
                        if (StringUtil.isNumeric(loginPreferences.getGicCreativeId())
                                || StringUtil.isNumeric(loginPreferences.getGicEditorialId())
                                || StringUtil.isNumeric(loginPreferences.getGicInviteId())
                                || loginPreferences.isCreativecontractphotographer()
                                || loginPreferences.isEditorialcontractphotographer()) {
                            CancelAccountDialogFragment.newInstance().show(requireActivity().getSupportFragmentManager(), CLASS_NAME);
                            return;
                        }
                        HeadlessFragmentStackActivity.startInstance(getContext(), AccountCancelFragment.class, null);
                    }
                }, new ActionThrowable());

        // Five taps on the version row switch the environment
        RxView.clicks(mBinding.rlVersion)
                .buffer(5)
                .subscribe(new Action1<List<Void>>() {
                    // buffer(5) has no time window, so every fifth click counts however far apart
                    // the clicks are, and the tenth click fires again. These clicks also skip the
                    // one-second throttle the other rows use.
                    @Override
                    public void call(List<Void> aVoid) {
                        changeEnvironment();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.rlOut)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onClickLoginOut();
                    }
                }, new ActionThrowable());
        // The on-screen tracking toggle exists only in test mode; elsewhere it keeps the layout's
        // visibility and has no listener.
        if (RestManager.isTestMode()) {
            mBinding.buttonTrackingOnScreen.setVisibility(View.VISIBLE);
            // The saved state is applied before the listener is attached, so restoring it does not
            // write the same value back.
            mBinding.buttonTrackingOnScreen.setChecked(SharedPrefs.getSharedInstance().getShowSensorsOnScreen());
            mBinding.buttonTrackingOnScreen.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        SharedPrefs.getSharedInstance().setShowSensorsOnScreen(isChecked);
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
            );
        }
    }

    /**
     * Opens a two-row dialog, row 0 standard and row 1 high quality, with the stored setting
     * preselected. Nothing is saved until the confirm button is pressed.
     */
    private void setPhotoQuality() {
        // Resetting means that confirming without tapping a row falls to the switch's default
        // branch and leaves the setting as it was.
        mChekedWhich = -1;
        String[] quality_mode = {getResources().getString(R.string.biaozhunzhiliang), getResources().getString(R.string.gaoqingzhiliang)};
        int checkedItemPosition = 0;

        if (mConfigPreferences.getHighPhotoQuality()) {
            checkedItemPosition = 1;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("浏览照片质量");
        builder.setSingleChoiceItems(quality_mode, checkedItemPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only records the choice; saving is left to the confirm button.
                mChekedWhich = which;
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // The buttons are added to the built dialog with setButton, not on the builder.
        AlertDialog alertDialog = builder.create();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: with high quality stored, the user taps row 0 and confirms, so the
                // label shows the standard text and the preference becomes false.
                switch (mChekedWhich) {
                    case 0:
                        mBinding.tvPhotoquality.setText(getResources().getString(R.string.biaozhun));
                        mConfigPreferences.setHighPhotoQuality(false);
                        break;
                    case 1:
                        mBinding.tvPhotoquality.setText(getResources().getString(R.string.gaoqing));
                        mConfigPreferences.setHighPhotoQuality(true);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        alertDialog.show();
    }

    /**
     * Opens a three-row dialog whose row order (0 wifior4g, 1 onlywifi, 2 close) matches the
     * confirm switch. An unknown stored value preselects row 0.
     */
    private void setVideoAutoPlayer() {
        mChekedWhich = -1;
        String[] quality_mode = {getResources().getString(R.string.wifiand4g), getResources().getString(R.string.onlywifi),
                getResources().getString(R.string.closautoplay)};
        int checkedItemPosition = 0;
        String autoPlayVideo = mConfigPreferences.getAutoPlayVideo();
        if ("wifior4g".equals(autoPlayVideo)) {
            checkedItemPosition = 0;
        } else if ("onlywifi".equals(autoPlayVideo)) {
            checkedItemPosition = 1;
        } else if ("close".equals(autoPlayVideo)) {
            checkedItemPosition = 2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("视频自动播放");
        builder.setSingleChoiceItems(quality_mode, checkedItemPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mChekedWhich = which;
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: tapping row 2 and confirming stores "close" and shows the auto-play-off
                // label; confirming with no tap keeps -1 and changes nothing.
                switch (mChekedWhich) {
                    case 0:
                        mBinding.tvVideoAutoPlayer.setText(getResources().getString(R.string.wifiand4g));
                        mConfigPreferences.setAutoPlayVideo("wifior4g");
                        break;
                    case 1:
                        mBinding.tvVideoAutoPlayer.setText(getResources().getString(R.string.onlywifi));
                        mConfigPreferences.setAutoPlayVideo("onlywifi");
                        break;
                    case 2:
                        mBinding.tvVideoAutoPlayer.setText(getResources().getString(R.string.closautoplay));
                        mConfigPreferences.setAutoPlayVideo("close");
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        alertDialog.show();
        // The log entry is added when the dialog opens, whatever the user then picks.
        PxLogUtil.addAliLog("setting-autoplay");
    }

    /**
     * When the base URL equals one fixed address, the server is asked whether the user is in the
     * tribe, and the switch happens only when inTribe is true. With any other base URL the switch
     * happens at once. bindToLifecycle drops the reply if the fragment's lifecycle has ended.
     */
    private void changeEnvironment() {
        if (RestManager.getBaseUrl().equals("https://photo-site.example")) {
            RestManager.getInstance()
                    .getInVisulaChinaTribe(new RestQueryMap())
                    .compose(bindToLifecycle())
                    .subscribe(inTribeBody -> {
                        if (inTribeBody.getBoolean("inTribe")) {
                            Credentials.changeEnvironment(getActivity(), true);
                        }
                    }, new ActionThrowable());
        } else {
            Credentials.changeEnvironment(getActivity(), true);
        }
    }

    /**
     * Asks for confirmation before logging out. The dialog cannot be cancelled, so the user must
     * press one of the two buttons; confirming dismisses it first and then logs out.
     */
    private void onClickLoginOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage("你确定要退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoginOutUtil.loginOut(activity);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create()
                .show();
    }

    /**
     * Layout inflated by the base fragment; the mBinding fields used above come from it.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_settings;
    }
}
