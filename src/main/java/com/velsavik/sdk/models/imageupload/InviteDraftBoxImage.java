/*
 * Carries one invited-signing draft as the server answers it and as it goes back: Gson fills the
 * private fields by their names from the answer, and fastjson writes it out through the getters.
 * Nearly every field has one plain getter and setter, while openSignature has two getters and the
 * confirmation value three accessors over its one field, so each calling style reads and writes
 * the same state. Every string except the confirmation value starts empty, photos starts as an
 * empty list and colorType at 0. The other boxed numbers stay null until the answer sets them.
 */
package com.velsavik.sdk.models.imageupload;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The invited-signing draft box answer (getSignInviteDraftPhoto), read by Gson. Java so that Kotlin
 * callers can use both accessor styles they were written with: confirmation / setConfirmation(..) /
 * isConfirmation() / isConfirmation (the JSON key is "isConfirmation"), and a mutable photos list.
 */
public class InviteDraftBoxImage implements Serializable {

    /**
     * Boxed numbers, so a key missing from the answer leaves null rather than 0; callers that
     * unbox them must check for null first.
     */
    private Integer graphicalStyle;
    private Integer country;
    /**
     * The empty-string defaults hold only while the answer omits the key; a key sent as JSON null
     * sets the field to null.
     */
    private String trueSignature = "";
    /**
     * A primitive, so it reads false when the answer lacks it and can never be null.
     */
    private boolean openSignature = false;
    private Integer city;
    private String signature = "";
    private String description = "";
    private Integer canSubmitCount;
    /**
     * Time values kept as Long exactly as the answer gives them; nothing here converts their unit.
     */
    private Long dateCameraShot;
    private Long updateTime;
    private Integer isAutoMeta;
    private String title = "";
    private Integer totalCount;
    private Integer typeOfWork;
    private String userId = "";
    private Integer version;
    private String url = "";
    private Integer province;
    private Long createdTime;
    private String id = "";
    private Integer state;
    private String category = "";
    private Integer assetFamily;
    /**
     * Starts empty so getPhotos gives a list callers can add to before any answer arrives;
     * setPhotos can still replace it, with null too.
     */
    private List<InviteDraftBoxImagePhoto> photos = new ArrayList<>();
    /**
     * The one number with a default: 0 when the answer leaves it out.
     */
    private Integer colorType = 0;
    private String people = "";
    private String countryName = "";
    private String provinceName = "";
    private String cityName = "";
    private String location = "";
    /**
     * Named after the JSON key so Gson, which matches on field names, fills it; renaming the field
     * would stop it being read. Unlike the other strings it has no default and stays null when
     * absent.
     */
    private String isConfirmation;

    /**
     * An explicit no-argument constructor lets Gson build the object through it, so the field
     * initializers above run; without one Gson can create the object without them and the defaults
     * would be null.
     */
    public InviteDraftBoxImage() {
    }

    public Integer getGraphicalStyle() {
        return graphicalStyle;
    }

    public void setGraphicalStyle(Integer graphicalStyle) {
        this.graphicalStyle = graphicalStyle;
    }

    public Integer getCountry() {
        return country;
    }

    public void setCountry(Integer country) {
        this.country = country;
    }

    public String getTrueSignature() {
        return trueSignature;
    }

    public void setTrueSignature(String trueSignature) {
        this.trueSignature = trueSignature;
    }

    /**
     * This getter and getOpenSignature below return the same field, so callers of either style see
     * one value.
     */
    public boolean isOpenSignature() {
        return openSignature;
    }

    public boolean getOpenSignature() {
        return openSignature;
    }

    public void setOpenSignature(boolean openSignature) {
        this.openSignature = openSignature;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getCanSubmitCount() {
        return canSubmitCount;
    }

    public void setCanSubmitCount(Integer canSubmitCount) {
        this.canSubmitCount = canSubmitCount;
    }

    public Long getDateCameraShot() {
        return dateCameraShot;
    }

    public void setDateCameraShot(Long dateCameraShot) {
        this.dateCameraShot = dateCameraShot;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Reads the boxed value, null when the answer had none; there is no matching setter, so only
     * Gson, writing the field directly, fills it.
     */
    public Integer isAutoMeta() {
        return isAutoMeta;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getTypeOfWork() {
        return typeOfWork;
    }

    public void setTypeOfWork(Integer typeOfWork) {
        this.typeOfWork = typeOfWork;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getAssetFamily() {
        return assetFamily;
    }

    public void setAssetFamily(Integer assetFamily) {
        this.assetFamily = assetFamily;
    }

    /**
     * Returns the stored list itself, so adding or removing photos through it changes this draft.
     */
    public List<InviteDraftBoxImagePhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<InviteDraftBoxImagePhoto> photos) {
        this.photos = photos;
    }

    public Integer getColorType() {
        return colorType;
    }

    public void setColorType(Integer colorType) {
        this.colorType = colorType;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the same field that getConfirmation reads and setConfirmation writes, under the API
     * key's own name.
     */
    public String isConfirmation() {
        return isConfirmation;
    }

    /** Written to JSON (fastjson, the draft save/submit calls) under the API's key. */
    @JSONField(name = "isConfirmation")
    public String getConfirmation() {
        return isConfirmation;
    }

    public void setConfirmation(String confirmation) {
        this.isConfirmation = confirmation;
    }

}
