/*
 * Shows a gallery's photos and, once tags are added, one extra cell after the last photo that
 * displays them. Positions 0 to size-1 are photos and position size is the tags cell, which counts
 * only while there is at least one photo. aspectRatioForIndex gives the Greedo layout size
 * calculator each cell's width-to-height ratio, and removals and tag changes use targeted notify
 * calls rather than a full refresh.
 */
package com.velsavik.viewer.tribe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.gallery.view.SetTagView;
import com.velsavik.viewer.shared.photos.OnPhotoClickListener;
import com.velsavik.viewer.shared.photos.PhotoImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TribeManagePhotoAdapter extends RecyclerView.Adapter<TribeManagePhotoAdapter.PhotoViewHolder> implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {

    private List<Resource> mResources = new ArrayList<>();
    private List<String> mTags = new ArrayList<>();
    private OnPhotoClickListener mOnPhotoClickListener;
    private boolean hasTags = false;
    private static final int VIEW_TYPE_PHOTO = 1;
    private static final int VIEW_TYPE_TAGS = 2;
    private Context context;


    public TribeManagePhotoAdapter(Context context, OnPhotoClickListener listener) {
        this.context = context;
        mOnPhotoClickListener = listener;
    }

    @Override
    public double aspectRatioForIndex(int index) {
        // The tags cell gets -1 instead of a ratio. A photo without a positive width and height
        // falls back to 1; otherwise 1200 by 800 gives 1.5.
        if (getItemViewType(index) == VIEW_TYPE_TAGS) {
            return -1;
        }
        if (index >= mResources.size()) {
            return 1;
        } else {
            Resource resource = mResources.get(index);
            if (resource.getWidth() < 1 || resource.getHeight() < 1) {
                return 1;
            } else {
                return (double) resource.getWidth() / resource.getHeight();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mResources.size()) {
            return VIEW_TYPE_TAGS;
        } else {
            return VIEW_TYPE_PHOTO;
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_TAGS) {
            view = new SetTagView(parent.getContext());
        } else {
            view = new PhotoImageView(parent.getContext());
        }
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_TAGS) {
            ((SetTagView) holder.itemView).bind(mTags);
        } else {
            Resource resource = mResources.get(position);
            PhotoImageView view = (PhotoImageView) holder.itemView;
            view.setShowPrivateIcon(false);
            view.bind(resource);
        }
    }

    @Override
    public int getItemCount() {
        // With no photos the count is 0 even when hasTags is set, so the tags cell never shows
        // alone; 5 photos with tags give 6 cells.
        return mResources.size() == 0 ? 0 : (hasTags ? mResources.size() + 1 : mResources.size());
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(view -> {
                // Only photo cells report clicks, and the position is read at click time, so an
                // earlier removal does not select the wrong photo; every click is still logged for
                // analytics.
                if (getItemViewType() == VIEW_TYPE_PHOTO && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnPhotoClickListener.onPhotoClick(mResources.get(getAdapterPosition()), getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    public void bind(List<Resource> resources) {
        // Copying means bindNext and removeItem never change the caller's list.
        mResources = new ArrayList<>(resources);
        notifyDataSetChanged();
    }

    /**
     * This appends to the adapter's own copy of the list passed to bind, so a caller that hands
     * the same list to another adapter does not get each page added twice.
     */
    public void bindNext(List<Resource> resources) {
        mResources.addAll(resources);
        notifyDataSetChanged();
    }

    public void clear() {
        mResources.clear();
        notifyDataSetChanged();
    }

    public void addTags(List<String> tags) {
        mTags = tags;
        // With tags already shown, only the existing cell at index size is refreshed with the new
        // list.
        if (hasTags) {
            notifyItemChanged(mResources.size());
        } else {
            hasTags = true;
            // With no photos the count stays 0, so there is no new cell to report.
            if (mResources.size() > 0) {
                notifyItemInserted(mResources.size());
            }
        }
    }

    public void removeTags() {
        if (hasTags) {
            hasTags = false;
            // The tags cell sits at index size, right after the last photo.
            notifyItemRemoved(mResources.size());
        }
    }

    public void removeItem(String picId) {
        int position = getPhotoPosition(picId);
        if (position > -1) {
            mResources.remove(position);
            // The last photo takes the tags cell with it: with no photos the count is 0.
            notifyItemRangeRemoved(position, hasTags && mResources.isEmpty() ? 2 : 1);
            // Later cells are rebound because their positions shifted: removing index 2 of 5
            // leaves 4 photos and rebinds positions 2 and 3, but not the tags cell.
            notifyItemRangeChanged(position, mResources.size() - position);
        } else {
            // An unknown id leaves the list unchanged, yet the whole list is refreshed.
            notifyDataSetChanged();
        }
    }

    private int getPhotoPosition(String picId) {
        for (int i = 0; i < mResources.size(); i++) {
            if (mResources.get(i).getId().equals(picId)) {
                return i;
            }
        }
        return -1;
    }
}
