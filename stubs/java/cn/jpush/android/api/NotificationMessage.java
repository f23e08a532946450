// Stand-in for the JPush SDK (not served; no push service is reached): a notification; its extras are a JSON text.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {

    public String notificationExtras;

    public NotificationMessage() {
    }

    public NotificationMessage(String notificationExtras) {
        this.notificationExtras = notificationExtras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras=" + notificationExtras + "}";
    }
}
