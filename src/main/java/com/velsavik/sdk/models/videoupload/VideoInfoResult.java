/*
 * A serializable data model for a video info response, built entirely from Lombok @Data classes
 * with no logic of their own. The top level carries a message, a status and a VideoInfo payload,
 * which holds a cover URL and a metadata block nesting input location, media properties,
 * per-stream audio and video lists, container format details and an error/message block. Every
 * leaf value is a String, so numbers such as duration, width or bitrate stay as text and callers
 * must parse them.
 */
package com.velsavik.sdk.models.videoupload;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class VideoInfoResult implements Serializable {

    private String message;
    private String status;
    private VideoInfo data;

    @Data
    public static class VideoInfo implements Serializable {
        private String coverLookUrl;
        private VideoMetaData videoMetadata;

    }

    @Data
    public static class VideoMetaData implements Serializable {

        /**
         * Lombok builds accessor names from the field name as written, so this field's accessors
         * keep the all-caps form, getVCGID and setVCGID.
         */
        private String VCGID;
        private InputBean input;
        private String jobId;
        private String code;
        private String userData;
        private String creationTime;
        private NSMessageResult  mNSMessageResult;
        private String state;
        private String message;
        private PropertyBean properties;
        private String piplineId;

    }

    @Data
    public static class InputBean implements Serializable {

        private String bucket;
        private String location;
        private String object;


    }

    @Data
    public static class PropertyBean implements Serializable {

        private String duration;
        private String fileSize;
        /**
         * Despite the plural name this is one object, not a list; the lists live inside
         * StreamBean.
         */
        private StreamBean streams;
        private FormatBean format;
        private String fps;
        private String width;
        private String bitrate;
        private String fileFormat;
        private String height;


    }

    @Data
    public static class StreamBean implements Serializable {
        /**
         * Either list may be left null, and the generated equals treats a null list and an empty
         * list as different.
         */
        private List<AudioStreamBean> audioStreamList;
        private List<VideoStreamBean> videoStreamList;
    }

    @Data
    public static class AudioStreamBean implements Serializable {

        private String channelLayout;
        private String codecTagString;
        private String index;
        private String bitrate;
        private String timebase;
        private String codecTimeBase;
        private String codecTag;
        private String duration;
        private String numFrames;
        private String channels;
        private String sampleFmt;
        private String codecLongName;
        private String startTime;
        private String codecName;
        private String lang;
        private String samplerate;
    }

    @Data
    public static class VideoStreamBean implements Serializable {

        private String rotate;
        private String avgFPS;
        private String hasBFrames;
        private String level;
        private String sar;
        private String profile;
        private String codecTagString;
        private String fps;
        private String index;
        private String bitrate;
        private String timebase;
        private String codecTimeBase;
        private String codecTag;
        private String duration;
        private String pixFmt;
        private String numFrames;
        private String dar;
        private String codecLongName;
        /**
         * Each video stream carries its own nested cost block, separate from the stream's own
         * bitrate field.
         */
        private NetworkCostBean networkCost;
        private String width;
        private String startTime;
        private String codecName;
        private String lang;
        private String height;
    }

    @Data
    public static class NetworkCostBean implements Serializable {

        private String costBandwidth;
        private String preloadTime;
        private String avgBitrate;
    }

    @Data
    public static class FormatBean implements Serializable {

        private String duration;
        private String numPrograms;
        private String size;
        private String formatName;
        private String bitrate;
        private String startTime;
        private String formatLongName;
        private String numStream;
    }

    @Data
    public static class NSMessageResult implements Serializable {

        /**
         * These three fields hold text values, so a numeric-looking error code is not parsed here.
         */
        private String errorMessage;
        private String errorCode;
        private String messageId;
    }
}
