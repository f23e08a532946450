// Stand-in for FlutterBoost (not served; no Flutter engine runs here): setup makes one engine (whose Dart side a test or the start command
// plugs in through its DartExecutor) and hands it to the app, then, as the Dart side does once it runs, calls the app's
// "initialize" on the main channel (with no Dart routes to register); each Flutter page a container
// opens is recorded with its arguments; pops go to the app's delegate.
package com.idlefish.flutterboost;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoost {

    /** Told once the engine is ready. */
    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private final List<FlutterBoostRouteOptions> openedPages = new ArrayList<>();
    private FlutterEngine engine;
    private FlutterBoostDelegate delegate;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        if (engine == null) {
            engine = new FlutterEngine();
        }
        if (callback != null) {
            callback.onStart(engine);
        }
        FlutterEngine started = engine;
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, Object> call = new HashMap<>();
            call.put("operation", "initialize");
            call.put("data", new HashMap<String, Object>());
            started.getDartExecutor().callNative("flutter/channel/main", "callApp", call, null);
        });
    }

    /** The engine made by setup, or null before it. */
    public FlutterEngine getEngine() {
        return engine;
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    /** Every Flutter page opened so far, oldest first. */
    public synchronized List<FlutterBoostRouteOptions> getOpenedPages() {
        return Collections.unmodifiableList(new ArrayList<>(openedPages));
    }

    public synchronized void recordOpenedPage(FlutterBoostRouteOptions options) {
        openedPages.add(options);
    }
}
