// Stand-in for the Flutter embedding (not served; no Flutter engine runs here): how a Flutter view renders.
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture
}
