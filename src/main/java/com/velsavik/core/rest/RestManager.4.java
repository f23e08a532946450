package com.velsavik.core.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.ResponseResult;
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
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.people.PeopleResult;
import com.velsavik.sdk.models.report.InRankResult;
import com.velsavik.sdk.models.resource.PhotoResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.setting.FollowUserResult;
import com.velsavik.sdk.models.shared.sharesdk.ShareCustomCardResult;
import com.velsavik.sdk.models.strategy.StrategyItemResult;
import com.velsavik.sdk.models.strategy.StrategyUserItemResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every method adds the shared base query parameters to its request before handing it to the
 * service. Most subscribe on the io scheduler and observe on the Android main thread, so the
 * request stays off the UI thread and subscribers may update views directly. The methods without
 * schedulers leave both threads to the caller.
 */
public class RestManager {

    /**
     * Every request method in this class goes through this service.
     */
    private Api500PxMeService mApi500PxMeService;

    public Observable<JSONObject> getFeedFollowActivityPermission(RestQueryMap queryMap) {
        // The base parameters are merged into the caller's map here, so the map passed in is the
        // one extended and sent. From getCheckText onward the order is reversed and the caller's
        // values go into the base map. When both hold the same key, which value reaches the server
        // depends on that order.
        return mApi500PxMeService.getFeedFollowActivityPermission(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getFollowFocus(RestQueryMap queryMap) {
        // No schedulers are set here, so the request runs and emits on whatever threads the
        // subscriber arranges.
        return mApi500PxMeService.getFollowFocus(queryMap.putAll(getBaseQueryMap()).toMap());
    }

    public Observable<MarkCategoryResult> getShowMarkedNum(RestQueryMap map) {
        return mApi500PxMeService.getShowMarkedNum(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MarkItemResult> getShowMarked(RestQueryMap map){
        return mApi500PxMeService.getShowMarked(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MarkAccountResult> getMarkAccount(RestQueryMap map){
        return mApi500PxMeService.getMarkAccount(map.putAll(getBaseQueryMap())
                .toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MarkItemResult> getShowMark(RestQueryMap map){
        return mApi500PxMeService.getShowMark(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MarkApplyResult> getApplyPage(RestQueryMap map){
        return mApi500PxMeService.getApplyPage(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUpdateMarkUser(RestQueryMap map){
        return mApi500PxMeService.getUpdateMarkUser(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DescExResult> getDescEx(RestQueryMap map){
        return mApi500PxMeService.getDescEx(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getCheckText(RestQueryMap map){
        // From here on the base map comes first and the caller's parameters are merged into it,
        // the opposite of the methods above.
        return mApi500PxMeService.getCheckText(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoResult> getRankingPhotoDetail(RestQueryMap map){
        return mApi500PxMeService.getRankingPhotoDetail(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PeopleResult> getRankingUserDetail(RestQueryMap map){
        return mApi500PxMeService.getRankingUserDetail(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A map with no "category" yields null for the separate category argument. A non-String value
     * fails the cast with ClassCastException before any request is made.
     */
    public Observable<DiscoverPhotoItemResult> getRankAllCategoryList(RestQueryMap map) {
        // The category is passed separately and removed from the query parameters
        String category=(String)map.get("category");
        // Working on a copy keeps the removal below from touching the caller's map, so the
        // caller's map still holds "category" afterwards.
        RestQueryMap mapNew=new RestQueryMap();
        mapNew.putAll(map);
        mapNew.remove("category");
        // Base parameters are added to the copy after the removal, so only "category" supplied by
        // the caller is taken out.
        return mApi500PxMeService.getRankAllCategoryList(category,mapNew.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<InRankResult> getInRank(RestQueryMap map){
        return mApi500PxMeService.getInRank(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes the same parameters as getInRank, but as a Single of DataResponse it delivers exactly
     * one value or one error instead of a stream.
     */
    public Single<DataResponse<InRankResult.InRank>> getInRank2(RestQueryMap map){
        return mApi500PxMeService.getInRank2(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getStrategyLight(RestQueryMap map){
        return mApi500PxMeService.getStrategyLight(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<StrategyItemResult> getStrategyGraphicList(RestQueryMap map){
        return mApi500PxMeService.getStrategyGraphicList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getStrategyGraphicMakeTop(RestQueryMap map){
        return mApi500PxMeService.getStrategyGraphicMakeTop(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getStrategyGraphicRemove(RestQueryMap map){
        return mApi500PxMeService.getStrategyGraphicRemove(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<StrategyUserItemResult> getStrategyLightList(RestQueryMap map){
        return mApi500PxMeService.getStrategyLightList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<MarkUserWxAccount>> getMarkUserWxAccount(RestQueryMap map){
        return mApi500PxMeService.getMarkUserWxAccount(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getMarkTransfer(RestQueryMap map){
        return mApi500PxMeService.getMarkTransfer(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ResponseResult> getMarkBindWxAccount(RestQueryMap map){
        return mApi500PxMeService.getMarkBindWxAccount(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<MarkWithDrawDepositRecord>> getMarkTransferOrderList(RestQueryMap map){
        return mApi500PxMeService.getMarkTransferOrderList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FollowUserResult> getFollowUsers(RestQueryMap queryMap){
        return mApi500PxMeService.getFollowUsers(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getRecommendSign(RestQueryMap queryMap){
        return mApi500PxMeService.getRecommendSign(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getPhotoDetailDelete(RestQueryMap queryMap){
        return mApi500PxMeService.getPhotoDetailDelete(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getReportRemoveFromMap(RestQueryMap queryMap){
        return mApi500PxMeService.getReportRemoveFromMap(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getReportAddToMap(RestQueryMap queryMap){
        return mApi500PxMeService.getReportAddToMap(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getForbiddenUser(RestQueryMap queryMap){
        return mApi500PxMeService.getForbiddenUser(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<People>> getNearByUser(RestQueryMap queryMap){
        return mApi500PxMeService.getNearbyUsers(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<SignLocation>> getSignOffLocation(RestQueryMap queryMap){
        // The base "type" parameter is dropped before the caller's values are merged, so "type" is
        // sent only when queryMap supplies it.
        return mApi500PxMeService.getSignOffLocation(getBaseQueryMap()
                .remove("type")
                .putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSignOffLocationCountry(RestQueryMap queryMap){
        return mApi500PxMeService.getSignOffLocationCountry(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<LocationSearchInfo>> getSignLocationSearchInfos(RestQueryMap queryMap){
        return mApi500PxMeService.getSignLocationSearchInfos(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getDeviceType(RestQueryMap queryMap){
        return mApi500PxMeService.getDeviceType(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> createTribeWonderfulGroup(RestQueryMap map) {
        return mApi500PxMeService.createTribeWonderfulGroup(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> resQuitTribe(RestQueryMap map){
        return mApi500PxMeService.resQuitTribe(getBaseQueryMap()
                .putAll(map)
                .toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSetSex(RestQueryMap map){
        return mApi500PxMeService.getSetSex(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getClearGeoInfo(RestQueryMap map){
        return mApi500PxMeService.getClearGeoInfo(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ShareCustomCardResult> getContestCardShare(RestQueryMap map) {
        return mApi500PxMeService.getContestCardShare(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getSayHello(RestQueryMap map) {
        return mApi500PxMeService.getSayHello(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<MapLayeredInfo>> getMapInfoList(RestQueryMap map) {
        return mApi500PxMeService.getMapInfoList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<InviteResult> getAllowPic(RestQueryMap map) {
        return mApi500PxMeService.getAllowPic(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseResult> getInvitePic(RestQueryMap map) {
        return mApi500PxMeService.getInvitePic(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Resource>> getMapPhotos(RestQueryMap map) {
        return mApi500PxMeService.getMapPhotos(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<GoogleSearchPlaceInfo>> getGoogleSearchPlaceInfoList(RestQueryMap map) {
        return mApi500PxMeService.getGoogleSearchPlaceInfoList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<GoogleSearchPlaceDetail>> getGoogleSearchPlaceDetail(RestQueryMap map) {
        return mApi500PxMeService.getGoogleSearchPlaceDetail(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getTribeTodaySet(RestQueryMap queryMap) {
        return mApi500PxMeService.getTribeTodaySet(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> deleteTodaySetResource(RestQueryMap queryMap) {
        return mApi500PxMeService.deleteTodaySetResource(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> deleteTodaySet(RestQueryMap queryMap) {
        return mApi500PxMeService.deleteTodaySet(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> tribeAdminV4Publish(RestQueryMap queryMap) {
        return mApi500PxMeService.tribeAdminV4Publish(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getTribeaddResourceToWonderfulGroups(RestQueryMap queryMap) {
        return mApi500PxMeService.getTribeaddResourceToWonderfulGroups(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    public Observable<JSONObject> getTribeCancelWonderfulGroups(RestQueryMap queryMap) {
        return mApi500PxMeService.getTribeCancelWonderfulGroups(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getRecommendAddAsYouLike(RestQueryMap queryMap) {
        return mApi500PxMeService.getRecommendAddAsYouLike(getBaseQueryMap().putAll(queryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The base parameters go into the caller's map, as in the methods near the top; the same
     * applies to the dialogue and message methods that follow.
     */
    public Observable<ListResult<Message>> getListUserDialogue(RestQueryMap queryMap) {
        return mApi500PxMeService.getListUserDialogue(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<Message>> getListParentDialogue(RestQueryMap queryMap) {
        return mApi500PxMeService.getListParentDialogue(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getMakeTop(RestQueryMap queryMap) {
        return mApi500PxMeService.getMakeTop(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUnMakeTop(RestQueryMap queryMap) {
        return mApi500PxMeService.getUnMakeTop(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getDeleteDialogueMessage(RestQueryMap queryMap) {
        return mApi500PxMeService.getDeleteDialogueMessage(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getReadMessage(RestQueryMap queryMap) {
        // Like getFollowFocus, no schedulers are applied; the caller decides where the request
        // runs and where results arrive.
        return mApi500PxMeService.getReadMessage(queryMap.putAll(getBaseQueryMap()).toMap());
    }

    public Observable<JSONObject> getUserDialogueUnreadTotal(RestQueryMap queryMap) {
        return mApi500PxMeService.getUserDialogueUnreadTotal(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no arguments, so only the base parameters are sent. No schedulers are set, leaving
     * threading to the caller.
     */
    public Observable<JSONObject> getUserDialogueReadAll() {
        return mApi500PxMeService.getUserDialogueReadAll(getBaseQueryMap().toMap());
    }

    public Observable<JSONObject> getCreateDialogue(RestQueryMap queryMap) {
        return mApi500PxMeService.getCreateDialogue(queryMap.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Built by hand around an enqueued Call so the body of an unsuccessful response can be read
     * too. A successful body becomes a DialogueResult holding only its "message" field, while an
     * error body is parsed whole as a DialogueResult. Either way one value is emitted, followed by
     * completion.
     */
    public Observable<DialogueResult> getSendMessage(RestQueryMap queryMap) {

        // subscribeOn(io) below only moves the enqueue call onto the io scheduler. Because enqueue
        // is asynchronous, onResponse runs on Retrofit's callback thread, and observeOn then hands
        // the value to the main thread.
        return Observable.create(new Observable.OnSubscribe<DialogueResult>() {
            @Override
            public void call(Subscriber<? super DialogueResult> subscriber) {
                // The service call is made inside the subscription, so each new subscriber sends
                // the message again, and the base parameters are merged into queryMap again.
                mApi500PxMeService.getSendMessage(queryMap.putAll(getBaseQueryMap()).toMap()).enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        try {
                            DialogueResult anObject=null;
                            if(response.body()!=null){
                                anObject=new DialogueResult();
                                // Only the message string is copied from a successful body; every
                                // other field of the new DialogueResult keeps its default.
                                anObject.setMessage(response.body().getString("message"));
                            }else {
                                // Unsuccessful responses carry the result in the error body
                                anObject=JSON.parseObject(response.errorBody().string(), DialogueResult.class);
                            }
                            // Both branches reach this point, so a response of either kind
                            // produces exactly one onNext before onCompleted.
                            subscriber.onNext(anObject);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) { }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
