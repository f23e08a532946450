/*
 * Feeds a list of Resource items into a RecyclerView laid out by the Greedo layout. It supplies
 * each item's aspect ratio to the size calculator and gives each item a CornerMarkImageView.
 * getItemViewType folds each resource's type and wonderful flag into one of six view types, and
 * onCreateViewHolder turns that type into the corner marks shown, so marks are fixed when a holder
 * is created and onBindViewHolder only loads the image. One list, mResources, is shared by the
 * size calculator, binding, clicks and the mutators. bind, bindNext, clear and removeItem call
 * notifyDataSetChanged, while updatePhoto notifies only the rows it changes.
 */
package com.velsavik.viewer.tribev2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator;
import com.velsavik.core.app.ui.CornerMarkImageView;
import com.velsavik.core.jackie.Jackie;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeManagementWorkAdapter extends RecyclerView.Adapter<TribeManagementWorkAdapter.PhotoViewHolder> implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {
    private List<Resource> mResources = new ArrayList<>();
    private Context mContext;
    private OnPhotoClickListener mOnPhotoClickListener;
    /**
     * Key passed to Jackie when an item is removed; it stays null until setListIdentifier is
     * called.
     */
    private String mListIdentifier;
    /**
     * View types passed from getItemViewType to onCreateViewHolder; TYPE_DEFUALT matches no branch
     * there, so it gets no corner mark.
     */
    private static final int TYPE_GROUP_PHOTO = 1;
    private static final int TYPE_GRAPHIC = 2;
    private static final int TYPE_WONDERFUL = 3;
    private static final int TYPE_WONDERFUL_GROUP_PHOTO = 4;
    private static final int TYPE_WONDERFUL_GRAPHIC = 5;
    private static final int TYPE_DEFUALT = 6;

    public TribeManagementWorkAdapter(Context context, OnPhotoClickListener onPhotoClickListener) {
        mContext = context;
        mOnPhotoClickListener = onPhotoClickListener;
    }

    public void setListIdentifier(String listIdentifier) {
        mListIdentifier = listIdentifier;
    }

    /**
     * Width over height of the resource at index, as read by the Greedo size calculator; 1200x800
     * gives 1.5. An index past the list end, or a width or height below 1, falls back to 1
     * (square), which also avoids dividing by zero.
     */
    @Override
    public double aspectRatioForIndex(int index) {
        if (index >= mResources.size()) {
            return 1;
        }
        Resource resource = mResources.get(index);
        if (resource.getWidth() < 1 || resource.getHeight() < 1) {
            return 1;
        }
        return (double) resource.getWidth() / resource.getHeight();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Corner marks are set here from viewType rather than in onBindViewHolder, because
        // RecyclerView reuses a holder only for rows of the same view type.
        CornerMarkImageView imageView = new CornerMarkImageView(mContext);
        if (TYPE_WONDERFUL == viewType) {
            imageView.showWonderfulCornerMark();
        } else if (TYPE_WONDERFUL_GROUP_PHOTO == viewType) {
            imageView.showWonderfulCornerMark();
            imageView.showGroupPhotoCornerMark();
        } else if (TYPE_WONDERFUL_GRAPHIC == viewType) {
            imageView.showWonderfulCornerMark();
            imageView.showGraphicCornerMark();
        } else if (TYPE_GROUP_PHOTO == viewType) {
            imageView.showGroupPhotoCornerMark();
        } else if (TYPE_GRAPHIC == viewType) {
            imageView.showGraphicCornerMark();
        }
        return new PhotoViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        CornerMarkImageView cornerMarkImageView = (CornerMarkImageView) holder.itemView;
        Resource resource = mResources.get(position);
        // Only the image changes per position; the URL loaded is the one ImgUrlUtil.getP2 derives
        // from the resource URL.
        cornerMarkImageView.bind(ImgUrlUtil.getP2(resource.getUrl()));
    }

    @Override
    public int getItemViewType(int position) {
        Resource resource = mResources.get(position);
        int resourceType = resource.getResourceType();
        // The wonderful flag is an int, and only the value 1 counts as wonderful.
        boolean isWonderful = 1 == resource.isWonderful();
        // resource type 2 is a group photo, 3 is a graphic
        if (2 == resourceType) {
            // A wonderful group photo (type 2, flag 1) maps to TYPE_WONDERFUL_GROUP_PHOTO (4); any
            // type other than 2 or 3 falls to TYPE_WONDERFUL or TYPE_DEFUALT.
            return isWonderful ? TYPE_WONDERFUL_GROUP_PHOTO : TYPE_GROUP_PHOTO;
        } else if (3 == resourceType) {
            return isWonderful ? TYPE_WONDERFUL_GRAPHIC : TYPE_GRAPHIC;
        } else {
            return isWonderful ? TYPE_WONDERFUL : TYPE_DEFUALT;
        }
    }

    public List<Resource> getResources() {
        return mResources;
    }

    @Override
    public int getItemCount() {
        return mResources.size();
    }

    /**
     * Keeps the given list object itself, so later bindNext, clear and removeItem change the
     * caller's list as well.
     */
    public void bind(List<Resource> resources) {
        mResources = resources;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> resources) {
        mResources.addAll(resources);
        notifyDataSetChanged();
    }

    public void clear() {
        mResources.clear();
        notifyDataSetChanged();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoViewHolder(View itemView) {
            super(itemView);
            // throttleFirst lets at most one click per second through, so a double tap opens a
            // single detail screen.
            RxView.clicks(itemView).throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            int adapterPosition = getAdapterPosition();
                            // NO_POSITION means the holder is not tied to an adapter row at the
                            // moment, for example after a data change before the next layout, so
                            // the click is dropped.
                            if (adapterPosition == RecyclerView.NO_POSITION) {
                                return;
                            }
                            if (mOnPhotoClickListener != null) {
                                mOnPhotoClickListener.onPhotoClick(itemView, mResources.get(adapterPosition), adapterPosition);
                            }
                        }
                    });
        }
    }

    /**
     * 删除作品，同时移除Jackie中的数据
     *
     * @param resourceId 作品id
     */
    public void removeItem(String resourceId) {
        // Only the first resource with this id is removed, and it is handed to Jackie as a
        // one-element list; when no id matches, the list is left as is but the adapter is still
        // notified.
        int photoPosition = getPhotoPosition(resourceId);
        if (photoPosition > -1) {
            Resource remove = mResources.remove(photoPosition);
            List<Resource> photos = new ArrayList<>();
            photos.add(remove);
            Jackie.chan().remove(mListIdentifier, photos);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan returning the index of the first resource whose id equals resourceId, or -1 when
     * none does.
     */
    private int getPhotoPosition(String resourceId) {
        for (int i = 0; i < mResources.size(); i++) {
            boolean equals = mResources.get(i).getId().equals(resourceId);
            if (equals) {
                return i;
            }
        }
        return -1;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(View view, Resource resource, int position);
    }

    public void updatePhoto(String resourceId, boolean isWonderful) {
        // Unlike removeItem, this loop does not stop at the first match. Every resource with this
        // id gets the flag, written back as 1 or 0, and its row is rebound, which recomputes its
        // view type and therefore its corner marks.
        for (int i = 0; i < mResources.size(); i++) {
            Resource resource = mResources.get(i);
            if (resource.getId().equals(resourceId)) {
                resource.setWonderful(isWonderful ? 1 : 0);
                notifyItemChanged(i);
            }
        }
    }
}
