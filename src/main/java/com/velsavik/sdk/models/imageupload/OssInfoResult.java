/*
 * Holds a server reply carrying upload settings: a status and message, a list of asset records,
 * and three credential groups, namely a signed-policy set plus two temporary-token sets. Lombok's
 * @Data generates getters, setters, equals, hashCode and toString for the outer class and each
 * nested class, so none of them has logic of its own.
 */
package com.velsavik.sdk.models.imageupload;

import java.util.List;

import lombok.Data;

/**
 * @ Description: 获取ftp 和oss 配置信息的 json 封装类
 * <p>
 * <p>
 * OSS 临时通行证
 * AccessKeyId : 阿里云账号AccessKeyId。
 * AccessKeySecret : 阿里云账号AccessKeySecret。
 * Expiration : 临时访问密钥的过期时间， UTC时间。
 * SecurityToken : 临时访问密钥。
 * <p>
 * <p>
 */
@Data
public class OssInfoResult {

    private String message;

    private OssInfoBean ossInfo;
    private String status;
    private List<DataBean> data;
    private AppOssInfoBean appOssInfo;
    private StsInfoBean stsInfo;


    @Data
    public static class OssInfoBean {

        private String accessid;
        private String policy;
        private String signature;

        //客户端上传 的地址
        private String dir;

        // 请求的服务器地址  ，上传时候使用
        private String host;
        /**
         * Kept as a String, so any parsing of the expiry time is left to whoever reads it.
         */
        private String expire;
    }


    @Data
    public static class StsInfoBean {

        public StsInfoBean() {
        }

        private String SecurityToken;
        private String bucket;
        private String endpoint;
        private String AccessKeyId;
        private String AccessKeySecret;
        private String Expiration;
        private String status;
    }

    @Data
    public static class AppOssInfoBean {

        public AppOssInfoBean() {
        }

        /**
         * Unlike StsInfoBean, the bucket is named bucketName and the key is AccessKey rather than
         * bucket and AccessKeyId.
         */
        private String SecurityToken;
        private String bucketName;
        private String endpoint;
        private String AccessKeySecret;
        private String Expiration;
        private String AccessKey;
    }

    @Data
    public static class DataBean {

        private LookUrlBean lookUrl;

        /**
         * 构图类型 --- GraphicalStyle
         */
        private int graphicalStyle;
        private int sort;
        private long updateTime;
        private long createdTime;
        private boolean canSubmit;
        private int width;
        private int state;
        private int propertyRelease;

        private String url;
        private int city;
        private int country;
        private String id;
        private int modelRelease;
        private int height;

        private String userId;
        private int province;

        private String fileName;
        private int colorType;
        private int assetFamily;

        private String ossId;
        private String draftBoxId;
        private int rightType;

        private String signature;

        /**
         * Holds one string, p1, reached through lookUrl.
         */
        @Data
        public static class LookUrlBean {

            private String p1;
        }
    }
}
