/*
 * Builds AlertDialogs for the app's prompts and shows each at once, returning the shown dialog.
 * Most public methods are thin names over a few shapes: one OK button, confirm plus cancel through
 * confirm, or two callbacks through twoButtons or a builder of their own, and most start from
 * builder for title and message. CallBack buttons go through call, which closes the dialog before
 * the callback; methods that take a DialogInterface listener pass it straight to the button and
 * rely on AlertDialog closing itself after the click. Button texts are passed in, given as string
 * resource ids, or fixed labels.
 */
package com.velsavik.sdk.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velsavik.sdk.interfaces.CallBack;

/**
 * Confirmation and message dialogs. A CallBack runs when its button is pressed and gets the
 * dialog; every button also closes the dialog.
 */
public class DialogUtil {

    /**
     * Default button labels for methods that take no button text.
     */
    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    /**
     * With null the listener only closes the dialog; otherwise the callback runs after dismissal
     * and receives the dialog itself.
     */
    private static DialogInterface.OnClickListener call(final CallBack callBack) {
        return (dialog, which) -> {
            dialog.dismiss();
            if (callBack != null) {
                callBack.getJsonObject(dialog);
            }
        };
    }

    private static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title leaves the title unset, so the dialog shows no title bar; the
        // message is set even when null.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        return builder;
    }

    /**
     * Two buttons: the confirm button runs confirm, the cancel button only closes.
     */
    private static AlertDialog confirm(Context context, String title, String message, String confirmText,
                                       String cancelText, CallBack confirm) {
        // Confirm goes on the positive button; the negative one only closes.
        return builder(context, title, message)
                .setPositiveButton(confirmText, call(confirm))
                .setNegativeButton(cancelText, call(null))
                .show();
    }

    /**
     * Two buttons, each with its own callback.
     */
    private static AlertDialog twoButtons(Context context, String title, String message, String firstText,
                                          String secondText, CallBack first, CallBack second) {
        // First goes on the negative button and second on the positive one; creditDialog depends
        // on this to put cancel on the negative and confirm on the positive button.
        return builder(context, title, message)
                .setNegativeButton(firstText, call(first))
                .setPositiveButton(secondText, call(second))
                .show();
    }

    /**
     * One OK button with no callback; the back key still closes it.
     */
    public static AlertDialog dialog(Context context, String message) {
        return builder(context, null, message).setPositiveButton(OK, call(null)).show();
    }

    public static AlertDialog dialog(Context context, String message, CallBack callBack) {
        // Built with create so it can be made non-cancelable before showing: back and outside
        // touches are ignored, so only OK closes it and the callback always runs.
        AlertDialog dialog = builder(context, null, message).setPositiveButton(OK, call(callBack)).create();
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static AlertDialog dialog(Context context, String title, String message, String confirmText,
                                     String cancelText, CallBack confirm) {
        return confirm(context, title, message, confirmText, cancelText, confirm);
    }

    public static AlertDialog dialog(Context context, String title, String message, String firstText,
                                     String secondText, CallBack first, CallBack second) {
        // Unlike twoButtons, first goes on the positive button and second on the negative one.
        return builder(context, title, message)
                .setPositiveButton(firstText, call(first))
                .setNegativeButton(secondText, call(second))
                .show();
    }

    public static AlertDialog createDialog(Context context, String message, String buttonText) {
        return builder(context, null, message).setPositiveButton(buttonText, call(null)).show();
    }

    public static AlertDialog createDialog(Context context, String title, String message, String cancelText,
                                           String confirmText, CallBack confirm) {
        // Takes cancel text before confirm text but hands them to confirm the other way round, so
        // each label lands on its own button.
        return confirm(context, title, message, confirmText, cancelText, confirm);
    }

    public static AlertDialog creditDialog(Context context, String title, String message, String cancelText,
                                           String confirmText, CallBack cancel, CallBack confirm) {
        return twoButtons(context, title, message, cancelText, confirmText, cancel, confirm);
    }

    public static AlertDialog createTranspondCommentDialog(Context context, View contentView, CallBack confirm) {
        // A view may have only one parent, and adding one that still has a parent throws, so it is
        // first removed from a previous dialog or layout.
        if (contentView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return new AlertDialog.Builder(context)
                .setView(contentView)
                .setPositiveButton(OK, call(confirm))
                .setNegativeButton(CANCEL, call(null))
                .show();
    }

    public static AlertDialog dialogFollow(Context context, String message, String confirmText, String cancelText,
                                           CallBack confirm) {
        return confirm(context, null, message, confirmText, cancelText, confirm);
    }

    public static AlertDialog reportConfirmDialog(Context context, int title, int message, int confirmText,
                                                  DialogInterface.OnClickListener confirm) {
        // The int arguments are string resource ids; confirm is used as is, so AlertDialog's own
        // dismiss closes the dialog after it runs, and a null confirm gives a button that only
        // closes.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, confirm)
                .setNegativeButton(CANCEL, call(null))
                .show();
    }

    public static AlertDialog reportConfirmDialog(Context context, int title, int message, int confirmText,
                                                  DialogInterface.OnClickListener confirm, int cancelText,
                                                  DialogInterface.OnClickListener cancel) {
        // Both listeners go straight to the buttons; a null listener gives a button that only
        // closes.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, confirm)
                .setNegativeButton(cancelText, cancel)
                .show();
    }

    public static AlertDialog InviteConfirmDialog(Context context, int title, int message, int confirmText,
                                                  DialogInterface.OnClickListener confirm) {
        // Same dialog as reportConfirmDialog with the same arguments.
        return reportConfirmDialog(context, title, message, confirmText, confirm);
    }

    public static AlertDialog InviteConfirmDialog(Context context, int title, int message, int confirmText,
                                                  DialogInterface.OnClickListener confirm, int cancelText,
                                                  DialogInterface.OnClickListener cancel) {
        return reportConfirmDialog(context, title, message, confirmText, confirm, cancelText, cancel);
    }

    public static AlertDialog showConfirmCancelTranspond(Context context, CallBack confirm) {
        // Fixed message with the default labels; confirm runs only on the OK button.
        return confirm(context, null, "确定取消转发吗？", OK, CANCEL, confirm);
    }

    public static AlertDialog showContestDialog(Context context, String message, CallBack confirm) {
        return confirm(context, null, message, OK, CANCEL, confirm);
    }

    public static AlertDialog showCreativeUploadOnBackPressed(Context context, String title, String message,
                                                              CallBack confirm) {
        return confirm(context, title, message, OK, CANCEL, confirm);
    }

    public static AlertDialog showDialogContestFollow(Context context, String title, String message,
                                                      String confirmText, String cancelText, CallBack confirm) {
        return confirm(context, title, message, confirmText, cancelText, confirm);
    }

    /**
     * Same as dialog(context, message): one OK button, no callback.
     */
    public static AlertDialog showEditPhoto(Context context, String message) {
        return dialog(context, message);
    }

    public static AlertDialog showEditPhoto(Context context, String message, CallBack confirm) {
        return confirm(context, null, message, OK, CANCEL, confirm);
    }

    /**
     * Leaving an upload editor: discard the draft, or save it and leave.
     */
    public static AlertDialog showEditorUploadOnBackPressed(Context context, DialogInterface.OnClickListener discard) {
        // Discard sits on the positive button; cancel only closes.
        return new AlertDialog.Builder(context)
                .setMessage("确认退出编辑？")
                .setPositiveButton("退出", discard)
                .setNegativeButton(CANCEL, call(null))
                .show();
    }

    public static AlertDialog showEditorUploadOnBackPressed(Context context, DialogInterface.OnClickListener discard,
                                                            DialogInterface.OnClickListener save) {
        // No cancel button: pressing back closes the dialog without running discard or save.
        return new AlertDialog.Builder(context)
                .setMessage("是否保存为草稿？")
                .setNegativeButton("不保存", discard)
                .setPositiveButton("保存", save)
                .show();
    }

    /**
     * This and the three methods below build the same OK-and-cancel dialog; they differ only in
     * name.
     */
    public static AlertDialog showEditorUploadStatus(Context context, String title, String message, CallBack confirm) {
        return confirm(context, title, message, OK, CANCEL, confirm);
    }

    public static AlertDialog showEditorUploadSubmit(Context context, String title, String message, CallBack confirm) {
        return confirm(context, title, message, OK, CANCEL, confirm);
    }

    public static AlertDialog showMessage(Context context, String title, String message, CallBack confirm) {
        return confirm(context, title, message, OK, CANCEL, confirm);
    }

    public static AlertDialog showTitleDialog(Context context, String title, String message, CallBack confirm) {
        return confirm(context, title, message, OK, CANCEL, confirm);
    }
}
