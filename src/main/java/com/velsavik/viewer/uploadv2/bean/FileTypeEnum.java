/*
 * Enumerates three content kinds: image, video and text.
 */
package com.velsavik.viewer.uploadv2.bean;

public enum FileTypeEnum {
    IMAGE, VIDEO , TEXT
}
