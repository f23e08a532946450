/*
 * Holds the details of one native crash as a Serializable bean filled through setters and read
 * back through getters. Binary images are copied into an insertion-ordered map, and an empty or
 * null map is stored as null. The getters turn that null into an empty map or a null JSON string.
 * Reading stack traces can trim the stored list to a size limit and keep the trimmed list, so
 * later reads return the shortened data.
 */
package com.tordenix.rum.capture.nativecrash;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeCrashInfo implements Serializable {

    /**
     * Keep this value fixed so that objects serialized earlier still deserialize after fields are
     * changed.
     */
    private static final long serialVersionUID = -5422447670155283747L;

    /**
     * Defaults to "crash" until setCrashType replaces it.
     */
    private String CrashType = "crash";

    private String crashReason;
    private long crashAddress;
    private String assertion;
    private int requestingThread;
    private long timeDateStamp;
    private long processCreateTime;
    private String os;
    private String osVersion;
    private String cpu;
    private String cpuInfo;
    private int cpuCount;
    private String glVersion;
    private String glVendor;
    private String glRenderer;
    private String threads;
    /**
     * Null whenever no images were set or an empty map was given, never an empty map; the
     * LinkedHashMap keeps the caller's insertion order.
     */
    private LinkedHashMap<String, String> binaryImages;
    private ArrayList<HashMap<String, String>> stackTraces;

    private String SubCrashType = "native";

    public String getAssertion() {
        return assertion;
    }

    /**
     * Returns a copy so callers cannot change the stored map. The empty case returns the shared
     * immutable empty map, so callers must not try to add to it.
     */
    public Map<String, String> getBinaryImages() {
        if (binaryImages == null || binaryImages.isEmpty()) {
            return Collections.emptyMap();
        }
        return new LinkedHashMap<>(binaryImages);
    }

    /**
     * Returns null rather than "{}" when there are no images, so callers can leave the field out
     * entirely.
     */
    public String getBinaryImagesJson() {
        if (binaryImages == null || binaryImages.isEmpty()) {
            return null;
        }
        return new JSONObject(binaryImages).toString();
    }

    public String getCpu() {
        return cpu;
    }

    public int getCpuCount() {
        return cpuCount;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public long getCrashAddress() {
        return crashAddress;
    }

    public String getCrashReason() {
        return crashReason;
    }

    public String getCrashType() {
        return CrashType;
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    public String getGlVendor() {
        return glVendor;
    }

    public String getGlVersion() {
        return glVersion;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public long getProcessCreateTime() {
        return processCreateTime;
    }

    public int getRequestingThread() {
        return requestingThread;
    }

    /**
     * Returns a new empty list when nothing was set, without storing it. Otherwise the stored list
     * itself is returned, not a copy.
     */
    public ArrayList<HashMap<String, String>> getStackTraces() {
        if (stackTraces==null){
            return new ArrayList<>();
        }
        // A quick size check on the full JSON text, including keys and punctuation; the list is
        // only filtered when this reaches the limit.
        JSONArray arr = new JSONArray(stackTraces);
        String str = arr.toString();

        if (str.length() < 1024000) {
            return stackTraces;
        }

        // Trimming counts only the byte length of non-null values and ignores keys. It stops at
        // the first trace that brings the running total to MAX_SIZE or more, which drops that
        // trace and all later ones. For example, traces of 600000 and 500000 bytes give totals of
        // 600000, which is kept, and 1100000, which stops the loop, so one trace remains.
        ArrayList<HashMap<String, String>> filteredTraces = new ArrayList<>();
        int totalSize = 0;
        final int MAX_SIZE = 1024000;

        for (HashMap<String, String> trace : stackTraces) {
            int traceSize = 0;
            for (Map.Entry<String, String> entry : trace.entrySet()) {
                if (entry.getValue() != null) {
                    traceSize += entry.getValue().getBytes().length;
                }
            }

            totalSize += traceSize;
            if (totalSize >= MAX_SIZE) {
                Log.e("NativeCrashInfo","Content exceeds 1MB limit, discarding remaining stack traces.");
                break;
            }

            filteredTraces.add(trace);
        }

        // Replaces the stored list, so later calls and toString see only the trimmed traces.
        stackTraces = filteredTraces;
        return stackTraces;
    }

    public String getSubCrashType() {
        return SubCrashType;
    }

    public String getThreads() {
        return threads;
    }

    public long getTimeDateStamp() {
        return timeDateStamp;
    }

    public void setAssertion(String assertion) {
        this.assertion = assertion;
    }

    /**
     * Makes a defensive copy of the caller's map. Null and empty input both clear the field, which
     * the binary-image getters rely on.
     */
    public void setBinaryImages(Map<String, String> binaryImages) {
        if (binaryImages == null || binaryImages.isEmpty()) {
            this.binaryImages = null;
            return;
        }
        this.binaryImages = new LinkedHashMap<>(binaryImages);
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setCpuCount(int cpuCount) {
        this.cpuCount = cpuCount;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public void setCrashAddress(long crashAddress) {
        this.crashAddress = crashAddress;
    }

    public void setCrashReason(String crashReason) {
        this.crashReason = crashReason;
    }

    public void setCrashType(String crashType) {
        CrashType = crashType;
    }

    public void setGlRenderer(String glRenderer) {
        this.glRenderer = glRenderer;
    }

    public void setGlVendor(String glVendor) {
        this.glVendor = glVendor;
    }

    public void setGlVersion(String glVersion) {
        this.glVersion = glVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProcessCreateTime(long processCreateTime) {
        this.processCreateTime = processCreateTime;
    }

    public void setRequestingThread(int requestingThread) {
        this.requestingThread = requestingThread;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show up here.
     */
    public void setStackTraces(ArrayList<HashMap<String, String>> stackTraces) {
        this.stackTraces = stackTraces;
    }

    public void setSubCrashType(String subCrashType) {
        SubCrashType = subCrashType;
    }

    public void setThreads(String threads) {
        this.threads = threads;
    }

    public void setTimeDateStamp(long timeDateStamp) {
        this.timeDateStamp = timeDateStamp;
    }

    /**
     * Prints the maps and lists as they are stored, so after getStackTraces has trimmed them the
     * output is trimmed too.
     */
    @Override
    public String toString() {
        return "NativeCrashInfo{" +
                "CrashType='" + CrashType + '\'' +
                ", crashReason='" + crashReason + '\'' +
                ", crashAddress=" + crashAddress +
                ", assertion='" + assertion + '\'' +
                ", requestingThread=" + requestingThread +
                ", timeDateStamp=" + timeDateStamp +
                ", processCreateTime=" + processCreateTime +
                ", os='" + os + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", cpu='" + cpu + '\'' +
                ", cpuInfo='" + cpuInfo + '\'' +
                ", cpuCount=" + cpuCount +
                ", glVersion='" + glVersion + '\'' +
                ", glVendor='" + glVendor + '\'' +
                ", glRenderer='" + glRenderer + '\'' +
                ", threads='" + threads + '\'' +
                ", binaryImages=" + binaryImages +
                ", stackTraces=" + stackTraces +
                '}';
    }
}
