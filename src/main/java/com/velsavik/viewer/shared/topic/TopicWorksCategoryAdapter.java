/*
 * Lists TopicWorksCategory items in a RecyclerView, with one TopicWorksCategoryItemCardView per
 * row and a single view type. bind replaces the list, bindNext appends a page, and both redraw
 * every row. Taps go to the shared TopicWorksCategoryListener, which is set on each card while it
 * is bound.
 */
package com.velsavik.viewer.shared.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.topic.TopicWorksCategory;
import com.velsavik.viewer.shared.topic.view.TopicWorksCategoryItemCardView;

import java.util.ArrayList;
import java.util.List;

public class TopicWorksCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TopicWorksCategory> mData = new ArrayList<>();
    private Context mContext;
    private TopicWorksCategoryListener mListener;

    public TopicWorksCategoryAdapter(Context mContext, TopicWorksCategoryListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicWorksCategoryHolder(new TopicWorksCategoryItemCardView(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder adds nothing, so the card is read back from itemView; the listener is set on
        // every bind because cards are recycled.
        TopicWorksCategoryItemCardView view = (TopicWorksCategoryItemCardView) holder.itemView;
        view.bind(mData.get(position));
        view.setListener(mListener);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void bind(List<TopicWorksCategory> data) {
        // The caller's list object is kept as is, so a later bindNext adds into that same list.
        mData = data;
        notifyDataSetChanged();
    }

    public void bindNext(List<TopicWorksCategory> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public class TopicWorksCategoryHolder extends RecyclerView.ViewHolder {

        public TopicWorksCategoryHolder(View itemView) {
            super(itemView);
        }

    }
}
