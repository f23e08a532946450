/*
 * Shows photos on a Baidu map, grouped into one marker per group that the server returns for the
 * visible area and zoom level, and lets the user open a paged, horizontally scrolling strip of the
 * photos behind a tapped marker. Every camera move that changes the level or shifts the center far
 * enough calls markerIcon, then loadMapInfoList, then deleteRepeatMarker, which compares the
 * response with mMapScreenMarkers by id. It uses showImage to fetch thumbnails asynchronously
 * before a marker is drawn or refreshed. Two modes are chosen by the category string passed in the
 * start bundle: photo-detail mode pins one fixed photo and shows its distance from the device, and
 * the other mode follows the device location with a compass heading. A search panel queries a
 * place service, keeps a history of picked places and fits the map to a chosen place's viewport.
 */
package com.velsavik.viewer.map;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.animation.AlphaAnimation;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityInformationOnMapBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.gallery.ScalableCardHelper;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.map.GoogleSearchPlaceDetail;
import com.velsavik.sdk.models.map.GoogleSearchPlaceInfo;
import com.velsavik.sdk.models.map.GoogleSearchPlaceInfoList;
import com.velsavik.sdk.models.map.MapLayeredInfo;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the orientation sensor listener, the map's marker-click listener and the page listener
 * of the card helper attached to the photo strip. The strip's selected page moves the photo pin on
 * the map.
 */
public class InformationOnMapActivity extends DataBindingBaseActivity<ActivityInformationOnMapBinding>
        implements SensorEventListener, BaiduMap.OnMarkerClickListener, ScalableCardHelper.OnPageChangeListener {

    /**
     * Request code for the full-screen photo viewer; onActivityResult uses it to pick up the page
     * the viewer paged to.
     */
    public static final int REQUEST_NEXT_PAGE = 3110;// 下页

    private static final String CLASS_NAME = "com.velsavik.viewer.map.InformationOnMapActivity";
    private static final String KEY_MAPLAYEREDINFO = CLASS_NAME + ".KEY_MAPLAYEREDINFO";
    private static final String KEY_CATEGORY_FROM = CLASS_NAME + ".KEY_CATEGORY_FROM";
    /**
     * KEY_FROM_FEED and KEY_FROM_PHOTODETAIL are values stored under KEY_CATEGORY_FROM, not bundle
     * keys; every mode check compares mCategoryFrom against them.
     */
    public static final String KEY_FROM_FEED = CLASS_NAME + ".KEY_FROM_FEED";
    public static final String KEY_FROM_PHOTODETAIL  = CLASS_NAME + ".KEY_FROM_PHOTODETAIL";
    public static final String KEY_LATITUDE = CLASS_NAME + ".KEY_LATITUDE";
    public static final String KEY_LONGITUDE = CLASS_NAME + ".KEY_LONGITUDE";
    private static final String KEY_PHOTOID = CLASS_NAME + ".KEY_PHOTOID";
    public static final String KEY_IMAGE_URL = CLASS_NAME + ".KEY_IMAGE_URL";
    public static final String KEY_ADDRESSNAME = CLASS_NAME + ".KEY_ADDRESSNAME";
    public static final String KEY_DETAILED_ADDRESS = CLASS_NAME + ".KEY_DETAILED_ADDRESS";
    /**
     * Zoom used when recentering and for the first marker load: getLevel(18) gives floor(16.7) =
     * 16.
     */
    private static final float LOCATION_ZOOM = 18;
    /**
     * Group counts above this show the "more" icon instead of a number badge.
     */
    private static final int COUNT_100000 = 100000;
    /**
     * Counts of this value or lower get no badge; it is also the count passed for the photo-detail
     * marker.
     */
    private static final int COUNT_1 = 1;
    private BaiduMap mBaiduMap;
    /**
     * Holds one of the KEY_FROM_* values and selects the mode everywhere, including the location
     * listener and closeRecyclerView.
     */
    private String mCategoryFrom;
    // 定位相关
    LocationClient mLocClient;
    /**
     * Kept so that a new area request can cancel one still in flight; only the latest visible
     * area's response is applied.
     */
    private Subscription mSubscriptionMapInfoList;
    /**
     * Cleared by the first location fix in follow mode, so the camera jumps to the user only once.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private MyLocationData mLocData;
    /**
     * Map center at the last marker reload; onMapStatusChangeFinish measures how far the camera
     * has moved from it.
     */
    private LatLng mOldTarget;
    private SensorManager mSensorManager;
    /**
     * Previous orientation reading, updated on every sensor event, not only when the heading is
     * applied.
     */
    private Double mLastX = 0.0;
    private int mCurrentDirection = 0;
    /**
     * Stay 0.0 until the first fix. The navigation button needs both to be greater than zero, so
     * it does nothing before a fix arrives.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    /**
     * Ringed marker for the photo opened from photo detail; it is hidden while the strip is open
     * and shown again when the strip closes.
     */
    private Marker mPhotoMarker;
    private EndlessOnScrollObservable mScrollListener;
    private InformationOnMapPhotoAdapter mInformationOnMapPhotoAdapter;
    /**
     * Markers for the groups now on screen. Each marker's title is its group id, which
     * deleteRepeatMarker uses to match server entries.
     */
    List<Marker> mMapScreenMarkers = new ArrayList<>();
    /**
     * Level of the most recent applied response. showImage drops thumbnail callbacks whose level
     * no longer matches.
     */
    private int mLevel = 0;
    /**
     * Created on the first marker tap and reused with new params for later taps; it also feeds
     * pagination to the photo viewer.
     */
    private RestBinder mRestBinder;
    /**
     * True while the photo strip is open; it stops camera moves from reloading group markers.
     */
    private boolean mLookPhotoDetail;
    /**
     * Pin marking the photo selected in the strip; at most one exists, and the previous one is
     * removed before a new one is added.
     */
    private Marker mPhotoLocationMarker;
    private InformationOnMapSearchPlaceAdapter mInformationOnMapSearchPlaceAdapter;
    private Subscription mGoogleSearchPlaceInfoListSubscription;
    private double mPhotoLatitude;
    private double mPhotoLongitude;
    private String mPhotoId;
    private String mImageUrl;
    private String mAddressName;
    private String mDetailedAddress;
    /**
     * Latest search text. doSearchQuery compares against it so that a late response can't
     * overwrite the history list after the field is cleared.
     */
    private String mSearchQuery;

    /**
     * The argument bundle travels under the base class's KEY_REST_BINDER extra, not as separate
     * extras.
     */
    public static void startInstance(Context context, Bundle args) {
        Intent intent = new Intent(context, InformationOnMapActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * Photo-detail arguments. initView reads the coordinates, id, image and address only when
     * categoryFrom is KEY_FROM_PHOTODETAIL; otherwise they are ignored.
     */
    public static Bundle makeArgs(String categoryFrom,double latitude,double longitude,String photoId,
                                  String imageUrl,String addressName,String detailedAddress) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_FROM, categoryFrom);
        args.putDouble(KEY_LATITUDE, latitude);
        args.putString(KEY_PHOTOID, photoId);
        args.putDouble(KEY_LONGITUDE, longitude);
        args.putString(KEY_IMAGE_URL, imageUrl);
        args.putString(KEY_ADDRESSNAME, addressName);
        args.putString(KEY_DETAILED_ADDRESS, detailedAddress);
        return args;
    }

    /**
     * Arguments without a photo position, so the map follows the device location instead.
     */
    public static Bundle makeArgs(String categoryFrom) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_FROM, categoryFrom);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_information_on_map;
    }


    /**
     * Sets up the mode UI first, then the map widget, then a location client. Photo-detail mode
     * asks for location only to show the distance, so it sets no scan interval. The other mode
     * turns on the location layer, asks for a fix every 1000 ms and keeps a sensor manager for the
     * heading.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Keeps the layout from resizing when the search keyboard opens, so the map and strip stay
        // in place.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The argument bundle comes in through this parameter; all KEY_* reads below use it.
        Bundle args = savedInstanceState;
        mCategoryFrom = args.getString(KEY_CATEGORY_FROM);
        if(KEY_FROM_PHOTODETAIL.equals(mCategoryFrom)){
            mPhotoLatitude = args.getDouble(KEY_LATITUDE);
            mPhotoLongitude = args.getDouble(KEY_LONGITUDE);
            mPhotoId = args.getString(KEY_PHOTOID);
            mImageUrl = args.getString(KEY_IMAGE_URL);
            mAddressName = args.getString(KEY_ADDRESSNAME);
            mDetailedAddress = args.getString(KEY_DETAILED_ADDRESS);
            // In photo-detail mode the address bar replaces the my-location and search buttons;
            // isShowPhotoMark later swaps them as the photo leaves or enters the view.
            mBinding.ivMyLocation.setVisibility(View.INVISIBLE);
            mBinding.ivSearch.setVisibility(View.INVISIBLE);
            mBinding.rlAddress.setVisibility(View.VISIBLE);
            mBinding.tvAddressPhotoDetail.setText(mAddressName);
            mBinding.tvDetailedAddressPhotoDetail.setText(mDetailedAddress);
        }
        mBaiduMap = mBinding.mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图
        mBinding.mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);// 百度Logo靠左
        mBinding.mapView.showScaleControl(true);
        mBinding.mapView.showZoomControls(false);
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(true);// 允许双指缩放
        uiSettings.setOverlookingGesturesEnabled(false);// 禁止俯视
        uiSettings.setRotateGesturesEnabled(false);// 禁止旋转
        uiSettings.setScrollGesturesEnabled(true);// 允许拖动
        if (KEY_FROM_PHOTODETAIL.equals(mCategoryFrom)) {
            // The first argument is the maximum zoom (21) and the second the minimum (5); this
            // clamp applies only in photo-detail mode.
            mBaiduMap.setMaxAndMinZoomLevel(21,5);
            // Two animations are queued: one centers on the photo, and the next sets zoom 18; both
            // take 300 ms.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng(mPhotoLatitude, mPhotoLongitude)), 300);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(LOCATION_ZOOM), 300);
            // Any failure while creating or starting the client is printed and swallowed, so the
            // map still works without location.
            try {
                mLocClient = new LocationClient(getApplicationContext()); // 实例化LocationClient类
                mLocClient.registerLocationListener(new MyLocationListenner());
                LocationClientOption option = new LocationClientOption();// 定位参数设置
                option.setOpenGps(true); // 打开gps
                option.setCoorType("GCJ02"); // 设置坐标类型
                mLocClient.setLocOption(option);
                mLocClient.start(); // 开始定位
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // Only this branch creates the sensor manager; onResume and onStop check it for null,
            // so photo-detail mode never registers for the compass.
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // 开启定位图层
            mBaiduMap.setMyLocationEnabled(true);
            try {
                mLocClient = new LocationClient(getApplicationContext()); // 实例化LocationClient类
                mLocClient.registerLocationListener(new MyLocationListenner());
                LocationClientOption option = new LocationClientOption();// 定位参数设置
                option.setOpenGps(true); // 打开gps
                option.setCoorType("GCJ02"); // 设置坐标类型
                option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
                mLocClient.setLocOption(option);
                mLocClient.start(); // 开始定位
            }catch (Exception e){
                e.printStackTrace();
            }
            // 设置定位图层显示方式
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.icon_navi_map_gps_locked)));
        }
        // The blur overlay takes its content from the main layout.
        mBinding.blurringView.setBlurredView(mBinding.rlMain);
    }

    /**
     * Wires map callbacks and button clicks. Clicks use throttling or lifecycle binding, and
     * errors in any stream go to ActionThrowable.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            /**
             * 地图状态改变中
             */
            @Override
            public void onMapStatusChange(final MapStatus cameraPosition) {
                // In photo-detail mode with the strip hidden, the address bar and my-location
                // button are re-evaluated on every camera frame as the photo moves in or out of
                // view.
                if(KEY_FROM_PHOTODETAIL.equals(mCategoryFrom)) {
                    if (mBinding.llRecyclerView.getVisibility() == View.INVISIBLE) {
                        isShowPhotoMark();
                    }
                }

            }

            /**
             * 地图状态改变结束
             * @param cameraPosition 改变后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(final MapStatus cameraPosition) {
                try {
                    // The floored zoom is only logged; decisions use getLevel.
                    int zoom = (int) Math.floor(cameraPosition.zoom);
                    LogUtil.r("--cameraPosition.zoom---" + cameraPosition.zoom);
                    LogUtil.r("--zoom---" + zoom);
                    int level = getLevel(cameraPosition.zoom);
                    LogUtil.r("--level---" + level);
                    // Point 在 android.graphics 包中
                    Rect r = new Rect();
                    // The visible rectangle of the map view, in view pixels; its top-left and
                    // bottom-right corners are projected to map coordinates to measure the visible
                    // span.
                    mBinding.mapView.getLocalVisibleRect(r);
                    int leftTopX = r.left;// 左上角坐标的x值
                    int leftTopY = r.top;// 左上角坐标的y值
                    int rightBottomX = r.right;// 右下角的x坐标
                    int rightBottomY = r.bottom;// 右下角的y坐标
                    Point northeast = new Point(leftTopX, leftTopY);
                    //获取屏幕左上角坐标的经纬度
                    LatLng ll1 = mBaiduMap.getProjection().fromScreenLocation(northeast);
                    Point southwest = new Point(rightBottomX, rightBottomY);
                    //获取屏幕右下角坐标的经纬度
                    LatLng ll2 = mBaiduMap.getProjection().fromScreenLocation(southwest);
                    // The absolute value makes the span independent of which corner holds the
                    // larger value.
                    double mapScreenWidth = Math.abs(ll2.longitude - ll1.longitude);
                    double mapScreenHeight = Math.abs(ll2.latitude - ll1.latitude);
                    LatLng target = cameraPosition.target;
                    boolean b = false;
                    // The first callback has no previous center, and a level change always reloads
                    // because groups differ per level.
                    if (mOldTarget == null||mLevel != level) {
                        b = true;
                    } else {
                        boolean b2 = false;
                        boolean b3 = false;
                        if (Math.abs(mOldTarget.longitude - target.longitude) > mapScreenWidth / 4) {
                            b2 = true;
                        }
                        if (Math.abs(mOldTarget.latitude - target.latitude) > mapScreenHeight / 4) {
                            b3 = true;
                        }
                        if (b2 || b3) {
                            b = true;
                        }
                    }
                    if (b) {
                        // The center is recorded even when the reload is skipped below, so the
                        // next move is measured from here.
                        mOldTarget = target;
                        // While the strip is open, clearMarker has removed the group markers, and
                        // they must stay off until closeRecyclerView reloads them.
                        if (mLookPhotoDetail) {
                            return;
                        }
                        markerIcon(level);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mBinding.mapView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        LogUtil.r("---onMapLoaded---");
                        int level = getLevel(LOCATION_ZOOM);
                        markerIcon(level);
                    }
                }, 1000);
                // The photo-detail marker is drawn at once with count 1, so it has no badge.
                if (KEY_FROM_PHOTODETAIL.equals(mCategoryFrom)) {
                    drawPhotoMarkerOnMap(COUNT_1);
                }
            }
        });
        RxView.clicks(mBinding.rlAddress)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void view1) {

                    }
                }, new ActionThrowable());
        // Recenters on the photo or on the last fix; see myLocation.
        RxView.clicks(mBinding.ivMyLocation)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void view1) {
                        myLocation();
                    }
                }, new ActionThrowable());
        // Opening search hides both floating buttons; closeSearch restores only the my-location
        // button.
        RxView.clicks(mBinding.ivSearch)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void view) {
                        mBinding.ivSearch.setVisibility(View.INVISIBLE);
                        mBinding.ivMyLocation.setVisibility(View.INVISIBLE);
                        mBinding.rlSearch.setVisibility(View.VISIBLE);
                        KeyBoardUtils.openKeybord(mBinding.etSearch, InformationOnMapActivity.this);
                    }
                }, new ActionThrowable());
        // Fires on every edit and also once with the current text when subscribed. Non-empty text
        // runs a search; empty text shows the saved history, and the empty label shows when that
        // history has no entries.
        RxTextView.textChanges(mBinding.etSearch)
                .compose(this.<CharSequence>bindToLifecycle())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        LogUtil.r("---charSequence--" + charSequence);
                        mSearchQuery = charSequence.toString();
                        if (!TextUtils.isEmpty(mSearchQuery)) {
                            doSearchQuery(charSequence.toString());
                        } else {
                            mInformationOnMapSearchPlaceAdapter.bindHistoryRecord();
                            if (mInformationOnMapSearchPlaceAdapter.getGoogleSearchPlaceInfos().isEmpty()) {
                                mBinding.tvSearchEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mBinding.tvSearchEmpty.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }, new ActionThrowable());
        // Tapping the panel's top area closes search.
        RxView.clicks(mBinding.rlSearchTop)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        closeSearch();
                    }
                }, new ActionThrowable());
        // Clearing the text also makes the text stream emit an empty value, which binds history
        // again.
        RxView.clicks(mBinding.ivSearchDelete)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        mBinding.etSearch.setText("");
                        mInformationOnMapSearchPlaceAdapter.bindHistoryRecord();
                    }
                }, new ActionThrowable());
        // Slides the strip down; it is closed only after the animation ends.
        RxView.clicks(mBinding.ivSlideDown)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void view) {
                        slideDownCloseRecyclerView();
                    }
                }, new ActionThrowable());
        // Routed through onBackPressed so the back arrow closes search or the strip before leaving
        // the screen.
        RxView.clicks(mBinding.ivBack)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void view5) {
                        onBackPressed();
                    }
                }, new ActionThrowable());
    }

    /**
     * Photo-detail mode always returns to the photo. Otherwise it uses the location layer's data,
     * and before the first fix this is null and the tap does nothing. Both paths queue a center
     * animation and then a zoom 18 animation.
     */
    private void myLocation() {
        if (KEY_FROM_PHOTODETAIL.equals(mCategoryFrom)) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng(mPhotoLatitude, mPhotoLongitude)), 300);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(LOCATION_ZOOM), 300);
        } else {
            MyLocationData locationData = mBaiduMap.getLocationData();
            if (locationData == null) {
                return;
            }
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng(locationData.latitude, locationData.longitude)), 300);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(LOCATION_ZOOM), 300);
        }
    }

    /**
     * Sets up the horizontal photo strip, with the scaling card helper reporting page changes to
     * onPageSelected, and the vertical search list. Reaching the end of the strip asks the binder
     * for its next page.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(InformationOnMapActivity.this,
                LinearLayoutManager.HORIZONTAL, false);
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);
        mInformationOnMapPhotoAdapter = new InformationOnMapPhotoAdapter(this, new InformationOnMapPhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(Resource listBean, int position) {
                // The viewer gets the binder state and a request code, so paging there can be
                // carried back through onActivityResult.
                FocusViewActivity.builder()
                        .activity(InformationOnMapActivity.this)
                        .photoId(listBean.getId())
                        .restBinderItem(mRestBinder.toItem())
                        .shouldPaginate(true)
                        .requestCode(REQUEST_NEXT_PAGE)
                        .build();
            }

            @Override
            public void onNavigationClick(Resource listBean, int position) {
                // The dialog opens only when the device fix and the photo's coordinates are all
                // greater than zero. The current position stays 0.0 until the first fix, so the
                // tap has no effect before then.
                double fromLat = listBean.getGCJ02Lat();
                double fromLng = listBean.getGCJ02Lng();
                if (mCurrentLat > 0 && mCurrentLon > 0 && fromLat > 0 && fromLng > 0) {
                    NavigationPhotoAddressDialogFragment.newInstance(NavigationPhotoAddressDialogFragment
                            .makeArgs(mCurrentLat, mCurrentLon,
                                    fromLat, fromLng))
                            .show(getSupportFragmentManager(), null);
                }
            }
        });
        mBinding.recyclerView.setAdapter(mInformationOnMapPhotoAdapter);
        ScalableCardHelper attachHelper = new ScalableCardHelper(this);
        attachHelper.attachToRecyclerView(mBinding.recyclerView);
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        mScrollListener.getObservable().compose(this.<Integer>bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Each end-of-list event from the scroll observable requests one more page;
                // results arrive through mRestSubscriber.onAppend.
                mRestBinder.loadNext();
            }
        }, new ActionThrowable());

        mInformationOnMapSearchPlaceAdapter = new InformationOnMapSearchPlaceAdapter(this
                , new InformationOnMapSearchPlaceAdapter.InformationOnMapSearchPlaceAdapterListener() {
            @Override
            public void onItemClick(GoogleSearchPlaceInfo googleSearchPlaceInfo) {
                GoogleSearchPlaceInfoList historySearchRecordList = App.getInstance().getConfigPreferences().getHistorySearchRecordList();
                if (historySearchRecordList != null) {
                    ArrayList<GoogleSearchPlaceInfo> googleSearchPlaceInfos = historySearchRecordList.getList();
                    if (!googleSearchPlaceInfos.contains(googleSearchPlaceInfo)) {
                        googleSearchPlaceInfos.add(0, googleSearchPlaceInfo);
                    }
                }else {
                    historySearchRecordList = new GoogleSearchPlaceInfoList();
                    ArrayList<GoogleSearchPlaceInfo> googleSearchPlaceInfos = new ArrayList<>();
                    googleSearchPlaceInfos.add(googleSearchPlaceInfo);
                    historySearchRecordList.setList(googleSearchPlaceInfos);
                }
                App.getInstance().getConfigPreferences().setHistorySearchRecordList(historySearchRecordList);
                loadGoogleSearchPlaceDetail(googleSearchPlaceInfo.getPlace_id());
                closeSearch();
            }

            @Override
            public void onDeleteHistoryRecordClick() {
                // Clears the stored history and the adapter. After clear the list is expected to
                // be empty, so the empty label normally becomes visible.
                App.getInstance().getConfigPreferences().setHistorySearchRecordList(null);
                mInformationOnMapSearchPlaceAdapter.clear();
                if (mInformationOnMapSearchPlaceAdapter.getGoogleSearchPlaceInfos().isEmpty()) {
                    mBinding.tvSearchEmpty.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvSearchEmpty.setVisibility(View.INVISIBLE);
                }

            }
        });
        // The search list scrolls vertically, unlike the photo strip.
        mBinding.recyclerViewSearch.setAdapter(mInformationOnMapSearchPlaceAdapter);
        mBinding.recyclerViewSearch.setLayoutManager(new LinearLayoutManager(InformationOnMapActivity.this));

    }

    /**
     * Projects the visible rectangle's top-right corner as the north-east bound and its
     * bottom-left corner as the south-west bound, then requests groups for that box at the given
     * level.
     */
    private void markerIcon(int level) {
        // Point 在 android.graphics 包中
        Rect r = new Rect();
        mBinding.mapView.getLocalVisibleRect(r);
        int leftTopX = r.left;// 左上角坐标的x值
        int leftTopY = r.top;// 左上角坐标的y值
        int rightBottomX = r.right;// 右下角的x坐标
        int rightBottomY = r.bottom;// 右下角的y坐标
        Point point = new Point(rightBottomX, leftTopY);
        // 从屏幕坐标转换成经纬度
        LatLng northeast = mBaiduMap.getProjection().fromScreenLocation(point);
        Point southwest = new Point(leftTopX, rightBottomY);
        LatLng southwestLatLng = mBaiduMap.getProjection().fromScreenLocation(southwest);
        double minLon = southwestLatLng.longitude;
        double minLat = southwestLatLng.latitude;
        double maxLon = northeast.longitude;
        double maxLat = northeast.latitude;
        loadMapInfoList(level, minLon, maxLon, minLat, maxLat);
    }

    /**
     * Cancels any area request still pending, so a slow response for an old area can't replace
     * markers after a newer pan. The request asks the server to merge nearby photos ("converge")
     * with a 0.8 precision rate.
     */
    private void loadMapInfoList(final int level, double minLon, double maxLon, double minLat, double maxLat) {
        if (mSubscriptionMapInfoList != null && !mSubscriptionMapInfoList.isUnsubscribed()) {
            mSubscriptionMapInfoList.unsubscribe();
        }
        mSubscriptionMapInfoList = RestManager.getInstance()
                .getMapInfoList(new RestQueryMap("level", level, "minLon", minLon, "maxLon", maxLon,
                        "minLat", minLat, "maxLat", maxLat, "converge", true, "precisionRate", 0.8))
                .compose(this.<ListResult<MapLayeredInfo>>bindToLifecycle())
                .subscribe(new Action1<ListResult<MapLayeredInfo>>() {
                    @Override
                    public void call(ListResult<MapLayeredInfo> mapLayeredInfoListResult) {
                        List<MapLayeredInfo> data = mapLayeredInfoListResult.getData();
                        // A null payload leaves the current markers untouched.
                        if (data != null) {
                            LogUtil.r("--mapLayeredInfoListResult---" + data.size());
                            deleteRepeatMarker(level, data);
                        }
                    }

                }, new ActionThrowable());
    }

    /**
     * Compares the on-screen markers with the new groups by id against marker title. For example,
     * with A and B on screen and a response of B and C, A fades out, B's icon is refreshed and C
     * is added once its thumbnail loads. mLevel is set first so that thumbnail callbacks from an
     * older level are dropped.
     */
    private void deleteRepeatMarker(final int level, List<MapLayeredInfo> data) {
        mLevel = level;
        List<Marker> mRepeatMarkers = new ArrayList<>();
        for (int i = 0; i < mMapScreenMarkers.size(); i++) {
            Marker marker = mMapScreenMarkers.get(i);
            int y = 0;
            for (; y < data.size(); y++) {
                MapLayeredInfo mapLayeredInfo = data.get(y);
                if (mapLayeredInfo.getId().equals(marker.getTitle())) {
                    showImage(level, marker, mapLayeredInfo);
                    break;
                }
            }
            // The inner loop ran to the end without a match, so this marker's group is no longer
            // in the response.
            if (y == data.size()) {
                mRepeatMarkers.add(marker);
            }
        }
        // Stale markers leave the list before they fade, so the loop below treats their ids as
        // absent, and the fade's end callback removes them from the map.
        mMapScreenMarkers.removeAll(mRepeatMarkers);
        for (Marker marker : mRepeatMarkers) {
            com.baidu.mapapi.animation.Animation alphaAnimation = getAlphaAnimation(marker);
            marker.setAnimation(alphaAnimation);
            marker.startAnimation();
        }
        for (int i = 0; i < data.size(); i++) {
            MapLayeredInfo mapLayeredInfo = data.get(i);
            int y = 0;
            for (; y < mMapScreenMarkers.size(); y++) {
                Marker marker = mMapScreenMarkers.get(y);
                if (mapLayeredInfo.getId().equals(marker.getTitle())) {
                    break;
                }
            }
            // No on-screen marker has this id, so a new marker is created after its thumbnail
            // loads.
            if (y == mMapScreenMarkers.size()) {
                showImage(level, null, mapLayeredInfo);
            }
        }
    }

    /**
     * Fades out every group marker and forgets it at once; each marker leaves the map when its
     * fade ends or is cancelled.
     */
    private void clearMarker() {
        for (int i = 0; i < mMapScreenMarkers.size(); i++) {
            Marker marker = mMapScreenMarkers.get(i);
            com.baidu.mapapi.animation.Animation alphaAnimation = getAlphaAnimation(marker);
            marker.setAnimation(alphaAnimation);
            marker.startAnimation();
        }
        mMapScreenMarkers.clear();
    }

    /**
     * Loads the group's thumbnail, then either updates the given marker or, when the marker is
     * null, adds a new one. The update replaces the icon and the extra-info bundle so that a tap
     * opens the latest group data.
     */
    private void showImage(final int level, final Marker marker, final MapLayeredInfo mapLayeredInfo) {
        String a1 = ImgUrlUtil.getA1(mapLayeredInfo.getUrl().getBaseUrl());
        PxImageLoader.getSharedInstance().loadWithCallback(a1, new ImageLoader.OnBitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The level changed while the image loaded, so this group belongs to an outdated
                // response and is dropped.
                if (mLevel != level) {
                    LogUtil.r("---mLevel != level--");
                    return;
                }
                LatLng point = new LatLng(mapLayeredInfo.getGCJ02Lat(), mapLayeredInfo.getGCJ02Lng());
                if (marker != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromView(getView(1, mapLayeredInfo.getCount(), bitmap, false)));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(KEY_MAPLAYEREDINFO, mapLayeredInfo);
                    marker.setExtraInfo(bundle);
                } else {
                    drawMarkerOnMap(point, getView(1, mapLayeredInfo.getCount(), bitmap, false), mapLayeredInfo);
                }
            }
        });
    }

    /**
     * Builds the marker icon view: an optional ring for the current photo, then a badge chosen by
     * count. Over 100000 shows the more icon; 10 to 100000 uses the second count view; 2 to 9 uses
     * the first; 1 or less shows nothing. For example, 25000 shows "2w", 1500 shows "1k" and 5
     * shows "5".
     */
    private View getView(float scale, int count, Bitmap bitmap, boolean isCurrent) {
        // Inflated with the application context and no parent; the view is only turned into a
        // marker bitmap by BitmapDescriptorFactory.fromView.
        View view = LayoutInflater.from(App.getInstance())
                .inflate(R.layout.item_information_on_map_photo, null);
        ImageView ivPhoto = view.findViewById(R.id.iv_photo);
        TextView tvCount1 = view.findViewById(R.id.tv_count);
        TextView tvCount2 = view.findViewById(R.id.tv_count2);
        ImageView ivMore = view.findViewById(R.id.iv_more);
        ImageView ivCircle = view.findViewById(R.id.iv_circle);
        if (isCurrent) {
            ivCircle.setVisibility(View.VISIBLE);
        } else {
            ivCircle.setVisibility(View.GONE);
        }
        if (count > COUNT_100000) {
            ivMore.setVisibility(View.VISIBLE);
        } else if (count >= 10) {
            tvCount2.setVisibility(View.VISIBLE);
            tvCount2.setText(getCount(count));
        } else if (count > COUNT_1) {
            tvCount1.setVisibility(View.VISIBLE);
            tvCount1.setText(getCount(count));
        }
        ivPhoto.setImageBitmap(bitmap);
        // The scale is set on the view itself, so the 1.2 used for the photo-detail marker
        // enlarges its icon.
        view.setScaleX(scale);
        view.setScaleY(scale);
        return view;
    }

    /**
     * Draws or refreshes the photo-detail marker at the photo's fixed position with a ring and
     * scale 1.2. It is anchored at its center rather than its bottom and raised above other
     * overlays. It has no extra info, so onMarkerClick ignores it.
     */
    private void drawPhotoMarkerOnMap(final int count) {
        PxImageLoader.getSharedInstance().loadWithCallback(mImageUrl, new ImageLoader.OnBitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                LatLng point = new LatLng(mPhotoLatitude, mPhotoLongitude);
                if (mPhotoMarker != null) {
                    mPhotoMarker.setIcon(BitmapDescriptorFactory.fromView(getView(1.2f, count, bitmap, true)));
                } else {
                    mPhotoMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(point)
                            .icon(BitmapDescriptorFactory.fromView(getView(1.2f, count, bitmap, true))));
                    mPhotoMarker.setScale(1.2f);
                    mPhotoMarker.setToTop();
                }
            }
        });
    }

    /**
     * Adds a group marker anchored at its bottom center. The title carries the group id used for
     * matching in deleteRepeatMarker, and the extra info carries the group for onMarkerClick. It
     * is tracked in mMapScreenMarkers only when addOverlay returned a marker.
     */
    private void drawMarkerOnMap(final LatLng point, View view, MapLayeredInfo mapLayeredInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MAPLAYEREDINFO, mapLayeredInfo);
        final Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
                .anchor(0.5f, 1.0f)
                .position(point)
                .extraInfo(bundle)
                .title(mapLayeredInfo.getId())
                .icon(BitmapDescriptorFactory.fromView(view)));
        if (marker == null) {
            return;
        }
        // New markers pop in, scaling from 0.7 to full size over 200 ms.
        com.baidu.mapapi.animation.Animation animation = getScaleAnimation(1);
        marker.setAnimation(animation);
        marker.startAnimation();
        mMapScreenMarkers.add(marker);
    }

    /**
     * Scale animation from 0.7 to the given scale over 200 ms; its listener takes no action.
     */
    private com.baidu.mapapi.animation.Animation getScaleAnimation(float scale) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, scale);
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationRepeat() {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onAnimationCancel() {

            }
        });
        return scaleAnimation;
    }

    /**
     * Fade from fully opaque to transparent over 600 ms that removes the marker from the map when
     * it ends or is cancelled, so an interrupted fade still leaves no marker behind.
     */
    private com.baidu.mapapi.animation.Animation getAlphaAnimation(final Marker marker) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(600);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationRepeat() {

            }

            @Override
            public void onAnimationEnd() {
                marker.remove();
            }

            @Override
            public void onAnimationCancel() {
                marker.remove();
            }
        });
        return alphaAnimation;
    }


    /**
     * Maps a map zoom to a server level: floor(zoom - 1.3), clamped to 3..18. For example, zoom 18
     * gives 16, zoom 4 gives floor(2.7) = 2 and becomes 3, and zoom 21 gives 19 and becomes 18.
     */
    private int getLevel(double level) {
        int i = (int) Math.floor(level - 1.3);
        if (i < 3) {
            i = 3;
        } else if (i >= 19) {
            i = 18;
        }
        return i;
    }

    /**
     * Shortens a count with integer division, so it truncates: 15999 gives "1w", 1999 gives "1k"
     * and 999 gives "999".
     */
    private String getCount(int count) {
        if (count >= 10000) {
            return count / 10000 + "w";
        } else if (count >= 1000) {
            return count / 1000 + "k";
        } else {
            return "" + count;
        }
    }

    /**
     * Treats two doubles as equal when they differ by less than 0.0001.
     */
    private boolean doubleEquals(double doubleA, double doubleB) {
        if (Math.abs(doubleA - doubleB) < 0.0001) {
            return true;
        }
        return false;
    }

    /**
     * Always consumes the click. Markers without a bundle, such as the photo pin or the
     * photo-detail marker, which are created without extra info, do nothing; group markers load
     * their photo list.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        if (mBaiduMap == null || bundle == null) {
            return true;
        }
        MapLayeredInfo mapLayeredInfo = (MapLayeredInfo) bundle.getSerializable(KEY_MAPLAYEREDINFO);
        loadMapPhotoList(mapLayeredInfo.getMapId());
        return true;
    }

    /**
     * Requests the group's photos, 20 per page by rating with indexed "page" pagination. The first
     * tap builds and starts the binder. Later taps reuse it by resetting the end-of-list trigger,
     * swapping params and refreshing, so results arrive through onUpdate.
     */
    private void loadMapPhotoList(String mapId) {
        RestQueryMap queryMap = new RestQueryMap("mapId", mapId, "orderBy",
                "rating", "size", 20);
        if (mRestBinder == null) {
            mRestBinder = RestBinder.<Resource>builder()
                    .endpoint("/community/v2/map/photos")
                    .restSubscriber(mRestSubscriber)
                    .params(queryMap)
                    .isIndexedPagination(true)
                    .forceNewResponse(true)
                    .nextPageQueryParamName("page")
                    .build();
            mRestBinder.subscribe();
            mRestBinder.load();
        } else {
            mScrollListener.reset();
            mRestBinder.setParams(queryMap);
            mRestBinder.refresh();
            mScrollListener.reset();
        }

    }

    /**
     * Receives binder results. A fresh first page replaces the map view with the strip, while
     * later pages are appended to it.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {

        @Override
        public void onUpdate(List<Resource> list) {
            // An empty or null first page leaves the map and markers as they were, and the strip
            // is not opened.
            if (list != null && !list.isEmpty()) {
                // Group markers are cleared while the strip is open, and closeRecyclerView reloads
                // them.
                clearMarker();
                Resource resource = list.get(0);
                showPhotoLcation(resource.getGCJ02Lng(), resource.getGCJ02Lat());
                slideUpOpenRecyclerView();
                mBinding.ivMyLocation.setVisibility(View.INVISIBLE);
                mBinding.ivSearch.setVisibility(View.INVISIBLE);
                mInformationOnMapPhotoAdapter.bind(list);
                mBinding.recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onAppend(List<Resource> list) {
            mInformationOnMapPhotoAdapter.bindNext(list);
        }
    };

    /**
     * The guard ignores positions outside the adapter's current list, such as during a rebind;
     * otherwise it pins the selected photo.
     */
    @Override
    public void onPageSelected(int position) {
        if (mInformationOnMapPhotoAdapter == null || mInformationOnMapPhotoAdapter.getPhotos().isEmpty() || mInformationOnMapPhotoAdapter.getPhotos().size() <= position) {
            return;
        }
        Resource resource = mInformationOnMapPhotoAdapter.getPhotos().get(position);
        showPhotoLcation(resource.getGCJ02Lng(), resource.getGCJ02Lat());
    }

    /**
     * Pins the photo, and if it lies outside the screen's width or upper half, pans so it sits at
     * one third of the screen height. The offset is the latitude difference between the point at
     * (width/2, height/3) and the map center; centering at photoLat minus that offset moves the
     * photo to that point. Setting mLookPhotoDetail stops the pan from reloading group markers.
     */
    private void showPhotoLcation(double lng, double lat) {
        mLookPhotoDetail = true;
        final LatLng photoLatLng = new LatLng(lat, lng);
        int photoMapHeight = MeasUtils.getDeviceHeight(InformationOnMapActivity.this) / 3;
        int photoMapWidth = MeasUtils.getDeviceWidth(InformationOnMapActivity.this) / 2;
        Point point = new Point(photoMapWidth, photoMapHeight);
        // 从屏幕坐标转换成经纬度
        LatLng photoLocationLatLng = mBaiduMap.getProjection().fromScreenLocation(point);
        LatLng mapCenterLatLng = mBaiduMap.getMapStatus().target;
        // 获取屏幕中心位置的经纬度和照片经纬度 差距
        final double latitudeDifference = photoLocationLatLng.latitude - mapCenterLatLng.latitude;
        if (mPhotoLocationMarker != null) {
            mPhotoLocationMarker.remove();
        }
        mPhotoLocationMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
                .anchor(0.5f, 1.0f)
                .position(photoLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_information_on_map_photo_location)));
        // 经纬度转换成屏幕坐标(判断获取的经纬度是否在屏幕区域内)
        Point photoLatLngToScreenLocation = mBaiduMap.getProjection().toScreenLocation(photoLatLng);
        // The vertical limit is height/3 × 1.5 = height/2. For example, on a 1920-pixel screen the
        // limit is 960, so a photo projected at y = 1200 triggers the pan.
        if (photoLatLngToScreenLocation.y < 0 || photoLatLngToScreenLocation.y > photoMapHeight * 1.5
                || photoLatLngToScreenLocation.x < 0 || photoLatLngToScreenLocation.x > photoMapWidth * 2) {
            // The pan waits 300 ms before it starts.
            final int delayMillis = 300;
            mBinding.mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LatLng latLng = new LatLng(photoLatLng.latitude - latitudeDifference,
                            photoLatLng.longitude);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                }
            }, delayMillis);
        }
    }

    /**
     * Cancels the previous query so that only the latest text's results are shown. A null or empty
     * result leaves the adapter's current items in place. If the field was emptied meanwhile,
     * history replaces the results, and the empty label follows whatever the adapter holds.
     */
    private void doSearchQuery(String query) {
        if (mGoogleSearchPlaceInfoListSubscription != null && !mGoogleSearchPlaceInfoListSubscription.isUnsubscribed()) {
            mGoogleSearchPlaceInfoListSubscription.unsubscribe();
        }

        mGoogleSearchPlaceInfoListSubscription = RestManager.getInstance()
                .getGoogleSearchPlaceInfoList(new RestQueryMap("input",
                        query))
                .compose(this.<ListResult<GoogleSearchPlaceInfo>>bindToLifecycle())
                .subscribe(new Action1<ListResult<GoogleSearchPlaceInfo>>() {
                    @Override
                    public void call(ListResult<GoogleSearchPlaceInfo> googleSearchPlaceInfoListResult) {
                        List<GoogleSearchPlaceInfo> data = googleSearchPlaceInfoListResult.getData();
                        if (data != null && !data.isEmpty()) {
                            mInformationOnMapSearchPlaceAdapter.bind(data);

                        }
                        if (TextUtils.isEmpty(mSearchQuery)) {
                            mInformationOnMapSearchPlaceAdapter.bindHistoryRecord();
                        }
                        if (mInformationOnMapSearchPlaceAdapter.getGoogleSearchPlaceInfos().isEmpty()) {
                            mBinding.tvSearchEmpty.setVisibility(View.VISIBLE);
                        }else {
                            mBinding.tvSearchEmpty.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new ActionThrowable());

    }

    /**
     * Fetches the picked place's detail and fits the map to it; a null payload is ignored.
     */
    private void loadGoogleSearchPlaceDetail(String place_id) {
        RestManager.getInstance()
                .getGoogleSearchPlaceDetail(new RestQueryMap("placeId", place_id))
                .compose(this.<ResponseJsonResult<GoogleSearchPlaceDetail>>bindToLifecycle())
                .subscribe(new Action1<ResponseJsonResult<GoogleSearchPlaceDetail>>() {
                    @Override
                    public void call(ResponseJsonResult<GoogleSearchPlaceDetail> googleSearchPlaceDetailResponseJsonResult) {
                        GoogleSearchPlaceDetail data = googleSearchPlaceDetailResponseJsonResult.getData();
                        if (data != null) {
                            setSearchPlacePoint(data);
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Fits the camera to the place's viewport, built from its north-east and south-west corners. A
     * place without geometry or viewport leaves the map unchanged.
     */
    private void setSearchPlacePoint(GoogleSearchPlaceDetail data) {
        GoogleSearchPlaceDetail.GeometryBean geometry = data.getGeometry();
        if (geometry == null) {
            return;
        }
        GoogleSearchPlaceDetail.GeometryBean.ViewportBean viewport = geometry.getViewport();
        if (viewport == null) {
            return;
        }
        GoogleSearchPlaceDetail.GeometryBean.ViewportBean.NortheastBean northeast = viewport.getNortheast();
        GoogleSearchPlaceDetail.GeometryBean.ViewportBean.SouthwestBean southwest = viewport.getSouthwest();
        LatLng latLngNortheast = new LatLng(northeast.getLat(), northeast.getLng());
        LatLng latLngSouthwest = new LatLng(southwest.getLat(), southwest.getLng());
        LatLngBounds builder = new LatLngBounds.Builder().include(latLngNortheast).include(latLngSouthwest).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder));
    }

    /**
     * The map view is resumed before the base class; the orientation sensor is registered at UI
     * rate only in follow mode.
     */
    @Override
    public void onResume() {
        mBinding.mapView.onResume();
        super.onResume();
        if (mSensorManager != null) {
            // 为系统的方向传感器注册监听器
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        mBinding.mapView.onPause();
        super.onPause();
    }

    /**
     * The sensor is released in onStop, while it was registered in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mSensorManager != null) {
            // 取消注册传感器监听
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Stops location updates before the map view is destroyed, so the listener stops receiving
     * fixes, and then releases the photo list binder.
     */
    @Override
    public void onDestroy() {
        if (mLocClient != null) {
            // 退出时销毁定位
            mLocClient.stop();
        }
        mBinding.mapView.onDestroy();
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Back closes the top layer first: the search panel, then the photo strip, and only then the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mBinding.rlSearch.getVisibility() == View.VISIBLE) {
            closeSearch();
        } else if (mBinding.llRecyclerView.getVisibility() == View.VISIBLE) {
            closeRecyclerView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the panel, shows the my-location button, clears results and text and hides the
     * keyboard. The search button is not shown again here.
     */
    private void closeSearch() {
        mBinding.rlSearch.setVisibility(View.INVISIBLE);
        mBinding.ivMyLocation.setVisibility(View.VISIBLE);
        mInformationOnMapSearchPlaceAdapter.clear();
        mBinding.etSearch.setText("");
        KeyBoardUtils.closeKeybord(mBinding.etSearch, InformationOnMapActivity.this);
    }

    /**
     * When the strip is visible, clears the photo-view state, removes the pin, hides the strip and
     * reloads groups for the current zoom, because clearMarker removed them when the strip opened.
     * Feed mode restores the my-location button; any other mode re-evaluates it with
     * isShowPhotoMark. The photo-detail marker is shown again even if the strip was already
     * hidden.
     */
    private void closeRecyclerView() {
        if (mBinding.llRecyclerView.getVisibility() == View.VISIBLE) {
            mLookPhotoDetail = false;
            if (mPhotoLocationMarker != null) {
                mPhotoLocationMarker.remove();
            }
            mBinding.llRecyclerView.setVisibility(View.INVISIBLE);
            int level = getLevel(mBaiduMap.getMapStatus().zoom);
            markerIcon(level);
            if (KEY_FROM_FEED.equals(mCategoryFrom)) {
                mBinding.ivMyLocation.setVisibility(View.VISIBLE);
                mBinding.rlAddress.setVisibility(View.INVISIBLE);
            }else {
                isShowPhotoMark();
            }
        }
        if (mPhotoMarker != null) {
            mPhotoMarker.setVisible(true);
        }
    }

    /**
     * Shows the address bar and hides my-location when the photo is inside the visible area, and
     * does the opposite otherwise. The corners are the visible rectangle's top-left and
     * bottom-right. The else branch is the usual case where the left edge has the smaller
     * longitude. The first branch handles a left edge with the larger longitude, as when the view
     * spans the ±180° meridian, by accepting longitudes east of the left edge or west of the right
     * edge.
     */
    private void isShowPhotoMark() {
        try {
            // Point 在 android.graphics 包中
            Rect rect = new Rect();
            mBinding.mapView.getLocalVisibleRect(rect);
            int leftTopX = rect.left;// 左上角坐标的x值
            int leftTopY = rect.top;// 左上角坐标的y值
            int rightBottomX = rect.right;// 右下角的x坐标
            int rightBottomY = rect.bottom;// 右下角的y坐标
            Point northeast = new Point(leftTopX, leftTopY);
            LatLng northeastLatLng = mBaiduMap.getProjection().fromScreenLocation(northeast);
            Point southwest = new Point(rightBottomX, rightBottomY);
            LatLng southwestLatLng = mBaiduMap.getProjection().fromScreenLocation(southwest);
            if (northeastLatLng.longitude > southwestLatLng.longitude) {
                if ((mPhotoLongitude > northeastLatLng.longitude && mPhotoLongitude < 180)
                        || (mPhotoLongitude < southwestLatLng.longitude && mPhotoLatitude > -180)) {
                    if (mPhotoLatitude > southwestLatLng.latitude && mPhotoLatitude < northeastLatLng.latitude) {
                        mBinding.rlAddress.setVisibility(View.VISIBLE);
                        mBinding.ivMyLocation.setVisibility(View.INVISIBLE);
                    }else {
                        mBinding.rlAddress.setVisibility(View.INVISIBLE);
                        mBinding.ivMyLocation.setVisibility(View.VISIBLE);
                    }
                }else {
                    mBinding.rlAddress.setVisibility(View.INVISIBLE);
                    mBinding.ivMyLocation.setVisibility(View.VISIBLE);
                }

            } else {
                if (mPhotoLongitude > northeastLatLng.longitude && mPhotoLongitude < southwestLatLng.longitude
                        && mPhotoLatitude > southwestLatLng.latitude && mPhotoLatitude < northeastLatLng.latitude) {
                    mBinding.rlAddress.setVisibility(View.VISIBLE);
                    mBinding.ivMyLocation.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.rlAddress.setVisibility(View.INVISIBLE);
                    mBinding.ivMyLocation.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Slides the strip down by 1000 pixels over 500 ms, then calls closeRecyclerView when the
     * animation ends. The offset is not reset here; slideUpOpenRecyclerView starts from 1000
     * anyway.
     */
    private void slideDownCloseRecyclerView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBinding.llRecyclerView, "translationY", 0f, 1000);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                closeRecyclerView();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Shows the strip and slides it up from 1000 pixels below to its place over 500 ms. It hides
     * the address bar and the photo-detail marker while the strip covers the map.
     */
    private void slideUpOpenRecyclerView() {
        mBinding.rlAddress.setVisibility(View.INVISIBLE);
        mBinding.llRecyclerView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBinding.llRecyclerView, "translationY", 1000, 0);
        animator.setDuration(500);
        animator.start();
        if (mPhotoMarker != null) {
            mPhotoMarker.setVisible(false);
        }
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner extends BDAbstractLocationListener {

        /**
         * Stores each fix for the navigation check and heading updates. Photo-detail mode only
         * shows the distance to the photo. Follow mode pushes the fix with the current heading to
         * the location layer and centers at zoom 18 on the first fix only.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mBinding.mapView == null) {
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            if(KEY_FROM_PHOTODETAIL.equals(mCategoryFrom)){
                double distance = DistanceUtil.getDistance(new LatLng(mPhotoLatitude, mPhotoLongitude), new LatLng(mCurrentLat, mCurrentLon));
                // Distances over 1000 m are shown in whole kilometres and others in whole metres,
                // truncated: 2500 m shows "2km", 850.6 m shows "850m" and exactly 1000 m shows
                // "1000m".
                if (distance > 1000) {
                    String distanceStr = (int) (distance / 1000) + "km";
                    mBinding.tvDistance.setText(distanceStr);
                }else {
                    String distanceStr = (int) distance + "m";
                    mBinding.tvDistance.setText(distanceStr);
                }
            }else {
                mCurrentAccracy = location.getRadius();
                mLocData = new MyLocationData.Builder().accuracy(location.getRadius()).
                        direction(mCurrentDirection).latitude(location.getLatitude()).
                        longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(mLocData);
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(LOCATION_ZOOM);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }
    }

    /**
     * Pushes a new heading to the location layer only when the reading changed by more than 1°
     * since the previous event, which limits redraws. Because mLastX is updated on every event, a
     * slow drift is never applied: 10.0, then 10.6, then 11.2 each differ from the previous
     * reading by 0.6.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        if (Math.abs(x - mLastX) > 1.0) {
            mCurrentDirection = (int) x;
            mLocData = new MyLocationData.Builder().accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(mLocData);
        }
        mLastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * The viewer reports the next page it paged to and the photo it ended on. Page 1, the default
     * when the extra is absent, a missing binder or an empty id are ignored. Otherwise the binder
     * continues from that page and the strip scrolls to the photo if the adapter finds it, with -1
     * meaning not found.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取下一页
        if (resultCode == RESULT_OK && requestCode == REQUEST_NEXT_PAGE) {
            int page = data.getIntExtra(FocusViewActivity.KEY_NEXT_PAGE, 1);
            String photoId = data.getStringExtra(FocusViewActivity.KEY_CURRENT_PHOTO_ID);
            if (page == 1 || mRestBinder == null || TextUtils.isEmpty(photoId)) {
                return;
            }
            mRestBinder.setNextPage(page);
            int index = mInformationOnMapPhotoAdapter.getIndexCurrentPosition(photoId);
            if (index > -1) {
                mBinding.recyclerView.smoothScrollToPosition(index);
            }
        }
    }
}
