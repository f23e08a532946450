/*
 * Declares the Retrofit HTTP endpoints the client calls for community content, accounts, chat,
 * tribes, contests, payments, points and the signed draft box. Each method ties one HTTP verb and
 * path to a request. The caller passes a Map that becomes the query string (@QueryMap) or a form
 * body (@FieldMap). The declared return type decides both what the body is converted into and how
 * the call runs: rx Observable or Single through an RxJava 1 call adapter, or a plain Call run by
 * hand. Several paths are declared more than once with different result types, so one endpoint is
 * parsed into whichever model the caller's parameters ask for.
 */
package com.velsavik.core.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPObject;
import com.velsavik.sdk.aliyun.bean.AliyunUploadInfo;
import com.velsavik.sdk.config.ServiceConfig;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.RecommendTribeListResult;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.clarifaitag.ClarifaiTag;
import com.velsavik.sdk.models.comment.CommentResult;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.contestv3.ContestV3DetailResult;
import com.velsavik.sdk.models.contestv3.ContestV3Result;
import com.velsavik.sdk.models.creatorstudio.LicensingLimit;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItemResult;
import com.velsavik.sdk.models.gallery.PersonalGalleryResult;
import com.velsavik.sdk.models.imageupload.LocationSearchInfo;
import com.velsavik.sdk.models.imageupload.SignLocation;
import com.velsavik.sdk.models.imageupload.VerifyFile;
import com.velsavik.sdk.models.index.DiscoverFeedCategory;
import com.velsavik.sdk.models.index.EnterExcellentPersonRankUserInfo;
import com.velsavik.sdk.models.index.FeedDataResult;
import com.velsavik.sdk.models.index.MyRankingInfo;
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
import com.velsavik.sdk.models.medal.Medal;
import com.velsavik.sdk.models.message.DialogueResult;
import com.velsavik.sdk.models.message.GroupChatDetail;
import com.velsavik.sdk.models.message.GroupChatUser;
import com.velsavik.sdk.models.message.ImageInfo;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.models.people.ExcellentPersonRankInfoData;
import com.velsavik.sdk.models.people.MarkUserResult;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.people.PeopleResult;
import com.velsavik.sdk.models.photodetails.PhotoDetailsResult;
import com.velsavik.sdk.models.photodetails.PhotoInfo;
import com.velsavik.sdk.models.photodetails.PhotoUsagePaymentInfo;
import com.velsavik.sdk.models.photodetails.PhotoUsageResult;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.report.InRankResult;
import com.velsavik.sdk.models.report.WorksAppealReportInfo;
import com.velsavik.sdk.models.resource.PhotoResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.setting.FollowUserResult;
import com.velsavik.sdk.models.setting.Interest;
import com.velsavik.sdk.models.shared.graphic.ResponseGraphicResult;
import com.velsavik.sdk.models.shared.sharesdk.RankingShareInfo;
import com.velsavik.sdk.models.shared.sharesdk.ShareCustomCardResult;
import com.velsavik.sdk.models.shared.sharesdk.ShortUrl;
import com.velsavik.sdk.models.shared.sharesdk.StoreShareResult;
import com.velsavik.sdk.models.skill.SkillResult;
import com.velsavik.sdk.models.strategy.StrategyItemResult;
import com.velsavik.sdk.models.strategy.StrategyUserItemResult;
import com.velsavik.sdk.models.task.Task;
import com.velsavik.sdk.models.task.TaskCategory;
import com.velsavik.sdk.models.task.TaskCityResponse;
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
import com.velsavik.sdk.models.tribe.TribeGalleryWonderfulGroup;
import com.velsavik.sdk.models.tribe.TribeWonderful;
import com.velsavik.sdk.models.tribev2.DiscoverTribe;
import com.velsavik.sdk.models.tribev2.TribeRankListResult;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.tribev2.TribeV2Detail;
import com.velsavik.sdk.models.updateapk.UpDateInfo;
import com.velsavik.sdk.models.uploadphoto.UploadOssInfoResult;
import com.velsavik.sdk.models.user.AdvertiseItem;
import com.velsavik.sdk.models.user.FaceAuth;
import com.velsavik.sdk.models.user.PushInfo;
import com.velsavik.sdk.models.user.SettingInfoResult;
import com.velsavik.sdk.models.user.UserFollow;
import com.velsavik.sdk.models.user.UserFollowResult;
import com.velsavik.sdk.models.user.UserInfoResult;
import com.velsavik.sdk.models.wallet.WalletAccount;
import com.velsavik.sdk.models.wallet.WalletBalance;
import com.velsavik.sdk.models.wallet.WalletIncomeListResult;
import com.velsavik.sdk.models.wallet.WalletWithdrawListResult;
import com.velsavik.sdk.models.wechatpay.WeChatPayInfo;
import com.velsavik.sdk.models.wechatpay.WeChatPayInfoResult;
import com.velsavik.viewer.homefeed.ConfigBean;
import com.velsavik.viewer.tribev2.TribeManagerWorkListResult;
import com.velsavik.viewer.uploadv2.bean.AiRecommendInfo;
import com.velsavik.viewer.uploadv2.bean.UploadExtendedField;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Single;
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

public interface Api500PxMeService {

    /**
     * The path has no leading slash, so it resolves under the base URL's own path: a base URL
     * ending in segment p/ gives p/community/config. The slash-prefixed paths below resolve from
     * the host root instead. With the RxJava adapter, a non-2xx status reaches the Single's
     * onError as an HttpException rather than as a DataResponse.
     */
    @GET("community/config")
    Single<DataResponse<ServiceConfig>> getConfig(@QueryMap Map<String, Object> params);

    /**
     * photoId is percent-encoded into a single path segment; a "/" inside it becomes %2F, so it
     * cannot add path levels. Unlike getGroupPhotoDetail, the body is parsed straight into
     * ResourceDetail with no ResponseJsonResult wrapper.
     */
    @GET("/community/photo-details/{photoId}")
    Observable<ResourceDetail> getPhotoDetails(@Path("photoId") String photoId,
                                               @QueryMap Map<String, Object> params);


    @GET("/community/v2/groupPhoto/detail/{groupPhotoId}")
    Observable<ResponseJsonResult<ResourceDetail>> getGroupPhotoDetail(@Path("groupPhotoId") String photoId,
                                                                       @QueryMap Map<String, Object> params);

    /**
     * This is the single-photo form of the group detail path. Its result type is
     * PhotoDetailsResult, not the ResourceDetail that the other two detail calls above yield.
     */
    @GET("/community/v2/groupPhoto/detail/single/{photoId}")
    Observable<PhotoDetailsResult> getSinglePhotoDetails(@Path("photoId") String photoId,
                                                         @QueryMap Map<String, Object> params);



    /**
     * 获取用户信息
     */
    @GET("/community/v2/user/indexInfo")
    Observable<UserInfoResult> getUserInfo(@QueryMap Map<String, Object> params);


    //===============================================GIC==========================================================================//

    @GET("/community/gic2/invite/checkContract")
    Observable<ResponseResult> getInviteCheckContract(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/sign/back/invite/allowPic")
    Observable<InviteResult> getAllowPic(@FieldMap Map<String, Object> params);

    /**
     * This is a read by GET, so all inputs sit in the query string. A null key or value in the map
     * makes Retrofit throw when the request is built.
     */
    @GET("/community/sign/back/invite/recommendSign")
    Observable<ResponseResult> getRecommendSign(@QueryMap Map<String, Object> params);

    /**
     * Every method here is named get..., whatever its verb, so only the annotation shows whether a
     * call reads or writes. This one posts a form.
     */
    @FormUrlEncoded
    @POST("/community/sign/back/invite/invitePeople")
    Observable<ResponseResult> getInvitePeople(@FieldMap Map<String, Object> params);

    /**
     * 保存网站日志
     */
    @FormUrlEncoded
    @POST("/alilog/put")
    Observable<JSONObject> getAliLog(@FieldMap Map<String, Object> params);

    /**
     * This call returns the raw fastjson JSONObject, so the caller reads the outcome by key. The
     * Retrofit instance needs a converter able to produce fastjson types for this and every other
     * JSONObject method.
     */
    @FormUrlEncoded
    @POST("/user/v2/resetPwd")
    Observable<JSONObject> getResetPassword(@FieldMap Map<String, Object> params);

    /**
     * The reported photo's id is substituted into the path, while the report details travel as
     * form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("/community/report/add/{photoId}")
    Observable<JSONObject> getReportPhoto(@Path("photoId") String photoId,
                                          @FieldMap Map<String, Object> params);

    /**
     * This has the same shape as getReportPhoto: the user id goes in the path and the details go
     * in the form body, under a separate addUser path.
     */
    @FormUrlEncoded
    @POST("/community/report/addUser/{userId}")
    Observable<JSONObject> getReportUser(@Path("userId") String userId,
                                         @FieldMap Map<String, Object> params);

    /**
     * The appeal is posted by id. Its outcome can be read back through getReportAppealInfo with
     * the same id in the path.
     */
    @FormUrlEncoded
    @POST("/community/report/appeal/{id}")
    Observable<JSONObject> getReportAppeal(@Path("id") String id,
                                           @FieldMap Map<String, Object> params);

    /**
     * The generic return type keeps its argument at runtime through the method signature. The
     * converter therefore sees ResponseJsonResult<WorksAppealReportInfo> and can fill the inner
     * field with the typed model.
     */
    @GET("/community/report/appeal/{id}/info")
    Observable<ResponseJsonResult<WorksAppealReportInfo>> getReportAppealInfo(@Path("id") String id,
                                                                              @QueryMap Map<String, Object> params);


    @GET("/user/block/blockMap?")
    Observable<JSONObject> getUserBlockMap(@QueryMap Map<String, Object> params);


    /**
     * Deletion here is requested with GET, so the id travels only in the path and any extra
     * parameters only in the query string.
     */
    @GET("/community/photo-details/{photoId}/delete")
    Observable<JSONObject> getPhotoDelete(@Path("photoId") String photoId,
                                          @QueryMap Map<String, Object> params);

    /**
     * Unlike getPhotoDelete, this delete takes no path id, so everything identifying the photo
     * must be in the params map.
     */
    @GET("/community/photo-details/back/delete")
    Observable<ResponseResult> getPhotoDetailDelete(@QueryMap Map<String, Object> params);

    /**
     * This call loads the editable fields of one photo as PhotoInfo. getPhotoUpdate then posts
     * changed fields back as a form to the same photo's update path.
     */
    @GET("/community/photo-details/{photoId}/edit")
    Observable<PhotoInfo> getPhotoEdit(@Path("photoId") String photoId,
                                       @QueryMap Map<String, Object> params);

    /**
     * The photo id goes in the path and the edited fields go in the form body. The result is raw
     * JSON, not a typed wrapper.
     */
    @FormUrlEncoded
    @POST("/community/photo-details/{photoId}/update")
    Observable<JSONObject> getPhotoUpdate(@Path("photoId") String photoId,
                                          @FieldMap Map<String, Object> params);

    /**
     * This has the same wrapper and result model as getGroupPhotoDetail, but it reads the graphic
     * detail path keyed by graphicId.
     */
    @GET("/community/v2/graphic/detail/{graphicId}")
    Observable<ResponseJsonResult<ResourceDetail>> getGraphicDetail(@Path("graphicId") String graphicId,
                                                                    @QueryMap Map<String, Object> params);

    //-----------------------------------------------graphic edit----------------------------------------------------------------//

    @FormUrlEncoded
    @POST("/community/v2/graphic/save")
    Observable<ResponseGraphicResult> getGraphicSave(@FieldMap Map<String, Object> params);

    /**
     * getGraphicSave posts a new graphic and this posts changes to an existing one. Both parse
     * into ResponseGraphicResult, so callers can handle either outcome the same way.
     */
    @FormUrlEncoded
    @POST("/community/v2/graphic/editSave")
    Observable<ResponseGraphicResult> getGraphicEditSave(@FieldMap Map<String, Object> params);

    /**
     * The group photo save returns raw JSON, while the edit save just below returns a
     * ResponseJsonResult holding a String.
     */
    @FormUrlEncoded
    @POST("/community/v2/groupPhoto/save")
    Observable<JSONObject> getSaveGroupPhoto(@FieldMap Map<String, Object> params);


    /**
     * The String type argument means the converter expects the wrapper's payload to be a plain
     * string value, not an object.
     */
    @FormUrlEncoded
    @POST("/community/v2/groupPhoto/editSave")
    Observable<ResponseJsonResult<String>> getEditorSaveGroupPhoto(@FieldMap Map<String, Object> params);

    /**
     * 普通图片保存接口
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/community/v2/photo/save")
    Observable<JSONObject> getPhotoSaveV2(@FieldMap Map<String, Object> params);

    /**
     * This GET takes its inputs only from the query map; the response is left as raw JSON.
     */
    @GET("/community/v2/photo/editCheck")
    Observable<JSONObject> getEditCheck(@QueryMap Map<String, Object> params);

    /**
     * The video save returns ResponseResult, while the update below returns raw JSON, so callers
     * of the two must check success differently.
     */
    @FormUrlEncoded
    @POST("/community/video/save")
    Observable<ResponseResult> getVideoSave(@FieldMap Map<String, Object> params);

    /**
     * This posts updated video fields as a form body, with no id in the path, so the identifier
     * must be one of the fields.
     */
    @FormUrlEncoded
    @POST("/community/video/update")
    Observable<JSONObject> getVideoUpdate(@FieldMap Map<String, Object> params);

    @PUT("/community/addVideoFinishPv/{resourceId}")
    Observable<JSONObject> getVideoFinish(@Path("resourceId") String resourceId,
                                          @QueryMap Map<String, Object> params);
    //-----------------------------------------------graphic edit----------------------------------------------------------------//


    @FormUrlEncoded
    @POST("/community/comment/add")
    Observable<JSONObject> getSubmitComment(@FieldMap Map<String, Object> params);


    /**
     * The comment page is read with query parameters only. Adding, deleting and liking comments
     * are separate form POSTs under the same comment prefix.
     */
    @GET("/community/comment/list")
    Observable<CommentResult> getComments(@QueryMap Map<String, Object> params);


    /**
     * The profile lists below (all photos, graphics, profile photos, videos, likes, forwards) each
     * parse into PhotoResult. Code that handles one list type can handle the others.
     */
    @GET("/community/v2/user/myphoto")
    Observable<PhotoResult> getProfileAllPhotos(@QueryMap Map<String, Object> params);

    /**
     * This is the same path as getPersonalGalleries. This declaration converts the body into
     * ListResult<Resource>, and the other into PersonalGalleryResult.
     */
    @GET("/community/v2/user/sets")
    Observable<ListResult<Resource>> getPersonGalleries(@QueryMap Map<String, Object> params);

    /** The same list read as the profile's gallery cards (PersonalGallery items). */
    @GET("/community/v2/user/sets")
    Observable<PersonalGalleryResult> getPersonalGalleries(@QueryMap Map<String, Object> params);


    @GET("/community/v2/user/graphic")
    Observable<PhotoResult> getProfileGraphic(@QueryMap Map<String, Object> params);


    /**
     * This reads the profile's own photo selection into PhotoResult. Its order is written back
     * through getProfileSort.
     */
    @GET("/community/v2/user/profile")
    Observable<PhotoResult> getProfileProfilePhotos(@QueryMap Map<String, Object> params);


    /**
     * The new order is posted as a form. getCardSortSave below instead sends its data as query
     * parameters on a GET.
     */
    @FormUrlEncoded
    @POST("/community/v2/user/profileSort")
    Observable<JSONObject> getProfileSort(@FieldMap Map<String, Object> params);

    @GET("/community/v2/user/cardSortSave")
    Observable<JSONObject> getCardSortSave(@QueryMap Map<String, Object> params);


    @GET("/community/v2/user/indexVideo")
    Observable<PhotoResult> getIndexVideo(@QueryMap Map<String, Object> params);

    @GET("/community/v2/user/liked")
    Observable<PhotoResult> getLikedList(@QueryMap Map<String, Object> params);

    @GET("/community/v2/user/apply/review")
    Observable<JSONObject> getUserApplyReview(@QueryMap Map<String, Object> params);


    @GET("/community/v2/ots/usershare")
    Observable<PhotoResult> getForwardList(@QueryMap Map<String, Object> params);


    /**
     * The result type is taken from the viewer's upload package, so address suggestions come back
     * in the form the upload screen keeps.
     */
    @GET("/community/v2/user/recentAdressList")
    Observable<ListResult<UploadExtendedField>> getRecentAdressList(@QueryMap Map<String, Object> params);

    /**
     * Seven methods share this search path. The query map has to tell the server which kind of
     * result to return, and the chosen method only decides the type the body is converted into, so
     * both must ask for the same kind.
     */
    @GET("/community/searchv2")
    Observable<PhotoResult> getSearchV2PhotoAndGraphics(@QueryMap Map<String, Object> params);

    @GET("/community/searchv2")
    Observable<ListResult<Resource>> getSearchV2Sets(@QueryMap Map<String, Object> params);

    @GET("/community/searchv2")
    Observable<ListResult<TribeV2>> getSearchV2tribes(@QueryMap Map<String, Object> params);

    @GET("/community/searchv2")
    Observable<ContestV3Result> getSearchV2Contests(@QueryMap Map<String, Object> params);

    @GET("/community/searchv2")
    Observable<ListResult<Topic>> getSearchV2Topics(@QueryMap Map<String, Object> params);

    @GET("/community/searchv2")
    Observable<PeopleResult> getSearchV2Peoples(@QueryMap Map<String, Object> params);

    @GET("/community/searchv2")
    Observable<ListResult<Task>> getSearchV2Tasks(@QueryMap Map<String, Object> params);


    /**
     * The response must be a top-level JSON array, since the type is a bare List<People> with no
     * wrapper. The same holds for the discover and similar-photo lists further down.
     */
    @GET("/community/search/user")
    Observable<List<People>> getSearchPeoples(@QueryMap Map<String, Object> params);


    /**
     * This delete uses a form POST. The comment to remove must be named in the fields, because the
     * path holds no id.
     */
    @FormUrlEncoded
    @POST("/community/comment/del")
    Observable<JSONObject> getDeleteComment(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("/community/comment/unlike")
    Observable<JSONObject> getUnlikeComment(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("/community/comment/like")
    Observable<JSONObject> getLikeComment(@FieldMap Map<String, Object> params);


    /**
     * The like is posted as a form and answered with ResponseResult. Following below uses GET on a
     * similar .do path.
     */
    @FormUrlEncoded
    @POST("/community/doLike.do")
    Observable<ResponseResult> getDoLike(@FieldMap Map<String, Object> params);


    @GET("/community/doFollow.do")
    Observable<ResponseResult> getFollowPeople(@QueryMap Map<String, Object> params);

    /**
     * The three back/report calls act through GET and pass every input as a query parameter.
     */
    @GET("/back/report/forbiddenUser")
    Observable<ResponseResult> getForbiddenUser(@QueryMap Map<String, Object> params);


    @GET("/back/report/addToMap")
    Observable<ResponseResult> getReportAddToMap(@QueryMap Map<String, Object> params);

    @GET("/back/report/removeFromMap")
    Observable<ResponseResult> getReportRemoveFromMap(@QueryMap Map<String, Object> params);

    /**
     * Text is checked through the upload path before submission. Only raw JSON comes back, so
     * callers read the verdict by key.
     */
    @FormUrlEncoded
    @POST("/community/v2/upload/checkText")
    Observable<JSONObject> getCheckText(@FieldMap Map<String, Object> params);

    @GET("/device/deviceType")
    Observable<JSONObject> getDeviceType(@QueryMap Map<String, Object> params);

    /**
     * There is no leading slash here, unlike clearGeoInfo below. When the base URL has a path, the
     * upload and the clear go to different prefixes.
     */
    @FormUrlEncoded
    @POST("community/apk/uploadLoactionInfo")
    Observable<JSONObject> getUploadLoactionInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/apk/clearGeoInfo")
    Observable<JSONObject> getClearGeoInfo(@FieldMap Map<String, Object> params);

    @GET("/community/apk/sayHello")
    Observable<JSONObject> getSayHello(@QueryMap Map<String, Object> params);


    /**
     * The nearby users come wrapped in ListResult. The nearby photos just below come as
     * PhotoResult.
     */
    @GET("/community/apk/findNearbyUsers")
    Observable<ListResult<People>> getNearbyUsers(@QueryMap Map<String, Object> params);

    @GET("/community/search/nearby")
    Observable<PhotoResult> getNearbyPhotos(@QueryMap Map<String, Object> params);

    /**
     * The tag lookup answers with a bare array of Resource. This differs from
     * getHomeFeedSimilarPhotos, which expects a ListResult wrapper.
     */
    @GET("/community/tag")
    Observable<List<Resource>> getSimilarPhotos(@QueryMap Map<String, Object> params);

    @GET("/community/v2/photo/similarMe")
    Observable<ListResult<Resource>> getHomeFeedSimilarPhotos(@QueryMap Map<String, Object> params);


    /**
     * The discover feeds down to resCover each expect a bare JSON array of Resource. The
     * recommended contests call instead parses into ContestV3Result.
     */
    @GET("/community/discover/recommendTime")
    Observable<List<Resource>> getEditPhotos(@QueryMap Map<String, Object> params);

    @GET("/community/discover/rating")
    Observable<List<Resource>> getRatingPhotos(@QueryMap Map<String, Object> params);

    @GET("/community/discover/hotUpDate")
    Observable<List<Resource>> getHotUpdatePhotos(@QueryMap Map<String, Object> params);

    @GET("/community/discover/rankingRise")
    Observable<List<Resource>> getRiseUpPhotos(@QueryMap Map<String, Object> params);

    @GET("/community/discover/resCover")
    Observable<List<Resource>> getResCoverPhotos(@QueryMap Map<String, Object> params);

    @GET("/community/discover/recommendContests")
    Observable<ContestV3Result> getDiscoverRecommendContests(@QueryMap Map<String, Object> params);


    /**
     * The category list is returned as raw JSON. The cover list and cover picker further down read
     * the same category prefix.
     */
    @GET("/community/category/list")
    Observable<JSONObject> getCategoryList(@QueryMap Map<String, Object> params);

    /**
     * Login and the third-party bind and unbind calls post credentials as form fields. The raw
     * JSONObject reply is read by key for token and status.
     */
    @FormUrlEncoded
    @POST("/user/v2/tologin")
    Observable<JSONObject> getLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/user/v2/thirtPartlogin")
    Observable<JSONObject> getThirdOldLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/user/v2/toBindMobile")
    Observable<JSONObject> getThirdOldBindPhone(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/user/v2/bindThirtPart")
    Observable<JSONObject> getBindThirdParty(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/user/v2/unBind")
    Observable<JSONObject> getUnBindThirdParty(@FieldMap Map<String, Object> params);


    /**
     * This reads the settings with GET. Saving them goes through getSavaSettingInfo on
     * /user/v2/settings/save as a form POST.
     */
    @GET("/user/v2/settings/info")
    Observable<SettingInfoResult> getSettingInfo(@QueryMap Map<String, Object> params);

    /**
     * There are two cover endpoints, cover and cover2. Both take form fields and answer
     * ResponseResult.
     */
    @FormUrlEncoded
    @POST("/community/settings/cover")
    Observable<ResponseResult> getSettingCover(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/settings/cover2")
    Observable<ResponseResult> getSettingCover2(@FieldMap Map<String, Object> params);

    /**
     * User actions are logged by form POST to a root-level path. The JSON reply is raw.
     */
    @FormUrlEncoded
    @POST("/loguseraction")
    Observable<JSONObject> getOutShare(@FieldMap Map<String, Object> params);

    /**
     * The user and parent dialogue lists both parse into ListResult<Message>. The private message
     * list below uses DialogueResult instead.
     */
    @GET("/chat/v4/userDialogue/listUserDialogue")
    Observable<ListResult<Message>> getListUserDialogue(@QueryMap Map<String, Object> params);

    @GET("/chat/v4/userDialogue/listParentDialogue")
    Observable<ListResult<Message>> getListParentDialogue(@QueryMap Map<String, Object> params);

    @GET("/chat/v4/userDialogue/listPriMessage")
    Observable<DialogueResult> getMessageSiteDialogueList(@QueryMap Map<String, Object> params);

    /**
     * This method returns a Call, not an Observable. The caller must execute() it synchronously or
     * enqueue() it with a callback, and a Call runs only once, so a retry needs clone().
     */
    @FormUrlEncoded
    @POST("/chat/v4/userDialogue/sendMessage")
    Call<JSONObject> getSendMessage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/chat/v4/userDialogue/createDialogue")
    Observable<JSONObject> getCreateDialogue(@FieldMap Map<String, Object> params);

    /**
     * The PUT has no body parameters, so an empty body is sent and the dialogue to mark read is
     * named only in the query map.
     */
    @PUT("/chat/v4/userDialogue/readMessage")
    Observable<JSONObject> getReadMessage(@QueryMap Map<String, Object> params);

    /**
     * The parameter is named param instead of params, which has no effect on the request. This is
     * the gallery search under the search prefix.
     */
    @GET("/community/search/set")
    Observable<ListResult<Resource>> getGalleries(@QueryMap Map<String, Object> param);

    /**
     * Strategy light entries are read as StrategyUserItemResult. Lighting one is a form POST to
     * the same base path without /list.
     */
    @GET("/community/v2/strategy/light/list")
    Observable<StrategyUserItemResult> getStrategyLightList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/v2/strategy/light")
    Observable<JSONObject> getStrategyLight(@FieldMap Map<String, Object> params);

    @GET("/community/v2/strategy/graphic/list")
    Observable<StrategyItemResult> getStrategyGraphicList(@QueryMap Map<String, Object> params);

    /**
     * Making a strategy graphic top and removing one are both state changes sent as GET with query
     * parameters.
     */
    @GET("/community/v2/strategy/graphic/maketop")
    Observable<JSONObject> getStrategyGraphicMakeTop(@QueryMap Map<String, Object> params);

    @GET("/community/v2/strategy/graphic/remove")
    Observable<JSONObject> getStrategyGraphicRemove(@QueryMap Map<String, Object> params);

    /**
     * The placeholder is queriedSetId and the Java parameter is id. The set id lands in the path,
     * and paging or other inputs go in the query map.
     */
    @GET("/community/set/{queriedSetId}/uploaders")
    Observable<ListResult<UserFollow>> getSetUploaders(@Path("queriedSetId") String id, @QueryMap Map<String, Object> params);


    /**
     * The galleries are read under the user-details prefix by user id. They parse into the same
     * PersonalGalleryResult as getPersonalGalleries.
     */
    @GET("/community/user-details/{userId}/set")
    Observable<PersonalGalleryResult> getAddPersonGalleries(@Path("userId") String userId, @QueryMap Map<String, Object> params);

    @GET("/community/category/cover/list/new")
    Observable<JSONObject> getCoverList(@QueryMap Map<String, Object> params);

    /**
     * The gallery id is placed in the path and the chosen cover in the form body. The name reads
     * Gallay but the path segment is setcover.
     */
    @FormUrlEncoded
    @POST("/community/set/{galleryId}/setcover")
    Observable<JSONObject> getGallayCover(@Path("galleryId") String galleryId, @FieldMap Map<String, Object> params);

    /**
     * This is one of the few Single calls in the gallery group. It emits exactly one DataResponse
     * or an error, while the neighbouring Observable calls can be re-subscribed to repeat the
     * request.
     */
    @GET("/community/set/{galleryId}/details")
    Single<DataResponse<ResourceDetail>> getGalleryDetail(@Path("galleryId") String galleryId, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/set/{galleryId}/update")
    Observable<JSONObject> getEditGalleryDetails(@Path("galleryId") String galleryId, @FieldMap Map<String, Object> params);

    /**
     * Gallery deletion is a form POST by path id, unlike photo deletion, which uses GET.
     */
    @FormUrlEncoded
    @POST("/community/set/{galleryId}/delete")
    Observable<JSONObject> getDeleteGallery(@Path("galleryId") String galleryId, @FieldMap Map<String, Object> params);

    @GET("/community/set/{galleryId}/photos")
    Observable<PhotoResult> getGalleryPhotos(@Path("galleryId") String galleryId, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/set/add")
    Observable<JSONObject> getCreatePersonGallery(@FieldMap Map<String, Object> params);

    /**
     * Pictures are added to an existing gallery by path id with a form body. Creation by
     * getCreatePersonGallery takes no id, because the gallery does not exist yet.
     */
    @FormUrlEncoded
    @POST("/community/set/{galleryId}/update-pics")
    Observable<JSONObject> getGalleryUploadPics(@Path("galleryId") String galleryId, @FieldMap Map<String, Object> params);

    /*收入*/
    @GET("/wallet/userBalance")
    Observable<ResponseJsonResult<WalletBalance>> getWalletUserbalance(@QueryMap Map<String, Object> params);

    /*收入列表*/
    @GET("/wallet/billList")
    Observable<WalletIncomeListResult> getWalletBillList(@QueryMap Map<String, Object> params);

    /*提现*/
    @POST("/wallet/withdraw")
    Observable<ResponseResult> getWalletWithdraw(@QueryMap Map<String, Object> params);

    /*提现列表*/
    @GET("/wallet/withdrawList")
    Observable<WalletWithdrawListResult> getWalletWithdrawList(@QueryMap Map<String, Object> params);

    /**
     * The wallet account calls share /wallet/account and differ by verb: PUT creates, GET reads by
     * {type}, DELETE removes and PATCH edits by {accountId}. All pass data as query parameters
     * with an empty body. An int type such as 2 is written as "2", so GET /wallet/account/2 has
     * the same shape as the id-based DELETE and PATCH paths.
     */
    @PUT("/wallet/account")
    Observable<ResponseResult> getCreateWalletAccount(@QueryMap Map<String, Object> params);

    /*获取用户账号*/
    @GET("/wallet/account/{type}")
    Observable<ResponseJsonResult<WalletAccount>> getWalletAccount(@Path("type") int type, @QueryMap Map<String, Object> params);

    /*删除账号*/
    @DELETE("/wallet/account/{accountId}")
    Observable<ResponseResult> getDeleteWalletAccount(@Path("accountId") String accountId, @QueryMap Map<String, Object> params);

    /*编辑账号*/
    @PATCH("/wallet/account/{accountId}")
    Observable<ResponseResult> getModifyWalletAccount(@Path("accountId") String accountId, @QueryMap Map<String, Object> params);

    /**
     * DELETE carries no body here. The dialogue to delete must be given through the query map.
     */
    @DELETE("/chat/v4/userDialogue/deleteDialogue")
    Observable<JSONObject> getDeleteDialogueMessage(@QueryMap Map<String, Object> params);

    /**
     * The tribe discovery lists (home, hot, new, mine, recommended) all parse into
     * ListResult<TribeV2>. foundPageData uses DiscoverTribe items instead.
     */
    @GET("/community/tribe/home")
    Observable<ListResult<TribeV2>> getDiscoverAllTribes(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/foundHotTribes")
    Observable<ListResult<TribeV2>> getDiscoverHotTribes(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/foundNewTribes")
    Observable<ListResult<TribeV2>> getDiscoverNewTribes(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/myTribes")
    Observable<ListResult<TribeV2>> getMyTribes(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/foundRecommendTribes")
    Observable<ListResult<TribeV2>> getDiscoverRecommendTribes(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/foundPageData")
    Observable<ListResult<DiscoverTribe>> getDiscoverTribes(@QueryMap Map<String, Object> params);

    /**
     * The tribe detail is parsed directly into TribeV2Detail, with no shared wrapper, so success
     * is judged from that model's own fields.
     */
    @GET("/community/tribe/tribeDetailApp")
    Observable<TribeV2Detail> getTribeDetailApp(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/foundContest")
    Observable<ListResult<ContestV3>> getTribeContestList(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/v3/listTribeCommonPhotos")
    Observable<ListResult<Resource>> getTribeCommonPhotos(@QueryMap Map<String, Object> params);

    /**
     * The request and result type are the same as getTribeWonderfulGroupPhotosList just below.
     * Either name produces the same call.
     */
    @GET("/community/tribe/listTribeWonderfulGroupPhotosV2")
    Observable<ListResult<Resource>> getTribeWonderfulGroupPhotos(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/listTribeWonderfulGroupPhotosV2")
    Observable<ListResult<Resource>> getTribeWonderfulGroupPhotosList(@QueryMap Map<String, Object> params);

    /**
     * Tribe sets come back as FeedDataResult, the same type the feed flow endpoints use, so they
     * can go through the same feed handling.
     */
    @GET("/community/tribe/getTribeSetsV2")
    Observable<FeedDataResult> getTribeSets(@QueryMap Map<String, Object> params);

    /**
     * A single resource is removed from today's set through GET with query parameters. The whole
     * set is deleted through the form POST below.
     */
    @GET("/community/tribe/deleteTodaySetResource")
    Observable<JSONObject> deleteTodaySetResource(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/tribe/deleteTodaySet")
    Observable<JSONObject> deleteTodaySet(@FieldMap Map<String, Object> params);

    @GET("/community/tribe/todaySet")
    Observable<JSONObject> getTribeTodaySet(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/v3/listTribeWonderfulGroupsV2")
    Observable<ListResult<TribeWonderful>> getTribeWonderfuls(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/usersv2")
    Observable<ListResult<People>> getTribesUser(@QueryMap Map<String, Object> params);

    /**
     * Follow and unfollow use the tribe v3 form POSTs. Joining and quitting further down use GET
     * on /community/tribe/join and quit, and both pairs answer ResponseResult.
     */
    @FormUrlEncoded
    @POST("/community/tribe/v3/follow")
    Observable<ResponseResult> getTribeFollow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/tribe/v3/unfollow")
    Observable<ResponseResult> getTribeUnFollow(@FieldMap Map<String, Object> params);


    /**
     * The tribe admin calls from here to resQuitTribe manage wonderful groups, home placement and
     * members. Creating a wonderful group is a GET, while adding to or cancelling from one is a
     * form POST.
     */
    @FormUrlEncoded
    @POST("/community/tribe/admin/v4/cardSortSave")
    Observable<JSONObject> getTribeCardSortSave(@FieldMap Map<String, Object> params);

    @GET("/community/tribe/admin/v3/listTribeWonderfulGroupResources")
    Observable<ListResult<Resource>> getTribeAdminWonderfulGroupResources(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/admin/v3/listTribeWonderfulGroups")
    Observable<ListResult<TribeGalleryWonderfulGroup>> getAdminTribeWonderfulGroups(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/admin/v3/createTribeWonderfulGroup")
    Observable<JSONObject> createTribeWonderfulGroup(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/tribe/admin/v3/addResourceToWonderfulGroup")
    Observable<JSONObject> getTribeaddResourceToWonderfulGroups(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/tribe/admin/v3/cancelWonderfulResources")
    Observable<JSONObject> getTribeCancelWonderfulGroups(@FieldMap Map<String, Object> params);

    @GET("/community/tribe/gicWonderfulGroupPics")
    Observable<ListResult<Resource>> getTribeGicWonderfulGroupPics(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/tribe/admin/v3/deleteTribeWonderfulGroup")
    Observable<JSONObject> getTribeAdminDeleteToHome(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/tribe/admin/v3/addToHome")
    Observable<JSONObject> getTribeAdminAddToHome(@FieldMap Map<String, Object> params);

    /**
     * One admin search path serves both users and contests. The result is still typed as
     * ListResult<People>, so the body must fit People's fields whatever is searched.
     */
    @GET("/community/tribe/admin/v3/search")
    Observable<ListResult<People>> getTribeSearchUserOrContest(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/admins")
    Observable<ListResult<People>> getTribeAdminUser(@QueryMap Map<String, Object> params);

    /**
     * Rejecting and approving users both act through GET, with the tribe and users named only in
     * the query map.
     */
    @GET("/community/tribe/admin/rejectUsers")
    Observable<ResponseResult> getTribeRejectUser(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/admin/approveUsers")
    Observable<ResponseResult> getApproveUsers(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/tribe/admin/saveTribeApp")
    Observable<JSONObject> getTribeSaveInfoSetting(@FieldMap Map<String, Object> params);

    @GET("/community/tribe/admin/back/inVisualchinaTribe")
    Observable<JSONObject> getInVisulaChinaTribe(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/admin/resQuitTribe")
    Observable<JSONObject> resQuitTribe(@QueryMap Map<String, Object> params);

    /**
     * This reads the member's own resources for upload choice. uploadForPersonal then posts the
     * selection as a form.
     */
    @GET("/community/tribe/getPersonalRes")
    Observable<PhotoResult> getTribesPersonResUploadPhotos(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/tribe/uploadForPersonal")
    Observable<ResponseResult> getTribersUploadPersonResPhotos(@FieldMap Map<String, Object> params);

    /**
     * Logout returns Single<BaseResponse>. The caller gets one result or an error, not a stream.
     */
    @FormUrlEncoded
    @POST("/community/logOut")
    Single<BaseResponse> getLoginOut(@FieldMap Map<String, Object> params);


    /**
     * 上传头像
     *
     * @param params 请求参数
     * @return 请求结果
     */
    @Multipart
    @POST("/community/upload_avatar.html")
    Observable<JSONObject> getUploadAvatar(@Part MultipartBody.Part avatar,
                                           @QueryMap Map<String, Object> params);

    /**
     * The terms are read here and accepted through serviceterms/ensure, which is also a GET with
     * query parameters.
     */
    @GET("/community/v2/user/serviceterms")
    Observable<JSONObject> getUserServiceTerms(@QueryMap Map<String, Object> params);

    @GET("/community/v2/user/allOpenState")
    Observable<JSONObject> getAllOpenState(@QueryMap Map<String, Object> params);

    @GET("/community/v2/user/serviceterms/ensure")
    Observable<JSONObject> getUserServiceTermsEnsure(@QueryMap Map<String, Object> params);

    /**
     * Agreeing to and showing a skill are separate form POSTs. The lists of skills and of users
     * who agreed are read through the skill GETs further down.
     */
    @FormUrlEncoded
    @POST("/community/v2/skill/agree")
    Observable<JSONObject> getAgreeSkill(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/v2/skill/show")
    Observable<JSONObject> getSettingShowSkill(@FieldMap Map<String, Object> params);

    /**
     * Follow settings are posted as forms. The followed users are read back as FollowUserResult
     * from the follow/users GET.
     */
    @FormUrlEncoded
    @POST("/community/follow/focus")
    Observable<JSONObject> getFollowFocus(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/follow/activity/permission")
    Observable<JSONObject> getFeedFollowActivityPermission(@FieldMap Map<String, Object> params);

    @GET("/community/follow/users")
    Observable<FollowUserResult> getFollowUsers(@QueryMap Map<String, Object> params);

    // -------------------Topic--------------------------------//
    @GET("/community/topics/myTopics")
    Observable<ListResult<TopicItem>> getMyTopics(@QueryMap Map<String, Object> params);

    /**
     * There is no leading slash, so the topic detail and its "all" list resolve under the base
     * URL's path, while myTopics and searchV2 resolve from the host root.
     */
    @GET("community/topics/details/{id}")
    Observable<ResponseJsonResult<TopicDetail>> getTopicsDetail(@Path("id") String id, @QueryMap Map<String, Object> params);

    @GET("community/topics/details/{id}/all")
    Observable<ListResult<Resource>> getTopicsDetailsAll(@Path("id") String id, @QueryMap Map<String, Object> params);

    @GET("/community/topics/searchV2")
    Observable<ResponseJsonResult<TopicSearchResult>> getTopicsSearchV2(@QueryMap Map<String, Object> params);

    /**
     * Adding a topic returns the created Topic inside ResponseJsonResult, again on a path relative
     * to the base URL.
     */
    @FormUrlEncoded
    @POST("community/topics/add")
    Observable<ResponseJsonResult<Topic>> getTopicsAdd(@FieldMap Map<String, Object> params);

    /**
     * The sponsor calls below sort resources, set the cover, recommend and edit the description of
     * one topic. Each write is a form POST answered with ResponseResult.
     */
    @FormUrlEncoded
    @POST("/community/topics/sponsor/sortRes")
    Observable<ResponseResult> getTopicSortRes(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/topics/sponsor/cover")
    Observable<ResponseResult> getTopicSetCover(@FieldMap Map<String, Object> params);

    @GET("/community/topics/sponsor/recommend/{id}/all")
    Observable<ListResult<TopicRecommendResource>> getTopicRecommendAll(@Path("id") String id, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/topics/sponsor/recommend")
    Observable<ResponseResult> getTopicRecommend(@FieldMap Map<String, Object> params);

    /**
     * The not-recommended entry point is grouped by TopicWorksCategory. Its "/all" variant lists
     * plain Resource items for the same topic id.
     */
    @GET("/community/topics/sponsor/notRecommend/{id}")
    Observable<ListResult<TopicWorksCategory>> getTopicNotRecommend(@Path("id") String id, @QueryMap Map<String, Object> params);

    @GET("/community/topics/sponsor/notRecommend/{id}/all")
    Observable<ListResult<Resource>> getTopicNotRecommendAll(@Path("id") String id, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/topics/sponsor/{id}/editDes")
    Observable<ResponseResult> getTopicEditDescription(@Path("id") String id, @FieldMap Map<String, Object> params);

    //----------------关注--------------------//
    @GET("/community/v2/skill/all")
    Observable<SkillResult> getAllSkillList(@QueryMap Map<String, Object> params);

    /**
     * The shown skills and all skills both parse into SkillResult. The users who agreed come back
     * as UserFollowResult.
     */
    @GET("/community/v2/skill/showList")
    Observable<SkillResult> getShowSkillList(@QueryMap Map<String, Object> params);

    @GET("/community/v2/skill/users")
    Observable<UserFollowResult> getAgreeSkillList(@QueryMap Map<String, Object> params);

    // --------------------------tencent photo check---------------------------------//
    @GET("/tencentFaceAuth/getFaceRequestInfo")
    Observable<ResponseJsonResult<FaceAuth>> getTencentFaceAuthToken(@QueryMap Map<String, Object> params);

    // --------------------------User Photo Courier---------------------------------//
    @GET("/mark/index/markAccount")
    Observable<MarkAccountResult> getMarkAccount(@QueryMap Map<String, Object> params);

    /**
     * Transfers and binding a WeChat account are form POSTs answered with ResponseResult. The
     * account is read back through getMarkUserWxAccount.
     */
    @FormUrlEncoded
    @POST("/mark/index/transfer")
    Observable<ResponseResult> getMarkTransfer(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/mark/index/setWxAccount")
    Observable<ResponseResult> getMarkBindWxAccount(@FieldMap Map<String, Object> params);

    /**
     * showMarked and showMark share the MarkItemResult type and differ only by path. showMarkedNum
     * returns per-category counts as MarkCategoryResult.
     */
    @GET("/mark/index/showMarked")
    Observable<MarkItemResult> getShowMarked(@QueryMap Map<String, Object> params);

    @GET("/mark/index/showMarkedNum")
    Observable<MarkCategoryResult> getShowMarkedNum(@QueryMap Map<String, Object> params);

    @GET("/mark/index/descEx")
    Observable<DescExResult> getDescEx(@QueryMap Map<String, Object> params);

    @GET("/mark/index/applyPage")
    Observable<MarkApplyResult> getApplyPage(@QueryMap Map<String, Object> params);

    @GET("/mark/index/showMark")
    Observable<MarkItemResult> getShowMark(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/mark/index/updateMarkUser")
    Observable<JSONObject> getUpdateMarkUser(@FieldMap Map<String, Object> params);

    @GET("/mark/users")
    Observable<MarkUserResult> getMarkUsersList(@QueryMap Map<String, Object> params);

    @GET("/mark/order/getKeyPoints")
    Observable<JSONObject> getMarkKeyPoints(@QueryMap Map<String, Object> params);

    @GET("/mark/order/pay/check")
    Observable<JSONObject> getMarkOrderPayCheck(@QueryMap Map<String, Object> params);

    /**
     * Placing the order returns WeChatPayInfoResult for the app's payment step. The
     * order/pay/check GET above reports the outcome as raw JSON.
     */
    @FormUrlEncoded
    @POST("/mark/order/addApp")
    Observable<WeChatPayInfoResult> getMarkUnifiedOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/mark/order/addFree")
    Observable<JSONObject> getMarkAddFree(@FieldMap Map<String, Object> params);

    @GET("/mark/index/transferOrderList")
    Observable<ListResult<MarkWithDrawDepositRecord>> getMarkTransferOrderList(@QueryMap Map<String, Object> params);

    @GET("/mark/index/getWxAccount")
    Observable<ResponseJsonResult<MarkUserWxAccount>> getMarkUserWxAccount(@QueryMap Map<String, Object> params);

    /**
     * Update information for the app package is parsed into UpDateInfo, with no list or response
     * wrapper.
     */
    @GET("/community/apk/downloadApk")
    Observable<UpDateInfo> getUpDateApk(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/alilog/recengLog")
    Observable<JSONObject> getRecengLog(@FieldMap Map<String, Object> params);

    /**
     * Forwarding users are read as UserFollowResult. The forward itself is the ots/link form POST
     * below.
     */
    @GET("/community/v2/ots/users")
    Observable<UserFollowResult> getTranpondResList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/v2/ots/link")
    Observable<ResponseResult> getTranpond(@FieldMap Map<String, Object> params);

    /**
     * The ranking category is substituted into the path, and each category's list parses into
     * DiscoverPhotoItemResult.
     */
    @GET("/community/v2/ranking/{category}/list")
    Observable<DiscoverPhotoItemResult> getRankAllCategoryList(@Path("category") String category, @QueryMap Map<String, Object> params);

    @GET("/community/v2/ranking/photo/detail")
    Observable<PhotoResult> getRankingPhotoDetail(@QueryMap Map<String, Object> params);

    @GET("/community/v2/ranking/user/detail")
    Observable<PeopleResult> getRankingUserDetail(@QueryMap Map<String, Object> params);


    //=======================wanrenxunduiyue============================//
    @GET("/task/cityList")
    Single<DataResponse<TaskCityResponse>> getTaskCities();

    /**
     * The task categories come as a DataResponse holding a List. The city list just above takes no
     * parameters at all.
     */
    @GET("/task/taskCategory")
    Single<DataResponse<List<TaskCategory>>> getTaskCategories(@QueryMap Map<String, Object> params);

    /**
     * The v1 and v2 task lists both parse into ListResult<Task> and differ only by path.
     */
    @GET("/task/list")
    Observable<ListResult<Task>> getTaskList(@QueryMap Map<String, Object> params);

    @GET("/task/v2/list")
    Observable<ListResult<Task>> getTaskV2List(@QueryMap Map<String, Object> params);

    // ----------------------商家推广----------------------//
    @FormUrlEncoded
    @POST("/community/store/share/details")
    Observable<StoreShareResult> getStoreShareDetails(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/store/track")
    Observable<JSONObject> getStoreShareTrack(@FieldMap Map<String, Object> params);

    /**
     * The short link is generated by form POST and emitted once as DataResponse<ShortUrl>.
     */
    @FormUrlEncoded
    @POST("/community/shortLink/generate")
    Single<DataResponse<ShortUrl>> getShortUrl(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/credit/coupon/take")
    Observable<JSONObject> getCreditCouponTake(@FieldMap Map<String, Object> params);

    // -----------------------对外授权------------------------//
    @FormUrlEncoded
    @POST("/user/v2/settings/save")
    Observable<JSONObject> getSavaSettingInfo(@FieldMap Map<String, Object> params);

    /**
     * The user paths from here to thirtPartloginWithBindMobile lack a leading slash and resolve
     * under the base URL's path. The older /user/v2 login calls above resolve from the host root.
     */
    @FormUrlEncoded
    @POST("user/v3/category/like")
    Observable<JSONObject> getUserCategoryLike(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/v3/phonecontacts/list")
    Observable<ListResult<People>> getUserPhoneContactList(@FieldMap Map<String, Object> params);

    /**
     * Login and registration each have their own send-code and check-code pair, and the public
     * pair sits beside them. The server tells them apart only by path, so a code sent through one
     * path is checked through its matching path.
     */
    @FormUrlEncoded
    @POST("user/loginRegist/v3/login/sendPhoneCode")
    Observable<JSONObject> getLoginSendPhoneCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/loginRegist/v3/login/loginWithCode")
    Observable<JSONObject> getLoginWithCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/loginRegist/v3/regist/checkCode")
    Observable<JSONObject> getRegistCheckCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/loginRegist/v3/regist/sendPhoneCode")
    Observable<JSONObject> getRegistSendPhoneCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/loginRegist/v3/regist/toRegisterMe")
    Observable<JSONObject> getRegisterToregisterMe(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/loginRegist/v3/regist/userIsExistV2")
    Observable<JSONObject> getRegisterUserIsExist(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/loginRegist/v3/public/sendPhoneCode")
    Observable<JSONObject> getPublicSendCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/loginRegist/v3/public/checkCode")
    Observable<JSONObject> getPublicCheckCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/v2/loginReset/sendPhoneCode")
    Observable<JSONObject> getPublicSendCodeWithUserCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/v2/loginReset/checkCode")
    Observable<JSONObject> getPublicCheckCodeWithUserCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/loginRegist/v3/public/checkIsBindPhone")
    Observable<JSONObject> getThirtPartIsBindPhone(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/loginRegist/v3/thirtPartloginWithBindMobile")
    Observable<JSONObject> getThirdNewLoginBindPhone(@FieldMap Map<String, Object> params);

    /**
     * This is relative like the login calls above. The sign-up tracking post returns raw JSON that
     * callers do not need typed.
     */
    @FormUrlEncoded
    @POST("community/sensors/trackSignUp")
    Observable<JSONObject> trackSignUp(@FieldMap Map<String, Object> params);

    @GET("/community/v2/upload/uploadToContestsAndTribes")
    Observable<JSONObject> getUploadToContestsAndTribes(@QueryMap Map<String, Object> params);

    /**
     * The same ossInfo path is declared again as getUploadOssInfo with UploadOssInfoResult. Each
     * method converts the body into its own model.
     */
    @GET("/community/v2/upload/ossInfo")
    Observable<AliyunUploadInfo> getAliyunUploadInfo(@QueryMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("community/v2/upload/clarifaiApp")
    Observable<JSONObject> getClarifaiApp(@FieldMap Map<String, Object> params);

    /**
     * This also relative upload path returns the recommended tags as
     * DataResponse<List<ClarifaiTag>>, while clarifaiApp above returns raw JSON.
     */
    @FormUrlEncoded
    @POST("community/v2/upload/clarifaiString")
    Single<DataResponse<List<ClarifaiTag>>> getRecommendTags(@FieldMap Map<String, Object> params);

    @GET("community/v2/upload/ai")
    Single<DataResponse<AiRecommendInfo>> getAiRecommendInfo(@QueryMap Map<String, Object> params);

    /**
     * The token is refreshed through a relative GET. The fresh values must be read by key from the
     * raw JSONObject.
     */
    @GET("user/v3/app/refreshToken")
    Observable<JSONObject> getAppRefreshToken(@QueryMap Map<String, Object> params);

    /**
     * The list is written whole by the converter as the request body, with no form encoding. The
     * reply maps String keys to Boolean.
     */
    @POST("/community/v2/upload/batchCheckMd5")
    Single<DataResponse<HashMap<String, Boolean>>> batchCheckMd5(@Body List<VerifyFile> params);

    @GET("/yearlyData/inRank")
    Observable<InRankResult> getInRank(@QueryMap Map<String, Object> params);

    /**
     * InRank2 returns the nested InRankResult.InRank inside DataResponse, while inRank above
     * returns the full InRankResult.
     */
    @GET("/yearlyData/inRank2")
    Single<DataResponse<InRankResult.InRank>> getInRank2(@QueryMap Map<String, Object> params);

    /**
     * This shares the relative path user/block/{queriedUserId} with getUserDialogueBlock. DELETE
     * lifts the block and a form POST sets it, so the verb alone picks the action.
     */
    @DELETE("user/block/{queriedUserId}")
    Observable<JSONObject> getUserDialogueAllow(@Path("queriedUserId") String userId,
                                                @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/block/{queriedUserId}")
    Observable<JSONObject> getUserDialogueBlock(@Path("queriedUserId") String userId,
                                                @FieldMap Map<String, Object> params);

    @GET("/chat/v4/userDialogue/blocklist")
    Observable<ListResult<People>> getUserDialogueBlockList(@QueryMap Map<String, Object> params);

    /**
     * Marking all as read is a bodiless PUT, so any scope must travel in the query map.
     */
    @PUT("/chat/v4/userDialogue/readAll")
    Observable<JSONObject> getUserDialogueReadAll(@QueryMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("/tencentFaceAuth/finish")
    Observable<ResponseResult> getTencentFaceAuthFinish(@FieldMap Map<String, Object> params);

    /**
     * The tsa calls read and update identity details, count timestamps and handle package payment.
     * The payment URL comes back as WeChatPayInfo, and checkOrderV2 reports as
     * TimestampOrderResult.
     */
    @GET("/tsa/getIdCard")
    Observable<IdentityResult> getIdCard(@QueryMap Map<String, Object> params);

    @GET("/tsa/checkIdCard")
    Observable<IdentityInfoResult> getCheckIdCard(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/tsa/updateIdCard")
    Observable<ResponseResult> getUpdateIdCard(@FieldMap Map<String, Object> params);

    @GET("/tsa/count")
    Observable<TimestampCountResult> getUserTimestampCount(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/tsa/wxPayAppUrl")
    Observable<ResponseJsonResult<WeChatPayInfo>> getTimestampWxPayAppUrl(@FieldMap Map<String, Object> params);

    @GET("/tsa/packagesInfo")
    Observable<ResponseJsonResult<TimestampPackages>> getTimestampPackages(@QueryMap Map<String, Object> params);

    @GET("/tsa/checkOrderV2")
    Observable<TimestampOrderResult> getTimestampCheckOrder(@QueryMap Map<String, Object> params);


    /**
     * The relative path means the sex setting resolves under the base URL's path, and the change
     * is sent by GET.
     */
    @GET("community/settings/setsex")
    Observable<JSONObject> getSetSex(@QueryMap Map<String, Object> params);

    @GET("/community/user-details/userInfos")
    Observable<List<People>> getRecommendPhotographers(@QueryMap Map<String, Object> params);

    /**
     * The push switches for one user and for one system type use PUT with the target in the path
     * and an empty body. The current state is read as PushInfo.
     */
    @PUT("/chat/v4/userDialogue/push/open/user/{toUserId}")
    Observable<JSONObject> getOpenUserPush(@Path("toUserId") String toUserId,
                                           @QueryMap Map<String, Object> params);

    @PUT("/chat/v4/userDialogue/push/close/user/{toUserId}")
    Observable<JSONObject> getCloseUserPush(@Path("toUserId") String toUserId,
                                            @QueryMap Map<String, Object> params);

    @GET("/chat/v4/userDialogue/push/system/setting")
    Observable<PushInfo> getAllPushInfo(@QueryMap Map<String, Object> params);

    @PUT("/chat/v4/userDialogue/push/open/system/{type}")
    Observable<JSONObject> getOpenSystemPush(@Path("type") String type,
                                             @QueryMap Map<String, Object> params);

    @PUT("/chat/v4/userDialogue/push/close/system/{type}")
    Observable<JSONObject> getCloseSystemPush(@Path("type") String type,
                                              @QueryMap Map<String, Object> params);

    /**
     * Making a dialogue top and undoing it are bodiless PUTs. The dialogue is identified through
     * query parameters.
     */
    @PUT("/chat/v4/userDialogue/top")
    Observable<JSONObject> getMakeTop(@QueryMap Map<String, Object> params);

    @PUT("/chat/v4/userDialogue/unTop")
    Observable<JSONObject> getUnMakeTop(@QueryMap Map<String, Object> params);

    @GET("/tag/recommendTags")
    Observable<JSONObject> getCsdnKeyWords(
            @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/tribe/admin/v4/publish")
    Observable<JSONObject> tribeAdminV4Publish(@FieldMap Map<String, Object> params);

    @GET("/community/tribe/v3/topMyTribe")
    Observable<JSONObject> getTopMyTribe(@QueryMap Map<String, Object> params);

    /**
     * The place detail is wrapped in ResponseJsonResult, while places, layered list entries and
     * photos come in ListResult.
     */
    @GET("/community/v2/map/placeInfo")
    Observable<ResponseJsonResult<GoogleSearchPlaceDetail>> getGoogleSearchPlaceDetail(@QueryMap Map<String, Object> params);

    @GET("/community/v2/map/places")
    Observable<ListResult<GoogleSearchPlaceInfo>> getGoogleSearchPlaceInfoList(@QueryMap Map<String, Object> params);

    @GET("/community/v2/map/list")
    Observable<ListResult<MapLayeredInfo>> getMapInfoList(@QueryMap Map<String, Object> params);

    @GET("/community/v2/map/photos")
    Observable<ListResult<Resource>> getMapPhotos(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/user/v2/cancellation/cancellationByPhoneCodeOrPassword")
    Single<BaseResponse> cancelAccountByPhoneCodeOrPwd(@FieldMap Map<String, Object> paramsx);

    @FormUrlEncoded
    @POST("/user/v2/cancellation/sendPhoneCode")
    Single<BaseResponse> cancelAccountSendPhoneCode(@FieldMap Map<String, Object> params);

    /*--------------------------MEDAL-----------------------------*/
    @GET("community/medal/backend/getAllMedals")
    Single<DataResponse<List<Medal>>> getAllMedals(@QueryMap Map<String, Object> params);

    /**
     * The medal paths are relative. Reads return Single<DataResponse>, and wearing or cancelling a
     * medal returns Single<BaseResponse>.
     */
    @GET("community/medal/backend/getMedalDetail")
    Single<DataResponse<Medal>> getMedalDetail(@QueryMap Map<String, Object> params);

    @GET("community/medal/backend/getMedalResources")
    Observable<ListResult<Resource>> getMedalResources(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("community/medal/backend/cancelWearMedal")
    Single<BaseResponse> cancelWearMedal(@FieldMap Map<String, Object> params);

    @GET("community/medal/backend/getUnreadMedal")
    Single<DataResponse<Medal>> getUnreadMedal(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("community/medal/backend/wearMedal")
    Single<BaseResponse> wearMedal(@FieldMap Map<String, Object> params);

    /**
     * Usage info, pay info, the pay request and the order check all use GET here. The pay request
     * returns WeChatPayInfoResult and the check returns raw JSON.
     */
    @GET("/resourceUsed/resourceUsedInfo")
    Observable<PhotoUsageResult> getResourceUsed(@QueryMap Map<String, Object> params);

    @GET("/resourceUsed/order/resourceUsedPayInfo")
    Observable<PhotoUsagePaymentInfo> getResourceUsedPayInfo(@QueryMap Map<String, Object> params);

    @GET("/resourceUsed/order/checkOrder")
    Observable<JSONObject> getResourceUsedCheckOrder(@QueryMap Map<String, Object> params);

    @GET("/resourceUsed/order/resourceUsedPay")
    Observable<WeChatPayInfoResult> getResourceUsedPay(@QueryMap Map<String, Object> params);

    /**
     * This takes no parameters and, unlike the other DataResponse calls, returns an Observable
     * rather than a Single.
     */
    @GET("/community/v2/gic/myLicensingLimitInfo")
    Observable<DataResponse<LicensingLimit>> myLicensingLimitInfo();

    /*--------------------------CONTESTS V3-----------------------------*/
    @GET("/contest/v4/data/list")
    Observable<ContestV3Result> getContestV3s(@QueryMap Map<String, Object> params);

    /**
     * The contest v4 calls read list, detail, users, works and joinable photos, each typed to the
     * content it returns.
     */
    @GET("/contest/v4/data/detail")
    Observable<ContestV3DetailResult> getContestV3Detail(@QueryMap Map<String, Object> params);

    @GET("/contest/v4/data/users")
    Observable<PeopleResult> getContestV3Peoples(@QueryMap Map<String, Object> params);

    @GET("/contest/v4/data/works")
    Observable<PhotoResult> getContestV3Works(@QueryMap Map<String, Object> params);

    @GET("/contest/v4/data/joinable")
    Observable<ListResult<Resource>> getContestV3SelfCanContestPhotos(@QueryMap Map<String, Object> params);

    /**
     * Three methods share the prizes path as people, photos and tribes. The query map must ask for
     * the kind whose type the chosen method declares.
     */
    @GET("/contest/v4/data/prizes")
    Observable<PeopleResult> getContestV3PrizePeoples(@QueryMap Map<String, Object> params);

    @GET("/contest/v4/data/prizes")
    Observable<PhotoResult> getContestV3PrizePhotos(@QueryMap Map<String, Object> params);

    @GET("/contest/v4/data/prizes")
    Observable<ListResult<TribeV2>> getContestV3PrizeTribes(@QueryMap Map<String, Object> params);

    /**
     * The result is parsed as a fastjson JSONPObject, not a JSONObject, so callers read it
     * differently from the neighbouring raw replies.
     */
    @GET("/contest/v4/data/doFollow")
    Observable<JSONPObject> getContestV3DoFollow(@QueryMap Map<String, Object> params);

    @GET("/contest/v4/data/myFollowContestList")
    Observable<ContestV3Result> getContestV3MyFollowContestList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/contest/v4/data/quit")
    Observable<JSONObject> getContestV3Quit(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/contest/v4/data/invite/checkCode")
    Observable<JSONObject> getContestV3CheckCode(@FieldMap Map<String, Object> params);

    @GET("/contest/v4/data/joinWithExist")
    Observable<JSONObject> getContestV3JoinWithExist(@QueryMap Map<String, Object> params);

    /**
     * The version fills part of a segment: "4" gives contest/v4/back/updateSelect. The path has no
     * leading slash, so it resolves under the base URL's path.
     */
    @FormUrlEncoded
    @POST("contest/v{version}/back/updateSelect")
    Observable<ResponseResult> getContestUpadteSelect(@Path("version") String version,
                                                      @FieldMap Map<String, Object> params);

    @GET("/contest/v4/data/getMyJoinContestInfo")
    Observable<JSONObject> getContestMyJoinContestInfo(@QueryMap Map<String, Object> params);

    /**
     * Paying returns WeChatPayInfoResult. The pay/check form POST reports the outcome as raw JSON.
     */
    @FormUrlEncoded
    @POST("/contest/v4/data/pay")
    Observable<WeChatPayInfoResult> getContestPay(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/contest/v4/data/pay/check")
    Observable<JSONObject> getContestPayCheck(@FieldMap Map<String, Object> params);

    @GET("/community/share/contestCardShare")
    Observable<ShareCustomCardResult> getContestCardShare(@QueryMap Map<String, Object> params);

    @GET("/contest/v4/data/contestListForUpload")
    Observable<ListResult<ContestV3>> getContestListForUpload(@QueryMap Map<String, Object> params);

    /*点赞的用户list*/
    @GET("/community/res/relation/{photoId}/liked")
    Call<JSONObject> getPeopleLikePhotoList(@Path("photoId") String photoId, @QueryMap Map<String, Object> params);

    /**
     * Two path values are substituted in order of their names: userId and then follow, for example
     * "123" and "fans" give /community/res/relation/123/fans. A bare List is expected back.
     */
    @GET("/community/res/relation/{userId}/{follow}")
    Observable<List<UserFollow>> getUserFollows(@Path("userId") String userId, @Path("follow") String follow,
                                                @QueryMap Map<String, Object> params);

    @GET("/community/discover/created_date")
    Observable<List<Resource>> getCreatedDatePhotos(@QueryMap Map<String, Object> params);

    /**
     * The wrapper's payload is left as a raw fastjson JSONArray for the caller to read by index.
     */
    @GET("/feedflow/top")
    Observable<ResponseJsonResult<JSONArray>> getFeedflowTop(@QueryMap Map<String, Object> params);

    @GET("/feedflow/myfollowflow")
    Observable<FeedDataResult> getMyFollowFeed(@QueryMap Map<String, Object> params);

    @GET("/discover/tab")
    Observable<FeedDataResult> getDiscoverTabFeed(@QueryMap Map<String, Object> params);

    /**
     * The feed name fills the path, so one declaration serves every feedflow variant as a form
     * POST. Each answer parses into FeedDataResult.
     */
    @FormUrlEncoded
    @POST("/feedflow/{path}")
    Observable<FeedDataResult> getFeedDatas(@Path("path") String path, @FieldMap Map<String, Object> params);

    /**
     * This takes no parameters and emits the common config once as DataResponse<ConfigBean>.
     */
    @GET("/community/commonConfig")
    Single<DataResponse<ConfigBean>> getCommonConfig();

    @GET("/community/tribe/admin/v3/listResources")
    Observable<TribeManagerWorkListResult> getTribeAdminListResource(@QueryMap Map<String, Object> params);

    /**
     * Inviting a picture and refusing an invited draft are form POSTs answered with
     * ResponseResult. The invited drafts are listed by getInviteDraftList.
     */
    @FormUrlEncoded
    @POST("/community/sign/back/invite/invitePic")
    Observable<ResponseResult> getInvitePic(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/sign/invite/draft/refuse")
    Observable<ResponseResult> getInvitePhotoRefuse(@FieldMap Map<String, Object> params);

    @GET("/signoff/location/search")
    Observable<ListResult<LocationSearchInfo>> getSignLocationSearchInfos(@QueryMap Map<String, Object> params);

    @GET("/signoff/location")
    Observable<ListResult<SignLocation>> getSignOffLocation(@QueryMap Map<String, Object> params);

    @GET("/community/sign/invite/draft/list")
    Observable<ListResult<com.velsavik.sdk.models.salephotos.InvitePhoto>> getInviteDraftList(@QueryMap Map<String, Object> params);

    /**
     * This path is declared twice, as image drafts here and as video drafts next. The query map
     * must select the kind that matches the chosen type.
     */
    @GET("/community/gic2/draft/list")
    Observable<ListResult<com.velsavik.sdk.models.imageupload.DraftBoxImage>> getDraftBoxImageList(@QueryMap Map<String, Object> params);

    @GET("/community/gic2/draft/list")
    Observable<ListResult<com.velsavik.sdk.models.imageupload.DraftBoxVideo>> getDraftBoxVideoList(@QueryMap Map<String, Object> params);

    /**
     * The same signoff/location path also appears as getSignOffLocation typed to
     * ListResult<SignLocation>. Here the reply is kept as raw JSON.
     */
    @GET("/signoff/location")
    Observable<JSONObject> getSignOffLocationCountry(@QueryMap Map<String, Object> params);

    @GET("community/v2/user/advertise")
    Single<DataResponse<List<AdvertiseItem>>> getAdvertiseList(@QueryMap Map<String, Object> params);

    // --------------------------- My Ranking / Tactful ---------------------------------//
    @GET("/resourceRank/popupInfo")
    Single<DataResponse<MyRankingInfo>> getMyRankingInfo(@QueryMap Map<String, Object> params);

    @GET("/community/rank/readYearRank")
    Single<DataResponse<Object>> readYearRank(@Query("rankType") String rankType);

    @GET("/resourceRank/shareInfo")
    Single<DataResponse<RankingShareInfo>> getMyRankingWorks(@QueryMap Map<String, Object> params);
    // --------------------------- My Ranking / Tactful ---------------------------------//


    @GET("/community/userRank/list")
    Single<DataResponse<ExcellentPersonRankInfoData>> getExcellentPersonMyRank(@QueryMap Map<String, Object> params);

    @GET("/userRank/popupInfo")
    Single<DataResponse<EnterExcellentPersonRankUserInfo>> getEnterExcellentPersonUserInfo(@QueryMap Map<String, Object> params);

    @GET("/community/resourceRank/list")
    Observable<ListResult<Resource>> getResourceRankList(@QueryMap Map<String, Object> params);

    @GET("/community/resourceRank/listV2")
    Observable<FeedDataResult> getResourceRankListV2(@QueryMap Map<String, Object> params);

    /**
     * LinkedHashMap keeps the task status entries in the order the converter inserts them, unlike
     * the plain HashMap used for the md5 and verifyPic results.
     */
    @GET("user/v3/newTask")
    Single<DataResponse<LinkedHashMap<String, Object>>> getNewUserTaskStatus(@QueryMap Map<String, Object> params);


    @GET("/community/v2/upload/ossInfo")
    Observable<UploadOssInfoResult> getUploadOssInfo(@QueryMap Map<String, Object> params);


    /**
     * The chat upload token parses into the same UploadOssInfoResult as the community ossInfo
     * call, but it is fetched from the chat path.
     */
    @GET("/chat/v4/ossUpload/getToken")
    Observable<UploadOssInfoResult> getMessageOssUploadGetToken(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/chat/v4/share/insideShare")
    Observable<JSONObject> getMessageShare(@FieldMap Map<String, Object> params);

    /**
     * The whole relative URL is the caller's value, so only the GET verb and the GroupChatDetail
     * result are fixed here.
     */
    @GET("{path}")
    Observable<GroupChatDetail> getMucRoomDetailToJoinKey(@Path("path") String path, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/chat/v4/mucRoom/create")
    Observable<JSONObject> getMucRoomCreate(@FieldMap Map<String, Object> params);

    @GET("/chat/v4/mucRoomDialogue/listRoomDialogue")
    Observable<ListResult<Message>> getListRoomDialogue(@QueryMap Map<String, Object> params);

    /**
     * The image list goes as the request body through the converter, and the query map carries the
     * other inputs. Being a Call, this runs only once per instance, like getSendMessage.
     */
    @POST("/chat/v4/userDialogue/sendImage")
    Call<JSONObject> getUserDialogueSendImage(@QueryMap Map<String, Object> params, @Body List<ImageInfo> body);

    @GET("/chat/v4/userDialogue/getUserUnreadTotal")
    Observable<JSONObject> getUserDialogueUnreadTotal(@QueryMap Map<String, Object> params);

    @PUT("/chat/v4/mucRoomDialogue/readMessage")
    Observable<JSONObject> getMucRoomDialogueReadMessage(@QueryMap Map<String, Object> params);

    @GET("/chat/v4/mucRoom/getById")
    Observable<GroupChatDetail> getMucRoomDetail(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/chat/v4/mucRoom/join")
    Observable<JSONObject> getMucRoomJoin(@FieldMap Map<String, Object> params);

    /**
     * Members are read as GroupChatUser items. Kick and leave below use DELETE with query
     * parameters only.
     */
    @GET("/chat/v4/mucRoom/getMembers")
    Observable<ListResult<GroupChatUser>> getMucRoomMembers(@QueryMap Map<String, Object> params);

    @DELETE("/chat/v4/mucRoom/kick")
    Observable<JSONObject> getMucRoomKick(@QueryMap Map<String, Object> params);

    @DELETE("/chat/v4/mucRoom/leave")
    Observable<JSONObject> getMucRoomLeave(@QueryMap Map<String, Object> params);

    @GET("/chat/v4/mucRoom/isJoin/{id}")
    Observable<JSONObject> getMucRoomIsJoin(@Path("id") String id, @QueryMap Map<String, Object> params);

    /**
     * Room text is sent as a form and room images as a body list. Both answer DialogueResult,
     * unlike the user dialogue senders, which return raw JSON through Call.
     */
    @FormUrlEncoded
    @POST("/chat/v4/mucRoomDialogue/sendMessage")
    Observable<DialogueResult> getMucRoomDialogueSendMessage(@FieldMap Map<String, Object> params);

    @POST("/chat/v4/mucRoomDialogue/sendImage")
    Observable<DialogueResult> getMucRoomDialogueSendImage(@QueryMap Map<String, Object> params, @Body List<ImageInfo> body);

    @GET("/chat/v4/mucRoomDialogue/listRoomMessageByDialogueId")
    Observable<DialogueResult> getListRoomMessageByDialogueId(@QueryMap Map<String, Object> params);

    @GET("/chat/v4/mucRoomDialogue/getUserUnreadTotal")
    Observable<JSONObject> getMucRoomDialogueUnreadTotal(@QueryMap Map<String, Object> params);

    @GET("/chat/v4/mucRoom/shareRoomMessageToDialogue/{id}")
    Observable<JSONObject> getMucRoomShareRoomMessageToDialogue(@Path("id") String id, @QueryMap Map<String, Object> params);

    @PUT("/chat/v4/mucRoom/update")
    Observable<JSONObject> getMucRoomUpdate(@QueryMap Map<String, Object> params);

    @PUT("/chat/v4/mucRoomDialogue/readAll")
    Observable<JSONObject> getMucRoomDialogueReadAll(@QueryMap Map<String, Object> params);

    /**
     * The translation paths are relative, while the liker list and quick messages are
     * slash-prefixed. They resolve under different prefixes when the base URL has a path.
     */
    @GET("community/comment/fanyi")
    Observable<JSONObject> getCommentFanyi(@QueryMap Map<String, Object> params);

    @GET("/community/comment/likerList")
    Call<JSONObject> getCommentLikerList(@QueryMap Map<String, Object> params);

    @GET("/community/comment/quickMsg")
    Observable<ListResult<String>> getCommentQuickMsg(@QueryMap Map<String, Object> params);

    @GET("community/comment/zh2en")
    Observable<JSONObject> getCommentZh2en(@QueryMap Map<String, Object> params);

    @GET("/community/recommend/add/asyoulike")
    Observable<JSONObject> getRecommendAddAsYouLike(@QueryMap Map<String, Object> params);

    @GET("community/category/likeCategory")
    Single<DataResponse<List<Interest>>> getInterests(@QueryMap Map<String, Object> params);

    /**
     * The GET above reads interests and this form PUT saves them on the same relative path, so
     * only the verb separates the two.
     */
    @FormUrlEncoded
    @PUT("community/category/likeCategory")
    Single<BaseResponse> likeInterests(@FieldMap Map<String, Object> params);

    @GET("/community/tribe/join")
    Observable<ResponseResult> getJoinTribe(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/quit")
    Observable<ResponseResult> getQuitTribe(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/foundRecommendTribesV2")
    Observable<RecommendTribeListResult> getRecommendTribeList(@QueryMap Map<String, Object> params);

    @GET("/community/tribe/foundTribes/rankList")
    Observable<TribeRankListResult> getTribeRankList(@QueryMap Map<String, Object> params);


    /**
     * The set id fills the placeholder and the form gives the top setting. The reply is one
     * BaseResponse.
     */
    @FormUrlEncoded
    @POST("/community/set/{queriedSetId}/setTop")
    Single<BaseResponse> setTop(@Path("queriedSetId") String queriedSetId, @FieldMap Map<String, Object> params);

    /**
     * The raw DataResponse type leaves the payload type unset. The relative GET below reads the
     * same tab order back as DiscoverFeedCategory items.
     */
    @FormUrlEncoded
    @PUT("discover/tabSortV2")
    Single<DataResponse> putTabSort(@FieldMap Map<String, Object> params);

    @GET("discover/tabSortV2")
    Single<DataResponse<List<DiscoverFeedCategory>>> getTabSort(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/user/v2/resetPasswordByLogin")
    Single<BaseResponse> resetPassword(@FieldMap Map<String, Object> params);

    //=============================================== 积分 ===============================================//

    @GET("/community/credit/total")
    Observable<JSONObject> getCreditTotal(@QueryMap Map<String, Object> params);

    /**
     * Check-in state and the check-in post share CheckInStateResult, so the post's reply can
     * replace the state it read.
     */
    @GET("/community/credit/checkInState")
    Observable<CheckInStateResult> getCheckInState(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/credit/checkin")
    Observable<CheckInStateResult> getCreditCheckin(@FieldMap Map<String, Object> params);

    @GET("/community/credit/redeemItems")
    Observable<PointsRedeemResult> getCreditRedeemItems(@QueryMap Map<String, Object> params);

    @GET("/community/credit/task")
    Observable<PointsTaskResult> getCreditTask(@QueryMap Map<String, Object> params);

    @GET("/community/credit/ranking/friends")
    Observable<FriendRankListResult> getCreditRankingFriends(@QueryMap Map<String, Object> params);

    @GET("/community/credit/changelog")
    Observable<LogResult> getCreditChangelog(@QueryMap Map<String, Object> params);

    //=============================================== 草稿箱 ===============================================//

    @GET("/community/sign/draftBox")
    Observable<ResponseJsonResult<com.velsavik.sdk.models.imageupload.DraftBox>> getDraftBox(@QueryMap Map<String, Object> params);

    /**
     * The photo and video draft calls run in parallel: list, delete, save and submit each exist
     * for both kinds. Every write is a form POST answered with ResponseResult.
     */
    @FormUrlEncoded
    @POST("/community/sign/draftBox/delete")
    Observable<ResponseResult> getDraftBoxDelete(@FieldMap Map<String, Object> params);

    @GET("/community/sign/draftBox/photos")
    Observable<ListResult<DraftBoxSaveInfoPhoto>> getDraftBoxPhotos(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/sign/draftBox/photo/delete")
    Observable<ResponseResult> getDraftBoxPhotoDelete(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/sign/draftBox/save")
    Observable<ResponseResult> getDraftBoxSave(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/sign/draftBox/submit")
    Observable<ResponseResult> getDraftBoxSubmit(@FieldMap Map<String, Object> params);

    @GET("/community/sign/draftBox/videos")
    Observable<ListResult<DraftBoxSaveInfoVideo>> getDraftBoxVideos(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/sign/draftBox/video/delete")
    Observable<ResponseResult> getDraftBoxVideoDelete(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/sign/draftBox/video/save")
    Observable<ResponseResult> getDraftBoxVideoSave(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/sign/draftBox/video/submit")
    Observable<ResponseResult> getDraftBoxVideoSubmit(@FieldMap Map<String, Object> params);

    /**
     * Duplicate check before a signed upload: jsonData is the JSON list of VerifyFile (id, name,
     * length), providerId the signer's provider id. data maps each file id to the id of the work it
     * duplicates ("" when it is new).
     */
    @FormUrlEncoded
    @POST("/community/sign/draftBox/verifyPic")
    Single<DataResponse<HashMap<String, String>>> verifyPic(@FieldMap Map<String, Object> params);

    /**
     * Adding a picture or a video returns OssInfoResult, and stsInfo returns StsInfoResult. These
     * replies are what the draft box upload works from.
     */
    @GET("/community/sign/draftBox/addPicture")
    Observable<OssInfoResult> getAddPicture(@QueryMap Map<String, Object> params);

    @GET("/community/sign/draftBox/addVideo")
    Observable<OssInfoResult> getAddVideo(@QueryMap Map<String, Object> params);

    @GET("/community/sign/draftBox/stsInfo")
    Observable<StsInfoResult> getStsInfo(@QueryMap Map<String, Object> params);

    /** Metadata and cover of a video uploaded to the sign draft box (ossId, videoId, providerId). */
    @GET("/community/sign/draftBox/getVideoInfoAndCover")
    Observable<VideoInfoResult> getVideoInfoAndCover(@QueryMap Map<String, Object> params);

    /**
     * Invited draft photos come back in a ResponseJsonResult. Adding to or deleting from them uses
     * the invite draft paths below.
     */
    @GET("/community/sign/invite/draft/photos")
    Observable<ResponseJsonResult<InviteDraftBoxImage>> getSignInviteDraftPhoto(@QueryMap Map<String, Object> params);

    @GET("/community/sign/invite/draft/addPicture")
    Observable<InviteOssInfoResult> getInviteDraftAddPicture(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/sign/invite/draft/photo/delete")
    Observable<ResponseResult> getInviteDraftPhotoDelete(@FieldMap Map<String, Object> params);

    @GET("/community/sign/uploadIdentification")
    Observable<ResponseResult> getSignUploadIdentification(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/community/sign/creative/shareCommunity")
    Observable<ResponseResult> getSignCreativeShareCommunity(@FieldMap Map<String, Object> params);

    /**
     * The multipart part carries its own form name and content, and the query map adds the other
     * inputs. The reply is parsed into ReleaseResult.
     */
    @Multipart
    @POST("/community/sign/release/upload")
    Observable<ReleaseResult> getUploadRight(@Part MultipartBody.Part file,
                                             @QueryMap Map<String, Object> params);

    /**
     * This emits the signed-in user's MyInfo once. The older getUserInfo reads the index info as
     * an Observable instead.
     */
    @GET("/community/v2/user/myInfo")
    Single<DataResponse<MyInfo>> getUserMyInfo(@QueryMap Map<String, Object> params);

    /**
     * The top ten ranking parses into FeedDataResult, the same type as listV2, so one feed handler
     * can render both.
     */
    @GET("/community/resourceRank/topTen")
    Observable<FeedDataResult> getResourceRankTopTen(@QueryMap Map<String, Object> params);
}
