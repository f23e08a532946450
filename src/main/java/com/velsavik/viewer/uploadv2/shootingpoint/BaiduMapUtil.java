/*
 * Turns the Baidu location SDK and its reverse geocoder, both callback based, into RxJava streams.
 * Each stream does its work only when it is subscribed to, and each subscription builds its own
 * LocationClient or GeoCoder, so no state is shared between calls. The location methods start a
 * high-accuracy client that asks for GCJ02 coordinates, emit the first fix and then finish. The
 * no-argument getReverseGeoCodeResult passes that fix through flatMap into the coordinate
 * overload, which returns the points of interest near it as ShootingPoint objects. getCurCity
 * reverse geocodes the fix down to a single city name.
 */
package com.velsavik.viewer.uploadv2.shootingpoint;

import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.app.mobile.App;
import com.velsavik.viewer.uploadv2.bean.PxLatLng;
import com.velsavik.viewer.uploadv2.bean.ShootingPoint;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.functions.Func1;

public class BaiduMapUtil {
    /**
     * Reverse geocodes one point and emits one list of nearby points of interest. The request is
     * sent when the stream is subscribed to, and the answer comes back later through the listener.
     */
    public static Observable<List<ShootingPoint>> getReverseGeoCodeResult(PxLatLng pxLatLng) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<List<ShootingPoint>>() {
            @Override
            public void call(Subscriber<? super List<ShootingPoint>> subscriber) {
                // 创建地理编码对象
                GeoCoder geoCoder = GeoCoder.newInstance();
                // 设置反地理编码监听
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    // Only a reverse query is ever sent on this GeoCoder, so forward results are
                    // ignored.
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        // Only a non-null result with NO_ERROR emits; any other result ends the
                        // stream with an error, so subscribers waiting on this stream are released.
                        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            // Each PoiInfo becomes a ShootingPoint with its name, address and
                            // coordinates. A result with three POIs gives a list of three. A null
                            // POI list still succeeds and emits an empty list.
                            List<ShootingPoint> shootingPoints = new ArrayList<ShootingPoint>();
                            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                            if (poiList != null) {
                                for (PoiInfo info : poiList) {
                                    ShootingPoint shootingPoint = new ShootingPoint();
                                    shootingPoint.setName(info.name);
                                    shootingPoint.setAddress(info.address);
                                    shootingPoint.setLatLng(new PxLatLng(info.location.latitude, info.location.longitude));
                                    shootingPoints.add(shootingPoint);
                                }
                            }

                            // Downstream receives exactly one list, and then the stream completes.
                            subscriber.onNext(shootingPoints);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new Throwable("定位失败！"));
                        }
                    }
                });
                // The listener is registered before the request goes out, so the reply has
                // somewhere to go. The PxLatLng latitude and longitude are passed to the Baidu
                // LatLng unchanged, with no coordinate conversion.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(
                        new LatLng(pxLatLng.getLat(), pxLatLng.getLng())));
            }
        });
    }

    /**
     * Gets a single device fix first and then reverse geocodes it. flatMap subscribes to the
     * coordinate overload only after a fix has been emitted.
     */
    public static Observable<List<ShootingPoint>> getReverseGeoCodeResult() {
        return Observable.unsafeCreate(new Observable.OnSubscribe<PxLatLng>() {
                    @Override
                    public void call(Subscriber<? super PxLatLng> subscriber) {
                        try {
                            // The application instance is the context, so the client does not hold
                            // on to any screen.
                            LocationClient mLocClient = new LocationClient(App.getInstance());
                            mLocClient.registerLocationListener(new BDAbstractLocationListener() {
                                @Override
                                public void onReceiveLocation(BDLocation bdLocation) {
                                    // The fix's coordinates are copied into a PxLatLng as they
                                    // are. One fix is emitted, and then the stream completes.
                                    double lat = bdLocation.getLatitude();
                                    double lng = bdLocation.getLongitude();
                                    PxLatLng pxLatLng = new PxLatLng(lat, lng);

                                    subscriber.onNext(pxLatLng);
                                    subscriber.onCompleted();
                                }
                            });

                            // The options are applied before start(), so the first fix already
                            // uses high-accuracy mode and GCJ02 coordinates.
                            LocationClientOption option = new LocationClientOption();
                            option.setLocationMode(
                                    LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式：高精度
                            option.setCoorType("GCJ02"); // 设置返回的定位结果坐标系
                            mLocClient.setLocOption(option);
                            mLocClient.start();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw new IllegalStateException(ex);
                        }

                    }
                }
        )
                .flatMap(new Func1<PxLatLng, Observable<List<ShootingPoint>>>() {
                    @Override
                    public Observable<List<ShootingPoint>> call(PxLatLng pxLatLng) {
                        // The fix is handed on to the coordinate overload, so geocoding waits
                        // until the location has arrived.
                        return getReverseGeoCodeResult(pxLatLng);
                    }
                });
    }

    /**
     * Emits only the device fix as a PxLatLng, with no geocoding. The steps match the first stage
     * of the no-argument getReverseGeoCodeResult.
     */
    public static Observable<PxLatLng> location() {
        return Observable.unsafeCreate((Observable.OnSubscribe<PxLatLng>) subscriber -> {
            try {
                LocationClient mLocClient = new LocationClient(App.getInstance());
                mLocClient.registerLocationListener(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        double lat = bdLocation.getLatitude();
                        double lng = bdLocation.getLongitude();
                        PxLatLng pxLatLng = new PxLatLng(lat, lng);

                        // A single value is followed by completion, so a subscriber sees exactly
                        // one fix.
                        subscriber.onNext(pxLatLng);
                        subscriber.onCompleted();
                    }
                });

                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(
                        LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式：高精度
                option.setCoorType("GCJ02"); // 设置返回的定位结果坐标系
                mLocClient.setLocOption(option);
                mLocClient.start();
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new IllegalStateException(ex);
            }
        });
    }

    /**
     * Emits the raw BDLocation instead of bare coordinates, so callers can read every field of the
     * fix.
     */
    public static Observable<BDLocation> getBDLocation() {
        return Observable.unsafeCreate(subscriber -> {
            try {
                LocationClient mLocClient = new LocationClient(App.getInstance());
                mLocClient.registerLocationListener(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        subscriber.onNext(bdLocation);
                        subscriber.onCompleted();
                    }
                });

                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(
                        LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式：高精度
                option.setCoorType("GCJ02"); // 设置返回的定位结果坐标系
                // Asks the SDK to include address details in the fix, which is the one option this
                // method adds over location().
                option.setIsNeedAddress(true);
                mLocClient.setLocOption(option);
                mLocClient.start();
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new IllegalStateException(ex);
            }
        });
    }

    /**
     * Resolves the current city name as a Single, which ends either in one success or in one
     * error. This chains a location fix into a reverse geocode inside the listener, with no
     * flatMap.
     */
    public static Single<String> getCurCity() {
        return Single.create(subscriber -> {
            try {
                LocationClient mLocClient = new LocationClient(App.getInstance());
                mLocClient.registerLocationListener(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // 创建地理编码对象
                        GeoCoder geoCoder = GeoCoder.newInstance();
                        // 设置反地理编码监听
                        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                            }

                            @Override
                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                                // Success needs all three: NO_ERROR, a non-null address detail and
                                // a non-empty city. Every other outcome falls through to the error
                                // below.
                                if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                    ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
                                    if (addressDetail != null && !TextUtils.isEmpty(addressDetail.city)) {
                                        // "北京市" becomes "北京". replace removes every occurrence of
                                        // the character, not only a trailing one.
                                        String city = addressDetail.city.replace("市", "");
                                        subscriber.onSuccess(city);
                                        return;
                                    }
                                }

                                subscriber.onError(new Throwable("定位失败！"));
                            }
                        });
                        // The geocode request uses the fix's own coordinates, so the city always
                        // matches the position just received.
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(
                                new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));

                        // 停止定位
                        mLocClient.stop();
                        // Stopping the client and unregistering this anonymous listener after the
                        // first fix makes sure one subscription sends only one geocode request.
                        // Here, this refers to the listener, not the enclosing class.
                        mLocClient.unRegisterLocationListener(this);
                    }
                });

                // Unlike the other methods, setLocOption is called before the coordinate type and
                // the GPS flag are set on the option object.
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(
                        LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式：高精度
                mLocClient.setLocOption(option);
                option.setCoorType("GCJ02"); // 设置返回的定位结果坐标系
                // Allows the client to use GPS when it works out the fix.
                option.setOpenGps(true);
                mLocClient.start();
            } catch (Exception ex) {
                // A failure during setup is printed and then rethrown as an IllegalStateException.
                ex.printStackTrace();
                throw new IllegalStateException(ex);
            }
        });
    }
}
