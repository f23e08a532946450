/*
 * Feeds a RecyclerView of CheckPhotoView tiles from a list of Resource objects, and also gives the
 * Greedo size calculator each item's aspect ratio so rows can be laid out by image shape. Each
 * bound tile shows its resource's checked state and loads a thumbnail URL built by
 * ImgUrlUtil.getP2. A touch inside a small box near a tile's bottom-right corner does four things
 * when a listener is set: it unchecks every resource, sets the touched one, reports it to the
 * listener and redraws the whole list. After each such touch at most one resource is checked.
 */
package com.velsavik.viewer.mark;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.view.CheckPhotoView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class MarkDetailPhotoAdapter extends RecyclerView.Adapter<MarkDetailPhotoAdapter.PhotoViewHolder> implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {

    public interface OnPhotoClickListener {
        void onSelectPhotoClick(Resource resource, int pos);
    }

    private Context context;
    private OnPhotoClickListener onPhotoClickListener;
    private List<Resource> mResources = new ArrayList<>();

    public MarkDetailPhotoAdapter(Context context, OnPhotoClickListener onPhotoClickListener) {
        this.context = context;
        this.onPhotoClickListener = onPhotoClickListener;
    }

    /**
     * Returns width divided by height, so 1600x900 gives about 1.78. An index past the end of the
     * list, or a width or height that is not positive, falls back to 1 (a square), which also
     * avoids dividing by zero.
     */
    @Override
    public double aspectRatioForIndex(int index) {
        if (index >= mResources.size()) {
            return 1;
        }
        Resource resource = mResources.get(index);
        if (resource.getWidth() <= 0 || resource.getHeight() <= 0) {
            return 1;
        } else {
            return (double) resource.getWidth() / (double) resource.getHeight();
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckPhotoView view = new CheckPhotoView(context);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final CheckPhotoView checkPhotoView = ((CheckPhotoView) holder.itemView);
        final Resource resource = mResources.get(position);
        final boolean isChecked = resource.isChecked();
        // These are pixel offsets from the right and bottom edges. For a 300x300 view, a touch
        // counts only when x and y both lie strictly between 190 and 285.
        final int offset = 110;
        final int offset2 = 15;
        checkPhotoView.setPhotoCheck(isChecked);
        checkPhotoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                int width = view.getWidth();
                int height = view.getHeight();
                // Only touches on the check mark area near the bottom-right corner toggle selection
                if ((width - offset < x && width - offset2 > x) && (height - offset < y && height - offset2 > y)) {
                    // Toggling only on ACTION_DOWN keeps one gesture from toggling again on its
                    // move and up events. Returning true still consumes those later events while
                    // they stay inside the box.
                    if (action == MotionEvent.ACTION_DOWN) {
                        check(resource, !isChecked, checkPhotoView, position);
                    }
                    return true;
                }
                // Touches outside the box return false, so the view's own touch handling still
                // receives them.
                return false;
            }
        });
        PxImageLoader.getSharedInstance().load(
                ImgUrlUtil.getP2(resource.getUrl()), checkPhotoView, R.color.pxGrey);
    }

    /**
     * Nothing changes when no listener is set. Otherwise every resource is unchecked first and
     * this one takes the new state, so tapping an already checked tile after the rebind leaves
     * nothing checked. notifyDataSetChanged then rebinds every tile, so tiles that were checked
     * before redraw as unchecked.
     */
    private void check(Resource resource, boolean isChecked, CheckPhotoView view, int position) {
        if (onPhotoClickListener != null) {
            setAllNotSelected();
            resource.setChecked(isChecked);
            view.setPhotoCheck(isChecked);
            onPhotoClickListener.onSelectPhotoClick(resource, position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mResources.size();
    }

    /**
     * The given list becomes the backing list itself, so later bindNext and clear calls change
     * that same list object.
     */
    public void bind(List<Resource> resources) {
        this.mResources = resources;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items, then redraws every item rather than only the inserted
     * range.
     */
    public void bindNext(List<Resource> resources) {
        this.mResources.addAll(resources);
        notifyDataSetChanged();
    }

    public void clear() {
        this.mResources.clear();
        notifyDataSetChanged();
    }

    /**
     * This only clears flags and sends no notification; check() issues the refresh after setting
     * the new state.
     */
    private void setAllNotSelected() {
        for (int i = 0; i < mResources.size(); i++) {
            Resource resource = mResources.get(i);
            if (resource.isChecked()) {
                resource.setChecked(false);
            }
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
