// Stand-in for the Baidu location SDK (not served; no location service is reached): a started client hears only the fixes that a test (or the start
// command) hands in with deliverLocation.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final List<LocationClient> STARTED = new CopyOnWriteArrayList<>();

    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!STARTED.contains(this)) {
            STARTED.add(this);
        }
    }

    public void stop() {
        STARTED.remove(this);
    }

    public boolean isStarted() {
        return STARTED.contains(this);
    }

    /** Hands a fix to the listeners of every started client. */
    public static void deliverLocation(BDLocation location) {
        for (LocationClient client : new ArrayList<>(STARTED)) {
            for (BDAbstractLocationListener listener : client.listeners) {
                listener.onReceiveLocation(location);
            }
        }
    }
}
