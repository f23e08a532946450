// Stand-in for the EngageLab push SDK (not served; no push service is reached): push setup and the app badge.
package com.engagelab.privates.push.api;

import android.content.Context;
import android.util.Log;

public class MTPushPrivatesApi {

    private static int notificationBadge;

    public static void init(Context context) {
        Log.i("MTPushPrivatesApi", "push stand-in: no push service; a registration ID comes only from MTCorePrivatesApi.deliverRegistrationId");
    }

    public static void setNotificationBadge(Context context, int badge) {
        notificationBadge = badge;
    }

    public static int getNotificationBadge() {
        return notificationBadge;
    }
}
