/*
 * Holds the result of an upload request: a status and message, temporary storage credentials with
 * bucket and endpoint in AppOssInfoBean, and one DataBean per stored file. Lombok's @Data adds
 * setters, equals, hashCode and toString, and skips the getters written here by hand.
 */
package com.velsavik.sdk.aliyun.bean;

import com.velsavik.sdk.models.url.CoverUrl;

import java.util.List;

import lombok.Data;

@Data
public class AliyunUploadInfo {

    private AppOssInfoBean appOssInfo;
    private String message;
    private String status;
    /**
     * Null until set; getData returns this same list rather than a copy, so callers share it.
     */
    private List<DataBean> data;

    public AppOssInfoBean getAppOssInfo() {
        return appOssInfo;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Data
    public static class AppOssInfoBean {

        /**
         * Several fields keep capitalized names, and their getters still follow the usual getX
         * form.
         */
        private String SecurityToken;
        private String bucketName;
        private String endpoint;
        private String AccessKeySecret;
        private String Expiration;
        private String AccessKey;

        public String getSecurityToken() {
            return SecurityToken;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getExpiration() {
            return Expiration;
        }

        public String getAccessKey() {
            return AccessKey;
        }
    }

    @Data
    public static class DataBean {

        private String id;
        private String ossId;
        private String fileName;
        /**
         * The viewing link is a CoverUrl object, while url below stays a plain string.
         */
        private CoverUrl lookUrl;
        private String url;

        public String getId() {
            return id;
        }

        public String getOssId() {
            return ossId;
        }

        public String getFileName() {
            return fileName;
        }

        public CoverUrl getLookUrl() {
            return lookUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
