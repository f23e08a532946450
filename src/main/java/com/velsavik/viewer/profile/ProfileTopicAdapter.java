/*
 * Shows topic items in a RecyclerView, each in a freshly built ProfileTopicItemCardView. bind
 * replaces the list, bindNext appends to it and clear empties it, and each is followed by a full
 * notifyDataSetChanged.
 */
package com.velsavik.viewer.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.topic.TopicItem;
import com.velsavik.viewer.profile.view.ProfileTopicItemCardView;

import java.util.ArrayList;
import java.util.List;

public class ProfileTopicAdapter extends RecyclerView.Adapter<ProfileTopicAdapter
        .ProfileTopicViewHolder> {

    private Context mContext;

    private List<TopicItem> mData = new ArrayList<>();

    public ProfileTopicAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ProfileTopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type and parent are ignored; every item gets a new card view built from the
        // stored context.
        return new ProfileTopicViewHolder(new ProfileTopicItemCardView(mContext));
    }

    @Override
    public void onBindViewHolder(ProfileTopicViewHolder profileTopicViewHolder, int i) {
        ProfileTopicItemCardView itemCardView = (ProfileTopicItemCardView) profileTopicViewHolder
                .itemView;
        itemCardView.bind(mData.get(i));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void bind(List<TopicItem> data) {
        // The caller's list is kept as is, so later bindNext and clear calls change that same
        // list.
        this.mData = data;
        notifyDataSetChanged();
    }

    public void bindNext(List<TopicItem> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        this.mData.clear();
        notifyDataSetChanged();
    }

    public class ProfileTopicViewHolder extends RecyclerView.ViewHolder {

        public ProfileTopicViewHolder(View itemView) {
            super(itemView);
        }
    }

}
