/*
 * Shows one group chat entry from a Message: its avatar, an unread badge, an unescaped name, a
 * preview of the last message and the last message time. bind stores the item in mMessage. The
 * click on rlMessage, throttled to one per second, reads that field to open the group chat screen
 * with the message id, target user id and nickname.
 */
package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemMessageGroupChatCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringEscapeUtils;

import rx.functions.Action1;

/**
 * 消息群聊卡片。
 */
public class MessageGroupChatCardView extends ItemCardView<ItemMessageGroupChatCardViewBinding> {

    /**
     * This stays null until bind runs, which is why the click handler checks it before opening the
     * chat.
     */
    private Message mMessage;


    public MessageGroupChatCardView(Context context) {
        super(context);
    }

    public MessageGroupChatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageGroupChatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

        // Only the rlMessage area reacts to taps here, not the whole card.
        RxView.clicks(mBinding.rlMessage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mMessage != null) {
                            // The message id is parsed with Long.parseLong, so it must be a
                            // decimal number string or the call throws before the screen opens.
                            MessageSiteActivity.startInstance(getContext(),
                                    MessageSiteActivity.makeArgsGroupChat(Long.parseLong(mMessage.getId()),
                                            mMessage.getToUserId(), mMessage.getNickName()));
                        }
                    }
                }, new ActionThrowable());

    }

    @Override
    public void bind(DataItem item) {
        // The cast requires the adapter to supply a Message.
        final Message message = (Message) item;
        this.mMessage = message;
        // The avatar URL is passed through ImgUrlUtil.getA1 before binding, not used as given.
        mBinding.ivAvatar.bind(ImgUrlUtil.getA1(message.getAvatar()));

        // A count of zero or less hides the badge; INVISIBLE still keeps its layout space. Counts
        // from 1 to 99 show exactly, and anything higher shows "99+", for example 150.
        if (message.getUnreadTotal() > 0) {
            mBinding.tvMessageCount.setVisibility(VISIBLE);
            if (message.getUnreadTotal() > 99) {
                mBinding.tvMessageCount.setText("99+");
            } else {
                mBinding.tvMessageCount.setText(String.valueOf(message.getUnreadTotal()));
            }
        } else {
            mBinding.tvMessageCount.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(message.getNickName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(message.getNickName()));
        } else {
            mBinding.tvName.setText("");
        }

        // The preview needs a last message, its inner message and a non-empty getSortMsg. If any
        // is missing, the text is cleared so a recycled card shows no stale preview.
        if (message.getLastMessage() != null
                && message.getLastMessage().getMessage() != null
                && !TextUtils.isEmpty(message.getLastMessage().getMessage().getSortMsg())) {
            // The preview is unescaped with commons-lang StringEscapeUtils, while the name above
            // uses HtmlUtil.
            mBinding.tvMessage.setText(StringEscapeUtils.unescapeHtml(message.getLastMessage().getMessage().getSortMsg()));
        } else {
            mBinding.tvMessage.setText("");
        }

        mBinding.tvTime.setText(PxDateTimeUtil.getDateTimeOrTime(message.getLastMessageTime()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_group_chat_card_view;
    }
}
