/*
 * Shows resources as a three-column grid of square thumbnails that the user can reorder, and
 * reports the ids in the span that reordering touched. A drag handler calls moveData, which moves
 * the item in mResources, widens the changeStart..changeEnd window through fight, and tells the
 * RecyclerView about the move. getChangedIds later reads that window against the current list and
 * returns the ids it covers, joined with commas. Binding picks a corner mark by resource type, and
 * a click on a cell opens a group-photo detail or a video player, or hands the item to the
 * registered listener.
 */
package com.velsavik.viewer.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.CornerMarkImageView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.video.VideoPlayerActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

import rx.functions.Action1;

public class PhotoV2OrderAdapter extends RecyclerView.Adapter<PhotoV2OrderAdapter.PhotoViewHolder> {


    /**
     * Backing list shared by binding, clicks, moves and getChangedIds; setMResources and bind
     * store the caller's list reference itself, so edits made here also change the caller's list.
     */
    private List<Resource> mResources = new ArrayList<>();
    private OnPhotoClickListener mOnPhotoClickListener;
    private Context context;

    public PhotoV2OrderAdapter(Context context) {
        this.context = context;
    }

    public List<Resource> getMResources() {
        return mResources;
    }

    public void setMResources(List<Resource> mResources) {
        this.mResources = mResources;
    }

    public boolean moveData(int fromPosition, int toPosition) {
        // The item is removed before it is inserted, so toPosition counts in the list after
        // removal; e.g. moving index 1 to 4 in six items leaves it at index 4.
        Resource photo = mResources.get(fromPosition);
        mResources.remove(photo);
        mResources.add(toPosition,photo);
        // The window is recorded before notifying; e.g. moves 5 to 2 and then 3 to 7 leave the
        // window at 2..7.
        fight(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        mOnPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_photo_order, parent, false);
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // The parent width minus 12dp of spacing is split into three columns, and the height is
        // set equal to the width so each cell is square; e.g. a 1092px parent at 3x density gives
        // (1092 - 36) / 3 = 352px.
        int width = (parent.getMeasuredWidth() - MeasUtils.dpToPx(12)) / 3;
        lp.height = width;
        view.setLayoutParams(lp);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Resource resource = mResources.get(position);
        CornerMarkImageView iv = holder.itemView.findViewById(R.id.iv);
        final int resourceType = resource.getResourceType();
        // Types 2, 3 and 4 each get their own corner mark, and any other type clears the marks so
        // a recycled view drops the previous item's mark.
        if (2 == resourceType) {
            iv.showGroupPhotoCornerMark();
        } else if (3 == resourceType) {
            iv.showGraphicCornerMark();
        } else if (4 == resourceType) {
            iv.showVideoCornerMark();
        } else {
            iv.clearAllMark();
        }
        iv.bind(ImgUrlUtil.getP2(resource.getUrl()));
    }

    @Override
    public int getItemCount() {
        return mResources.size();
    }

    public void bind(List<Resource> data) {
        mResources = data;
        notifyDataSetChanged();
    }
    public void bindNext(List<Resource> data) {
        mResources.addAll(data);
        notifyDataSetChanged();
    }



    public void clear() {
        mResources.clear();
        notifyDataSetChanged();
    }

    /**
     * The grid is redrawn whether or not the id was found; an unknown id leaves the list as it
     * was.
     */
    public void removeItem(String photoId) {
        int position = getPhotoPosition(photoId);
        if (position > -1) {
            mResources.remove(position);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    private int getPhotoPosition(String photoId) {
        for (int i = 0; i < mResources.size(); i++) {
            // Linear scan that returns the first index whose id equals photoId, or -1 when none
            // matches.
            if (mResources.get(i).getId().equals(photoId)) {
                return i;
            }
        }
        return -1;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoViewHolder(View view) {
            super(view);
            // throttleFirst passes the first click and drops the rest for one second, so a quick
            // double tap opens only one screen; stream errors go to ActionThrowable.
            RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            int position = getAdapterPosition();
                            // The click is ignored while the holder has no current adapter
                            // position.
                            if (position == RecyclerView.NO_POSITION) return;
                            Resource resource = mResources.get(position);
                            final int resourceType = resource.getResourceType();
                            if (2 == resourceType) {
                                GroupPhotoDetailActivity.startInstance(context, resource.getId());
                            } else if (4 == resourceType ) {
                                // A video opens only when its transcoded state is 1; in any other
                                // state the click does nothing, and type 4 items never reach the
                                // listener.
                                if (resource.getVideoInfo().getTranscodedState() == 1) {
                                    VideoPlayerActivity.builder().context(context)
                                            .category(VideoPlayerActivity.VALUE_CATEGORY_PROFILE)
                                            .resource(resource)
                                            .build();
                                }
                            } else if(mOnPhotoClickListener != null){
                                // Any type other than 2 or 4 is passed to the listener, with the
                                // position read at click time.
                                mOnPhotoClickListener.onPhotoClick(mResources.get(position), position);
                            }
                        }
                    }, new ActionThrowable());

        }


    }

    public interface OnPhotoClickListener {
        void onPhotoClick(Resource photo, int position);
    }


    /**
     * These two values mark an empty window, so the first move replaces both bounds.
     */
    private final int DEFAULT_START = 10000;
    private final int DEFAULT_END = -1;

    private int changeStart = DEFAULT_START;
    private int changeEnd = DEFAULT_END;

    // Widens the tracked changed range so it covers the span of this move.
    private void fight(int map, int mip) {
        if (map <= mip) {
            if (map < changeStart) changeStart = map;
            if (mip > changeEnd) changeEnd = mip;
        } else {
            if (mip < changeStart) changeStart = mip;
            if (map > changeEnd) changeEnd = map;
        }
    }

    public String getChangedIds() {
        // If either bound is still at its marker, no move has been recorded and the result is an
        // empty string.
        if (changeStart == DEFAULT_START || changeEnd == DEFAULT_END) {
            return "";
        }
        int start = changeStart;
        if (start < 0) start = 0;
        int end = changeEnd;
        // The window is clamped to the current list; e.g. a window of 2..7 over five items reads
        // indices 2..4.
        if (end >= mResources.size()) end = mResources.size() - 1;
        if (start > end) return "";

        List<String> ids = new ArrayList<>();
        // subList excludes its upper bound, so end + 1 keeps the last changed item.
        List<Resource> list = mResources.subList(start, end + 1);
        for (Resource resource : list) {
            ids.add(resource.getId());
        }
        // Ids come out in their current grid order, e.g. "a,b,c".
        return StringUtils.join(ids, ",");
    }
}
