/*
 * Central gateway for the app's HTTP traffic: a lazily created shared instance builds one
 * OkHttpClient and three Retrofit proxies on top of it, and exposes one thin wrapper method per
 * endpoint. Most wrappers take a RestQueryMap, merge in the parameters from getBaseQueryMap
 * (client_type, type and, when logged in, access_token), sometimes move an id out of the map into
 * its own argument, and return an RxJava 1 Observable or Single. Many of them also subscribe on
 * the io scheduler and deliver on the Android main thread. Every request made through this client
 * passes RequestHeaderInterceptor, which adds identity and token headers and inspects each JSON
 * reply for status codes that force a logout or a captcha dialog. A few wrappers reshape the
 * reply, fire analytics or add derived fields before sending.
 */
package com.velsavik.core.rest;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.app.mobile.App;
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
import androidx.appcompat.app.AppCompatActivity;
import com.alibaba.fastjson.JSON;
import com.velsavik.core.app.utils.ActivityStackManager;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.models.comment.Comment;
import com.velsavik.sdk.models.comment.CommentResult;
import com.velsavik.sdk.models.picturelikeeds.PictureLikeedsResult;
import com.velsavik.sdk.models.tribev2.CommentItem;
import com.velsavik.sdk.models.updateapk.UpDateInfo;
import com.velsavik.sdk.models.user.UserFollow;
import com.velsavik.sdk.models.user.UserFollowResult;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.sdk.utils.ecoder.MoblePhoneDesUtil;
import com.velsavik.viewer.loginregister.RequestContactsBottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscriber;
import rx.functions.Func1;
import com.alibaba.fastjson.JSONPObject;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.aliyun.bean.AliyunUploadInfo;
import com.velsavik.sdk.models.contestv3.ContestV3DetailResult;
import com.velsavik.sdk.models.contestv3.ContestV3Result;
import com.velsavik.sdk.models.people.MarkUserResult;
import com.velsavik.sdk.models.photodetails.PhotoDetailsResult;
import com.velsavik.sdk.models.skill.SkillResult;
import com.velsavik.sdk.models.task.Task;
import com.velsavik.sdk.models.topic.Topic;
import com.velsavik.sdk.models.uploadphoto.UploadOssInfoResult;
import com.velsavik.sdk.models.wechatpay.WeChatPayInfoResult;
import com.velsavik.sdk.utils.ecoder.AesUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.functions.Action1;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItemResult;
import com.velsavik.sdk.models.imageupload.LocationSearchInfo;
import com.velsavik.sdk.models.imageupload.SignLocation;
import com.velsavik.sdk.models.invite.InviteResult;
import com.velsavik.sdk.models.map.GoogleSearchPlaceDetail;
import com.velsavik.sdk.models.map.GoogleSearchPlaceInfo;
import com.velsavik.sdk.models.map.MapLayeredInfo;
import com.velsavik.sdk.models.mark.DescExResult;
import com.velsavik.sdk.models.mark.MarkAccountResult;
import com.velsavik.sdk.models.mark.MarkApplyResult;
import com.velsavik.sdk.models.mark.MarkCategoryResult;
import com.velsavik.sdk.models.mark.MarkItemResult;
import com.velsavik.sdk.models.mark.MarkUserWxAccount;
import com.velsavik.sdk.models.mark.MarkWithDrawDepositRecord;
import com.velsavik.sdk.models.message.DialogueResult;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.models.report.InRankResult;
import com.velsavik.sdk.models.setting.FollowUserResult;
import com.velsavik.sdk.models.shared.sharesdk.ShareCustomCardResult;
import com.velsavik.sdk.models.strategy.StrategyItemResult;
import com.velsavik.sdk.models.strategy.StrategyUserItemResult;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.index.FeedData;
import com.velsavik.sdk.models.message.GroupChatDetail;
import com.velsavik.sdk.models.message.GroupChatUser;
import com.velsavik.sdk.models.message.ImageInfo;
import com.velsavik.sdk.models.shared.sharesdk.StoreShareResult;
import com.velsavik.sdk.models.tribe.TribeGalleryWonderfulGroup;
import com.velsavik.sdk.models.tribe.TribeWonderful;
import com.velsavik.sdk.models.tribev2.DiscoverTribe;
import com.velsavik.sdk.models.tribev2.TribeV2Detail;
import com.velsavik.sdk.models.user.PushInfo;
import com.velsavik.viewer.homefeed.FeedViewModel;
import com.velsavik.viewer.tribev2.TribeManagerWorkListResult;
import com.velsavik.sdk.models.index.CarouselAdInfo;
import com.velsavik.sdk.models.index.FeedCarouselData;
import com.velsavik.sdk.models.photodetails.PhotoUsagePaymentInfo;
import com.velsavik.sdk.models.photodetails.PhotoUsageResult;
import com.velsavik.sdk.models.report.WorksAppealReportInfo;
import com.velsavik.sdk.models.shared.graphic.ResponseGraphicResult;
import com.velsavik.sdk.models.timestamp.IdentityInfoResult;
import com.velsavik.sdk.models.timestamp.IdentityResult;
import com.velsavik.sdk.models.timestamp.TimestampCountResult;
import com.velsavik.sdk.models.timestamp.TimestampOrderResult;
import com.velsavik.sdk.models.timestamp.TimestampPackages;
import com.velsavik.sdk.models.topic.TopicDetail;
import com.velsavik.sdk.models.topic.TopicItem;
import com.velsavik.sdk.models.topic.TopicRecommendResource;
import com.velsavik.sdk.models.topic.TopicSearchResult;
import com.velsavik.sdk.models.topic.TopicWorksCategory;
import com.velsavik.sdk.models.tribev2.TribeRankListResult;
import com.velsavik.sdk.models.user.FaceAuth;
import com.velsavik.sdk.models.wallet.WalletAccount;
import com.velsavik.sdk.models.wallet.WalletBalance;
import com.velsavik.sdk.models.wallet.WalletIncomeListResult;
import com.velsavik.sdk.models.wallet.WalletWithdrawListResult;
import com.velsavik.sdk.models.wechatpay.WeChatPayInfo;
import com.velsavik.viewer.uploadv2.bean.UploadExtendedField;
import android.app.Activity;
import com.anji.captcha.network.RetrofitUtils;
import com.anji.captcha.widget.BlockPuzzleDialog;
import com.velsavik.sdk.config.ServiceConfig;
import com.velsavik.sdk.models.RecommendTribeListResult;
import com.velsavik.sdk.models.TianDiTuAddress;
import com.velsavik.sdk.models.TianDiTuRequest;
import com.velsavik.sdk.models.clarifaitag.ClarifaiTag;
import com.velsavik.sdk.models.creatorstudio.AiCategory;
import com.velsavik.sdk.models.creatorstudio.CUserInfo;
import com.velsavik.sdk.models.creatorstudio.Category;
import com.velsavik.sdk.models.creatorstudio.DraftBox;
import com.velsavik.sdk.models.creatorstudio.LicensingLimit;
import com.velsavik.sdk.models.creatorstudio.OssInfo;
import com.velsavik.sdk.models.creatorstudio.OssInfoRequest;
import com.velsavik.sdk.models.creatorstudio.PhotoTag;
import com.velsavik.sdk.models.creatorstudio.ShareRequest;
import com.velsavik.sdk.models.creatorstudio.SignOnePicRequest;
import com.velsavik.sdk.models.creatorstudio.VideoInfoAndCover;
import com.velsavik.sdk.models.imageupload.Release;
import com.velsavik.sdk.models.imageupload.VerifyFile;
import com.velsavik.sdk.models.imageupload.VerifyFileResult;
import com.velsavik.sdk.models.index.DiscoverFeedCategory;
import com.velsavik.sdk.models.index.EnterExcellentPersonRankUserInfo;
import com.velsavik.sdk.models.index.MyRankingInfo;
import com.velsavik.sdk.models.medal.Medal;
import com.velsavik.sdk.models.people.ExcellentPersonRankInfoData;
import com.velsavik.sdk.models.setting.Interest;
import com.velsavik.sdk.models.shared.sharesdk.RankingShareInfo;
import com.velsavik.sdk.models.shared.sharesdk.ShortUrl;
import com.velsavik.sdk.models.task.TaskCategory;
import com.velsavik.sdk.models.task.TaskCityResponse;
import com.velsavik.sdk.models.user.AdvertiseItem;
import com.velsavik.sdk.utils.LoginOutUtil;
import com.velsavik.viewer.homefeed.ConfigBean;
import com.velsavik.viewer.loginregister.LoginRegisterActivity;
import com.velsavik.viewer.uploadv2.bean.AiRecommendInfo;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import com.velsavik.sdk.models.points.CheckInStateResult;
import com.velsavik.sdk.models.points.PointsRedeemResult;
import com.velsavik.sdk.models.points.PointsTaskResult;
import com.velsavik.sdk.models.points.FriendRankListResult;
import com.velsavik.sdk.models.points.LogResult;
import com.velsavik.sdk.models.imageupload.DraftBoxSaveInfoPhoto;
import com.velsavik.sdk.models.videoupload.DraftBoxSaveInfoVideo;
import com.velsavik.sdk.models.imageupload.OssInfoResult;
import com.velsavik.sdk.models.videoupload.StsInfoResult;
import com.velsavik.sdk.models.videoupload.VideoInfoResult;
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImage;
import com.velsavik.sdk.models.imageupload.InviteOssInfoResult;
import com.velsavik.sdk.models.imageupload.ReleaseResult;
import com.velsavik.sdk.models.user.MyInfo;

/**
 * Fields are assigned only in the constructor and never reassigned, so a built instance is
 * effectively read-only. The wrapper methods keep no state between calls beyond the RestQueryMap
 * objects they are handed, and several of them modify those maps in place.
 */
public class RestManager {

	/**
	 * Fully qualified class name, used as the log tag for the cache warning in
	 * setupResponseCaching.
	 */
	private static final String TAG = RestManager.class.getName();

	// Singleton instance
	private static RestManager sInstance = null;

	/**
	 * Public so other code can read it. The client built in the constructor does not take its
	 * timeouts from this value; it uses OKHTTP_GENERIC_TIMEOUT_SECONDS for connect, read and
	 * write.
	 */
	public static final int OKHTTP_SHORT_TIMEOUT_SECONDS = 3;

	/**
	 * Applied separately to connect, read and write. A slow call can therefore wait up to 25 s in
	 * each phase before OkHttp fails it with a timeout.
	 */
	private static final int OKHTTP_GENERIC_TIMEOUT_SECONDS = 25;

	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes. OkHttp's disk cache evicts least recently used entries
	 * once its directory grows past this cap.
	 */
	private static final long HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 10L * 1024L * 1024L; // 10MiB

	/**
	 * Proxy for the main API, built against Credentials.pxUrl(). Almost every wrapper below goes
	 * through it, and those wrappers usually merge getBaseQueryMap into their parameters.
	 */
	private Api500PxMeService mApi500PxMeService;
	/**
	 * Proxy for the geocoding endpoint used only by getTianDiTuAddress. Its base URL is fixed when
	 * the constructor runs.
	 */
	private ApiTianDiTuService mApiTianDiTuService;
	/**
	 * Proxy for the creator-studio endpoints. Those wrappers pass typed arguments straight through
	 * and never merge getBaseQueryMap, so their requests carry only the headers added by the
	 * interceptor.
	 */
	private ApiCreatorstudioService mApiCreatorstudioService;
	// Okhttp
	private OkHttpClient mOkHttpClient;

	/**
	 * Retrieve the RestManager singleton, creating if necessary.
	 *
	 * @return the singleton instance
	 */
	public static synchronized RestManager getInstance() {
		// The method is synchronized on the class, so two threads calling at the same time cannot
		// both see null and build two clients. Every later call returns the cached instance
		// without rebuilding anything.
		if (sInstance == null) {
			sInstance = new RestManager();
		}
		return sInstance;
	}

	public void setInstanceNull() {
		// Drops the shared reference so the next getInstance() builds a fresh client and fresh
		// services, reading the base URLs from Credentials again. Code that already holds the old
		// instance keeps using its client and services.
		sInstance = null;
	}

	/**
	 * Builds the shared OkHttp client and the Retrofit services on top of it.
	 */
	public RestManager() {
		// Application interceptors run in the order they are added. The header interceptor
		// therefore signs the request first, and TimeoutInterceptor and the logger see the signed
		// version. Stetho is registered as a network interceptor, so it observes the request as
		// actually sent on the wire, after the cache layer has decided to go to the network.
		OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
				.addNetworkInterceptor(new StethoInterceptor())
				.addInterceptor(new RequestHeaderInterceptor())
				.addInterceptor(new TimeoutInterceptor())
				.readTimeout(OKHTTP_GENERIC_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(OKHTTP_GENERIC_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.connectTimeout(OKHTTP_GENERIC_TIMEOUT_SECONDS,
						TimeUnit.SECONDS);

		HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
		// At Level.NONE the logger records nothing. Raising the level here turns on header or body
		// logging for every service that shares this client.
		logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		builder.addInterceptor(logInterceptor);

		// Caching
		setupResponseCaching(builder);

		// Built once and shared: the three Retrofit proxies created next all use this client, so
		// signing, the status checks, the cache and the 25 s timeouts apply to every service
		// alike. The cache had to be attached to the builder first because an OkHttpClient cannot
		// be reconfigured after build(). Each proxy uses Gson and
		// RxJavaCallAdapterFactory.create(), whose Observables execute the call synchronously on
		// the subscribing thread. The geocoding proxy uses the system property stub.server.url
		// when it is set, and otherwise Credentials.TIANDITU_API_BASE_URL.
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
		mApiTianDiTuService = new Retrofit.Builder().client(mOkHttpClient).baseUrl(System.getProperty("stub.server.url", Credentials.TIANDITU_API_BASE_URL))
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build().create(ApiTianDiTuService.class);
	}

	/**
	 * Requests built directly on this client get the same signing headers, the same 1001/430
	 * status handling and the same disk cache as the Retrofit services.
	 */
	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	/**
	 * For login/register requests, takes the user id from the matching form field;
	 * otherwise falls back to the current user id.
	 */
	private String getCaptchaUserId(Interceptor.Chain chain) {
		String userId = null;
		Request request = chain.request();
		String urlPath = request.url().encodedPath();
		// Maps each login or registration path to the form field that holds the identifier the
		// user typed. The map is rebuilt on every call. Paths not listed here skip the body scan
		// and go straight to the fallback.
		Map<String, String> map = new HashMap<>();
		map.put("/user/v2/tologin", "userName");
		map.put("/user/loginRegist/v3/login/loginWithCode", "phone");
		map.put("/user/loginRegist/v3/regist/toRegisterMe", "phone");
		map.put("/user/v2/thirtPartlogin", "loginId");
		map.put("/user/loginRegist/v3/thirtPartloginWithBindMobile", "loginId");
		if (map.containsKey(urlPath)) {
			// Assumes that requests to the listed paths carry a form-encoded body. The cast is
			// what lets the loop read field names and values by index.
			FormBody body = (FormBody) request.body();
			for (int i = 0; i < body.size(); i++) {
				// Compares against the encoded field name, so the names in the map must match
				// their on-the-wire form. The first matching field wins and the loop stops there.
				if (map.get(urlPath).equals(body.encodedName(i))) {
					userId = body.encodedValue(i);
					break;
				}
			}
		}
		// Covers both an unmatched path and a matched path whose body lacks the field: either way
		// the id falls back to User.getCurrentUserId().
		if (TextUtils.isEmpty(userId)) {
			userId = User.getCurrentUserId();
		} else {
			try {
				// Form values are percent-encoded, so the raw value is decoded before use; for
				// example, an encoded a%40b becomes a@b. Java guarantees UTF-8 support, so the
				// catch only prints a stack trace.
				userId = URLDecoder.decode(userId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return userId;
	}

	/**
	 * Static, so it depends only on global state (App, User, SharedPrefs, NetworkUtil) and the
	 * request passed in. It returns a rebuilt copy and leaves the given Request unchanged.
	 */
	private static Request signRequest(Request request) {
		// header() replaces any existing value with the same name, so these values override
		// anything the service interface set. The token is read fresh from User on every request
		// and sent under three header names plus a Bearer Authorization header. The client-info
		// value is Base64-encoded with DEFAULT, which wraps lines and ends them with a newline;
		// the replace calls strip those characters because OkHttp rejects header values that
		// contain line breaks. getBytes() uses the platform default charset.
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
		// If getCacheDir() returns null, the builder is left without a cache, so every response is
		// fetched from the network and a warning is logged instead of failing construction.
		File cacheDir = App.getInstance().getCacheDir();
		if (cacheDir != null) {
			File httpResponseCacheDir = new File(cacheDir,
					"500px.com.cn_HttpResponseCache");
			// OkHttp stores a response here only when its headers allow caching, and keeps the
			// directory within HTTP_RESPONSE_DISK_CACHE_MAX_SIZE.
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
			// Removes every stored response from the disk cache. An IOException is reported to
			// ExceptionHandler and not rethrown, so callers cannot tell whether the eviction
			// finished.
			mOkHttpClient.cache().evictAll();
		} catch (IOException e) {
			ExceptionHandler.INSTANCE.logException(e);
		}
	}

	/**
	 * Returns current base url
	 */
	public static String getBaseUrl() {
		// Reads Credentials.pxUrl() on each call; it does not query the base URL stored inside the
		// already built Retrofit service.
		return Credentials.pxUrl();
	}

	/**
	 * 设置新的 BaseUrl
	 */
	public static void setBaseUrl(String baseUrl) {
		// A null or empty value is ignored and leaves the stored URL as it was. Only the
		// preference is written; the Retrofit services of this instance keep the base URL they
		// were built with, and this method does not touch them.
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

		// A new map is created on each call, so callers can mutate or merge it without affecting
		// any other request.
		RestQueryMap queryMap = new RestQueryMap();
		// client_type and type are always set. Two wrappers change type: getSignOffLocation
		// removes it, and getTribeSearchUserOrContest puts app under it.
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
		// Skips null references and subscriptions that are already unsubscribed, so it can be
		// called repeatedly during cleanup without checks.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	/******************************* Main API *******************************/

	/****************************** Feeds API *******************************/
	public Observable<FeedDataResult> getFeedDatas(RestQueryMap map) {
		// path is read for its own argument but left in the map, so it is also sent as a query
		// parameter. No schedulers are set here, and the adapter's Observables run synchronously,
		// so the request executes on whatever thread subscribes; subscribing on the main thread
		// would put network I/O there.
		String path = (String) map.get("path");
		return mApi500PxMeService.getFeedDatas(path, map.putAll(getBaseQueryMap()).toMap());
	}

	public Observable<FeedDataResult> getDiscoverTabFeed(RestQueryMap map) {
		// The base parameters are merged into the caller's own map. A RestQueryMap reused for the
		// next page therefore already holds them, including the token captured the first time.
		return mApi500PxMeService.getDiscoverTabFeed(map.putAll(getBaseQueryMap()).toMap());
	}

	public Observable<FeedDataResult> getResourceRankListV2(RestQueryMap map) {
		// V2 ranking endpoint that returns a FeedDataResult. Thread choice is left to the caller.
		return mApi500PxMeService.getResourceRankListV2(map.putAll(getBaseQueryMap()).toMap());
	}

	public Observable<ListResult<Resource>> getResourceRankList(RestQueryMap map) {
		// Returns the service's ListResult of Resource unchanged, with no scheduler switch.
		return mApi500PxMeService.getResourceRankList(map.putAll(getBaseQueryMap()).toMap());
	}

	public Observable<FeedDataResult> getMyFollowFeed(RestQueryMap map) {
		// No subscribeOn is applied, so callers must subscribe off the main thread themselves.
		return mApi500PxMeService.getMyFollowFeed(map.putAll(getBaseQueryMap()).toMap());
	}

	public Observable<List<People>> getRecommendPhotographers(RestQueryMap map) {
		// Returns a bare List of People rather than a ListResult, so no paging fields accompany
		// it.
		return mApi500PxMeService.getRecommendPhotographers(map.putAll(getBaseQueryMap()).toMap());
	}

	/****************************** PhotoResult API *******************************/

	public Observable<PhotoResult> getHotUpdatePhotos(RestQueryMap map) {
		// The service returns the bare payload, and map wraps it in a new PhotoResult with only
		// its data set; other PhotoResult fields keep their defaults. subscribeOn(io) moves the
		// synchronous call off the caller's thread, and observeOn delivers the result on the main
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
		// Same wrapping as getHotUpdatePhotos; only the service method differs.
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
		// The wrapping lambda runs on the io thread, because observeOn comes after map; only
		// delivery to the subscriber happens on the main thread.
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
		// An error from the service skips the wrapping step and reaches the subscriber's onError
		// on the main thread.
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
		// The payload is wrapped as it arrives, with no filtering and no null check.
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
		// This pipeline is repeated in each PhotoResult wrapper, so a new PhotoResult field must
		// be set separately in each of these map lambdas.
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
		// The caller's map receives the base parameters as soon as this method runs, even if the
		// returned Observable is never subscribed.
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
		// Unlike getSimilarPhotos, this returns the service's ListResult directly, without
		// wrapping and without a scheduler switch.
		return mApi500PxMeService.getHomeFeedSimilarPhotos(map.putAll(getBaseQueryMap()).toMap());
	}

	/****************************** peopleResult API *******************************/

	public Observable<PeopleResult> getSearchPeoples(RestQueryMap map) {
		// Wraps the user list in a PeopleResult on the io thread, in the same way the photo
		// wrappers build PhotoResult, then delivers it on the main thread.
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
		// galleryId must be stored as a String, or this cast fails before any request is built. A
		// copy is made before the id is removed, so the caller's map keeps its galleryId and is
		// not touched by the base-parameter merge. The id is passed to the service as its own
		// argument instead of as a query entry.
		String galleryId = (String) map.get("galleryId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("galleryId");
		// A Single, so the subscriber gets exactly one DataResponse or one error.
		return mApi500PxMeService.getGalleryDetail(galleryId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ListResult<Resource>> getGalleries(RestQueryMap map) {
		// Unlike the id-extracting gallery calls, this one merges the base parameters directly
		// into the caller's map.
		return mApi500PxMeService.getGalleries(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoResult> getGalleryPhotos(RestQueryMap map) {
		// Same copy-then-remove of galleryId as getGalleryDetail. The PhotoResult is returned
		// straight from the service without rewrapping.
		String galleryId = (String) map.get("galleryId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("galleryId");
		return mApi500PxMeService.getGalleryPhotos(galleryId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getGallayCover(RestQueryMap map) {
		// Copy-then-remove of galleryId. The reply is a raw fastjson JSONObject, so callers read
		// its fields by name.
		String galleryId = (String) map.get("galleryId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("galleryId");
		return mApi500PxMeService.getGallayCover(galleryId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getGalleryUploadPics(RestQueryMap map) {
		// Same galleryId extraction as the other gallery calls. The reply is left untyped.
		String galleryId = (String) map.get("galleryId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("galleryId");
		return mApi500PxMeService.getGalleryUploadPics(galleryId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getEditGalleryDetails(String galleryId, RestQueryMap map) {
		// The caller supplies galleryId separately here, so no copy is made and the merge goes
		// straight into the caller's map.
		return mApi500PxMeService.getEditGalleryDetails(galleryId, map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getDeleteGallery(String galleryId, RestQueryMap map) {
		// Same argument shape as getEditGalleryDetails. The reply is a raw JSONObject whose fields
		// the caller must inspect to learn the outcome.
		return mApi500PxMeService.getDeleteGallery(galleryId, map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ListResult<Resource>> getPersonGalleries(RestQueryMap map) {
		// Returns a ListResult of Resource; getPersonalGalleries below returns the
		// PersonalGalleryResult shape instead.
		return mApi500PxMeService.getPersonGalleries(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PersonalGalleryResult> getPersonalGalleries(RestQueryMap map) {
		// Returns a PersonalGalleryResult. The base parameters go into the caller's map.
		return mApi500PxMeService.getPersonalGalleries(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PersonalGalleryResult> getAddPersonGalleries(RestQueryMap map) {
		// userId must be a String entry. It is taken from a copy and sent as its own argument,
		// leaving the caller's map unchanged.
		String userId = (String) map.get("userId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("userId");
		return mApi500PxMeService.getAddPersonGalleries(userId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getCreatePersonGallery(RestQueryMap map) {
		// Every caller entry is sent as a query parameter, together with the base set merged into
		// the caller's map.
		return mApi500PxMeService.getCreatePersonGallery(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseJsonResult<ResourceDetail>> getGroupPhotoDetail(RestQueryMap map) {
		// groupPhotoId follows the same copy-then-remove pattern. The reply is typed as a
		// ResponseJsonResult wrapping a ResourceDetail.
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
		// Also called from inside getFollowPeople, which subscribes to it to fetch role ids for
		// tracking.
		return mApi500PxMeService.getUserInfo(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/****************************** Settings *******************************/

	public Observable<SettingInfoResult> getSettingInfo(RestQueryMap map) {
		// Reads settings into a SettingInfoResult; getSavaSettingInfo further down sends the
		// write.
		return mApi500PxMeService.getSettingInfo(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/****************************** Photo Details / Edit  *******************************/
	public Observable<ResourceDetail> getPhotoDetails(RestQueryMap map) {
		// photoId must be a String. It is removed only from a copy, so the same caller map can be
		// passed on to getPhotoEdit or getPhotoDelete with the key still present.
		String photoId = (String) map.get("photoId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("photoId");
		return mApi500PxMeService.getPhotoDetails(photoId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoInfo> getPhotoEdit(RestQueryMap map) {
		// Returns a PhotoInfo rather than the ResourceDetail that getPhotoDetails returns, using
		// the same photoId extraction.
		String photoId = (String) map.get("photoId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("photoId");
		return mApi500PxMeService.getPhotoEdit(photoId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getPhotoDelete(RestQueryMap map) {
		// Delete by photoId. The reply is returned raw, so success must be read from its fields.
		String photoId = (String) map.get("photoId");
		RestQueryMap restQueryMap = new RestQueryMap();
		restQueryMap.putAll(map);
		restQueryMap.remove("photoId");
		return mApi500PxMeService.getPhotoDelete(photoId, restQueryMap.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<JSONObject> getPhotoUpdate(RestQueryMap map) {
		// Every remaining map entry is sent as a query parameter next to the base set; only
		// photoId moves to its own argument.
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
		// Returns a ListResult of TribeV2, with the io/main schedulers applied.
		return mApi500PxMeService.getMyTribes(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PhotoResult> getTribesPersonResUploadPhotos(RestQueryMap map) {
		// Returns a PhotoResult straight from the service; the base parameters are merged into the
		// caller's map.
		return mApi500PxMeService.getTribesPersonResUploadPhotos(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getTribersUploadPersonResPhotos(RestQueryMap map) {
		// Puts tribeSubmitTribeFrom = 2 into the caller's own map before merging, so the map
		// carries that entry after this call returns.
		map.put("tribeSubmitTribeFrom", 2);
		return mApi500PxMeService.getTribersUploadPersonResPhotos(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getTribeFollow(RestQueryMap map) {
		// Follow and unfollow are two separate endpoints here, unlike getFollowPeople, which sends
		// one endpoint an action of 1 or 0.
		return mApi500PxMeService.getTribeFollow(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getTribeUnFollow(RestQueryMap map) {
		// Counterpart of getTribeFollow with the same parameter handling.
		return mApi500PxMeService.getTribeUnFollow(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getJoinTribe(RestQueryMap map) {
		// Join request; the reply is a plain ResponseResult whose status the caller checks.
		return mApi500PxMeService.getJoinTribe(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getQuitTribe(RestQueryMap map) {
		// Counterpart of getJoinTribe with identical map handling.
		return mApi500PxMeService.getQuitTribe(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResponseResult> getApproveUsers(RestQueryMap map) {
		// Approves pending users. The identifiers travel inside the caller's map along with the
		// base parameters.
		return mApi500PxMeService.getApproveUsers(map.putAll(getBaseQueryMap()).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


    public Observable<ResponseResult> getTribeRejectUser(RestQueryMap queryMap) {
        // Same shape as getApproveUsers, against the reject endpoint.
        return mApi500PxMeService.getTribeRejectUser(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求点赞
     */
    public Observable<ResponseResult> getDoLike(boolean doAction, Resource targetResource) {
        // Delegates with Tracking.Page.OTHER, so likes sent through this overload are logged under
        // that page.
        return getDoLike(doAction, targetResource, Tracking.Page.OTHER);
    }

    /**
     * 请求点赞
     */
    public Observable<ResponseResult> getDoLike(boolean doAction, Resource targetResource, Tracking.Page page) {
        // A fresh map is built, so nothing the caller owns is mutated.
        RestQueryMap queryMap = new RestQueryMap();
        // The action is numeric: 1 likes and 0 unlikes.
        if (doAction) {
            queryMap.put("action", 1);
        } else {
            queryMap.put("action", 0);
        }
        // targetResource must be non-null. Its id is read immediately when this method runs, not
        // at subscription.
        queryMap.put("likedId", targetResource.getId());
        return mApi500PxMeService.getDoLike(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseResult -> {
                    // This map step comes after observeOn, so logging runs on the main thread.
                    // Only a status of exactly "200" counts as success; any other reply is still
                    // emitted to the subscriber, just without logging.
                    if ("200".equals(responseResult.getStatus())) {
                        ViewsLogger.INSTANCE.logLike(page, doAction, targetResource);
                    }
                    return responseResult;
                });
    }

    /**
     * 请求转发、分享
     */
    public Observable<ResponseResult> getDoTranspond(boolean doAction, Resource targetResource, Tracking.Page page) {
        // Forwards a null essay, so no comment parameter is sent.
        return doTranpond(doAction, targetResource, null, page);
    }

    /**
     * 请求转发、分享
     */
    public Observable<ResponseResult> getDoTranspond(boolean doAction, Resource targetResource, String transpondEssay, Tracking.Page page) {
        // An empty essay behaves like null, because doTranpond adds comment only when the text is
        // non-empty.
        return doTranpond(doAction, targetResource, transpondEssay, page);
    }

    private Observable<ResponseResult> doTranpond(boolean doAction, Resource targetResource, String transpondEssay, Tracking.Page page) {
        // Action uses the strings do and undo, unlike the 1 and 0 of getDoLike.
        RestQueryMap queryMap = new RestQueryMap();
        if (doAction) {
            queryMap.put("action", "do");
            // comment is attached only when doing, never on undo, and only if the essay has text.
            if (!TextUtils.isEmpty(transpondEssay)) {
                queryMap.put("comment", transpondEssay);

            }
        } else {
            queryMap.put("action", "undo");
        }
        queryMap.put("resourceId", targetResource.getId());
        // Shares and the four link types used in getDoLink all go to the same getTranpond
        // endpoint; linkType is what tells them apart.
        queryMap.put("linkType", "UserResourceShare");
        return mApi500PxMeService.getTranpond(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(responseResult -> {
                    // Analytics fire only for a successful do. The boolean tells logRecommend
                    // whether an essay came with the share.
                    if (doAction
                            && "200".equals(responseResult.getStatus())) {
                        ViewsLogger.INSTANCE.logRecommend(page, targetResource, !TextUtils.isEmpty(transpondEssay));
                    }
                    return responseResult;
                });
    }

    public void getComposition(boolean doAction, Resource targetResource) {
        // Subscribes immediately with no callbacks, so the reply is discarded and the caller gets
        // nothing back.
        getDoLink(doAction, targetResource, "UserResourceComposition", null).subscribe();
    }

    public void getCreativity(boolean doAction, Resource targetResource) {
        // Same as getComposition, with linkType UserResourceCreativity.
        getDoLink(doAction, targetResource, "UserResourceCreativity", null).subscribe();
    }

    public void getTechnique(boolean doAction, Resource targetResource) {
        // Same as getComposition, with linkType UserResourceTechnical.
        getDoLink(doAction, targetResource, "UserResourceTechnical", null).subscribe();
    }

    public void getContent(boolean doAction, Resource targetResource) {
        // Same as getComposition, with linkType UserResourceContent.
        getDoLink(doAction, targetResource, "UserResourceContent", null).subscribe();
    }

    private Observable<ResponseResult> getDoLink(boolean doAction, Resource targetResource, String linkType, String transpondEssay) {
        // Builds the same do/undo map as doTranpond, but with the caller's linkType. The essay is
        // sent only when doing and non-empty.
        RestQueryMap queryMap = new RestQueryMap();
        if (doAction) {
            queryMap.put("action", "do");
            if (!TextUtils.isEmpty(transpondEssay)) {
                queryMap.put("comment", transpondEssay);
            }
        } else {
            queryMap.put("action", "undo");
        }
        queryMap.put("resourceId", targetResource.getId());
        queryMap.put("linkType", linkType);
        return mApi500PxMeService.getTranpond(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseResult -> {
                    // Tracking runs only when doing and only for the UserResourceShare link type;
                    // every other reply passes through untouched.
                    if (doAction) {
                        if (linkType.equals("UserResourceShare"))
                            PxSensors.trackAddTransferClick(targetResource, !TextUtils.isEmpty(transpondEssay));
                    }
                    return responseResult;
                });
    }

    public Observable<ResponseResult> getFollowPeople(boolean doAction, String userId) {
        // Delegates with Tracking.Page.OTHER as the logging page.
        return getFollowPeople(doAction, userId, Tracking.Page.OTHER);
    }

    public Observable<ResponseResult> getFollowPeople(boolean doAction, String userId, Tracking.Page page) {
        // The preference is a comma-separated pair, user id then a flag, for example "123,false".
        // The prompt below appears only when following, the first part equals the current user id,
        // and the second part is not the text true; Boolean.parseBoolean treats anything else as
        // false. The value must have at least two parts for operateContacts[1].
        String operateContactsValue = SharedPrefs.getSharedInstance().getOperateContacts();
        if (null != operateContactsValue && doAction) {
            String[] operateContacts = operateContactsValue.split(",");
            if (User.isCurrentUserId(operateContacts[0]) && !Boolean.parseBoolean(operateContacts[1])) {
                // This runs synchronously on the caller's thread when the method is called, before
                // any request goes out. The current activity must be an AppCompatActivity for the
                // cast and for the dialog's fragment manager.
                AppCompatActivity activity = (AppCompatActivity) ActivityStackManager.getInstance().getCurrentActivity();
                if (null != activity) {
                    new RequestContactsBottomSheetDialog().show(activity.getSupportFragmentManager(), "RequestContactsBottomSheetDialog");
                }
            }
        }
        RestQueryMap queryMap = new RestQueryMap();
        // Numeric action, 1 or 0, keyed by followerId.
        queryMap.put("action", doAction ? 1 : 0);
        queryMap.put("followerId", userId);
        return mApi500PxMeService.getFollowPeople(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseResult -> {
                    // Logging depends on status "200", but the user-info lookup below runs after
                    // every reply, successful or not.
                    if ("200".equals(responseResult.getStatus())) {
                        ViewsLogger.INSTANCE.logFollow(page, doAction, userId);
                    }
                    // A nested, separately subscribed request. Its result feeds only the tracking
                    // call, its failures go to the empty error handler, and its Subscription is
                    // not returned to the caller.
                    getUserInfo(new RestQueryMap("queriedUserId", userId))
                            .subscribe(userInfoResult -> {
                                PxSensors.trackFollowOrUnfollowClick(userId, userInfoResult.getData().getUserRoleIds(), doAction);
                            }, throwable -> {

                            });
                    return responseResult;
                });
    }

    public Observable<PhotoResult> getProfileAllPhotos(RestQueryMap queryMap) {
        // Returns a PhotoResult straight from the service, with schedulers applied and the base
        // parameters merged into the caller's map.
        return mApi500PxMeService.getProfileAllPhotos(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getIndexVideo(RestQueryMap queryMap) {
        // Video listing, also typed as PhotoResult.
        return mApi500PxMeService.getIndexVideo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getProfileGraphic(RestQueryMap queryMap) {
        // Also returns a PhotoResult, from a separate endpoint.
        return mApi500PxMeService.getProfileGraphic(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getProfileProfilePhotos(RestQueryMap queryMap) {
        // Same shape as the other profile lists.
        return mApi500PxMeService.getProfileProfilePhotos(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getSettingCover(RestQueryMap queryMap) {
        // Returns a ResponseResult. getSettingCover2 below takes the same parameters against a
        // second endpoint.
        return mApi500PxMeService.getSettingCover(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getSettingCover2(RestQueryMap queryMap) {
        // Same argument handling as getSettingCover; the caller decides which of the two endpoints
        // to use.
        return mApi500PxMeService.getSettingCover2(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getReportPhoto(RestQueryMap queryMap) {
        // photoId is sent as its own argument and stripped from a copied map, leaving the caller's
        // map intact.
        String pictureId = (String) queryMap.get("photoId");
        RestQueryMap queryMap2 = new RestQueryMap();
        queryMap2.putAll(queryMap);
        queryMap2.remove("photoId");
        return mApi500PxMeService.getReportPhoto(pictureId, queryMap2.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getReportUser(String userId, RestQueryMap queryMap) {
        // The caller passes userId separately. No schedulers are applied, so the caller must
        // subscribe off the main thread.
        return mApi500PxMeService.getReportUser(userId, queryMap.putAll(getBaseQueryMap()).toMap());
    }

    public Observable<JSONObject> getSavaSettingInfo(RestQueryMap queryMap) {
        // Write call; the map's entries become query parameters alongside the base set.
        return mApi500PxMeService.getSavaSettingInfo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserFollowResult> getUserFollows(RestQueryMap queryMap) {
        // userId and follow must both be Strings; a Boolean under follow would fail this cast.
        // Both are taken from a copy and sent as separate arguments.
        String userId = (String) queryMap.get("userId");
        String follow = (String) queryMap.get("follow");
        RestQueryMap queryMap2 = new RestQueryMap();
        queryMap2.putAll(queryMap);
        queryMap2.remove("userId");
        queryMap2.remove("follow");
        return mApi500PxMeService.getUserFollows(userId, follow, queryMap2.putAll(getBaseQueryMap()).toMap())
                .map(listResult -> {
                    // The list reply is wrapped into a UserFollowResult on the io thread, in the
                    // same way the photo wrappers build PhotoResult.
                    UserFollowResult userFollowResult = new UserFollowResult();
                    userFollowResult.setData(listResult);
                    return userFollowResult;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<UserFollow>> getSetUploaders(RestQueryMap queryMap) {
        // The set id is read from queriedSetId and removed only from the copy.
        String setId = (String) queryMap.get("queriedSetId");
        RestQueryMap queryMap2 = new RestQueryMap();
        queryMap2.putAll(queryMap);
        queryMap2.remove("queriedSetId");
        return mApi500PxMeService.getSetUploaders(setId, queryMap2.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PictureLikeedsResult> getPeopleLikePhotoList(final RestQueryMap queryMap) {
        // Uses a Retrofit Call instead of an Observable so the JSON can be reshaped by hand.
        // Observable.create wraps enqueue, so the HTTP work runs on OkHttp's own dispatcher, and
        // subscribeOn(io) only moves the enqueue call.
        return Observable.create(new Observable.OnSubscribe<PictureLikeedsResult>() {
            @Override
            public void call(final Subscriber<? super PictureLikeedsResult> subscriber) {
                // The id lookup and the copy happen inside call(), so they run on each
                // subscription rather than when the method is invoked.
                final String pictureId = (String) queryMap.get("photoId");
                RestQueryMap queryMap2 = new RestQueryMap();
                queryMap2.putAll(queryMap);
                queryMap2.remove("photoId");
                mApi500PxMeService.getPeopleLikePhotoList(pictureId, queryMap2.putAll(getBaseQueryMap()).toMap()).enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        try {
                            // A non-2xx reply has a null body, so the dereferences below throw,
                            // and the catch turns that into onError. Any parse failure ends up
                            // there as well.
                            JSONObject object = response.body();
                            // The pictureLikeeds array is converted with
                            // JsonObjectUtils.getJsonObject, serialised back to text and parsed
                            // into PictureLikeedsResult. The total comes separately from
                            // pictureLikeedCount.
                            PictureLikeedsResult result = JSON.parseObject(JsonObjectUtils.getJsonObject(object.getJSONArray("pictureLikeeds")).toJSONString(), PictureLikeedsResult.class);
                            result.setPictureLikeedCount(object.getInteger("pictureLikeedCount"));
                            subscriber.onNext(result);
                            // onCompleted follows onNext, so each subscription emits exactly one
                            // value.
                            subscriber.onCompleted();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            subscriber.onError(ex);
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        // Transport failures, including the IOException raised by the header
                        // interceptor, end the stream here with that error.
                        subscriber.onError(t);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PictureLikeedsResult> getCommentLikerList(final RestQueryMap queryMap) {
        return Observable.create(new Observable.OnSubscribe<PictureLikeedsResult>() {
            @Override
            public void call(final Subscriber<? super PictureLikeedsResult> subscriber) {
                // Same hand-built flow as getPeopleLikePhotoList, with two differences: the base
                // parameters are merged into the caller's map at subscription time, so each
                // resubscribe merges again, and the list is read from the data array.
                mApi500PxMeService.getCommentLikerList(queryMap.putAll(getBaseQueryMap()).toMap()).enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        try {
                            JSONObject object = response.body();
                            // The count key is still pictureLikeedCount, as in the photo-liker
                            // call.
                            PictureLikeedsResult result = JSON.parseObject(JsonObjectUtils.getJsonObject(object.getJSONArray("data")).toJSONString(), PictureLikeedsResult.class);
                            result.setPictureLikeedCount(object.getInteger("pictureLikeedCount"));
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            subscriber.onError(ex);
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        subscriber.onError(t);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserFollowResult> getTranpondResList(RestQueryMap queryMap) {
        return mApi500PxMeService.getTranpondResList(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CommentResult> getComments(RestQueryMap queryMap) {
        // The flatMap returns Observable.just of the same object, so it acts as an in-place map.
        // Comments whose body is a JSON array of CommentItem are unpacked onto the fields the
        // views read. The unpacking runs on the io thread before delivery on main.
        return mApi500PxMeService.getComments(queryMap.putAll(getBaseQueryMap()).toMap())
                .flatMap(new Func1<CommentResult, Observable<CommentResult>>() {
                    @Override
                    public Observable<CommentResult> call(CommentResult commentResult) {
                        List<CommentItem> messages;
                        List<CommentItem> messageFanyis;
                        // Only top-level comments and their direct childComments are processed;
                        // anything nested deeper stays as received.
                        for (Comment comment : commentResult.getItems()) {
                            // Only type 4 is parsed; comments of other types keep their message
                            // exactly as received.
                            if (comment.getType() == 4) {
                                Gson gson = new Gson();
                                messages = gson.fromJson(comment.getMessage(), new TypeToken<List<CommentItem>>() {
                                }.getType());
                                for (CommentItem item : messages) {
                                    // Each text item overwrites messageText, so with several text
                                    // items the last one wins. Photo items are appended in order
                                    // to a list that is created on first use.
                                    if ("text".equals(item.getType())) {
                                        comment.setMessageText(item);
                                    } else if ("photo".equals(item.getType())) {
                                        if (null == comment.getMessageImages()) {
                                            comment.setMessageImages(new ArrayList<>());
                                        }
                                        comment.getMessageImages().add(item);
                                    }
                                }
                                // The translation uses the same array layout, but only text items
                                // are read, taking their description. Malformed JSON in either
                                // field makes Gson throw, which fails the whole page through
                                // onError.
                                messageFanyis = gson.fromJson(comment.getMessageFanyi(), new TypeToken<List<CommentItem>>() {
                                }.getType());
                                for (CommentItem item : messageFanyis) {
                                    if ("text".equals(item.getType())) {
                                        comment.setMessageTranslateText(item.getDescription());
                                    }
                                }
                            }
                            // Child comments go through identical unpacking, so any change to the
                            // format must be made in both blocks.
                            if (null != comment.getChildComments() && comment.getChildComments().size() > 0) {
                                for (Comment c : comment.getChildComments()) {
                                    if (c.getType() == 4) {
                                        Gson gson = new Gson();
                                        messages = gson.fromJson(c.getMessage(), new TypeToken<List<CommentItem>>() {
                                        }.getType());
                                        for (CommentItem item : messages) {
                                            if ("text".equals(item.getType())) {
                                                c.setMessageText(item);
                                            } else if ("photo".equals(item.getType())) {
                                                if (null == c.getMessageImages()) {
                                                    c.setMessageImages(new ArrayList<>());
                                                }
                                                c.getMessageImages().add(item);
                                            }
                                        }
                                        messageFanyis = gson.fromJson(c.getMessageFanyi(), new TypeToken<List<CommentItem>>() {
                                        }.getType());
                                        for (CommentItem item : messageFanyis) {
                                            if ("text".equals(item.getType())) {
                                                c.setMessageTranslateText(item.getDescription());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Emits the same CommentResult instance, now carrying the unpacked fields.
                        return Observable.just(commentResult);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCommentFanyi(RestQueryMap queryMap) {
        // Returns the translation reply as a raw JSONObject, with schedulers applied.
        return mApi500PxMeService.getCommentFanyi(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCommentZh2en(RestQueryMap queryMap) {
        // Same shape as getCommentFanyi, against the zh2en endpoint.
        return mApi500PxMeService.getCommentZh2en(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSubmitComment(RestQueryMap queryMap) {
        // The comment fields travel in the caller's map together with the base parameters,
        // including the token captured now.
        return mApi500PxMeService.getSubmitComment(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getDeleteComment(RestQueryMap queryMap) {
        // The reply is returned raw; the caller reads its status fields to confirm the deletion.
        return mApi500PxMeService.getDeleteComment(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<UpDateInfo> getUpDateApk(RestQueryMap queryMap) {
        // Returns an UpDateInfo for the current client; the device details themselves arrive in
        // the headers added by signRequest.
        return mApi500PxMeService.getUpDateApk(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCsdnKeyWords(RestQueryMap queryMap) {
        // Raw JSONObject reply, with schedulers applied.
        return mApi500PxMeService.getCsdnKeyWords(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getAppRefreshToken(RestQueryMap queryMap) {
        // The current token goes into both the query, via the base map, and the headers.
        return mApi500PxMeService.getAppRefreshToken(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> getLoginOut(RestQueryMap queryMap) {
        // A Single of BaseResponse. The current access_token is carried in the query through the
        // base map.
        return mApi500PxMeService.getLoginOut(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getPublicSendCode(RestQueryMap queryMap) {
        // Unlike the logged-in wrappers, the code and login calls from here send only the caller's
        // map, with no base parameters. secretText is derived from the phone entry, which must be
        // a String, and put into the caller's map.
        queryMap.put("secretText", MoblePhoneDesUtil.getSecretText((String) queryMap.get("phone")));
        return mApi500PxMeService.getPublicSendCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getPublicSendCodeWithUserCode(RestQueryMap queryMap) {
        // No secretText is added here, in contrast to getPublicSendCode.
        return mApi500PxMeService.getPublicSendCodeWithUserCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getPublicCheckCode(RestQueryMap queryMap) {
        // Sends the caller's map unchanged, without base parameters.
        return mApi500PxMeService.getPublicCheckCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getPublicCheckCodeWithUserCode(RestQueryMap queryMap) {
        // Same as getPublicCheckCode, against the user-code variant of the endpoint.
        return mApi500PxMeService.getPublicCheckCodeWithUserCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getRegistSendPhoneCode(RestQueryMap queryMap) {
        // Same secretText derivation from phone as getPublicSendCode.
        queryMap.put("secretText", MoblePhoneDesUtil.getSecretText((String) queryMap.get("phone")));
        return mApi500PxMeService.getRegistSendPhoneCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getRegistCheckCode(RestQueryMap queryMap) {
        // Sends the caller's map as is.
        return mApi500PxMeService.getRegistCheckCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getRegisterUserIsExist(RestQueryMap queryMap) {
        // No base parameters and no derived fields are added.
        return mApi500PxMeService.getRegisterUserIsExist(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getRegisterToregisterMe(RestQueryMap queryMap) {
        // Puts the analytics anonymousId into the caller's map before sending.
        queryMap.put("anonymousId", PxSensors.INSTANCE.getAnonymousId());
        return mApi500PxMeService.getRegisterToregisterMe(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getLoginSendPhoneCode(RestQueryMap queryMap) {
        // secretText is derived from the plain phone value already in the map.
        queryMap.put("secretText", MoblePhoneDesUtil.getSecretText((String) queryMap.get("phone")));
        return mApi500PxMeService.getLoginSendPhoneCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getLoginWithCode(RestQueryMap queryMap) {
        // Adds both secretText and anonymousId; secretText must be computed from the phone before
        // anything replaces it.
        queryMap.put("secretText", MoblePhoneDesUtil.getSecretText((String) queryMap.get("phone")));
        queryMap.put("anonymousId", PxSensors.INSTANCE.getAnonymousId());
        return mApi500PxMeService.getLoginWithCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getThirtPartIsBindPhone(RestQueryMap queryMap) {
        // Sends the caller's map unchanged.
        return mApi500PxMeService.getThirtPartIsBindPhone(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getResetPassword(final RestQueryMap paramsMap) {
        // Sends the caller's map unchanged, without base parameters, and returns the raw
        // JSONObject.
        return mApi500PxMeService.getResetPassword(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> resetPassword(final RestQueryMap paramsMap) {
        // Same parameters as getResetPassword, but typed as Single<BaseResponse>.
        return mApi500PxMeService.resetPassword(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getThirdOldLogin(RestQueryMap paramsMap) {
        // Puts anonymousId into the caller's map, as the other login paths do.
        paramsMap.put("anonymousId", PxSensors.INSTANCE.getAnonymousId());
        return mApi500PxMeService.getThirdOldLogin(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getThirdNewLoginBindPhone(RestQueryMap paramsMap) {
        // Same anonymousId addition as getThirdOldLogin.
        paramsMap.put("anonymousId", PxSensors.INSTANCE.getAnonymousId());
        return mApi500PxMeService.getThirdNewLoginBindPhone(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getThirdOldBindPhone(RestQueryMap paramsMap) {
        // Unlike the two calls above, no anonymousId is added.
        return mApi500PxMeService.getThirdOldBindPhone(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getBindThirdParty(RestQueryMap paramsMap) {
        // Sends the caller's map with no base parameters, even though binding concerns an account.
        return mApi500PxMeService.getBindThirdParty(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUnBindThirdParty(RestQueryMap paramsMap) {
        // Same handling as getBindThirdParty.
        return mApi500PxMeService.getUnBindThirdParty(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getLogin(RestQueryMap paramsMap) {
        // Sends expires = 31536000, which is 365 × 86,400 seconds.
        paramsMap.put("expires","31536000");
        // secretText must be computed from the plain userName before that entry is overwritten
        // with ciphertext below. Moving these lines after the encryption would feed the encrypted
        // value to getSecretText.
        String sourceUserName = (String) paramsMap.get("userName");
        paramsMap.put("secretText", MoblePhoneDesUtil.getSecretText(sourceUserName));
        paramsMap.put("anonymousId", PxSensors.INSTANCE.getAnonymousId());
        // The plain password is captured before its map entry is replaced.
        String sourcePassword = (String) paramsMap.get("password");
        //加密拿到rid 再对userName和password加密..
        byte[] randomId = AesUtils.generateIvBytes();
        // One random IV is generated per call and sent as rid, Base64-encoded with NO_WRAP so no
        // newline enters the parameter. The same bytes then encrypt both userName and password.
        paramsMap.put("rid", Base64.encodeToString(randomId, Base64.NO_WRAP));
        String encryptionUserName = AesUtils.encryption(sourceUserName, randomId);
        paramsMap.put("userName",encryptionUserName);
        String encryptionPassword = AesUtils.encryption(sourcePassword, randomId);
        paramsMap.put("password",encryptionPassword);
        // The caller's map now holds the ciphertext and rid. Passing the same map to getLogin
        // again would encrypt values that are already encrypted, so each attempt needs a fresh
        // map.
        return mApi500PxMeService.getLogin(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> cancelAccountSendPhoneCode() {
        // Takes no caller parameters; only the base map, with the current token, is sent.
        return mApi500PxMeService.cancelAccountSendPhoneCode(getBaseQueryMap().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> cancelAccountByPhoneCodeOrPwd(RestQueryMap paramsMap) {
        // The code or password travels in the caller's map alongside the base parameters.
        return mApi500PxMeService.cancelAccountByPhoneCodeOrPwd(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<People>> getUserPhoneContactList(RestQueryMap paramsMap) {
        // Returns a ListResult of People, with the base parameters merged into the caller's map.
        return mApi500PxMeService.getUserPhoneContactList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getNearbyPhotos(RestQueryMap paramsMap) {
        // Location parameters come from the caller's map. The reply is a PhotoResult.
        return mApi500PxMeService.getNearbyPhotos(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCategoryList(RestQueryMap paramsMap) {
        // Raw JSONObject reply, with schedulers applied.
        return mApi500PxMeService.getCategoryList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCoverList(RestQueryMap paramsMap) {
        // Same shape as getCategoryList.
        return mApi500PxMeService.getCoverList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoDetailsResult> getSinglePhotoDetails(RestQueryMap paramsMap) {
        // photoId is moved to its own argument through a copy. The reply is a PhotoDetailsResult
        // rather than the ResourceDetail of getPhotoDetails.
        String photoId = (String) paramsMap.get("photoId");
        RestQueryMap map = new RestQueryMap();
        map.putAll(paramsMap);
        map.remove("photoId");
        return mApi500PxMeService.getSinglePhotoDetails(photoId, map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UploadOssInfoResult> getUploadOssInfo(RestQueryMap paramsMap) {
        // Returns an UploadOssInfoResult built from the caller's parameters and the base set.
        return mApi500PxMeService.getUploadOssInfo(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AliyunUploadInfo> getAliyunUploadInfo(RestQueryMap paramsMap) {
        // Typed as AliyunUploadInfo. Parameters are handled like getUploadOssInfo.
        return mApi500PxMeService.getAliyunUploadInfo(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUploadAvatar(File signatureImgFile) {
        // The part body streams the file lazily when the request is written, so the file must
        // still exist and be readable at send time, not just when this method runs.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), signatureImgFile);
        // The server sees the part name loadPhoto and the file's own name. The base parameters
        // travel as a separate argument, apart from the multipart part.
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("loadPhoto", signatureImgFile.getName(), body);
        return mApi500PxMeService.getUploadAvatar(multipartBody, getBaseQueryMap().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getPhotoSaveV2(RestQueryMap paramsMap) {
        // Save call; every photo field goes into the caller's map with the base parameters.
        return mApi500PxMeService.getPhotoSaveV2(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSaveGroupPhoto(RestQueryMap paramsMap) {
        // Same handling as getPhotoSaveV2, against the group-photo endpoint.
        return mApi500PxMeService.getSaveGroupPhoto(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<String>> getEditorSaveGroupPhoto(RestQueryMap paramsMap) {
        // Same endpoint family as getSaveGroupPhoto, but the reply is typed as
        // ResponseJsonResult<String>.
        return mApi500PxMeService.getEditorSaveGroupPhoto(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getSearchV2PhotoAndGraphics(RestQueryMap paramsMap) {
        // Search results come back as a PhotoResult; the query terms travel in the caller's map.
        return mApi500PxMeService.getSearchV2PhotoAndGraphics(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PeopleResult> getSearchV2Peoples(RestQueryMap paramsMap) {
        // People search, returning a PeopleResult with no extra wrapping.
        return mApi500PxMeService.getSearchV2Peoples(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Resource>> getSearchV2Sets(RestQueryMap paramsMap) {
        // Set search, returning a ListResult of Resource.
        return mApi500PxMeService.getSearchV2Sets(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContestV3Result> getSearchV2Contests(RestQueryMap paramsMap) {
        // Contest search, sharing the ContestV3Result shape with getContestV3s.
        return mApi500PxMeService.getSearchV2Contests(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<TribeV2>> getSearchV2tribes(RestQueryMap paramsMap) {
        // Returns a ListResult of TribeV2.
        return mApi500PxMeService.getSearchV2tribes(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Topic>> getSearchV2Topics(RestQueryMap paramsMap) {
        // Returns a ListResult of Topic.
        return mApi500PxMeService.getSearchV2Topics(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Task>> getSearchV2Tasks(RestQueryMap paramsMap) {
        // Returns a ListResult of Task.
        return mApi500PxMeService.getSearchV2Tasks(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<ResourceDetail>> getGraphicDetail(RestQueryMap paramsMap) {
        // graphicId is read into a local named photoId and sent as the resource argument; it is
        // removed only from the copy.
        String photoId = (String) paramsMap.get("graphicId");
        RestQueryMap map = new RestQueryMap();
        map.putAll(paramsMap);
        map.remove("graphicId");
        return mApi500PxMeService.getGraphicDetail(photoId, map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContestV3Result> getContestV3s(RestQueryMap paramsMap) {
        // Contest list, typed as ContestV3Result.
        return mApi500PxMeService.getContestV3s(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContestV3Result> getContestV3MyFollowContestList(RestQueryMap paramsMap) {
        // Same result type as getContestV3s, from the follow-list endpoint.
        return mApi500PxMeService.getContestV3MyFollowContestList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContestV3DetailResult> getContestV3Detail(RestQueryMap paramsMap) {
        // Detail reply, typed as ContestV3DetailResult. Any identifiers travel in the caller's
        // map.
        return mApi500PxMeService.getContestV3Detail(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONPObject> getContestV3DoFollow(RestQueryMap paramsMap) {
        // The reply type is fastjson's JSONPObject, not the JSONObject used elsewhere.
        return mApi500PxMeService.getContestV3DoFollow(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getContestV3Works(RestQueryMap paramsMap) {
        // Returns a PhotoResult; paging keys come from the caller's map.
        return mApi500PxMeService.getContestV3Works(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PeopleResult> getContestV3Peoples(RestQueryMap paramsMap) {
        // Returns a PeopleResult.
        return mApi500PxMeService.getContestV3Peoples(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 奖池-团队列表
    public Observable<ListResult<TribeV2>> getContestV3PrizeTribes(RestQueryMap paramsMap) {
        // Returns a ListResult of TribeV2.
        return mApi500PxMeService.getContestV3PrizeTribes(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PeopleResult> getContestV3PrizePeoples(RestQueryMap paramsMap) {
        // Same shape as getContestV3Peoples, from the prize endpoint.
        return mApi500PxMeService.getContestV3PrizePeoples(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getContestV3PrizePhotos(RestQueryMap paramsMap) {
        // Returns a PhotoResult.
        return mApi500PxMeService.getContestV3PrizePhotos(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取自己可以参赛的列表
    public Observable<ListResult<Resource>> getContestV3SelfCanContestPhotos(RestQueryMap paramsMap) {
        // Returns a ListResult of Resource.
        return mApi500PxMeService.getContestV3SelfCanContestPhotos(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //加入比赛
    public Observable<JSONObject> getContestV3JoinWithExist(RestQueryMap paramsMap) {
        // Raw JSONObject reply; the caller reads the outcome from its fields.
        return mApi500PxMeService.getContestV3JoinWithExist(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getContestV3Quit(RestQueryMap paramsMap) {
        // Same shape as getContestV3JoinWithExist.
        return mApi500PxMeService.getContestV3Quit(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取当前比赛的code
    public Observable<JSONObject> getContestV3CheckCode(RestQueryMap paramsMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getContestV3CheckCode(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getContestMyJoinContestInfo(RestQueryMap paramsMap) {
        // Raw JSONObject reply, with the base parameters merged into the caller's map.
        return mApi500PxMeService.getContestMyJoinContestInfo(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //去微信支付订单
    public Observable<WeChatPayInfoResult> getContestPay(RestQueryMap paramsMap) {
        // Returns a WeChatPayInfoResult, the same type as getMarkUnifiedOrder and
        // getResourceUsedPay.
        return mApi500PxMeService.getContestPay(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //确认微信支付状态
    public Observable<JSONObject> getContestPayCheck(RestQueryMap paramsMap) {
        // Checks payment status; the reply is a raw JSONObject.
        return mApi500PxMeService.getContestPayCheck(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getClarifaiApp(RestQueryMap paramsMap) {
        // Raw JSONObject reply, with schedulers applied.
        return mApi500PxMeService.getClarifaiApp(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getEditCheck(RestQueryMap paramsMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getEditCheck(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SkillResult> getShowSkillList(RestQueryMap paramsMap) {
        // Returns a SkillResult; getAllSkillList shares the type.
        return mApi500PxMeService.getShowSkillList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SkillResult> getAllSkillList(RestQueryMap paramsMap) {
        // Same result type as getShowSkillList.
        return mApi500PxMeService.getAllSkillList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSettingShowSkill(RestQueryMap paramsMap) {
        // Write call with a raw reply.
        return mApi500PxMeService.getSettingShowSkill(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getAgreeSkill(RestQueryMap paramsMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getAgreeSkill(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserFollowResult> getAgreeSkillList(RestQueryMap paramsMap) {
        // The reply is typed as UserFollowResult, the same type as the follower lists.
        return mApi500PxMeService.getAgreeSkillList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getInVisulaChinaTribe(RestQueryMap paramsMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getInVisulaChinaTribe(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getLikedList(RestQueryMap paramsMap) {
        // Returns a PhotoResult.
        return mApi500PxMeService.getLikedList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getForwardList(RestQueryMap paramsMap) {
        // Same shape as getLikedList.
        return mApi500PxMeService.getForwardList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MarkUserResult> getMarkUsers(RestQueryMap paramsMap) {
        // Forwards to the service method getMarkUsersList; the reply is a MarkUserResult.
        return mApi500PxMeService.getMarkUsersList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<WeChatPayInfoResult> getMarkUnifiedOrder(RestQueryMap paramsMap) {
        // Returns a WeChatPayInfoResult.
        return mApi500PxMeService.getMarkUnifiedOrder(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getMarkAddFree(RestQueryMap paramsMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMarkAddFree(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getMarkKeyPoints(RestQueryMap paramsMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMarkKeyPoints(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getMarkOrderPayCheck(RestQueryMap paramsMap) {
        // Payment-check call with a raw reply.
        return mApi500PxMeService.getMarkOrderPayCheck(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getOutShare(RestQueryMap paramsMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getOutShare(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void getAliLog(RestQueryMap paramsMap) {
        // Subscribes by itself and ignores the reply. ActionThrowable receives any error, so a
        // failure does not surface as an unhandled error from the subscription.
        mApi500PxMeService.getAliLog(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                    }
                }, new ActionThrowable());
    }

    public Observable<JSONObject> getRecengLog(RestQueryMap map) {
        // Raw JSONObject reply, with schedulers applied.
        return mApi500PxMeService.getRecengLog(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getFeedFollowActivityPermission(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getFeedFollowActivityPermission(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getFollowFocus(RestQueryMap queryMap) {
        // No schedulers are applied, so the call runs on the subscribing thread.
        return mApi500PxMeService.getFollowFocus(queryMap.putAll(getBaseQueryMap()).toMap());
    }

    public Observable<MarkCategoryResult> getShowMarkedNum(RestQueryMap map) {
        // Returns a MarkCategoryResult.
        return mApi500PxMeService.getShowMarkedNum(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MarkItemResult> getShowMarked(RestQueryMap map){
        // Returns a MarkItemResult; getShowMark shares the type.
        return mApi500PxMeService.getShowMarked(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MarkAccountResult> getMarkAccount(RestQueryMap map){
        // Returns a MarkAccountResult.
        return mApi500PxMeService.getMarkAccount(map.putAll(getBaseQueryMap())
                .toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MarkItemResult> getShowMark(RestQueryMap map){
        // Same result type as getShowMarked.
        return mApi500PxMeService.getShowMark(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MarkApplyResult> getApplyPage(RestQueryMap map){
        // Returns a MarkApplyResult.
        return mApi500PxMeService.getApplyPage(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUpdateMarkUser(RestQueryMap map){
        // Raw JSONObject reply.
        return mApi500PxMeService.getUpdateMarkUser(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DescExResult> getDescEx(RestQueryMap map){
        // Returns a DescExResult.
        return mApi500PxMeService.getDescEx(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCheckText(RestQueryMap map){
        // From here many wrappers merge the other way round: a fresh base map receives the
        // caller's entries. The caller's own map stays unchanged and can be reused, and the
        // caller's entries are applied after the base ones.
        return mApi500PxMeService.getCheckText(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getRankingPhotoDetail(RestQueryMap map){
        // Same merge direction as getCheckText; the caller's map is left untouched.
        return mApi500PxMeService.getRankingPhotoDetail(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PeopleResult> getRankingUserDetail(RestQueryMap map){
        // Returns a PeopleResult; the caller's map is not modified.
        return mApi500PxMeService.getRankingUserDetail(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DiscoverPhotoItemResult> getRankAllCategoryList(RestQueryMap map) {
        // The category is passed separately and removed from the query parameters
        String category=(String)map.get("category");
        // category must be a String. It is passed to the service as its own argument.
        RestQueryMap mapNew=new RestQueryMap();
        mapNew.putAll(map);
        mapNew.remove("category");
        return mApi500PxMeService.getRankAllCategoryList(category,mapNew.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<InRankResult> getInRank(RestQueryMap map){
        // Fresh base map plus the caller's entries; the reply is an InRankResult.
        return mApi500PxMeService.getInRank(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<InRankResult.InRank>> getInRank2(RestQueryMap map){
        // Single variant of getInRank that returns just the InRank payload inside a DataResponse.
        return mApi500PxMeService.getInRank2(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getStrategyLight(RestQueryMap map){
        // Raw JSONObject reply; the caller's map is not modified.
        return mApi500PxMeService.getStrategyLight(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<StrategyItemResult> getStrategyGraphicList(RestQueryMap map){
        // Returns a StrategyItemResult.
        return mApi500PxMeService.getStrategyGraphicList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getStrategyGraphicMakeTop(RestQueryMap map){
        // Raw JSONObject reply.
        return mApi500PxMeService.getStrategyGraphicMakeTop(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getStrategyGraphicRemove(RestQueryMap map){
        // Same shape as getStrategyGraphicMakeTop.
        return mApi500PxMeService.getStrategyGraphicRemove(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<StrategyUserItemResult> getStrategyLightList(RestQueryMap map){
        // Returns a StrategyUserItemResult.
        return mApi500PxMeService.getStrategyLightList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<MarkUserWxAccount>> getMarkUserWxAccount(RestQueryMap map){
        // Returns a ResponseJsonResult wrapping a MarkUserWxAccount.
        return mApi500PxMeService.getMarkUserWxAccount(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getMarkTransfer(RestQueryMap map){
        // Returns a ResponseResult.
        return mApi500PxMeService.getMarkTransfer(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ResponseResult> getMarkBindWxAccount(RestQueryMap map){
        // Returns a ResponseResult.
        return mApi500PxMeService.getMarkBindWxAccount(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<MarkWithDrawDepositRecord>> getMarkTransferOrderList(RestQueryMap map){
        // Returns a ListResult of MarkWithDrawDepositRecord.
        return mApi500PxMeService.getMarkTransferOrderList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FollowUserResult> getFollowUsers(RestQueryMap queryMap){
        // Returns a FollowUserResult.
        return mApi500PxMeService.getFollowUsers(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getRecommendSign(RestQueryMap queryMap){
        // Returns a ResponseResult.
        return mApi500PxMeService.getRecommendSign(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getPhotoDetailDelete(RestQueryMap queryMap){
        // Returns a ResponseResult.
        return mApi500PxMeService.getPhotoDetailDelete(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getReportRemoveFromMap(RestQueryMap queryMap){
        // Same shape as getReportAddToMap.
        return mApi500PxMeService.getReportRemoveFromMap(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getReportAddToMap(RestQueryMap queryMap){
        // Returns a ResponseResult.
        return mApi500PxMeService.getReportAddToMap(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getForbiddenUser(RestQueryMap queryMap){
        // Returns a ResponseResult.
        return mApi500PxMeService.getForbiddenUser(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<People>> getNearByUser(RestQueryMap queryMap){
        // Forwards to the service method getNearbyUsers; the reply is a ListResult of People.
        return mApi500PxMeService.getNearbyUsers(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<SignLocation>> getSignOffLocation(RestQueryMap queryMap){
        // type is removed from the base map before merging, so this request omits type=json unless
        // the caller's map supplies its own.
        return mApi500PxMeService.getSignOffLocation(getBaseQueryMap()
                .remove("type")
                .putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSignOffLocationCountry(RestQueryMap queryMap){
        // Keeps type=json, unlike getSignOffLocation.
        return mApi500PxMeService.getSignOffLocationCountry(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<LocationSearchInfo>> getSignLocationSearchInfos(RestQueryMap queryMap){
        // Returns a ListResult of LocationSearchInfo.
        return mApi500PxMeService.getSignLocationSearchInfos(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getDeviceType(RestQueryMap queryMap){
        // Raw JSONObject reply.
        return mApi500PxMeService.getDeviceType(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> createTribeWonderfulGroup(RestQueryMap map) {
        // Raw JSONObject reply; the caller's map is not modified.
        return mApi500PxMeService.createTribeWonderfulGroup(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> resQuitTribe(RestQueryMap map){
        // Raw JSONObject reply.
        return mApi500PxMeService.resQuitTribe(getBaseQueryMap()
                .putAll(map)
                .toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSetSex(RestQueryMap map){
        // Raw JSONObject reply.
        return mApi500PxMeService.getSetSex(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getClearGeoInfo(RestQueryMap map){
        // Raw JSONObject reply.
        return mApi500PxMeService.getClearGeoInfo(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ShareCustomCardResult> getContestCardShare(RestQueryMap map) {
        // Returns a ShareCustomCardResult.
        return mApi500PxMeService.getContestCardShare(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSayHello(RestQueryMap map) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getSayHello(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<MapLayeredInfo>> getMapInfoList(RestQueryMap map) {
        // Returns a ListResult of MapLayeredInfo.
        return mApi500PxMeService.getMapInfoList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<InviteResult> getAllowPic(RestQueryMap map) {
        // Returns an InviteResult.
        return mApi500PxMeService.getAllowPic(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getInvitePic(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getInvitePic(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Resource>> getMapPhotos(RestQueryMap map) {
        // Returns a ListResult of Resource.
        return mApi500PxMeService.getMapPhotos(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<GoogleSearchPlaceInfo>> getGoogleSearchPlaceInfoList(RestQueryMap map) {
        // Returns a ListResult of GoogleSearchPlaceInfo.
        return mApi500PxMeService.getGoogleSearchPlaceInfoList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<GoogleSearchPlaceDetail>> getGoogleSearchPlaceDetail(RestQueryMap map) {
        // Returns a ResponseJsonResult wrapping a GoogleSearchPlaceDetail.
        return mApi500PxMeService.getGoogleSearchPlaceDetail(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getTribeTodaySet(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getTribeTodaySet(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> deleteTodaySetResource(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.deleteTodaySetResource(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> deleteTodaySet(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.deleteTodaySet(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> tribeAdminV4Publish(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.tribeAdminV4Publish(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getTribeaddResourceToWonderfulGroups(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getTribeaddResourceToWonderfulGroups(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    public Observable<JSONObject> getTribeCancelWonderfulGroups(RestQueryMap queryMap) {
        // Counterpart of getTribeaddResourceToWonderfulGroups with the same handling.
        return mApi500PxMeService.getTribeCancelWonderfulGroups(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getRecommendAddAsYouLike(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getRecommendAddAsYouLike(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Message>> getListUserDialogue(RestQueryMap queryMap) {
        // Back to merging into the caller's map; the reply is a ListResult of Message.
        return mApi500PxMeService.getListUserDialogue(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Message>> getListParentDialogue(RestQueryMap queryMap) {
        // Same shape as getListUserDialogue.
        return mApi500PxMeService.getListParentDialogue(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getMakeTop(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMakeTop(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUnMakeTop(RestQueryMap queryMap) {
        // Counterpart of getMakeTop.
        return mApi500PxMeService.getUnMakeTop(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getDeleteDialogueMessage(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getDeleteDialogueMessage(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getReadMessage(RestQueryMap queryMap) {
        // No schedulers are applied, so the read receipt is sent on the subscribing thread.
        return mApi500PxMeService.getReadMessage(queryMap.putAll(getBaseQueryMap()).toMap());
    }

    public Observable<JSONObject> getUserDialogueUnreadTotal(RestQueryMap queryMap) {
        // Raw JSONObject reply, with schedulers applied.
        return mApi500PxMeService.getUserDialogueUnreadTotal(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUserDialogueReadAll() {
        // Sends only the base map, without schedulers.
        return mApi500PxMeService.getUserDialogueReadAll(getBaseQueryMap().toMap());
    }

    public Observable<JSONObject> getCreateDialogue(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getCreateDialogue(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DialogueResult> getSendMessage(RestQueryMap queryMap) {

        // Built by hand around an enqueued Call so that error replies can still produce a
        // DialogueResult. The base parameters are merged into the caller's map inside call(), once
        // per subscription.
        return Observable.create(new Observable.OnSubscribe<DialogueResult>() {
            @Override
            public void call(Subscriber<? super DialogueResult> subscriber) {
                mApi500PxMeService.getSendMessage(queryMap.putAll(getBaseQueryMap()).toMap()).enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        try {
                            DialogueResult anObject=null;
                            // On a 2xx reply only the message field is copied into a new
                            // DialogueResult. On other codes the body is null, and the error body
                            // is parsed whole instead.
                            if(response.body()!=null){
                                anObject=new DialogueResult();
                                anObject.setMessage(response.body().getString("message"));
                            }else {
                                // Unsuccessful responses carry the result in the error body
                                anObject=JSON.parseObject(response.errorBody().string(), DialogueResult.class);
                            }
                            // Emits exactly one value and then completes. A failure while reading
                            // or parsing goes to onError through the catch.
                            subscriber.onNext(anObject);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) { subscriber.onError(t); }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DialogueResult> getUserDialogueSendImage(RestQueryMap q, List<ImageInfo> imageInfoList) {
        return Observable.<DialogueResult>create(s -> mApi500PxMeService
                .getUserDialogueSendImage(q.putAll(getBaseQueryMap()).toMap(), imageInfoList).enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        try {
                            // Unlike getSendMessage, a successful body is parsed whole into
                            // DialogueResult by re-serialising the JSONObject, and error bodies
                            // are parsed the same way. imageInfoList goes to the service as a
                            // separate argument.
                            DialogueResult dialogueResult = response.body() != null ? JSON.parseObject(response
                                    .body().toString(), DialogueResult.class) : JSON.parseObject(response.errorBody()
                                    .string(), DialogueResult.class);
                            s.onNext(dialogueResult);
                            s.onCompleted();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            s.onError(ex);
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        s.onError(t);
                    }
                })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DialogueResult> getMessageSiteDialogueList(RestQueryMap q) {
        // Typed DialogueResult from the service directly, without the manual error-body handling
        // of getSendMessage.
        return mApi500PxMeService.getMessageSiteDialogueList(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拉黑
     */
    public Observable<JSONObject> getUserDialogueBlock(RestQueryMap q) {
        // targetIds is read for its own argument but not removed, so it is also sent as a query
        // parameter.
        String targetIds = (String) q.get("targetIds");
        return mApi500PxMeService.getUserDialogueBlock(targetIds, q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取黑名单
     */
    public Observable<ListResult<People>> getUserDialogueBlockList(RestQueryMap q) {
        // Returns a ListResult of People.
        return mApi500PxMeService.getUserDialogueBlockList(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消拉黑
     */
    public Observable<JSONObject> getUserDialogueAllow(RestQueryMap q) {
        String targetIds = (String) q.get("targetIds");
        // Same handling as getUserDialogueBlock: targetIds goes both as an argument and as a query
        // parameter.
        return mApi500PxMeService.getUserDialogueAllow(targetIds, q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 创建群组
     */
    public Observable<JSONObject> getMucRoomCreate(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMucRoomCreate(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 对话列表未读
    public Observable<JSONObject> getMucRoomDialogueUnreadTotal(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMucRoomDialogueUnreadTotal(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 消息会话全部阅读
     */
    public Observable<JSONObject> getMucRoomDialogueReadAll(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMucRoomDialogueReadAll(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 单独消息已读
     */
    public Observable<JSONObject> getMucRoomDialogueReadMessage(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMucRoomDialogueReadMessage(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送文字消息
     */
    public Observable<DialogueResult> getMucRoomDialogueSendMessage(RestQueryMap q) {
        // Typed DialogueResult straight from the service, unlike the hand-built getSendMessage.
        return mApi500PxMeService.getMucRoomDialogueSendMessage(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送图片消息
     */
    public Observable<DialogueResult> getMucRoomDialogueSendImage(RestQueryMap q, List<ImageInfo> imageInfoList) {
        // Typed counterpart of getUserDialogueSendImage; the image list is passed as a separate
        // argument.
        return mApi500PxMeService.getMucRoomDialogueSendImage(q.putAll(getBaseQueryMap()).toMap(), imageInfoList)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 对话列表
     */
    public Observable<ListResult<Message>> getListRoomDialogue(RestQueryMap q) {
        // Returns a ListResult of Message.
        return mApi500PxMeService.getListRoomDialogue(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 对话详情
     */
    public Observable<DialogueResult> getListRoomMessageByDialogueId(RestQueryMap q) {
        // Returns a DialogueResult.
        return mApi500PxMeService.getListRoomMessageByDialogueId(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 聊天室详情
     */
    public Observable<GroupChatDetail> getMucRoomDetail(RestQueryMap q) {
        // Returns a GroupChatDetail.
        return mApi500PxMeService.getMucRoomDetail(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成员列表
     */
    public Observable<ListResult<GroupChatUser>> getMucRoomMembers(RestQueryMap q) {
        // Returns a ListResult of GroupChatUser.
        return mApi500PxMeService.getMucRoomMembers(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 编辑房间
     */
    public Observable<JSONObject> getMucRoomUpdate(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMucRoomUpdate(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 分享房间到对话
     */
    public Observable<JSONObject> getMucRoomShareRoomMessageToDialogue(RestQueryMap q) {
        // id must be a String. It is taken from a copy and sent as its own argument.
        String id = (String) q.get("id");
        RestQueryMap copy = new RestQueryMap();
        copy.putAll(q);
        copy.remove("id");
        return mApi500PxMeService.getMucRoomShareRoomMessageToDialogue(id, copy.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据键值查询房间信息
     */
    public Observable<GroupChatDetail> getMucRoomDetailToJoinKey(String joinKey, RestQueryMap q) {
        // joinKey comes as a separate parameter, so the caller's map only receives the base
        // parameters.
        return mApi500PxMeService.getMucRoomDetailToJoinKey(joinKey, q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 判断是否加入房间
     */
    public Observable<JSONObject> getMucRoomIsJoin(RestQueryMap q) {
        // Same copy-then-remove of id as getMucRoomShareRoomMessageToDialogue.
        String id = (String) q.get("id");
        RestQueryMap copy = new RestQueryMap();
        copy.putAll(q);
        copy.remove("id");
        return mApi500PxMeService.getMucRoomIsJoin(id, copy.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 加入房间
     */
    public Observable<JSONObject> getMucRoomJoin(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMucRoomJoin(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 离开房间
     */
    public Observable<JSONObject> getMucRoomLeave(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMucRoomLeave(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 踢出房间
     */
    public Observable<JSONObject> getMucRoomKick(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getMucRoomKick(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 打开用户推送
     */
    public Observable<JSONObject> getOpenUserPush(String token) {
        // The push token is passed separately, and no schedulers are applied, so the caller picks
        // the thread.
        return mApi500PxMeService.getOpenUserPush(token, getBaseQueryMap().toMap());
    }

    /**
     * 关闭用户推送
     */
    public Observable<JSONObject> getCloseUserPush(String token) {
        // Same shape as getOpenUserPush.
        return mApi500PxMeService.getCloseUserPush(token, getBaseQueryMap().toMap());
    }

    /**
     * 打开系统推送
     */
    public Observable<JSONObject> getOpenSystemPush(String token) {
        // Same shape as getOpenUserPush.
        return mApi500PxMeService.getOpenSystemPush(token, getBaseQueryMap().toMap());
    }

    /**
     * 关闭系统推送
     */
    public Observable<JSONObject> getCloseSystemPush(String token) {
        // Same shape as getOpenUserPush.
        return mApi500PxMeService.getCloseSystemPush(token, getBaseQueryMap().toMap());
    }

    /**
     * 获取所有推送信息
     */
    public Observable<PushInfo> getAllPushInfo() {
        // Sends only the base map, without schedulers.
        return mApi500PxMeService.getAllPushInfo(getBaseQueryMap().toMap());
    }

    /**
     * 会话消息上传依图片使用token
     */
    public Observable<UploadOssInfoResult> getMessageOssUploadGetToken(RestQueryMap q) {
        // Returns an UploadOssInfoResult.
        return mApi500PxMeService.getMessageOssUploadGetToken(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 消息分享
     */
    public Observable<JSONObject> getMessageShare(RestQueryMap q) {
        // A fresh base map receives the caller's entries, so the caller's map is unchanged.
        return mApi500PxMeService.getMessageShare(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 邀请好友
     */
    public Observable<ResponseResult> getInvitePeople(RestQueryMap q) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getInvitePeople(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 评论点赞
    public Observable<JSONObject> getLikeComment(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getLikeComment(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 评论取消点赞
    public Observable<JSONObject> getUnlikeComment(RestQueryMap q) {
        // Counterpart of getLikeComment.
        return mApi500PxMeService.getUnlikeComment(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 作品分享详情
    public Observable<StoreShareResult> getStoreShareDetails(RestQueryMap q) {
        // Returns a StoreShareResult.
        return mApi500PxMeService.getStoreShareDetails(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 作品分享埋点
    public Observable<JSONObject> getStoreShareTrack(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getStoreShareTrack(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取评论快捷回复消息
     */
    public Observable<ListResult<String>> getCommentQuickMsg(RestQueryMap q) {
        // Returns a ListResult of String.
        return mApi500PxMeService.getCommentQuickMsg(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 卡片编辑完成排序
     */
    public Observable<JSONObject> getCardSortSave(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getCardSortSave(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户主页排序
     */
    public Observable<JSONObject> getProfileSort(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getProfileSort(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落详情
     */
    public Observable<TribeV2Detail> getTribeDetailApp(RestQueryMap q) {
        // Returns a TribeV2Detail; the caller's map is not modified.
        return mApi500PxMeService.getTribeDetailApp(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发现部落列表
     */
    public Observable<ListResult<DiscoverTribe>> getDiscoverTribes(RestQueryMap q) {
        // Returns a ListResult of DiscoverTribe.
        return mApi500PxMeService.getDiscoverTribes(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 部落比赛列表
     */
    public Observable<ListResult<ContestV3>> getTribeContestList(RestQueryMap q) {
        // Returns a ListResult of ContestV3.
        return mApi500PxMeService.getTribeContestList(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发现所有部落列表
     */
    public Observable<ListResult<TribeV2>> getDiscoverAllTribes(RestQueryMap q) {
        // Returns a ListResult of TribeV2.
        return mApi500PxMeService.getDiscoverAllTribes(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发现部落推荐列表
     */
    public Observable<ListResult<TribeV2>> getDiscoverRecommendTribes(RestQueryMap q) {
        // Returns a ListResult of TribeV2.
        return mApi500PxMeService.getDiscoverRecommendTribes(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 热门部落列表
     */
    public Observable<ListResult<TribeV2>> getDiscoverHotTribes(RestQueryMap q) {
        // Returns a ListResult of TribeV2.
        return mApi500PxMeService.getDiscoverHotTribes(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新增部落列表
     */
    public Observable<ListResult<TribeV2>> getDiscoverNewTribes(RestQueryMap q) {
        // Returns a ListResult of TribeV2.
        return mApi500PxMeService.getDiscoverNewTribes(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落成员
     */
    public Observable<ListResult<People>> getTribesUser(RestQueryMap q) {
        // Merges into the caller's map; the reply is a ListResult of People.
        return mApi500PxMeService.getTribesUser(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落管理员
     */
    public Observable<ListResult<People>> getTribeAdminUser(RestQueryMap q) {
        // Returns a ListResult of People.
        return mApi500PxMeService.getTribeAdminUser(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落分组作品列表
     */
    public Observable<FeedDataResult> getTribeSets(RestQueryMap q) {
        // Returns a FeedDataResult; the caller's map is not modified.
        return mApi500PxMeService.getTribeSets(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落的推荐作者
     */
    public Observable<ListResult<People>> getTribeWonderfuls(RestQueryMap q) {
        return mApi500PxMeService.getTribeWonderfuls(q.putAll(getBaseQueryMap()).toMap())
                .map(new Func1<ListResult<TribeWonderful>, ListResult<People>>() {
                    @Override
                    public ListResult<People> call(ListResult<TribeWonderful> result) {
                        // Unwraps each TribeWonderful to its user and skips entries whose user is
                        // null; for example, three items with one missing user yield two People.
                        // Only the items are carried over, so paging fields of the original
                        // ListResult are not copied.
                        ListResult<People> listResult = new ListResult<>();
                        List<People> people = new ArrayList<>();
                        List<TribeWonderful> list = result.getItems();
                        for (int i = 0; i < list.size(); i++) {
                            TribeWonderful tribeWonderful = list.get(i);
                            if (tribeWonderful.getUser() != null) {
                                people.add(tribeWonderful.getUser());
                            }
                        }
                        listResult.setData(people);
                        return listResult;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 搜索用户或比赛投稿
     */
    public Observable<ListResult<People>> getTribeSearchUserOrContest(RestQueryMap q) {
        // Puts type=app on the base map before merging it into q, so this request carries app
        // rather than json.
        return mApi500PxMeService.getTribeSearchUserOrContest(q.putAll(getBaseQueryMap().put("type", "app")).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落瀑布流数据
     */
    public Observable<FeedDataResult> getTribeWonderfulGroupPhotos(RestQueryMap q) {
        // No subscribeOn or observeOn is added here; scheduling is whatever
        // FeedViewModel.listResultToFeedDataResult applies.
        return FeedViewModel.listResultToFeedDataResult(mApi500PxMeService
                .getTribeWonderfulGroupPhotos(q.putAll(getBaseQueryMap()).toMap()));
    }

    /**
     * 部落主页获取全部照片/分组
     */
    public Observable<ListResult<Resource>> getTribeWonderfulGroupPhotosList(RestQueryMap q) {
        // Returns a ListResult of Resource.
        return mApi500PxMeService.getTribeWonderfulGroupPhotosList(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 部落主页 管理分组卡片编辑
     */
    public Observable<JSONObject> getTribeCardSortSave(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getTribeCardSortSave(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存部落信息设置
     */
    public Observable<JSONObject> getTribeSaveInfoSetting(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getTribeSaveInfoSetting(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 部落主页更多作品(更多照片)
     */
    public Observable<ListResult<Resource>> getTribeCommonPhotos(RestQueryMap q) {
        // Returns a ListResult of Resource.
        return mApi500PxMeService.getTribeCommonPhotos(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 管理员添加到部落主页
     */
    public Observable<JSONObject> getTribeAdminAddToHome(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getTribeAdminAddToHome(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 管理员从部落主页移除
     */
    public Observable<JSONObject> getTribeAdminDeleteToHome(RestQueryMap q) {
        // Counterpart of getTribeAdminAddToHome.
        return mApi500PxMeService.getTribeAdminDeleteToHome(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发现/邀请页面瀑布流（GIC推荐）
     */
    public Observable<FeedDataResult> getTribeGicWonderfulGroupPics(RestQueryMap q) {
        // page must be stored as an Integer. The cast unboxes it, so a missing entry or a String
        // value throws inside the map step, and the subscriber receives that as an error.
        return FeedViewModel.listResultToFeedDataResult(mApi500PxMeService
                .getTribeGicWonderfulGroupPics(q.putAll(getBaseQueryMap()).toMap())).map(feedDataResult -> {
            // 第一页在顶部插入一个邀请项
            if ((int) q.get("page") == 1) {
                // After this insert, the first page holds one item more than the server sent; for
                // example, 20 results become 21, with the placeholder at index 0.
                FeedData data = new FeedData();
                data.setInviteSelected(true);
                // Requires getData() to return a non-null, mutable list, because it is changed in
                // place.
                feedDataResult.getData().add(0, data);
            }
            return feedDataResult;
        });
    }

    /**
     * 部落主页获取管理员全部照片分组内容（管理员视角）
     */
    public Observable<FeedDataResult> getAdminTribeWonderfulGroupResources(RestQueryMap q) {
        // Threading is again left to listResultToFeedDataResult.
        return FeedViewModel.listResultToFeedDataResult(mApi500PxMeService
                .getTribeAdminWonderfulGroupResources(q.putAll(getBaseQueryMap()).toMap()));
    }

    /**
     * 部落主页获取管理员作品列表
     */
    public Observable<TribeManagerWorkListResult> getTribeAdminListResource(RestQueryMap q) {
        // Returns a TribeManagerWorkListResult.
        return mApi500PxMeService.getTribeAdminListResource(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 部落主页管理员获取分组列表
     */
    public Observable<ListResult<TribeGalleryWonderfulGroup>> getAdminTribeWonderfulGroups(RestQueryMap q) {
        // Returns a ListResult of TribeGalleryWonderfulGroup.
        return mApi500PxMeService.getAdminTribeWonderfulGroups(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 置顶我的部落
     */
    public Observable<JSONObject> getTopMyTribe(RestQueryMap q) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getTopMyTribe(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //服务端获取图文保存
    public Observable<ResponseGraphicResult> getGraphicSave(RestQueryMap map) {
        // Returns a ResponseGraphicResult; the caller's map is not modified.
        return mApi500PxMeService.getGraphicSave(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //服务端获取图文编辑保存
    public Observable<ResponseGraphicResult> getGraphicEditSave(RestQueryMap map) {
        // Same result type as getGraphicSave.
        return mApi500PxMeService.getGraphicEditSave(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //发现页列表
    public Observable<ContestV3Result> getDiscoverRecommendContests(RestQueryMap map) {
        // Returns a ContestV3Result.
        return mApi500PxMeService.getDiscoverRecommendContests(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取用户首页喜好的列表
    public Observable<JSONObject> getUserCategoryLike(RestQueryMap map) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getUserCategoryLike(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //领取权益卡券
    public Observable<JSONObject> getCreditCouponTake(RestQueryMap map) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getCreditCouponTake(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //保存视频
    public Observable<ResponseResult> getVideoSave(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getVideoSave(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取服务条款
    public Observable<JSONObject> getUserServiceTerms() {
        // Sends only the base map, without schedulers.
        return mApi500PxMeService.getUserServiceTerms(getBaseQueryMap().toMap());
    }

    //服务条款确认
    public Observable<JSONObject> getUserServiceTermsEnsure() {
        // Sends only the base map, without schedulers.
        return mApi500PxMeService.getUserServiceTermsEnsure(getBaseQueryMap().toMap());
    }

    public Observable<ResponseJsonResult<WorksAppealReportInfo>> getReportAppealInfo(RestQueryMap map) {
        // id is removed from a copy, and that copy is merged into a fresh base map, so the
        // caller's map is never modified.
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getReportAppealInfo(id, getBaseQueryMap().putAll(restQueryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getReportAppeal(RestQueryMap map) {
        // Same id extraction as getReportAppealInfo.
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getReportAppeal(id, getBaseQueryMap().putAll(restQueryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUserApplyReview(RestQueryMap map) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getUserApplyReview(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<TopicSearchResult>> getTopicsSearchV2(RestQueryMap map) {
        // Returns a ResponseJsonResult wrapping a TopicSearchResult.
        return mApi500PxMeService.getTopicsSearchV2(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<Topic>> getTopicsAdd(RestQueryMap map) {
        // Returns a ResponseJsonResult wrapping a Topic.
        return mApi500PxMeService.getTopicsAdd(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<TopicDetail>> getTopicsDetail(RestQueryMap map) {
        // id must be a String. It is removed only from the copy.
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getTopicsDetail(id, getBaseQueryMap().putAll(restQueryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Resource>> getTopicsDetailsAll(RestQueryMap map) {
        String id = (String) map.get("id");
        // Unlike getTopicsDetail, id is read for the argument but not removed, so it is also sent
        // in the query.
        return mApi500PxMeService.getTopicsDetailsAll(id, getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<ContestV3>> getContestListForUpload(RestQueryMap map) {
        // Returns a ListResult of ContestV3.
        return mApi500PxMeService.getContestListForUpload(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUploadToContestsAndTribes(RestQueryMap map) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getUploadToContestsAndTribes(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getVideoUpdate(RestQueryMap map) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getVideoUpdate(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取人脸认证Token
    public Observable<ResponseJsonResult<FaceAuth>> getTencentFaceAuthToken(RestQueryMap map) {
        // Returns a ResponseJsonResult wrapping a FaceAuth.
        return mApi500PxMeService.getTencentFaceAuthToken(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //人脸认证完成
    public Observable<ResponseResult> getTencentFaceAuthFinish(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getTencentFaceAuthFinish(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //批量获取开关状态
    public Observable<JSONObject> getAllOpenState(RestQueryMap map) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getAllOpenState(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<UploadExtendedField>> getRecentAdressList(RestQueryMap map) {
        // Returns a ListResult of UploadExtendedField.
        return mApi500PxMeService.getRecentAdressList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<TopicItem>> getMyTopics(RestQueryMap map) {
        // Returns a ListResult of TopicItem.
        return mApi500PxMeService.getMyTopics(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取话题下待推荐的作品
    public Observable<ListResult<TopicWorksCategory>> getTopicNotRecommend(RestQueryMap map) {
        // id must be a String. It is removed from a copy before the merge.
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getTopicNotRecommend(id,getBaseQueryMap().putAll(restQueryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取话题下所有待推荐的作品
    public Observable<ListResult<Resource>> getTopicNotRecommendAll(RestQueryMap map) {
        // Same extraction as getTopicNotRecommend.
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getTopicNotRecommendAll(id,getBaseQueryMap().putAll(restQueryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取话题所有推荐作品
    public Observable<ListResult<TopicRecommendResource>> getTopicRecommendAll(RestQueryMap map) {
        // Same extraction as getTopicNotRecommend.
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getTopicRecommendAll(id,getBaseQueryMap().putAll(restQueryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //为标签推送作品
    public Observable<ResponseResult> getTopicRecommend(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getTopicRecommend(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //标签作品排序
    public Observable<ResponseResult> getTopicSortRes(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getTopicSortRes(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //标签设置封面
    public Observable<ResponseResult> getTopicSetCover(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getTopicSetCover(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //编辑描述信息
    public Observable<ResponseResult> getTopicEditDescription(RestQueryMap map) {
        // id must be a String. It is removed from a copy before the merge.
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getTopicEditDescription(id, getBaseQueryMap().putAll(restQueryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //活动作品选取更新
    public Observable<ResponseResult> getContestUpadteSelect(RestQueryMap map) {
        // version must be a String. It is taken from a copy and sent as its own argument.
        String version = (String) map.get("version");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("version");
        return mApi500PxMeService.getContestUpadteSelect(version, getBaseQueryMap().putAll(restQueryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取图片使用
    public Observable<PhotoUsageResult> getResourceUsed(RestQueryMap map) {
        // Back to merging into the caller's map; the reply is a PhotoUsageResult.
        return mApi500PxMeService.getResourceUsed(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取图片使用支付信息
    public Observable<PhotoUsagePaymentInfo> getResourceUsedPayInfo(RestQueryMap map) {
        // Returns a PhotoUsagePaymentInfo.
        return mApi500PxMeService.getResourceUsedPayInfo(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<WeChatPayInfoResult> getResourceUsedPay(RestQueryMap map) {
        // Returns a WeChatPayInfoResult.
        return mApi500PxMeService.getResourceUsedPay(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //检测图片使用订单支付状态
    public Observable<JSONObject> getResourceUsedCheckOrder(RestQueryMap map) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getResourceUsedCheckOrder(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<com.velsavik.sdk.models.salephotos.InvitePhoto>> getInviteDraftList(RestQueryMap map) {
        // Returns a ListResult of InvitePhoto.
        return mApi500PxMeService.getInviteDraftList(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<com.velsavik.sdk.models.imageupload.DraftBoxImage>> getDraftBoxImageList(RestQueryMap map) {
        // Returns a ListResult of DraftBoxImage.
        return mApi500PxMeService.getDraftBoxImageList(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<com.velsavik.sdk.models.imageupload.DraftBoxVideo>> getDraftBoxVideoList(RestQueryMap map) {
        // Returns a ListResult of DraftBoxVideo.
        return mApi500PxMeService.getDraftBoxVideoList(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //邀约约稿拒绝
    public Observable<ResponseResult> getInvitePhotoRefuse(RestQueryMap map) {
        // No schedulers are applied, so the caller picks the thread.
        return mApi500PxMeService.getInvitePhotoRefuse(map.putAll(getBaseQueryMap()).toMap());
    }

    //用户信息(查询同意电子签署标志)
    public Observable<ResponseResult> getInviteCheckContract() {
        // Sends only the base map, without schedulers.
        return mApi500PxMeService.getInviteCheckContract(getBaseQueryMap().toMap());
    }

    //实名认证校验身份信息
    public Observable<IdentityInfoResult> getCheckIdCard(RestQueryMap map) {
        // Returns an IdentityInfoResult.
        return mApi500PxMeService.getCheckIdCard(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //实名认证获取用户证件信息
    public Observable<IdentityResult> getIdCard(RestQueryMap map) {
        // Returns an IdentityResult.
        return mApi500PxMeService.getIdCard(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //实名认证录入身份信息
    public Observable<ResponseResult> getUpdateIdCard(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getUpdateIdCard(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //用户时间戳作品数量
    public Observable<TimestampCountResult> getUserTimestampCount(RestQueryMap map) {
        // Returns a TimestampCountResult.
        return mApi500PxMeService.getUserTimestampCount(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //获取套餐列表
    public Observable<ResponseJsonResult<TimestampPackages>> getTimestampPackages(RestQueryMap map) {
        // Returns a ResponseJsonResult wrapping TimestampPackages.
        return mApi500PxMeService.getTimestampPackages(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //根据订单生成微信APP支付信息
    public Observable<ResponseJsonResult<WeChatPayInfo>> getTimestampWxPayAppUrl(RestQueryMap map) {
        // Returns a ResponseJsonResult wrapping a WeChatPayInfo.
        return mApi500PxMeService.getTimestampWxPayAppUrl(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //查询订单
    public Observable<TimestampOrderResult> getTimestampCheckOrder(RestQueryMap map) {
        // Returns a TimestampOrderResult.
        return mApi500PxMeService.getTimestampCheckOrder(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //获取用户余额
    public Observable<ResponseJsonResult<WalletBalance>> getWalletUserbalance(RestQueryMap map) {
        // Returns a ResponseJsonResult wrapping a WalletBalance.
        return mApi500PxMeService.getWalletUserbalance(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //查询用户收益流水
    public Observable<WalletIncomeListResult> getWalletBillList(RestQueryMap map) {
        // Returns a WalletIncomeListResult.
        return mApi500PxMeService.getWalletBillList(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //获取用户提现申请记录
    public Observable<WalletWithdrawListResult> getWalletWithdrawList(RestQueryMap map) {
        // Returns a WalletWithdrawListResult.
        return mApi500PxMeService.getWalletWithdrawList(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //用户创建提现账户
    public Observable<ResponseResult> getCreateWalletAccount(RestQueryMap map) {
        // No schedulers are applied, so the caller picks the thread.
        return mApi500PxMeService.getCreateWalletAccount(map.putAll(getBaseQueryMap()).toMap());
    }
    //用户提现账户
    public Observable<ResponseJsonResult<WalletAccount>> getWalletAccount(RestQueryMap map) {
        // type must be an Integer; it is unboxed into an int, so a null or a String throws. It is
        // removed from the caller's own map, not from a copy.
        int type = (Integer) map.get("type");
        map.remove("type");
        return mApi500PxMeService.getWalletAccount(type,map.putAll(getBaseQueryMap()).toMap());
    }
    //用户修改提现账户
    public Observable<ResponseResult> getModifyWalletAccount(RestQueryMap map) {
        // accountId is removed from the caller's own map, so that map no longer holds it after
        // this call.
        String accountId = (String) map.get("accountId");
        map.remove("accountId");
        return mApi500PxMeService.getModifyWalletAccount(accountId, map.putAll(getBaseQueryMap()).toMap());
    }
    //用户删除提现账户
    public Observable<ResponseResult> getDeleteWalletAccount(RestQueryMap map) {
        // Same in-place removal of accountId as getModifyWalletAccount.
        String accountId = (String) map.get("accountId");
        map.remove("accountId");
        return mApi500PxMeService.getDeleteWalletAccount(accountId, map.putAll(getBaseQueryMap()).toMap());
    }
    //用户提交提现请求
    public Observable<ResponseResult> getWalletWithdraw(RestQueryMap map) {
        // No schedulers are applied, so the caller picks the thread.
        return mApi500PxMeService.getWalletWithdraw(map.putAll(getBaseQueryMap()).toMap());
    }

    //获取Feedflow 轮播图
    public Observable<ResponseJsonResult<List<FeedCarouselData>>> getFeedflowTop(RestQueryMap map) {
        return mApi500PxMeService.getFeedflowTop(map.putAll(getBaseQueryMap()).toMap())
                .flatMap(result -> {
                    //封装一个新的实体类
                    ResponseJsonResult<List<FeedCarouselData>> responseJsonResult = new ResponseJsonResult<>();
                    // Builds a new list instead of editing the reply, so the raw JSON array is
                    // left as received.
                    List<FeedCarouselData> carouselDataList = new ArrayList<>();
                    // Each element of the reply's data array is classified by its configType.
                    for (int j = 0; j < result.getData().size(); j++) {
                        JSONObject jsonObject = result.getData().getJSONObject(j);
                        FeedCarouselData feedCarouselData = new FeedCarouselData();
                        // configType and configResourceId are set on the wrapper before the
                        // switch, but wrappers for unlisted types are dropped anyway.
                        feedCarouselData.setConfigType(jsonObject.getString("configType"));
                        feedCarouselData.setConfigResourceId(jsonObject.getString("configResourceId"));
                        // Switching on a null String throws, so an element without configType
                        // fails the whole carousel request. Types not listed are skipped; for
                        // example, a reply of renwu, an unknown type and tuwen yields two entries.
                        switch (jsonObject.getString("configType")) {
                            case "renwu":
                                feedCarouselData.setTaskInfo(JSON.parseObject(jsonObject.toJSONString(), Task.class));
                                // The label key is read as configLable, matching the payload
                                // spelling, and is set on the typed object rather than on the
                                // wrapper.
                                feedCarouselData.getTaskInfo().setConfigLabel(jsonObject.getString("configLable"));
                                carouselDataList.add(feedCarouselData);
                                break;
                            case "huodong":
                                feedCarouselData.setContestInfo(JSON.parseObject(jsonObject.toJSONString(), ContestV3.class));
                                feedCarouselData.getContestInfo().setConfigLabel(jsonObject.getString("configLable"));
                                carouselDataList.add(feedCarouselData);
                                break;
                            case "yingji":
                                // yingji and tuwen both parse into Resource but go into different
                                // fields, galleryInfo and graphicInfo.
                                feedCarouselData.setGalleryInfo(JSON.parseObject(jsonObject.toJSONString(), Resource.class));
                                feedCarouselData.getGalleryInfo().setConfigLabel(jsonObject.getString("configLable"));
                                carouselDataList.add(feedCarouselData);
                                break;
                            case "tuiguang":
                                feedCarouselData.setAdInfo(JSON.parseObject(jsonObject.toJSONString(), CarouselAdInfo.class));
                                feedCarouselData.getAdInfo().setConfigLabel(jsonObject.getString("configLable"));
                                carouselDataList.add(feedCarouselData);
                                break;
                            case "tuwen":
                                feedCarouselData.setGraphicInfo(JSON.parseObject(jsonObject.toJSONString(), Resource.class));
                                feedCarouselData.getGraphicInfo().setConfigLabel(jsonObject.getString("configLable"));
                                carouselDataList.add(feedCarouselData);
                                break;
                        }
                    }
                    // status and message are copied from the original reply, so callers can check
                    // them as they would on any other ResponseJsonResult.
                    responseJsonResult.setData(carouselDataList);
                    responseJsonResult.setStatus(result.getStatus());
                    responseJsonResult.setMessage(result.getMessage());
                    return Observable.just(responseJsonResult);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //圈子总榜
    public Observable<TribeRankListResult> getTribeRankList(RestQueryMap map) {
        // Returns a TribeRankListResult.
        return mApi500PxMeService.getTribeRankList(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUserBlockMap(RestQueryMap map) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getUserBlockMap(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the constant false, so callers branching on it always take the non-test path.
     */
    public static boolean isTestMode() {
        return false;
    }

    /**
     * A non-static inner class, so it can call the instance method getCaptchaUserId. As the first
     * application interceptor added, it signs the request before the others see it and gets the
     * final response after they and the cache have handled it.
     */
    private class RequestHeaderInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            try {
                // do request header add sign method
                Request newRequest = signRequest(chain.request());
                // proceed can throw on network failure; the outer catch logs that and rethrows it
                // as an IOException.
                okhttp3.Response response = chain.proceed(newRequest);
                // Every reply's code, message and path are logged through ExceptionHandler, not
                // only failures.
                ExceptionHandler.INSTANCE.log(String.format("RestManager.intercept(code=%s, message=%s): %s",
                    response.code(), response.message(), response.request().url().encodedPath()));
                // do response status code handler
                ResponseBody body = response.body();
                if (body != null) {
                    // The whole body is pulled into memory here, so any large download through
                    // this client is fully buffered before the caller sees it.
                    BufferedSource source = body.source();
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();

                    // Clone the existing buffer is the only way to not close the original response body.
                    String bodyString = buffer.clone().readString(Charset.forName("UTF-8"));
                    try {
                        // Replies that are not JSON objects, such as arrays, empty bodies or
                        // binary data, fail to parse here and pass through unchanged by way of the
                        // silent catch.
                        JSONObject jsonObject = JSON.parseObject(bodyString);
                        // status is compared as text; getString also converts a numeric status, so
                        // 1001 sent as a number still matches.
                        String status = jsonObject.getString("status");
                        // On 1001 the login state is cleared and the login screen started, yet the
                        // original reply is still returned, so the calling subscriber receives it
                        // as well.
                        if ("1001".equals(status)) {
                            // Logout
                            LoginOutUtil.clearLoginInfo();
                            LoginRegisterActivity.startInstance(App.getInstance());
                        } else if ("430".equals(status)) {
                            // This interceptor runs on an OkHttp thread, so the captcha dialog is
                            // posted to the current activity's UI thread.
                            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
                            // With no current activity, the dialog is skipped and the reply is
                            // returned unmodified.
                            if (null != currentActivity) {
                                currentActivity.runOnUiThread(() -> {
                                    // 修改验证码接口地址
                                    RetrofitUtils.changeBaseUrl(Credentials.getUseApiType() != ApiType.PRODUCTION);

                                    // getCaptchaUserId reads the original request's form body, so
                                    // the dialog is keyed to the typed login identifier when the
                                    // blocked call was a login or registration.
                                    new BlockPuzzleDialog(currentActivity, "500px", getCaptchaUserId(chain)).show();
                                });
                                // message is blanked and the body rebuilt from the edited JSON, so
                                // a caller that shows the server message displays nothing for this
                                // reply. The status code and headers are kept.
                                jsonObject.put("message", "");
                                return response.newBuilder()
                                    .body(ResponseBody.create(body.contentType(), jsonObject.toString())).build();
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
                return response;
            } catch (Exception e) {
                // Any exception reaching here, including runtime errors, is logged and wrapped in
                // an IOException, the type OkHttp allows interceptors to throw. Retrofit then
                // delivers it to the subscriber's onError.
                ExceptionHandler.INSTANCE.logException(e);
                // transform io exception for subscriber
                throw new IOException(e);
            }
        }
    }

    public Observable<JSONObject> getVideoFinish(RestQueryMap queryMap) {
        // resourceId is removed from the caller's own map, not from a copy, and sent as its own
        // argument.
        String resourceId = (String) queryMap.get("resourceId");
        queryMap.remove("resourceId");
        return mApi500PxMeService.getVideoFinish(resourceId, queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<TaskCategory>>> getTaskCategories() {
        // Sends only the base map, as a Single of DataResponse.
        return mApi500PxMeService.getTaskCategories(getBaseQueryMap().toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Task>> getTaskList(RestQueryMap queryMap) {
        // Returns a ListResult of Task.
        return mApi500PxMeService.getTaskList(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<TaskCityResponse>> getTaskCities() {
        // Sends no query parameters at all; only the interceptor's headers go with it.
        return mApi500PxMeService.getTaskCities()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Task>> getTaskV2List(RestQueryMap queryMap) {
        // Same shape as getTaskList, from the V2 endpoint.
        return mApi500PxMeService.getTaskV2List(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUploadLoactionInfo(RestQueryMap queryMap) {
        // Raw JSONObject reply.
        return mApi500PxMeService.getUploadLoactionInfo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> trackSignUp(RestQueryMap queryMap) {
        // No schedulers are applied, so the caller picks the thread.
        return mApi500PxMeService.trackSignUp(queryMap.putAll(getBaseQueryMap()).toMap());
    }

    public Single<DataResponse<ServiceConfig>> getConfig() {
        // Starts from an empty map, so only the base parameters are sent.
        return mApi500PxMeService.getConfig(new RestQueryMap().putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<AiRecommendInfo>> getAiRecommendInfo(RestQueryMap queryMap) {
        // Returns a Single of DataResponse wrapping an AiRecommendInfo.
        return mApi500PxMeService.getAiRecommendInfo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<ClarifaiTag>>> getRecommendTags(RestQueryMap queryMap) {
        // No schedulers are applied, so the Single runs on the subscribing thread.
        return mApi500PxMeService.getRecommendTags(queryMap.putAll(getBaseQueryMap()).toMap());
    }

    public Single<DataResponse<List<Interest>>> getInterests() {
        // Starts from an empty map with only the base parameters.
        return mApi500PxMeService.getInterests(new RestQueryMap().putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> likeInterests(RestQueryMap queryMap) {
        // Returns a Single of BaseResponse.
        return mApi500PxMeService.likeInterests(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<LinkedHashMap<String, Object>>> getNewUserTaskStatus() {
        // Starts from an empty map; the reply is a LinkedHashMap, so keys keep the order the
        // converter read them in.
        return mApi500PxMeService.getNewUserTaskStatus(new RestQueryMap().putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<DiscoverFeedCategory>>> getTabSort() {
        // Starts from an empty map with only the base parameters.
        return mApi500PxMeService.getTabSort(new RestQueryMap().putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse> putTabSort(RestQueryMap queryMap) {
        // A raw DataResponse without a type argument.
        return mApi500PxMeService.putTabSort(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<AdvertiseItem>>> getAdvertiseList() {
        // Starts from an empty map with only the base parameters.
        return mApi500PxMeService.getAdvertiseList(new RestQueryMap().putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<Medal>>> getAllMedals(RestQueryMap queryMap) {
        // Returns a Single of DataResponse wrapping a list of Medal.
        return mApi500PxMeService.getAllMedals(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> wearMedal(RestQueryMap queryMap) {
        // Returns a Single of BaseResponse.
        return mApi500PxMeService.wearMedal(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> cancelWearMedal(RestQueryMap queryMap) {
        // Counterpart of wearMedal.
        return mApi500PxMeService.cancelWearMedal(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<Medal>> getMedalDetail(RestQueryMap queryMap) {
        // Returns a Single of DataResponse wrapping a Medal.
        return mApi500PxMeService.getMedalDetail(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Resource>> getMedalResources(RestQueryMap queryMap) {
        // Returns a ListResult of Resource.
        return mApi500PxMeService.getMedalResources(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RecommendTribeListResult> getRecommendTribeList(RestQueryMap queryMap) {
        // Returns a RecommendTribeListResult.
        return mApi500PxMeService.getRecommendTribeList(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<Medal>> getUnreadMedal() {
        // The map is built from the current user id at call time, so an anonymous session sends
        // whatever getCurrentUserId returns then.
        RestQueryMap queryMap = new RestQueryMap("userId", User.getCurrentUserId());
        return mApi500PxMeService.getUnreadMedal(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<ShortUrl>> getShortUrl(RestQueryMap queryMap) {
        // Returns a Single of DataResponse wrapping a ShortUrl.
        return mApi500PxMeService.getShortUrl(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> setTop(RestQueryMap queryMap) {
        // queriedSetId is removed from the caller's own map and sent as its own argument.
        String queriedSetId = (String) queryMap.get("queriedSetId");
        queryMap.remove("queriedSetId");
        return mApi500PxMeService.setTop(queriedSetId, queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<MyRankingInfo>> getMyRankingInfo(RestQueryMap queryMap) {
        // Returns a Single of DataResponse wrapping a MyRankingInfo.
        return mApi500PxMeService.getMyRankingInfo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<EnterExcellentPersonRankUserInfo>> getEnterExcellentPersonRankUserInfo(RestQueryMap queryMap) {
        // Forwards to the service method getEnterExcellentPersonUserInfo.
        return mApi500PxMeService.getEnterExcellentPersonUserInfo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<Object>> readYearRank(boolean isUser) {
        // isUser chooses the string user or resource. No base parameters are sent, only the
        // interceptor's headers.
        return mApi500PxMeService.readYearRank(isUser ? "user" : "resource")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<ExcellentPersonRankInfoData>> getExcellentPersonRankInfo(RestQueryMap queryMap) {
        // Forwards to the service method getExcellentPersonMyRank.
        return mApi500PxMeService.getExcellentPersonMyRank(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<RankingShareInfo>> getMyRankingWorks(RestQueryMap queryMap) {
        // Returns a Single of DataResponse wrapping a RankingShareInfo.
        return mApi500PxMeService.getMyRankingWorks(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<CUserInfo>> getCUserInfo() {
        // Creator-studio call with no arguments; identity comes only from the interceptor's
        // headers.
        return mApiCreatorstudioService.getCUserInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Duplicate check of the signed-upload draft box (jsonData: the VerifyFile list as JSON, providerId). */
    public Single<DataResponse<HashMap<String, String>>> verifyPic(RestQueryMap map) {
        // The RestQueryMap overload goes to the main service with the base parameters merged in.
        return mApi500PxMeService.verifyPic(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<HashMap<String, String>> verifyPic(List<VerifyFile> list) {
        // This overload posts the VerifyFile list to the creator-studio service and gets a bare
        // HashMap back, with no DataResponse wrapper.
        return mApiCreatorstudioService.verifyPic(list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<HashMap<String, String>> verifyVideo(List<VerifyFile> list) {
        // Same shape as the list overload of verifyPic, against the video endpoint.
        return mApiCreatorstudioService.verifyVideo(list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<VerifyFileResult>>> fileDuplicationCheck(int targetType, int forceRepeatType,
                                                                             List<VerifyFile> list) {
        // Both integer flags are passed to the service unchanged, together with the file list.
        return mApiCreatorstudioService
                .fileDuplicationCheck(targetType, forceRepeatType, list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<VideoInfoAndCover>> getVideoInfoAndCover(String videoFile) {
        // Takes the video reference as a plain String argument.
        return mApiCreatorstudioService.getVideoInfoAndCover(videoFile)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<DraftBox>> createDraftBox(int draft, int forceAdd) {
        // Both ints are passed to the service unchanged.
        return mApiCreatorstudioService.createDraftBox(draft, forceAdd)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<DraftBox>> getDraftBoxV2(String draftboxId) {
        // Public name getDraftBoxV2; forwards to the creator-studio getDraftBox with the id.
        return mApiCreatorstudioService.getDraftBox(draftboxId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<DataListResponse<DraftBox>>> getDraftBoxList(RestQueryMap queryMap) {
        // Sends only the caller's map, without base parameters.
        return mApiCreatorstudioService.getDraftBoxList(queryMap.toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<OssInfo>> addPhotoToDraftBox(String draftBoxId,
                                                            List<OssInfoRequest> list) {
        // Returns OSS upload details for the added photos.
        return mApiCreatorstudioService.addPhotoToDraftBox(draftBoxId, list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<OssInfo>> refreshOssToken(String draftBoxId) {
        // No schedulers are applied, so the Single runs on the subscribing thread.
        return mApiCreatorstudioService.refreshOssToken(draftBoxId);
    }

    public Single<DataResponse<OssInfo>> reUploadPhoto(String draftBoxId,
                                                       OssInfoRequest list) {
        // Sends a single OssInfoRequest, despite the parameter name list.
        return mApiCreatorstudioService.reUploadPhoto(draftBoxId, list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> clearReuploadUrl(String draftboxId) {
        // Returns a Single of BaseResponse.
        return mApiCreatorstudioService.clearReuploadUrl(draftboxId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> removePhotoFromDraftBox(String draftBoxId, String photoId) {
        // Both ids are passed as separate arguments.
        return mApiCreatorstudioService.removePhotoFromDraftBox(draftBoxId, photoId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> deleteDraftBox(String draftBoxId) {
        // Returns a Single of BaseResponse.
        return mApiCreatorstudioService.deleteDraftBox(draftBoxId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> saveDraftBox(String draftBoxId, DraftBox draftBox) {
        // The DraftBox object is passed as the request payload.
        return mApiCreatorstudioService.saveDraftBox(draftBoxId, draftBox)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> submitDraftBox(String draftBoxId, DraftBox draftBox) {
        // Same arguments as saveDraftBox, against the submit endpoint.
        return mApiCreatorstudioService.submitDraftBox(draftBoxId, draftBox)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<Release>> addRelease(String file, int type) {
        // The body streams the file at send time, so the path must still name a readable file when
        // the request is written.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(file));
        // The part is named loadFile and carries the file's own name; type is sent next to it.
        MultipartBody.Part body = MultipartBody.Part.createFormData("loadFile", new File(file).getName(), requestFile);
        return mApiCreatorstudioService.addRelease(body, type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> addReleaseToPhoto(String photoId, String releaseId) {
        // Both ids are passed as separate arguments.
        return mApiCreatorstudioService.addReleaseToPhoto(photoId, releaseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> deleteReleaseFromPhoto(String photoId, String releaseId) {
        // Counterpart of addReleaseToPhoto.
        return mApiCreatorstudioService.deleteReleaseFromPhoto(photoId, releaseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<PhotoTag>>> getPhotoTags(String photoId, String draftBoxId) {
        // Returns a Single of DataResponse wrapping a list of PhotoTag.
        return mApiCreatorstudioService.getPhotoTags(photoId, draftBoxId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<AiCategory>>> classify500px(String photoId) {
        // Returns a Single of DataResponse wrapping a list of AiCategory.
        return mApiCreatorstudioService.classify500px(photoId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> shareToCommunity(ShareRequest request) {
        // Forwards to the creator-studio method share.
        return mApiCreatorstudioService.share(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<Category>>> getCommunityCategories() {
        // Returns a Single of DataResponse wrapping a list of Category.
        return mApiCreatorstudioService.getCommunityCategories()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> signOnePic(SignOnePicRequest request) {
        // Returns a Single of BaseResponse.
        return mApiCreatorstudioService.signOnePic(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> sendVerificationCode(String phone) {
        // The phone is passed as a plain argument, with no secretText derivation, unlike the
        // main-service code calls.
        return mApiCreatorstudioService.sendVerificationCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<ConfigBean>> getCommonConfig() {
        // Main-service call with no query parameters.
        return mApi500PxMeService.getCommonConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DataResponse<LicensingLimit>> myLicensingLimitInfo() {
        // Returned as an Observable rather than the Single most DataResponse calls use.
        return mApi500PxMeService.myLicensingLimitInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<HashMap<String, Boolean>>> batchCheckMd5(List<VerifyFile> list) {
        // Posts the VerifyFile list to the main service and gets a map back.
        return mApi500PxMeService.batchCheckMd5(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<TianDiTuAddress> getTianDiTuAddress(TianDiTuRequest request) {
        // The request object is serialised to a JSON string with Gson and sent with the geocode
        // operation name and a fixed key argument. No schedulers are applied, so the caller picks
        // the thread.
        String json = new Gson().toJson(request);
        return mApiTianDiTuService.getAddress(json, "geocode", "YOUR_TIANDITU_API_KEY");
    }

    //=============================================== 积分 ===============================================//

    public Observable<JSONObject> getCreditTotal(RestQueryMap map) {
        // Raw JSONObject reply, with the base parameters merged into the caller's map.
        return mApi500PxMeService.getCreditTotal(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CheckInStateResult> getCheckInState(RestQueryMap map) {
        // Returns a CheckInStateResult.
        return mApi500PxMeService.getCheckInState(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CheckInStateResult> getCreditCheckin(RestQueryMap map) {
        // Same result type as getCheckInState.
        return mApi500PxMeService.getCreditCheckin(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PointsRedeemResult> getCreditRedeemItems(RestQueryMap map) {
        // Returns a PointsRedeemResult.
        return mApi500PxMeService.getCreditRedeemItems(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PointsTaskResult> getCreditTask(RestQueryMap map) {
        // Returns a PointsTaskResult.
        return mApi500PxMeService.getCreditTask(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FriendRankListResult> getCreditRankingFriends(RestQueryMap map) {
        // Returns a FriendRankListResult.
        return mApi500PxMeService.getCreditRankingFriends(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LogResult> getCreditChangelog(RestQueryMap map) {
        // Returns a LogResult.
        return mApi500PxMeService.getCreditChangelog(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //=============================================== 草稿箱 ===============================================//

    public Observable<ResponseJsonResult<com.velsavik.sdk.models.imageupload.DraftBox>> getDraftBox(RestQueryMap map) {
        // Main-service draft box, typed with the imageupload DraftBox, which differs from the
        // creator-studio DraftBox used above.
        return mApi500PxMeService.getDraftBox(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getDraftBoxDelete(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getDraftBoxDelete(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<DraftBoxSaveInfoPhoto>> getDraftBoxPhotos(RestQueryMap map) {
        // Returns a ListResult of DraftBoxSaveInfoPhoto.
        return mApi500PxMeService.getDraftBoxPhotos(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getDraftBoxPhotoDelete(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getDraftBoxPhotoDelete(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getDraftBoxSave(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getDraftBoxSave(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getDraftBoxSubmit(RestQueryMap map) {
        // Same shape as getDraftBoxSave, against the submit endpoint.
        return mApi500PxMeService.getDraftBoxSubmit(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<DraftBoxSaveInfoVideo>> getDraftBoxVideos(RestQueryMap map) {
        // Returns a ListResult of DraftBoxSaveInfoVideo.
        return mApi500PxMeService.getDraftBoxVideos(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getDraftBoxVideoDelete(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getDraftBoxVideoDelete(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getDraftBoxVideoSave(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getDraftBoxVideoSave(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getDraftBoxVideoSubmit(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getDraftBoxVideoSubmit(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<OssInfoResult> getAddPicture(RestQueryMap map) {
        // Returns an OssInfoResult.
        return mApi500PxMeService.getAddPicture(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<OssInfoResult> getAddVideo(RestQueryMap map) {
        // Same result type as getAddPicture.
        return mApi500PxMeService.getAddVideo(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<VideoInfoResult> getVideoInfoAndCover(RestQueryMap map) {
        // Main-service overload of getVideoInfoAndCover that takes a RestQueryMap and returns a
        // VideoInfoResult.
        return mApi500PxMeService.getVideoInfoAndCover(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<StsInfoResult> getStsInfo(RestQueryMap map) {
        // Returns an StsInfoResult.
        return mApi500PxMeService.getStsInfo(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<InviteDraftBoxImage>> getSignInviteDraftPhoto(RestQueryMap map) {
        // Returns a ResponseJsonResult wrapping an InviteDraftBoxImage.
        return mApi500PxMeService.getSignInviteDraftPhoto(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<InviteOssInfoResult> getInviteDraftAddPicture(RestQueryMap map) {
        // Returns an InviteOssInfoResult.
        return mApi500PxMeService.getInviteDraftAddPicture(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getInviteDraftPhotoDelete(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getInviteDraftPhotoDelete(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getSignUploadIdentification(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getSignUploadIdentification(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getSignCreativeShareCommunity(RestQueryMap map) {
        // Returns a ResponseResult.
        return mApi500PxMeService.getSignCreativeShareCommunity(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FeedDataResult> getResourceRankTopTen(RestQueryMap map) {
        // Returns a FeedDataResult.
        return mApi500PxMeService.getResourceRankTopTen(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ReleaseResult> getUploadRight(File file, RestQueryMap map) {
        // The part is sent under the form field "loadFile", like addRelease.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("loadFile", file.getName(), requestFile);
        // The base parameters are merged into the caller's map and sent as a separate argument
        // next to the multipart part.
        return mApi500PxMeService.getUploadRight(body, map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<MyInfo>> getUserMyInfo(RestQueryMap map) {
        // Returns a Single of DataResponse wrapping a MyInfo, with the base parameters merged into
        // the caller's map.
        return mApi500PxMeService.getUserMyInfo(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
