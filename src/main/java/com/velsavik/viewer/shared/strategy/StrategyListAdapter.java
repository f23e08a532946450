/*
 * Shows StrategyItem rows as StrategyItemCardView cards in a single view type. Each card receives
 * the photo id and the click listener given to the constructor. bind replaces the backing list and
 * bindNext appends to it, and both refresh the whole list.
 */
package com.velsavik.viewer.shared.strategy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.strategy.StrategyItem;
import com.velsavik.viewer.shared.strategy.view.StrategyItemCardView;

import java.util.ArrayList;
import java.util.List;

public class StrategyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StrategyItem> strategyItems = new ArrayList<>();
    private Context context;
    private String photoId;
    private StrategyItemCardView.OnStrategyClickListener onStrategyClickListener;
    /**
     * photoId and the listener are fixed here and handed to every card on bind.
     */
    public StrategyListAdapter(Context context,String photoId,StrategyItemCardView.OnStrategyClickListener onStrategyClickListener){
        this.context = context;
        this.photoId = photoId;
        this.onStrategyClickListener =onStrategyClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StrategyListViewHolder(new StrategyItemCardView(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StrategyItemCardView)holder.itemView).bind(strategyItems.get(position),photoId);
        ((StrategyItemCardView)holder.itemView).setOnStrategyClickListener(onStrategyClickListener);
    }

    @Override
    public int getItemCount() {
        return strategyItems.size();
    }


    /**
     * Keeps the caller's list object, so later bindNext calls add to that same object.
     */
    public void bind(List<StrategyItem> strategyItems){
        this.strategyItems = strategyItems;
        notifyDataSetChanged();
    }

    /**
     * Unlike the light-user adapter, this does not check for an empty page, so an empty page still
     * causes a full refresh.
     */
    public void bindNext(List<StrategyItem> strategyItems){
        this.strategyItems.addAll(strategyItems);
        notifyDataSetChanged();
    }

    public  class StrategyListViewHolder extends RecyclerView.ViewHolder {

        public StrategyListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
