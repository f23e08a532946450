/*
 * Lays out the tribe discovery page as a vertical list with one card per DiscoverTribe row. For
 * each row, getItemViewType picks a card type from the first non-empty list, checking in this
 * order: rank tribes, contests, recommended, hot, new, then all tribes. onCreateViewHolder turns
 * that type into a card view, and onBindViewHolder hands the card the matching list. A row with no
 * non-empty list gets a blank View that is never bound. bind swaps in a whole new list and
 * refreshes every row.
 */
package com.velsavik.viewer.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.tribev2.DiscoverTribe;
import com.velsavik.viewer.tribev2.view.TribeContestListCardView;
import com.velsavik.viewer.tribev2.view.TribeDiscoverListCardView;
import com.velsavik.viewer.tribev2.view.TribeDiscoverRankCardView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The type constant is also passed into the card's bind call next to its list, so one
     * TribeDiscoverListCardView class can serve four sections.
     */
    public final static int ITEM_TYPE_HOT_TRIBE = 3;
    public final static int ITEM_TYPE_NEW_TRIBE = 4;
    public final static int ITEM_TYPE_ALL_TRIBE = 5;
    private final static int ITEM_TYPE_DEFAULT = 0;
    private final static int ITEM_TYPE_CONTEST = 1;
    public final static int ITEM_TYPE_RECOMMEND_TRIBE = 2;
    private final static int ITEM_TYPE_RANK_LIST = 6;
    private Context mContext;
    private List<DiscoverTribe> mDiscoverTribes = new ArrayList<>();
    public DiscoverTribeAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == ITEM_TYPE_CONTEST) {
            view = new TribeContestListCardView(mContext);
        } else if (viewType == ITEM_TYPE_RECOMMEND_TRIBE) {
            view = new TribeDiscoverListCardView(mContext);
        } else if (viewType == ITEM_TYPE_HOT_TRIBE) {
            view = new TribeDiscoverListCardView(mContext);
        } else if (viewType == ITEM_TYPE_NEW_TRIBE) {
            view = new TribeDiscoverListCardView(mContext);
        } else if (viewType == ITEM_TYPE_ALL_TRIBE) {
            view = new TribeDiscoverListCardView(mContext);
        } else if (viewType == ITEM_TYPE_RANK_LIST) {
            view = new TribeDiscoverRankCardView(mContext);
        } else {
            // ITEM_TYPE_DEFAULT, and any unknown type, gets an empty plain View, and
            // onBindViewHolder skips it because none of its branches match.
            view = new View(mContext);
        }
        return new DiscoverTribeV2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // The row is fetched before the type check, so every position must have an entry,
        // including default rows.
        DiscoverTribe discoverTribe = mDiscoverTribes.get(position);
        // The contest card receives null as its first argument, along with the contests and the
        // contest type constant.
        if (itemViewType == ITEM_TYPE_CONTEST) {
            ((TribeContestListCardView) holder.itemView).bind(null, discoverTribe.getContests(), ITEM_TYPE_CONTEST);
        } else if (itemViewType == ITEM_TYPE_RECOMMEND_TRIBE) {
            final TribeDiscoverListCardView itemView = (TribeDiscoverListCardView) holder.itemView;
            itemView.bind(discoverTribe.getRecommendTribes(), ITEM_TYPE_RECOMMEND_TRIBE);
        } else if (itemViewType == ITEM_TYPE_HOT_TRIBE) {
            final TribeDiscoverListCardView itemView = (TribeDiscoverListCardView) holder.itemView;
            itemView.bind(discoverTribe.getHotTribes(), ITEM_TYPE_HOT_TRIBE);
        } else if (itemViewType == ITEM_TYPE_NEW_TRIBE) {
            final TribeDiscoverListCardView itemView = (TribeDiscoverListCardView) holder.itemView;
            itemView.bind(discoverTribe.getNewTribes(), ITEM_TYPE_NEW_TRIBE);
        } else if (itemViewType == ITEM_TYPE_ALL_TRIBE) {
            final TribeDiscoverListCardView itemView = (TribeDiscoverListCardView) holder.itemView;
            itemView.bind(discoverTribe.getAllTribes(), ITEM_TYPE_ALL_TRIBE);
        } else if (itemViewType == ITEM_TYPE_RANK_LIST) {
            final TribeDiscoverRankCardView itemView = (TribeDiscoverRankCardView) holder.itemView;
            // Rank cards show at most five tribes. For 8 rank tribes, subList(0, 5) keeps the
            // first five. For 3, min gives 3 and all are kept.
            int screen = Math.min(discoverTribe.getRankTribes().size(), 5);
            itemView.bind(discoverTribe.getRankTribes().subList(0, screen));
        }
    }

    @Override
    public int getItemCount() {
        return mDiscoverTribes.size();
    }

    @Override
    public int getItemViewType(int position) {
        DiscoverTribe discoverTribe = mDiscoverTribes.get(position);
        // The checks run in a fixed order, and the first non-empty list wins. A row with both rank
        // tribes and contests is shown only as a rank card, and its contests are ignored.
        if (discoverTribe.getRankTribes() != null && !discoverTribe.getRankTribes().isEmpty()) {
            return ITEM_TYPE_RANK_LIST;
        } else if (discoverTribe.getContests() != null && !discoverTribe.getContests().isEmpty()) {
            return ITEM_TYPE_CONTEST;
        } else if (discoverTribe.getRecommendTribes() != null && !discoverTribe.getRecommendTribes().isEmpty()) {
            return ITEM_TYPE_RECOMMEND_TRIBE;
        } else if (discoverTribe.getHotTribes() != null && !discoverTribe.getHotTribes().isEmpty()) {
            return ITEM_TYPE_HOT_TRIBE;
        } else if (discoverTribe.getNewTribes() != null && !discoverTribe.getNewTribes().isEmpty()) {
            return ITEM_TYPE_NEW_TRIBE;
        } else if (discoverTribe.getAllTribes() != null && !discoverTribe.getAllTribes().isEmpty()) {
            return ITEM_TYPE_ALL_TRIBE;
        } else {
            return ITEM_TYPE_DEFAULT;
        }
    }

    public void bind(List<DiscoverTribe> discoverTribes) {
        // The caller's list is stored as is rather than copied, so later changes the caller makes
        // to it show up on the next rebind.
        mDiscoverTribes = discoverTribes;
        notifyDataSetChanged();
    }

    /**
     * The holder only wraps the card view, because each card is bound through its own bind method.
     */
    public static class DiscoverTribeV2ViewHolder extends RecyclerView.ViewHolder {

        public DiscoverTribeV2ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
