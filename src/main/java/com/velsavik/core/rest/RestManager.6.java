package com.velsavik.core.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.contestv3.ContestV3Result;
import com.velsavik.sdk.models.index.CarouselAdInfo;
import com.velsavik.sdk.models.index.FeedCarouselData;
import com.velsavik.sdk.models.photodetails.PhotoUsagePaymentInfo;
import com.velsavik.sdk.models.photodetails.PhotoUsageResult;
import com.velsavik.sdk.models.report.WorksAppealReportInfo;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.shared.graphic.ResponseGraphicResult;
import com.velsavik.sdk.models.task.Task;
import com.velsavik.sdk.models.timestamp.IdentityInfoResult;
import com.velsavik.sdk.models.timestamp.IdentityResult;
import com.velsavik.sdk.models.timestamp.TimestampCountResult;
import com.velsavik.sdk.models.timestamp.TimestampOrderResult;
import com.velsavik.sdk.models.timestamp.TimestampPackages;
import com.velsavik.sdk.models.topic.Topic;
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
import com.velsavik.sdk.models.wechatpay.WeChatPayInfoResult;
import com.velsavik.viewer.uploadv2.bean.UploadExtendedField;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Thin wrapper over Api500PxMeService. Nearly every method merges the caller's RestQueryMap with
 * getBaseQueryMap() before the request. Most methods also move the subscription onto
 * Schedulers.io() and deliver results on the Android main thread, so subscribers can touch views
 * directly.
 */
public class RestManager {
    private Api500PxMeService mApi500PxMeService;

    //服务端获取图文保存
    public Observable<ResponseGraphicResult> getGraphicSave(RestQueryMap map) {
        // The base parameters are put first and the caller's entries are added on top. How a
        // shared key resolves depends on RestQueryMap.putAll.
        return mApi500PxMeService.getGraphicSave(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //服务端获取图文编辑保存
    public Observable<ResponseGraphicResult> getGraphicEditSave(RestQueryMap map) {
        return mApi500PxMeService.getGraphicEditSave(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //发现页列表
    public Observable<ContestV3Result> getDiscoverRecommendContests(RestQueryMap map) {
        return mApi500PxMeService.getDiscoverRecommendContests(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取用户首页喜好的列表
    public Observable<JSONObject> getUserCategoryLike(RestQueryMap map) {
        return mApi500PxMeService.getUserCategoryLike(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //领取权益卡券
    public Observable<JSONObject> getCreditCouponTake(RestQueryMap map) {
        return mApi500PxMeService.getCreditCouponTake(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //保存视频
    public Observable<ResponseResult> getVideoSave(RestQueryMap map) {
        return mApi500PxMeService.getVideoSave(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取服务条款
    public Observable<JSONObject> getUserServiceTerms() {
        // No schedulers are applied, so the caller chooses where the request runs and where the
        // result is delivered.
        return mApi500PxMeService.getUserServiceTerms(getBaseQueryMap().toMap());
    }

    //服务条款确认
    public Observable<JSONObject> getUserServiceTermsEnsure() {
        // Same as getUserServiceTerms: no schedulers are set here.
        return mApi500PxMeService.getUserServiceTermsEnsure(getBaseQueryMap().toMap());
    }

    public Observable<ResponseJsonResult<WorksAppealReportInfo>> getReportAppealInfo(RestQueryMap map) {
        // The "id" value is taken out of the map and passed to the service as its own argument.
        // The cast requires a String, and any other type throws ClassCastException. A missing key
        // passes null.
        String id = (String) map.get("id");
        // The map is copied before "id" is removed, so the caller's map keeps its "id" and can be
        // reused.
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        // The query sent holds the base parameters plus the caller's entries without "id".
        return mApi500PxMeService.getReportAppealInfo(id, getBaseQueryMap().putAll(restQueryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getReportAppeal(RestQueryMap map) {
        // Same split as getReportAppealInfo: "id" goes as its own argument and is removed from a
        // copy, not from the caller's map.
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getReportAppeal(id, getBaseQueryMap().putAll(restQueryMap).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUserApplyReview(RestQueryMap map) {
        return mApi500PxMeService.getUserApplyReview(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<TopicSearchResult>> getTopicsSearchV2(RestQueryMap map) {
        return mApi500PxMeService.getTopicsSearchV2(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<Topic>> getTopicsAdd(RestQueryMap map) {
        return mApi500PxMeService.getTopicsAdd(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseJsonResult<TopicDetail>> getTopicsDetail(RestQueryMap map) {
        // Same split as getReportAppealInfo: the caller's map keeps "id", and the query sent does
        // not contain it.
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
        return mApi500PxMeService.getTopicsDetailsAll(id, getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<ContestV3>> getContestListForUpload(RestQueryMap map) {
        return mApi500PxMeService.getContestListForUpload(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUploadToContestsAndTribes(RestQueryMap map) {
        return mApi500PxMeService.getUploadToContestsAndTribes(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getVideoUpdate(RestQueryMap map) {
        return mApi500PxMeService.getVideoUpdate(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取人脸认证Token
    public Observable<ResponseJsonResult<FaceAuth>> getTencentFaceAuthToken(RestQueryMap map) {
        return mApi500PxMeService.getTencentFaceAuthToken(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //人脸认证完成
    public Observable<ResponseResult> getTencentFaceAuthFinish(RestQueryMap map) {
        return mApi500PxMeService.getTencentFaceAuthFinish(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //批量获取开关状态
    public Observable<JSONObject> getAllOpenState(RestQueryMap map) {
        return mApi500PxMeService.getAllOpenState(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<UploadExtendedField>> getRecentAdressList(RestQueryMap map) {
        return mApi500PxMeService.getRecentAdressList(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ListResult<TopicItem>> getMyTopics(RestQueryMap map) {
        return mApi500PxMeService.getMyTopics(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取话题下待推荐的作品
    public Observable<ListResult<TopicWorksCategory>> getTopicNotRecommend(RestQueryMap map) {
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getTopicNotRecommend(id,getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取话题下所有待推荐的作品
    public Observable<ListResult<Resource>> getTopicNotRecommendAll(RestQueryMap map) {
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getTopicNotRecommendAll(id,getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取话题所有推荐作品
    public Observable<ListResult<TopicRecommendResource>> getTopicRecommendAll(RestQueryMap map) {
        String id = (String) map.get("id");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("id");
        return mApi500PxMeService.getTopicRecommendAll(id,getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //为标签推送作品
    public Observable<ResponseResult> getTopicRecommend(RestQueryMap map) {
        return mApi500PxMeService.getTopicRecommend(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //标签作品排序
    public Observable<ResponseResult> getTopicSortRes(RestQueryMap map) {
        return mApi500PxMeService.getTopicSortRes(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //标签设置封面
    public Observable<ResponseResult> getTopicSetCover(RestQueryMap map) {
        return mApi500PxMeService.getTopicSetCover(getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //编辑描述信息
    public Observable<ResponseResult> getTopicEditDescription(RestQueryMap map) {
        // Same split as getReportAppealInfo, applied to the description edit.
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
        String version = (String) map.get("version");
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.putAll(map);
        restQueryMap.remove("version");
        return mApi500PxMeService.getContestUpadteSelect(version, getBaseQueryMap().putAll(map).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取图片使用
    public Observable<PhotoUsageResult> getResourceUsed(RestQueryMap map) {
        // The merge order is reversed from the methods above: the caller's map receives the base
        // parameters. The caller's map is therefore the one filled and sent, and reusing it
        // afterwards carries the base parameters along.
        return mApi500PxMeService.getResourceUsed(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取图片使用支付信息
    public Observable<PhotoUsagePaymentInfo> getResourceUsedPayInfo(RestQueryMap map) {
        return mApi500PxMeService.getResourceUsedPayInfo(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<WeChatPayInfoResult> getResourceUsedPay(RestQueryMap map) {
        // The caller's map receives the base parameters, as in the other photo-usage calls.
        return mApi500PxMeService.getResourceUsedPay(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //检测图片使用订单支付状态
    public Observable<JSONObject> getResourceUsedCheckOrder(RestQueryMap map) {
        return mApi500PxMeService.getResourceUsedCheckOrder(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //邀约约稿拒绝
    public Observable<ResponseResult> getInvitePhotoRefuse(RestQueryMap map) {
        // No schedulers are applied, unlike the neighbouring methods. Subscribers must set threads
        // themselves.
        return mApi500PxMeService.getInvitePhotoRefuse(map.putAll(getBaseQueryMap()).toMap());
    }

    //用户信息(查询同意电子签署标志)
    public Observable<ResponseResult> getInviteCheckContract() {
        // No schedulers are applied; only the base parameters are sent.
        return mApi500PxMeService.getInviteCheckContract(getBaseQueryMap().toMap());
    }

    //实名认证校验身份信息
    public Observable<IdentityInfoResult> getCheckIdCard(RestQueryMap map) {
        return mApi500PxMeService.getCheckIdCard(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //实名认证获取用户证件信息
    public Observable<IdentityResult> getIdCard(RestQueryMap map) {
        return mApi500PxMeService.getIdCard(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //实名认证录入身份信息
    public Observable<ResponseResult> getUpdateIdCard(RestQueryMap map) {
        return mApi500PxMeService.getUpdateIdCard(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //用户时间戳作品数量
    public Observable<TimestampCountResult> getUserTimestampCount(RestQueryMap map) {
        return mApi500PxMeService.getUserTimestampCount(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //获取套餐列表
    public Observable<ResponseJsonResult<TimestampPackages>> getTimestampPackages(RestQueryMap map) {
        return mApi500PxMeService.getTimestampPackages(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //根据订单生成微信APP支付信息
    public Observable<ResponseJsonResult<WeChatPayInfo>> getTimestampWxPayAppUrl(RestQueryMap map) {
        // The caller's map is filled with the base parameters before the WeChat pay info request
        // is sent.
        return mApi500PxMeService.getTimestampWxPayAppUrl(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //查询订单
    public Observable<TimestampOrderResult> getTimestampCheckOrder(RestQueryMap map) {
        return mApi500PxMeService.getTimestampCheckOrder(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //获取用户余额
    public Observable<ResponseJsonResult<WalletBalance>> getWalletUserbalance(RestQueryMap map) {
        return mApi500PxMeService.getWalletUserbalance(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //查询用户收益流水
    public Observable<WalletIncomeListResult> getWalletBillList(RestQueryMap map) {
        return mApi500PxMeService.getWalletBillList(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //获取用户提现申请记录
    public Observable<WalletWithdrawListResult> getWalletWithdrawList(RestQueryMap map) {
        return mApi500PxMeService.getWalletWithdrawList(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //用户创建提现账户
    public Observable<ResponseResult> getCreateWalletAccount(RestQueryMap map) {
        // No schedulers are applied, so the subscriber must choose threads.
        return mApi500PxMeService.getCreateWalletAccount(map.putAll(getBaseQueryMap()).toMap());
    }
    //用户提现账户
    public Observable<ResponseJsonResult<WalletAccount>> getWalletAccount(RestQueryMap map) {
        // "type" must be present and must be an Integer. A missing key throws NullPointerException
        // on unboxing, and another type throws ClassCastException.
        int type = (Integer) map.get("type");
        // "type" is removed from the caller's own map, not from a copy, so the same map cannot be
        // passed again without putting "type" back.
        map.remove("type");
        // The caller's map, now without "type", receives the base parameters and is sent. No
        // schedulers are applied.
        return mApi500PxMeService.getWalletAccount(type,map.putAll(getBaseQueryMap()).toMap());
    }
    //用户修改提现账户
    public Observable<ResponseResult> getModifyWalletAccount(RestQueryMap map) {
        // "accountId" is cast to String and sent as its own argument. A missing key passes null.
        String accountId = (String) map.get("accountId");
        // The removal happens on the caller's map itself, unlike the id methods that work on a
        // copy.
        map.remove("accountId");
        return mApi500PxMeService.getModifyWalletAccount(accountId, map.putAll(getBaseQueryMap()).toMap());
    }
    //用户删除提现账户
    public Observable<ResponseResult> getDeleteWalletAccount(RestQueryMap map) {
        // Same handling as getModifyWalletAccount: "accountId" is taken out of the caller's map
        // and sent separately, with no schedulers applied.
        String accountId = (String) map.get("accountId");
        map.remove("accountId");
        return mApi500PxMeService.getDeleteWalletAccount(accountId, map.putAll(getBaseQueryMap()).toMap());
    }
    //用户提交提现请求
    public Observable<ResponseResult> getWalletWithdraw(RestQueryMap map) {
        // No schedulers are applied to the withdraw request, so the caller decides threading.
        return mApi500PxMeService.getWalletWithdraw(map.putAll(getBaseQueryMap()).toMap());
    }

    //获取Feedflow 轮播图
    public Observable<ResponseJsonResult<List<FeedCarouselData>>> getFeedflowTop(RestQueryMap map) {
        // Rebuilds the carousel response. Each raw JSON item becomes a FeedCarouselData, and the
        // item's configType decides which typed model it is parsed into. The returned result keeps
        // the server's status and message but carries only the converted list.
        return mApi500PxMeService.getFeedflowTop(map.putAll(getBaseQueryMap()).toMap())
                .flatMap(result -> {
                    //封装一个新的实体类
                    ResponseJsonResult<List<FeedCarouselData>> responseJsonResult = new ResponseJsonResult<>();
                    List<FeedCarouselData> carouselDataList = new ArrayList<>();
                    // An empty data array gives an empty list, and status and message are still
                    // copied.
                    for (int j = 0; j < result.getData().size(); j++) {
                        // Every element must be a JSON object, because getJSONObject is used on
                        // each index.
                        JSONObject jsonObject = result.getData().getJSONObject(j);
                        FeedCarouselData feedCarouselData = new FeedCarouselData();
                        // configType and configResourceId are stored on every item before the
                        // switch. They are only kept for items that match a case.
                        feedCarouselData.setConfigType(jsonObject.getString("configType"));
                        feedCarouselData.setConfigResourceId(jsonObject.getString("configResourceId"));
                        // Items whose configType matches no case are dropped from the list, since
                        // only the matched branches add them. A null configType makes the String
                        // switch throw NullPointerException, which reaches the subscriber through
                        // onError.
                        switch (jsonObject.getString("configType")) {
                            case "renwu":
                                // The whole item JSON is parsed into the model, so the server
                                // sends the model fields at the same level as configType.
                                feedCarouselData.setTaskInfo(JSON.parseObject(jsonObject.toJSONString(), Task.class));
                                // The label is read from the key "configLable", spelled as it
                                // stands in the payload. It is copied after parsing, so it
                                // overrides any configLabel that parsing set.
                                feedCarouselData.getTaskInfo().setConfigLabel(jsonObject.getString("configLable"));
                                carouselDataList.add(feedCarouselData);
                                break;
                            case "huodong":
                                feedCarouselData.setContestInfo(JSON.parseObject(jsonObject.toJSONString(), ContestV3.class));
                                feedCarouselData.getContestInfo().setConfigLabel(jsonObject.getString("configLable"));
                                carouselDataList.add(feedCarouselData);
                                break;
                            case "yingji":
                                // "yingji" and "tuwen" both parse into Resource, but they go to
                                // different setters, so consumers tell them apart by which getter
                                // is non-null.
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
                    // A fresh ResponseJsonResult is built rather than mutating the source result,
                    // because its data type differs from the raw JSON array.
                    responseJsonResult.setData(carouselDataList);
                    responseJsonResult.setStatus(result.getStatus());
                    responseJsonResult.setMessage(result.getMessage());
                    // flatMap with Observable.just emits exactly one converted result per source
                    // emission.
                    return Observable.just(responseJsonResult);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //圈子总榜
    public Observable<TribeRankListResult> getTribeRankList(RestQueryMap map) {
        return mApi500PxMeService.getTribeRankList(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JSONObject> getUserBlockMap(RestQueryMap map) {
        return mApi500PxMeService.getUserBlockMap(map.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
