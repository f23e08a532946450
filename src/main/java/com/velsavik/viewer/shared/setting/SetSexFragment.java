/*
 * Asks the user to pick male or female before entering nearby people discovery. mSex holds the
 * choice as "1", "2" or null, and each pick calls updateSex to redraw the two options and set
 * whether the enter button is enabled. Enter sends the choice to the server and opens
 * DiscoverNearbyPeopleFragment only when the reply status is "200". "Not now" opens the same
 * screen without saving. Click subscriptions are bound to the fragment lifecycle, so they stop
 * once it ends.
 */
package com.velsavik.viewer.shared.setting;

import androidx.appcompat.app.ActionBar;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSetSexBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.discover.DiscoverNearbyPeopleFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SetSexFragment extends DataBindingBaseFragment<FragmentSetSexBinding> {
    public static final String CLASS_NAME = "com.velsavik.viewer.shared.setting.SetSexFragment";


    /**
     * Stays null until a choice is made. While null, updateSex keeps the enter button disabled,
     * and a disabled view delivers no clicks, so save runs only with "1" or "2".
     */
    private String mSex = null;

    public static SetSexFragment newInstance(Bundle args) {
        SetSexFragment setSexFragment = new SetSexFragment();
        setSexFragment.setArguments(args);
        return setSexFragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    /**
     * The back arrow is set on both the support action bar and the toolbar. A navigation tap goes
     * back through the activity before the click is passed to the tracking helper.
     */
    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.topToolbar.setTitle(R.string.set_sex);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_new);
        }
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void finishCreateView() {
        // Called before any click so the screen starts with both options unchecked and enter
        // disabled.
        updateSex();
        // The male and female picks are not throttled, since repeating one just redraws the same
        // state.
        RxView.clicks(mBinding.rlMale)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mSex = "1";
                        updateSex();
                    }
                }, new ActionThrowable());


        RxView.clicks(mBinding.rlFemale)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mSex = "2";
                        updateSex();
                    }
                }, new ActionThrowable());

        // Throttled to one click per second so a double tap does not send two save requests.
        RxView.clicks(mBinding.tvEnterNearby)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        save();
                        PxLogUtil.addAliLog("nearby-photographer-sex-set-up");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.btnNotNow)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Opens discovery directly and leaves the sex unset on the server.
                        HeadlessFragmentStackActivity.startInstance(getContext(), DiscoverNearbyPeopleFragment.class, DiscoverNearbyPeopleFragment.makeArgs());
                        PxLogUtil.addAliLog("nearby-photographer-sex-ignore");
                    }
                }, new ActionThrowable());

        //背景点击，用来消除点击事件，不调整sex值
        RxView.clicks(mBinding.rlSex)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new ActionThrowable());
    }

    /**
     * Sends userId and the chosen sex. Only the exact status string "200" shows the toast and
     * opens discovery. Any other status does nothing visible, and request errors go to
     * ActionThrowable.
     */
    private void save() {

        RestManager.getInstance().getSetSex(new RestQueryMap("userId", User.getCurrentUserId()
                , "sex", mSex))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        if ("200".equals(object.getString("status"))) {
                            ToastUtil.toast("设置成功");
                            // The reply can arrive after the fragment has detached, when
                            // getContext() is null; navigation is skipped in that case.
                            if (getContext() != null) {
                                HeadlessFragmentStackActivity.startInstance(getContext(), DiscoverNearbyPeopleFragment.class, DiscoverNearbyPeopleFragment.makeArgs());
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Maps mSex to the view state. "1" marks the male icon and radio selected and the female ones
     * normal. "2" is the mirror image. Any other value, including null, shows both as normal.
     * Enter is enabled only in the first two cases.
     */
    private void updateSex() {
        if ("1".equals(mSex)) {
            mBinding.ivMale.setImageResource(R.mipmap.icon_male_selected);
            mBinding.ivSexRbMale.setImageResource(R.mipmap.icon_sex_checked);
            mBinding.ivFemale.setImageResource(R.mipmap.icon_female_normal);
            mBinding.ivSexRbFemale.setImageResource(R.mipmap.icon_sex_unchecked);
            mBinding.tvEnterNearby.setEnabled(true);
        } else if ("2".equals(mSex)) {
            mBinding.ivMale.setImageResource(R.mipmap.icon_male_normal);
            mBinding.ivSexRbMale.setImageResource(R.mipmap.icon_sex_unchecked);
            mBinding.ivFemale.setImageResource(R.mipmap.icon_female_selected);
            mBinding.ivSexRbFemale.setImageResource(R.mipmap.icon_sex_checked);
            mBinding.tvEnterNearby.setEnabled(true);
        } else {
            mBinding.ivMale.setImageResource(R.mipmap.icon_male_normal);
            mBinding.ivSexRbMale.setImageResource(R.mipmap.icon_sex_unchecked);
            mBinding.ivFemale.setImageResource(R.mipmap.icon_female_normal);
            mBinding.ivSexRbFemale.setImageResource(R.mipmap.icon_sex_unchecked);
            mBinding.tvEnterNearby.setEnabled(false);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_set_sex;
    }
}
