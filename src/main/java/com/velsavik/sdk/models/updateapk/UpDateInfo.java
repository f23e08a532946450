/*
 * Carries update-check data: a minimum and maximum version, a description, a download url, a url
 * server number and a force-update flag. Only @ToString comes from Lombok, so the accessors are
 * written out and equals and hashCode come from Object.
 */
package com.velsavik.sdk.models.updateapk;

import java.io.Serializable;

import lombok.ToString;

@ToString
public class UpDateInfo implements Serializable {

    /**
     * The int fields default to 0 when never set.
     */
    private int maxVersion;
    private int urlServer;
    private String description;
    private int minVersion;
    /**
     * Kept as a String, not a boolean, so callers compare its text and must handle null when it
     * was never set.
     */
    private String forceUpdate;
    private String url;

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setUrlServer(int urlServer) {
        this.urlServer = urlServer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public int getUrlServer() {
        return urlServer;
    }

    public String getDescription() {
        return description;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }


}
