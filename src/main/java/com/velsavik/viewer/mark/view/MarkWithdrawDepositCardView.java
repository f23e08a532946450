/*
 * Shows one withdrawal record: a state text and colour taken from the record's state, the creation
 * date, and a line with the recipient's nickname and the amount. Only state 1 counts as completed;
 * every other value is shown as still processing.
 */
package com.velsavik.viewer.mark.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemMarkWithdrawDepositCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.mark.MarkWithDrawDepositRecord;
import com.velsavik.sdk.utils.PxDateTimeUtil;

public class MarkWithdrawDepositCardView extends ItemCardView<ItemMarkWithdrawDepositCardViewBinding> {
    //微信提现成功 1
    private static final int WITHDRAW_DEPOSIT_SUCCESS = 1;

    public MarkWithdrawDepositCardView(Context context) {
        super(context);
    }

    public MarkWithdrawDepositCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkWithdrawDepositCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem markWithDrawDepositRecord) {
        MarkWithDrawDepositRecord bean = (MarkWithDrawDepositRecord) markWithDrawDepositRecord;
        // Any state other than WITHDRAW_DEPOSIT_SUCCESS, unknown codes included, falls through to
        // the processing text in pxGrey.
        if (WITHDRAW_DEPOSIT_SUCCESS == bean.getState()) {
            mBinding.tvState.setText("提现成功");
            mBinding.tvState.setTextColor(getResources().getColor(R.color.pxMediumGrey));
        } else {
            mBinding.tvState.setText("正在处理");
            mBinding.tvState.setTextColor(getResources().getColor(R.color.pxGrey));
        }
        mBinding.tvTime.setText(PxDateTimeUtil.getDate(bean.getCreatedTime()));
        String name = bean.getNickName();
        if (!TextUtils.isEmpty(name)) {
            // Names longer than 8 characters are cut to the first 8 plus "...". An exactly
            // 8-character name is shown in full. A 10-character name shows as 8 characters
            // followed by "...".
            if (name.length() > 8) {
                name = name.substring(0, 8) + "...";
            }

        } else {
            // A null or empty nickname gives empty parentheses in the line below, not the text
            // null.
            name = "";

        }
        // The amount is appended in its default string form; no decimal formatting is applied
        // here.
        mBinding.tvName.setText("微信（" + name + "）提现" + bean.getAmount() + "元");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mark_withdraw_deposit_card_view;
    }
}
