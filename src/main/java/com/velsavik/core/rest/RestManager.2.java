package com.velsavik.core.rest;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velsavik.core.app.utils.ActivityStackManager;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.comment.Comment;
import com.velsavik.sdk.models.comment.CommentResult;
import com.velsavik.sdk.models.picturelikeeds.PictureLikeedsResult;
import com.velsavik.sdk.models.resource.PhotoResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.tribev2.CommentItem;
import com.velsavik.sdk.models.updateapk.UpDateInfo;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserFollow;
import com.velsavik.sdk.models.user.UserFollowResult;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.sdk.utils.SharedPrefs;
import com.velsavik.sdk.utils.ecoder.MoblePhoneDesUtil;
import com.velsavik.viewer.loginregister.RequestContactsBottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Wraps Api500PxMeService calls. Most methods merge getBaseQueryMap() into the caller's
 * parameters, run the request on the io scheduler and deliver results on the Android main thread.
 */
public class RestManager {

    private Api500PxMeService mApi500PxMeService;

    public Observable<ResponseResult> getTribeRejectUser(RestQueryMap queryMap) {
        return mApi500PxMeService.getTribeRejectUser(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求点赞
     */
    public Observable<ResponseResult> getDoLike(boolean doAction, Resource targetResource) {
        // Callers without a page are recorded under Tracking.Page.OTHER.
        return getDoLike(doAction, targetResource, Tracking.Page.OTHER);
    }

    /**
     * 请求点赞
     */
    public Observable<ResponseResult> getDoLike(boolean doAction, Resource targetResource, Tracking.Page page) {
        RestQueryMap queryMap = new RestQueryMap();
        // The like endpoint takes action as 1 or 0, while the share endpoint below uses "do" and
        // "undo".
        if (doAction) {
            queryMap.put("action", 1);
        } else {
            queryMap.put("action", 0);
        }
        queryMap.put("likedId", targetResource.getId());
        return mApi500PxMeService.getDoLike(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseResult -> {
                    // The like is logged only on the string status "200". The response is returned
                    // unchanged either way.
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
        // A null essay means no "comment" parameter is sent.
        return doTranpond(doAction, targetResource, null, page);
    }

    /**
     * 请求转发、分享
     */
    public Observable<ResponseResult> getDoTranspond(boolean doAction, Resource targetResource, String transpondEssay, Tracking.Page page) {
        return doTranpond(doAction, targetResource, transpondEssay, page);
    }

    private Observable<ResponseResult> doTranpond(boolean doAction, Resource targetResource, String transpondEssay, Tracking.Page page) {
        RestQueryMap queryMap = new RestQueryMap();
        if (doAction) {
            queryMap.put("action", "do");
            // The comment is sent only when sharing and only when it is non-empty. Undo never
            // carries one.
            if (!TextUtils.isEmpty(transpondEssay)) {
                queryMap.put("comment", transpondEssay);

            }
        } else {
            queryMap.put("action", "undo");
        }
        queryMap.put("resourceId", targetResource.getId());
        // The link type marks this as a share. getDoLink calls the same endpoint with other link
        // types.
        queryMap.put("linkType", "UserResourceShare");
        return mApi500PxMeService.getTranpond(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(responseResult -> {
                    // Only a successful share is logged, and the flag records whether text was
                    // attached. Undo is not logged.
                    if (doAction
                            && "200".equals(responseResult.getStatus())) {
                        ViewsLogger.INSTANCE.logRecommend(page, targetResource, !TextUtils.isEmpty(transpondEssay));
                    }
                    return responseResult;
                });
    }

    public void getComposition(boolean doAction, Resource targetResource) {
        // The request is sent only because of subscribe(). The result is not used.
        getDoLink(doAction, targetResource, "UserResourceComposition", null).subscribe();
    }

    public void getCreativity(boolean doAction, Resource targetResource) {
        getDoLink(doAction, targetResource, "UserResourceCreativity", null).subscribe();
    }

    public void getTechnique(boolean doAction, Resource targetResource) {
        getDoLink(doAction, targetResource, "UserResourceTechnical", null).subscribe();
    }

    public void getContent(boolean doAction, Resource targetResource) {
        getDoLink(doAction, targetResource, "UserResourceContent", null).subscribe();
    }

    /**
     * Shared by the composition, creativity, technique and content marks. Only linkType differs
     * between them.
     */
    private Observable<ResponseResult> getDoLink(boolean doAction, Resource targetResource, String linkType, String transpondEssay) {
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
                    if (doAction) {
                        if (linkType.equals("UserResourceShare"))
                            PxSensors.trackAddTransferClick(targetResource, !TextUtils.isEmpty(transpondEssay));
                    }
                    return responseResult;
                });
    }

    public Observable<ResponseResult> getFollowPeople(boolean doAction, String userId) {
        return getFollowPeople(doAction, userId, Tracking.Page.OTHER);
    }

    public Observable<ResponseResult> getFollowPeople(boolean doAction, String userId, Tracking.Page page) {
        String operateContactsValue = SharedPrefs.getSharedInstance().getOperateContacts();
        // Only a follow (doAction true) can trigger the contacts prompt. An unfollow never does.
        if (null != operateContactsValue && doAction) {
            String[] operateContacts = operateContactsValue.split(",");
            // The stored value is read as "userId,flag". It needs at least two comma-separated
            // fields, or index 1 is out of range. The contacts dialog opens only when the entry
            // belongs to the current user and the flag does not parse as true.
            if (User.isCurrentUserId(operateContacts[0]) && !Boolean.parseBoolean(operateContacts[1])) {
                // The current activity is cast to AppCompatActivity. Any other activity type on
                // top of the stack would fail here before the request is built.
                AppCompatActivity activity = (AppCompatActivity) ActivityStackManager.getInstance().getCurrentActivity();
                if (null != activity) {
                    new RequestContactsBottomSheetDialog().show(activity.getSupportFragmentManager(), "RequestContactsBottomSheetDialog");
                }
            }
        }
        RestQueryMap queryMap = new RestQueryMap();
        // Follow uses 1 and 0, matching the like endpoint.
        queryMap.put("action", doAction ? 1 : 0);
        queryMap.put("followerId", userId);
        return mApi500PxMeService.getFollowPeople(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseResult -> {
                    // Follow events are logged only on the string status "200". Other statuses
                    // pass through untouched.
                    if ("200".equals(responseResult.getStatus())) {
                        ViewsLogger.INSTANCE.logFollow(page, doAction, userId);
                    }
                    // This second request is started once per follow response, whatever its
                    // status, and only feeds tracking. Its errors, including a failure inside the
                    // success lambda, are dropped, so the follow result is unaffected.
                    getUserInfo(new RestQueryMap("queriedUserId", userId))
                            .subscribe(userInfoResult -> {
                                PxSensors.trackFollowOrUnfollowClick(userId, userInfoResult.getData().getUserRoleIds(), doAction);
                            }, throwable -> {

                            });
                    return responseResult;
                });
    }

    public Observable<PhotoResult> getProfileAllPhotos(RestQueryMap queryMap) {
        return mApi500PxMeService.getProfileAllPhotos(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getIndexVideo(RestQueryMap queryMap) {
        return mApi500PxMeService.getIndexVideo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getProfileGraphic(RestQueryMap queryMap) {
        return mApi500PxMeService.getProfileGraphic(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getProfileProfilePhotos(RestQueryMap queryMap) {
        return mApi500PxMeService.getProfileProfilePhotos(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getSettingCover(RestQueryMap queryMap) {
        return mApi500PxMeService.getSettingCover(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getSettingCover2(RestQueryMap queryMap) {
        return mApi500PxMeService.getSettingCover2(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getReportPhoto(RestQueryMap queryMap) {
        // The photo id goes in as its own path argument. It is taken out of the parameter copy so
        // it is not also sent as a query parameter. It must be stored as a String.
        String pictureId = (String) queryMap.get("photoId");
        RestQueryMap queryMap2 = new RestQueryMap();
        queryMap2.putAll(queryMap);
        queryMap2.remove("photoId");
        return mApi500PxMeService.getReportPhoto(pictureId, queryMap2.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getReportUser(String userId, RestQueryMap queryMap) {
        // No schedulers are applied here, so the caller decides which threads the request and its
        // result use.
        return mApi500PxMeService.getReportUser(userId, queryMap.putAll(getBaseQueryMap()).toMap());
    }

    public Observable<JSONObject> getSavaSettingInfo(RestQueryMap queryMap) {
        return mApi500PxMeService.getSavaSettingInfo(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserFollowResult> getUserFollows(RestQueryMap queryMap) {
        // Both userId and follow must be String values and are passed as separate arguments. They
        // are removed so they are not repeated in the query.
        String userId = (String) queryMap.get("userId");
        String follow = (String) queryMap.get("follow");
        RestQueryMap queryMap2 = new RestQueryMap();
        queryMap2.putAll(queryMap);
        queryMap2.remove("userId");
        queryMap2.remove("follow");
        return mApi500PxMeService.getUserFollows(userId, follow, queryMap2.putAll(getBaseQueryMap()).toMap())
                .map(listResult -> {
                    UserFollowResult userFollowResult = new UserFollowResult();
                    userFollowResult.setData(listResult);
                    return userFollowResult;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<UserFollow>> getSetUploaders(RestQueryMap queryMap) {
        // The set id is moved out of the parameters into its own argument, the same way as photoId
        // above.
        String setId = (String) queryMap.get("queriedSetId");
        RestQueryMap queryMap2 = new RestQueryMap();
        queryMap2.putAll(queryMap);
        queryMap2.remove("queriedSetId");
        return mApi500PxMeService.getSetUploaders(setId, queryMap2.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PictureLikeedsResult> getPeopleLikePhotoList(final RestQueryMap queryMap) {
        return Observable.create(new Observable.OnSubscribe<PictureLikeedsResult>() {
            @Override
            public void call(final Subscriber<? super PictureLikeedsResult> subscriber) {
                final String pictureId = (String) queryMap.get("photoId");
                RestQueryMap queryMap2 = new RestQueryMap();
                queryMap2.putAll(queryMap);
                queryMap2.remove("photoId");
                // enqueue returns at once. The subscriber is signalled from Retrofit's callback,
                // so subscribeOn(io) only covers starting the call.
                mApi500PxMeService.getPeopleLikePhotoList(pictureId, queryMap2.putAll(getBaseQueryMap()).toMap()).enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        try {
                            JSONObject object = response.body();
                            // The liker list comes from the "pictureLikeeds" array. The total
                            // comes from the separate top-level "pictureLikeedCount" field.
                            PictureLikeedsResult result = JSON.parseObject(JsonObjectUtils.getJsonObject(object.getJSONArray("pictureLikeeds")).toJSONString(), PictureLikeedsResult.class);
                            result.setPictureLikeedCount(object.getInteger("pictureLikeedCount"));
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {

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
                mApi500PxMeService.getCommentLikerList(queryMap.putAll(getBaseQueryMap()).toMap()).enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        try {
                            JSONObject object = response.body();
                            // Comment likers are read from the "data" array, but the count still
                            // comes from the "pictureLikeedCount" key.
                            PictureLikeedsResult result = JSON.parseObject(JsonObjectUtils.getJsonObject(object.getJSONArray("data")).toJSONString(), PictureLikeedsResult.class);
                            result.setPictureLikeedCount(object.getInteger("pictureLikeedCount"));
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {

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
        return mApi500PxMeService.getComments(queryMap.putAll(getBaseQueryMap()).toMap())
                .flatMap(new Func1<CommentResult, Observable<CommentResult>>() {
                    @Override
                    public Observable<CommentResult> call(CommentResult commentResult) {
                        List<CommentItem> messages;
                        List<CommentItem> messageFanyis;
                        for (Comment comment : commentResult.getItems()) {
                            // Type 4 comments carry message and messageFanyi as JSON arrays of
                            // items, and both must be present for this parsing. A later "text"
                            // item replaces an earlier one. "photo" items are appended in order.
                            if (comment.getType() == 4) {
                                Gson gson = new Gson();
                                messages = gson.fromJson(comment.getMessage(), new TypeToken<List<CommentItem>>() {
                                }.getType());
                                for (CommentItem item : messages) {
                                    if ("text".equals(item.getType())) {
                                        comment.setMessageText(item);
                                    } else if ("photo".equals(item.getType())) {
                                        // The image list is created only when the first photo item
                                        // appears, so a comment without photos keeps a null list.
                                        if (null == comment.getMessageImages()) {
                                            comment.setMessageImages(new ArrayList<>());
                                        }
                                        comment.getMessageImages().add(item);
                                    }
                                }
                                messageFanyis = gson.fromJson(comment.getMessageFanyi(), new TypeToken<List<CommentItem>>() {
                                }.getType());
                                // Only text items of the translated array are used. Their
                                // description becomes the translated text, and the last one wins.
                                for (CommentItem item : messageFanyis) {
                                    if ("text".equals(item.getType())) {
                                        comment.setMessageTranslateText(item.getDescription());
                                    }
                                }
                            }
                            // Only one level of child comments is parsed. Children of children
                            // keep their raw message.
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
                        // The same CommentResult is re-emitted after being updated in place.
                        return Observable.just(commentResult);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCommentFanyi(RestQueryMap queryMap) {
        return mApi500PxMeService.getCommentFanyi(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCommentZh2en(RestQueryMap queryMap) {
        return mApi500PxMeService.getCommentZh2en(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSubmitComment(RestQueryMap queryMap) {
        return mApi500PxMeService.getSubmitComment(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getDeleteComment(RestQueryMap queryMap) {
        return mApi500PxMeService.getDeleteComment(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<UpDateInfo> getUpDateApk(RestQueryMap queryMap) {
        return mApi500PxMeService.getUpDateApk(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCsdnKeyWords(RestQueryMap queryMap) {
        return mApi500PxMeService.getCsdnKeyWords(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getAppRefreshToken(RestQueryMap queryMap) {
        return mApi500PxMeService.getAppRefreshToken(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Logout is a Single, so it yields exactly one response or an error.
     */
    public Single<BaseResponse> getLoginOut(RestQueryMap queryMap) {
        return mApi500PxMeService.getLoginOut(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getPublicSendCode(RestQueryMap queryMap) {
        // secretText is derived from the "phone" entry, which must be a String, and is added
        // before the map is sent.
        queryMap.put("secretText", MoblePhoneDesUtil.getSecretText((String) queryMap.get("phone")));
        // The phone code, login and registration calls send only the caller's parameters.
        // getBaseQueryMap() is not merged in.
        return mApi500PxMeService.getPublicSendCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getPublicSendCodeWithUserCode(RestQueryMap queryMap) {
        return mApi500PxMeService.getPublicSendCodeWithUserCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getPublicCheckCode(RestQueryMap queryMap) {
        return mApi500PxMeService.getPublicCheckCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getPublicCheckCodeWithUserCode(RestQueryMap queryMap) {
        return mApi500PxMeService.getPublicCheckCodeWithUserCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getRegistSendPhoneCode(RestQueryMap queryMap) {
        queryMap.put("secretText", MoblePhoneDesUtil.getSecretText((String) queryMap.get("phone")));
        return mApi500PxMeService.getRegistSendPhoneCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getRegistCheckCode(RestQueryMap queryMap) {
        return mApi500PxMeService.getRegistCheckCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getRegisterUserIsExist(RestQueryMap queryMap) {
        return mApi500PxMeService.getRegisterUserIsExist(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getRegisterToregisterMe(RestQueryMap queryMap) {
        // The analytics anonymous id is attached to the registration request.
        queryMap.put("anonymousId", PxSensors.INSTANCE.getAnonymousId());
        return mApi500PxMeService.getRegisterToregisterMe(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getLoginSendPhoneCode(RestQueryMap queryMap) {
        queryMap.put("secretText", MoblePhoneDesUtil.getSecretText((String) queryMap.get("phone")));
        return mApi500PxMeService.getLoginSendPhoneCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getLoginWithCode(RestQueryMap queryMap) {
        queryMap.put("secretText", MoblePhoneDesUtil.getSecretText((String) queryMap.get("phone")));
        // Login with a code sends both the derived secretText and the analytics anonymous id.
        queryMap.put("anonymousId", PxSensors.INSTANCE.getAnonymousId());
        return mApi500PxMeService.getLoginWithCode(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getThirtPartIsBindPhone(RestQueryMap queryMap) {
        return mApi500PxMeService.getThirtPartIsBindPhone(queryMap.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
