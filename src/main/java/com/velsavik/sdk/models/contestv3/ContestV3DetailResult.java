/*
 * Pairs one contest detail with the response's status and message.
 */
package com.velsavik.sdk.models.contestv3;

import lombok.Data;

@Data
public class ContestV3DetailResult {
    private String status;
    private String message;
    private ContestV3Detail data;
}
