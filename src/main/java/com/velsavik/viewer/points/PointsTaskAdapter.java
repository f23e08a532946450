/*
 * Recycler adapter that draws each PointsTaskItem in a PointsTaskItemCardView built in code. It
 * uses a single view type and a holder with no fields. On bind, the card is read back from
 * holder.itemView and given its item.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.points.PointsTaskItem;
import com.velsavik.viewer.points.view.PointsTaskItemCardView;

import java.util.ArrayList;
import java.util.List;

public class PointsTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * bind stores the caller's list itself, so a later bindNext or clear adds to or empties that
     * same list.
     */
    private List<PointsTaskItem> mItems = new ArrayList<>();
    private Context mContext;

    public PointsTaskAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(new PointsTaskItemCardView(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PointsTaskItemCardView) holder.itemView).bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void bind(List<PointsTaskItem> items) {
        mItems = items;
        // A full refresh: every visible row is bound again, with no per-item change animation.
        notifyDataSetChanged();
    }

    public void bindNext(List<PointsTaskItem> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        public TaskViewHolder(View itemView) {
            super(itemView);
        }
    }
}
