/*
 * Shows photos, group photos and videos as checkable tiles and tracks which resource ids are
 * selected. A Greedo layout sizes each tile from the aspect ratio of its resource. A touch on a
 * tile's check mark corner goes through isPrivatePhoto, which asks for confirmation before
 * checking a private resource. It then calls check, which updates the view, the resource's checked
 * flag and the id list. The fragment reads getPhotoIds on submit; bind replaces the resources,
 * while bindNext appends a page.
 */
package com.ixnoto.viewer.contestv3.upload;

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

import java.util.ArrayList;
import java.util.List;

public class ContestV3SelectPhotoAdapter
        extends RecyclerView.Adapter<ContestV3SelectPhotoAdapter.PhotoViewHolder>
        implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {

    /**
     * bind stores the caller's list itself, so later bindNext and clear calls modify that same
     * list.
     */
    private List<Resource> mResources = new ArrayList<>();

    /**
     * Ids of checked resources in the order they were checked, kept free of duplicates by check;
     * neither bind nor clear empties it.
     */
    private List<String> photoIds = new ArrayList<>();
    private Context context;

    public ContestV3SelectPhotoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public double aspectRatioForIndex(int index) {
        // An index past the list, or a resource with a zero or negative width or height, yields 1,
        // a square tile; a 1600 by 900 resource yields about 1.78.
        if (index >= mResources.size()) {
            return 1;
        }
        Resource resource = mResources.get(index);
        int width = resource.getWidth();
        int height = resource.getHeight();
        return width >= 1 && height >= 1 ? (double) width / height : 1;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckPhotoView photoView = new CheckPhotoView(context);
        return new PhotoViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        CheckPhotoView photoView = (CheckPhotoView) holder.itemView;
        Resource resource = mResources.get(position);
        int resourceType = resource.getResourceType();
        boolean checked = resource.isChecked();
        // 2: group photo, 4: video
        if (2 == resourceType) {
            photoView.setGroupPhotoCheck(checked, resource.getPhotoCount());
        } else if (4 == resourceType) {
            // A video without video info is drawn with a duration of 0.
            if (resource.getVideoInfo() != null) {
                photoView.setVideoCheck(checked, resource.getVideoInfo().getTimeLong());
            } else {
                photoView.setVideoCheck(checked, 0L);
            }

        } else {
            photoView.setPhotoCheck(checked);
        }
        // The listener reads the resource's current checked value when the touch starts.
        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                // The hit box runs from 90 to 15 pixels in from the right and bottom edges, so on
                // a 300 by 300 tile both x and y must lie strictly between 210 and 285.
                int width = v.getWidth();
                int height = v.getHeight();
                // only touches on the check mark in the bottom right corner toggle the selection
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        && width - 90 < x && x < width - 15 && height - 90 < y && y < height - 15) {
                    isPrivatePhoto(resource.isChecked(), resourceType, photoView, resource);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP2(resource.getUrl()), photoView, R.color.pxGrey);
    }

    /**
     * Toggles the given state. Checking a resource whose open state is "private" first shows a
     * contest dialog, and the check happens only in the dialog's callback. Unchecking, or checking
     * any other resource, happens at once.
     */
    private void isPrivatePhoto(boolean checked, int resourceType, CheckPhotoView photoView,
                                Resource resource) {
        boolean notChecked = !checked;
        if ("private"
                .equals(resource.getOpenState()) && notChecked) {
            DialogUtil.showContestDialog(context,
                    "如果私有作品上传到大赛中,其他用户可以通过该大赛浏览到该私有作品",
                    new CallBack() {
                        @Override
                        public void getJsonObject(Object obj) {
                            check(notChecked, resourceType, photoView, resource);
                        }
                    });
        } else {
            check(notChecked, resourceType, photoView, resource);
        }
    }

    /**
     * Draws the new state the same way onBindViewHolder does and stores it on the resource so
     * later binds and touches see it. It then mirrors the state in photoIds.
     */
    private void check(boolean checked, int resourceType, CheckPhotoView photoView,
                       Resource resource) {
        if (2 == resourceType) {
            photoView.setGroupPhotoCheck(checked, resource.getPhotoCount());
        } else if (4 == resourceType) {
            if (resource.getVideoInfo() != null) {

                photoView.setVideoCheck(checked, resource.getVideoInfo().getTimeLong());
            } else {
                photoView.setVideoCheck(checked, 0L);
            }

        } else {
            photoView.setPhotoCheck(checked);
        }
        resource.setChecked(checked);
        if (checked) {
            // The contains check keeps an id from being added twice if a resource is checked
            // again.
            if (!photoIds.contains(resource.getId())) {
                photoIds.add(resource.getId());
            }
        } else {
            if (photoIds.contains(resource.getId())) {
                photoIds.remove(resource.getId());
            }
        }
        // Rebinding all items redraws every check mark from its resource's checked state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mResources.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces the tiles with the given list; ids already in photoIds stay selected.
     */
    public void bind(List<Resource> resources) {
        mResources = resources;
        notifyDataSetChanged();
    }

    /**
     * Appends a loaded page to the current list and redraws every item.
     */
    public void bindNext(List<Resource> resources) {
        mResources.addAll(resources);
        notifyDataSetChanged();
    }

    public void clear() {
        mResources.clear();
        notifyDataSetChanged();
    }

    public List<String> getPhotoIds() {
        return photoIds;
    }

    public List<Resource> getResources() {
        return mResources;
    }
}
