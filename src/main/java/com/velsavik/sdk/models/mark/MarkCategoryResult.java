/*
 * Response holder carrying a list of MarkCategory entries with a message and status.
 */
package com.velsavik.sdk.models.mark;

import java.util.List;

import lombok.Data;

@Data
public class MarkCategoryResult {

    private List<MarkCategory> data;
    private String message;
    private String status;
}
