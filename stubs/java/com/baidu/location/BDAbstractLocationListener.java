// Stand-in for the Baidu location SDK (not served; no location service is reached): told of each location fix.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
