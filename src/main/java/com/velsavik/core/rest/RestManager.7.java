package com.velsavik.core.rest;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.anji.captcha.network.RetrofitUtils;
import com.anji.captcha.widget.BlockPuzzleDialog;
import com.ixnoto.android.app.App;
import com.velsavik.core.app.utils.ActivityStackManager;
import com.velsavik.sdk.config.ServiceConfig;
import com.velsavik.sdk.models.ListResult;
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
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.setting.Interest;
import com.velsavik.sdk.models.shared.sharesdk.RankingShareInfo;
import com.velsavik.sdk.models.shared.sharesdk.ShortUrl;
import com.velsavik.sdk.models.task.Task;
import com.velsavik.sdk.models.task.TaskCategory;
import com.velsavik.sdk.models.task.TaskCityResponse;
import com.velsavik.sdk.models.user.AdvertiseItem;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.ExceptionHandler;
import com.velsavik.sdk.utils.LoginOutUtil;
import com.velsavik.viewer.homefeed.ConfigBean;
import com.velsavik.viewer.loginregister.LoginRegisterActivity;
import com.velsavik.viewer.uploadv2.bean.AiRecommendInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wraps three Retrofit services. Most 500px calls merge the base query map into the caller's
 * parameters; creator studio and TianDiTu calls send only what they are given. Most results are
 * subscribed on the IO scheduler and observed on the Android main thread.
 */
public class RestManager {
    private Api500PxMeService mApi500PxMeService;
    private ApiCreatorstudioService mApiCreatorstudioService;
    private ApiTianDiTuService mApiTianDiTuService;

    /**
     * Always returns false.
     */
    public static boolean isTestMode() {
        return false;
    }

    /**
     * Signs every outgoing request and inspects each JSON reply for session and captcha statuses.
     * It changes the body only in the captcha case, and only when an Activity is in the
     * foreground.
     */
    private class RequestHeaderInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            try {
                // do request header add sign method
                Request newRequest = signRequest(chain.request());
                okhttp3.Response response = chain.proceed(newRequest);
                // Only the status code, message and encoded path are logged, so query parameters
                // and body content stay out of the log.
                ExceptionHandler.INSTANCE.log(String.format("RestManager.intercept(code=%s, message=%s): %s",
                    response.code(), response.message(), response.request().url().encodedPath()));
                // do response status code handler
                ResponseBody body = response.body();
                if (body != null) {
                    BufferedSource source = body.source();
                    // Requesting Long.MAX_VALUE pulls the whole body into the source's buffer.
                    // Without it the buffer may hold only part of the body, or none, and the
                    // status parse below would see truncated JSON.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();

                    // Clone the existing buffer is the only way to not close the original response body.
                    String bodyString = buffer.clone().readString(Charset.forName("UTF-8"));
                    // If the status cannot be read, for example because the body is not a JSON
                    // object, the ignored catch swallows the failure and the original response is
                    // returned.
                    try {
                        JSONObject jsonObject = JSON.parseObject(bodyString);
                        String status = jsonObject.getString("status");
                        // getString also turns a numeric status into text, so 1001 and "1001" both
                        // match here.
                        if ("1001".equals(status)) {
                            // Logout
                            LoginOutUtil.clearLoginInfo();
                            // The application context is used because no Activity is needed to
                            // start the login screen. The response is still handed to the caller
                            // unchanged after logout.
                            LoginRegisterActivity.startInstance(App.getInstance());
                        } else if ("430".equals(status)) {
                            // The captcha dialog needs an Activity. With none in the foreground, a
                            // 430 reply passes through untouched, server message included.
                            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
                            if (null != currentActivity) {
                                // intercept runs on an OkHttp worker thread, and the dialog must
                                // be built on the main thread. The post returns at once, so the
                                // rewritten response reaches the caller before the dialog appears.
                                currentActivity.runOnUiThread(() -> {
                                    // 修改验证码接口地址
                                    RetrofitUtils.changeBaseUrl(Credentials.getUseApiType() != ApiType.PRODUCTION);

                                    // This runs after the base URL switch above, so the dialog is
                                    // created with the environment already chosen.
                                    // getCaptchaUserId(chain) is evaluated later on the UI thread,
                                    // after intercept has returned.
                                    new BlockPuzzleDialog(currentActivity, "500px", getCaptchaUserId(chain)).show();
                                });
                                // The message is blanked so the caller has no server text to show
                                // while the captcha dialog is up.
                                jsonObject.put("message", "");
                                // The body is rebuilt from the edited JSON and keeps the original
                                // content type. The status field still reads "430", so callers can
                                // still tell this case apart.
                                return response.newBuilder()
                                    .body(ResponseBody.create(body.contentType(), jsonObject.toString())).build();
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
                // The clone above left the original buffer unread, so the caller receives the full
                // body.
                return response;
            } catch (Exception e) {
                // Every exception is logged and then wrapped in IOException, including unchecked
                // ones from signing or parsing. This way it arrives as a failed call at the
                // subscriber's onError instead of escaping the interceptor.
                ExceptionHandler.INSTANCE.logException(e);
                // transform io exception for subscriber
                throw new IOException(e);
            }
        }
    }

    public Observable<JSONObject> getVideoFinish(RestQueryMap queryMap) {
        // resourceId is taken out of the map and sent as its own argument, so it is not repeated
        // as a query parameter. The caller's map loses this key. A non-String value throws
        // ClassCastException at the cast.
        String resourceId = (String) queryMap.get("resourceId");
        queryMap.remove("resourceId");
        return mApi500PxMeService.getVideoFinish(resourceId, queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<TaskCategory>>> getTaskCategories() {
        return mApi500PxMeService.getTaskCategories(getBaseQueryMap().toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Task>> getTaskList(RestQueryMap queryMap) {
        return mApi500PxMeService.getTaskList(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<TaskCityResponse>> getTaskCities() {
        return mApi500PxMeService.getTaskCities()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Task>> getTaskV2List(RestQueryMap queryMap) {
        return mApi500PxMeService.getTaskV2List(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUploadLoactionInfo(RestQueryMap queryMap) {
        return mApi500PxMeService.getUploadLoactionInfo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> trackSignUp(RestQueryMap queryMap) {
        // No schedulers are applied, unlike most calls here, so the caller's subscription decides
        // which threads run and observe it.
        return mApi500PxMeService.trackSignUp(queryMap.putAll(getBaseQueryMap()).toMap());
    }

    public Single<DataResponse<ServiceConfig>> getConfig() {
        return mApi500PxMeService.getConfig(new RestQueryMap().putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<AiRecommendInfo>> getAiRecommendInfo(RestQueryMap queryMap) {
        return mApi500PxMeService.getAiRecommendInfo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<ClarifaiTag>>> getRecommendTags(RestQueryMap queryMap) {
        // No schedulers are applied, so the caller chooses the threads.
        return mApi500PxMeService.getRecommendTags(queryMap.putAll(getBaseQueryMap()).toMap());
    }

    public Single<DataResponse<List<Interest>>> getInterests() {
        return mApi500PxMeService.getInterests(new RestQueryMap().putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> likeInterests(RestQueryMap queryMap) {
        return mApi500PxMeService.likeInterests(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<LinkedHashMap<String, Object>>> getNewUserTaskStatus() {
        return mApi500PxMeService.getNewUserTaskStatus(new RestQueryMap().putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<DiscoverFeedCategory>>> getTabSort() {
        return mApi500PxMeService.getTabSort(new RestQueryMap().putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse> putTabSort(RestQueryMap queryMap) {
        return mApi500PxMeService.putTabSort(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<AdvertiseItem>>> getAdvertiseList() {
        return mApi500PxMeService.getAdvertiseList(new RestQueryMap().putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<Medal>>> getAllMedals(RestQueryMap queryMap) {
        return mApi500PxMeService.getAllMedals(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> wearMedal(RestQueryMap queryMap) {
        return mApi500PxMeService.wearMedal(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> cancelWearMedal(RestQueryMap queryMap) {
        return mApi500PxMeService.cancelWearMedal(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<Medal>> getMedalDetail(RestQueryMap queryMap) {
        return mApi500PxMeService.getMedalDetail(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Resource>> getMedalResources(RestQueryMap queryMap) {
        return mApi500PxMeService.getMedalResources(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RecommendTribeListResult> getRecommendTribeList(RestQueryMap queryMap) {
        return mApi500PxMeService.getRecommendTribeList(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<Medal>> getUnreadMedal() {
        // The current user's id is always sent as userId alongside the base parameters.
        RestQueryMap queryMap = new RestQueryMap("userId", User.getCurrentUserId());
        return mApi500PxMeService.getUnreadMedal(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<ShortUrl>> getShortUrl(RestQueryMap queryMap) {
        return mApi500PxMeService.getShortUrl(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> setTop(RestQueryMap queryMap) {
        // This follows the same pattern as getVideoFinish. queriedSetId is removed from the
        // caller's map and passed separately, and a non-String value fails at the cast.
        String queriedSetId = (String) queryMap.get("queriedSetId");
        queryMap.remove("queriedSetId");
        return mApi500PxMeService.setTop(queriedSetId, queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<MyRankingInfo>> getMyRankingInfo(RestQueryMap queryMap) {
        return mApi500PxMeService.getMyRankingInfo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<EnterExcellentPersonRankUserInfo>> getEnterExcellentPersonRankUserInfo(RestQueryMap queryMap) {
        return mApi500PxMeService.getEnterExcellentPersonUserInfo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<Object>> readYearRank(boolean isUser) {
        // Only two values ever reach the service: "user" when isUser is true, otherwise
        // "resource".
        return mApi500PxMeService.readYearRank(isUser ? "user" : "resource")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<ExcellentPersonRankInfoData>> getExcellentPersonRankInfo(RestQueryMap queryMap) {
        return mApi500PxMeService.getExcellentPersonMyRank(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<RankingShareInfo>> getMyRankingWorks(RestQueryMap queryMap) {
        return mApi500PxMeService.getMyRankingWorks(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<CUserInfo>> getCUserInfo() {
        return mApiCreatorstudioService.getCUserInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<HashMap<String, String>> verifyPic(List<VerifyFile> list) {
        return mApiCreatorstudioService.verifyPic(list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<HashMap<String, String>> verifyVideo(List<VerifyFile> list) {
        return mApiCreatorstudioService.verifyVideo(list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<VerifyFileResult>>> fileDuplicationCheck(int targetType, int forceRepeatType,
                                                                             List<VerifyFile> list) {
        return mApiCreatorstudioService
                .fileDuplicationCheck(targetType, forceRepeatType, list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<VideoInfoAndCover>> getVideoInfoAndCover(String videoFile) {
        return mApiCreatorstudioService.getVideoInfoAndCover(videoFile)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<DraftBox>> createDraftBox(int draft, int forceAdd) {
        return mApiCreatorstudioService.createDraftBox(draft, forceAdd)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<DraftBox>> getDraftBoxV2(String draftboxId) {
        return mApiCreatorstudioService.getDraftBox(draftboxId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<DataListResponse<DraftBox>>> getDraftBoxList(RestQueryMap queryMap) {
        // The base query map is not added here, so only the caller's parameters are sent.
        return mApiCreatorstudioService.getDraftBoxList(queryMap.toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<OssInfo>> addPhotoToDraftBox(String draftBoxId,
                                                            List<OssInfoRequest> list) {
        return mApiCreatorstudioService.addPhotoToDraftBox(draftBoxId, list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<OssInfo>> refreshOssToken(String draftBoxId) {
        // No schedulers are applied, so this runs and delivers on whatever threads the caller sets
        // up.
        return mApiCreatorstudioService.refreshOssToken(draftBoxId);
    }

    public Single<DataResponse<OssInfo>> reUploadPhoto(String draftBoxId,
                                                       OssInfoRequest list) {
        return mApiCreatorstudioService.reUploadPhoto(draftBoxId, list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> clearReuploadUrl(String draftboxId) {
        return mApiCreatorstudioService.clearReuploadUrl(draftboxId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> removePhotoFromDraftBox(String draftBoxId, String photoId) {
        return mApiCreatorstudioService.removePhotoFromDraftBox(draftBoxId, photoId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> deleteDraftBox(String draftBoxId) {
        return mApiCreatorstudioService.deleteDraftBox(draftBoxId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> saveDraftBox(String draftBoxId, DraftBox draftBox) {
        return mApiCreatorstudioService.saveDraftBox(draftBoxId, draftBox)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> submitDraftBox(String draftBoxId, DraftBox draftBox) {
        return mApiCreatorstudioService.submitDraftBox(draftBoxId, draftBox)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<Release>> addRelease(String file, int type) {
        // OkHttp reads the file when the request body is written, not here. A missing or
        // unreadable path therefore fails when the request executes, not when this method is
        // called.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(file));
        // The part is sent under the form field "loadFile", and the file's own name is taken from
        // the path.
        MultipartBody.Part body = MultipartBody.Part.createFormData("loadFile", new File(file).getName(), requestFile);
        return mApiCreatorstudioService.addRelease(body, type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> addReleaseToPhoto(String photoId, String releaseId) {
        return mApiCreatorstudioService.addReleaseToPhoto(photoId, releaseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> deleteReleaseFromPhoto(String photoId, String releaseId) {
        return mApiCreatorstudioService.deleteReleaseFromPhoto(photoId, releaseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<PhotoTag>>> getPhotoTags(String photoId, String draftBoxId) {
        return mApiCreatorstudioService.getPhotoTags(photoId, draftBoxId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<AiCategory>>> classify500px(String photoId) {
        return mApiCreatorstudioService.classify500px(photoId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> shareToCommunity(ShareRequest request) {
        return mApiCreatorstudioService.share(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<List<Category>>> getCommunityCategories() {
        return mApiCreatorstudioService.getCommunityCategories()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> signOnePic(SignOnePicRequest request) {
        return mApiCreatorstudioService.signOnePic(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> sendVerificationCode(String phone) {
        return mApiCreatorstudioService.sendVerificationCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<ConfigBean>> getCommonConfig() {
        return mApi500PxMeService.getCommonConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DataResponse<LicensingLimit>> myLicensingLimitInfo() {
        return mApi500PxMeService.myLicensingLimitInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<DataResponse<HashMap<String, Boolean>>> batchCheckMd5(List<VerifyFile> list) {
        return mApi500PxMeService.batchCheckMd5(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<TianDiTuAddress> getTianDiTuAddress(TianDiTuRequest request) {
        // The whole request object is serialized with Gson and sent as one JSON string parameter,
        // with the request type fixed to "geocode".
        String json = new Gson().toJson(request);
        // No schedulers are applied, so the caller chooses the threads.
        return mApiTianDiTuService.getAddress(json, "geocode", "YOUR_TIANDITU_API_KEY");
    }
}
