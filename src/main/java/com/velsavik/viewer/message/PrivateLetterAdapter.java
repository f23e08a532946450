/*
 * Backs a RecyclerView list of conversations, one Message per row. Rows whose sender type is like,
 * comment, follow, zuopin or at use a system card, and all others use a message card that receives
 * the listener and its position. The list is changed in place by the bind, merge, remove, read and
 * pin methods. Most of them refresh the whole list and then show or hide the empty view. New
 * conversations and pin changes re-sort the list by last dialogue time, newest first.
 */
package com.velsavik.viewer.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.viewer.message.view.MessageCardView;
import com.velsavik.viewer.message.view.SystemMessageCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PrivateLetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SYSTEM_MESSAGE = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * bind replaces this with the caller's list and getMessages returns it, so the caller and the
     * adapter share one list object.
     */
    private List<Message> mMessages = new ArrayList<>();
    private LinearLayout mllEmptyView;
    private Context context;
    private MessageCardView.MessageV2CardViewListener mMessageV2CardViewListener;

    public PrivateLetterAdapter(Context context, LinearLayout llEmptyView, MessageCardView.MessageV2CardViewListener cardViewListener) {
        this.context = context;
        this.mllEmptyView = llEmptyView;
        this.mMessageV2CardViewListener = cardViewListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCardView itemView;
        if (viewType == TYPE_SYSTEM_MESSAGE) {
            itemView = new SystemMessageCardView(context);

        } else {
            itemView = new MessageCardView(context);

        }
        return new PrivateLetterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // The view type is recomputed from the message, so the cast below matches the card made in
        // onCreateViewHolder.
        Message message = mMessages.get(position);

        if(itemType == TYPE_SYSTEM_MESSAGE){
            ((SystemMessageCardView) holder.itemView).bind(message);
        }else {
            ((MessageCardView) holder.itemView).bind(message,mMessageV2CardViewListener,position);
        }
    }
    @Override
    public int getItemViewType(int position) {
        //"like","follow","zuopin","at","comment",  系统消息
        Message message = mMessages.get(position);
        // The literals are on the left, so a null sender type falls through to a regular item
        // instead of throwing.
        if ("like".equals(message.getSenderType())  || "comment".equals(message.getSenderType())
                || "follow".equals(message.getSenderType()) || "zuopin".equals(message.getSenderType())
                || "at".equals(message.getSenderType())) {
            return TYPE_SYSTEM_MESSAGE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public void bind(List<Message> messages) {
        // Keeps the caller's list itself; later in-place changes through this adapter also appear
        // in that list.
        mMessages = messages;
        notifyDataSetChanged();
        setllEmptyView();
    }

    public void bindNext(List<Message> messages) {
        mMessages.addAll(messages);
        notifyDataSetChanged();
        setllEmptyView();
    }

    public class PrivateLetterViewHolder extends RecyclerView.ViewHolder {

        public PrivateLetterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Merges one conversation by id. Every entry with the same id is updated in place and keeps
     * its row. If no entry matches, the message is appended and the list is re-sorted.
     */
    public void bindNext(Message message) {
        boolean isNewMessage = true;
        for (int i = 0; i < mMessages.size(); i++) {
            Message item = mMessages.get(i);
            if (item.getId().equals(message.getId())) {
                item.setLastDialogueTime(message.getLastDialogueTime());
                item.setLastMessage(message.getLastMessage());
                item.setUnreadTotal(message.getUnreadTotal());
                item.setLastMessageTime(message.getLastMessageTime());
                item.setPush(message.getPush());
                item.setTopMark(message.isTopMark());
                item.setLastMessage(message.getLastMessage());
                isNewMessage = false;
            }
        }
        if (isNewMessage) {
            mMessages.add(message);
            // The list is only sorted when a conversation is added; a newer time on an existing
            // entry does not move it.
            sortLastDialogueTime();
        }

        notifyDataSetChanged();
        setllEmptyView();
    }

    private void setllEmptyView() {
        if (mMessages.isEmpty()) {
            mllEmptyView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the empty view but keeps its layout space.
            mllEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    public void removeItem(int selectedPosition) {
        mMessages.remove(selectedPosition);
        notifyItemRemoved(selectedPosition);
        // Rebinds the rows that shifted up so the positions passed to MessageCardView.bind stay
        // current; for example, removing row 2 of 5 leaves 4 rows and rebinds rows 2 and 3.
        notifyItemRangeChanged(selectedPosition, mMessages.size() - selectedPosition);
        setllEmptyView();
    }

    public void setReadItem(int selectedPosition) {
        Message message = mMessages.get(selectedPosition);
        message.setUnreadTotal(0);
        notifyDataSetChanged();
    }

    public void setPush(long senderId, int push) {
        for (int i = 0; i < mMessages.size(); i++) {
            Message item = mMessages.get(i);
            // The numeric sender id is compared as a decimal string against the message id; only
            // the first match is updated.
            if (item.getId().equals(String.valueOf(senderId))) {
                item.setPush(push);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setUnReadTotal(long senderId, int unreadTotal,int push) {
        for (int i = 0; i < mMessages.size(); i++) {
            Message item = mMessages.get(i);
            if (item.getId().equals(String.valueOf(senderId))) {
                item.setUnreadTotal(unreadTotal);
                item.setPush(push);
                break;
            }
        }
        notifyDataSetChanged();
    }
    //获取消息会话的总未读条数

    public int getMessageRedDotCount() {
        // Sum of the unread counts of all conversations, for example 3 + 0 + 2 = 5.
        int mMessageRedDotCount = 0;
        for (int i = 0; i < mMessages.size(); i++) {
            Message item = mMessages.get(i);
            mMessageRedDotCount += item.getUnreadTotal();
        }

        return mMessageRedDotCount;
    }

    public void setMakeUp(int selectedPosition, long lastDialogueTime, boolean isTopMark) {
        // The row is looked up before sorting, so the caller's selectedPosition may point at a
        // different message afterwards.
        Message message = mMessages.get(selectedPosition);
        message.setLastDialogueTime(lastDialogueTime);
        message.setTopMark(isTopMark);
        sortLastDialogueTime();
    }

    public void setUnMakeUp(int selectedPosition, long lastDialogueTime, boolean isTopMark) {
        // Same steps as setMakeUp: the new time and top mark decide where the entry lands after
        // the re-sort.
        Message message = mMessages.get(selectedPosition);
        message.setLastDialogueTime(lastDialogueTime);
        message.setTopMark(isTopMark);
        sortLastDialogueTime();
    }

    private void sortLastDialogueTime() {
        Collections.sort(mMessages, new Comparator<Message>() {
            @Override
            public int compare(Message o1, Message o2) {
                long s1 = o1.getLastDialogueTime();
                long s2 = o2.getLastDialogueTime();
                // Sorts by last dialogue time, newest first. Long.compare avoids subtraction
                // overflow, and the stable sort keeps equal times in their order; times 5, 9, 7
                // become 9, 7, 5.
                return Long.compare(s2,s1);
            }
        });
        notifyDataSetChanged();
    }

    public List<Message> getMessages() {
        return mMessages;
    }

    /**
     * Clears every unread count in place, so getMessageRedDotCount then returns 0.
     */
    public void readAllMessage() {
        for (Message message : mMessages) {
            message.setUnreadTotal(0);
        }
        notifyDataSetChanged();
    }
}
