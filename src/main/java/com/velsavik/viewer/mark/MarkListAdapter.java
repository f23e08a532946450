/*
 * Shows MarkItem entries as MarkItemCardView cards in a RecyclerView. Each card is bound to its
 * item and given the same isMarkUser flag, which is fixed when the adapter is built. bind replaces
 * the backing list with the caller's list, bindNext appends to it and clear empties it, and each
 * of them is followed by a full refresh.
 */
package com.velsavik.viewer.mark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.mark.MarkItem;
import com.velsavik.viewer.mark.view.MarkItemCardView;

import java.util.ArrayList;
import java.util.List;

public class MarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MarkItem> markItems = new ArrayList<>();
    private boolean isMarkUser;

    public MarkListAdapter(Context context, boolean isMarkUser) {
        this.context = context;
        this.isMarkUser = isMarkUser;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MarkItemCardView markItemCardView = new MarkItemCardView(context);
        return new MarkListViewHolder(markItemCardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MarkItemCardView itemView = (MarkItemCardView) holder.itemView;
        MarkItem markItem = markItems.get(position);
        // setIsMarkUser runs on every bind, so a recycled card always carries the adapter's flag
        // whichever item it showed before.
        itemView.bind(markItem);
        itemView.setIsMarkUser(isMarkUser);
    }

    @Override
    public int getItemCount() {
        return markItems.size();
    }

    /**
     * The caller's list is kept, not copied, so later bindNext and clear calls change it.
     */
    public void bind(List<MarkItem> markItems) {
        this.markItems = markItems;
        notifyDataSetChanged();
    }

    public void bindNext(List<MarkItem> markItems) {
        this.markItems.addAll(markItems);
        notifyDataSetChanged();
    }

    public void clear() {
        this.markItems.clear();
        notifyDataSetChanged();
    }

    public class MarkListViewHolder extends RecyclerView.ViewHolder {

        public MarkListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
