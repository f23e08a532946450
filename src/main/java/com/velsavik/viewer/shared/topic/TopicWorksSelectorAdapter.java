/*
 * Shows a list of resources to pick from for recommendation; graphic resources get their own card
 * type and all others share a common card. checkItem toggles an item's checked flag and keeps a
 * separate list of selected ids in step, capped at 100 entries. getSelectedIds returns that list
 * joined with commas, newest pick first. The selected ids are kept apart from the data list, so
 * binding new data keeps earlier picks.
 */
package com.velsavik.viewer.shared.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.shared.topic.view.TopicGraphicItemCardView;
import com.velsavik.viewer.shared.topic.view.TopicWorksItemCardView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TopicWorksSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_GRAPHIC = 3;
    private Context mContext;
    private TopicWorksSelectorListener mListener;
    private List<Resource> mData = new ArrayList<>();
    private List<String> mSelectedIds = new ArrayList<>();
    private static final int MAX_SELECT = 100;

    public TopicWorksSelectorAdapter(Context context, TopicWorksSelectorListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NORMAL) {
            return new TopicWorksSelectorHolder(new TopicWorksItemCardView(mContext));
        } else if (viewType == VIEW_TYPE_GRAPHIC) {
            return new TopicWorksSelectorHolder(new TopicGraphicItemCardView(mContext));
        }
        // Fallback for any other view type: a plain empty View, which onBindViewHolder leaves
        // unbound.
        return new TopicWorksSelectorHolder(new View(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_NORMAL) {
            TopicWorksItemCardView itemView = (TopicWorksItemCardView) holder.itemView;
            itemView.bind(mData.get(position), position);
            // Rows get the outer listener directly, so their taps reach it with nothing handled in
            // this adapter.
            itemView.setListener(mListener);
        } else if (type == VIEW_TYPE_GRAPHIC) {
            TopicGraphicItemCardView itemView = (TopicGraphicItemCardView) holder.itemView;
            itemView.bind(mData.get(position), position);
            itemView.setListener(mListener);
        }

    }

    /**
     * Only resource type 3 selects the graphic card; any other value gets the normal card.
     */
    @Override
    public int getItemViewType(int position) {
        int type = mData.get(position).getResourceType();
        if (type == 3) {
            return VIEW_TYPE_GRAPHIC;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the caller's list itself; the selected ids are left as they were.
     */
    public void bind(List<Resource> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void checkItem(int position) {
        // Positions past the end are ignored. A checked item is always unchecked, but an unchecked
        // one is checked only while fewer than MAX_SELECT ids are held, so with 100 selected a tap
        // on a new item does nothing. Each change logs an event name.
        if (position < mData.size()) {
            if (mData.get(position).isChecked()) {
                mData.get(position).setChecked(false);
                removeFromSelected(position);
                PxLogUtil.addAliLog("conversation_settings_recommend_cancel");
            } else {
                if (getSelectedIdsCount() < MAX_SELECT) {
                    mData.get(position).setChecked(true);
                    addToSelected(position);
                    PxLogUtil.addAliLog("conversation_settings_recommend_change");
                }
            }
        }


    }

    private void addToSelected(int position) {
        // Inserting at index 0 keeps the newest pick first: checking A and then B makes
        // getSelectedIds return "B,A".
        mSelectedIds.add(0,mData.get(position).getId());
        notifyItemChanged(position);
    }

    private void removeFromSelected(int position) {
        // Removes by id value, dropping the first matching entry.
        mSelectedIds.remove(mData.get(position).getId());
        notifyItemChanged(position);
    }

    public void clearSelected() {
        // No notify call is made here, so rows already on screen keep their drawn check state
        // until they are bound again.
        mSelectedIds.clear();
        for (Resource resource : mData) {
            resource.setChecked(false);
        }
    }

    public String getSelectedIds() {
        if (mSelectedIds.isEmpty()) {
            return "";
        }
        return StringUtils.join(mSelectedIds, ",");
    }

    public int getSelectedIdsCount() {
        return mSelectedIds.size();
    }

    public class TopicWorksSelectorHolder extends RecyclerView.ViewHolder {
        public TopicWorksSelectorHolder(View itemView) {
            super(itemView);
        }
    }

}
