/*
 * Kinds of work an upload can be: photo, photo group, graphic or video.
 */
package com.velsavik.viewer.uploadv2;

public enum  WorksUploadType {
    PHOTO,
    GROUPPHOTO,
    GRAPHIC,
    VIDEO;
}
