/*
 * Feeds a list of Resource items to a RecyclerView and gives a Greedo layout size calculator each
 * item's aspect ratio. Each resource type selects a view type, and the view type selects the item
 * view that is created: corner-marked image views for group photo, video and default items, or a
 * graphic item view. Click and long-click handlers are wired once per view holder. They look up
 * the resource by adapter position when the event fires, so they follow changes made through bind,
 * bindNext and clear.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator;
import com.ixnoto.viewer.contestv3.view.ContestGraphicItemView;
import com.velsavik.core.app.ui.CornerMarkImageView;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ContestV3WorksPhotosAdapter extends RecyclerView.Adapter<ContestV3WorksPhotosAdapter.PhotoViewHolder> implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {
    /**
     * View type ids returned by getItemViewType; resource types map onto these rather than being
     * used directly.
     */
    private static final int TYPE_GROUP_PHOTO = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_DEFUALT = 3;
    private static final int TYPE_GRAPHIC = 4;
    private OnItemClickListener mOnItemClickListener;
    /**
     * bind replaces this list with the caller's, so bindNext and clear then change that
     * caller-owned list.
     */
    private List<Resource> mResources = new ArrayList<>();
    private Context context;

    public ContestV3WorksPhotosAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Indexes past the end of the list and items with a width or height below 1 get a square ratio
     * of 1; otherwise the ratio is width over height, for example 1200 by 800 gives 1.5.
     */
    @Override
    public double aspectRatioForIndex(int index) {
        if (index >= mResources.size()) return 1d;
        Resource item = mResources.get(index);
        double aspectRatio;
        if (item.getWidth() < 1 || item.getHeight() < 1) {
            aspectRatio = 1f;
        } else {
            aspectRatio = (double) item.getWidth() / item.getHeight();
        }
        return aspectRatio;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The corner mark is set once when the view is created; RecyclerView reuses a view only
        // for the same view type, so the mark stays correct.
        View itemView;
        if (TYPE_GROUP_PHOTO == viewType) {
            itemView  = new CornerMarkImageView(parent.getContext());
            ((CornerMarkImageView)itemView).showGroupPhotoCornerMark();
        } else if (TYPE_VIDEO == viewType) {
            itemView  = new CornerMarkImageView(parent.getContext());
            ((CornerMarkImageView)itemView).showVideoCornerMark();
        }else if (TYPE_GRAPHIC == viewType){
            itemView = new ContestGraphicItemView(parent.getContext());
        } else {
            itemView  = new CornerMarkImageView(parent.getContext());
        }
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Resource resource = mResources.get(position);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_GROUP_PHOTO || viewType == TYPE_VIDEO || viewType == TYPE_DEFUALT) {
            CornerMarkImageView cornerMarkImageView = (CornerMarkImageView) holder.itemView;
            // Uses the url's P2 value when it is set, and otherwise derives one from the whole url
            // with ImgUrlUtil.getP2.
            cornerMarkImageView.bind(resource.getUrl().getP2() == null ? ImgUrlUtil.getP2(resource.getUrl()) : resource.getUrl().getP2());
            if (resource.getState() == 1) {//审核状态
                cornerMarkImageView.showAuditMark();
            } else {
                cornerMarkImageView.dismissAuditMark();
            }
        } else if (viewType == TYPE_GRAPHIC){
            ((ContestGraphicItemView)holder.itemView).bind(resource);
        }

    }

    /**
     * Resource type 2 maps to group photo, 4 to video and 3 to graphic; any other value falls back
     * to the default view.
     */
    @Override
    public int getItemViewType(int position) {
        Resource resource = mResources.get(position);
        int type = resource.getResourceType();
        if (2 == type) {
            return TYPE_GROUP_PHOTO;
        } else if (4 == type) {
            return TYPE_VIDEO;
        }else if (3 == type) {
            return TYPE_GRAPHIC;
        }  else {
            return TYPE_DEFUALT;
        }
    }

    @Override
    public int getItemCount() {
        return mResources.size();
    }

    /**
     * Keeps a reference to the given list without copying it, then redraws everything.
     */
    public void bind(List<Resource> resources) {
        mResources = resources;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and refreshes all items, not just the added range.
     */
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

            // throttleFirst passes the first click in each one-second window and drops the rest,
            // so a double tap fires once; errors go to ActionThrowable.
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            int position = getAdapterPosition();
                            // NO_POSITION means the holder no longer maps to an item, for example
                            // during removal, so the event is ignored.
                            if (position == RecyclerView.NO_POSITION) return;
                            Resource resource = mResources.get(position);
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(resource, position);
                            }
                        }
                    }, new ActionThrowable());

            // Long clicks are not throttled, unlike plain clicks.
            RxView.longClicks(itemView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Resource resource = mResources.get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemLongClick(resource, position);
                    }
                }
            }, new ActionThrowable());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Resource resource, int position);
        void onItemLongClick(Resource resource, int position);
    }

}
