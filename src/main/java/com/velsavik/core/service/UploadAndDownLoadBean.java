/*
 * Lombok @Data generates accessors, equals, hashCode and toString for a task's key, path and
 * progress.
 */
package com.velsavik.core.service;

import lombok.Data;

@Data
public class UploadAndDownLoadBean {

    private String key;

    private String filePath;

    private int progress;
}
