/*
 * Routes edit and delete requests for the current user's own uploaded works. Each public entry
 * takes a Resource or a ResourceDetail, pulls out uploader id, type and id, and hands them to a
 * shared dispatcher that returns silently unless the uploader is the current user. Edits of
 * photos, group photos and videos, and every delete, first ask the server through getEditCheck
 * whether the action is allowed. The reply either opens WorksEditorFragment, shows the server's
 * message, or leads to a confirmation and the delete request. A successful delete calls the
 * caller's callback and posts WorksDeleteSuccessEvent on RxBus.
 */
package com.velsavik.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.ActivityStackManager;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.config.Constants;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.event.WorksDeleteSuccessEvent;
import com.velsavik.viewer.uploadv2.workseditor.WorksEditorFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import rx.functions.Action1;

public class EditResourceUtils {

    /**
     * A work whose state is 1 only gets a notice dialog and never reaches the ownership check or
     * the server.
     */
    public static void goToEdit(Context mContext, int requestCode, Resource resource) {
        if (resource == null){
            return;
        }
        if (resource.getState() == 1) {
            DialogUtil.showEditPhoto(mContext, "作品审核中，请稍后操作～");
            return;
        }
        dispatchEdit(mContext, requestCode, resource.getUploaderId(), resource.getResourceType(), resource.getId());
    }

    /**
     * Same flow as the Resource overload, with the fields read from a ResourceDetail.
     */
    public static void goToEdit(Context mContext, int requestCode, ResourceDetail resourceDetail) {
        if (resourceDetail == null){
            return;
        }
        if (resourceDetail.getState() == 1) {
            DialogUtil.showEditPhoto(mContext, "作品审核中，请稍后操作～");
            return;
        }
        dispatchEdit(mContext, requestCode, resourceDetail.getUploaderId(), resourceDetail.getResourceType(), resourceDetail.getId());
    }

    // resource types: 0 photo, 2 group photo, 3 graphic, 4 video
    private static void dispatchEdit(Context mContext, int requestCode, String userId, int resourceType, String photoId) {
        if (!User.isCurrentUserId(userId)) {
            return;
        }

        // Graphic works skip the server check and open the editor at once; a type not listed here
        // does nothing.
        switch (resourceType) {
            case Constants.RESOURCE_TYPE_PHOTO:
            case Constants.RESOURCE_TYPE_GROUP_PHOTO:
                editCheck(mContext, requestCode, photoId, resourceType);
                break;
            case Constants.RESOURCE_TYPE_GRAPHIC:
                openEditorFragment(mContext, requestCode, photoId, resourceType);
                break;
            case Constants.RESOURCE_TYPE_VIDEO:
                editCheck(mContext, requestCode, photoId, resourceType);
                break;
        }
    }

    private static void editCheck(Context mContext, int requestCode, String photoId, int resourceType) {
        // The same getEditCheck endpoint serves deletes, told apart by editType. A 500 status with
        // editState true shows the server message with a callback that opens the editor, so the
        // edit can still go ahead; with editState false only the message is shown. A 200 opens the
        // editor directly, any other status does nothing, and request errors go to
        // ActionThrowable.
        RestManager.getInstance().getEditCheck(new RestQueryMap("photoId", photoId, "editType", "edit")).subscribe(response -> {
            String status = response.getString("status");
            if ("500".equals(status)) {
                String message = response.getString("message");
                boolean editState = response.getBoolean("editState");
                if (editState) {
                    DialogUtil.showEditPhoto(mContext, message, dialog -> openEditorFragment(mContext, requestCode, photoId, resourceType));
                } else {
                    DialogUtil.showEditPhoto(mContext, message);
                }
            } else if ("200".equals(status)) {
                openEditorFragment(mContext, requestCode, photoId, resourceType);
            }
        }, new ActionThrowable());
    }

    /**
     * Maps the int type to the editor's WorksUploadType; an unmapped type returns before any
     * permission check.
     */
    private static void openEditorFragment(Context mContext, int requestCode, String photoId, int resourceType) {
        WorksUploadType editorType = null;
        if (resourceType == Constants.RESOURCE_TYPE_PHOTO) {
            editorType = WorksUploadType.PHOTO;
        } else if (Constants.RESOURCE_TYPE_GROUP_PHOTO == resourceType) {
            editorType = WorksUploadType.GROUPPHOTO;
        } else if (Constants.RESOURCE_TYPE_GRAPHIC == resourceType) {
            editorType = WorksUploadType.GRAPHIC;
        } else if (Constants.RESOURCE_TYPE_VIDEO == resourceType) {
            editorType = WorksUploadType.VIDEO;
        }else {
            return;
        }
        final WorksUploadType type = editorType;
        // The permission check runs against the activity ActivityStackManager reports as current,
        // not mContext, and the editor is started inside its callback.
        PxPermissions.checkReadPermissions(ActivityStackManager.getInstance().getCurrentActivity(), () -> {
            // Only an Activity can start for a result, so requestCode reaches the caller's
            // onActivityResult only in this branch; other contexts start the editor without it.
            if (mContext instanceof Activity) {
                HeadlessFragmentStackActivity.startForResultInstance(((Activity) mContext), requestCode,
                        WorksEditorFragment.class, WorksEditorFragment.makeArgs(type, photoId));
            } else {
                HeadlessFragmentStackActivity.startInstance(mContext, WorksEditorFragment.class,
                        WorksEditorFragment.makeArgs(type, photoId));
            }
            return null;
        });
    }

    public static void delete(Context mContext, Resource resource, Action1 notifyEvent) {
        if (resource == null){
            return;
        }
        dispatchDelete(mContext, notifyEvent, resource.getUploaderId(), resource.getResourceType(), resource.getId());
    }

    public static void delete(Context mContext, ResourceDetail resourceDetail, Action1 notifyEvent) {
        if (resourceDetail == null){
            return;
        }
        dispatchDelete(mContext, notifyEvent, resourceDetail.getUploaderId(), resourceDetail.getResourceType(), resourceDetail.getId());
    }

    private static void dispatchDelete(Context mContext, Action1 notifyEvent, String userId, int resourceType, String photoId) {
        if (!User.isCurrentUserId(userId)) {
            return;
        }
        // All four known types go through the same server check; any other type is ignored.
        switch (resourceType) {
            case Constants.RESOURCE_TYPE_PHOTO:
            case Constants.RESOURCE_TYPE_GROUP_PHOTO:
            case Constants.RESOURCE_TYPE_GRAPHIC:
            case Constants.RESOURCE_TYPE_VIDEO:
                deleteCheck(mContext, photoId, resourceType, notifyEvent);
                break;
        }
    }

    private static void deleteCheck(Context mContext, String photoId, int resourceType, Action1 notifyEvent) {
        // With a 500 status and deleteState true, confirming the server's message deletes at once
        // and skips confirmDeletePhoto; with deleteState false only the message is shown. A 200
        // goes to the local confirmation dialog first, and other statuses do nothing.
        RestManager.getInstance().getEditCheck(new RestQueryMap("photoId", photoId, "editType", "delete")).subscribe(response -> {
            String status = response.getString("status");
            if ("500".equals(status)) {
                String message = response.getString("message");
                boolean deleteState = response.getBoolean("deleteState");
                if (deleteState) {
                    DialogUtil.showEditPhoto(mContext, message, dialog -> deletePhoto(mContext, photoId, resourceType, notifyEvent));
                } else {
                    DialogUtil.showEditPhoto(mContext, message);
                }
            } else if ("200".equals(status)) {
                confirmDeletePhoto(mContext, photoId, resourceType, notifyEvent);
            }
        }, new ActionThrowable());
    }

    /**
     * Each button dismisses the dialog before acting and then reports the click to the tracking
     * helper.
     */
    private static void confirmDeletePhoto(final Context mContext, String photoId, int resourceType, Action1 notifyEvent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.user_delete_alert));
        builder.setMessage(mContext.getResources().getString(R.string.user_photo_delete));
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            deletePhoto(mContext, photoId, resourceType, notifyEvent);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.show();
    }

    private static void deletePhoto(Context mContext, String photoId, int resourceType, Action1 notifyEvent) {
        // The progress dialog is shown before the request and dismissed when the response or an error arrives.
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getResources().getString(R.string.delete_progress_message));
        progressDialog.show();
        RestManager.getInstance().getPhotoDelete(new RestQueryMap("photoId", photoId)).subscribe(response -> {
            progressDialog.dismiss();
            String status = response.getString("status");
            // The localized type name fills the success or failure message and stays empty for a
            // type not listed.
            String typeName = "";
            if (resourceType == Constants.RESOURCE_TYPE_PHOTO) {
                typeName = mContext.getResources().getString(R.string.photo);
            } else if (resourceType == Constants.RESOURCE_TYPE_GROUP_PHOTO) {
                typeName = mContext.getResources().getString(R.string.group_photo);
            } else if (resourceType == Constants.RESOURCE_TYPE_GRAPHIC) {
                typeName = mContext.getResources().getString(R.string.graphic);
            } else if (resourceType == Constants.RESOURCE_TYPE_VIDEO) {
                typeName = mContext.getResources().getString(R.string.video);
            }
            if ("200".equals(status)) {
                // The caller is notified first, with a null argument, then the toast shows and
                // WorksDeleteSuccessEvent is broadcast so other RxBus subscribers can react.
                notifyEvent.call(null);
                ToastUtil.toast(String.format(mContext.getResources().getString(R.string.resource_delete_success), typeName));
                RxBus.getInstance().post(new WorksDeleteSuccessEvent());
            } else {
                progressDialog.dismiss();
                ToastUtil.toast(String.format(mContext.getResources().getString(R.string.resource_delete_fail), typeName));
            }
        }, throwable -> {
            progressDialog.dismiss();
            new ActionThrowable().call(throwable);
        });
    }
}
