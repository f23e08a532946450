/*
 * Turns a flat list of users into a sectioned list in which a date row comes before each run of
 * neighbouring items that share the same recent-date label. items keeps the raw data, and itemList
 * holds the derived rows that every RecyclerView callback reads. bind replaces the raw data and
 * bindNext appends to it. Both rebuild all of itemList through processData and then refresh the
 * whole list.
 */
package com.velsavik.viewer.shared.strategy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.strategy.StrategyUserItem;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.viewer.shared.strategy.view.StrategyUserDateCardView;
import com.velsavik.viewer.shared.strategy.view.StrategyUserItemCardView;

import java.util.ArrayList;
import java.util.List;

public class StrategyLightedUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * bind stores the caller's list object itself, so later bindNext calls add to that same
     * object.
     */
    List<StrategyUserItem> items = new ArrayList<>();
    /**
     * Derived rows. processData replaces the whole list, and getItemCount, getItemViewType and
     * onBindViewHolder all index into it.
     */
    List<StrategyTypeUserItem> itemList = new ArrayList<>();

    public StrategyLightedUserAdapter(Context context){
        this.context = context;
    }

    /**
     * These values go into StrategyTypeUserItem.viewType and select both the card view created and
     * the cast used when binding.
     */
    private static final int TYPE_DATE = 0;
    private static final int TYPE_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each type gets its own card view. The holder has no fields, so binding reaches the card
        // through itemView.
        switch (viewType){
            case TYPE_DATE:
                return new StrategyLightedUserAdapter.StrategyLightedUserViewHolder(new StrategyUserDateCardView(context));
            case TYPE_ITEM:
                return new StrategyLightedUserAdapter.StrategyLightedUserViewHolder(new StrategyUserItemCardView(context));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below matches the created view because getItemViewType returns this same stored
        // type for the position.
        int viewType = itemList.get(position).getViewType();
        switch (viewType){
            case TYPE_DATE:
                ((StrategyUserDateCardView)holder.itemView).bind(itemList.get(position).getDate());
                break;
            case TYPE_ITEM:
                ((StrategyUserItemCardView)holder.itemView).bind(itemList.get(position).getItem());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return itemList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
       return itemList.size();
    }

    public void bind(List<StrategyUserItem> items){
        this.items = items;
        processData(items);
        notifyDataSetChanged();
    }


    /**
     * An empty page is skipped with no refresh. Otherwise rows are rebuilt from all items, so a
     * new page that continues the last date group gets no second header.
     */
    public void bindNext(List<StrategyUserItem> items){
        if(!items.isEmpty()){
            this.items.addAll(items);

            processData(this.items);

            notifyDataSetChanged();
        }
    }

    /**
     * Adds a header whenever an item's label differs from the previous item's. For example, labels
     * A, A, B give the rows header A, item, item, header B, item. Only neighbouring items are
     * merged, so a label that comes back later gets a new header.
     */
    private void processData(List<StrategyUserItem> items){
        List<StrategyTypeUserItem> item = new ArrayList<>();
        String date = "";
        for (StrategyUserItem strategyUserItem : items) {
            String recentTime = PxDateTimeUtil.getDateRecent(strategyUserItem.getCreatedTime());
            if(!date.equals(recentTime)){
                date = recentTime;
                StrategyTypeUserItem subtitleItem = new StrategyTypeUserItem(TYPE_DATE,recentTime);
                item.add(subtitleItem);

            }
            StrategyTypeUserItem strategyTypeUserItem = new StrategyTypeUserItem(TYPE_ITEM,strategyUserItem);
            item.add(strategyTypeUserItem);
        }
        itemList = item;
    }

    public static class StrategyLightedUserViewHolder extends RecyclerView.ViewHolder {

        public StrategyLightedUserViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row wrapper. The date constructor leaves item null and the item constructor leaves date
     * null, so callers read the field that matches viewType.
     */
    public class StrategyTypeUserItem{
        private int viewType;
        private StrategyUserItem item;
        private String date;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public StrategyUserItem getItem() {
            return item;
        }

        public void setItem(StrategyUserItem item) {
            this.item = item;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public StrategyTypeUserItem(int viewType, String date) {
            this.viewType = viewType;
            this.date = date;
        }

        public StrategyTypeUserItem(int viewType, StrategyUserItem item) {
            this.viewType = viewType;
            this.item = item;
        }
    }
}
