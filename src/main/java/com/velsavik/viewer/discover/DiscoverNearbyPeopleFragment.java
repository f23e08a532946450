/*
 * Shows people near the user as a paged list, with a hint to set an avatar and shake-to-refresh.
 * Every request sends the fields mLatitude and mLongitude through one shared RestQueryMap to the
 * nearby-users endpoint. Results come back through mRestSubscriber into the adapter. The first
 * call to getLocation subscribes and loads; later pull-to-refresh calls go through setRefresh, and
 * shakes go through requestData. The current user's info is fetched once the view is built, and
 * shows or hides the avatar bar that initToolBar inflated. The accelerometer listener is
 * registered while the fragment is resumed and removed on pause.
 */
package com.velsavik.viewer.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mobile.App;
import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.models.user.UserInfoResult;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.viewhelper.GuideHelper;
import com.velsavik.viewer.profile.EditProfileFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DiscoverNearbyPeopleFragment extends RxLazyListFragment<People> {



    public static final String CLASS_NAME = DiscoverNearbyPeopleFragment.class.getName();

    // 坐标请求参数名
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lon";

    // 可选择的排序参数
    public static final int ORDER_BY_DISTANCE = 0;
    public static final int ORDER_BY_FANS = 1;
    public static final int ORDER_BY_WORKS = 2;
    public static final int ORDER_BY_TIME = 3;

    // 获取定位坐标的参数
    private final String mLatitude = "0.0";
    private final String mLongitude = "0.0";
    private static final int REQUEST_CODE_SET_AVATAR = 1011;
    private LinearLayout mBarView;
    private RelativeLayout mSetAvatarView;

    public static DiscoverNearbyPeopleFragment newInstance(Bundle bundle) {
        DiscoverNearbyPeopleFragment fragment = new DiscoverNearbyPeopleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private DiscoverNearbyPeopleAdapter mAdapter;

    /**
     * This subscriber is the one handed to the RestBinder in getRestBinder; the argument passed to
     * getRestBinder is not used.
     */
    private RestSubscriber<People> mRestSubscriber = new RestSubscriber<People>() {
        @Override
        public void onUpdate(List<People> items) {
            // 清空之前数据
            onUpdateList(deleteRepeat(items));

            // The empty check looks at the raw list, not the deduplicated one. So if 5 items
            // arrive and deleteRepeat drops all 5, the empty view stays hidden while nothing is
            // shown.
            if (items.size() == 0){
                mBinding.llEmptyView.setVisibility(View.VISIBLE);
            }else {
                mBinding.llEmptyView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onAppend(List<People> items) {
            onAppendList(deleteRepeat(items));

        }

        @Override
        public void onRemove(List<People> items) {
            onRemoveList(items);

        }

        @Override
        public void onError(Throwable throwable) {
            onErrorList(throwable);
            LogUtil.r("--throwable---" + throwable.toString());

        }

        @Override
        public void onOtherObject(Object object) {
            onObject(object);

        }
    };
    private int mOrderBy = 0; // 排序规则
    private RestQueryMap mQueryMap;

    private boolean isFirstLoad = true;

    /**
     * Requests the current user's own profile, bound to the fragment lifecycle. A non-null result
     * replaces the cached user info and rechecks the avatar hint; failures go to ActionThrowable.
     */
    private void getUserInfo() {
        RestManager.getInstance().getUserInfo(new RestQueryMap("queriedUserId", User.getCurrentUserId()))
                .compose(this.<UserInfoResult>bindToLifecycle())
                .subscribe(new Action1<UserInfoResult>() {
                    @Override
                    public void call(UserInfoResult result) {
                        if (result.getData() != null) {
                            User.setCurrentUserInfo(result.getData());
                            updateSetAvatarHint();
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Nothing changes while no user info is cached, so the bar keeps whatever visibility it had.
     */
    private void updateSetAvatarHint() {
        final UserInfo user = User.getCurrentUserInfo();
        if (user != null) {
            Avatar avatar = user.getAvatar();
            if (isAvatarEmpty(avatar)) {
                addSetAvatarHint();
            } else {
                removeSetAvatarHint();
            }
        }
    }

    private boolean isAvatarEmpty(Avatar avatar) {
        return avatar == null || TextUtils.isEmpty(avatar.getBaseUrl());
    }

    /**
     * Needs mSetAvatarView from addSetAvatarBar, since there is no null check here. Each call adds
     * another pair of click subscriptions to the same two views.
     */
    private void addSetAvatarHint() {
        mSetAvatarView.setVisibility(View.VISIBLE);
        TextView setView = mSetAvatarView.findViewById(R.id.tv_set_avatar);
        // throttleFirst keeps only the first tap in each one-second window. Two taps 300 ms apart
        // open the editor once.
        RxView.clicks(setView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // The editor opens only once user info is cached; earlier taps do nothing.
                        if (User.getCurrentUserInfo() != null) {
                            HeadlessFragmentStackActivity.startInstance(activity, EditProfileFragment.class, EditProfileFragment.makeArgs());
                            PxLogUtil.addAliLog("nearby-photographer-head-image-set-up");
                        }
                    }
                }, new ActionThrowable());

        ImageView closeView = mSetAvatarView.findViewById(R.id.iv_set_avatar_close);
        RxView.clicks(closeView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        mSetAvatarView.setVisibility(View.GONE);
                        PxLogUtil.addAliLog("nearby-photographer-head-image-ignore");
                    }
                }, new ActionThrowable());
    }

    private void removeSetAvatarHint() {
        if (mSetAvatarView != null) {
            mSetAvatarView.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is inflated against rlAll without attaching, then added under the toolbar inside
     * rlLayoutToolbarBelow. That container is also made visible here.
     */
    private void addSetAvatarBar() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBarView = (LinearLayout) inflater.inflate(R.layout.view_nearby_set_avatar, mBinding.rlAll, false);
        mSetAvatarView = mBarView.findViewById(R.id.rl_set_avatar);

        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.BELOW, mBinding.toolbar.getId());
        mBinding.rlLayoutToolbarBelow.setVisibility(View.VISIBLE);
        mBinding.rlLayoutToolbarBelow.addView(mBarView, mParams);
    }

    public static Bundle makeArgs() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        return bundle;
    }

    /**
     * When a refresh is in progress, the spinner stays on for 1000 ms after the data arrives. The
     * list then scrolls back to the top, unless the new list is empty. The adapter itself is bound
     * at once, not after the delay.
     */
    @Override
    public void onUpdateList(final List<People> items) {
        if (mBinding.swipeRefreshLayout != null && mBinding.swipeRefreshLayout.isRefreshing()) {
            mBinding.swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBinding.swipeRefreshLayout.setRefreshing(false);
                    if (!items.isEmpty()) {
                        mBinding.recyclerView.smoothScrollToPosition(0);
                    }
                }
            }, 1000);
        }

        mAdapter.bind(items);
    }

    @Override
    public void onAppendList(List<People> items) {
        mAdapter.bindNext(items);
    }

    @Override
    public void setupEmptyView(ImageView ivEmpty, TextView tvEmpty) {
        ivEmpty.setImageResource(R.drawable.icon_gallery_default_grey);
        tvEmpty.setText(getResources().getString(R.string.no_data));
    }

    /**
     * The user info fetch, the one-time guide and the shake listener all start once the base view
     * setup has finished.
     */
    @Override
    public void finishCreateView() {
        super.finishCreateView();
        getUserInfo();
        initGuideView();
        initSensorListener();
    }


    @Override
    protected void initView() {
        super.initView();

        // Starts the first load, which subscribes the RestBinder.
        getLocation();
    }

    private static final int RES_SHAKE = R.layout.view_nearby_guide_shake;

    /**
     * The guide shows only while the stored open count is 0. The count is then written as 1, so
     * later opens skip it. The 700 ms delay posts the overlay after the layout is in place.
     */
    private void initGuideView() {
        int ocCount = App.getInstance().getConfigPreferences().getOpenNearbyCount();

        // 展示手势引导
        if (ocCount + 1 == 1) {
            mBinding.rlAll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide(RES_SHAKE, Gravity.CENTER);
                }
            }, 700);

            App.getInstance().getConfigPreferences().setOpenNearbyCount(ocCount + 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        initSensorListener();

    }

    @Override
    public void onPause() {
        super.onPause();

        removeSensorListener();

    }

    private Vibrator vibrator;
    SensorManager mSensorManager;
    private MySensorEventListener mListener;

    /**
     * Creates the vibrator, manager and listener only once. This way repeated calls from
     * finishCreateView and onResume reuse the same listener instance, which removeSensorListener
     * needs in order to unregister it.
     */
    private void initSensorListener() {
        if (vibrator == null)
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        if (mSensorManager == null)
            mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        if (mListener == null)
            mListener = new MySensorEventListener();

        mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

    }

    /**
     * Unregisters on pause, so shakes cannot trigger requests while the fragment is not in front.
     */
    private void removeSensorListener() {
        if (mSensorManager != null)
            mSensorManager.unregisterListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    public class MySensorEventListener implements SensorEventListener {

        /*手机摇晃数据回调*/
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // 获取加速度传感器
            float[] values = sensorEvent.values;

            int sensorType = sensorEvent.sensor.getType();

            // Accelerometer values are in m/s², and gravity alone gives about 9.8 on one axis. A
            // reading of 16 or less on all three axes is ignored. For example (3, 17.2, 9.8)
            // passes because 17.2 > 16.
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {

                if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math.abs(values[2]) > 16)) {

                    // Every event past the threshold reloads and vibrates for 100 ms.
                    requestData();
                    // 摇动手机后，再伴随震动提示~~
                    vibrator.vibrate(100);

                    PxLogUtil.addAliLog("nearby-photographer-shake");

                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    /**
     * Empties the set of items already seen before refreshing, so the new first page is not
     * checked against earlier pages.
     */
    private void requestData() {
        mDeleteRepeatSet.clear();
        mRestBinder.refresh();
        if (mBinding.swipeRefreshLayout != null)
            mBinding.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);

        // A pull-to-refresh calls getLocation. After the first load, that call goes through
        // setRefresh.
        OnRefreshObservable
                .create(mBinding.swipeRefreshLayout)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer state) {
                        getLocation();
                    }
                });

        // onUpdateList and onAppendList use mAdapter, so it must exist before any result arrives.
        mAdapter = new DiscoverNearbyPeopleAdapter(getContext());

        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /**
     * Turns the spinner on, then rewrites the coordinates in the same map object that was given to
     * the RestBinder. Only the first call subscribes and loads; every later call refreshes.
     * Depends on mQueryMap from initBundle.
     */
    public void getLocation() {

        // 展示loading
        if (mBinding.swipeRefreshLayout != null)
            mBinding.swipeRefreshLayout.setRefreshing(true);

        mQueryMap.put(LATITUDE, mLatitude);// 纬度
        mQueryMap.put(LONGITUDE, mLongitude);// 经度

        if (isFirstLoad) {
            isFirstLoad = false;

            mRestBinder.subscribe();
            mRestBinder.load();
        } else {
            setRefresh();
        }
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Paging uses a "page" index parameter, and forceNewResponse is set on every request.
        return RestBinder.<People>builder()
                .endpoint("/community/apk/findNearbyUsers")
                .params(mQueryMap)
                .restSubscriber(mRestSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();

    }


    @Override
    protected void initToolBar() {
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.toolbar.setPadding(0, 0, MeasUtils.dpToPx(8,getContext()), 0);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.toolbar.setTitle(getResources().getString(R.string.discover_people_nearby_text));
        // Creates mSetAvatarView, which the avatar hint methods use later.
        addSetAvatarBar();
    }

    /**
     * Left empty: the first subscribe and load happen in getLocation instead.
     */
    @Override
    public void restBinderSubscribeLoad() {

    }

    @Override
    protected void initBundle(final Bundle bundle) {
        super.initBundle(bundle);
        // Built once from the arguments step. orderBy is mOrderBy, which is 0 (ORDER_BY_DISTANCE),
        // and each page asks for 30 entries. getLocation and getRestBinder both read this map, so
        // this must have run before them.
        mQueryMap = new RestQueryMap(
                LATITUDE, mLatitude,
                LONGITUDE, mLongitude,
                "openLbs", "true",
                "pageSize", "30",
                "orderBy", mOrderBy,
                "coordinateType", "1"
        );
    }

    public void showGuide(int layoutId, int gravity) {
        final GuideHelper guideHelper = new GuideHelper(getActivity());
        // ARGB colour: black with alpha 0xB3 (179 of 255, about 70% opaque) behind the tip.
        guideHelper.setBackgroundColor(0xB3000000);

        View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);

        GuideHelper.TipData data1 = new GuideHelper.TipData(view, gravity);
        // Both a tap on the tip view and a tap on its button dismiss the overlay.
        data1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideHelper.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        Button btn = view.findViewById(R.id.btn_guide_known);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        guideHelper.addPage(new GuideHelper.TipData[]{data1});
        guideHelper.show(false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful return with this request code, the user info is fetched again so the
        // avatar hint reflects the new avatar. Any other result goes to the base class.
        if (requestCode == REQUEST_CODE_SET_AVATAR && resultCode == Activity.RESULT_OK) {
            getUserInfo();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
