// Stand-in for the Flutter embedding (not served; no Flutter engine runs here): told when Flutter's UI starts or stops being displayed.
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
