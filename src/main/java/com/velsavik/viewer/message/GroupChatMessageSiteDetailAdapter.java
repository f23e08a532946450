/*
 * Shows a fixed header followed by one card per group chat user in a RecyclerView. Position 0 is
 * always the header view passed to the constructor and is never rebound here. Every later position
 * p shows user p - 1 together with the owner id. Setting the owner id, replacing the user list or
 * appending to it each refresh the whole list.
 */
package com.velsavik.viewer.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.sdk.models.message.GroupChatUser;
import com.velsavik.viewer.message.view.GroupChatMessageSiteDetailHeaderView;
import com.velsavik.viewer.message.view.GroupChatUserCardView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMessageSiteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType gives the header type only at position 0 and the item type everywhere else.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;


    private Context context;
    private List<GroupChatUser> mGroupChatUsers = new ArrayList<>();
    private GroupChatMessageSiteDetailHeaderView mGroupChatMessageSiteDetailHeaderView;
    private String mOwnerId;

    public GroupChatMessageSiteDetailAdapter(Context context,
                                             GroupChatMessageSiteDetailHeaderView groupChatMessageSiteDetailHeaderView) {
        this.context = context;
        mGroupChatMessageSiteDetailHeaderView = groupChatMessageSiteDetailHeaderView;
    }

    public void setOwnerId(String ownerId) {
        mOwnerId = ownerId;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCardView itemCardView = null;
        if(viewType == TYPE_HEADER){
            // The header reuses the single view instance given to the constructor instead of
            // creating a new one.
            itemCardView = mGroupChatMessageSiteDetailHeaderView;
        } else {
            itemCardView = new GroupChatUserCardView(context);
        }
        return new GroupChatMessageSiteDetailViewHolder(itemCardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter leaves the header's content alone; the caller supplies that view already set
        // up.
        if(position == 0){
            return;
        }
        GroupChatUserCardView groupChatUserCardView = (GroupChatUserCardView)holder.itemView;
        // Offset by one for the header: with 3 users, getItemCount is 4 and positions 1 to 3 show
        // users 0 to 2.
        groupChatUserCardView.bind(mGroupChatUsers.get(position - 1));
        // The owner id is applied on every bind, so the notifyDataSetChanged in setOwnerId reaches
        // every visible card.
        groupChatUserCardView.setOwnerId(mOwnerId);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so the count is 1 even with no users.
        return mGroupChatUsers.size() + 1;
    }

    public void bind(List<GroupChatUser> messages) {
        // The given list becomes the backing list, so a later bindNext appends into it.
        mGroupChatUsers =  messages;
        notifyDataSetChanged();
    }

    public void bindNext(List<GroupChatUser> messages) {
        mGroupChatUsers.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    private class GroupChatMessageSiteDetailViewHolder extends RecyclerView.ViewHolder {

        public GroupChatMessageSiteDetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
