// Stand-in for the EngageLab push SDK (not served; no push service is reached): the app has no registration ID until a test (or the start command)
// hands one in with deliverRegistrationId; deliver* calls reach the app's MTCommonReceiver as the
// SDK's broadcasts would (the receiver is declared with action MTCommonReceiver.ACTION).
package com.engagelab.privates.core.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.engagelab.privates.common.component.MTCommonReceiver;

public class MTCorePrivatesApi {

    private static String registrationId;

    public static void configDebugMode(Context context, boolean debug) {
    }

    /** The registration ID, or null before one was delivered. */
    public static String getRegistrationId(Context context) {
        return registrationId;
    }

    /** Gives the app a registration ID and tells its receiver that the push link is up. */
    public static void deliverRegistrationId(Context context, String id) {
        registrationId = id;
        send(context, MTCommonReceiver.TYPE_CONNECT, null, 0);
    }

    /** Tells the app's receiver that a notification arrived. */
    public static void deliverNotificationArrived(Context context, int badge, Bundle extras) {
        send(context, MTCommonReceiver.TYPE_ARRIVED, extras, badge);
    }

    /** Tells the app's receiver that the user tapped a notification. */
    public static void deliverNotificationClicked(Context context, Bundle extras) {
        send(context, MTCommonReceiver.TYPE_CLICKED, extras, 0);
    }

    private static void send(Context context, String type, Bundle extras, int badge) {
        Intent intent = new Intent(MTCommonReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(MTCommonReceiver.EXTRA_TYPE, type)
                .putExtra(MTCommonReceiver.EXTRA_BADGE, badge);
        if (extras != null) {
            intent.putExtra(MTCommonReceiver.EXTRA_EXTRAS, extras);
        }
        context.sendBroadcast(intent);
    }
}
