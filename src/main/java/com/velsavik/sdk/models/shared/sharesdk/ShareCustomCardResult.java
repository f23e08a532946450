package com.velsavik.sdk.models.shared.sharesdk;

import lombok.Data;

/**
 * The share card layout a contest defines.
 */
@Data
public class ShareCustomCardResult {
    private String status;
    private String message;
    private ShareCustomCard data;
}
