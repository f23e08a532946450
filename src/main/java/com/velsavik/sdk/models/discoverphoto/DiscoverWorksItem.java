/*
 * A plain mutable holder for one discover works entry: each setter stores its argument as given,
 * each getter returns the stored value unchanged, and toString joins all fifteen fields into one
 * string. Nothing is validated or derived, so null strings, a null CoverUrl and zero numbers pass
 * straight through, and as a DataItem the object can go to any code written against that
 * interface.
 */
package com.velsavik.sdk.models.discoverphoto;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

public class DiscoverWorksItem implements DataItem {

    private String p1;

    private int rankingListType;

    /**
     * Held as a long, like issueDate and updatedAt, so values past the int range fit; the class
     * fixes no unit for these times.
     */
    private long createdAt;

    private String baseUrl;

    private int issueNumber;

    private int current;

    private String id;

    private long issueDate;

    private long updatedAt;

    /**
     * Stored by reference: setUrl keeps the caller's object and getUrl returns that same object,
     * so changes made through either are seen by both.
     */
    private CoverUrl url;

    private String peopleCategoryTitle;

    private String peopleCategorySubTitle;

    private String peopleCategory;

    /**
     * categoryId and peopleCategory are independent fields, and no setter keeps them consistent
     * with each other.
     */
    private String categoryId;

    private String title;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueDate(long issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueNumber(int issueNumber) {
        this.issueNumber = issueNumber;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setPeopleCategory(String peopleCategory) {
        this.peopleCategory = peopleCategory;
    }

    public void setPeopleCategorySubTitle(String peopleCategorySubTitle) {
        this.peopleCategorySubTitle = peopleCategorySubTitle;
    }

    public void setPeopleCategoryTitle(String peopleCategoryTitle) {
        this.peopleCategoryTitle = peopleCategoryTitle;
    }

    public void setRankingListType(int rankingListType) {
        this.rankingListType = rankingListType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrl(CoverUrl url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Reads every field through its getter in declaration order; null references print as null
        // and the cover URL adds its own toString output, so this string changes if CoverUrl
        // changes its format.
        return "DiscoverWorksItem(p1=" + this.getP1() + ", rankingListType=" + this.getRankingListType() + ", createdAt=" + this.getCreatedAt() + ", baseUrl=" + this.getBaseUrl() + ", issueNumber=" + this.getIssueNumber() + ", current=" + this.getCurrent() + ", id=" + this.getId() + ", issueDate=" + this.getIssueDate() + ", updatedAt=" + this.getUpdatedAt() + ", url=" + this.getUrl() + ", peopleCategoryTitle=" + this.getPeopleCategoryTitle() + ", peopleCategorySubTitle=" + this.getPeopleCategorySubTitle() + ", peopleCategory=" + this.getPeopleCategory() + ", categoryId=" + this.getCategoryId() + ", title=" + this.getTitle() + ")";
    }

    public String getP1() {
        return this.p1;
    }

    public int getRankingListType() {
        return this.rankingListType;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public int getIssueNumber() {
        return this.issueNumber;
    }

    public int getCurrent() {
        return this.current;
    }

    public String getId() {
        return this.id;
    }

    public long getIssueDate() {
        return this.issueDate;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public CoverUrl getUrl() {
        return this.url;
    }

    public String getPeopleCategoryTitle() {
        return this.peopleCategoryTitle;
    }

    public String getPeopleCategorySubTitle() {
        return this.peopleCategorySubTitle;
    }

    public String getPeopleCategory() {
        return this.peopleCategory;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getTitle() {
        return this.title;
    }

}
