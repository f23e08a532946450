// Stand-in for the Flutter embedding (not served; no Flutter engine runs here): the engine's messenger. With no Dart code running, the Dart side of a
// channel is whatever a test or the start command plugs in: callNative makes a call as Dart would,
// setDartHandler answers the calls native code sends; without one, such calls are answered
// notImplemented, as Flutter does for a channel nobody listens to.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            nativeHandlers.remove(channel);
        } else {
            nativeHandlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethodOnDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = dartHandlers.get(channel);
        }
        if (handler != null) {
            handler.onMethodCall(call, result != null ? result : new IgnoredResult());
        } else if (result != null) {
            result.notImplemented();
        }
    }

    /** Plugs in (or, with null, removes) the Dart side's handler of channel. */
    public synchronized void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /** Makes a call on channel as the Dart side would; answered notImplemented if native has no handler. */
    public void callNative(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = nativeHandlers.get(channel);
        }
        MethodChannel.Result answer = result != null ? result : new IgnoredResult();
        if (handler == null) {
            answer.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), answer);
        }
    }

    private static final class IgnoredResult implements MethodChannel.Result {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    }
}
