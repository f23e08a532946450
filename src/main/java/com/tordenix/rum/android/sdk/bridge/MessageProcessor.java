/*
 * Receives messages posted from a WebView page and turns each event in them into a call on the
 * EventHandler. processEvent hands the raw message to the TaskExecutor, which later runs
 * sendEvent. sendEvent parses the JSON and requires a non-empty "events" list and a non-empty
 * "view" map. It then passes every event, with that shared view, to processEventByType, which
 * picks the handler method from the event's "event_type". Failures at each stage are logged with
 * the identity given at construction and are not thrown back to the caller.
 */
package com.tordenix.rum.android.sdk.bridge;

import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.android.sdk.webview.EventHandler;
import com.tordenix.rum.android.sdk.webview.MessageHandler;
import com.tordenix.rum.android.sdk.webview.TaskExecutor;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process message received from WebViews
 */
public class MessageProcessor implements MessageHandler {
    public static final String TAG = "WebView [MessageProcessor]";

    private final EventHandler eventHandler;
    private final TaskExecutor executor;
    /**
     * Only used as a label in log output.
     */
    private final String identity;

    public MessageProcessor(EventHandler eventHandler, TaskExecutor executor, String identity) {
        this.eventHandler = eventHandler;
        this.executor = executor;
        this.identity = identity;
    }

    @Override
    public void processGetConfig(String msg) {
        // Only logs the request; nothing is computed or returned to the page here.
        Logger.d(TAG, "<processGetConfig> identity: %s, callbackId: %s", identity, msg);
    }

    @Override
    public void processEvent(final String msg) {
        // The outer catch covers failures while submitting the task. The inner one covers errors
        // thrown when sendEvent later runs on the executor.
        try {
            Logger.d(TAG, "<processEvent> identity: %s, data: %s", identity, msg);
            this.executor.execute(() -> {
                try {
                    sendEvent(msg);
                } catch (Throwable e) {
                    Logger.e(TAG, "<processEvent> async send error, identity: %s, error: %s", identity, e.getMessage());
                }
            });
        } catch (Throwable e) {
            Logger.e(TAG, "<processEvent> async execute error, identity: %s, error: %s", identity, e.getMessage());
        }
    }

    /**
     * Public, so it can also be called directly and run synchronously on the caller's thread.
     */
    public void sendEvent(String msg) {
        Logger.d(TAG, "<sendEvent> start, identity: %s, data: %s", identity, msg);
        if (msg == null || msg.isEmpty()) {
            Logger.e(TAG, "<sendEvent> h5 data is empty");
            return;
        }
        JSONObject dataJson;
        try {
            dataJson = new JSONObject(msg);
        } catch (Exception e) {
            Logger.e(TAG, "<sendEvent> failed to parse h5 data: %s", e.getMessage());
            return;
        }

        try {
            // The casts below are unchecked. If "events" or "view" holds a value of another type,
            // the ClassCastException is caught at the end and the whole batch is dropped.
            Map<String, Object> dataMap = Utils.jsonToMap(dataJson);

            final List<Map<String, Object>> events = (List<Map<String, Object>>) dataMap.get("events");
            if (events == null || events.isEmpty()) {
                Logger.e(TAG, "<sendEvent> h5 events is empty, identity: %s", identity);
                return;
            }

            final Map<String, String> view = (Map<String, String>) dataMap.get("view");
            if (view == null || view.isEmpty()) {
                Logger.e(TAG, "<sendEvent> h5 View is empty, identity: %s", identity);
                return;
            }

            // Events are dispatched in list order, and all of them receive the same view map.
            for (Map<String, Object> event : events) {
                processEventByType(event, view);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "<sendEvent> error processing h5 data, identity: %s, error: %s", identity, e.getMessage());
        }
    }

    private void processEventByType(Map<String, Object> event, final Map<String, String> view) {
        if (event == null || !event.containsKey("event_type")) {
            Logger.e(TAG, "<processEventByType> event or event_type is null, identity: %s", identity);
            return;
        }

        // Uses the value's toString, so a non-string type such as a number is matched by its text.
        String eventType = event.get("event_type").toString();
        if (eventType == null) {
            Logger.e(TAG, "<processEventByType> the event type is null, identity: %s", identity);
            return;
        }

        // A handler exception is caught here, so the loop in sendEvent goes on with the next event
        // in the batch.
        try {
            switch (eventType) {
                case "view": {
                    eventHandler.handleView(event, view);
                    break;
                }
                case "action": {
                    eventHandler.handleAction(event, view);
                    break;
                }
                case "exception": {
                    eventHandler.handleException(event, view);
                    break;
                }
                case "resource": {
                    eventHandler.handleResource(event, view);
                    break;
                }
                // Both spellings are routed to the same long-task handler.
                case "longTask":
                case "longtask": {
                    eventHandler.handleLongTask(event, view);
                    break;
                }
                // Unknown types are logged and skipped, and the rest of the batch is still
                // processed.
                default: {
                    Logger.e(TAG, "<processEventByType> the event type is not supported. event_type: %s, identity: %s", eventType, identity);
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "<processEventByType> error processing, identity: %s, error: %s", identity, e.getMessage());
        }
    }
}
