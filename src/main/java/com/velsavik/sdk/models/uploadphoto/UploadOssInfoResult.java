/*
 * Plain data holder whose nested classes group string settings, a status, a message and a list of
 * file entries; Lombok @Data gives every class getters, setters, equals, hashCode and toString.
 */
package com.velsavik.sdk.models.uploadphoto;

import java.util.List;

import lombok.Data;

@Data
public class UploadOssInfoResult {

    private OssInfoBean ossInfo;
    private AppOssInfoBean appOssInfo;
    private String message;
    private String status;
    /**
     * Starts null, since Lombok adds no default value.
     */
    private List<DataBean> data;

    @Data
    public static class OssInfoBean {

        private String accessid;
        private String signature;
        private String expire;
        private String host;
        private String dir;
        private String policy;
    }
    
    @Data
    public static class AppOssInfoBean {

        /**
         * Lombok builds accessors from the field name, so capitalised fields still get
         * getSecurityToken and setSecurityToken.
         */
        private String SecurityToken;
        private String bucketName;
        private String endpoint;
        private String AccessKeySecret;
        private String Expiration;
        private String AccessKey;
        private String AccessKeyId;
    }

    @Data
    public static class DataBean {

        private String fileName;
        private String ossId;
        /**
         * Each entry holds its own nested LookUrlBean rather than a plain string.
         */
        private LookUrlBean lookUrl;
        private String id;
        private String url;


        @Data
        public static class LookUrlBean {

            private String p1;
            private String baseUrl;
            private String id;

         }
    }
}
