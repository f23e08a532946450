/*
 * Backs the reorder list: it holds the photos, marks the current cover, and turns touches on a
 * card into drags, cover picks and delete requests. Cover and delete taps go to
 * GalleryOrderAdapterListener, whose owner calls setCover or deleteItem once the server agrees.
 * Each drag step swaps two entries in onItemMove, and fight widens the changeStart..changeEnd
 * range over every touched position; getChangedIds turns that range into the ids the activity
 * saves, while changed tells whether anything happened at all.
 */
package com.velsavik.viewer.tribe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.gallery.ItemTouchViewHolder;
import com.velsavik.viewer.gallery.OnItemTouchListener;
import com.velsavik.viewer.gallery.StartDragListener;
import com.velsavik.viewer.gallery.view.GalleryOrderItemCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TribeManageGalleryOrderAdapter extends RecyclerView.Adapter<TribeManageGalleryOrderAdapter.GalleryOrderViewHolder> implements OnItemTouchListener {

    private Context context;
    private String mCoverUrl;
    private GalleryOrderAdapterListener mGalleryOrderAdapterListener;
    private List<Resource> mItems = new ArrayList<>();

    public TribeManageGalleryOrderAdapter(Context context, String coverUrl, GalleryOrderAdapterListener galleryOrderAdapterListener) {
        this.context = context;
        mCoverUrl = coverUrl;
        mGalleryOrderAdapterListener = galleryOrderAdapterListener;
    }

    private StartDragListener dragListener;
    private GalleryOrderItemCardView.GalleryOrderListener mListener;

    /**
     * changeStart starts at 10000 and changeEnd at -1, so the first fight call replaces both;
     * getChangedIds treats either still at its starting value as no range.
     */
    private final int DEFAULT_START = 10000;
    private final int DEFAULT_END = -1;

    private int changeStart = DEFAULT_START;
    private int changeEnd = DEFAULT_END;

    /**
     * A cover tap sets this without touching the range, so after only a cover change isChanged is
     * true while getChangedIds returns "".
     */
    private boolean changed = false;

    public boolean isChanged() {
        return changed;
    }

    @Override
    public GalleryOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GalleryOrderItemCardView view = new GalleryOrderItemCardView(context);
        return new GalleryOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GalleryOrderViewHolder holder, int position) {
        GalleryOrderItemCardView itemView = (GalleryOrderItemCardView) holder.itemView;
        // Binding only sets checked and never clears it; clearing is left to setCover, which
        // unchecks every item first.
        if (mCoverUrl != null && mCoverUrl.equals(mItems.get(position).getUrl().getBaseUrl())) {
            mItems.get(position).setChecked(true);
        }
        itemView.bind(mItems.get(position));
        // Returning false leaves the event unconsumed, so the card's own touch handling still
        // runs.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (dragListener != null && MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });

        itemView.setListener(new GalleryOrderItemCardView.GalleryOrderListener() {
            @Override
            public void onCoverCheck() {
                // Drags and deletes shift rows after binding, so the position is read at tap time
                // and taps on rows without a position are ignored.
                int position = holder.getAdapterPosition();
                if (mGalleryOrderAdapterListener != null && position != RecyclerView.NO_POSITION) {
                    setChanged(true);
                    mGalleryOrderAdapterListener.setCover(mItems.get(position), position);
                }
            }

            @Override
            public void onDeleteClick() {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                setChanged(true);
                if (mGalleryOrderAdapterListener != null) {
                    mGalleryOrderAdapterListener.deletePhoto(mItems.get(position), position);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onDragTouch(MotionEvent motionEvent) {
                if (dragListener != null && MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void bind(List<Resource> resources) {
        // mItems becomes the caller's list itself, not a copy, so later bindNext, clear and swaps
        // change that list too.
        mItems = resources;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> resources) {
        mItems.addAll(resources);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public class GalleryOrderViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        public GalleryOrderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }
    }

    public void setDragListener(StartDragListener listener) {
        if (listener != null) {
            dragListener = listener;
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Dragging row 3 up two rows gives onItemMove(3, 2) and then (2, 1); fight turns these
        // into the range 1..3, and the ids at positions 1 to 3 are sent.
        Collections.swap(mItems, fromPosition, toPosition);
        fight(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwipeDismiss(int position) {
    }

    @Override
    public void onDragRelease() {
    }

    public void deleteItem(int position) {
        mItems.remove(position);
        // The deleted index joins the changed range, so getChangedIds includes the item that moved
        // up into it.
        fight(position, position);
        notifyDataSetChanged();
    }

    public void setCover(int position, String coverUrl) {
        // mCoverUrl is updated as well, so rebinding marks the item whose base URL matches the new
        // cover.
        mCoverUrl = coverUrl;
        for (Resource resource : mItems) {
            resource.setChecked(false);
        }
        mItems.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    // Widens the tracked range of changed positions to cover start..end.
    private void fight(int start, int end) {
        changed = true;
        // start is greater than end when a row moves up, so the smaller index lowers changeStart
        // and the larger raises changeEnd.
        if (start <= end) {
            if (start < changeStart) {
                changeStart = start;
            }
            if (end > changeEnd) {
                changeEnd = end;
            }
        } else {
            if (end < changeStart) {
                changeStart = end;
            }
            if (start > changeEnd) {
                changeEnd = start;
            }
        }
    }

    public interface GalleryOrderAdapterListener {
        void setCover(Resource photo, int position);

        void deletePhoto(Resource photo, int position);
    }

    // Comma-separated ids of the items inside the changed range, or "" when nothing moved.
    public String getChangedIds() {
        if (changeStart == DEFAULT_START || changeEnd == DEFAULT_END) {
            return "";
        } else {
            // Clamping keeps subList in bounds when items were deleted after the range was
            // recorded: changeEnd 5 with 4 items left gives end 3.
            int start = changeStart < 0 ? 0 : changeStart;
            int end = changeEnd < mItems.size() ? changeEnd : mItems.size() - 1;
            List<String> ids = new ArrayList<>();
            for (Resource resource : mItems.subList(start, end + 1)) {
                ids.add(resource.getId());
            }
            return StringUtils.join(ids, ",");
        }
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
