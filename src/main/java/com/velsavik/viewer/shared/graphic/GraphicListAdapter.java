/*
 * Shows a list of Resource cards, one GraphicItemCardView per resource, and supports reordering
 * and deletion while recording which positions were touched. Each card is bound with its position,
 * the total count and the adapter's mode type, and gets the shared card listener. onItemMove swaps
 * entries and deleteItem removes one, and both widen a changed range held in changeStart and
 * changeEnd through fight. getChangedIds then turns that range into a comma-joined id string.
 * bind, clear and setMResources reset the range, while bindNext keeps it.
 */
package com.velsavik.viewer.shared.graphic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.graphic.view.GraphicItemCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GraphicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mode values passed unchanged to each card's bind so the card can decide how to present
     * itself.
     */
    public static final int GRAPHIC_LIST_TYPE = 1;
    public static final int GRAPHIC_EDIT_TYPE = 2;
    public static final int GRAPHIC_EDIT_DRAFT = 3;


    private Context context;
    private int type;

    private List<Resource> mResources = new ArrayList<>();
    private GraphicCardViewListener mGraphicCardViewListener;

    public GraphicListAdapter(Context context, int type, GraphicCardViewListener listener) {
        super();
        this.context = context;
        this.type = type;
        this.mGraphicCardViewListener = listener;
    }

    public List<Resource> getMResources() {
        return mResources;
    }

    /**
     * Resets the changed range but, unlike bind, does not notify the adapter, so the caller must
     * trigger a redraw.
     */
    public void setMResources(List<Resource> mResources) {
        this.mResources = mResources;
        resetChange();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public GraphicAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GraphicItemCardView graphicItemCardView = new GraphicItemCardView(context);
        return new GraphicAdapterViewHolder(graphicItemCardView);
    }

    /**
     * The item count is passed too, so a card can tell whether it is first or last. The listener
     * is set on every bind because recycled views are reused across positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GraphicItemCardView graphicItemCardView = (GraphicItemCardView) holder.itemView;
        graphicItemCardView.bind(mResources.get(position), position, getItemCount(), type);
        graphicItemCardView.setGraphicCardViewListener(mGraphicCardViewListener);

    }

    @Override
    public int getItemCount() {
        return mResources.size();
    }

    public void bind(List<Resource> resources) {
        mResources = resources;
        resetChange();
        notifyDataSetChanged();
    }

    /**
     * The changed range is left as it is, so positions recorded before the append still count.
     */
    public void bindNext(List<Resource> resources) {
        mResources.addAll(resources);
        notifyDataSetChanged();
    }

    public void clear() {
        mResources.clear();
        resetChange();
        notifyDataSetChanged();
    }

    public List<Resource> getGraphics() {
        return mResources;
    }

    /**
     * Linear scan by id that returns the first match, or null for an empty id or no match.
     */
    public Resource getGraphic(String id) {
        if (TextUtils.isEmpty(id))
            return null;

        for (int i = 0; i < mResources.size(); i++) {
            Resource mResource = mResources.get(i);
            if (mResource.getId().equals(id))
                return mResource;
        }
        return null;
    }

    /**
     * Updates the like and view counts on the matching resource in place. An unknown id changes
     * nothing and triggers no redraw.
     */
    public void synGraphic(String id, int likes,int pvs) {
        Resource mResource = getGraphic(id);
        if (mResource != null) {
            mResource.setPictureLikeedCount(likes);
            mResource.setPicturePvCount(pvs);
            notifyDataSetChanged();
        }
    }

    /**
     * Sentinels meaning that no change has been recorded yet. getChangedIds checks for them before
     * reading the range.
     */
    private final int DEFAULT_START = 10000;
    private final int DEFAULT_END = -1;

    private int changeStart = DEFAULT_START;
    private int changeEnd = DEFAULT_END;

    // Widens the tracked range of changed positions to include start..end
    private void fight(int start, int end) {
        // Takes the lower and higher of the two positions whatever their order. Example: a move
        // from 5 to 2 with no prior change sets changeStart to 2 and changeEnd to 5.
        if (start <= end) {
            if (start < changeStart)
                changeStart = start;
            if (end > changeEnd)
                changeEnd = end;
        } else {
            if (end < changeStart)
                changeStart = end;
            if (start > changeEnd)
                changeEnd = start;
        }
    }

    public void resetChange() {
        changeStart = DEFAULT_START;
        changeEnd = DEFAULT_END;
    }

    /**
     * Example: a range of 2..5 over a list of four items clamps end to 3 and returns the ids at
     * positions 2 and 3 joined as "idA,idB". With no recorded change it returns an empty string.
     */
    public String getChangedIds() {
        String result = "";
        int start = changeStart;
        int end = changeEnd;
        if (start != DEFAULT_START && end != DEFAULT_END) {
            if (start < 0) {
                start = 0;
            }
            end = end < mResources.size() ? end : mResources.size() - 1;
            List<String> ids = new ArrayList<>();
            for (Resource resource : mResources.subList(start, end + 1)) {
                ids.add(resource.getId());
            }
            result = StringUtils.join(ids, ",");
        }
        return result;
    }

    /**
     * Meant to be called once per single-step drag move. Successive swaps 1→2 then 2→3 widen the
     * range to 1..3. Both endpoints are re-bound after the move because each card shows its own
     * position.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mResources, fromPosition, toPosition);
        fight(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
        return true;
    }

    /**
     * Out-of-range positions are ignored. This method makes no notify call, so the caller must
     * update the view. Only the removed index is recorded, not the later positions that shift
     * down.
     */
    public void deleteItem(int position) {
        if (mResources != null && position > -1 && position < mResources.size()) {
            mResources.remove(position);
            fight(position, position);
        }
    }

    public class GraphicAdapterViewHolder extends RecyclerView.ViewHolder {
        public GraphicAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
