/*
 * Shows a list of photo resources, each in a full-width PhotoImageView, with an optional tag row
 * (SetTagView) after the last photo. Photo rows use their adapter position as the index into
 * mResources, and the tag row sits at position mResources.size(). The tag row is counted only when
 * hasTags is set and at least one photo is loaded. bind, bindNext and clear redraw the whole list,
 * while addTags, removeTags and removeItem send item-level notifications that must agree with
 * getItemCount. A tap on a photo row passes the resource and its position to the
 * OnPhotoClickListener.
 */
package com.velsavik.viewer.tribe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.gallery.view.SetTagView;
import com.velsavik.viewer.shared.photos.OnPhotoClickListener;
import com.velsavik.viewer.shared.photos.PhotoImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TribeManagePhotoLinearAdapter extends RecyclerView.Adapter<TribeManagePhotoLinearAdapter.PhotoViewHolder> {
    private static final int VIEW_TYPE_PHOTO = 1;
    private static final int VIEW_TYPE_TAGS = 2;
    private Context context;
    private OnPhotoClickListener mPhotoLinearAdapterListener;
    /**
     * bind replaces this with the caller's list, and bindNext, clear and removeItem then change
     * that same list object.
     */
    private List<Resource> mResources = new ArrayList<>();
    private List<String> mTags = new ArrayList<>();
    /**
     * Set by addTags and cleared only by removeTags; bind and clear leave it as it is.
     */
    private boolean hasTags = false;

    public TribeManagePhotoLinearAdapter(Context context, OnPhotoClickListener mPhotoLinearAdapterListener) {
        this.context = context;
        this.mPhotoLinearAdapterListener = mPhotoLinearAdapterListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 photos, positions 0 to 2 are photos and position 3 is the tag row; getItemCount
        // exposes position 3 only when hasTags is set.
        if (position == mResources.size()) {
            return VIEW_TYPE_TAGS;
        } else {
            return VIEW_TYPE_PHOTO;
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_TAGS) {
            return new PhotoViewHolder(new SetTagView(parent.getContext()));
        } else {
            return new PhotoViewHolder(new PhotoImageView(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The type is worked out again from the position, so the cast matches the view that
        // onCreateViewHolder built for this type.
        if (getItemViewType(position) == VIEW_TYPE_TAGS) {
            SetTagView setTagView = (SetTagView) holder.itemView;
            setTagView.bind(mTags);
        } else {
            final Resource resource = mResources.get(position);
            PhotoImageView photoImageView = (PhotoImageView) holder.itemView;
            photoImageView.setShowPrivateIcon(false);
            // Sizing runs before bind, and setPicSize also starts loading the image into the view.
            setPicSize(photoImageView, resource);
            photoImageView.bind(resource);
        }
    }

    @Override
    public int getItemCount() {
        // A tag row is never shown on its own: with no photos the count is 0 whatever hasTags is.
        if (mResources.size() == 0) {
            return 0;
        } else {
            return hasTags ? mResources.size() + 1 : mResources.size();
        }
    }


    private void setPicSize(ImageView imageView, Resource resource) {
        // 宽为手机宽, 高根据resource的宽高比例设置
        int width = MeasUtils.getDeviceWidth(context);
        int height = resource.getHeight();
        int oWidth = resource.getWidth();
        if (height == 0) height = width;
        if (oWidth == 0) oWidth = width;

        // The double cast avoids integer division. On a 1080 px wide device a 2000x1500 resource
        // gives 1500 * 0.54 = 810 px. A height of 0 with width 2000 gives 1080 * 0.54 = 583 px,
        // and if both are 0 the row is 1080x1080.
        int realHeight = (int) (height * ((double) width / oWidth));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, realHeight));
        // Loads the URL that ImgUrlUtil.getP2 builds, with R.color.pxGrey passed as the third
        // argument.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(resource.getUrl()), imageView, R.color.pxGrey);
    }

    /*
        ==============
        数据
        ==============
     */

    public void bind(List<Resource> resources) {
        this.mResources = resources;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> resources) {
        this.mResources.addAll(resources);
        notifyDataSetChanged();
    }

    public void clear() {
        this.mResources.clear();
        notifyDataSetChanged();
    }

    public void addTags(List<String> tags) {
        this.mTags = tags;
        if (hasTags) {
            // The tag row is already counted, so only its content at position mResources.size() is
            // rebound.
            notifyItemChanged(mResources.size());
        } else {
            this.hasTags = true;
            // With no photos the count stays 0, so there is no new row to report.
            if (mResources.size() > 0) {
                notifyItemInserted(mResources.size());
            }
        }
    }

    public void removeTags() {
        if (hasTags) {
            this.hasTags = false;
            // The tag row's position is the photo count.
            notifyItemRemoved(mResources.size());
        }
    }

    public void removeItem(String resourceId) {
        int removedPosition = getPhotoPosition(resourceId);
        if (removedPosition > -1) {
            mResources.remove(removedPosition);
            // The last photo takes the tag row with it: with no photos the count is 0.
            notifyItemRangeRemoved(removedPosition, hasTags && mResources.isEmpty() ? 2 : 1);
            // Rows after the removed one move up by one and are rebound. With 5 photos, removing
            // index 1 rebinds positions 1 to 3.
            notifyItemRangeChanged(removedPosition, mResources.size() - removedPosition);
        } else {
            // An unknown id triggers a full redraw and leaves the list unchanged.
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that returns the first photo whose id equals resourceId, or -1 if none matches.
     */
    private int getPhotoPosition(String resourceId) {
        for (int i = 0; i < mResources.size(); i++) {
            if (mResources.get(i).getId().equals(resourceId)) {
                return i;
            }
        }
        return -1;
    }

    public List<Resource> getActivityItems() {
        // Returns the adapter's own list, not a copy.
        return mResources;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder(final View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only photo rows report clicks, and a holder with no adapter position is
                    // skipped. For photo rows, getAdapterPosition is the index into mResources.
                    if (getItemViewType() == VIEW_TYPE_PHOTO && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mPhotoLinearAdapterListener.onPhotoClick(mResources.get(getAdapterPosition()), getAdapterPosition());
                    }
                    // Tracking runs on every tap, including taps on the tag row.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
