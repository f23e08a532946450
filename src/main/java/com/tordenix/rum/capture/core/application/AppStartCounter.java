/*
 * Keeps one process-wide record of when app code began running and how long a cold start took, and
 * turns those values into "app.start" spans through OtelBridge. The code start mark is an uptime
 * value in nanoseconds, set by markCodeStart or setCodeStartTime, while the cold start duration is
 * set separately by setColdStartDuration. reportColdStart sends only once both values are
 * positive, and then clears the duration. Hot starts are reported from values the caller passes
 * in.
 */
package com.tordenix.rum.capture.core.application;

import com.tordenix.rum.android.sdk.app.AppInfo;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.otel.OtelBridge;

import java.util.HashMap;

public class AppStartCounter {
    public static final String TAG = "AppStartCounter";

    /**
     * Returns the single shared instance kept in InstanceHolder, which the JVM creates the first
     * time that holder class is used.
     */
    public static AppStartCounter getInstance() {
        return AppStartCounter.InstanceHolder.getInstance();
    }


    public long coldStartDuration = 0;
    public long codeStartTime = 0;


    /**
     * The session id is read into a local before the map is built, and the current timestamp is
     * taken when the map is filled; rum.sampled is set to true in every case.
     */
    public void reportAppStart(final String appStartType, final Long appStartDuration, final Boolean rumSampled){
        final String sessionId = AppInfo.sessionId;
        OtelBridge.startSpan("app.start", new HashMap<String, Object>() {{
            put("timestamp", Clock.currentTimestamp());
            put("session.id", sessionId);
            put("event_type", "application");
            put("application.state", appStartType);
            put("application.duration", appStartDuration);
            put("rum.sampled", Boolean.TRUE);
        }});

    }


    public long getCodeStartTime() {
        return codeStartTime;
    }
    public void markCodeStart(){
        long uptimeNanos = Utils.getUptimeNanos();
        setCodeStartTime(uptimeNanos);

    }

    public void resetCodeStartTime(){
        this.codeStartTime = 0;
        Logger.debug(TAG, "resetCodeStartTimeline");
    }
    private AppStartCounter() {
    }


    public void setCodeStartTime(long codeStartTime) {
        this.codeStartTime = codeStartTime;
        Logger.debug(TAG, "markCodeStartTimeLine");
    }

    public void setColdStartDuration(long coldStartDuration) {
        this.coldStartDuration = coldStartDuration;
        Logger.debug(TAG, "coldStart: %d", coldStartDuration);
    }

    public void reportColdStart() {
        // Zero is the unset value for both fields, so a report needs both a duration and a code
        // start mark.
        if (coldStartDuration <= 0 || codeStartTime <=0) {
            return;
        }

        Logger.debug(TAG, "coldStartUpload: %d", coldStartDuration);
        // The duration is treated as nanoseconds and divided by a million with truncation:
        // 1,234,567,890 becomes 1234, and any value below 1,000,000 is sent as 0.
        reportAppStart("cold_launch", (coldStartDuration/1000/1000), null);
        // Clearing the duration makes later calls return early until setColdStartDuration gives a
        // new value; codeStartTime is kept.
        coldStartDuration = 0;
    }




    /**
     * The codeStartTime parameter hides the field and is the one checked here; nothing is cleared,
     * and the same divide-by-a-million conversion is applied.
     */
    public void reportHotStart(long hotStartTime, long codeStartTime) {
        if (hotStartTime <= 0 || codeStartTime <=0) {
            return;
        }

        Logger.debug(TAG, "hotStartUpload: %d", hotStartTime);
        reportAppStart("hot_launch", (hotStartTime / 1000 / 1000), null);
    }


    public static class InstanceHolder {
        public static final AppStartCounter INSTANCE = new AppStartCounter();

        public static AppStartCounter getInstance() {
            return INSTANCE;
        }

    }


}
