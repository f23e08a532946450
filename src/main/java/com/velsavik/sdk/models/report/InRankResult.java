package com.velsavik.sdk.models.report;

import java.io.Serializable;

import lombok.Data;

/**
 * Whether the user made the yearly ranking: the picture and link of the yearly report.
 */
@Data
public class InRankResult {
    private String status;
    private String message;
    private InRank data;

    @Data
    public static class InRank implements Serializable {
        private String pic_url;
        private String link_url;
        private String link_type;
    }
}
