/*
 * Carries a reply made of a status string, a message and one ReportDetail payload, while the
 * nested ReportDetail holds percentages, counts, a maximum rating, a nickname, an avatar and
 * several further strings. Both types are plain holders whose fields start at null or zero until
 * set. toString on the result nests the detail's toString, so one call prints the whole reply.
 */
package com.velsavik.sdk.models.report;

import com.velsavik.sdk.models.url.Avatar;

public class ReportDetailResult {
    /**
     * Fields have no access modifier, so code in this package can read and write them directly
     * without going through the setters.
     */
    String status;
    String message;
    ReportDetail data;

    @Override
    public String toString() {
        // String concatenation prints a null data as "null" instead of throwing, so the result can
        // be logged before data is set.
        return "ReportDetailResult(status=" + this.getStatus() + ", message=" + this.getMessage() + ", data=" + this.getData() + ")";
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ReportDetail getData() {
        return data;
    }

    public void setData(ReportDetail data) {
        this.data = data;
    }



    /**
     * Non-static inner class: each ReportDetail is tied to an enclosing ReportDetailResult, so
     * code outside must create one as outer.new ReportDetail(), and the instance keeps a reference
     * to that outer object.
     */
    public class ReportDetail{
        /**
         * Percent and maximum values are doubles and counts are longs; all start at zero when
         * never set, so zero cannot be told apart from a value that was never filled in.
         */
        double ratingPercent;
        double likePercent;
        long followNum;
        String nickName;
        String iphoneX;
        String id;
        Avatar avatar;
        double ratingMax;
        long likeNum;
        double followPercent;
        String webLink;
        String picUrl;

        @Override
        public String toString() {
            // Every field is included; avatar prints through its own toString, or as "null" when
            // absent.
            return "ReportDetailResult.ReportDetail(ratingPercent=" + this.getRatingPercent() + ", likePercent=" + this.getLikePercent() + ", followNum=" + this.getFollowNum() + ", nickName=" + this.getNickName() + ", iphoneX=" + this.getIphoneX() + ", id=" + this.getId() + ", avatar=" + this.getAvatar() + ", ratingMax=" + this.getRatingMax() + ", likeNum=" + this.getLikeNum() + ", followPercent=" + this.getFollowPercent() + ", webLink=" + this.getWebLink() + ", picUrl=" + this.getPicUrl() + ")";
        }

        public double getRatingPercent() {
            return this.ratingPercent;
        }

        public void setRatingPercent(double ratingPercent) {
            this.ratingPercent = ratingPercent;
        }

        public double getLikePercent() {
            return this.likePercent;
        }

        public void setLikePercent(double likePercent) {
            this.likePercent = likePercent;
        }

        public long getFollowNum() {
            return this.followNum;
        }

        public void setFollowNum(long followNum) {
            this.followNum = followNum;
        }

        public String getNickName() {
            return this.nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getIphoneX() {
            return this.iphoneX;
        }

        public void setIphoneX(String iphoneX) {
            this.iphoneX = iphoneX;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Avatar getAvatar() {
            return this.avatar;
        }

        public void setAvatar(Avatar avatar) {
            this.avatar = avatar;
        }

        public double getRatingMax() {
            return this.ratingMax;
        }

        public void setRatingMax(double ratingMax) {
            this.ratingMax = ratingMax;
        }

        public long getLikeNum() {
            return this.likeNum;
        }

        public void setLikeNum(long likeNum) {
            this.likeNum = likeNum;
        }

        public double getFollowPercent() {
            return this.followPercent;
        }

        public void setFollowPercent(double followPercent) {
            this.followPercent = followPercent;
        }

        public String getWebLink() {
            return webLink;
        }

        public void setWebLink(String webLink) {
            this.webLink = webLink;
        }

        public String getPicUrl() {
            return this.picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }


}
