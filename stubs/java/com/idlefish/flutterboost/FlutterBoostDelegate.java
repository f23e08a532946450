// Stand-in for FlutterBoost (not served; no Flutter engine runs here): how the app opens and closes pages the Flutter side asks for.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {

    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    boolean popRoute(FlutterBoostRouteOptions options);
}
