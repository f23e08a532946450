package com.velsavik.viewer.message.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemShareGroupChatCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class ShareGroupChatCardView extends ItemCardView<ItemShareGroupChatCardViewBinding> {


    public ShareGroupChatCardView(final Context context) {
        super(context);
    }

    public ShareGroupChatCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareGroupChatCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void bind(DataItem item) {
        Message message = (Message) item;
        mBinding.ivAvatar.bind(ImgUrlUtil.getA1(message.getAvatar()));
        String nick = HtmlUtil.unescapeHtml(message.getNickName()) + "(" + message.getUserCount() + ")";
        mBinding.tvName.setText(nick);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_share_group_chat_card_view;
    }

}
