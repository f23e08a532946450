/*
 * Supplies the tiles of a justified photo grid and lets the user delete a photo by pressing the
 * top-right corner of its tile. The Greedo layout calls aspectRatioForIndex to size each tile from
 * mPhotos, and onBindViewHolder sets the type badges, loads the image and installs a touch
 * listener. A corner press goes to judgeDeletePhoto, which asks the server whether deletion is
 * allowed and may show a dialog, and deletePhoto then removes the item from mPhotos once the
 * server reports success. The owning screen fills mPhotos through bind, bindNext and clear.
 */
package com.velsavik.viewer.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.picasso.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.profile.view.PhotoDeleteView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PhotoManageAllAdapter extends RecyclerView.Adapter<PhotoManageAllAdapter.PhotoViewHolder>
        implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {

    /**
     * Backing list for both the rows and the layout's aspect-ratio lookups. bind stores the
     * caller's list object itself, so later bindNext, clear and deletions change that same list.
     */
    private List<Resource> mPhotos = new ArrayList<>();
    private List<String> photoIds = new ArrayList<>();
    /**
     * Used to build item views, show dialogs and convert dp, so it must be a context that can host
     * an AlertDialog.
     */
    private Context context;

    public PhotoManageAllAdapter(Context context) {

        this.context = context;

    }

    @Override
    public double aspectRatioForIndex(int index) {
        // An index past the end, or a width or height below 1, yields a square tile (ratio 1).
        // Otherwise a 4000x3000 photo gives 4000/3000 ≈ 1.33, a wide tile.
        if (index >= mPhotos.size()) {
            return 1d;
        }
        Resource photoV2 = mPhotos.get(index);
        int width = photoV2.getWidth();
        int height = photoV2.getHeight();
        if (width < 1 || height < 1) {
            return 1d;
        }
        // The cast avoids integer division, which would turn 4000/3000 into 1.
        return (double) width / height;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoDeleteView v = new PhotoDeleteView(context);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        PhotoDeleteView itemView = (PhotoDeleteView) holder.itemView;

        Resource selfCanContestPhoto = mPhotos.get(position);
        int resourceType = selfCanContestPhoto.getResourceType();
        // Type 2 shows the group badge and type 4 the video badge. Any other type resets the view
        // to a plain photo and clears both badges, which matters because a recycled view keeps the
        // flags from its previous item.
        if (2 == resourceType) {
            itemView.setGroupPhotoCheck(true);
            itemView.setVideoCheck(false);
        } else if (4 == resourceType) {
            itemView.setVideoCheck(true);
            itemView.setGroupPhotoCheck(false);
        } else {
            itemView.setPhotoCheck();
            itemView.setGroupPhotoCheck(false);
            itemView.setVideoCheck(false);
        }
        // Each bind replaces the listener from the view's previous binding, and the new one
        // captures this position's Resource.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int deleteClickStart = MeasUtils.dpToPx(8, context);
                int deleteClickEnd = MeasUtils.dpToPx(50, context);
                float x = event.getX();
                float y = event.getY();
                int width = v.getWidth();
                // right holds the lower x bound and left the upper one. If 8 and 50 dp convert to
                // 16 and 100 px on a 400 px wide tile, a press counts when x lies between 300 and
                // 384 and y between 16 and 100.
                int right = width - deleteClickEnd;
                int left = width - deleteClickStart;
                // Touch landed in the delete area at the top-right corner of the item
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        && right < x && left > x && deleteClickStart < y && deleteClickEnd > y) {
                    // Only ACTION_DOWN is checked, so one press starts one server check rather
                    // than one per move event.
                    judgeDeletePhoto(selfCanContestPhoto);
                }
                // Returning false leaves the event unconsumed, so other handlers on the view still
                // receive it.
                return false;
            }
        });
        String photoUrl = ImgUrlUtil.getP2(selfCanContestPhoto.getUrl());
        PxImageLoader.getSharedInstance().load((photoUrl), itemView, R.color.pxGrey);
    }

    /**
     * Asks the server whether this photo may be deleted. Status "500" carries a message: with
     * deleteState true, the dialog's callback goes on to delete; with false, the dialog only
     * informs. Status "200" opens the local confirmation dialog, any other status does nothing,
     * and request errors go to ActionThrowable.
     */
    private void judgeDeletePhoto(Resource photoV2) {
        RestManager.getInstance().getEditCheck(new RestQueryMap("photoId",photoV2.getId(),"editType","delete"))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String status = jsonObject.getString("status");
                        if ("500".equals(status)){
                            String message = jsonObject.getString("message");
                            Boolean deleteState = jsonObject.getBoolean("deleteState");
                            if (deleteState){
                                DialogUtil.showEditPhoto(context, message, new CallBack() {
                                    @Override
                                    public void getJsonObject(Object getObject) {

                                        deletePhoto(photoV2);

                                    }
                                });
                            }else {
                                DialogUtil.showEditPhoto(context, message);
                            }
                        } else if ("200".equals(status)){

                            confirmDeletePhoto(photoV2);

                        }

                    }
                },new ActionThrowable());
    }

    /**
     * Local yes/no dialog. Only the positive button calls deletePhoto, and both buttons report the
     * click to the analytics helper after dismissing.
     */
    private void confirmDeletePhoto(Resource photoV2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.user_delete_alert));
        builder.setMessage(context.getString(R.string.user_photo_delete));
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deletePhoto(photoV2);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.show();
    }

    /**
     * Sends the delete request. Only status "200" removes the Resource from mPhotos (matched with
     * equals) and shows the success toast. Any other status shows the failure toast and leaves the
     * list unchanged.
     */
    private void deletePhoto(Resource photoV2) {

        RestManager.getInstance().getPhotoDelete(new RestQueryMap("photoId",photoV2.getId()))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {

                        String status = jsonObject.getString("status");
                        if ("200".equals(status)){

                            ToastUtil.toast("作品删除成功");
                            mPhotos.remove(photoV2);
                            // A full data-set change rebinds every visible tile, so following
                            // items shift without a remove animation.
                            notifyDataSetChanged();

                        }else {

                            ToastUtil.toast("删除该作品出现问题");

                        }
                    }
                },new ActionThrowable());


    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    /**
     * Replaces the whole list and redraws it. Used for the first page and for refreshes.
     */
    public void bind(List<Resource> photoV2s) {
        mPhotos = photoV2s;
        notifyDataSetChanged();
    }

    /**
     * Appends a following page to the current list and redraws everything.
     */
    public void bindNext(List<Resource> photoV2s) {
        mPhotos.addAll(photoV2s);
        notifyDataSetChanged();

    }

    /**
     * Empties the shared list in place, so the list object last passed to bind is emptied too.
     */
    public void clear() {
        mPhotos.clear();
        notifyDataSetChanged();
    }

    public List<String> getPhotoIds() {
        return photoIds;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

    }
}
