/*
 * Builds one flat row list for a RecyclerView from three sources: the chosen point, deduplicated
 * recent addresses and nearby points. Title rows carry no ShootingPoint, while item rows wrap one
 * whose isSelect flag drives the check icon. selectShootingPoint keeps the chosen point so that
 * later binds can skip rows with the same name. Calling bindSelectShootingPoint first puts the
 * choice at index 0; recents are then inserted after it, and nearby points are appended. Clicks go
 * from the card holder through a throttle to onClickItem, which flips flags and redraws.
 */
package com.velsavik.viewer.uploadv2.shootingpoint

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.viewer.uploadv2.bean.ShootingPoint
import com.velsavik.viewer.uploadv2.bean.UploadExtendedField
import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

/**
 * Lists the selected shooting point, recently used addresses and nearby addresses,
 * each group preceded by a title row.
 */
class RecommendShootingPointAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values serve both as RecommendShootingPoint.type and as view types. The default type 0
     * is rendered as TYPE_ITEM.
     */
    companion object {
        const val TYPE_RECENT_ADDRESS_TITLE = 1
        const val TYPE_LOCATION_TITLE = 2
        const val TYPE_ITEM = 3
    }


    /**
     * Title rows here hold a null shootingPoint.
     */
    private val recommendShootingPoints = mutableListOf<RecommendShootingPoint>()

    /**
     * The chosen point is kept even when its name is null or empty. In that case no row is added
     * for it, but the name filters still compare against it.
     */
    private var selectShootingPoint: ShootingPoint? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context)
        // Both title types share one layout; every other view type gets the card layout.
        return when (viewType) {
            TYPE_RECENT_ADDRESS_TITLE, TYPE_LOCATION_TITLE -> {
                val item_recommend_shooting_point_title = inflate.inflate(R.layout.item_recommend_shooting_point_title, parent, false)
                ShootingPointCardViewTitleViewHolder(item_recommend_shooting_point_title)
            }
            else -> {
                val item_recommend_shooting_point_title = inflate.inflate(R.layout.item_recommend_shooting_point_card_view, parent, false)
                ShootingPointCardViewViewHolder(item_recommend_shooting_point_title)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = recommendShootingPoints[position]
        // For an item row, a null shootingPoint shows empty texts and the unselected icon.
        if (holder is ShootingPointCardViewViewHolder) {
            val shootingPoint = bean.shootingPoint

            with(holder) {
                tvTitle.text = shootingPoint?.name ?: ""
                tvAddress.text = shootingPoint?.address ?: ""
                ivItemSelect.setImageResource(if (shootingPoint != null && shootingPoint.isSelect) R.mipmap.icon_item_select else R.mipmap.icon_item_unselect)
            }
        } else {
            // This cast holds because onCreateViewHolder pairs only the two title types with the
            // title holder.
            holder as ShootingPointCardViewTitleViewHolder
            // Any title row other than the recent-address title is drawn as the nearby-address
            // title.
            when {
                bean.type == TYPE_RECENT_ADDRESS_TITLE -> {
                    holder.ivIcon.setImageResource(R.mipmap.icon_address_usually)
                    holder.tvTitle.text = "常用地址"
                }
                else -> {
                    holder.ivIcon.setImageResource(R.mipmap.icon_location_grey)
                    holder.tvTitle.text = "附近地址"
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item: RecommendShootingPoint = recommendShootingPoints[position]
        return when (item.type) {
            TYPE_RECENT_ADDRESS_TITLE -> TYPE_RECENT_ADDRESS_TITLE
            TYPE_LOCATION_TITLE -> TYPE_LOCATION_TITLE
            else -> TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        return recommendShootingPoints.size
    }

    /**
     * The choice is stored before the name check, so the filters in later binds use it even when
     * no row is added.
     */
    fun bindSelectShootingPoint(shootingPoint: ShootingPoint?) {
        selectShootingPoint = shootingPoint
        if (shootingPoint?.name.isNullOrEmpty()) {
            return
        }
        val recommendShootingPoint = RecommendShootingPoint()
        recommendShootingPoint.type = TYPE_ITEM
        recommendShootingPoint.shootingPoint = shootingPoint
        // Setting the flag lets getSelectShootingPoint find this row and makes the check icon
        // show.
        shootingPoint?.isSelect = true
        recommendShootingPoints.add(recommendShootingPoint)
        notifyDataSetChanged()
    }


    /**
     * Duplicates are removed from the caller's own list before the empty check.
     */
    fun bindRecentAddressList(_recentList: List<UploadExtendedField>) {
        deleteRepeat(_recentList as MutableList<UploadExtendedField>)
        if (_recentList.isEmpty()) {
            return
        }

        val resultList = mutableListOf<RecommendShootingPoint>()

        val titleData = RecommendShootingPoint()
        titleData.type = TYPE_RECENT_ADDRESS_TITLE
        resultList.add(titleData)

        //最多只显示三个最近的拍摄地址
        val maxListSize = 4 - resultList.size
        // For example, 5 recents give 3 and 2 recents give 2.
        val resultSize = if (_recentList.size > maxListSize) maxListSize else _recentList.size

        // Only the first resultSize entries are looked at. A skipped name match is not replaced,
        // so 5 recents whose first entry matches the chosen point give 2 rows.
        for (i in 0 until resultSize) {
            val field = _recentList[i]
            val recommendShootingPoint = RecommendShootingPoint()
            recommendShootingPoint.type = TYPE_ITEM
            val shootingPoint = ShootingPoint()
            shootingPoint.name = field.mapText
            shootingPoint.address = field.detailedAddress
            shootingPoint.latLng = field.location
            recommendShootingPoint.shootingPoint = shootingPoint

            // TextUtils.equals treats two nulls as equal and does not throw on null.
            if (selectShootingPoint != null && TextUtils.equals(shootingPoint.name, selectShootingPoint?.name)) {
                continue
            }

            resultList.add(recommendShootingPoint)
        }
        // Index 1 puts recents just after the selected row when that row is at index 0.
        recommendShootingPoints.addAll(if (recommendShootingPoints.firstOrNull()?.shootingPoint == null) 0 else 1, resultList)
        notifyDataSetChanged()
    }

    /**
     * The first entry for each mapText plus detailedAddress key is kept. Later entries with the
     * same key are removed through the iterator, which avoids changing the list while iterating
     * over it.
     */
    private fun deleteRepeat(_recentList: MutableList<UploadExtendedField>) {
        val set = hashSetOf<String>()
        val iterator = _recentList.iterator()

        while (iterator.hasNext()) {
            val fields = iterator.next()
            val join = fields.mapText + " " + fields.detailedAddress
            if (!set.contains(join)) {
                set.add(join)
            } else {
                iterator.remove()
            }
        }
    }

    /**
     * A title row and then every nearby point are appended, with no cap; only a name match with
     * the chosen point is skipped.
     */
    fun bindBaiduRecommend(_poiList: List<ShootingPoint>) {
        if (_poiList.isEmpty()) {
            return
        }

        val recommendShootingPoint = RecommendShootingPoint()
        recommendShootingPoint.type = TYPE_LOCATION_TITLE
        recommendShootingPoints.add(recommendShootingPoint)

        for (shootingPoint in _poiList) {
            val itemRecommendShootingPoint = RecommendShootingPoint()
            itemRecommendShootingPoint.type = TYPE_ITEM
            itemRecommendShootingPoint.shootingPoint = shootingPoint

            if (selectShootingPoint != null && TextUtils.equals(shootingPoint.name, selectShootingPoint?.name)) {
                continue
            }
            recommendShootingPoints.add(itemRecommendShootingPoint)
        }

        notifyDataSetChanged()
    }

    /**
     * If the new point has the same non-empty name as the current choice, the method returns and
     * the list stays as it is.
     */
    fun updateShootingPoint(_shootingPoint: ShootingPoint)  {
        if (_shootingPoint.name == selectShootingPoint?.name && !_shootingPoint.name.isNullOrEmpty()) {
            return
        }

        // The first row with the same non-empty name is found and removed, so the point is not
        // listed twice once it moves to the top.
        val firstOrNull: RecommendShootingPoint? = recommendShootingPoints.firstOrNull {
            val shootingPoint = it.shootingPoint

            shootingPoint?.name == _shootingPoint.name && !shootingPoint?.name.isNullOrEmpty()
        }
        firstOrNull?.let {
            recommendShootingPoints.remove(it)
        }
        // The old point's flag is cleared, because its object may still sit in another row.
        selectShootingPoint?.isSelect = false
        selectShootingPoint = _shootingPoint
        _shootingPoint.isSelect = true
        val itemRecommendShootingPoint = RecommendShootingPoint()
        itemRecommendShootingPoint.type = TYPE_ITEM
        itemRecommendShootingPoint.shootingPoint = _shootingPoint

        // The choice always goes to index 0, and bindRecentAddressList relies on this when it
        // picks its insert index.
        recommendShootingPoints.add(0, itemRecommendShootingPoint)

        notifyDataSetChanged()
    }

    /**
     * This looks for the flagged row instead of returning selectShootingPoint, so selections made
     * by clicks are reflected. It returns null after the chosen row is clicked off.
     */
    fun getSelectShootingPoint(): ShootingPoint? {
        return recommendShootingPoints.find { it.shootingPoint?.isSelect == true }?.shootingPoint
    }

    internal fun onClickItem(position: Int) {
        val recommendShootingPoint = recommendShootingPoints[position]
        val shootingPoint = recommendShootingPoint.shootingPoint ?: return
        // All flags are cleared before one is set, so at most one row stays selected. Clicking the
        // selected row deselects it and leaves none selected. selectShootingPoint is not changed
        // here.
        val selectShootingPoints = ArrayList(recommendShootingPoints.mapNotNull { it.shootingPoint })
        if (!shootingPoint.isSelect) {
            selectShootingPoints.forEach { it.isSelect = false }
            shootingPoint.isSelect = true
        } else {
            shootingPoint.isSelect = false
        }
        notifyDataSetChanged()
    }

    inner class ShootingPointCardViewTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //icon
        var ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        //title
        var tvTitle: TextView = view.findViewById(R.id.tv_title)
    }

    inner class ShootingPointCardViewViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tvTitle: TextView
        var tvAddress: TextView
        var ivItemSelect: ImageView

        init {
            tvTitle = view.findViewById(R.id.tv_title)
            tvAddress = view.findViewById(R.id.tv_address)
            ivItemSelect = view.findViewById(R.id.iv_item_select)

            // throttleFirst keeps the first click and drops any further clicks within the next 200
            // ms.
            RxView.clicks(view)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe({
                        // NO_POSITION appears while the holder is being removed or is not yet laid
                        // out.
                        if (adapterPosition != RecyclerView.NO_POSITION) onClickItem(adapterPosition)
                    }, {
                        // Errors in the click stream are logged instead of being thrown.
                        ExceptionHandler.logException(it)
                    })

        }
    }
}
