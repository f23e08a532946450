// Stand-in for the Flutter embedding (not served; no Flutter engine runs here): whether a Flutter view is see-through.
package io.flutter.embedding.android;

public enum TransparencyMode {
    opaque,
    transparent
}
