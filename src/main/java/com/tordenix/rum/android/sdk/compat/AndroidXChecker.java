/*
 * Checks once whether the AndroidX annotation class can be loaded and caches the answer in a
 * shared static flag. Later calls return the cached answer without repeating the class lookup
 * until reset clears it.
 */
package com.tordenix.rum.android.sdk.compat;

import com.tordenix.rum.android.sdk.log.Logger;

/**
 * AndroidX可用性检查器
 * 用于检测项目是否使用了AndroidX
 */
public class AndroidXChecker {
    public static final String TAG = "AndroidXChecker";

    // 缓存检查结果
    public static Boolean available = null;

    /**
     * 检查AndroidX是否可用
     *
     * @return true表示AndroidX可用
     */
    public static boolean isAvailable() {
        // The shared field is read once into a local, so the null test and the return see the same
        // value. There is no locking, so two threads may both run the lookup before either stores
        // its result.
        Boolean cached = available;
        if (cached != null) {
            return cached;
        }

        try {
            // 尝试加载一个AndroidX类
            Class.forName("androidx.annotation.NonNull");
            available = true;
            Logger.info(TAG, "AndroidX is available");
            return true;
        } catch (ClassNotFoundException e) {
            available = false;
            Logger.warn(TAG, "AndroidX is not available. SessionReplay requires AndroidX and will be disabled. " +
                    "Please migrate to AndroidX to use SessionReplay feature. " +
                    "See: https://developer.android.com/jetpack/androidx/migrate");
            return false;
        } catch (Throwable t) {
            // Any other failure during loading, such as a linkage error, is also cached as
            // unavailable, so it is not retried until reset.
            available = false;
            Logger.error(TAG, "Failed to check AndroidX availability: %s", t.getMessage());
            return false;
        }
    }

    /**
     * 重置缓存
     */
    public static void reset() {
        // Setting the flag back to null makes the next isAvailable call repeat the class lookup.
        available = null;
    }
}
