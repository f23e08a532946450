/*
 * Renders one wallet income entry as a 68 dp white row. The row layout is inflated into the view
 * itself at construction. bind casts the item and fills the title, date and amount labels.
 */
package com.velsavik.viewer.wallet

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.wallet.WalletIncomeRecord
import com.velsavik.sdk.utils.DecimalFormatUtil

import kotlinx.android.synthetic.main.item_card_view_wallet_income_record.view.*

class WalletIncomeRecordCardView(context: Context) : ConstraintLayout(context),
    BindableView {

    init {
        inflate(context, R.layout.item_card_view_wallet_income_record, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, MeasUtils.dpToPx(68f))
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))

    }

    private lateinit var walletIncomeRecord: WalletIncomeRecord

    override fun bind(dataItem: DataItem) {
        // The cast throws ClassCastException if any other DataItem type is bound. The record is
        // kept in the field, though nothing else here reads it.
        walletIncomeRecord = dataItem as WalletIncomeRecord

        tv_title.text = walletIncomeRecord.billName ?: ""
        tv_date.text = walletIncomeRecord.billDate ?: ""
        // The amount always gets a leading plus sign, and a null amount is formatted as 0.0. Null
        // title and date become empty text, so a reused row never keeps stale values.
        tv_money.text = "+${DecimalFormatUtil.formatMax2Decimal(walletIncomeRecord.billMoney ?: 0.0)}"
    }
}
