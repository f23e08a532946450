/*
 * Feeds Resource items to a RecyclerView as image tiles and gives the Greedo layout size
 * calculator each item's aspect ratio. getItemViewType turns the resource type into a view type.
 * onCreateViewHolder uses that view type to choose the corner mark on a new CornerMarkImageView,
 * and onBindViewHolder loads the URL that ImgUrlUtil.getP2 returns. Clicks report the item at the
 * holder's current position to the listener given in the constructor.
 */
package com.velsavik.viewer.shared.worklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator;
import com.velsavik.core.app.ui.CornerMarkImageView;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class WorkListAdapter extends RecyclerView.Adapter<WorkListAdapter.WorkViewHolder> implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {

    private static final int TYPE_GROUP_PHOTO = 1;
    private static final int TYPE_GRAPHIC = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_DEFUALT = 4;


    private Context mContext;
    private List<Resource> mResources;
    private OnItemClickListener mOnItemClickListener;

    public WorkListAdapter(Context context, OnItemClickListener onItemClickListener) {
        mResources = new ArrayList<>();
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public double aspectRatioForIndex(int index) {
        // The calculator may ask for an index past the current data; such indexes, and items whose
        // width or height is below 1, get a square ratio of 1, which also avoids dividing by zero.
        if (index >= mResources.size()) {
            return 1;
        }
        Resource resource = mResources.get(index);
        if (resource.getWidth() < 1 || resource.getHeight() < 1) {
            return 1;
        } else {
            // For example, a 1200 by 800 resource gives 1.5, a tile one and a half times as wide
            // as it is tall.
            return ((double) resource.getWidth()) / resource.getHeight();
        }
    }

    @NonNull
    @Override
    public WorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CornerMarkImageView cornerMarkImageView = new CornerMarkImageView(mContext);
        // TYPE_DEFUALT matches none of these branches, so those tiles are created with no corner
        // mark.
        if (TYPE_GROUP_PHOTO == viewType) {
            cornerMarkImageView.showGroupPhotoCornerMark();
        } else if (TYPE_GRAPHIC == viewType) {
            cornerMarkImageView.showGraphicCornerMark();
        } else if (TYPE_VIDEO == viewType) {
            cornerMarkImageView.showVideoCornerMark();
        }
        return new WorkViewHolder(cornerMarkImageView);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkViewHolder holder, int position) {
        CornerMarkImageView cornerMarkImageView = (CornerMarkImageView) holder.itemView;
        cornerMarkImageView.bind(ImgUrlUtil.getP2(mResources.get(position).getUrl()));
    }

    @Override
    public int getItemViewType(int position) {
        // Resource type 2 maps to group photo, 3 to graphic and 4 to video; any other value, 0
        // included, uses TYPE_DEFUALT.
        int resourceType = mResources.get(position).getResourceType();
        if (2 == resourceType) {
            return TYPE_GROUP_PHOTO;
        } else if (3 == resourceType) {
            return TYPE_GRAPHIC;
        } else if (4 == resourceType) {
            return TYPE_VIDEO;
        }
        return TYPE_DEFUALT;
    }

    @Override
    public int getItemCount() {
        return mResources.size();
    }

    public void bind(List<Resource> resources) {
        // The given list is kept, not copied, so bindNext and clear later add to or empty the
        // caller's own list.
        mResources = resources;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> resources) {
        mResources.addAll(resources);
        // The whole data set is reported as changed, so every visible tile is rebound, not only
        // the ones just appended.
        notifyDataSetChanged();
    }

    public void clear() {
        mResources.clear();
        notifyDataSetChanged();
    }


    public class WorkViewHolder extends RecyclerView.ViewHolder {
        public WorkViewHolder(View itemView) {
            super(itemView);
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            int position = getAdapterPosition();
                            // NO_POSITION is returned when the holder has been removed or its
                            // position is not yet known; the click is then dropped before the list
                            // is read.
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            Resource resource = mResources.get(position);
                            if (null != mOnItemClickListener) {
                                mOnItemClickListener.onItemClick(itemView, resource, position);
                            }
                        }
                    });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Resource resource, int position);
    }
}
