/*
 * Renders the flattened points history rows, choosing a card view for each row from the view type
 * stored in its PointsDetailItem. Date rows use a header card, and the four center types share one
 * item card. bind replaces the list, bindNext appends to it and clear empties it, each followed by
 * a full refresh.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.points.PointsDetailItem;
import com.velsavik.viewer.points.view.PointsDetailHeaderItemCardView;
import com.velsavik.viewer.points.view.PointsDetailItemCardView;

import java.util.ArrayList;
import java.util.List;

public class PointsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are written by PointsDetailActivity.processResult; TOP, CENTER, BOTTOM and
     * ALONE mark a log's place within its day.
     */
    public static final int ITEM_VIEW_TYPE_DATE = 0;
    public static final int ITEM_VIEW_TYPE_CENTER_TOP = 1;
    public static final int ITEM_VIEW_TYPE_CENTER_BOTTOM = 3;
    public static final int ITEM_VIEW_TYPE_CENTER = 2;
    public static final int ITEM_VIEW_TYPE_CENTER_ALONE = 4;

    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before the first bind.
     */
    private List<PointsDetailItem> mItems = new ArrayList<>();

    public PointsDetailAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View cardView = null;
        switch (viewType) {
            case PointsDetailAdapter.ITEM_VIEW_TYPE_DATE:
                cardView = new PointsDetailHeaderItemCardView(mContext);
                break;
            case PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER_TOP:
            case PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER:
            case PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER_BOTTOM:
            case PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER_ALONE:
                cardView = new PointsDetailItemCardView(mContext);
                break;
            // Unknown types get a blank View; the default branch of onBindViewHolder then leaves
            // it untouched, so no cast is attempted on it.
            default:
                cardView = new View(mContext);
                break;
        }
        return new DetailViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        switch (type) {
            case ITEM_VIEW_TYPE_DATE:
                // The cast holds because onCreateViewHolder built a header card for this same view
                // type.
                PointsDetailHeaderItemCardView dateItemCardView = (PointsDetailHeaderItemCardView) viewHolder.itemView;
                dateItemCardView.bind(mItems.get(i));
                break;
            case ITEM_VIEW_TYPE_CENTER_TOP:
            case ITEM_VIEW_TYPE_CENTER_BOTTOM:
            case ITEM_VIEW_TYPE_CENTER:
            case ITEM_VIEW_TYPE_CENTER_ALONE:
                PointsDetailItemCardView pointsDetailItemCardView = (PointsDetailItemCardView) viewHolder.itemView;
                pointsDetailItemCardView.bind(mItems.get(i));
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself, so every item must carry one of the constants
        // above to be drawn as a card.
        return mItems.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void bind(List<PointsDetailItem> items) {
        // Keeps the caller's list itself, not a copy, so later bindNext and clear calls change
        // that list.
        mItems = items;
        notifyDataSetChanged();
    }

    public void bindNext(List<PointsDetailItem> items) {
        mItems.addAll(items);
        // notifyDataSetChanged redraws every row, not just the appended ones.
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        public DetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
