// Stand-in for the Flutter embedding (not served; no Flutter engine runs here): how a channel encodes its calls (calls stay in memory here).
package io.flutter.plugin.common;

public interface MethodCodec {
}
