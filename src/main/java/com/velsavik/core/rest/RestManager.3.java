package com.velsavik.core.rest;

import android.util.Base64;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPObject;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.aliyun.bean.AliyunUploadInfo;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.contestv3.ContestV3DetailResult;
import com.velsavik.sdk.models.contestv3.ContestV3Result;
import com.velsavik.sdk.models.people.MarkUserResult;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.people.PeopleResult;
import com.velsavik.sdk.models.photodetails.PhotoDetailsResult;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.PhotoResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.skill.SkillResult;
import com.velsavik.sdk.models.task.Task;
import com.velsavik.sdk.models.topic.Topic;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.uploadphoto.UploadOssInfoResult;
import com.velsavik.sdk.models.user.UserFollowResult;
import com.velsavik.sdk.models.wechatpay.WeChatPayInfoResult;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.sdk.utils.ecoder.AesUtils;
import com.velsavik.sdk.utils.ecoder.MoblePhoneDesUtil;

import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Thin wrapper over Api500PxMeService. Every returned stream runs its request on the io scheduler
 * and delivers results on the Android main thread, so subscribers may touch views directly. Most
 * methods merge getBaseQueryMap() into the caller's map before sending, which changes that map in
 * place.
 */
public class RestManager {

    private Api500PxMeService mApi500PxMeService;

    /**
     * Sends the caller's parameters unchanged, without the base query parameters. The same holds
     * for resetPassword and the third-party bind and login calls below.
     */
    public Observable<JSONObject> getResetPassword(final RestQueryMap paramsMap) {
        return mApi500PxMeService.getResetPassword(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> resetPassword(final RestQueryMap paramsMap) {
        return mApi500PxMeService.resetPassword(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds the analytics anonymousId to the caller's map, overwriting any value already under that
     * key. No base query parameters are merged here.
     */
    public Observable<JSONObject> getThirdOldLogin(RestQueryMap paramsMap) {
        paramsMap.put("anonymousId", PxSensors.INSTANCE.getAnonymousId());
        return mApi500PxMeService.getThirdOldLogin(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getThirdNewLoginBindPhone(RestQueryMap paramsMap) {
        paramsMap.put("anonymousId", PxSensors.INSTANCE.getAnonymousId());
        return mApi500PxMeService.getThirdNewLoginBindPhone(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getThirdOldBindPhone(RestQueryMap paramsMap) {
        return mApi500PxMeService.getThirdOldBindPhone(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getBindThirdParty(RestQueryMap paramsMap) {
        return mApi500PxMeService.getBindThirdParty(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUnBindThirdParty(RestQueryMap paramsMap) {
        return mApi500PxMeService.getUnBindThirdParty(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller's map must hold "userName" and "password" in plain text. The map is changed in
     * place, so those keys hold ciphertext afterwards. Passing the same map again would encrypt
     * the already encrypted values.
     */
    public Observable<JSONObject> getLogin(RestQueryMap paramsMap) {
        // 31536000 seconds is 365 × 24 × 3600, one non-leap year.
        paramsMap.put("expires","31536000");
        // A value under "userName" that is not a String throws ClassCastException here, before any
        // request is made.
        String sourceUserName = (String) paramsMap.get("userName");
        // secretText is built from the plain user name, so this line has to run before "userName"
        // is overwritten with ciphertext below.
        paramsMap.put("secretText", MoblePhoneDesUtil.getSecretText(sourceUserName));
        paramsMap.put("anonymousId", PxSensors.INSTANCE.getAnonymousId());
        // The plain password is read now because "password" is replaced by its ciphertext a few
        // lines down.
        String sourcePassword = (String) paramsMap.get("password");
        //加密拿到rid 再对userName和password加密..
        byte[] randomId = AesUtils.generateIvBytes();
        // NO_WRAP keeps the Base64 text on one line. Default encoding adds a line break, which
        // would end up inside the request parameter.
        paramsMap.put("rid", Base64.encodeToString(randomId, Base64.NO_WRAP));
        String encryptionUserName = AesUtils.encryption(sourceUserName, randomId);
        paramsMap.put("userName",encryptionUserName);
        String encryptionPassword = AesUtils.encryption(sourcePassword, randomId);
        paramsMap.put("password",encryptionPassword);
        return mApi500PxMeService.getLogin(paramsMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The request carries only the base query parameters. There are no caller arguments.
     */
    public Single<BaseResponse> cancelAccountSendPhoneCode() {
        return mApi500PxMeService.cancelAccountSendPhoneCode(getBaseQueryMap().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<BaseResponse> cancelAccountByPhoneCodeOrPwd(RestQueryMap paramsMap) {
        return mApi500PxMeService.cancelAccountByPhoneCodeOrPwd(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<People>> getUserPhoneContactList(RestQueryMap paramsMap) {
        return mApi500PxMeService.getUserPhoneContactList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getNearbyPhotos(RestQueryMap paramsMap) {
        return mApi500PxMeService.getNearbyPhotos(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCategoryList(RestQueryMap paramsMap) {
        return mApi500PxMeService.getCategoryList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCoverList(RestQueryMap paramsMap) {
        return mApi500PxMeService.getCoverList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Works on a copy, so the caller's map keeps "photoId" and is not mutated by the
     * base-parameter merge. A missing "photoId" yields null for the id argument.
     */
    public Observable<PhotoDetailsResult> getSinglePhotoDetails(RestQueryMap paramsMap) {
        String photoId = (String) paramsMap.get("photoId");
        RestQueryMap map = new RestQueryMap();
        map.putAll(paramsMap);
        // The id is sent as its own argument to the service. It is removed here so it is not also
        // sent as a query parameter.
        map.remove("photoId");
        return mApi500PxMeService.getSinglePhotoDetails(photoId, map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UploadOssInfoResult> getUploadOssInfo(RestQueryMap paramsMap) {
        return mApi500PxMeService.getUploadOssInfo(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AliyunUploadInfo> getAliyunUploadInfo(RestQueryMap paramsMap) {
        return mApi500PxMeService.getAliyunUploadInfo(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads the file as a multipart part named "loadPhoto", using the file's own name. Only the
     * base query parameters go with it.
     */
    public Observable<JSONObject> getUploadAvatar(File signatureImgFile) {
        // The file is read when the request body is written, not here. A missing or unreadable
        // file fails on subscription, not at this call.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), signatureImgFile);
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("loadPhoto", signatureImgFile.getName(), body);
        return mApi500PxMeService.getUploadAvatar(multipartBody, getBaseQueryMap().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getPhotoSaveV2(RestQueryMap paramsMap) {
        return mApi500PxMeService.getPhotoSaveV2(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSaveGroupPhoto(RestQueryMap paramsMap) {
        return mApi500PxMeService.getSaveGroupPhoto(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<String>> getEditorSaveGroupPhoto(RestQueryMap paramsMap) {
        return mApi500PxMeService.getEditorSaveGroupPhoto(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getSearchV2PhotoAndGraphics(RestQueryMap paramsMap) {
        return mApi500PxMeService.getSearchV2PhotoAndGraphics(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PeopleResult> getSearchV2Peoples(RestQueryMap paramsMap) {
        return mApi500PxMeService.getSearchV2Peoples(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Resource>> getSearchV2Sets(RestQueryMap paramsMap) {
        return mApi500PxMeService.getSearchV2Sets(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContestV3Result> getSearchV2Contests(RestQueryMap paramsMap) {
        return mApi500PxMeService.getSearchV2Contests(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<TribeV2>> getSearchV2tribes(RestQueryMap paramsMap) {
        return mApi500PxMeService.getSearchV2tribes(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Topic>> getSearchV2Topics(RestQueryMap paramsMap) {
        return mApi500PxMeService.getSearchV2Topics(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Task>> getSearchV2Tasks(RestQueryMap paramsMap) {
        return mApi500PxMeService.getSearchV2Tasks(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same copy-and-extract pattern as getSinglePhotoDetails, but keyed on "graphicId". The
     * caller's map keeps that key and is left unchanged.
     */
    public Observable<ResponseJsonResult<ResourceDetail>> getGraphicDetail(RestQueryMap paramsMap) {
        String photoId = (String) paramsMap.get("graphicId");
        RestQueryMap map = new RestQueryMap();
        map.putAll(paramsMap);
        // "graphicId" is passed separately below, so it is dropped from the query parameters.
        map.remove("graphicId");
        return mApi500PxMeService.getGraphicDetail(photoId, map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContestV3Result> getContestV3s(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3s(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContestV3Result> getContestV3MyFollowContestList(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3MyFollowContestList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContestV3DetailResult> getContestV3Detail(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3Detail(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the neighbouring calls, this one emits a JSONPObject.
     */
    public Observable<JSONPObject> getContestV3DoFollow(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3DoFollow(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getContestV3Works(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3Works(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PeopleResult> getContestV3Peoples(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3Peoples(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 奖池-团队列表
    public Observable<ListResult<TribeV2>> getContestV3PrizeTribes(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3PrizeTribes(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PeopleResult> getContestV3PrizePeoples(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3PrizePeoples(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getContestV3PrizePhotos(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3PrizePhotos(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取自己可以参赛的列表
    public Observable<ListResult<Resource>> getContestV3SelfCanContestPhotos(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3SelfCanContestPhotos(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //加入比赛
    public Observable<JSONObject> getContestV3JoinWithExist(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3JoinWithExist(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getContestV3Quit(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3Quit(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取当前比赛的code
    public Observable<JSONObject> getContestV3CheckCode(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestV3CheckCode(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getContestMyJoinContestInfo(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestMyJoinContestInfo(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //去微信支付订单
    public Observable<WeChatPayInfoResult> getContestPay(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestPay(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //确认微信支付状态
    public Observable<JSONObject> getContestPayCheck(RestQueryMap paramsMap) {
        return mApi500PxMeService.getContestPayCheck(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getClarifaiApp(RestQueryMap paramsMap) {
        return mApi500PxMeService.getClarifaiApp(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getEditCheck(RestQueryMap paramsMap) {
        return mApi500PxMeService.getEditCheck(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SkillResult> getShowSkillList(RestQueryMap paramsMap) {
        return mApi500PxMeService.getShowSkillList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SkillResult> getAllSkillList(RestQueryMap paramsMap) {
        return mApi500PxMeService.getAllSkillList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSettingShowSkill(RestQueryMap paramsMap) {
        return mApi500PxMeService.getSettingShowSkill(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getAgreeSkill(RestQueryMap paramsMap) {
        return mApi500PxMeService.getAgreeSkill(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserFollowResult> getAgreeSkillList(RestQueryMap paramsMap) {
        return mApi500PxMeService.getAgreeSkillList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getInVisulaChinaTribe(RestQueryMap paramsMap) {
        return mApi500PxMeService.getInVisulaChinaTribe(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getLikedList(RestQueryMap paramsMap) {
        return mApi500PxMeService.getLikedList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getForwardList(RestQueryMap paramsMap) {
        return mApi500PxMeService.getForwardList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MarkUserResult> getMarkUsers(RestQueryMap paramsMap) {
        return mApi500PxMeService.getMarkUsersList(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<WeChatPayInfoResult> getMarkUnifiedOrder(RestQueryMap paramsMap) {
        return mApi500PxMeService.getMarkUnifiedOrder(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getMarkAddFree(RestQueryMap paramsMap) {
        return mApi500PxMeService.getMarkAddFree(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getMarkKeyPoints(RestQueryMap paramsMap) {
        return mApi500PxMeService.getMarkKeyPoints(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getMarkOrderPayCheck(RestQueryMap paramsMap) {
        return mApi500PxMeService.getMarkOrderPayCheck(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getOutShare(RestQueryMap paramsMap) {
        return mApi500PxMeService.getOutShare(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fire-and-forget: subscribes immediately and returns nothing. The caller cannot cancel the
     * request or see its result.
     */
    public void getAliLog(RestQueryMap paramsMap) {
        mApi500PxMeService.getAliLog(paramsMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JSONObject>() {
                    // The response is ignored on purpose. Errors go to ActionThrowable, so a
                    // failed log call does not crash the subscriber.
                    @Override
                    public void call(JSONObject jsonObject) {
                    }
                }, new ActionThrowable());
    }

    public Observable<JSONObject> getRecengLog(RestQueryMap map) {
        return mApi500PxMeService.getRecengLog(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
