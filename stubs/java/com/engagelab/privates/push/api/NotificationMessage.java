// Stand-in for the EngageLab push SDK (not served; no push service is reached): a notification: its badge number and extras.
package com.engagelab.privates.push.api;

import android.os.Bundle;

public class NotificationMessage {

    private final int badge;
    private final Bundle extras;

    public NotificationMessage(int badge, Bundle extras) {
        this.badge = badge;
        this.extras = extras == null ? new Bundle() : extras;
    }

    public int getBadge() {
        return badge;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{badge=" + badge + ", extras=" + extras + "}";
    }
}
