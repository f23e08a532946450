/*
 * Feeds a RecyclerView whose first two rows are fixed entries, "start group chat" and "my group
 * chats", followed by one card per Message. Every position-based method shifts by two:
 * getItemCount adds 2, while onBindViewHolder and remove subtract 2 to index mMessages. Clicks on
 * the two fixed rows open the create screen or the group-chat list; message rows get no click
 * action from this adapter.
 */
package com.velsavik.viewer.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.viewer.message.view.MessageGroupChatCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Used for positions 0 and 1; both share one layout and differ only in icon and text set at
     * bind time.
     */
    private static final int TYPE_HEADER_VIEW = 1;//头部的位置（发起群聊、我的群聊）
    private static final int TYPE_ITEM = 2;//item的位置

    /**
     * Starts empty, so before bind the list shows just the two fixed rows.
     */
    private List<Message> mMessages = new ArrayList<>();

    public GroupChatAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;

        if (viewType == TYPE_HEADER_VIEW) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_message_group_chat_header_view, parent, false);
        } else {
            itemView = new MessageGroupChatCardView(context);
        }

        return new GroupChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 2) {
            ImageView groupChatIcon = holder.itemView.findViewById(R.id.iv_icon);
            TextView groupChatTitle = holder.itemView.findViewById(R.id.tv_title);
            if (position == 0) {
                groupChatIcon.setImageResource(R.mipmap.icon_message_group_chat_start);
                groupChatTitle.setText("发起群聊");
            } else {
                groupChatIcon.setImageResource(R.mipmap.icon_message_group_chat_my);
                groupChatTitle.setText("我的群聊");
            }

        } else {
            //大于等于2则是走群信息
            ((MessageGroupChatCardView) (holder.itemView)).bind(mMessages.get(position - 2));
        }
    }

    @Override
    public int getItemCount() {
        // Three messages give five rows: two fixed rows plus three cards.
        return mMessages.size() + 2;
    }

    public void bind(List<Message> messages) {
        // The adapter keeps the caller's list reference, so bindNext and remove later change that
        // same list.
        mMessages = messages;
        notifyDataSetChanged();
    }

    public void bindNext(List<Message> messages) {
        mMessages.addAll(messages);
        notifyDataSetChanged();
    }

    private class GroupChatViewHolder extends RecyclerView.ViewHolder {
        public GroupChatViewHolder(View itemView) {
            super(itemView);
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // The position is read at click time, so it reflects moves since
                            // binding. Positions from 2 up, and NO_POSITION, do nothing here.
                            int initId = getAdapterPosition();
                            if (initId == 0) {
                                // Opens the create screen in create mode, with no room data.
                                HeadlessFragmentStackActivity.startInstance(context,
                                        CreateGroupChatFragment.class,
                                        CreateGroupChatFragment.makeArgs(CreateGroupChatFragment.KEY_FROM_CREATE));
                            } else if (initId == 1) {
                                FragmentNavigationUtils.pushFragment(context, GroupChatListFragment.class, GroupChatListFragment.makeArgs());
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    public void remove(int position) {
        // The row index is shifted by two; remove(4) deletes mMessages.get(2). With five messages
        // left there are 7 rows, so the changed range covers 5 + 2 - 4 = 3 rows, positions 4 to 6,
        // which rebinds every row after the removed one.
        mMessages.remove(position - 2);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mMessages.size() + 2 - position);
    }

    /*
     * 自己实现获取不同的item类型
     * */

    @Override
    public int getItemViewType(int position) {
        if (position < 2) {
            return TYPE_HEADER_VIEW;
        } else {
            return TYPE_ITEM;
        }
    }
}
