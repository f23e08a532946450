/*
 * Gates the upload entry on a flag stored in login preferences. When the flag is off, a dialog is
 * shown with the stored message, or with a fixed fallback text if that message is empty, and a
 * single dismiss button. The dialog does not block, so false is returned at once and the caller
 * must stop the upload itself.
 */
package com.velsavik.viewer.uploadv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.mobile.App;
import com.velsavik.sdk.prefrences.LoginPreferences;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UploadEntranceUtil {

    public static boolean isUpload(Activity activity) {
        LoginPreferences loginPreferences = App.getInstance().getLoginPreferences();
        boolean uploadFlag = loginPreferences.isUploadFlag();
        if (!uploadFlag) {
            String message = loginPreferences.getUploadFlagMessage();
            if (TextUtils.isEmpty(message)) {
                message = "系统维护中";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Reports the button press to the analytics tracker after the dialog closes.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.create().show();
        }
        return uploadFlag;
    }
}
