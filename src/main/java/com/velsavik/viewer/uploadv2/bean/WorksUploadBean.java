/*
 * Holds one works submission: submission-level fields such as title, tags, contest and tribe
 * links, plus a list of media items, each pairing its local file details with its own upload
 * state. Lombok's @Data generates getters, setters, equals, hashCode and toString, so beans with
 * equal field values compare equal. Serializing a bean also writes every non-null nested object,
 * so ShootingPoint, CoverUrl, PxLatLng, SinglePhoto and the nested classes must be serializable
 * too.
 */
package com.velsavik.viewer.uploadv2.bean;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class WorksUploadBean implements Serializable {
    private String id;
    private String title;
    private String descr;
    private String worksProperties;
    private boolean aigc;
    private boolean aigcUserChoice;
    private ShootingPoint shootingPoint;
    private String tags;// 每个逗号隔开，最后多一个逗号
    private String categoryId;//拍摄题材id
    private boolean salesPicture;
    private boolean doTsa;
    /**
     * Lombok drops the is prefix of a boolean field, so the accessors are isTopic() and
     * setTopic().
     */
    private boolean isTopic;
    private String isConfirmation;//0:创作 1：非创作
    private List<WorksBean> worksList;
    private String contestId;
    private String contestCategoryId;
    private String tribeId;//链接的部落
    private String graphicCategoryIds;// 每个逗号隔开，最后多一个逗号插画ids
    private int graphicDraft;//是否是草稿 0 不是  1是
    private long uploadedDate;//上传的时间 时间戳
    //插画使用的封面
    private CoverUrl graphicCoverUrl;


    @Data
    public static class WorksBean implements Serializable {
        private String networkUrl; // 网图的url
        private String filePath;   // 文件路径
        private FileTypeEnum type;    // 本地的文件类型：视频或者图片
        private int width;         // 宽
        private int height;        // 高
        private int rotation;      // 选择的时候获取到的视频的旋转角度  0 /90/ 180/ 270
        private PxLatLng latLng;        // 定位信息
        private long duration;   // 选择的时候获取到的视频的总时长
        private boolean isCover;//是否是作品的封面
        private boolean aigcUserChoice;
        private boolean aigc;
        private String descr;

        private String aliyunUploadId;
        private String resourceId;

        private String url;
        private CoverUrl lookUrl;

        private UploadStateType uploadStateType;
        private int progress;
        private VideoCover videoCover;//视频才有
        private SinglePhoto graphicVideoInfo;

        //ai识别结果
        private boolean aiShow;
        private boolean aiChecked;

        private boolean notSuitableForSale;
        private String notSuitableForSaleReason;


        @Data
        public static class VideoCover implements Serializable{
            private String filePath;   // 文件路径
            private int width;         // 宽
            private int height;        // 高
            private String aliyunUploadId;
            private String resourceId;
            private String url;
            private CoverUrl lookUrl;
            private UploadStateType uploadStateType;
            private int progress;
            
        }
    }
}
