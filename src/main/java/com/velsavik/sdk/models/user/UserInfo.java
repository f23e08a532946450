/*
 * Holds one user's profile as a mutable bean: identity and location strings, follow, like and view
 * counters, album and upload counts, timestamps, flags, and nested objects such as avatar, cover,
 * role and identity data. A second group of adapter fields carries lists and REST query objects
 * loaded for this user, so one instance can hold both the profile and what has been fetched for
 * its screens. Nearly every field has a plain getter and setter that stores the reference as
 * given, while a few have only a getter. clearAdapterData drops most of the loaded lists, and
 * clone makes a shallow copy that shares every referenced object with the original.
 */
package com.velsavik.sdk.models.user;

import com.velsavik.core.rest.RestBinderItem;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.medal.Medal;
import com.velsavik.sdk.models.people.MarkUser;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.topic.TopicItem;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;
import java.util.List;

/**
 * None of the fields is transient, so serializing an instance writes all of them. Any non-null
 * nested object, list element, RestQueryMap or RestBinderItem it holds must itself be
 * Serializable, or writeObject fails with NotSerializableException.
 */
public class UserInfo implements Serializable, Cloneable {

    private String about;
    private int state;
    /**
     * Count fields start at 0 in a new instance, so a reader cannot tell a count that was never
     * set from a real zero.
     */
    private int userJoinTribeCount;
    /**
     * Independent of userFolloweeState further down: no code here keeps the two booleans in step,
     * and each has its own accessor pair.
     */
    private boolean userFollowedState;
    private String city;
    private String countryCode;
    private String id;
    private int userFolloweeCount;
    private String gicEditorialId;
    private String gicInviteId;
    /**
     * Each set count is stored as given and none is derived from another. For example, 3 private
     * plus 5 public is never checked against userAllSetCount or userSetCount.
     */
    private int userSetCount;
    private int userPrivateSetCount;
    private int userPublicSetCount;
    private String nickName;
    private String province;
    private String userName;
    private int userAllSetCount;
    private String gicCreativeId;
    private CoverUrl coverUrl;
    private long createdTime;
    private long lastlogin;
    private int userFollowedCount;
    private int userGraphicCount;
    private int userGraphicPrivateCount;
    private int userGraphicPublicCount;
    private Avatar avatar;
    /**
     * Kept apart from countryCode; the two strings are set through separate setters and nothing
     * here makes them agree.
     */
    private String coutry;
    private int userPvedCount;
    private int userLikerCount;
    private long recommendTime;
    private int lastLoginType;
    private int userPvCount;
    private boolean userFolloweeState;
    private int userAllPhotoCount;
    /**
     * This boolean and the MarkUser object below share the setter name setMarkUser; the boolean
     * overload writes this field and isMarkUser() reads it.
     */
    private boolean isMarkUser;     //标注进入相应项目的项目经理(用于移动端)
    /**
     * setMarkUser(null) binds to the MarkUser overload, because null cannot convert to boolean, so
     * it clears this object and leaves isMarkUser unchanged.
     */
    private MarkUser markUser;       //标识用户的身份和相应的封面(用于移动端)
    private boolean userfolloweeFocus;//1关注 0 取消关注
    private boolean userfolloweeLookUpload; //1-看上传
    private boolean userfolloweeLookShare; //1-看分享
    private int unreadSubscribeCount;
    /**
     * lookUpload and lookShare are separate from the userfollowee flags above; setting one pair
     * never changes the other.
     */
    private boolean lookUpload;
    private boolean lookShare;
    private UserRoleId userRoleIds;
    private String sex;
    private UserIdentity userIdentity;

    private UserProperty userProperty;   //用户积分体系

    /**
     * medalNum is not computed from this list. The list may hold 2 medals while getMedalNum()
     * still returns 0, since medalNum has no setter in this class.
     */
    private List<Medal> wearMedals;
    private int medalNum;   //成就数量

    private boolean isOnTheChain;   //是否在链上

    private String comment;
    /**
     * cardSort and tabSort keep whatever list reference the setter received, so later changes the
     * caller makes to that list show through the getter.
     */
    private List<CardSort> cardSort;  //作品，相册，视频等卡片的排序
    private List<TabSort> tabSort;    //作品等tab的排序

    /**
     * A separate list from cardSort; neither setter copies into the other, and clearAdapterData
     * leaves this one in place.
     */
    private List<CardSort> adapterCardSort;                                               //作品，相册，视频等卡片的排序
    private List<TribeV2> adapterTribeData;                                                 //部落数据
    private List<Resource> adapterPublishedGraphic;                                         //发布的图集
    private List<Resource> adapterDraftGraphic;                                             //草稿图集
    /**
     * Three independent lists declared together; each has its own accessors and each is set to
     * null by clearAdapterData.
     */
    private List<Resource> adapterWorksProfile, adapterWorksAll, adapterWorksLike;          //用户作品
    private List<Resource> adapterWorksTranspond;                                           //用户转发作品
    private List<Resource> adapterVideoData;                                                //用户视频
    private List<PersonalGallery> adapterWorksGallery;                                      //用户个人相册
    /**
     * Not touched by clearAdapterData, so topics stay attached after the other loaded lists are
     * dropped.
     */
    private List<TopicItem> adapterTopics;                                                      //用户个人话题
    /**
     * The query map and both binders also survive clearAdapterData, and they are written out with
     * everything else when the object is serialized.
     */
    private RestQueryMap adapterQueryMapProfile;                                            //作品查询参数
    private RestBinderItem adapterRestBinderProfile, adapterRestBinderAll;                  //作品查询请求

    /**
     * Only a getter exists and nothing in this class assigns the field, so it keeps its default of
     * 0 unless it is written without a setter.
     */
    private int registerDay;//注册时间

    /**
     * numberOfRowsAll and adapterHeightLimit are left unchanged by clearAdapterData, so they keep
     * their last values after the lists they describe are nulled.
     */
    private int numberOfRowsAll;//全部作品行数
    private int adapterHeightLimit;//作品适配器限制条目数

    private int userResourceLikeCount;
    private int userShareCount;
    private int userShowVideoCount;


    /**
     * Getter only; the field is never assigned here, so getUserAdress() returns null unless the
     * value is filled in without a setter.
     */
    private String userAdress;//新地址

    //Starlight work
    private int initiateTopicCount;            //发起话题数
    /**
     * These four set counts have getters but no setters, so each reads 0 unless it is written
     * without a setter.
     */
    private int userMixPrivateSetCount;        //星光相册
    private int userMixPublicSetCount;         //专题作品    实为普通公开相册
    private int userPersonalPublicSetCount;   //公开个人相册
    private int userPersonalPrivateSetCount;   //隐私个人相册
    private int userReviewState;              //用户审核状态
    /**
     * A new instance starts with false, so isUploadFlag() reports that upload is not allowed until
     * setUploadFlag(true) is called; uploadFlagMessage stays null until it is set.
     */
    private boolean uploadFlag;                //用户上传标识, true为可以上传
    private String uploadFlagMessage;
    /**
     * Stored separately from userAllPhotoCount; no code relates the two.
     */
    private int userProfilePhotoCount;
    /**
     * Returns the stored count as is; 0 when it was never set.
     */
    public int getUserProfilePhotoCount() {
        return userProfilePhotoCount;
    }

    public void setUserProfilePhotoCount(int userProfilePhotoCount) {
        this.userProfilePhotoCount = userProfilePhotoCount;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout( String about ) {
        this.about = about;
    }

    public int getState() {
        return state;
    }

    public void setState( int state ) {
        this.state = state;
    }

    public int getUserJoinTribeCount() {
        return userJoinTribeCount;
    }

    public void setUserJoinTribeCount( int userJoinTribeCount ) {
        this.userJoinTribeCount = userJoinTribeCount;
    }

    public boolean isUserFollowedState() {
        return userFollowedState;
    }

    public void setUserFollowedState( boolean userFollowedState ) {
        this.userFollowedState = userFollowedState;
    }

    public String getCity() {
        return city;
    }

    public void setCity( String city ) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode( String countryCode ) {
        this.countryCode = countryCode;
    }

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public int getUserFolloweeCount() {
        return userFolloweeCount;
    }

    public void setUserFolloweeCount( int userFolloweeCount ) {
        this.userFolloweeCount = userFolloweeCount;
    }

    public String getGicEditorialId() {
        return gicEditorialId;
    }

    public void setGicEditorialId( String gicEditorialId ) {
        this.gicEditorialId = gicEditorialId;
    }

    public String getGicInviteId() {
        return gicInviteId;
    }

    public void setGicInviteId( String gicInviteId ) {
        this.gicInviteId = gicInviteId;
    }

    public int getUserSetCount() {
        return userSetCount;
    }

    public void setUserSetCount( int userSetCount ) {
        this.userSetCount = userSetCount;
    }

    public int getUserPrivateSetCount() {
        return userPrivateSetCount;
    }

    public void setUserPrivateSetCount( int userPrivateSetCount ) {
        this.userPrivateSetCount = userPrivateSetCount;
    }

    public int getUserPublicSetCount() {
        return userPublicSetCount;
    }

    public void setUserPublicSetCount( int userPublicSetCount ) {
        this.userPublicSetCount = userPublicSetCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName( String nickName ) {
        this.nickName = nickName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince( String province ) {
        this.province = province;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName( String userName ) {
        this.userName = userName;
    }

    public int getUserAllSetCount() {
        return userAllSetCount;
    }

    public void setUserAllSetCount( int userAllSetCount ) {
        this.userAllSetCount = userAllSetCount;
    }

    public String getGicCreativeId() {
        return gicCreativeId;
    }

    public void setGicCreativeId( String gicCreativeId ) {
        this.gicCreativeId = gicCreativeId;
    }

    public CoverUrl getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl( CoverUrl coverUrl ) {
        this.coverUrl = coverUrl;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime( long createdTime ) {
        this.createdTime = createdTime;
    }

    public long getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin( long lastlogin ) {
        this.lastlogin = lastlogin;
    }

    public int getUserFollowedCount() {
        return userFollowedCount;
    }

    public void setUserFollowedCount( int userFollowedCount ) {
        this.userFollowedCount = userFollowedCount;
    }

    public int getUserGraphicCount() {
        return userGraphicCount;
    }

    public void setUserGraphicCount( int userGraphicCount ) {
        this.userGraphicCount = userGraphicCount;
    }

    public int getUserGraphicPrivateCount() {
        return userGraphicPrivateCount;
    }

    public void setUserGraphicPrivateCount( int userGraphicPrivateCount ) {
        this.userGraphicPrivateCount = userGraphicPrivateCount;
    }

    public int getUserGraphicPublicCount() {
        return userGraphicPublicCount;
    }

    public void setUserGraphicPublicCount( int userGraphicPublicCount ) {
        this.userGraphicPublicCount = userGraphicPublicCount;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar( Avatar avatar ) {
        this.avatar = avatar;
    }

    public String getCoutry() {
        return coutry;
    }

    public void setCoutry( String coutry ) {
        this.coutry = coutry;
    }

    public int getUserPvedCount() {
        return userPvedCount;
    }

    public void setUserPvedCount( int userPvedCount ) {
        this.userPvedCount = userPvedCount;
    }

    public int getUserLikerCount() {
        return userLikerCount;
    }

    public void setUserLikerCount( int userLikerCount ) {
        this.userLikerCount = userLikerCount;
    }

    public long getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime( long recommendTime ) {
        this.recommendTime = recommendTime;
    }

    public int getLastLoginType() {
        return lastLoginType;
    }

    public void setLastLoginType( int lastLoginType ) {
        this.lastLoginType = lastLoginType;
    }

    public int getUserPvCount() {
        return userPvCount;
    }

    public void setUserPvCount( int userPvCount ) {
        this.userPvCount = userPvCount;
    }

    public boolean isUserFolloweeState() {
        return userFolloweeState;
    }

    public void setUserFolloweeState( boolean userFolloweeState ) {
        this.userFolloweeState = userFolloweeState;
    }

    public int getUserAllPhotoCount() {
        return userAllPhotoCount;
    }

    public void setUserAllPhotoCount( int userAllPhotoCount ) {
        this.userAllPhotoCount = userAllPhotoCount;
    }

    public boolean isMarkUser() {
        return isMarkUser;
    }

    /**
     * Writes the boolean field isMarkUser, not the MarkUser object, even though the two setters
     * share one name.
     */
    public void setMarkUser( boolean markUser ) {
        isMarkUser = markUser;
    }

    public MarkUser getMarkUser() {
        return markUser;
    }

    /**
     * Stores the MarkUser reference as given; passing null clears it without touching the
     * isMarkUser flag.
     */
    public void setMarkUser( MarkUser markUser ) {
        this.markUser = markUser;
    }

    public boolean isLookShare() {
        return lookShare;
    }

    public void setLookShare( boolean lookShare ) {
        this.lookShare = lookShare;
    }

    public boolean isLookUpload() {
        return lookUpload;
    }

    public void setLookUpload( boolean lookUpload ) {
        this.lookUpload = lookUpload;
    }

    public int getUnreadSubscribeCount() {
        return unreadSubscribeCount;
    }

    public void setUnreadSubscribeCount( int unreadSubscribeCount ) {
        this.unreadSubscribeCount = unreadSubscribeCount;
    }

    public boolean isUserfolloweeFocus() {
        return userfolloweeFocus;
    }

    public void setUserfolloweeFocus( boolean userfolloweeFocus ) {
        this.userfolloweeFocus = userfolloweeFocus;
    }

    public boolean isUserfolloweeLookUpload() {
        return userfolloweeLookUpload;
    }

    public void setUserfolloweeLookUpload( boolean userfolloweeLookUpload ) {
        this.userfolloweeLookUpload = userfolloweeLookUpload;
    }

    public boolean isUserfolloweeLookShare() {
        return userfolloweeLookShare;
    }

    public void setUserfolloweeLookShare( boolean userfolloweeLookShare ) {
        this.userfolloweeLookShare = userfolloweeLookShare;
    }

    public UserRoleId getUserRoleIds() {
        return userRoleIds;
    }

    public void setUserRoleIds( UserRoleId userRoleIds ) {
        this.userRoleIds = userRoleIds;
    }

    public String getSex() {
        return sex;
    }

    public void setSex( String sex ) {
        this.sex = sex;
    }

    public String getComment() {
        return comment;
    }

    public void setComment( String comment ) {
        this.comment = comment;
    }

    public List<CardSort> getCardSort() {
        return cardSort;
    }

    /**
     * Stores the caller's list itself, not a copy, so the caller and this object share one list
     * afterwards.
     */
    public void setCardSort( List<CardSort> cardSort ) {
        this.cardSort = cardSort;
    }

    public List<TabSort> getTabSort() {
        return tabSort;
    }

    public void setTabSort( List<TabSort> tabSort ) {
        this.tabSort = tabSort;
    }

    public List<CardSort> getAdapterCardSort() {
        return adapterCardSort;
    }

    public void setAdapterCardSort( List<CardSort> adapterCardSort ) {
        this.adapterCardSort = adapterCardSort;
    }

    public List<TribeV2> getAdapterTribeData() {
        return adapterTribeData;
    }

    /**
     * Like the other adapter setters, this keeps the given reference. A later clearAdapterData
     * sets the field back to null, so the getter returns null, not an empty list.
     */
    public void setAdapterTribeData( List<TribeV2> adapterTribeData ) {
        this.adapterTribeData = adapterTribeData;
    }

    public List<Resource> getAdapterPublishedGraphic() {
        return adapterPublishedGraphic;
    }

    public void setAdapterPublishedGraphic( List<Resource> adapterPublishedGraphic ) {
        this.adapterPublishedGraphic = adapterPublishedGraphic;
    }

    public List<Resource> getAdapterDraftGraphic() {
        return adapterDraftGraphic;
    }

    public void setAdapterDraftGraphic( List<Resource> adapterDraftGraphic ) {
        this.adapterDraftGraphic = adapterDraftGraphic;
    }

    /**
     * Returns null after clearAdapterData or before any set, so callers must check for null before
     * iterating.
     */
    public List<Resource> getAdapterWorksProfile() {
        return adapterWorksProfile;
    }

    public void setAdapterWorksProfile( List<Resource> adapterWorksProfile ) {
        this.adapterWorksProfile = adapterWorksProfile;
    }

    public List<Resource> getAdapterWorksAll() {
        return adapterWorksAll;
    }

    public void setAdapterWorksAll( List<Resource> adapterWorksAll ) {
        this.adapterWorksAll = adapterWorksAll;
    }

    public List<Resource> getAdapterWorksLike() {
        return adapterWorksLike;
    }

    public void setAdapterWorksLike( List<Resource> adapterWorksLike ) {
        this.adapterWorksLike = adapterWorksLike;
    }

    public List<Resource> getAdapterWorksTranspond() {
        return adapterWorksTranspond;
    }

    public void setAdapterWorksTranspond( List<Resource> adapterWorksTranspond ) {
        this.adapterWorksTranspond = adapterWorksTranspond;
    }


    public List<Resource> getAdapterVideoData() {
        return adapterVideoData;
    }

    public void setAdapterVideoData( List<Resource> adapterVideoData ) {
        this.adapterVideoData = adapterVideoData;
    }

    public List<PersonalGallery> getAdapterWorksGallery() {
        return adapterWorksGallery;
    }

    public void setAdapterWorksGallery( List<PersonalGallery> adapterWorksGallery ) {
        this.adapterWorksGallery = adapterWorksGallery;
    }

    /**
     * clearAdapterData does not reset this list, so it still returns the last topics set.
     */
    public List<TopicItem> getAdapterTopics() {
        return adapterTopics;
    }

    public void setAdapterTopics(List<TopicItem> adapterTopics ) {
        this.adapterTopics = adapterTopics;
    }

    public RestQueryMap getAdapterQueryMapProfile() {
        return adapterQueryMapProfile;
    }

    public void setAdapterQueryMapProfile( RestQueryMap adapterQueryMapProfile ) {
        this.adapterQueryMapProfile = adapterQueryMapProfile;
    }

    /**
     * Returns the stored binder, which survives clearAdapterData and is shared with any clone.
     */
    public RestBinderItem getAdapterRestBinderProfile() {
        return adapterRestBinderProfile;
    }

    public void setAdapterRestBinderProfile( RestBinderItem adapterRestBinderProfile ) {
        this.adapterRestBinderProfile = adapterRestBinderProfile;
    }

    public RestBinderItem getAdapterRestBinderAll() {
        return adapterRestBinderAll;
    }

    public void setAdapterRestBinderAll( RestBinderItem adapterRestBinderAll ) {
        this.adapterRestBinderAll = adapterRestBinderAll;
    }

    public int getNumberOfRowsAll() {
        return numberOfRowsAll;
    }

    public void setNumberOfRowsAll( int numberOfRowsAll ) {
        this.numberOfRowsAll = numberOfRowsAll;
    }

    /**
     * A plain int with no bounds check; a negative or zero value is stored as given.
     */
    public int getAdapterHeightLimit() {
        return adapterHeightLimit;
    }

    public void setAdapterHeightLimit( int adapterHeightLimit ) {
        this.adapterHeightLimit = adapterHeightLimit;
    }

    public int getUserResourceLikeCount() {
        return userResourceLikeCount;
    }

    public void setUserResourceLikeCount( int userResourceLikeCount ) {
        this.userResourceLikeCount = userResourceLikeCount;
    }

    public int getUserShareCount() {
        return userShareCount;
    }

    public void setUserShareCount( int userShareCount ) {
        this.userShareCount = userShareCount;
    }

    public int getUserShowVideoCount() {
        return userShowVideoCount;
    }

    public void setUserShowVideoCount( int userShowVideoCount ) {
        this.userShowVideoCount = userShowVideoCount;
    }

    /**
     * False unless setUploadFlag(true) has been called on this instance.
     */
    public boolean isUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag( boolean uploadFlag ) {
        this.uploadFlag = uploadFlag;
    }

    public String getUploadFlagMessage() {
        return uploadFlagMessage;
    }

    public void setUploadFlagMessage( String uploadFlagMessage ) {
        this.uploadFlagMessage = uploadFlagMessage;
    }

    public int getUserReviewState() {
        return userReviewState;
    }

    public void setUserReviewState( int userReviewState ) {
        this.userReviewState = userReviewState;
    }

    public int getInitiateTopicCount() {
        return initiateTopicCount;
    }

    public void setInitiateTopicCount( int initiateTopicCount ) {
        this.initiateTopicCount = initiateTopicCount;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity( UserIdentity userIdentity ) {
        this.userIdentity = userIdentity;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    public void setUserProperty( UserProperty userProperty ) {
        this.userProperty = userProperty;
    }

    /**
     * Reads the isOnTheChain field; its setter is named setOnTheChain, not setIsOnTheChain.
     */
    public boolean isOnTheChain() {
        return isOnTheChain;
    }

    public void setOnTheChain( boolean onTheChain ) {
        isOnTheChain = onTheChain;
    }

    /**
     * Keeps the given list reference; medalNum is not updated from the list's size.
     */
    public void setWearMedals( List<Medal> wearMedals ) {
        this.wearMedals = wearMedals;
    }

    public List<Medal> getWearMedals() {
        return wearMedals;
    }

    /**
     * Always 0 unless the field is written without a setter, since nothing in this class assigns
     * it.
     */
    public int getMedalNum() {
        return medalNum;
    }

    public int getRegisterDay() {
        return registerDay;
    }

    /**
     * This getter and the next three return counts that this class never assigns, so each reads 0
     * unless it is filled in without a setter.
     */
    public int getUserPersonalPublicSetCount() {
        return userPersonalPublicSetCount;
    }

    public int getUserMixPublicSetCount() {
        return userMixPublicSetCount;
    }

    public int getUserPersonalPrivateSetCount() {
        return userPersonalPrivateSetCount;
    }

    public int getUserMixPrivateSetCount() {
        return userMixPrivateSetCount;
    }

    /**
     * Returns null unless userAdress was written without a setter, because no setter exists for
     * it.
     */
    public String getUserAdress() {
        return userAdress;
    }

    /**
     * Object.clone copies each field value. Primitives and strings are duplicated, but the copy
     * shares every list, avatar, cover, binder and other object with the original, so adding to
     * the copy's getAdapterWorksAll() list changes the original's list too. The class implements
     * Cloneable, so this call does not throw, although callers must still catch the declared
     * exception and cast the result to UserInfo.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Sets nine loaded lists to null, leaving adapterCardSort, adapterTopics, the query map, both
     * binders, numberOfRowsAll and adapterHeightLimit as they were. Afterwards the getters of the
     * cleared lists return null, not empty lists. Only this instance's references are dropped: a
     * clone made earlier still holds the same lists, and clearing the clone leaves the original's
     * lists in place.
     */
    public void clearAdapterData() {
        adapterTribeData = null;
        adapterPublishedGraphic = null;
        adapterDraftGraphic = null;
        adapterWorksProfile = null;
        adapterWorksAll = null;
        adapterWorksLike = null;
        adapterWorksTranspond = null;
        adapterVideoData = null;
        adapterWorksGallery = null;
    }
}
