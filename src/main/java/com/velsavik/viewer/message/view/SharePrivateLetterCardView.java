package com.velsavik.viewer.message.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemSharePrivateLetterCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.HtmlUtil;

public class SharePrivateLetterCardView extends ItemCardView<ItemSharePrivateLetterCardViewBinding> {


    public SharePrivateLetterCardView(final Context context) {
        super(context);
    }

    public SharePrivateLetterCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SharePrivateLetterCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem item) {
        People people = (People) item;
        mBinding.ivAvatar.bind(people.getAvatar());
        mBinding.tvName.setText(HtmlUtil.unescapeHtml(people.getNickName()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_share_private_letter_card_view;
    }

}
