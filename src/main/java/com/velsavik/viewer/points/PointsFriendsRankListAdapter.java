/*
 * Supplies one FriendRankListItemCardView per ranked friend and passes each card its position
 * along with its item. bind swaps in the caller's list, bindNext appends to it and clear empties
 * it, each redrawing all rows.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.points.RankListItem;
import com.velsavik.viewer.points.view.FriendRankListItemCardView;

import java.util.ArrayList;
import java.util.List;

public class PointsFriendsRankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RankListItem> mItems = new ArrayList<>();

    public PointsFriendsRankListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        FriendRankListItemCardView cardView = new FriendRankListItemCardView(mContext);
        return new RankViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((FriendRankListItemCardView) viewHolder.itemView).bind(mItems.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void bind(List<RankListItem> items) {
        // Stores the given list itself; when that list is a subList view, bindNext and clear also
        // change the list backing it.
        mItems = items;
        notifyDataSetChanged();
    }

    public void bindNext(List<RankListItem> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public static class RankViewHolder extends RecyclerView.ViewHolder {

        public RankViewHolder(View itemView) {
            super(itemView);
        }
    }
}
