package com.velsavik.core.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.index.FeedData;
import com.velsavik.sdk.models.index.FeedDataResult;
import com.velsavik.sdk.models.message.DialogueResult;
import com.velsavik.sdk.models.message.GroupChatDetail;
import com.velsavik.sdk.models.message.GroupChatUser;
import com.velsavik.sdk.models.message.ImageInfo;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.shared.sharesdk.StoreShareResult;
import com.velsavik.sdk.models.tribe.TribeGalleryWonderfulGroup;
import com.velsavik.sdk.models.tribe.TribeWonderful;
import com.velsavik.sdk.models.tribev2.DiscoverTribe;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.tribev2.TribeV2Detail;
import com.velsavik.sdk.models.uploadphoto.UploadOssInfoResult;
import com.velsavik.sdk.models.user.PushInfo;
import com.velsavik.viewer.homefeed.FeedViewModel;
import com.velsavik.viewer.tribev2.TribeManagerWorkListResult;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Each method forwards a RestQueryMap, merged with the base query map, to Api500PxMeService. Most
 * also subscribe on the IO scheduler and deliver results on the Android main thread; the
 * exceptions are noted at each method.
 */
public class RestManager {

    private Api500PxMeService mApi500PxMeService;

    /**
     * Wraps a Retrofit callback in an Observable, unlike the other methods that get an Observable
     * directly from the service. At most one DialogueResult is emitted, followed by completion.
     */
    public Observable<DialogueResult> getUserDialogueSendImage(RestQueryMap q, List<ImageInfo> imageInfoList) {
        return Observable.create(s -> mApi500PxMeService
                .getUserDialogueSendImage(q.putAll(getBaseQueryMap()).toMap(), imageInfoList).enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        try {
                            // A non-2xx response leaves body() null. The error body is then parsed
                            // into the same DialogueResult type, so server errors reach the
                            // subscriber through onNext rather than onError.
                            DialogueResult dialogueResult = response.body() != null ? JSON.parseObject(response
                                    .body().toString(), DialogueResult.class) : JSON.parseObject(response.errorBody()
                                    .string(), DialogueResult.class);
                            s.onNext(dialogueResult);
                            s.onCompleted();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                    }
                })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DialogueResult> getMessageSiteDialogueList(RestQueryMap q) {
        // Merge order matters when a key exists in both maps. Here q is the receiver and the base
        // map is merged into it. The methods further down that start from getBaseQueryMap() use
        // the opposite order, so keep each method's order when changing keys.
        return mApi500PxMeService.getMessageSiteDialogueList(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拉黑
     */
    public Observable<JSONObject> getUserDialogueBlock(RestQueryMap q) {
        // The cast assumes "targetIds" was put as a String, and a null result is passed through as
        // is. Unlike the "id" calls, the key is left in q, so it is also sent inside the merged
        // map.
        String targetIds = (String) q.get("targetIds");
        return mApi500PxMeService.getUserDialogueBlock(targetIds, q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取黑名单
     */
    public Observable<ListResult<People>> getUserDialogueBlockList(RestQueryMap q) {
        return mApi500PxMeService.getUserDialogueBlockList(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消拉黑
     */
    public Observable<JSONObject> getUserDialogueAllow(RestQueryMap q) {
        String targetIds = (String) q.get("targetIds");
        return mApi500PxMeService.getUserDialogueAllow(targetIds, q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 创建群组
     */
    public Observable<JSONObject> getMucRoomCreate(RestQueryMap q) {
        return mApi500PxMeService.getMucRoomCreate(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 对话列表未读
    public Observable<JSONObject> getMucRoomDialogueUnreadTotal(RestQueryMap q) {
        return mApi500PxMeService.getMucRoomDialogueUnreadTotal(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 消息会话全部阅读
     */
    public Observable<JSONObject> getMucRoomDialogueReadAll(RestQueryMap q) {
        return mApi500PxMeService.getMucRoomDialogueReadAll(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 单独消息已读
     */
    public Observable<JSONObject> getMucRoomDialogueReadMessage(RestQueryMap q) {
        return mApi500PxMeService.getMucRoomDialogueReadMessage(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送文字消息
     */
    public Observable<DialogueResult> getMucRoomDialogueSendMessage(RestQueryMap q) {
        return mApi500PxMeService.getMucRoomDialogueSendMessage(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送图片消息
     */
    public Observable<DialogueResult> getMucRoomDialogueSendImage(RestQueryMap q, List<ImageInfo> imageInfoList) {
        // The image list is passed alongside the merged query map instead of inside it.
        return mApi500PxMeService.getMucRoomDialogueSendImage(q.putAll(getBaseQueryMap()).toMap(), imageInfoList)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 对话列表
     */
    public Observable<ListResult<Message>> getListRoomDialogue(RestQueryMap q) {
        return mApi500PxMeService.getListRoomDialogue(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 对话详情
     */
    public Observable<DialogueResult> getListRoomMessageByDialogueId(RestQueryMap q) {
        return mApi500PxMeService.getListRoomMessageByDialogueId(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 聊天室详情
     */
    public Observable<GroupChatDetail> getMucRoomDetail(RestQueryMap q) {
        return mApi500PxMeService.getMucRoomDetail(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成员列表
     */
    public Observable<ListResult<GroupChatUser>> getMucRoomMembers(RestQueryMap q) {
        return mApi500PxMeService.getMucRoomMembers(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 编辑房间
     */
    public Observable<JSONObject> getMucRoomUpdate(RestQueryMap q) {
        return mApi500PxMeService.getMucRoomUpdate(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 分享房间到对话
     */
    public Observable<JSONObject> getMucRoomShareRoomMessageToDialogue(RestQueryMap q) {
        // "id" is read before the merge and sent as its own argument. It is removed only from a
        // fresh copy, so the caller's q keeps its "id" and the value is not sent twice in the
        // query map.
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
        // joinKey is passed separately from the query map. It is never added to q, so it is not
        // sent twice.
        return mApi500PxMeService.getMucRoomDetailToJoinKey(joinKey, q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 判断是否加入房间
     */
    public Observable<JSONObject> getMucRoomIsJoin(RestQueryMap q) {
        // Same pattern as the room share call: "id" goes as a separate argument and is stripped
        // from a copy, not from q.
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
        return mApi500PxMeService.getMucRoomJoin(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 离开房间
     */
    public Observable<JSONObject> getMucRoomLeave(RestQueryMap q) {
        return mApi500PxMeService.getMucRoomLeave(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 踢出房间
     */
    public Observable<JSONObject> getMucRoomKick(RestQueryMap q) {
        return mApi500PxMeService.getMucRoomKick(q.putAll(getBaseQueryMap()).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 打开用户推送
     */
    public Observable<JSONObject> getOpenUserPush(String token) {
        // No subscribeOn/observeOn is applied to the push calls. They run on whatever scheduler
        // the subscriber supplies, so callers must choose the threads themselves.
        return mApi500PxMeService.getOpenUserPush(token, getBaseQueryMap().toMap());
    }

    /**
     * 关闭用户推送
     */
    public Observable<JSONObject> getCloseUserPush(String token) {
        return mApi500PxMeService.getCloseUserPush(token, getBaseQueryMap().toMap());
    }

    /**
     * 打开系统推送
     */
    public Observable<JSONObject> getOpenSystemPush(String token) {
        return mApi500PxMeService.getOpenSystemPush(token, getBaseQueryMap().toMap());
    }

    /**
     * 关闭系统推送
     */
    public Observable<JSONObject> getCloseSystemPush(String token) {
        return mApi500PxMeService.getCloseSystemPush(token, getBaseQueryMap().toMap());
    }

    /**
     * 获取所有推送信息
     */
    public Observable<PushInfo> getAllPushInfo() {
        // Same as the push toggles: threading is left to the caller.
        return mApi500PxMeService.getAllPushInfo(getBaseQueryMap().toMap());
    }

    /**
     * 会话消息上传依图片使用token
     */
    public Observable<UploadOssInfoResult> getMessageOssUploadGetToken(RestQueryMap q) {
        return mApi500PxMeService.getMessageOssUploadGetToken(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 消息分享
     */
    public Observable<JSONObject> getMessageShare(RestQueryMap q) {
        // The base map is the receiver here and q is merged into it, which is the reverse of the
        // messaging calls above.
        return mApi500PxMeService.getMessageShare(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 邀请好友
     */
    public Observable<ResponseResult> getInvitePeople(RestQueryMap q) {
        return mApi500PxMeService.getInvitePeople(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 评论点赞
    public Observable<JSONObject> getLikeComment(RestQueryMap q) {
        return mApi500PxMeService.getLikeComment(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 评论取消点赞
    public Observable<JSONObject> getUnlikeComment(RestQueryMap q) {
        return mApi500PxMeService.getUnlikeComment(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 作品分享详情
    public Observable<StoreShareResult> getStoreShareDetails(RestQueryMap q) {
        return mApi500PxMeService.getStoreShareDetails(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 作品分享埋点
    public Observable<JSONObject> getStoreShareTrack(RestQueryMap q) {
        return mApi500PxMeService.getStoreShareTrack(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取评论快捷回复消息
     */
    public Observable<ListResult<String>> getCommentQuickMsg(RestQueryMap q) {
        return mApi500PxMeService.getCommentQuickMsg(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 卡片编辑完成排序
     */
    public Observable<JSONObject> getCardSortSave(RestQueryMap q) {
        return mApi500PxMeService.getCardSortSave(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户主页排序
     */
    public Observable<JSONObject> getProfileSort(RestQueryMap q) {
        return mApi500PxMeService.getProfileSort(getBaseQueryMap().putAll(q).toMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落详情
     */
    public Observable<TribeV2Detail> getTribeDetailApp(RestQueryMap q) {
        return mApi500PxMeService.getTribeDetailApp(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发现部落列表
     */
    public Observable<ListResult<DiscoverTribe>> getDiscoverTribes(RestQueryMap q) {
        return mApi500PxMeService.getDiscoverTribes(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 部落比赛列表
     */
    public Observable<ListResult<ContestV3>> getTribeContestList(RestQueryMap q) {
        return mApi500PxMeService.getTribeContestList(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发现所有部落列表
     */
    public Observable<ListResult<TribeV2>> getDiscoverAllTribes(RestQueryMap q) {
        return mApi500PxMeService.getDiscoverAllTribes(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发现部落推荐列表
     */
    public Observable<ListResult<TribeV2>> getDiscoverRecommendTribes(RestQueryMap q) {
        return mApi500PxMeService.getDiscoverRecommendTribes(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 热门部落列表
     */
    public Observable<ListResult<TribeV2>> getDiscoverHotTribes(RestQueryMap q) {
        return mApi500PxMeService.getDiscoverHotTribes(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新增部落列表
     */
    public Observable<ListResult<TribeV2>> getDiscoverNewTribes(RestQueryMap q) {
        return mApi500PxMeService.getDiscoverNewTribes(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落成员
     */
    public Observable<ListResult<People>> getTribesUser(RestQueryMap q) {
        return mApi500PxMeService.getTribesUser(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落管理员
     */
    public Observable<ListResult<People>> getTribeAdminUser(RestQueryMap q) {
        return mApi500PxMeService.getTribeAdminUser(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落分组作品列表
     */
    public Observable<FeedDataResult> getTribeSets(RestQueryMap q) {
        return mApi500PxMeService.getTribeSets(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落的推荐作者
     */
    public Observable<ListResult<People>> getTribeWonderfuls(RestQueryMap q) {
        // The map step is placed before subscribeOn, so the conversion also runs on the IO
        // scheduler and the main thread receives the finished list.
        return mApi500PxMeService.getTribeWonderfuls(q.putAll(getBaseQueryMap()).toMap())
                .map(new Func1<ListResult<TribeWonderful>, ListResult<People>>() {
                    @Override
                    public ListResult<People> call(ListResult<TribeWonderful> result) {
                        ListResult<People> listResult = new ListResult<>();
                        List<People> people = new ArrayList<>();
                        List<TribeWonderful> list = result.getItems();
                        // Assumes getItems() is non-null. An empty list yields an empty data list.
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
        // "type" is set to "app" on the base map before it is merged into q, so the request always
        // carries that value alongside the caller's keys.
        return mApi500PxMeService.getTribeSearchUserOrContest(q.putAll(getBaseQueryMap().put("type", "app")).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取部落瀑布流数据
     */
    public Observable<FeedDataResult> getTribeWonderfulGroupPhotos(RestQueryMap q) {
        // No schedulers are added here. Any threading comes from listResultToFeedDataResult.
        return FeedViewModel.listResultToFeedDataResult(mApi500PxMeService
                .getTribeWonderfulGroupPhotos(q.putAll(getBaseQueryMap()).toMap()));
    }

    /**
     * 部落主页获取全部照片/分组
     */
    public Observable<ListResult<Resource>> getTribeWonderfulGroupPhotosList(RestQueryMap q) {
        return mApi500PxMeService.getTribeWonderfulGroupPhotosList(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 部落主页 管理分组卡片编辑
     */
    public Observable<JSONObject> getTribeCardSortSave(RestQueryMap q) {
        return mApi500PxMeService.getTribeCardSortSave(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存部落信息设置
     */
    public Observable<JSONObject> getTribeSaveInfoSetting(RestQueryMap q) {
        return mApi500PxMeService.getTribeSaveInfoSetting(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 部落主页更多作品(更多照片)
     */
    public Observable<ListResult<Resource>> getTribeCommonPhotos(RestQueryMap q) {
        return mApi500PxMeService.getTribeCommonPhotos(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 管理员添加到部落主页
     */
    public Observable<JSONObject> getTribeAdminAddToHome(RestQueryMap q) {
        return mApi500PxMeService.getTribeAdminAddToHome(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 管理员从部落主页移除
     */
    public Observable<JSONObject> getTribeAdminDeleteToHome(RestQueryMap q) {
        return mApi500PxMeService.getTribeAdminDeleteToHome(q.putAll(getBaseQueryMap()).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发现/邀请页面瀑布流（GIC推荐）
     */
    public Observable<FeedDataResult> getTribeGicWonderfulGroupPics(RestQueryMap q) {
        // The invite insert runs after listResultToFeedDataResult, so it sees the converted
        // FeedDataResult, not the raw list result.
        return FeedViewModel.listResultToFeedDataResult(mApi500PxMeService
                .getTribeGicWonderfulGroupPics(q.putAll(getBaseQueryMap()).toMap())).map(feedDataResult -> {
            // 第一页在顶部插入一个邀请项
            if ((int) q.get("page") == 1) {
                FeedData data = new FeedData();
                data.setInviteSelected(true);
                // Page 1 comes back with one more item than the server returned, with the invite
                // entry at index 0. Any index math on the first page must account for it.
                // getData() must return a mutable list for this insert.
                feedDataResult.getData().add(0, data);
            }
            return feedDataResult;
        });
    }

    /**
     * 部落主页获取管理员全部照片分组内容（管理员视角）
     */
    public Observable<FeedDataResult> getAdminTribeWonderfulGroupResources(RestQueryMap q) {
        // As with the other FeedDataResult conversions, no schedulers are added in this method.
        return FeedViewModel.listResultToFeedDataResult(mApi500PxMeService
                .getTribeAdminWonderfulGroupResources(q.putAll(getBaseQueryMap()).toMap()));
    }

    /**
     * 部落主页获取管理员作品列表
     */
    public Observable<TribeManagerWorkListResult> getTribeAdminListResource(RestQueryMap q) {
        // Base map first, then q merged in, as in the other admin list calls.
        return mApi500PxMeService.getTribeAdminListResource(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 部落主页管理员获取分组列表
     */
    public Observable<ListResult<TribeGalleryWonderfulGroup>> getAdminTribeWonderfulGroups(RestQueryMap q) {
        return mApi500PxMeService.getAdminTribeWonderfulGroups(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 置顶我的部落
     */
    public Observable<JSONObject> getTopMyTribe(RestQueryMap q) {
        return mApi500PxMeService.getTopMyTribe(getBaseQueryMap().putAll(q).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
