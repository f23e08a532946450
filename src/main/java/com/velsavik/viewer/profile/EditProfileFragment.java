/*
 * Runs the screen where the signed-in user edits their own profile, from loading the current
 * settings to saving them back. loadData fetches the settings and setupData fills the form and
 * keeps the result in mSettingInfo, which every click handler reads and which the sex and birthday
 * pickers change in place. Location parts are kept in separate fields, filled on load or from the
 * location picker, and sent apart from what the city box shows. Avatar, cover and location choices
 * go out as activity requests and come back through onActivityResult, while WeChat, Weibo and
 * phone links each have their own bind or unbind dialogs. Saving checks the form, posts a JSON
 * payload, announces the change on the RxBus and closes the activity.
 */
package com.velsavik.viewer.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.app.mobile.App;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentEditProfileBinding;
import com.ixnoto.viewer.upload.CoverUploadService;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.models.user.SettingInfo;
import com.velsavik.sdk.models.user.SettingInfoResult;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserProperty;
import com.velsavik.sdk.prefrences.LoginPreferences;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.LoginOutUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.StringUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.loginregister.BindPhoneFragment;
import com.velsavik.viewer.loginregister.ObtainThridPartyLoginInfo;
import com.velsavik.viewer.loginregister.VerifyPasswordFragment;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.shared.realidentityauth.RealIdentityIntroductionFragment;
import com.velsavik.viewer.shared.realidentityauth.RealIdentityTencentAuthManager;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The layout binding comes from the generic base class as mBinding, and the base lifecycle is
 * expected to call initView, initToolBar and initListener, which set up this screen.
 */
public class EditProfileFragment extends DataBindingBaseFragment<FragmentEditProfileBinding> {
    /**
     * The argument key and its two values are prefixed with CLASS_NAME so they don't collide with
     * keys from other screens in the same Bundle.
     */
    public static final String CLASS_NAME = MainActivity.class.getName();
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String VALUE_CATEGORY_LOC = CLASS_NAME + ".VALUE_CATEGORY_LOC";
    public static final String VALUE_CATEGORY_INTRO = CLASS_NAME + ".VALUE_CATEGORY_INTRO";
    /**
     * Request codes are matched in onActivityResult to tell which picker or child screen is
     * reporting back, so each must stay distinct.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 1801;
    private static final int REQUEST_CODE_COVER_PHOTO_ALBUM = 1802;
    private static final int REQUEST_CODE_COVER_MY_WORKS = 1803;
    private static final int REQUEST_CODE_AVATAR_PHOTO_ALBUM = 1804;
    private static final int REQUEST_CODE_AVATAR_MY_WORKS = 1805;
    private static final int REQUEST_CODE_SELECT_LOCAL = 1806;
    /**
     * Fetched once from the App singleton in the constructor, and read later for the real-identity
     * status.
     */
    private LoginPreferences mLoginPreferences;
    /**
     * Null until the first successful load, so every handler that reads it returns early while it
     * is null. Each reload replaces it, which throws away any sex or birthday choice that has not
     * been saved yet.
     */
    private SettingInfo mSettingInfo;
    private ProgressDialog mProgressDialog;
    /**
     * Location parts are held here rather than read back from etCity, because the save payload
     * sends them separately and etCity only shows them joined together.
     */
    private String city;
    private String province;
    private String country;

    /**
     * Arguments are needed, since initView calls getArguments() without a null check; build them
     * with one of the makeArgs overloads.
     */
    public static EditProfileFragment newInstance(Bundle args) {
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No category, so the screen opens at the top.
     */
    public static Bundle makeArgs() {
        return new Bundle();
    }

    /**
     * Pass VALUE_CATEGORY_LOC or VALUE_CATEGORY_INTRO to open the screen scrolled to that section;
     * any other value leaves it at the top.
     */
    public static Bundle makeArgs(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        return bundle;
    }

    /**
     * Runs before the fragment is attached, so it depends only on the application singleton and
     * not on a Context.
     */
    public EditProfileFragment() {
        this.mLoginPreferences = App.getInstance().getLoginPreferences();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    protected void initView() {
        super.initView();
        // Keeps the keyboard closed when the screen opens, even though it starts with editable
        // text fields.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Shows the cached verification flag straight away; the label changes again only when a
        // verification started from this screen succeeds.
        setRealIdentityAuthStatus(mLoginPreferences.isRealIdentityVerifyStatus());
        String category = getArguments().getString(KEY_CATEGORY);
        if (VALUE_CATEGORY_LOC.equals(category)) {
            // Posted to the scroll view so it runs after layout, when getTop gives the row's real
            // offset and not zero.
            mBinding.scrollView.post(() -> mBinding.scrollView.scrollTo(0, mBinding.tvLoc.getTop()));
        } else if (VALUE_CATEGORY_INTRO.equals(category)) {
            mBinding.scrollView.post(() -> mBinding.scrollView.scrollTo(0, mBinding.etAbout.getTop()));
        }
        // Loads the data after the views are set up, because setupData writes straight into the
        // binding.
        loadData();
    }

    /**
     * Only sets the status label; the click handler reads the flag from mLoginPreferences again,
     * not from this text.
     */
    private void setRealIdentityAuthStatus(boolean status) {
        if (status) {
            mBinding.authStateTextView.setText(getString(R.string.certified));
        } else {
            mBinding.authStateTextView.setText(getString(R.string.unauthorized));
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way does no saving; only btnSave sends the changes.
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Pull-to-refresh reloads the settings; the subscription is tied to the fragment lifecycle
        // so it stops when the view is torn down.
        OnRefreshObservable.create(mBinding.swipeLayout)
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        loadData();
                    }
                });

        // throttleFirst lets through only the first tap in each one-second window, so a double tap
        // opens a single chooser.
        RxView.clicks(mBinding.ivCoverCheck)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The cover chooser needs the loaded user, so taps before the first load
                        // does nothing.
                        if (mSettingInfo == null || mSettingInfo.getUser() == null) {
                            return;
                        }
                        selectAvatarOrCoverUplaodCategory(UPLOAD_COVER);
                        PxLogUtil.addAliLog("srs3255-SetCover");
                        PxLogUtil.addAliLog("profilemyself-editor-cover-click");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The avatar chooser only needs the settings loaded, not the user part.
                        if (mSettingInfo == null) {
                            return;
                        }
                        selectAvatarOrCoverUplaodCategory(UPLOAD_AVATAR);
                        PxLogUtil.addAliLog("profilemyself-editor-headportraitr-click");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.etSex)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Hides any open keyboard before the dialog covers the form, using the
                        // name field as the token source.
                        KeyBoardUtils.closeKeybord(mBinding.etFirstname, activity);
                        showSetSexDialog();
                    }
                }, new ActionThrowable());
        // Returning false leaves the touch unconsumed, so the text field still gets focus and its
        // cursor as usual; the lambda is there only to log the tap when the finger lifts.
        RxView.touches(mBinding.etFirstname, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    PxLogUtil.addAliLog("profilemyself-editor-name-click");
                }
                return false;
            }
        }).subscribe(new Action1<MotionEvent>() {
            @Override
            public void call(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    PxLogUtil.addAliLog("profilemyself-editor-name-click");
                }
            }
        }, new ActionThrowable());

        // Works like the name field listener above, with its own log tag for the introduction
        // field.
        RxView.touches(mBinding.etAbout, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    PxLogUtil.addAliLog("profilemyself-editor-introduce-click");
                }
                return false;
            }
        }).subscribe(new Action1<MotionEvent>() {
            @Override
            public void call(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    PxLogUtil.addAliLog("profilemyself-editor-introduce-click");
                }
            }
        }, new ActionThrowable());


        RxView.clicks(mBinding.etCity)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Started on the host activity, so the chosen location comes back under
                        // REQUEST_CODE_SELECT_LOCAL and is handled in onActivityResult.
                        getActivity().startActivityForResult(new Intent(getContext(), LocalActivity.class), REQUEST_CODE_SELECT_LOCAL);
                        PxLogUtil.addAliLog("profilemyself-editor-location-click");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.etBirthday)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The picker starts on the saved birthday, so the property data must be
                        // loaded first.
                        if (mSettingInfo == null || mSettingInfo.getUserProperty() == null) {
                            return;
                        }
                        KeyBoardUtils.closeKeybord(mBinding.etFirstname, activity);
                        showBirthdayDialog(mSettingInfo.getUserProperty().getBirthday());
                        PxLogUtil.addAliLog("profilemyself-editor-birthday-click");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.realIdentityEditText)
              .throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            // An already verified user is sent to the introduction screen; everyone else starts
            // the verification flow, and its success callback marks the label as certified.
            if (mLoginPreferences.isRealIdentityVerifyStatus()) {
                HeadlessFragmentStackActivity.startInstance(activity, RealIdentityIntroductionFragment.class, null);
            } else {
                RealIdentityTencentAuthManager.sharedInstance().startRealPeopleCertification(this, null, () -> {
                    setRealIdentityAuthStatus(true);
                    return null;
                }, null);
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.etPhone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A non-empty phone on the loaded user means one is linked, so the dialog
                        // to change it appears; otherwise, including before the first load, the
                        // bind screen opens.
                        if (mSettingInfo != null && mSettingInfo.getUser() != null &&
                                !TextUtils.isEmpty(mSettingInfo.getUser().getPhone())) {
                            unBindPhoneNum(mSettingInfo.getUser().getPhone());
                        } else {
                            HeadlessFragmentStackActivity.startInstance(activity, BindPhoneFragment.class, BindPhoneFragment.makeArgs());
                        }
                        PxLogUtil.addAliLog("profilemyself-editor-birthday-click");

                    }
                }, new ActionThrowable());


        RxView.clicks(mBinding.etWechat)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSettingInfo == null || mSettingInfo.getUcUser() == null) {
                            return;
                        }
                        // An existing WeChat id turns the tap into an unbind; an empty one turns
                        // it into a bind. The "weixin" type string passes on to the dialog and the
                        // server calls.
                        boolean unBind = !TextUtils.isEmpty(mSettingInfo.getUcUser().getWeixinId());
                        showBindOrUnBindDialog(unBind, "weixin");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.etWeibo)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSettingInfo == null || mSettingInfo.getUcUser() == null) {
                            return;
                        }
                        // Same rule for Weibo, using the Sina id and the "sina" type string.
                        boolean unBind = !TextUtils.isEmpty(mSettingInfo.getUcUser().getSinaId());
                        showBindOrUnBindDialog(unBind, "sina");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.btnSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onSaveSettingInfo();
                    }
                }, new ActionThrowable());

        // Listens for app-wide Bundle events while the fragment lives. Both a cover refresh and
        // the "refreshEditProfile" operation reload the settings from the server.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(this.<Bundle>bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        if (bundle.containsKey("operation")) {
                            String operation = bundle.getString("operation");
                            if ("refreshProfileCover".equals(operation)) {
                                loadData();
                            } else if ("refreshProfileCoverFail".equals(operation)) {
                            }
                        }
                        // Checked separately from the "operation" key above, through the shared
                        // RxBusUtil helper.
                        if (RxBusUtil.isOperation(bundle, "refreshEditProfile")) {
                            loadData();
                        }
                    }
                });
    }

    /**
     * Builds the form from a fresh copy of the server settings. It is called on open, on
     * pull-to-refresh, after a bind, after a cover change and on bus events.
     */
    private void loadData() {
        RestManager.getInstance().getSettingInfo(new RestQueryMap())
                .compose(this.<SettingInfoResult>bindToLifecycle())
                .subscribe(new Action1<SettingInfoResult>() {
                    @Override
                    public void call(SettingInfoResult result) {
                        // The spinner stops on success and on error alike, so a failed refresh
                        // doesn't leave it running.
                        mBinding.swipeLayout.setRefreshing(false);
                        SettingInfo settingInfo = result.getData();
                        // A response without data leaves the form and mSettingInfo unchanged.
                        if (settingInfo != null) {
                            setupData(settingInfo);
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        mBinding.swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Each of the three sections (user, user property, linked accounts) is filled only when
     * present, so a partial response updates just the parts it contains.
     */
    private void setupData(SettingInfo data) {
        mSettingInfo = data;
        if (mSettingInfo.getUser() != null) {
            SettingInfo.UserBean user = mSettingInfo.getUser();
            // The cover uses the p4 size of the cover URL and the avatar uses the A1 size from
            // ImgUrlUtil, with a grey colour and a placeholder drawable shown until they load.
            PxImageLoader.getSharedInstance().load(user.getCoverUrl().getP4(), mBinding.ivCover, R.color.pxGrey);
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(user.getAvatar()), mBinding.ivAvatar, R.drawable.avatar_placeholder);
            //name mSettingInfo.getUser().getNickName()  needs to be unescaped
            if (!TextUtils.isEmpty(user.getNickName())) {
                // The nickname arrives HTML-escaped, so an entity such as "&amp;" is shown as "&".
                // The unescaped text is what gets edited and saved back.
                String name = HtmlUtil.unescapeHtml(user.getNickName());
                // The toolbar title shows the unescaped nickname too; with no nickname the title
                // is left as it was.
                mBinding.toolbar.setTitle(name);
                mBinding.etFirstname.setText(name);
            } else {
                mBinding.etFirstname.setText("");
            }
        }
        if (mSettingInfo.getUserProperty() != null) {
            //mSettingInfo.getUserProperty().getAbout() need to be unescaped
            UserProperty userProperty = mSettingInfo.getUserProperty();
            if (!TextUtils.isEmpty(userProperty.getAbout())) {
                mBinding.etAbout.setText(HtmlUtil.unescapeHtml(userProperty.getAbout()));
            } else {
                mBinding.etAbout.setText("");
            }
            // Sex and birthday are shown from the property object itself, which the pickers later
            // change in place.
            setSexEditText(userProperty);
            mBinding.etBirthday.setText(getBirthdayText(userProperty.getBirthday()));

            // Unescaped here because these fields go into the save payload as they are, so they
            // must hold plain text.
            city = HtmlUtil.unescapeHtml(userProperty.getCity());
            province = HtmlUtil.unescapeHtml(userProperty.getProvince());
            country = HtmlUtil.unescapeHtml(userProperty.getCoutry());
            fillEtCity();
        }

        // Each linked account row shows a bound or unbound label according to whether its id is
        // empty.
        if (mSettingInfo.getUcUser() != null) {
            SettingInfo.UcUserBean ucUser = mSettingInfo.getUcUser();

            if (!TextUtils.isEmpty(ucUser.getSinaId())) {
                mBinding.etWeibo.setText(R.string.yibangding);
            } else {
                mBinding.etWeibo.setText(R.string.weibangding);
            }

            if (!TextUtils.isEmpty(ucUser.getWeixinId())) {
                mBinding.etWechat.setText(R.string.yibangding);
            } else {
                mBinding.etWechat.setText(R.string.weibangding);
            }

            if (!TextUtils.isEmpty(ucUser.getMobile())) {
                mBinding.etPhone.setText(ucUser.getMobile());
                // Also stores the mobile number in the shared User state for use elsewhere in the
                // app.
                User.setUserPhoneNum(ucUser.getMobile());
            } else {
                mBinding.etPhone.setText(R.string.weibangding);
            }
        }
    }

    /**
     * The local city variable hides the field with the same name; the three parts are passed
     * country first, then province, then city, with a single space as the separator.
     */
    private void fillEtCity() {
        String city = StringUtil.getLocalString(country, province, this.city, " ");
        // The hint is cleared whenever there is text, so "please select" shows only for an empty
        // location.
        mBinding.etCity.setHint(TextUtils.isEmpty(city) ? getString(R.string.please_select) : null);
        mBinding.etCity.setText(city);
    }

    /**
     * Formats the millisecond time in the device's default time zone. Calendar months start at 0,
     * so one is added, and nothing is zero-padded: a year Y with month index 2 and day 5 gives
     * "Y-3-5". The same text is shown in etBirthday and sent as the birthday when saving.
     */
    private String getBirthdayText(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        return year + "-" + (month + 1) + "-" + day;
    }

    /**
     * Maps the stored code to a label: empty or null gives a blank, "1" and "2" give the two sex
     * labels, and any other value gives "-".
     */
    private void setSexEditText(UserProperty userProperty) {
        String sex = "";
        if (!TextUtils.isEmpty(userProperty.getSex())) {
            if ("1".equals(userProperty.getSex())) {
                sex = "男";
            } else if ("2".equals(userProperty.getSex())) {
                sex = "女";
            } else {
                sex = "-";
            }
        }
        mBinding.etSex.setText(sex);
    }

    /**
     * The dialog is shown before its buttons are wired up, which works because the views are
     * inflated by then. A choice only changes the in-memory property, and it reaches the server
     * when the form is saved.
     */
    private void showSetSexDialog() {
        if (mSettingInfo == null) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_set_sex_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Button btnMale = view.findViewById(R.id.btn_male);
        btnMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Checked again because a reload between showing the dialog and tapping could have
                // replaced mSettingInfo.
                if (mSettingInfo != null && mSettingInfo.getUserProperty() != null) {
                    mSettingInfo.getUserProperty().setSex("1");
                    setSexEditText(mSettingInfo.getUserProperty());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Button btnFemale = view.findViewById(R.id.btn_female);
        btnFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mSettingInfo != null && mSettingInfo.getUserProperty() != null) {
                    mSettingInfo.getUserProperty().setSex("2");
                    setSexEditText(mSettingInfo.getUserProperty());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        PxLogUtil.addAliLog("profilemyself-editor-gender-click");
    }

    /**
     * Opens a date-only picker that starts on the given time.
     */
    private void showBirthdayDialog(long time) {
        Calendar selectCal = Calendar.getInstance();
        selectCal.setTimeInMillis(time);
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        // startCal is the earliest date that can be picked, and endCal is left at the current
        // moment, so a future birthday can't be picked.
        startCal.set(1900, 0, 1);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (mSettingInfo == null || mSettingInfo.getUserProperty() == null) {
                    return;
                }
                // Stored as epoch milliseconds on the property; save formats it again through
                // getBirthdayText.
                mSettingInfo.getUserProperty().setBirthday(date.getTime());
                mBinding.etBirthday.setText(getBirthdayText(date.getTime()));
            }
        });
        TimePickerView timePickerView = timePickerBuilder
                .setDate(selectCal)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startCal, endCal)
                .build();
        timePickerView.show(false);
    }

    /**
     * The phone is changed, not removed, here: the positive button opens password verification
     * with the current number, and the other button just closes the dialog.
     */
    private void unBindPhoneNum(String phoneNum) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle("您已绑定手机号");
        builder.setMessage("可通过输入手机号和密码登录");
        builder.setPositiveButton("修改手机号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HeadlessFragmentStackActivity.startInstance(activity, VerifyPasswordFragment.class, VerifyPasswordFragment.makeArgs(phoneNum));
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * unBind picks between the unbind and bind dialog. loginType must be "sina" or "weixin", since
     * no message or title is set for any other value.
     */
    private void showBindOrUnBindDialog(final boolean unBind, final String loginType) {
        if (mSettingInfo == null || mSettingInfo.getUcUser() == null) {
            return;
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        if (unBind) {
            builder.setTitle(R.string.dialog_unbangding_title);
            if ("sina".equals(loginType)) {
                builder.setMessage("您要解绑当前微博账户吗？如果是，解绑之后将自动退出。");
            } else if ("weixin".equals(loginType)) {
                builder.setMessage("您要解绑当前微信账户吗？如果是，解绑之后将自动退出。");
            }
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String weichatId = mSettingInfo.getUcUser().getWeixinId();
                    String sinaId = mSettingInfo.getUcUser().getSinaId();
                    String phoneNum = mSettingInfo.getUcUser().getMobile();
                    // Counts the linked sign-in methods, where WeChat, Weibo and phone each add
                    // one. The unbind goes ahead only if another method is left: with WeChat and a
                    // phone linked the count is 2, so WeChat can be removed; with WeChat alone it
                    // is 1, so a notice is shown.
                    int count = 0;
                    if (!TextUtils.isEmpty(weichatId)) {
                        count += 1;
                    }
                    if (!TextUtils.isEmpty(sinaId)) {
                        count += 1;
                    }
                    if (!TextUtils.isEmpty(phoneNum)) {
                        count += 1;
                    }
                    if (count > 1) {
                        unBindThirdParty(loginType);
                    } else {
                        DialogUtil.dialog(activity, "至少需要保留一个第三方账户");
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        } else {
            if ("sina".equals(loginType)) {
                builder.setTitle("绑定微博");
            } else if ("weixin".equals(loginType)) {
                builder.setTitle("绑定微信");
            }
            builder.setMessage("您确定要绑定吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Binding first gets the account details from the chosen platform's login and
                    // then sends them to the server.
                    getThirdPartInfo(loginType);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a spinner, asks the server to unlink the account, and takes the spinner down on
     * success and on error.
     */
    private void unBindThirdParty(final String unBingType) {
        final ProgressDialog loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("正在解绑第三方...");
        loadingDialog.show();
        // The parameter key is spelled "unbingType" and must stay that way to match what the
        // request sends.
        RestManager.getInstance().getUnBindThirdParty(new RestQueryMap("access_token", User.getAccessToken(), "unbingType", unBingType))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        loadingDialog.dismiss();
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("message");
                        // The status comes back as the string "200" on success; any other value
                        // shows the server's message as a toast.
                        if ("200".equals(status)) {
                            ToastUtil.toast("解绑成功");
                            // A successful unlink signs the user out, as the confirmation dialog
                            // says.
                            LoginOutUtil.loginOut(activity);
                        } else {
                            ToastUtil.toast(msg);
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Maps the bind type to the ShareSDK platform name. An unknown type returns before any spinner
     * appears, so no dialog is left open.
     */
    private void getThirdPartInfo(String bindType) {
        String thridPartName;
        if ("weixin".equals(bindType)) {
            thridPartName = Wechat.NAME;
        } else if ("sina".equals(bindType)) {
            thridPartName = SinaWeibo.NAME;
        } else {
            return;
        }

        final ProgressDialog loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("正在绑定第三方...");
        loadingDialog.show();
        // The spinner goes to the callback, and bindThirdParty dismisses it when the server
        // replies. If the platform login never calls back, nothing here dismisses it.
        new ObtainThridPartyLoginInfo(thridPartName, new ObtainThridPartyLoginInfo.OnObtainThridPartyLoginInfoListener() {
            @Override
            public void thridPartyLoginInfo(String loginId, String unionId, String loginType, String refreshToken, String expiresIn, String sex) {
                bindThirdParty(loginId, unionId, loginType, sex, loadingDialog);
            }
        }).obtainTridPartyLoginInfo();
    }

    /**
     * The platform's id, union id and login type are sent with the user's access token, and sex is
     * added only when the platform reported one.
     */
    private void bindThirdParty(final String loginId, final String unionId, final String loginType, final String sex, final ProgressDialog loadingDialog) {
        RestQueryMap restQueryMap = new RestQueryMap("access_token", User.getAccessToken(),
                "loginId", loginId, "unionId", unionId, "loginType", loginType);
        if (!TextUtils.isEmpty(sex)) {
            restQueryMap.put("sex", sex);
        }
        RestManager.getInstance().getBindThirdParty(restQueryMap)
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        loadingDialog.dismiss();
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("message");
                        if ("200".equals(status)) {
                            ToastUtil.toast("绑定成功");
                            // A successful bind reloads the settings so the account row shows as
                            // bound.
                            loadData();
                        } else {
                            ToastUtil.toast(msg);
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Returns quietly until the first load. The fields are checked in a set order (name,
     * introduction, location), and the first empty one gets an error, takes focus and stops the
     * save.
     */
    private void onSaveSettingInfo() {
        if (mSettingInfo == null) {
            return;
        }

        // Values are trimmed, so input that is only spaces counts as empty.
        String nickName = mBinding.etFirstname.getText().toString().trim();
        String about = mBinding.etAbout.getText().toString().trim();
        String loc = mBinding.etCity.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            mBinding.etFirstname.setError("不能为空");
            mBinding.etFirstname.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(about)) {
            mBinding.etAbout.setError("不能为空");
            mBinding.etAbout.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(loc)) {
            mBinding.etCity.setError("不能为空");
            mBinding.etCity.requestFocus();
            return;
        }
        JSONObject rootJsonObject = new JSONObject();
        rootJsonObject.put("nickName", nickName);
        rootJsonObject.put("about", about);
        // Sex is sent only when set; birthday is sent whenever the property object exists, even if
        // it was never changed.
        if (mSettingInfo.getUserProperty() != null && !TextUtils.isEmpty(mSettingInfo.getUserProperty().getSex())) {
            rootJsonObject.put("sex", mSettingInfo.getUserProperty().getSex());
        }
        // The location goes from the separate fields rather than loc, which is used only to check
        // that a location was chosen.
        rootJsonObject.put("city", city);
        rootJsonObject.put("province", province);
        // The "coutry" key matches the spelling used by the property getter and must stay that
        // way.
        rootJsonObject.put("coutry", country);
        if (mSettingInfo.getUserProperty() != null) {
            rootJsonObject.put("birthday", getBirthdayText(mSettingInfo.getUserProperty().getBirthday()));
        }
        presentProgressDialog();
        // The whole payload goes as one JSON string under the "jsonData" parameter.
        RestManager.getInstance().getSavaSettingInfo(new RestQueryMap("jsonData", rootJsonObject.toJSONString()))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        dismissProgressDialog();
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("message");
                        // On success a "refreshProfile" event goes out so other screens can
                        // reload, then the activity returns RESULT_OK and closes. On failure the
                        // form stays open with the server's message.
                        if ("200".equals(status)) {
                            ToastUtil.toast("保存信息成功");
                            Bundle bundle = new Bundle();
                            bundle.putString("operation", "refreshProfile");
                            RxBus.getInstance().post(bundle);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            ToastUtil.toast(msg);
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Each call makes a new dialog and stores it in the field, so only the latest one can be
     * dismissed through dismissProgressDialog.
     */
    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("提交保存中...");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared after dismissing, so a second call does nothing.
            mProgressDialog = null;
        }
    }

    /**
     * A marker kept only in source, put on the upload-type parameter; the values it stands for are
     * UPLOAD_AVATAR and UPLOAD_COVER below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    private @interface UploadType {
    }

    private static final int UPLOAD_AVATAR = 1;
    private static final int UPLOAD_COVER = 2;

    /**
     * Offers two sources: entry 0 is the phone's photo album, opened after the read permission is
     * checked, and entry 1 is the user's uploaded works. The upload type picks the request code,
     * so onActivityResult knows whether the image is for the avatar or the cover. Any other entry
     * index does nothing.
     */
    private void selectAvatarOrCoverUplaodCategory(@UploadType int uploadType) {
        ArrayList<String> list = new ArrayList<>();
        list.add("从手机相册上传");
        list.add("从已上传作品选择图片");
        final SelectCategoryEntryDialogFragment fragment = SelectCategoryEntryDialogFragment.newInstance(SelectCategoryEntryDialogFragment.makeArgs(list, null));
        fragment.show(activity.getSupportFragmentManager(), null);
        fragment.setSelectCategoryEntryDialogFragmentClickListener(new SelectCategoryEntryDialogFragment.SelectCategoryEntryDialogFragmentClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        switch (uploadType) {
                            case UPLOAD_AVATAR:
                                PxPermissions.checkReadPermissionAndShowReason(activity, () ->
                                        WorksUploadUtil.selectWorks(activity, MediaType.IMAGE, 1, REQUEST_CODE_AVATAR_PHOTO_ALBUM));
                                break;
                            case UPLOAD_COVER:
                                PxPermissions.checkReadPermissionAndShowReason(activity, () ->
                                        WorksUploadUtil.selectWorks(activity, MediaType.IMAGE, 1, REQUEST_CODE_COVER_PHOTO_ALBUM));
                                break;
                        }
                        break;
                    case 1:
                        switch (uploadType) {
                            case UPLOAD_AVATAR:
                                // Opened for a result, and MyWorksFragment gets the avatar or
                                // cover category so it knows what the picked image is for.
                                HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_AVATAR_MY_WORKS, MyWorksFragment.class, MyWorksFragment.makeArgs(MyWorksFragment.VALUE_CATEGORY_AVATAR));
                                break;
                            case UPLOAD_COVER:
                                HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_COVER_MY_WORKS, MyWorksFragment.class, MyWorksFragment.makeArgs(MyWorksFragment.VALUE_CATEGORY_COVER));
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Hands the chosen file to CoverUploadService, with the path wrapped in a Bundle under
     * KEY_REST_BINDER. The upload then runs outside this screen, and a later "refreshProfileCover"
     * bus event triggers a reload.
     */
    private void uploadCover(String path) {
        Intent intent = new Intent(activity, CoverUploadService.class);
        Bundle bundle = new Bundle();
        bundle.putString(CoverUploadService.KEY_FILE_PATH, path);
        intent.putExtra(CoverUploadService.KEY_REST_BINDER, bundle);
        activity.startService(intent);
        // The activity is marked RESULT_OK as soon as the upload starts, so the caller sees a
        // change even if the user leaves without saving.
        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored here, but the identity manager below still gets
        // every result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_BIND_PHONE) {
                loadData();
            } else if (REQUEST_CODE_COVER_PHOTO_ALBUM == requestCode && data != null) {
                List<String> paths = WorksUploadUtil.obtainPathResult(data);
                if (!paths.isEmpty()) {
                    uploadCover(paths.get(0));
                }
            } else if (REQUEST_CODE_COVER_MY_WORKS == requestCode) {
                loadData();
            } else if (REQUEST_CODE_AVATAR_PHOTO_ALBUM == requestCode && data != null) {
                List<String> paths = WorksUploadUtil.obtainPathResult(data);
                if (!paths.isEmpty()) {
                    // A picked avatar is cropped before use. AvatarCropFragment gets a local path
                    // from the album or a URL from the user's works, and the category tells it
                    // which kind it has.
                    HeadlessFragmentStackActivity.startInstance(activity, AvatarCropFragment.class, AvatarCropFragment.makeArgs(AvatarCropFragment.VALUE_CATEGORY_PATH, paths.get(0)));
                }
            } else if (REQUEST_CODE_AVATAR_MY_WORKS == requestCode && data != null) {
                String url = MyWorksFragment.getAvatarImageUrl(data);
                HeadlessFragmentStackActivity.startInstance(activity, AvatarCropFragment.class, AvatarCropFragment.makeArgs(AvatarCropFragment.VALUE_CATEGORY_URL, url));
            } else if (REQUEST_CODE_SELECT_LOCAL == requestCode && data != null) {
                // The picked parts replace all three fields together, so a missing extra clears
                // that part.
                city = data.getStringExtra(LocalActivity.KEY_CITY);
                province = data.getStringExtra(LocalActivity.KEY_PROVINCE);
                country = data.getStringExtra(LocalActivity.KEY_COUNTRY);
                fillEtCity();
            }
        }
        // Runs for every result, whatever the request or result code, so the verification flow
        // gets its own replies.
        RealIdentityTencentAuthManager.sharedInstance().onActivityResult(this, null, requestCode, resultCode, data);
    }
}
