/*
 * The row shows one conversation from a Message and wires its clicks to a
 * MessageV2CardViewListener through bind(Message, listener, position). The DataItem bind inherited
 * from ItemCardView passes no listener and position -1, so that path fills the row without setting
 * any click handlers. Every text, visibility and colour is set on each bind, including the empty
 * cases, so a reused row never keeps the previous message's content. The pin button picks its
 * callback from the message's pin state when it is clicked.
 */
package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemMessageCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 私信会话卡片：头像、昵称、最后一条消息、时间和未读数；左滑露出置顶和删除。
 * A click on the row, the pin or unpin button and the delete button go to the listener with the
 * row's position and message.
 */
public class MessageCardView extends ItemCardView<ItemMessageCardViewBinding> {

    /**
     * Every callback gets the position passed to bind and the bound message.
     */
    public interface MessageV2CardViewListener {
        void onRlMessageClick(int position, Message message);

        void onMakeUpClick(int position, Message message);

        void onUnMakeUpClick(int position, Message message);

        void onDeleteMessageClick(int position, Message message);
    }

    public MessageCardView(Context context) {
        super(context);
    }

    public MessageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_card_view;
    }

    @Override
    public void bind(DataItem item) {
        // With no listener the position is never used, hence -1.
        bind((Message) item, null, -1);
    }

    public void bind(final Message message, final MessageV2CardViewListener listener, final int position) {
        mBinding.ivAvatar.bind(ImgUrlUtil.getA1(message.getAvatar()));

        // Counts above 99 show as "99+". Zero or less hides the badge and keeps the row's space.
        if (message.getUnreadTotal() > 0) {
            mBinding.tvMessageCount.setVisibility(VISIBLE);
            // 150 unread shows "99+", 7 shows "7".
            mBinding.tvMessageCount.setText(message.getUnreadTotal() > 99 ? "99+" : String.valueOf(message.getUnreadTotal()));
        } else {
            mBinding.tvMessageCount.setVisibility(INVISIBLE);
        }

        // An empty or null nickname gives an empty name; any other is HTML-unescaped first.
        mBinding.tvName.setText(TextUtils.isEmpty(message.getNickName()) ? "" : HtmlUtil.unescapeHtml(message.getNickName()));

        // Any missing level of last message, inner message or summary text empties the line.
        if (message.getLastMessage() != null
                && message.getLastMessage().getMessage() != null
                && !TextUtils.isEmpty(message.getLastMessage().getMessage().getSortMsg())) {
            mBinding.tvMessage.setText(StringEscapeUtils.unescapeHtml(message.getLastMessage().getMessage().getSortMsg()));
        } else {
            mBinding.tvMessage.setText("");
        }
        // The formatting of the last message time is left to PxDateTimeUtil.
        mBinding.tvTime.setText(PxDateTimeUtil.getDateTimeOrTime(message.getLastMessageTime()));

        // A pinned row is tinted and its button unpins it.
        mBinding.rlMessage.setBackgroundColor(getResources().getColor(message.isTopMark() ? R.color.pxGrey : android.R.color.white));
        // The label follows the pin state, so the button offers the opposite action.
        mBinding.tvMakeUp.setText(message.isTopMark() ? R.string.message_unmake_up : R.string.message_make_up);
        // Rows that do not allow pinning or deleting lose those buttons entirely.
        mBinding.tvMakeUp.setVisibility(message.isAllowTop() ? VISIBLE : GONE);
        mBinding.tvDelete.setVisibility(message.isAllowDelete() ? VISIBLE : GONE);

        // Without a listener the handlers are not set by this call.
        if (listener == null) {
            return;
        }
        mBinding.rlMessage.setOnClickListener(v -> listener.onRlMessageClick(position, message));
        mBinding.tvMakeUp.setOnClickListener(v -> {
            // Read when clicked, from the same Message object that was bound.
            if (message.isTopMark()) {
                listener.onUnMakeUpClick(position, message);
            } else {
                listener.onMakeUpClick(position, message);
            }
        });
        mBinding.tvDelete.setOnClickListener(v -> listener.onDeleteMessageClick(position, message));
    }
}
