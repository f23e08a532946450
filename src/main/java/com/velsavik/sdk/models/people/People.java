/*
 * Holds one person's profile record as plain mutable fields, each with a getter and setter that
 * read or write the field directly, with no checks or conversion. The class is a DataItem whose
 * getId supplies the identifier. It is Serializable, so a whole record, including its cover,
 * avatar, count and photo objects, can be written out and read back. PeopleResult carries lists of
 * these records as its paged items, and toString prints most fields for logging.
 */
package com.velsavik.sdk.models.people;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or retyping a field makes earlier serialized records unreadable. Every non-transient
 * object field, including CoverUrl, Avatar, UserCount and the photo list, must be serializable at
 * runtime, or writing a record throws NotSerializableException.
 */
public class People implements DataItem, Serializable {
    /**
     * No field carries a naming annotation, so field-based binders such as Gson under its default
     * naming match input keys to these exact names and casings, for example lastlogin and
     * userfolloweeFocus.
     */
    private String phone;
    /**
     * Primitive counters and flags default to 0 or false when never set, so a missing value cannot
     * be told apart from a real zero or false.
     */
    private int userUploaderCount;
    private CoverUrl coverUrl;
    /**
     * createdTime, lastlogin and firstlogin are stored exactly as given, and nothing in this class
     * fixes their unit or epoch.
     */
    private long createdTime;
    private long lastlogin;
    /**
     * state, reportStatus, lastLoginType, specification and block are raw integer codes, and no
     * range is checked when they are set.
     */
    private int state;
    private int reportStatus;
    private String about;
    private int userFollowedCount;
    private Avatar avatar;
    private String invitationId;
    /**
     * getId returns this value and overrides the DataItem method, so it is the identity that
     * DataItem-based code sees. It stays null until set.
     */
    private String id;
    private int lastLoginType;
    private int userFolloweeCount;
    private String invitationCode;
    private String email;
    private String nickName;
    private String phoneNickName;
    private long firstlogin;
    private int specification;
    private String userName;
    /**
     * userFolloweeState and userFollowedState are independent flags, and setting one never changes
     * the other or the matching follow counts.
     */
    private boolean userFolloweeState;
    private boolean userFollowedState;
    private String prizeName;
    private String gicCreativeId;
    private String gicEditorialId;
    private String userRole;
    private String userType;
    private int friendCount;
    private String userSourceMsg;
    private int ranking;
    /**
     * activeTime and distance are held as text rather than numbers, so they pass through unparsed.
     */
    private String activeTime;
    private String distance;
    private String sex;
    private boolean inHome;
    /**
     * The field is named isSelected and its accessors are isSelected and setSelected. Field-based
     * binding therefore uses the key isSelected, while bean introspection sees a property named
     * selected.
     */
    private boolean isSelected;
    private UserCount userCount;
    private int rankSort;
    private String rankSortRise;
    private int block;
    private boolean userfolloweeFocus;
    private String statDate;

    public String getPhone() {
        return phone;
    }

    public int getUserUploaderCount() {
        return userUploaderCount;
    }

    public CoverUrl getCoverUrl() {
        return coverUrl;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getLastlogin() {
        return lastlogin;
    }

    public int getState() {
        return state;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public String getAbout() {
        return about;
    }

    public int getUserFollowedCount() {
        return userFollowedCount;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getInvitationId() {
        return invitationId;
    }

    /**
     * Satisfies DataItem by returning the stored id as is, including null.
     */
    @Override
    public String getId() {
        return id;
    }

    public int getLastLoginType() {
        return lastLoginType;
    }

    public int getUserFolloweeCount() {
        return userFolloweeCount;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNickName() {
        return phoneNickName;
    }

    public long getFirstlogin() {
        return firstlogin;
    }

    public int getSpecification() {
        return specification;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isUserFolloweeState() {
        return userFolloweeState;
    }

    public boolean isUserFollowedState() {
        return userFollowedState;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getGicCreativeId() {
        return gicCreativeId;
    }

    public String getGicEditorialId() {
        return gicEditorialId;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getUserType() {
        return userType;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public String getUserSourceMsg() {
        return userSourceMsg;
    }

    public int getRanking() {
        return ranking;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getSex() {
        return sex;
    }

    public boolean isInHome() {
        return inHome;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Setters store the value without validation or trimming, so null and empty strings are kept
     * exactly as given.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserUploaderCount(int userUploaderCount) {
        this.userUploaderCount = userUploaderCount;
    }

    public void setCoverUrl(CoverUrl coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setLastlogin(long lastlogin) {
        this.lastlogin = lastlogin;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setUserFollowedCount(int userFollowedCount) {
        this.userFollowedCount = userFollowedCount;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastLoginType(int lastLoginType) {
        this.lastLoginType = lastLoginType;
    }

    public void setUserFolloweeCount(int userFolloweeCount) {
        this.userFolloweeCount = userFolloweeCount;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNickName(String phoneNickName) {
        this.phoneNickName = phoneNickName;
    }

    public void setFirstlogin(long firstlogin) {
        this.firstlogin = firstlogin;
    }

    public void setSpecification(int specification) {
        this.specification = specification;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserFolloweeState(boolean userFolloweeState) {
        this.userFolloweeState = userFolloweeState;
    }

    public void setUserFollowedState(boolean userFollowedState) {
        this.userFollowedState = userFollowedState;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setGicCreativeId(String gicCreativeId) {
        this.gicCreativeId = gicCreativeId;
    }

    public void setGicEditorialId(String gicEditorialId) {
        this.gicEditorialId = gicEditorialId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public void setUserSourceMsg(String userSourceMsg) {
        this.userSourceMsg = userSourceMsg;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setInHome(boolean inHome) {
        this.inHome = inHome;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * userCount stays null until set, so callers must check it before reading its counts.
     */
    public UserCount getUserCount() {
        return userCount;
    }

    public void setUserCount(UserCount userCount) {
        this.userCount = userCount;
    }

    public int getRankSort() {
        return rankSort;
    }

    public void setRankSort(int rankSort) {
        this.rankSort = rankSort;
    }

    public String getRankSortRise() {
        return rankSortRise;
    }

    public void setRankSortRise(String rankSortRise) {
        this.rankSortRise = rankSortRise;
    }

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public boolean isUserfolloweeFocus() {
        return userfolloweeFocus;
    }

    public void setUserfolloweeFocus(boolean userfolloweeFocus) {
        this.userfolloweeFocus = userfolloweeFocus;
    }

    public String getStatDate() {
        return statDate;
    }

    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }

    /**
     * This field is declared apart from the others but is serialized and bound like them. The
     * getter and setter pass the list reference through without copying, so changes made through
     * either side show in this object.
     */
    private List<CoverUrl> lastUploadPhotos;

    public List<CoverUrl> getLastUploadPhotos() {
        return lastUploadPhotos;
    }

    public void setLastUploadPhotos(List<CoverUrl> lastUploadPhotos) {
        this.lastUploadPhotos = lastUploadPhotos;
    }

    /**
     * Builds the text from the fields phone through userCount, in declaration order. rankSort,
     * rankSortRise, block, userfolloweeFocus, statDate, lastUploadPhotos and isBlueVip are not
     * included. String fields are wrapped in single quotes, so a null prints as 'null' and cannot
     * be told apart from the text null. Nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return "People{" +
            "phone='" + phone + '\'' +
            ", userUploaderCount=" + userUploaderCount +
            ", coverUrl=" + coverUrl +
            ", createdTime=" + createdTime +
            ", lastlogin=" + lastlogin +
            ", state=" + state +
            ", reportStatus=" + reportStatus +
            ", about='" + about + '\'' +
            ", userFollowedCount=" + userFollowedCount +
            ", avatar=" + avatar +
            ", invitationId='" + invitationId + '\'' +
            ", id='" + id + '\'' +
            ", lastLoginType=" + lastLoginType +
            ", userFolloweeCount=" + userFolloweeCount +
            ", invitationCode='" + invitationCode + '\'' +
            ", email='" + email + '\'' +
            ", nickName='" + nickName + '\'' +
            ", phoneNickName='" + phoneNickName + '\'' +
            ", firstlogin=" + firstlogin +
            ", specification=" + specification +
            ", userName='" + userName + '\'' +
            ", userFolloweeState=" + userFolloweeState +
            ", userFollowedState=" + userFollowedState +
            ", prizeName='" + prizeName + '\'' +
            ", gicCreativeId='" + gicCreativeId + '\'' +
            ", gicEditorialId='" + gicEditorialId + '\'' +
            ", userRole='" + userRole + '\'' +
            ", userType='" + userType + '\'' +
            ", friendCount=" + friendCount +
            ", userSourceMsg='" + userSourceMsg + '\'' +
            ", ranking=" + ranking +
            ", activeTime='" + activeTime + '\'' +
            ", distance='" + distance + '\'' +
            ", sex='" + sex + '\'' +
            ", inHome=" + inHome +
            ", isSelected=" + isSelected +
            ", userCount=" + userCount +
            '}';
    }

    /**
     * Reads the isBlueVip field declared below, which is false when no value has been set.
     */
    public boolean isBlueVip() {
        return isBlueVip;
    }

    public void setBlueVip(boolean blueVip) {
        isBlueVip = blueVip;
    }

    /**
     * Declared after its accessors, which Java allows. As with isSelected, the is prefix is part
     * of the field name, so field-based binding uses the key isBlueVip while bean tools see
     * blueVip.
     */
    private boolean isBlueVip;



}
