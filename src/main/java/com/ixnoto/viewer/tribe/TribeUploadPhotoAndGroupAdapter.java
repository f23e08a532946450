/*
 * Feeds selectable photos and groups to a GreedoLayoutSizeCalculator layout, which asks this
 * adapter for each item's aspect ratio. Each row has a touch listener that toggles selection when
 * a press lands in a bottom-right box. Before checking a "private" item it shows a notice dialog.
 * A plain click on a type 0 item is reported as an open request. Selection is stored on the
 * Resource and mirrored into the caller's photoIds list, and the listener is told after every
 * toggle.
 */
package com.ixnoto.viewer.tribe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.view.CheckPhotoView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TribeUploadPhotoAndGroupAdapter
        extends RecyclerView.Adapter<TribeUploadPhotoAndGroupAdapter.PhotoViewHolder>
        implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {
    private Context context;
    private List<Resource> mResources = new ArrayList<>();
    private List<String> photoIds;
    private OnPhotoClickListener onPhotoClickListener;

    public TribeUploadPhotoAndGroupAdapter(
            Context context, List<String> photoIds, OnPhotoClickListener onPhotoClickListener) {
        this.context = context;
        this.photoIds = photoIds;
        this.onPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public double aspectRatioForIndex(int index) {
        // An index past the list, or a width or height below 1, gives a square ratio of 1 and
        // avoids dividing by zero; otherwise e.g. 1200 by 800 gives 1.5.
        if (index >= mResources.size()) {
            return 1;
        }
        Resource photo = mResources.get(index);
        if (photo.getWidth() < 1 || photo.getHeight() < 1) {
            return 1d;
        }
        return (double) photo.getWidth() / (double) photo.getHeight();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckPhotoView photoView = new CheckPhotoView(context);
        return new PhotoViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        final CheckPhotoView photoView = (CheckPhotoView) holder.itemView;
        final Resource group = mResources.get(position);
        // Resource type 2 is drawn with the group photo count; every other type is drawn as a
        // single photo.
        int resourceType = group.getResourceType();
        // check is captured at bind time; check() calls notifyDataSetChanged, so the row is
        // rebound and gets listeners with the new state.
        final boolean check = group.isChecked();
        final int type = resourceType;
        if (2 == resourceType) {
            photoView.setGroupPhotoCheck(check, group.getPhotoCount());
        } else {
            photoView.setPhotoCheck(check);
        }
        photoView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        int action = event.getAction();
                        float x = event.getX();
                        float y = event.getY();
                        int width = view.getWidth();
                        int height = view.getHeight();
                        // The hit box lies strictly between 110 and 15 pixels from the right and
                        // bottom edges, e.g. a 300 by 300 view needs x and y both between 190 and
                        // 285.
                        if (width - 110 < x
                                && (width - 15) > x
                                && height - 110 < y
                                && (height - 15) > y) {
                            //点击位于右下角勾选区域内
                            if (action == 0) {
                                // Action 0 is ACTION_DOWN, so each press toggles once. Returning
                                // true for every event in the box consumes the touch, so onClick
                                // does not fire for it.
                                isPrivatePhoto(check, type, photoView, group, position);
                            }
                            return true;
                        }
                        // Touches outside the box are not consumed, so normal click handling
                        // reaches onClick.
                        return false;
                    }
                });

        photoView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only type 0 items report an open request; clicks on other types are only
                        // tracked.
                        if (type == 0 && onPhotoClickListener != null) {
                            onPhotoClickListener.onPhotoClick(group, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        // Loads the p2 variant of the image URL, with the grey color as the placeholder.
        PxImageLoader.getSharedInstance()
                .load(
                        ImgUrlUtil.getP2(group.getUrl()),
                        photoView,
                        Integer.valueOf(R.color.pxGrey));
    }

    private void isPrivatePhoto(
            final boolean check,
            final int type,
            final CheckPhotoView photoAndGroupView,
            final Resource group,
            final int position) {
        // tag is the new checked state, the opposite of the state captured at bind.
        final boolean tag = !check;
        if ("private".equals(group.getOpenState()) && tag) {
            DialogUtil.showTitleDialog(
                    context, "提示", "该作品为私有作品，投稿进部落后其他用户可通过该部落浏览到该作品",
                    new CallBack() {
                        @Override
                        public void getJsonObject(Object obj) {
                            check(tag, type, photoAndGroupView, group, position);
                        }
                    });
        } else {
            check(tag, type, photoAndGroupView, group, position);
        }
    }

    private void check(
            boolean check,
            int type,
            CheckPhotoView photoAndGroupView,
            Resource group,
            int position) {
        // The view is updated directly so the mark changes at once, before the full rebind below.
        if (2 == type) {
            photoAndGroupView.setGroupPhotoCheck(check, group.getPhotoCount());
        } else {
            photoAndGroupView.setPhotoCheck(check);
        }
        group.setChecked(check);
        if (check) {
            if (!photoIds.contains(group.getId())) {
                photoIds.add(group.getId());
            }
        } else {
            if (photoIds.contains(group.getId())) {
                photoIds.remove(group.getId());
            }
        }
        // Rebinds every row so the captured check values and listeners match the new flags.
        notifyDataSetChanged();
        if (onPhotoClickListener != null) {
            // Passes the position captured when this row was bound.
            onPhotoClickListener.onSelectPhotoClick(group, position);
        }
    }

    @Override
    public int getItemCount() {
        return mResources.size();
    }

    /**
     * Keeps the given list by reference, so bindNext and clear change the caller's list.
     */
    public void bind(List<Resource> mResources) {
        this.mResources = mResources;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> mResources) {
        this.mResources.addAll(mResources);
        notifyDataSetChanged();
    }

    public void clear() {
        mResources.clear();
        notifyDataSetChanged();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnPhotoClickListener {
        void onSelectPhotoClick(Resource resource, int position);

        void onPhotoClick(Resource resource, int position);
    }

    /**
     * Returns the same list given to the constructor, holding the ids selected so far.
     */
    public List<String> getPhotoIds() {
        return photoIds;
    }

    public List<Resource> getGroup() {
        return mResources;
    }
}
