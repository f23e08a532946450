/*
 * Keeps the last captured wireframe list for each activity name, with one name marked as current.
 * save, getSnapshot, hasSnapshot and clearCurrent all act on whichever name is current at the
 * moment of the call. Each of them reads the volatile current name once into a local, so a
 * concurrent setCurrentActivity cannot split one call across two activities. Lists are copied both
 * on save and on read, so callers and the cache never share a list object.
 */
package com.tordenix.rum.android.sdk.snapshot;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.capture.sessionreplay.model.Wireframe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 快照缓存管理器
 * 按Activity名称存储快照
 */
public class SnapshotCache {

    public static final String TAG = "SnapshotCache";

    // 按Activity名称存储的快照
    public final Map<String, List<Wireframe>> snapshots;

    // 当前Activity名称
    public volatile String currentActivity;

    public SnapshotCache() {
        this.snapshots = new ConcurrentHashMap<>();
        this.currentActivity = null;
    }

    /**
     * 保存当前Activity的快照
     *
     * @param wireframes 当前截取的线框列表
     */
    public void save(List<Wireframe> wireframes) {
        String activity = currentActivity;
        // With no current activity the wireframes are dropped rather than stored, since the
        // concurrent map would reject a null key.
        if (activity == null) {
            Logger.warn(TAG, "Current activity is null, cannot save snapshot");
            return;
        }

        // 保存列表副本
        List<Wireframe> newSnapshot = new ArrayList<>(wireframes);
        // A later save for the same activity replaces its snapshot rather than appending to it.
        snapshots.put(activity, newSnapshot);

        Logger.debug(TAG, "Saved snapshot for activity %s: %d wireframes",
                activity, wireframes.size());
    }

    /**
     * 设置当前Activity名称
     *
     * @param activityName Activity名称
     */
    public void setCurrentActivity(String activityName) {
        // Changing the name leaves stored snapshots untouched; it only redirects later save, read
        // and clearCurrent calls.
        this.currentActivity = activityName;
    }

    /**
     * 获取快照数量
     *
     * @return 快照数量
     */
    public int size() {
        return snapshots.size();
    }

    /**
     * 获取当前Activity的快照
     *
     * @return 快照线框列表,如果不存在则返回空列表
     */
    public List<Wireframe> getSnapshot() {
        String activity = currentActivity;
        if (activity == null) {
            Logger.warn(TAG, "Current activity is null, returning empty snapshot");
            return new ArrayList<>();
        }

        List<Wireframe> snapshot = snapshots.get(activity);

        if (snapshot == null) {
            Logger.debug(TAG, "No cached snapshot for activity %s", activity);
            // Each miss returns a fresh empty list, so callers may modify the result freely.
            return new ArrayList<>();
        }

        // 返回副本
        return new ArrayList<>(snapshot);
    }


    /**
     * 获取快照中总元素数量
     *
     * @return 总元素数量
     */
    public int totalWireframes() {
        // Counts wireframes across every activity, not only the current one. For example,
        // snapshots of 3 and 5 wireframes give 8.
        int total = 0;

        for (List<Wireframe> snapshot : snapshots.values()) {
            if (snapshot != null) {
                total += snapshot.size();
            }
        }

        return total;
    }

    /**
     * 检查当前Activity是否有缓存的快照
     *
     * @return 是否有快照
     */
    public boolean hasSnapshot() {
        String activity = currentActivity;
        // Returns true even when the stored list is empty, because only the key is checked.
        return activity != null && snapshots.containsKey(activity);
    }

    /**
     * 清空当前Activity的快照(不影响其他Activity的快照)
     */
    public void clearCurrent() {
        String activity = currentActivity;
        if (activity != null) {
            snapshots.remove(activity);
            Logger.debug(TAG, "Cleared snapshot for activity %s", activity);
        }
    }

    /**
     * 清空指定Activity的快照
     *
     * @param activityName Activity名称
     */
    public void clearActivity(String activityName) {
        // activityName must not be null, because ConcurrentHashMap.remove throws
        // NullPointerException for a null key.
        snapshots.remove(activityName);
        Logger.debug(TAG, "Cleared snapshot for activity %s", activityName);
    }

    /**
     * 清空所有快照
     */
    public void clearAll() {
        int count = snapshots.size();
        snapshots.clear();
        // Clearing also unsets the current activity, so save refuses to store anything until
        // setCurrentActivity is called again.
        currentActivity = null;
        Logger.debug(TAG, "Cleared all snapshots (%d activities)", count);
    }
}
