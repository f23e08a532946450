/*
 * Feeds a RecyclerView with topics in one of two modes. When the search list has items, each row
 * is one search result; otherwise rows show a common-topics section and then a hot-topics section,
 * each led by a header row only when that section has items. Positions map to list indexes by
 * subtracting the header offsets. getItemViewType, onCreateViewHolder and onBindViewHolder must
 * agree on this mapping so that each cast in bind matches the view built for that type. The bind
 * and clear methods replace the state and redraw the whole list.
 */
package com.velsavik.viewer.shared.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.topic.Topic;
import com.velsavik.viewer.shared.topic.view.TopicItemCardView;
import com.velsavik.viewer.shared.topic.view.TopicNewItemCardView;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two header rows use TYPE_HOT and TYPE_COMMON; topic rows use TYPE_NEW when the topic
     * reports isNew and TYPE_NORMAL otherwise.
     */
    private static final int TYPE_HOT = 1;
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_NEW = 3;
    private static final int TYPE_COMMON = 4;

    private List<Topic> mSearchList = new ArrayList<>();
    private List<Topic> mCommonList = new ArrayList<>();
    private List<Topic> mHotList = new ArrayList<>();

    /**
     * Each offset is 1 when its section shows a header row and 0 when its list is empty, as set in
     * bindCommon.
     */
    private int mCommonOffset = 0;
    private int mHotOffset = 0;

    private Context mContext;
    private TopicListener mTopicListener;

    public TopicAdapter(Context context, TopicListener topicListener) {
        mContext = context;
        mTopicListener = topicListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Both header types share one text layout, and onBindViewHolder sets the label text.
        if (viewType == TYPE_HOT || viewType == TYPE_COMMON) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_text, parent, false);
        } else if (viewType == TYPE_NEW) {
            itemView = new TopicNewItemCardView(mContext);
            ((TopicNewItemCardView) itemView).setTopicListener(mTopicListener);
        } else {
            itemView = new TopicItemCardView(mContext);
            ((TopicItemCardView) itemView).setTopicListener(mTopicListener);
        }
        return new TopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // A non-empty search list takes priority over the sections, so it must be emptied before
        // the sections are shown.
        if (mSearchList.isEmpty()) {
            if (viewType == TYPE_COMMON) {
                TextView tvView = holder.itemView.findViewById(R.id.tv_view);
                tvView.setText("常用话题");
            } else if (viewType == TYPE_HOT) {
                TextView tvView = holder.itemView.findViewById(R.id.tv_view);
                tvView.setText("热门话题");
            } else {
                if (position <= mCommonOffset + mCommonList.size()) {
                    if (mCommonList.get(position - mCommonOffset).isNew()) {
                        ((TopicNewItemCardView) holder.itemView).bind(mCommonList.get(position - mCommonOffset));
                    } else {
                        ((TopicItemCardView) holder.itemView).bind(mCommonList.get(position - mCommonOffset));
                    }
                } else {
                    if (mHotList.get(position - mCommonOffset - mCommonList.size() - mHotOffset).isNew()) {
                        ((TopicNewItemCardView) holder.itemView).bind(mHotList.get(position - mCommonOffset - mCommonList.size() - mHotOffset));
                    } else {
                        ((TopicItemCardView) holder.itemView).bind(mHotList.get(position - mCommonOffset - mCommonList.size() - mHotOffset));
                    }
                }
            }
        } else {
            if (viewType == TYPE_NEW) {
                ((TopicNewItemCardView) holder.itemView).bind(mSearchList.get(position));
            } else {
                ((TopicItemCardView) holder.itemView).bind(mSearchList.get(position));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mSearchList.isEmpty()) {
            // The common header can only be row 0, and only when the common list has items.
            if (position == 0 && mCommonOffset == 1) return TYPE_COMMON;
            else if (position == mCommonOffset + mCommonList.size()) return TYPE_HOT;
            else {
                // Example: with 2 common and 3 hot topics, both offsets are 1 and there are 7
                // rows. Row 0 is the common header; rows 1 and 2 are common topics at index
                // position minus 1. Row 3 is the hot header. Rows 4 to 6 are hot topics at index
                // position minus 4.
                if (position <= mCommonOffset + mCommonList.size()) {
                    if (mCommonList.get(position - mCommonOffset).isNew()) return TYPE_NEW;
                    else return TYPE_NORMAL;
                } else {
                    if (mHotList.get(position - mCommonOffset - mCommonList.size() - mHotOffset).isNew()) {
                        return TYPE_NEW;
                    } else return TYPE_NORMAL;
                }
            }
        } else {
            if (mSearchList.get(position).isNew()) return TYPE_NEW;
            else return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        if (!mSearchList.isEmpty()) {
            return mSearchList.size();
        } else {
            // Counts the header rows through the offsets, so with empty lists the count is 0.
            return mCommonOffset + mCommonList.size() + mHotOffset + mHotList.size();
        }
    }

    /**
     * The caller's list is held itself, not copied, so bindSearchNext later appends into that same
     * list.
     */
    public void bindSearch(List<Topic> topicList) {
        mSearchList = topicList;
        mCommonList.clear();
        mHotList.clear();

        mCommonOffset = 0;
        mHotOffset = 0;

        notifyDataSetChanged();
    }

    public void bindSearchNext(List<Topic> topicList) {
        mSearchList.addAll(topicList);

        mCommonList.clear();
        mHotList.clear();

        notifyDataSetChanged();
    }

    public void bindCommon(List<Topic> commonList, List<Topic> hotList) {
        // Both lists are held by reference, so a later clear() also empties the caller's lists.
        mCommonList = commonList;
        mHotList = hotList;
        mSearchList.clear();

        // Setting the offsets from emptiness keeps a section with no topics from showing a lone
        // header row.
        mCommonOffset = mCommonList.isEmpty() ? 0 : 1;
        mHotOffset = mHotList.isEmpty() ? 0 : 1;

        notifyDataSetChanged();
    }

    public void clear() {
        mSearchList.clear();
        mCommonList.clear();
        mHotList.clear();

        mCommonOffset = 0;
        mHotOffset = 0;

        notifyDataSetChanged();
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public TopicViewHolder(View itemView) {
            super(itemView);
        }
    }
}
