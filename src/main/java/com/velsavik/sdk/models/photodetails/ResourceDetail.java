/*
 * Holds the detail record of one resource as a serializable bean of plain fields with getters and
 * setters. An instance is filled either field by field through the setters or seeded from a
 * Resource by the copying constructor. toResource converts it back by handing the work to
 * Resource.valueOf. A few derived checks read the stored fields: hasLatLng looks at
 * extendedField's location and then at exifInfo's Gcj02 GPS values, isSet and isPrivatePhoto
 * classify by resourceType, and isEditorChoice compares recommendTime with a fixed cutoff. No
 * setter validates its argument, and every getter returns the field itself, so lists handed out
 * are the stored lists.
 */
package com.velsavik.sdk.models.photodetails;

import com.velsavik.sdk.config.Constants;
import com.velsavik.sdk.models.resource.ContestInfo;
import com.velsavik.sdk.models.resource.OpenSaleReasonCode;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.models.resource.UploaderInfo;
import com.velsavik.sdk.models.resource.VideoInfo;
import com.velsavik.sdk.models.upload.ExtendedField;
import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Every field starts at the Java default (null, 0 or false) except esScore and openSaleState. Any
 * field that neither the Resource constructor nor a setter touches keeps that default.
 */
public class ResourceDetail implements Serializable {

  private String uploaderId;
  private String licenceId;
  private double ratingMax;
  private String id;
  private UploaderInfo uploaderInfo;
  private String title;
  private String description;
  private long createdDate;
  private String uploaderName;
  private String tags;
  private long createdTime;
  private String categoryId;
  private int width;
  private boolean userLikerState;
  private Avatar avatar;
  private CoverUrl url;
  private int resourceType;
  private int pictureFavedCount;
  private String contestTags;
  private double rating;
  private int pictureLikeedCount;
  private int commentCount;
  private long uploadedDate;
  private int setSetCount;
  /**
   * Read by isPrivatePhoto for gallery types only. The Resource constructor does not copy it, so a
   * detail built that way holds 0 here until setPrivacy is called.
   */
  private int privacy;
  private int photoCount;
  /**
   * A list of ids kept apart from contestInfo below. Neither the constructor nor any method fills
   * one list from the other, so the two can disagree.
   */
  private List<String> contestIds;
  private List<SinglePhoto> photos;
  private String openState;
  private String refer;
  /**
   * Second source for hasLatLng. The Resource constructor leaves it null, so on such an object
   * only extendedField can make hasLatLng true.
   */
  private ExifInfo exifInfo;
  private int userPictureShareedCount;
  private boolean userPictureShareState;
  private long hotUpDate;
  /**
   * Compared with a fixed millisecond constant in isEditorChoice. With the default of 0, that
   * check returns false.
   */
  private long recommendTime;
  private long riseUpDate;
  private long contentLength;
  private boolean userPictureCompositionState;
  private boolean userPictureCreativityState;
  private boolean userPictureTechnicalState;
  private boolean userPictureContentState;
  private int userPictureCompositionedCount;
  private int userPictureCreativityedCount;
  private int userPictureTechnicaledCount;
  private int userPictureContentedCount;
  private String downLoadUrl;
  private int pictureStrategyCount;
  private boolean userLightState;
  private int pictureLightedCount;
  private boolean editState;
  private ExtendedField extendedField;
  private int isInvite;
  private boolean transpondWithComment;
  private VideoInfo videoInfo;
  private String localFileCoverUrl;
  private int height;
  private int isDraft;
  /**
   * A flag despite its name, read through isTimestamp. It is never copied from a Resource.
   */
  private boolean timestamp;
  private String tsaPdfDownloadUrl;
  private String cerImageDownloadUrl;
  private int state;
  private ResourceUsedInfo resourceUsedInfo;
  private List<ContestInfo> contestInfo;
  private String vcgId;
  private int picturePvCount;
  /**
   * Stored as a String and defaults to "0" rather than null. Callers that parse it get a number
   * even when the server never sent a score, unless setEsScore is given null.
   */
  private String esScore = "0";
  private boolean aigc;
  /**
   * Defaults to -1 so that an unset state differs from 0. The Resource constructor always
   * overwrites it with the value from the Resource.
   */
  private int openSaleState = -1;
  private List<OpenSaleReasonCode> openSaleReasonCodes;
  private boolean aigcUserChoice;
  private int uploaderCount;

  private long officialCollectTime;
  private long resCoverTime;

  private List<String> rankPicList;
/**
 * 已选择灵感赛道
 */
  private List<ContestInfo> selectContestInfo;

  /**
   * 可选灵感赛道
   */
  private List<ContestInfo> unselectContestInfo;

  /**
   * No-argument constructor. It leaves every field at its declared default, which suits filling
   * the object through setters.
   */
  public ResourceDetail() {
  }

  /**
   * Copies a fixed subset of the Resource's values, field by field. Fields not assigned here, such
   * as privacy, exifInfo, avatar, aigc, esScore and the select lists, keep their defaults. The
   * resource argument must be non-null, because the first line calls a method on it. List and
   * object references are assigned exactly as the Resource getters return them.
   */
  public ResourceDetail(Resource resource) {
    this.uploaderId = resource.getUploaderId();
    this.licenceId = resource.getLicenceId();
    this.ratingMax = resource.getRatingMax();
    this.id = resource.getId();
    this.uploaderInfo = resource.getUploaderInfo();
    this.title = resource.getTitle();
    this.description = resource.getDescription();
    this.height = resource.getHeight();
    this.createdDate = resource.getCreatedDate();
    this.uploaderName = resource.getUploaderName();
    this.tags = resource.getTags();
    this.createdTime = resource.getCreatedTime();
    this.uploadedDate = resource.getUploadedDate();
    this.categoryId = resource.getCategoryId();
    this.width = resource.getWidth();
    this.userLikerState = resource.getUserLikerState();
    this.url = resource.getUrl();
    this.resourceType = resource.getResourceType();
    this.pictureFavedCount = resource.getPictureFavedCount();
    this.contestTags = resource.getContestTags();
    this.rating = resource.getRating();
    this.pictureLikeedCount = resource.getPictureLikeedCount();
    this.picturePvCount = resource.getPicturePvCount();
    this.commentCount = resource.getCommentCount();
    this.openState = resource.getOpenState();
    this.refer = resource.getRefer();
    this.photoCount = resource.getPhotoCount();
    // Whether this list is the one the Resource itself holds depends on what getPhotos returns.
    // Mutating it here may therefore also change the Resource.
    this.photos = resource.getPhotos();
    this.userPictureShareedCount = resource.getUserPictureShareedCount();
    this.userPictureShareState = resource.getUserPictureShareState();
    this.setSetCount = resource.getSetSetCount();
    this.isInvite = resource.isInvite();
    this.extendedField = resource.getExtendedField();
    this.transpondWithComment = resource.getTranspondWithComment();
    this.downLoadUrl = resource.getDownLoadUrl();
    this.contentLength = resource.getContentLength();
    this.videoInfo = resource.getVideoInfo();
    this.isDraft = resource.isDraft();
    this.recommendTime = resource.getRecommendTime();
    this.cerImageDownloadUrl = resource.getCerImageDownloadUrl();
    this.state = resource.getState();
    this.contestInfo = resource.getContestInfo();
    this.vcgId = resource.getVcgId();
    this.openSaleState = resource.getOpenSaleState();
    this.openSaleReasonCodes = resource.getOpenSaleReasonCodes();
  }


  /**
   * Returns true when either source has both coordinates non-zero. extendedField's location is
   * checked first and exifInfo second. For example, a location of lat 31.2 and lng 0 fails the
   * first test, so the result falls to the exif values. If both exif values are also non-zero, the
   * answer is true. A coordinate of exactly 0 counts as absent.
   */
  public boolean hasLatLng() {
    if (this.extendedField != null && this.extendedField.getLocation() != null
        && this.extendedField.getLocation().getLat() != 0
        && this.extendedField.getLocation().getLng() != 0) {
      return true;
    }
    // Reached only when extendedField, its location, or either of its coordinates is null or 0.
    // The null check on exifInfo keeps a constructor-built object from throwing here.
    if (this.exifInfo != null && this.exifInfo.getGpsLatitudeGcj02() != 0
        && this.exifInfo.getGpsLongitudeGcj02() != 0) {
      return true;
    }
    return false;
  }

  /** A set (gallery): resourceType 1 or 10, as Resource.ResourceType maps them. */
  public boolean isSet() {
    // The int is passed straight to ResourceType.valueOf. Any code that has no GALLERY mapping
    // compares unequal, so the method returns false for it.
    return Resource.ResourceType.valueOf(this.resourceType) == Resource.ResourceType.GALLERY;
  }

  // 用来判断是否 精选
  public boolean isEditorChoice() {
    // A strict greater-than against a fixed epoch-millisecond constant. recommendTime equal to the
    // constant, or left at 0, yields false.
    return this.recommendTime > 976689519000L;
  }

  public String getUploaderId() {
    return uploaderId;
  }

  public String getLicenceId() {
    return licenceId;
  }

  public int getPicturePvCount() {
    return picturePvCount;
  }

  public String getId() {
    return id;
  }

  public UploaderInfo getUploaderInfo() {
    return uploaderInfo;
  }

  public String getTitle() {
    return title;
  }

  public int getHeight() {
    return height;
  }

  public String getDescription() {
    return description;
  }

  public long getCreatedDate() {
    return createdDate;
  }

  public String getUploaderName() {
    return uploaderName;
  }

  public String getTags() {
    return tags;
  }

  public long getCreatedTime() {
    return createdTime;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public int getWidth() {
    return width;
  }

  public boolean isUserLikerState() {
    return userLikerState;
  }

  public Avatar getAvatar() {
    return avatar;
  }

  public CoverUrl getUrl() {
    return url;
  }

  public int getResourceType() {
    return resourceType;
  }

  public int getPictureFavedCount() {
    return pictureFavedCount;
  }

  public String getContestTags() {
    return contestTags;
  }

  public double getRating() {
    return rating;
  }

  public double getRatingMax() {
    return ratingMax;
  }

  public int getPictureLikeedCount() {
    return pictureLikeedCount;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public long getUploadedDate() {
    return uploadedDate;
  }

  public int getSetSetCount() {
    return setSetCount;
  }

  /**
   * Only meaningful for galleries in isPrivatePhoto. Non-gallery privacy is decided by openState
   * instead.
   */
  public int getPrivacy() {
    return privacy;
  }

  public int getPhotoCount() {
    return photoCount;
  }

  public List<String> getContestIds() {
    return contestIds;
  }

  /**
   * Returns the stored list reference, so changes a caller makes to it are visible through this
   * object.
   */
  public List<SinglePhoto> getPhotos() {
    return photos;
  }

  public String getOpenState() {
    return openState;
  }

  public String getRefer() {
    return refer;
  }

  public ExifInfo getExifInfo() {
    return exifInfo;
  }

  public int getUserPictureShareedCount() {
    return userPictureShareedCount;
  }

  public boolean isUserPictureShareState() {
    return userPictureShareState;
  }

  public long getHotUpDate() {
    return hotUpDate;
  }

  public long getRecommendTime() {
    return recommendTime;
  }

  public long getRiseUpDate() {
    return riseUpDate;
  }

  public long getContentLength() {
    return contentLength;
  }

  public boolean isUserPictureCompositionState() {
    return userPictureCompositionState;
  }

  public boolean isUserPictureCreativityState() {
    return userPictureCreativityState;
  }

  public boolean isUserPictureTechnicalState() {
    return userPictureTechnicalState;
  }

  public boolean isUserPictureContentState() {
    return userPictureContentState;
  }

  public int getUserPictureCompositionedCount() {
    return userPictureCompositionedCount;
  }

  public int getUserPictureCreativityedCount() {
    return userPictureCreativityedCount;
  }

  public int getUserPictureTechnicaledCount() {
    return userPictureTechnicaledCount;
  }

  public int getUserPictureContentedCount() {
    return userPictureContentedCount;
  }

  public String getDownLoadUrl() {
    return downLoadUrl;
  }

  public int getPictureStrategyCount() {
    return pictureStrategyCount;
  }

  public boolean isUserLightState() {
    return userLightState;
  }

  public int getPictureLightedCount() {
    return pictureLightedCount;
  }

  public boolean isEditState() {
    return editState;
  }

  public ExtendedField getExtendedField() {
    return extendedField;
  }

  /**
   * An int rather than a boolean, copied as-is from Resource.isInvite in the constructor.
   */
  public int getIsInvite() {
    return isInvite;
  }

  public boolean isTranspondWithComment() {
    return transpondWithComment;
  }

  public VideoInfo getVideoInfo() {
    return videoInfo;
  }

  public String getLocalFileCoverUrl() {
    return localFileCoverUrl;
  }

  /**
   * Also an int, copied from Resource.isDraft. No method in this class reads it.
   */
  public int getIsDraft() {
    return isDraft;
  }

  /**
   * Reads the boolean timestamp flag. It is not a time value.
   */
  public boolean isTimestamp() {
    return this.timestamp;
  }

  public String getTsaPdfDownloadUrl() {
    return this.tsaPdfDownloadUrl;
  }

  public ResourceUsedInfo getResourceUsedInfo() {
    return this.resourceUsedInfo;
  }

  public void setUploaderId(String uploaderId) {
    this.uploaderId = uploaderId;
  }

  public void setLicenceId(String licenceId) {
    this.licenceId = licenceId;
  }

  public void setPicturePvCount(int picturePvCount) {
    this.picturePvCount = picturePvCount;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setUploaderInfo(UploaderInfo uploaderInfo) {
    this.uploaderInfo = uploaderInfo;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setCreatedDate(long createdDate) {
    this.createdDate = createdDate;
  }

  public void setUploaderName(String uploaderName) {
    this.uploaderName = uploaderName;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public void setCreatedTime(long createdTime) {
    this.createdTime = createdTime;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setUserLikerState(boolean userLikerState) {
    this.userLikerState = userLikerState;
  }

  public void setAvatar(Avatar avatar) {
    this.avatar = avatar;
  }

  public void setUrl(CoverUrl url) {
    this.url = url;
  }

  public void setResourceType(int resourceType) {
    this.resourceType = resourceType;
  }

  public void setPictureFavedCount(int pictureFavedCount) {
    this.pictureFavedCount = pictureFavedCount;
  }

  public void setContestTags(String contestTags) {
    this.contestTags = contestTags;
  }

  public void setRating(double rating) {
    this.rating = rating;
  }

  public void setRatingMax(double ratingMax) {
    this.ratingMax = ratingMax;
  }

  public void setPictureLikeedCount(int pictureLikeedCount) {
    this.pictureLikeedCount = pictureLikeedCount;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public void setUploadedDate(long uploadedDate) {
    this.uploadedDate = uploadedDate;
  }

  public void setSetSetCount(int setSetCount) {
    this.setSetCount = setSetCount;
  }

  public void setPrivacy(int privacy) {
    this.privacy = privacy;
  }

  public void setPhotoCount(int photoCount) {
    this.photoCount = photoCount;
  }

  public void setContestIds(List<String> contestIds) {
    this.contestIds = contestIds;
  }

  /**
   * Stores the caller's list reference without copying. Later edits by the caller show through
   * getPhotos.
   */
  public void setPhotos(List<SinglePhoto> photos) {
    this.photos = photos;
  }

  public void setOpenState(String openState) {
    this.openState = openState;
  }

  public void setRefer(String refer) {
    this.refer = refer;
  }

  public void setExifInfo(ExifInfo exifInfo) {
    this.exifInfo = exifInfo;
  }

  public void setUserPictureShareedCount(int userPictureShareedCount) {
    this.userPictureShareedCount = userPictureShareedCount;
  }

  public void setUserPictureShareState(boolean userPictureShareState) {
    this.userPictureShareState = userPictureShareState;
  }

  public void setHotUpDate(long hotUpDate) {
    this.hotUpDate = hotUpDate;
  }

  public void setRecommendTime(long recommendTime) {
    this.recommendTime = recommendTime;
  }

  public void setRiseUpDate(long riseUpDate) {
    this.riseUpDate = riseUpDate;
  }

  public void setContentLength(long contentLength) {
    this.contentLength = contentLength;
  }

  public void setUserPictureCompositionState(boolean userPictureCompositionState) {
    this.userPictureCompositionState = userPictureCompositionState;
  }

  public void setUserPictureCreativityState(boolean userPictureCreativityState) {
    this.userPictureCreativityState = userPictureCreativityState;
  }

  public void setUserPictureTechnicalState(boolean userPictureTechnicalState) {
    this.userPictureTechnicalState = userPictureTechnicalState;
  }

  public void setUserPictureContentState(boolean userPictureContentState) {
    this.userPictureContentState = userPictureContentState;
  }

  public void setUserPictureCompositionedCount(int userPictureCompositionedCount) {
    this.userPictureCompositionedCount = userPictureCompositionedCount;
  }

  public void setUserPictureCreativityedCount(int userPictureCreativityedCount) {
    this.userPictureCreativityedCount = userPictureCreativityedCount;
  }

  public void setUserPictureTechnicaledCount(int userPictureTechnicaledCount) {
    this.userPictureTechnicaledCount = userPictureTechnicaledCount;
  }

  public void setUserPictureContentedCount(int userPictureContentedCount) {
    this.userPictureContentedCount = userPictureContentedCount;
  }

  public void setDownLoadUrl(String downLoadUrl) {
    this.downLoadUrl = downLoadUrl;
  }

  public void setPictureStrategyCount(int pictureStrategyCount) {
    this.pictureStrategyCount = pictureStrategyCount;
  }

  public void setUserLightState(boolean userLightState) {
    this.userLightState = userLightState;
  }

  public void setPictureLightedCount(int pictureLightedCount) {
    this.pictureLightedCount = pictureLightedCount;
  }

  public void setEditState(boolean editState) {
    this.editState = editState;
  }

  public void setExtendedField(ExtendedField extendedField) {
    this.extendedField = extendedField;
  }

  public void setIsInvite(int isInvite) {
    this.isInvite = isInvite;
  }

  public void setTranspondWithComment(boolean transpondWithComment) {
    this.transpondWithComment = transpondWithComment;
  }

  public void setVideoInfo(VideoInfo videoInfo) {
    this.videoInfo = videoInfo;
  }

  public void setLocalFileCoverUrl(String localFileCoverUrl) {
    this.localFileCoverUrl = localFileCoverUrl;
  }

  public void setIsDraft(int isDraft) {
    this.isDraft = isDraft;
  }

  public void setTimestamp(boolean timestamp) {
    this.timestamp = timestamp;
  }

  public void setTsaPdfDownloadUrl(String tsaPdfDownloadUrl) {
    this.tsaPdfDownloadUrl = tsaPdfDownloadUrl;
  }

  public void setResourceUsedInfo(ResourceUsedInfo resourceUsedInfo) {
    this.resourceUsedInfo = resourceUsedInfo;
  }

  public String getCerImageDownloadUrl() {
    return cerImageDownloadUrl;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public List<ContestInfo> getContestInfo() {
    return contestInfo;
  }

  public void setContestInfo(List<ContestInfo> contestInfo) {
    this.contestInfo = contestInfo;
  }

  public String getVcgId() {
    return vcgId;
  }

  /**
   * Returns -1 only on objects built with the no-argument constructor and never given a sale
   * state. The Resource constructor replaces the -1.
   */
  public int getOpenSaleState() {
    return openSaleState;
  }

  public List<OpenSaleReasonCode> getOpenSaleReasonCodes() {
    return openSaleReasonCodes;
  }

  /**
   * uploaderCount is set only through this class's setter, since the Resource constructor does not
   * copy it.
   */
  public int getUploaderCount() {
    return uploaderCount;
  }

  public void setUploaderCount(int uploaderCount) {
    this.uploaderCount = uploaderCount;
  }

  /**
   * Returns "0" until setEsScore is called, even when no score was ever received.
   */
  public String getEsScore() {
    return esScore;
  }

  /**
   * Accepts any String, including null, which would replace the "0" default.
   */
  public void setEsScore(String esScore) {
    this.esScore = esScore;
  }

  /**
   * The reverse of the Resource constructor, done by Resource.valueOf. Which fields survive a
   * Resource-to-detail-to-Resource round trip depends on both mappings, since each copies only its
   * own subset.
   */
  public Resource toResource() {
    return Resource.valueOf(this);
  }

  /**
   * A non-static inner class, so each instance keeps a reference to its enclosing ResourceDetail.
   * Serializing it therefore serializes that enclosing object as well. It has only getters, and
   * nothing in this file assigns the two counts, so they read 0 unless set from outside the shown
   * methods.
   */
  public class ResourceUsedInfo implements Serializable {// RESOURCE 是否被使用过的信息

    /**
     * Count exposed through getUsedAmount.
     */
    private int usedAmount;
    /**
     * Count exposed through getWatchedAmount.
     */
    private int watchedAmount;

    public int getUsedAmount() {
      return this.usedAmount;
    }

    public int getWatchedAmount() {
      return watchedAmount;
    }
  }

  /**
   * Privacy is decided two ways. A gallery type compares the int privacy with
   * Constants.GALLERY_PRIVATE. Any other type compares openState with the literal "private".
   */
  public boolean isPrivatePhoto() {
    // The same gallery test as isSet. The int is boxed with Integer.valueOf before the lookup.
    if (Resource.ResourceType.valueOf(Integer.valueOf(this.resourceType)) == Resource.ResourceType.GALLERY) {
      // Because the constructor does not copy privacy, a gallery built from a Resource answers by
      // comparing 0 with Constants.GALLERY_PRIVATE until setPrivacy is called.
      return this.privacy == Constants.GALLERY_PRIVATE;
    } else {
      // Objects.equals makes a null openState return false instead of throwing. The match is exact
      // and case-sensitive, so "Private" is not private.
      return Objects.equals(this.openState, "private");
    }
  }

  /**
   * Not copied from a Resource, so it is false unless setAigc is called.
   */
  public boolean isAigc() {
    return aigc;
  }

  public void setAigc(boolean aigc) {
    this.aigc = aigc;
  }

  /**
   * Kept separately from aigc, and no method here relates the two flags.
   */
  public boolean isAigcUserChoice() {
    return aigcUserChoice;
  }

  public void setAigcUserChoice(boolean aigcUserChoice) {
    this.aigcUserChoice = aigcUserChoice;
  }


  /**
   * A plain long with no unit check. The constructor leaves it 0.
   */
  public long getResCoverTime() {
    return resCoverTime;
  }

  public void setResCoverTime(long resCoverTime) {
    this.resCoverTime = resCoverTime;
  }

  /**
   * Like resCoverTime, it is filled only by its setter and defaults to 0.
   */
  public long getOfficialCollectTime() {
    return officialCollectTime;
  }

  public void setOfficialCollectTime(long officialCollectTime) {
    this.officialCollectTime = officialCollectTime;
  }

  /**
   * Returns the stored list, or null when setRankPicList was never called.
   */
  public List<String> getRankPicList() {
    return rankPicList;
  }

  public void setRankPicList(List<String> rankPicList) {
    this.rankPicList = rankPicList;
  }

  /**
   * Returns the selected contest list as stored. It is null until its setter runs, because the
   * constructor does not fill it.
   */
  public List<ContestInfo> getSelectContestInfo() {
    return selectContestInfo;
  }

  public void setSelectContestInfo(
      List<ContestInfo> selectContestInfo) {
    this.selectContestInfo = selectContestInfo;
  }

  /**
   * The counterpart of getSelectContestInfo. The class does not check that the two lists are
   * disjoint or that together they cover contestInfo.
   */
  public List<ContestInfo> getUnselectContestInfo() {
    return unselectContestInfo;
  }

  public void setUnselectContestInfo(
      List<ContestInfo> unselectContestInfo) {
    this.unselectContestInfo = unselectContestInfo;
  }
}
