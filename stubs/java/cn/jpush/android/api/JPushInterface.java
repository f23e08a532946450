// Stand-in for the JPush SDK (not served; no push service is reached): the app has no registration ID until a test (or the start command)
// hands one in with deliverRegistrationID; deliver* calls reach the app's JPushMessageReceiver as
// the SDK's broadcasts would (the receiver is declared with action JPushMessageReceiver.ACTION).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static String registrationId = "";
    private static int badgeNumber;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        Log.i(TAG, "push stand-in: no push service; a registration ID comes only from deliverRegistrationID");
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }

    public static int getBadgeNumber() {
        return badgeNumber;
    }

    /** Gives the app a registration ID and tells its receiver, as a registration would. */
    public static void deliverRegistrationID(Context context, String id) {
        registrationId = id;
        send(context, new Intent(JPushMessageReceiver.ACTION)
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_REGISTER)
                .putExtra(JPushMessageReceiver.EXTRA_DATA, id));
    }

    /** Tells the app's receiver that a notification arrived. */
    public static void deliverNotificationArrived(Context context, NotificationMessage message) {
        send(context, new Intent(JPushMessageReceiver.ACTION)
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_ARRIVED)
                .putExtra(JPushMessageReceiver.EXTRA_DATA, message));
    }

    /** Tells the app's receiver that the user opened a notification. */
    public static void deliverNotificationOpened(Context context, NotificationMessage message) {
        send(context, new Intent(JPushMessageReceiver.ACTION)
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_DATA, message));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
