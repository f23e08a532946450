/*
 * Shows one wallet withdrawal record as a full-width card in a list. The constructor inflates a
 * fixed layout once. bind then casts the item to WalletWithdrawRecord and fills the views by
 * following the record's fields in order. The account type decides the state sentence and whether
 * the separate account line is shown. The withdraw state decides the reason line and the text
 * colour. The amount and date are set last.
 */
package com.velsavik.viewer.wallet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.wallet.WalletWithdrawRecord
import com.velsavik.sdk.utils.DecimalFormatUtil
import com.velsavik.sdk.utils.StringUtil

class WalletWithdrawRecordCardView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet), BindableView {

    /**
     * Assigned only in bind, so reading it before the first bind throws.
     */
    private lateinit var walletWithdrawRecord: WalletWithdrawRecord

    init {
        // Inflating with this as the root adds the layout's children directly into this
        // ConstraintLayout, which is why bind can find them with findViewById.
        View.inflate(context, R.layout.item_card_view_wallet_withdraw_record, this)
        // The width fills the parent and the height wraps the content.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))
    }

    override fun bind(dataItem: DataItem?) {
        // The item must be a non-null WalletWithdrawRecord; null or any other type fails the cast
        // and throws.
        walletWithdrawRecord = dataItem as WalletWithdrawRecord
        // A null account number counts as length 4, so it falls to the else branch and becomes "".
        // For example, "6222021234" (length 10) gives substring(6) = "1234", while "123" is shown
        // in full.
        val hideAccoutNumber = if((walletWithdrawRecord.accountNumber?.length ?: 4) > 4) {
            walletWithdrawRecord.accountNumber?.substring((walletWithdrawRecord.accountNumber?.length ?: 4)- 4)
        } else {
            walletWithdrawRecord.accountNumber ?: ""
        }
        // Account type: 1 = Alipay, 2 = ICBC, 3 = CMB
        when(walletWithdrawRecord.accountType) {
            3 -> {
                // The template takes three values: a prefix chosen by the system flag (null counts
                // as false, giving apply_for_withdraw_to), the bank name and the last four digits.
                findViewById<TextView>(R.id.tv_state).text = String.format(context.getString(R.string.withdraw_state_hint),
                        context.getString(if(walletWithdrawRecord.system == true)
                            R.string.system_withdraw_to
                        else
                            R.string.apply_for_withdraw_to),
                        context.getString(R.string.cmb),
                        hideAccoutNumber
                )
                findViewById<TextView>(R.id.tv_account).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_state).text = String.format(context.getString(R.string.withdraw_state_hint),
                        context.getString(if(walletWithdrawRecord.system == true)
                            R.string.system_withdraw_to
                        else
                            R.string.apply_for_withdraw_to),
                        context.getString(R.string.icbc),
                        hideAccoutNumber
                )
                findViewById<TextView>(R.id.tv_account).visibility = View.GONE
            }
            1 -> {
                // This template takes only the prefix; the account is shown on its own line
                // instead.
                findViewById<TextView>(R.id.tv_state).text = String.format(context.getString(R.string.withdraw_state_hint_ali_pay),
                        context.getString(if(walletWithdrawRecord.system == true)
                            R.string.system_withdraw_to
                        else
                            R.string.apply_for_withdraw_to)
                )
                // The account text is set only when accountNumber is non-null.
                walletWithdrawRecord.accountNumber?.let {
                    findViewById<TextView>(R.id.tv_account).text = StringUtil.getHidePartialAlipayAccountString(it)
                }
                findViewById<TextView>(R.id.tv_account).visibility = View.VISIBLE
            }
            else -> {
                // For an unknown type, the state text is cleared and the account line is hidden.
                findViewById<TextView>(R.id.tv_state).text = ""
                findViewById<TextView>(R.id.tv_account).visibility = View.GONE
            }
        }
        // Withdraw state 3 means the withdrawal failed
        when(walletWithdrawRecord.withdrawState) {
            3 -> {
                findViewById<TextView>(R.id.tv_reason).visibility = View.VISIBLE
                // A null or blank remark shows the generic failure text; otherwise the remark is
                // inserted into the reason template.
                findViewById<TextView>(R.id.tv_reason).text = if(walletWithdrawRecord.remark.isNullOrBlank()) {
                    context.getString(R.string.withdraw_fail)
                } else {
                    String.format(context.getString(R.string.withdraw_fail_reason),
                            walletWithdrawRecord.remark
                    )
                }
                findViewById<TextView>(R.id.tv_state).setTextColor(ContextCompat.getColor(context, R.color.pxGrey16))
                findViewById<TextView>(R.id.tv_account).setTextColor(ContextCompat.getColor(context, R.color.pxGrey16))
                findViewById<TextView>(R.id.tv_money).setTextColor(ContextCompat.getColor(context, R.color.pxGrey16))
            } else -> {
                // Any other state, including null, hides the reason line and uses the dark text
                // colour.
                findViewById<TextView>(R.id.tv_reason).visibility = View.GONE
                findViewById<TextView>(R.id.tv_state).setTextColor(ContextCompat.getColor(context, R.color.pxVeryDarkGrey))
                findViewById<TextView>(R.id.tv_account).setTextColor(ContextCompat.getColor(context, R.color.pxVeryDarkGrey))
                findViewById<TextView>(R.id.tv_money).setTextColor(ContextCompat.getColor(context, R.color.pxVeryDarkGrey))
            }
        }
        // A null amount is formatted as 0.0.
        findViewById<TextView>(R.id.tv_money).text = DecimalFormatUtil.formatMax2Decimal(walletWithdrawRecord.withdrawMoney ?: 0.0)
        // The date is shown exactly as stored, with no formatting here.
        findViewById<TextView>(R.id.tv_date).text = walletWithdrawRecord.withdrawDate

    }
}
