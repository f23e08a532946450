// Stand-in for the EngageLab push SDK (not served; no push service is reached): the receiver the app extends; the broadcasts that MTCorePrivatesApi's
// deliver* calls send (action ACTION, package-targeted) are handed to its callbacks.
package com.engagelab.privates.common.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.engagelab.privates.push.api.CustomMessage;
import com.engagelab.privates.push.api.NotificationMessage;
import com.engagelab.privates.push.api.PlatformTokenMessage;

public abstract class MTCommonReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.engagelab.privates.intent.USER_RECEIVER";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_BADGE = "badge";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String TYPE_CONNECT = "connect";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_CLICKED = "clicked";

    /**
     * Only the connect, arrived and clicked broadcasts reach a callback here, and connect always
     * reports true; the other callbacks are never invoked by this stub, whereas the SDK calls them
     * for its own events.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        NotificationMessage message = new NotificationMessage(
                intent.getIntExtra(EXTRA_BADGE, 0), intent.getBundleExtra(EXTRA_EXTRAS));
        if (TYPE_CONNECT.equals(type)) {
            onConnectStatus(context, true);
        } else if (TYPE_ARRIVED.equals(type)) {
            onNotificationArrived(context, message);
        } else if (TYPE_CLICKED.equals(type)) {
            onNotificationClicked(context, message);
        }
    }

    public void onNotificationStatus(Context context, boolean enable) {
    }

    public void onConnectStatus(Context context, boolean enable) {
    }

    public void onNotificationArrived(Context context, NotificationMessage message) {
    }

    public void onNotificationUnShow(Context context, NotificationMessage message) {
    }

    public void onNotificationClicked(Context context, NotificationMessage message) {
    }

    public void onNotificationDeleted(Context context, NotificationMessage message) {
    }

    public void onCustomMessage(Context context, CustomMessage message) {
    }

    public void onPlatformToken(Context context, PlatformTokenMessage message) {
    }
}
