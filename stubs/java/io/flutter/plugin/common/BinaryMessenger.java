// Stand-in for the Flutter embedding (not served; no Flutter engine runs here): the link between native code and the Dart side; here it carries
// method calls in memory (see DartExecutor for the Dart side's end).
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Native code's handler for calls the Dart side makes on channel; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from native code to the Dart side of channel. */
    void invokeMethodOnDart(String channel, MethodCall call, MethodChannel.Result result);
}
