/*
 * Response holder with a status string plus one nested MarkApply record.
 */
package com.velsavik.sdk.models.mark;

import com.velsavik.sdk.models.url.CoverUrl;

import lombok.Data;

@Data
public class MarkApplyResult {

    private String status;
    private MarkApply data;

    /**
     * Not static, so each MarkApply instance is tied to an enclosing MarkApplyResult.
     */
    @Data
    public class MarkApply{

        private CoverUrl picUrl;
        private String contact;
        private String linkUrl;
        private String content;
    }
}
