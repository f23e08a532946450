// Stand-in for the Flutter embedding (not served; no Flutter engine runs here): the engine's renderer. Nothing is drawn, so its display listeners are
// kept but never told that a Flutter UI is displayed.
package io.flutter.embedding.engine.renderer;

import java.util.ArrayList;
import java.util.List;

public class FlutterRenderer {

    private final List<FlutterUiDisplayListener> listeners = new ArrayList<>();

    public void addIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.add(listener);
    }

    public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }
}
