/*
 * Card that shows one ShootingPoint's name and address in a list row, filled in by bind.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixnoto.viewer.main.R
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.viewer.uploadv2.bean.ShootingPoint

class SearchShootingPointCardView(context: Context) : RelativeLayout(context), BindableView {

    private lateinit var shootingPoint: ShootingPoint

    init {
        inflate(context, R.layout.card_view_search_shooting_point, this)
        // Full width, with the height wrapping the inflated content.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun bind(dataItem: DataItem?) {
        // The cast throws if dataItem is null or not a ShootingPoint; a null name or address is
        // shown as empty text.
        shootingPoint = dataItem as ShootingPoint
        findViewById<TextView>(R.id.tv_name).text = shootingPoint.name ?: ""
        findViewById<TextView>(R.id.tv_address).text = shootingPoint.address ?: ""
    }

}
