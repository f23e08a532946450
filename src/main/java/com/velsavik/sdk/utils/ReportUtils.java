/*
 * Lets the user report a photo or other resource for a chosen reason and sends that reason to the
 * server. The two report overloads take the id and resource type from either model and skip models
 * with no uploader info. dispatchReport builds a menu of reason strings, adding an AIGC reason for
 * photo-like types, and shows it only when the context is an AppCompatActivity. Choosing an entry
 * sends the report through RestManager and closes the menu, and a toast tells the user whether the
 * request succeeded.
 */
package com.velsavik.sdk.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.DialogMenu;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.config.Constants;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReportUtils {
    public static void report(Context context, ResourceDetail resourceDetail) {
        if (resourceDetail == null || resourceDetail.getUploaderInfo() == null) {
            return;
        }
        dispatchReport(context, resourceDetail.getUploaderInfo().getNickName(), resourceDetail.getId(), resourceDetail.getResourceType());
    }

    public static void report(Context context, Resource resource) {
        if (resource == null || resource.getUploaderInfo() == null) {
            return;
        }
        dispatchReport(context, resource.getUploaderInfo().getNickName(), resource.getId(), resource.getResourceType());
    }

    /**
     * Six fixed reasons always appear; the AIGC entry is added only for single photos, group
     * photos and graphics.
     */
    private static void dispatchReport(Context context, String nickname, String id, int resourceType) {
        ArrayList<Integer> menuIds = new ArrayList<>();
        // Passed to the menu empty, so no reason has sub-entries.
        HashMap<Integer, List<String>> subMenus = new HashMap<>();
        Collections.addAll(menuIds,
                R.string.photo_detail_menu_report_illegal,
                R.string.photo_detail_menu_report_advertisement,
                R.string.photo_detail_menu_report_copyright,
                R.string.photo_detail_menu_report_abnormal_hot,
                R.string.photo_detail_menu_report_messy_code,
                R.string.photo_detail_menu_report_uncomfortable);
        if (resourceType == Constants.RESOURCE_TYPE_PHOTO || resourceType == Constants.RESOURCE_TYPE_GROUP_PHOTO || resourceType == Constants.RESOURCE_TYPE_GRAPHIC) {
            menuIds.add(R.string.photo_detail_menu_report_aigc);
        }
        DialogMenu dialogMenu = DialogMenu.newInstance(menuIds, subMenus);

        dialogMenu.setMenuItemCallback(menuId -> {
            // The AIGC choice sends the fixed code "AIGC", while every other choice sends its
            // string resource text in the device's current language.
            if (R.string.photo_detail_menu_report_aigc == menuId) {
                onReportPhotoReasonClick(context, id, "AIGC");
            } else {
                onReportPhotoReasonClick(
                        context,
                        id,
                        context.getResources().getString(menuId)
                );
            }
            dialogMenu.dismiss();
        });

        // Any other kind of context has no fragment manager available here, so the menu is never
        // shown and nothing is reported.
        if (context instanceof AppCompatActivity) {
            dialogMenu.show(((AppCompatActivity) context).getSupportFragmentManager(), ReportUtils.class.getName());
        }
    }

    private static void onReportPhotoReasonClick(Context context, String id, String reason) {
        // Posts the resource id as photoId along with the reason text; success shows the received
        // message.
        RestManager.getInstance().getReportPhoto(new RestQueryMap("photoId", id, "reason", reason)).subscribe(response -> {
            ToastUtil.toast(context.getString(R.string.report_received));
        }, new ActionThrowable() {
            @Override
            public void call(Throwable throwable) {
                // The base ActionThrowable handling runs before the failure toast.
                super.call(throwable);
                ToastUtil.toast("举报失败");
            }
        });

    }
}
