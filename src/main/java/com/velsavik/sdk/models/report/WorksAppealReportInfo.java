/*
 * Holds a flat record of 22 fields: several ids and names, a reason, tags, a url, a resource type,
 * int values such as state, reviewLevel and weight, and two long times. It has no constructor of
 * its own, so every field starts at zero or null until its setter runs. equals and hashCode cover
 * every one of the 22 fields in the same order and read them through the getters, so two instances
 * are equal and hash alike only when all values match. Implementing Serializable lets instances
 * pass through Java object serialization.
 */
package com.velsavik.sdk.models.report;

import java.io.Serializable;

/**
 * 举报作品详情
 */

public class WorksAppealReportInfo implements Serializable{

    /**
     * Int fields default to 0 when no setter runs, so an unset value is equal, in equals and
     * hashCode, to one explicitly set to 0.
     */
    private int asyoulike;
    /**
     * One of the two long fields, with updateTime; hashCode folds each into an int rather than
     * adding it directly.
     */
    private long createdTime;
    private int editor;
    private int hunt;
    /**
     * String fields default to null; equals treats two nulls as equal and hashCode gives null the
     * fixed value 43.
     */
    private String id;
    private String lasterOperatorUserId;
    private String ownerId;
    private String ownerName;
    private String reason;
    private int reportFrom;
    private String reportorId;
    private String reportorName;
    private String resourceType;
    private int reviewLevel;
    private String reviewUserId;
    private int state;
    private String tags;
    private long updateTime;
    private String url;
    private String vcgReviewUserId;
    private int vcgState;
    /**
     * Adding a field means extending equals, hashCode and toString too, since each lists every
     * field by hand.
     */
    private int weight;

    /**
     * Checks fields in declaration order and returns false at the first mismatch; the same
     * reference returns true at once, and a null or foreign-type argument fails the instanceof
     * test.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WorksAppealReportInfo)) return false;
        final WorksAppealReportInfo other = (WorksAppealReportInfo) o;
        // Asks the argument whether it accepts this object: if a subclass Sub overrides canEqual
        // to require a Sub, base.equals(sub) returns false here even though sub passes instanceof,
        // keeping equality symmetric with a Sub equals that tests for Sub.
        if (!other.canEqual((Object) this)) return false;
        if (this.getAsyoulike() != other.getAsyoulike()) return false;
        if (this.getCreatedTime() != other.getCreatedTime()) return false;
        if (this.getEditor() != other.getEditor()) return false;
        if (this.getHunt() != other.getHunt()) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-safe comparison: two nulls match, null against a value does not, otherwise
        // String.equals decides; the same pattern repeats for each String field below.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$lasterOperatorUserId = this.getLasterOperatorUserId();
        final Object other$lasterOperatorUserId = other.getLasterOperatorUserId();
        if (this$lasterOperatorUserId == null ? other$lasterOperatorUserId != null : !this$lasterOperatorUserId.equals(other$lasterOperatorUserId))
            return false;
        final Object this$ownerId = this.getOwnerId();
        final Object other$ownerId = other.getOwnerId();
        if (this$ownerId == null ? other$ownerId != null : !this$ownerId.equals(other$ownerId))
            return false;
        final Object this$ownerName = this.getOwnerName();
        final Object other$ownerName = other.getOwnerName();
        if (this$ownerName == null ? other$ownerName != null : !this$ownerName.equals(other$ownerName))
            return false;
        final Object this$reason = this.getReason();
        final Object other$reason = other.getReason();
        if (this$reason == null ? other$reason != null : !this$reason.equals(other$reason))
            return false;
        // Primitive fields compare with ==; they are interleaved with the String checks in
        // declaration order, which only affects how soon a mismatch returns.
        if (this.getReportFrom() != other.getReportFrom()) return false;
        final Object this$reportorId = this.getReportorId();
        final Object other$reportorId = other.getReportorId();
        if (this$reportorId == null ? other$reportorId != null : !this$reportorId.equals(other$reportorId))
            return false;
        final Object this$reportorName = this.getReportorName();
        final Object other$reportorName = other.getReportorName();
        if (this$reportorName == null ? other$reportorName != null : !this$reportorName.equals(other$reportorName))
            return false;
        final Object this$resourceType = this.getResourceType();
        final Object other$resourceType = other.getResourceType();
        if (this$resourceType == null ? other$resourceType != null : !this$resourceType.equals(other$resourceType))
            return false;
        if (this.getReviewLevel() != other.getReviewLevel()) return false;
        final Object this$reviewUserId = this.getReviewUserId();
        final Object other$reviewUserId = other.getReviewUserId();
        if (this$reviewUserId == null ? other$reviewUserId != null : !this$reviewUserId.equals(other$reviewUserId))
            return false;
        if (this.getState() != other.getState()) return false;
        final Object this$tags = this.getTags();
        final Object other$tags = other.getTags();
        if (this$tags == null ? other$tags != null : !this$tags.equals(other$tags))
            return false;
        if (this.getUpdateTime() != other.getUpdateTime()) return false;
        final Object this$url = this.getUrl();
        final Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url))
            return false;
        final Object this$vcgReviewUserId = this.getVcgReviewUserId();
        final Object other$vcgReviewUserId = other.getVcgReviewUserId();
        if (this$vcgReviewUserId == null ? other$vcgReviewUserId != null : !this$vcgReviewUserId.equals(other$vcgReviewUserId))
            return false;
        if (this.getVcgState() != other.getVcgState()) return false;
        if (this.getWeight() != other.getWeight()) return false;
        // Reached only when all 22 fields matched.
        return true;
    }

    /**
     * equals calls this on the argument, not on this object, so a subclass that adds state can
     * override it to accept only its own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WorksAppealReportInfo;
    }

    @Override
    public int hashCode() {
        // Equal objects yield equal hashes because exactly the fields that equals compares feed
        // this sum.
        final int PRIME = 59;
        int result = 1;
        // Starts at 1 and each step computes result*59 plus the field's value; e.g. asyoulike 2
        // gives 1*59+2 = 61 before createdTime is added. Int overflow wraps silently, which is
        // harmless for a hash.
        result = result * PRIME + this.getAsyoulike();
        final long $createdTime = this.getCreatedTime();
        // >>> binds tighter than ^, so the high 32 bits are xored onto the low ones and the cast
        // keeps the low 32; e.g. 0x0000000100000002 becomes 0x0000000100000003, which casts to 3.
        result = result * PRIME + (int) ($createdTime >>> 32 ^ $createdTime);
        result = result * PRIME + this.getEditor();
        result = result * PRIME + this.getHunt();
        final Object $id = this.getId();
        // A null String adds 43 instead of throwing, matching equals, where two nulls are equal.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $lasterOperatorUserId = this.getLasterOperatorUserId();
        result = result * PRIME + ($lasterOperatorUserId == null ? 43 : $lasterOperatorUserId.hashCode());
        final Object $ownerId = this.getOwnerId();
        result = result * PRIME + ($ownerId == null ? 43 : $ownerId.hashCode());
        final Object $ownerName = this.getOwnerName();
        result = result * PRIME + ($ownerName == null ? 43 : $ownerName.hashCode());
        final Object $reason = this.getReason();
        result = result * PRIME + ($reason == null ? 43 : $reason.hashCode());
        result = result * PRIME + this.getReportFrom();
        final Object $reportorId = this.getReportorId();
        result = result * PRIME + ($reportorId == null ? 43 : $reportorId.hashCode());
        final Object $reportorName = this.getReportorName();
        result = result * PRIME + ($reportorName == null ? 43 : $reportorName.hashCode());
        final Object $resourceType = this.getResourceType();
        result = result * PRIME + ($resourceType == null ? 43 : $resourceType.hashCode());
        result = result * PRIME + this.getReviewLevel();
        final Object $reviewUserId = this.getReviewUserId();
        result = result * PRIME + ($reviewUserId == null ? 43 : $reviewUserId.hashCode());
        result = result * PRIME + this.getState();
        final Object $tags = this.getTags();
        result = result * PRIME + ($tags == null ? 43 : $tags.hashCode());
        final long $updateTime = this.getUpdateTime();
        // Same fold as createdTime, so a change in either half of updateTime can change the hash.
        result = result * PRIME + (int) ($updateTime >>> 32 ^ $updateTime);
        final Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());
        final Object $vcgReviewUserId = this.getVcgReviewUserId();
        result = result * PRIME + ($vcgReviewUserId == null ? 43 : $vcgReviewUserId.hashCode());
        result = result * PRIME + this.getVcgState();
        result = result * PRIME + this.getWeight();
        return result;
    }

    /**
     * Every setter changes a field that equals and hashCode read, so an instance must not be
     * changed this way while it is a HashMap key or HashSet element, or lookups stop finding it.
     */
    public void setAsyoulike(int asyoulike) {
        this.asyoulike = asyoulike;
    }

    /**
     * createdTime and updateTime are stored as given; no unit or range check is made.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setEditor(int editor) {
        this.editor = editor;
    }

    public void setHunt(int hunt) {
        this.hunt = hunt;
    }

    /**
     * No null check: a null id is stored, and equals, hashCode and toString all handle it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLasterOperatorUserId(String lasterOperatorUserId) {
        this.lasterOperatorUserId = lasterOperatorUserId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReportFrom(int reportFrom) {
        this.reportFrom = reportFrom;
    }

    public void setReportorId(String reportorId) {
        this.reportorId = reportorId;
    }

    public void setReportorName(String reportorName) {
        this.reportorName = reportorName;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setReviewLevel(int reviewLevel) {
        this.reviewLevel = reviewLevel;
    }

    public void setReviewUserId(String reviewUserId) {
        this.reviewUserId = reviewUserId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVcgReviewUserId(String vcgReviewUserId) {
        this.vcgReviewUserId = vcgReviewUserId;
    }

    public void setVcgState(int vcgState) {
        this.vcgState = vcgState;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // String concatenation renders null Strings as "null", so this works on a fresh instance
        // before any setter has run.
        return "WorksAppealReportInfo(asyoulike=" + this.getAsyoulike() + ", createdTime=" + this.getCreatedTime() + ", editor=" + this.getEditor() + ", hunt=" + this.getHunt() + ", id=" + this.getId() + ", lasterOperatorUserId=" + this.getLasterOperatorUserId() + ", ownerId=" + this.getOwnerId() + ", ownerName=" + this.getOwnerName() + ", reason=" + this.getReason() + ", reportFrom=" + this.getReportFrom() + ", reportorId=" + this.getReportorId() + ", reportorName=" + this.getReportorName() + ", resourceType=" + this.getResourceType() + ", reviewLevel=" + this.getReviewLevel() + ", reviewUserId=" + this.getReviewUserId() + ", state=" + this.getState() + ", tags=" + this.getTags() + ", updateTime=" + this.getUpdateTime() + ", url=" + this.getUrl() + ", vcgReviewUserId=" + this.getVcgReviewUserId() + ", vcgState=" + this.getVcgState() + ", weight=" + this.getWeight() + ")";
    }

    /**
     * equals, hashCode and toString read state through these public non-final getters, so a
     * subclass overriding one changes what those methods compare, hash and print.
     */
    public int getAsyoulike() {
        return this.asyoulike;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public int getEditor() {
        return this.editor;
    }

    public int getHunt() {
        return this.hunt;
    }

    public String getId() {
        return this.id;
    }

    public String getLasterOperatorUserId() {
        return this.lasterOperatorUserId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public String getReason() {
        return this.reason;
    }

    public int getReportFrom() {
        return this.reportFrom;
    }

    public String getReportorId() {
        return this.reportorId;
    }

    public String getReportorName() {
        return this.reportorName;
    }

    public String getResourceType() {
        return this.resourceType;
    }

    public int getReviewLevel() {
        return this.reviewLevel;
    }

    public String getReviewUserId() {
        return this.reviewUserId;
    }

    public int getState() {
        return this.state;
    }

    public String getTags() {
        return this.tags;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVcgReviewUserId() {
        return this.vcgReviewUserId;
    }

    public int getVcgState() {
        return this.vcgState;
    }

    public int getWeight() {
        return this.weight;
    }
}
