/*
 * Draws one step of a withdrawal process as a 40dp-tall full-width row: a dot on a vertical
 * connector, with a text label beside it. The layout is inflated once when the view is created.
 * bind then reads a WalletBalance.WithdrawProcess and uses withdrawOrder, currentIndex, total and
 * current to set the dot size and colour, which connector halves show, and the label colour. Each
 * call to bind sets every attribute again except the text, which changes only when value is
 * non-null.
 */
package com.velsavik.viewer.wallet

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.wallet.WalletBalance

class WalletProcessCardView(context: Context) : ConstraintLayout(context), BindableView {

    private lateinit var walletProcess: WalletBalance.WithdrawProcess

    init {
        inflate(context, R.layout.item_card_view_wallet_process, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            MeasUtils.dpToPx(40F)
        )
    }

    override fun bind(dataItem: DataItem?) {
        // A null item or one of any other type throws here, before any view is touched.
        dataItem as WalletBalance.WithdrawProcess
        walletProcess = dataItem

        // A step reached so far (order not past currentIndex) gets the 11dp dot, and a later step
        // gets 7dp, with nulls read as 0. For example, order 1 and index 1 gives 11dp, but order 2
        // and index 1 gives 7dp.
        val dotSize = if ((walletProcess.withdrawOrder ?: 0) <= (walletProcess.currentIndex
                ?: 0)
        ) {
            MeasUtils.dpToPx(11F)
        } else {
            MeasUtils.dpToPx(7F)
        }

        // The size is written into the dot's existing layout params object.
        findViewById<View>(R.id.view_dot).layoutParams.run {
            width = dotSize
            height = dotSize
        }

        findViewById<View>(R.id.view_dot).background = ContextCompat.getDrawable(
            context,
            if (walletProcess.current == true) R.drawable.dot_blue else R.drawable.dot_grey
        )

        // The top line is hidden only for the first step
        findViewById<View>(R.id.view_line_top).isVisible =
            walletProcess.withdrawOrder != 0

        // The bottom line is hidden only for the last step
        findViewById<View>(R.id.view_line_bottom).isVisible =
            walletProcess.withdrawOrder != ((walletProcess.total ?: 0) - 1)

        // A null value leaves whatever text the label already shows.
        walletProcess.value?.let { value ->
            findViewById<TextView>(R.id.tv_process).text = value
        }

        findViewById<TextView>(R.id.tv_process).setTextColor(
            ContextCompat.getColor(
                context,
                if (walletProcess.current == true) R.color.pxVeryDarkGrey else R.color.pxGrey15
            )
        )
    }

}
