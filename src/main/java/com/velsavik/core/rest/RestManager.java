package com.velsavik.core.rest;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.ixnoto.android.app.App;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.gallery.PersonalGalleryResult;
import com.velsavik.sdk.models.index.FeedDataResult;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.people.PeopleResult;
import com.velsavik.sdk.models.photodetails.PhotoInfo;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.PhotoResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.user.SettingInfoResult;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfoResult;
import com.velsavik.sdk.utils.ExceptionHandler;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Owns the single OkHttp client and the Retrofit services built on it, and supplies the base query
 * parameters most calls merge into their own.
 */
public class RestManager {

	private static final String TAG = RestManager.class.getName();

	// Singleton instance
	private static RestManager sInstance = null;

	public static final int OKHTTP_SHORT_TIMEOUT_SECONDS = 3;

	private static final int OKHTTP_GENERIC_TIMEOUT_SECONDS = 25;

	private static final long HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 10L * 1024L * 1024L; // 10MiB

	private Api500PxMeService mApi500PxMeService;
	private ApiTianDiTuService mApiTianDiTuService;
	private ApiCreatorstudioService mApiCreatorstudioService;
	// Okhttp
	private OkHttpClient mOkHttpClient;

	/**
	 * Retrieve the RestManager singleton, creating if necessary.
	 *
	 * @return the singleton instance
	 */
	public static synchronized RestManager getInstance() {
		// Lazy creation under the class lock, so concurrent first callers share one client, one
		// cache and one set of services.
		if (sInstance == null) {
			sInstance = new RestManager();
		}
		return sInstance;
	}

	public void setInstanceNull() {
		// Not synchronized. The next getInstance() builds a new client, new services and a new
		// Cache over the same cache directory.
		sInstance = null;
	}

	/**
	 * Builds the shared OkHttp client and the Retrofit services on top of it.
	 */
	public RestManager() {
		// Application interceptors run in the order added, so the header interceptor sees each
		// request before the timeout interceptor. Stetho is a network interceptor and only sees
		// requests that actually reach the network, not cache hits.
		OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
				.addNetworkInterceptor(new StethoInterceptor())
				.addInterceptor(new RequestHeaderInterceptor())
				.addInterceptor(new TimeoutInterceptor())
				.readTimeout(OKHTTP_GENERIC_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(OKHTTP_GENERIC_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.connectTimeout(OKHTTP_GENERIC_TIMEOUT_SECONDS,
						TimeUnit.SECONDS);

		// Level NONE logs nothing, so this interceptor currently has no effect on requests.
		HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
		logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		builder.addInterceptor(logInterceptor);

		// Caching
		setupResponseCaching(builder);

		// The cache must be set on the builder before build(). The client is immutable afterwards,
		// and all three services share it.
		mOkHttpClient = builder.build();

		// Main 500px API
		mApi500PxMeService = new Retrofit.Builder().client(mOkHttpClient).baseUrl(Credentials.pxUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build().create(Api500PxMeService.class);
		// creatorstudioService API
		mApiCreatorstudioService = new Retrofit.Builder().client(mOkHttpClient).baseUrl(Credentials.creatorstudioUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build().create(ApiCreatorstudioService.class);
		// 天地图 API
		mApiTianDiTuService = new Retrofit.Builder().client(mOkHttpClient).baseUrl("http://api.tianditu.gov.cn")
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build().create(ApiTianDiTuService.class);
	}

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	/**
	 * For login/register requests, takes the user id from the matching form field;
	 * otherwise falls back to the current user id.
	 */
	private String getCaptchaUserId(Interceptor.Chain chain) {
		// Paths mapped to the form field that carries the login id. Only an exact match on the
		// encoded path counts, so a trailing slash or a different prefix falls through to the
		// current user id.
		String userId = null;
		Request request = chain.request();
		String urlPath = request.url().encodedPath();
		Map<String, String> map = new HashMap<>();
		map.put("/user/v2/tologin", "userName");
		map.put("/user/loginRegist/v3/login/loginWithCode", "phone");
		map.put("/user/loginRegist/v3/regist/toRegisterMe", "phone");
		map.put("/user/v2/thirtPartlogin", "loginId");
		map.put("/user/loginRegist/v3/thirtPartloginWithBindMobile", "loginId");
		if (map.containsKey(urlPath)) {
			// For the listed paths this expects a FormBody. Any other body type throws here, and
			// so does a missing body.
			FormBody body = (FormBody) request.body();
			for (int i = 0; i < body.size(); i++) {
				if (map.get(urlPath).equals(body.encodedName(i))) {
					// Form values come back URL-encoded, and they are decoded below. For example
					// "%2B8613800000000" becomes "+8613800000000".
					userId = body.encodedValue(i);
					break;
				}
			}
		}
		// A missing field or an empty value both fall back to the signed-in user's id.
		if (TextUtils.isEmpty(userId)) {
			userId = User.getCurrentUserId();
		} else {
			try {
				// UTF-8 is always supported on the platform. If decoding ever failed, the
				// still-encoded value would be returned.
				userId = URLDecoder.decode(userId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return userId;
	}

	private static Request signRequest(Request request) {
		// header() replaces any existing header of the same name rather than adding a second one.
		// The access token goes out under three names plus a Bearer Authorization header.
		return request
				.newBuilder()
				.header("PF500MClient", "android")
				.header("PF500MClientVersion", App.getInstance().getVersionCode())
				.header("access_token", User.getAccessToken())
				.header("Authorization", "Bearer " + User.getAccessToken())
				.header("accessToken", User.getAccessToken())
				.header("PF500MClientId", App.getInstance().getPF500MClientId())
				.header("equipmentType", App.getInstance().getEquipmentType())
				.header("netWorkState",
						NetworkUtil.getNetworkTypeName(App.getInstance()))
				.header("User-Agent", App.getInstance().getUserAgent())
				.header("x-500px-client-info",
						Base64.encodeToString(SharedPrefs.getSharedInstance()
								.getClientInfo().getBytes(), Base64.DEFAULT)
								.replace("\n", "").replace("\r", ""))
				.build();
	}

	/**
	 * Allows us to create Directory for HTTP Response Caching.
	 */
	public void setupResponseCaching(OkHttpClient.Builder builder) {
		// If there is no cache directory, the client is built without a cache and cache() returns
		// null.
		File cacheDir = App.getInstance().getCacheDir();
		if (cacheDir != null) {
			File httpResponseCacheDir = new File(cacheDir,
					"500px.com.cn_HttpResponseCache");
			// The size limit is 10 * 1024 * 1024 = 10,485,760 bytes. OkHttp evicts the least
			// recently used entries beyond that.
			Cache cache = new Cache(httpResponseCacheDir,
					HTTP_RESPONSE_DISK_CACHE_MAX_SIZE);
			builder.cache(cache);
		} else {
			Log.w(TAG,
					"getCacheDir() is returning null, will not be caching OkHttp responses in RestManager");
		}
	}

	public void clearCache() {
		try {
			// Deletes every stored response. Failures are logged and not rethrown.
			mOkHttpClient.cache().evictAll();
		} catch (IOException e) {
			ExceptionHandler.INSTANCE.logException(e);
		}
	}

	/**
	 * Returns current base url
	 */
	public static String getBaseUrl() {
		// The services keep the base URL they were built with. A changed URL only reaches them
		// when a new RestManager is constructed.
		return Credentials.pxUrl();
	}

	/**
	 * 设置新的 BaseUrl
	 */
	public static void setBaseUrl(String baseUrl) {
		// Null or empty values are ignored, so the stored base URL is never cleared here.
		if (!TextUtils.isEmpty(baseUrl)) {
			App.getInstance().getConfigPreferences().setBaseUrl(baseUrl);
		}
	}

	/**
	 * 返回用于API调用的基础查询参数 The automatically included query params are: client_type,
	 * type and, when logged in, access_token
	 * 
	 * @return 基础查询参数
	 */
	public RestQueryMap getBaseQueryMap() {

		// A fresh map on every call. access_token is added only while the token is non-empty, so
		// logged-out calls omit it entirely.
		RestQueryMap queryMap = new RestQueryMap();
		queryMap.put("client_type", "1");
		queryMap.put("type", "json");

		// 如果登录了，添加 access_token
		if (!TextUtils.isEmpty(User.getAccessToken())) {
			queryMap.put("access_token", User.getAccessToken());
		}
		return queryMap;
	}

	/**
	 * 反注册 Rx
	 */
	public static void safeSubscription(Subscription subscription) {
		// Accepts null and already-unsubscribed subscriptions as no-ops.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	/******************************* Main API *******************************/

	/****************************** Feeds API *******************************/
	public Observable<FeedDataResult> getFeedDatas(RestQueryMap map) {
		// The path is read as a String, so it must have been stored as one. Unlike the id-in-path
		// calls below, the key is not removed first.
		String path = (String) map.get("path");
		return mApi500PxMeService.getFeedDatas(path, map.putAll(getBaseQueryMap()).toMap());
	}

	public Observable<FeedDataResult> getDiscoverTabFeed(RestQueryMap map) {
		// The feed, rank and recommendation calls set no schedulers, so threading is left to the
		// caller.
		return mApi500PxMeService.getDiscoverTabFeed(map.putAll(getBaseQueryMap()).toMap());
	}

	public Observable<FeedDataResult> getResourceRankListV2(RestQueryMap map) {
		return mApi500PxMeService.getResourceRankListV2(map.putAll(getBaseQueryMap()).toMap());
	}

	public Observable<ListResult<Resource>> getResourceRankList(RestQueryMap map) {
		return mApi500PxMeService.getResourceRankList(map.putAll(getBaseQueryMap()).toMap());
	}

	public Observable<FeedDataResult> getMyFollowFeed(RestQueryMap map) {
		return mApi500PxMeService.getMyFollowFeed(map.putAll(getBaseQueryMap()).toMap());
	}

	public Observable<List<People>> getRecommendPhotographers(RestQueryMap map) {
		return mApi500PxMeService.getRecommendPhotographers(map.putAll(getBaseQueryMap()).toMap());
	}

	/****************************** PhotoResult API *******************************/

	public Observable<PhotoResult> getHotUpdatePhotos(RestQueryMap map) {
		// The service returns the bare list, and it is wrapped so callers get a PhotoResult. Work
		// runs on the io scheduler, and results and errors are delivered on the Android main
		// thread.
		return mApi500PxMeService.getHotUpdatePhotos(map.putAll(getBaseQueryMap()).toMap())
				.map(photos -> {
					PhotoResult photoResult = new PhotoResult();
					photoResult.setData(photos);
					return photoResult;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoResult> getRatingPhotos(RestQueryMap map) {
		return mApi500PxMeService.getRatingPhotos(map.putAll(getBaseQueryMap()).toMap())
				.map(photos -> {
					PhotoResult photoResult = new PhotoResult();
					photoResult.setData(photos);
					return photoResult;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoResult> getCreatedDatePhotos(RestQueryMap map) {
		return mApi500PxMeService.getCreatedDatePhotos(map.putAll(getBaseQueryMap()).toMap())
				.map(photos -> {
					PhotoResult photoResult = new PhotoResult();
					photoResult.setData(photos);
					return photoResult;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoResult> getEditPhotos(RestQueryMap map) {
		return mApi500PxMeService.getEditPhotos(map.putAll(getBaseQueryMap()).toMap())
				.map(photos -> {
					PhotoResult photoResult = new PhotoResult();
					photoResult.setData(photos);
					return photoResult;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoResult> getResCoverPhotos(RestQueryMap map) {
		return mApi500PxMeService.getResCoverPhotos(map.putAll(getBaseQueryMap()).toMap())
				.map(photos -> {
					PhotoResult photoResult = new PhotoResult();
					photoResult.setData(photos);
					return photoResult;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoResult> getRiseUpPhotos(RestQueryMap map) {
		return mApi500PxMeService.getRiseUpPhotos(map.putAll(getBaseQueryMap()).toMap())
				.map(photos -> {
					PhotoResult photoResult = new PhotoResult();
					photoResult.setData(photos);
					return photoResult;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoResult> getSimilarPhotos(RestQueryMap map) {
		return mApi500PxMeService.getSimilarPhotos(map.putAll(getBaseQueryMap()).toMap())
				.map(photos -> {
					PhotoResult photoResult = new PhotoResult();
					photoResult.setData(photos);
					return photoResult;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ListResult<Resource>> getHomeFeedSimilarPhotos(RestQueryMap map) {
		return mApi500PxMeService.getHomeFeedSimilarPhotos(map.putAll(getBaseQueryMap()).toMap());
	}

	/****************************** peopleResult API *******************************/

	public Observable<PeopleResult> getSearchPeoples(RestQueryMap map) {
		// Same wrapping and thread hand-off as the photo lists, using PeopleResult.
		return mApi500PxMeService.getSearchPeoples(map.putAll(getBaseQueryMap()).toMap())
				.map(users -> {
					PeopleResult peopleResult = new PeopleResult();
					peopleResult.setData(users);
					return peopleResult;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/****************************** Gallery API *******************************/

	public Single<DataResponse<ResourceDetail>> getGalleryDetail(RestQueryMap map) {
		// The id travels in the URL path. It is removed from a copy so that it is not also sent as
		// a query parameter, while the caller's map keeps it. It must be stored as a String; if it
		// is absent, null is passed as the path id. The other calls that take an id this way
		// follow the same pattern.
		String galleryId = (String) map.get("galleryId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("galleryId");
		return mApi500PxMeService.getGalleryDetail(galleryId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ListResult<Resource>> getGalleries(RestQueryMap map) {
		return mApi500PxMeService.getGalleries(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoResult> getGalleryPhotos(RestQueryMap map) {
		String galleryId = (String) map.get("galleryId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("galleryId");
		return mApi500PxMeService.getGalleryPhotos(galleryId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getGallayCover(RestQueryMap map) {
		String galleryId = (String) map.get("galleryId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("galleryId");
		return mApi500PxMeService.getGallayCover(galleryId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getGalleryUploadPics(RestQueryMap map) {
		String galleryId = (String) map.get("galleryId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("galleryId");
		return mApi500PxMeService.getGalleryUploadPics(galleryId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getEditGalleryDetails(String galleryId, RestQueryMap map) {
		// Here the id is passed separately, and the caller's map is used as is.
		return mApi500PxMeService.getEditGalleryDetails(galleryId, map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getDeleteGallery(String galleryId, RestQueryMap map) {
		return mApi500PxMeService.getDeleteGallery(galleryId, map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ListResult<Resource>> getPersonGalleries(RestQueryMap map) {
		return mApi500PxMeService.getPersonGalleries(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PersonalGalleryResult> getAddPersonGalleries(RestQueryMap map) {
		// userId follows the same copy-and-remove pattern, going into the path.
		String userId = (String) map.get("userId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("userId");
		return mApi500PxMeService.getAddPersonGalleries(userId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getCreatePersonGallery(RestQueryMap map) {
		return mApi500PxMeService.getCreatePersonGallery(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseJsonResult<ResourceDetail>> getGroupPhotoDetail(RestQueryMap map) {
		String groupPhotoId = (String) map.get("groupPhotoId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("groupPhotoId");
		return mApi500PxMeService.getGroupPhotoDetail(groupPhotoId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/****************************** User Info API *******************************/
	public Observable<UserInfoResult> getUserInfo(RestQueryMap map) {
		return mApi500PxMeService.getUserInfo(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/****************************** Settings *******************************/

	public Observable<SettingInfoResult> getSettingInfo(RestQueryMap map) {
		return mApi500PxMeService.getSettingInfo(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/****************************** Photo Details / Edit  *******************************/
	public Observable<ResourceDetail> getPhotoDetails(RestQueryMap map) {
		String photoId = (String) map.get("photoId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("photoId");
		return mApi500PxMeService.getPhotoDetails(photoId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoInfo> getPhotoEdit(RestQueryMap map) {
		String photoId = (String) map.get("photoId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("photoId");
		return mApi500PxMeService.getPhotoEdit(photoId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getPhotoDelete(RestQueryMap map) {
		String photoId = (String) map.get("photoId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("photoId");
		return mApi500PxMeService.getPhotoDelete(photoId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getPhotoUpdate(RestQueryMap map) {
		String photoId = (String) map.get("photoId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("photoId");
		return mApi500PxMeService.getPhotoUpdate(photoId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/*****************************
	 * tribesOption
	 *******************************/
	public Observable<ListResult<TribeV2>> getMyTribes(RestQueryMap map) {
		return mApi500PxMeService.getMyTribes(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoResult> getTribesPersonResUploadPhotos(RestQueryMap map) {
		return mApi500PxMeService.getTribesPersonResUploadPhotos(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getTribersUploadPersonResPhotos(RestQueryMap map) {
		// Writes into the caller's map, so the map keeps this entry after the call.
		map.put("tribeSubmitTribeFrom", 2);
		return mApi500PxMeService.getTribersUploadPersonResPhotos(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getTribeFollow(RestQueryMap map) {
		return mApi500PxMeService.getTribeFollow(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getTribeUnFollow(RestQueryMap map) {
		return mApi500PxMeService.getTribeUnFollow(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getJoinTribe(RestQueryMap map) {
		return mApi500PxMeService.getJoinTribe(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getQuitTribe(RestQueryMap map) {
		return mApi500PxMeService.getQuitTribe(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getApproveUsers(RestQueryMap map) {
		return mApi500PxMeService.getApproveUsers(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

}
