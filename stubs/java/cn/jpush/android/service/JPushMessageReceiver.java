// Stand-in for the JPush SDK (not served; no push service is reached): the receiver the app extends; the broadcasts that JPushInterface's
// deliver* calls send (action ACTION, package-targeted) are handed to its callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA = "data";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_OPENED = "opened";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        // This stub dispatches only the register, arrived and opened types, so onMessage,
        // onCommandResult, onTagOperatorResult and onAliasOperatorResult are never called here,
        // unlike JPush, which delivers custom messages and operation results to them.
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_REGISTER.equals(type)) {
            onRegister(context, intent.getStringExtra(EXTRA_DATA));
            onConnected(context, true);
        } else if (TYPE_ARRIVED.equals(type)) {
            onNotifyMessageArrived(context, (NotificationMessage) intent.getSerializableExtra(EXTRA_DATA));
        } else if (TYPE_OPENED.equals(type)) {
            onNotifyMessageOpened(context, (NotificationMessage) intent.getSerializableExtra(EXTRA_DATA));
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
