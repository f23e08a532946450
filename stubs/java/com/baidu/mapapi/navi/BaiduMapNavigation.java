// Stand-in for the Baidu map SDK (not served; no Baidu service is reached): hands a navigation to the Baidu map app; with that app absent (as
// here, nothing answers its intent) it throws, as the SDK does for a missing map app.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        open(option, context, "driving");
    }

    public static void openBaiduMapWalkNavi(NaviParaOption option, Context context) {
        open(option, context, "walking");
    }

    private static void open(NaviParaOption option, Context context, String mode) {
        if (option == null || option.endPoint == null) {
            throw new IllegalArgumentException("navigation needs an end point");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination="
                + option.endPoint.latitude + "," + option.endPoint.longitude + "&mode=" + mode));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new IllegalStateException("the Baidu map app is not installed");
        }
        context.startActivity(intent);
    }
}
