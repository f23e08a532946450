/*
 * Dialog that shows a destination's distance and reverse-geocoded address, then opens navigation
 * from an origin to it in an installed Baidu or Gaode map app. Callers build the four coordinates
 * with makeArgs and pass the bundle to newInstance. initBundle copies them into fields, and
 * initView turns them into LatLng points, starts the reverse geocode that later fills the address
 * views, and picks walkOrDrive from the straight-line distance. The click handlers read that mode
 * when launching either app, and onDestroyView releases the geocoder created in initView.
 */
package com.velsavik.viewer.map;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogFragmentNaivgationPhotoAddressBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NavigationPhotoAddressDialogFragment
    extends DataBindingBaseDialogFragment<DialogFragmentNaivgationPhotoAddressBinding>
    implements OnGetGeoCoderResultListener {

  /**
   * Used as a prefix for the argument keys, so they cannot clash with keys other classes put in
   * the same bundle.
   */
  public static final String CLASS_NAME = NavigationPhotoAddressDialogFragment.class.getName();
  public static final String KEY_ORIGIN_LATITUDE = CLASS_NAME + ".KEY_ORIGIN_LATITUDE";
  public static final String KEY_ORIGIN_LONGITUDE = CLASS_NAME + ".KEY_ORIGIN_LONGITUDE";
  public static final String KEY_DESTINATION_LATITUDE = CLASS_NAME + ".KEY_DESTINATION_LATITUDE";
  public static final String KEY_DESTINATION_LONGITUDE = CLASS_NAME + ".KEY_DESTINATION_LONGITUDE";


  /**
   * Built in initView from the coordinate fields and shared by the distance check, the geocode
   * request and Baidu navigation.
   */
  private LatLng mOriginLatLng;
  private LatLng mDestinationLatLng;
  // 出发点经纬度
  private double mOriginLatitude;
  private double mOriginLongitude;
  // 目的地经纬度
  private double mDestinationLatitude;
  private double mDestinationLongitude;
  /**
   * Created in initView with this fragment as listener, so results arrive in
   * onGetReverseGeoCodeResult; destroyed in onDestroyView.
   */
  private GeoCoder mGeocoder;

  /**
   * 用于地图导航 0 是驾车，2 是步行
   */
  private int walkOrDrive = 0;


  private static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";
  private static final String GAODE_PACKAGE_NAME = "com.autonavi.minimap";

  /**
   * The bundle is expected to come from makeArgs, so it carries the four coordinate keys read in
   * initBundle.
   */
  public static NavigationPhotoAddressDialogFragment newInstance(Bundle arguments) {
    NavigationPhotoAddressDialogFragment navigationPhotoAddressDialogFragment = new NavigationPhotoAddressDialogFragment();
    navigationPhotoAddressDialogFragment.setStyle(STYLE_NORMAL, R.style.AppTheme_ScoreDialog);
    navigationPhotoAddressDialogFragment.setArguments(arguments);
    return navigationPhotoAddressDialogFragment;
  }

  public static Bundle makeArgs(double originLatitude, double originLongitude,
      double destinationLatitude, double destinationLongitude) {
    Bundle args = new Bundle();
    args.putDouble(KEY_ORIGIN_LATITUDE, originLatitude);
    args.putDouble(KEY_ORIGIN_LONGITUDE, originLongitude);

    args.putDouble(KEY_DESTINATION_LATITUDE, destinationLatitude);
    args.putDouble(KEY_DESTINATION_LONGITUDE, destinationLongitude);
    return args;
  }

  @Override
  protected void initBundle(Bundle savedInstanceState) {
    super.initBundle(savedInstanceState);
    // Bundle.getDouble returns 0.0 for a missing key, so absent arguments become coordinate 0,0
    // instead of failing.
    mOriginLatitude = savedInstanceState.getDouble(KEY_ORIGIN_LATITUDE);
    mOriginLongitude = savedInstanceState.getDouble(KEY_ORIGIN_LONGITUDE);

    mDestinationLatitude = savedInstanceState.getDouble(KEY_DESTINATION_LATITUDE);
    mDestinationLongitude = savedInstanceState.getDouble(KEY_DESTINATION_LONGITUDE);
  }

  @Override
  protected void initView() {
    super.initView();

    // initView relies on initBundle having already filled these four fields.
    mOriginLatLng = new LatLng(mOriginLatitude, mOriginLongitude);
    mDestinationLatLng=new LatLng(mDestinationLatitude,mDestinationLongitude);

    mGeocoder = GeoCoder.newInstance();
    mGeocoder.setOnGetGeoCodeResultListener(this);
    // The address views stay unchanged until the listener callback delivers the result for the
    // destination point.
    mGeocoder.reverseGeoCode(new ReverseGeoCodeOption().location(mDestinationLatLng));

    // Straight-line distance in metres between the two points, not the length of a route.
    double distance = DistanceUtil.getDistance(mOriginLatLng, mDestinationLatLng);
    // Above 1000 m the mode is driving and the label shows whole kilometres truncated, e.g. 2500 m
    // gives 2km. At or under 1000 m the mode is walking in whole metres, e.g. 999.7 gives 999m and
    // exactly 1000 gives 1000m.
    if (distance > 1000) {
      walkOrDrive = 0;
      int i = (int) (distance / 1000F);
      String distanceStr=i+"km";
      mBinding.tvDistance.setText(distanceStr);
    }else{
      walkOrDrive = 2;
      int i = (int) distance;
      String distanceStr=i+"m";
      mBinding.tvDistance.setText(distanceStr);
    }
  }

  @Override
  protected void initListener() {
    super.initListener();

    // throttleFirst keeps the first click in each one-second window and drops the rest, so a quick
    // double tap acts only once.
    RxView.clicks(mBinding.layoutRoot).throttleFirst(1L, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            dismiss();
          }
        }, new ActionThrowable());

    RxView.clicks(mBinding.tvBaidu).throttleFirst(1L, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
       // Only launches when the package is present; otherwise the user sees a toast and the dialog
       // stays open.
       if(checkApkExist(BAIDU_PACKAGE_NAME)){
         goToBaidu();
       } else {
         ToastUtil.toast("没有安装百度地图应用");
       }
       }
        }, new ActionThrowable());

    RxView.clicks(mBinding.tvGaode).throttleFirst(1L, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            if(checkApkExist(GAODE_PACKAGE_NAME)){
              goToGaode();
            } else {
              ToastUtil.toast("没有安装高德地图应用");
            }
          }
        }, new ActionThrowable());
  }

  private boolean checkApkExist(String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      return false;
    }

    try {
      // GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept, so such a package
      // counts as installed; an unknown name throws NameNotFoundException and yields false.
      getActivity().getPackageManager().getApplicationInfo(packageName,
          PackageManager.GET_UNINSTALLED_PACKAGES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  private void goToBaidu() {
    try {
      // Baidu gets both LatLng points, while the Gaode URI below carries only the raw destination
      // doubles and no origin.
      NaviParaOption naviPara = new NaviParaOption()
          .startPoint(mOriginLatLng).endPoint(mDestinationLatLng);
      // walkOrDrive is 2 only when initView measured 1000 m or less.
      if (walkOrDrive == 2) {
        BaiduMapNavigation.openBaiduMapWalkNavi(naviPara, getActivity());

      }else{
        BaiduMapNavigation.openBaiduMapNavi(naviPara, getActivity());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Runs even when opening Baidu threw, since the exception is only logged, so the dialog always
    // closes.
    dismiss();
  }


  private void goToGaode(){
    //根据经纬度导航
    String sbuf = "androidamap://route?sourceApplication=amap&dlat=" + mDestinationLatitude + "&dlon="
        + mDestinationLongitude + "&dev=" + 0 + "&t=" + walkOrDrive;

    // The URI passes the destination, dev=0 and t=walkOrDrive, so the same 0 or 2 mode chosen in
    // initView selects the Gaode route type.
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse(sbuf));
    // Pins resolution to the Gaode package, which the click handler has already confirmed exists.
    intent.setPackage("com.autonavi.minimap");
    startActivity(intent);
    dismiss();
  }

  @Override
  public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

  }

  @Override
  public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    // A null or failed result leaves both address views as they were.
    if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
      String address = reverseGeoCodeResult.getAddress();
      List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
      if (poiList != null && !poiList.isEmpty()) {
        // The first point of interest's name becomes the title and the full address the detail; an
        // empty name puts the address in both views.
        String mAddressName = poiList.get(0).name;
        if (!TextUtils.isEmpty(mAddressName)) {
          mBinding.tvAddressPhotoDetail.setText(mAddressName);
          mBinding.tvDetailedAddressPhotoDetail.setText(address);
        } else {
          mBinding.tvAddressPhotoDetail.setText(address);
          mBinding.tvDetailedAddressPhotoDetail.setText(address);
        }
      } else if (!TextUtils.isEmpty(address)) {
        mBinding.tvAddressPhotoDetail.setText(address);
        mBinding.tvDetailedAddressPhotoDetail.setText(address);
      } else {
        // With no points of interest and no address, only the title gets this fixed fallback text
        // and the detail view is left unchanged.
        mBinding.tvAddressPhotoDetail.setText("地球的某个地方");
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // initView must have run before this, because mGeocoder is only assigned there.
    mGeocoder.destroy();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.dialog_fragment_naivgation_photo_address;
  }
}
