/*
 * Holds the gallery's photo list for the reorder screen and tracks the index range that drag moves
 * and deletes have touched. Touching a card on ACTION_DOWN asks the StartDragListener to begin a
 * drag, and onItemMove shifts the photo in mItems and widens the range through recordChange. Cover
 * and delete taps go to GalleryOrderAdapterListener with the row's current position, and the
 * activity calls setCover or deleteItem once the server answers. getChangedIds turns the recorded
 * range into the comma-joined ids sent as the new order.
 */
package com.velsavik.viewer.gallery;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.gallery.view.GalleryOrderItemCardView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GalleryOrderAdapter extends RecyclerView.Adapter<GalleryOrderAdapter.GalleryOrderViewHolder> implements OnItemTouchListener {

    private Context context;
    private List<Resource> mItems = new ArrayList<>();
    private String mCoverUrl;
    private GalleryOrderItemCardView.GalleryOrderListener mListener;
    private GalleryOrderAdapterListener mGalleryOrderAdapterListener;

    /**
     * Sentinels for an empty range: DEFAULT_START sits above any expected index and DEFAULT_END
     * below every index, so the first recordChange replaces both.
     */
    private final int DEFAULT_START = 10000;
    private final int DEFAULT_END = -1;
    private int changeStart = DEFAULT_START;
    private int changeEnd = DEFAULT_END;

    /**
     * Set by moves, deletes, cover picks and setChanged, and never reset by bind or clear. The
     * activity reads it to choose between saving and just closing.
     */
    private boolean changed = false;

    public boolean isChanged() {
        return changed;
    }

    public GalleryOrderAdapter(Context context, String coverUrl, GalleryOrderAdapterListener listener) {
        this.context = context;
        this.mCoverUrl = coverUrl;
        this.mGalleryOrderAdapterListener = listener;
    }

    /**
     * *****************************************************************************************************************
     * Adapter
     * <p>
     * ******************************************************************************************************************
     */
    @Override
    public GalleryOrderAdapter.GalleryOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryOrderViewHolder(new GalleryOrderItemCardView(context));
    }

    @Override
    public void onBindViewHolder(final GalleryOrderAdapter.GalleryOrderViewHolder holder, final int position) {
        GalleryOrderItemCardView view = (GalleryOrderItemCardView) holder.itemView;

        // This only ever sets checked to true; clearing the previous cover is left to setCover.
        if (mCoverUrl != null && mCoverUrl.equals(mItems.get(position).getUrl().getBaseUrl())) {
            mItems.get(position).setChecked(true);
        }

        view.bind(mItems.get(position));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //用于拖动
                if (dragListener != null && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                // Returning false leaves the event unconsumed, so the card's own touch handling
                // still runs.
                return false;
            }
        });
        view.setListener(new GalleryOrderItemCardView.GalleryOrderListener() {
            @Override
            public void onCoverCheck() {
                // The position is read at tap time because the bound position goes stale once rows
                // move. NO_POSITION means the holder has no current row, and the tap is then
                // ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (mGalleryOrderAdapterListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    setChanged(true);
                    mGalleryOrderAdapterListener.setCover(mItems.get(adapterPosition), adapterPosition);
                }
            }

            @Override
            public void onDeleteClick() {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                setChanged(true);
                if (mGalleryOrderAdapterListener != null) {
                    mGalleryOrderAdapterListener.deletePhoto(mItems.get(adapterPosition), adapterPosition);
                }
                // The row itself is not removed here; it stays until the activity calls deleteItem
                // after the server confirms.
                notifyDataSetChanged();
            }

            @Override
            public void onDragTouch(MotionEvent event) {
                if (dragListener != null && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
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
        // Keeps the caller's list object rather than copying it, and resets the range because
        // positions now refer to a new list.
        mItems = resources;
        changeStart = DEFAULT_START;
        changeEnd = DEFAULT_END;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> resources) {
        // Appended rows come after the recorded range, so the range stays valid.
        mItems.addAll(resources);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        changeStart = DEFAULT_START;
        changeEnd = DEFAULT_END;
        notifyDataSetChanged();
    }

    /**
     * *****************************************************************************************************************
     * ViewHolder
     * <p>
     * ******************************************************************************************************************
     */
    public class GalleryOrderViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public GalleryOrderViewHolder(View itemView) {
            super(itemView);
        }

        public void onItemSelected() {
        }

        public void onItemClear() {
        }
    }

    /**
     * *****************************************************************************************************************
     * 拖拽
     * <p>
     * ******************************************************************************************************************
     */
    private StartDragListener dragListener;

    public void setDragListener(StartDragListener dragListener) {
        // A null listener is ignored and the previous one is kept.
        if (dragListener != null) {
            this.dragListener = dragListener;
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        //交换相应位置
        Resource resource = mItems.get(fromPosition);
        // Example: a move from 2 to 5 removes the photo, shifts rows 3 to 5 up by one, inserts the
        // photo at 5 and records the range 2 to 5. Removal is by object and takes the first equal
        // entry.
        mItems.remove(resource);
        mItems.add(toPosition, resource);
        recordChange(fromPosition, toPosition);
        //对UI进行刷新
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwipeDismiss(int position) {
    }

    @Override
    public void onDragRelease() {
    }

    /**
     * The photo's position now, or -1 once it has left the list.
     */
    public int indexOf(Resource resource) {
        return mItems.indexOf(resource);
    }

    public void deleteItem(int position) {
        mItems.remove(position);
        // The deleted index stays in the range; after removal it refers to the photo that slid up
        // into it.
        recordChange(position, position);
        notifyDataSetChanged();
    }

    public void setCover(int position, String url) {
        // Updating mCoverUrl lets later binds of the new cover row keep it checked.
        this.mCoverUrl = url;
        for (Resource resource : mItems) {
            resource.setChecked(false);
        }
        mItems.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    /**
     * *****************************************************************************************************************
     * 记录图片更变
     * <p>
     * ******************************************************************************************************************
     */
    private void recordChange(int start, int end) {
        // Widens changeStart and changeEnd to cover both positions, whatever the direction.
        // Example: from the empty range, a move from 5 to 2 gives 2 to 5, and a later move from 1
        // to 3 gives 1 to 5.
        changed = true;
        if (start <= end) { //向下移
            if (start < changeStart) {
                changeStart = start;
            }

            if (end > changeEnd) {
                changeEnd = end;
            }
        } else { //向上移
            if (end < changeStart) {
                changeStart = end;
            }

            if (start > changeEnd) {
                changeEnd = start;
            }
        }
    }

    public String getChangedIds() {
        // Returns empty when no move or delete was recorded, even if changed is true after a cover
        // pick.
        if (changeStart == DEFAULT_START || changeEnd == DEFAULT_END) {
            return "";
        }
        int start = changeStart;
        if (start < 0) {
            start = 0;
        }
        int end;
        // Deletes can shrink the list below changeEnd, so the end is clamped to the last index.
        // Example: a range of 1 to 5 on four photos sends the ids of rows 1 to 3, joined by
        // commas.
        if (changeEnd < mItems.size()) {
            end = changeEnd;
        } else {
            end = mItems.size() - 1;
        }
        List<String> ids = new ArrayList<>();
        for (Resource item : mItems.subList(start, end + 1)) {
            ids.add(item.getId());
        }
        return StringUtils.join(ids, ",");
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * The activity implements this; it sends the request and later calls setCover or deleteItem.
     */
    public interface GalleryOrderAdapterListener {
        void setCover(Resource resource, int position);

        void deletePhoto(Resource resource, int position);
    }
}
