/*
 * Shows a list of messages in a RecyclerView, one MessageGroupChatCardView per row with a single
 * view type. bind swaps in a new list, bindNext appends to the current one, and each is followed
 * by a full refresh.
 */
package com.velsavik.viewer.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.message.Message;
import com.velsavik.viewer.message.view.MessageGroupChatCardView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty, so getItemCount is 0 before the first bind.
     */
    private List<Message> mMessages = new ArrayList<>();
    private Context context;


    public GroupChatListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageGroupChatCardView messageCardView = new MessageGroupChatCardView(context);
        return new GroupChatListViewHolder(messageCardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageGroupChatCardView)holder.itemView).bind(mMessages.get(position));

    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }


    public void bind(List<Message> messages) {
        // Keeps the caller's list object itself, so a later bindNext appends into that same list.
        mMessages = messages;
        notifyDataSetChanged();
    }

    public void bindNext(List<Message> messages) {
        mMessages.addAll(messages);
        notifyDataSetChanged();
    }

    private class GroupChatListViewHolder extends RecyclerView.ViewHolder {

        public GroupChatListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
