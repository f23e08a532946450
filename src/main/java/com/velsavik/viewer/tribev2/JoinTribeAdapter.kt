/*
 * Binds a mutable list of TribeV2 records into RecyclerView rows showing avatar, name, work and
 * member counts, and a join button. A full bind fills every view, while a bind with a non-empty
 * payload only reruns updateJoinState, so callers can refresh the button after changing joinState.
 * Tapping the button passes the row's layout position to joinListener, which must be assigned
 * before any click.
 */
package com.velsavik.viewer.tribev2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.utils.ImgUrlUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 主要功能： 加入部落
 */
class JoinTribeAdapter(val dataList: MutableList<TribeV2>) :
    RecyclerView.Adapter<JoinTribeAdapter.JoinTribeViewHolder>() {

    /**
     * Lateinit, so a click before assignment throws UninitializedPropertyAccessException; it
     * receives layoutPosition, not the adapter position.
     */
    lateinit var joinListener: (Int) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JoinTribeViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_join_tribe, parent, false)
        return JoinTribeViewHolder(itemView)
    }

    /**
     * Reads dataList live, so callers that change the list must notify the adapter themselves.
     */
    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: JoinTribeViewHolder, position: Int) {
        val tribeV2 = dataList[position]
        PxImageLoader.getSharedInstance()
            .load(ImgUrlUtil.getA1(tribeV2.avatar), holder.tribeImg, R.mipmap.icon_avatar_placeholder_tribe_new)
        holder.tribeNameTv.text = tribeV2.name
        holder.worksNumTv.text =
            String.format(holder.worksNumTv.context.getString(R.string.tribe_works), tribeV2.photoNumber)
        // Uses worksNumTv's context, which every view in the row shares.
        holder.memberNumTv.text =
            String.format(holder.worksNumTv.context.getString(R.string.tribe_members), tribeV2.userNumber)
        updateJoinState(tribeV2, holder.joinTv)
    }

    override fun onBindViewHolder(holder: JoinTribeViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any non-empty payload, whatever its contents, only refreshes the join button and leaves
        // the avatar and counts untouched.
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else updateJoinState(dataList[position], holder.joinTv)
    }

    fun updateJoinState(tribeV2: TribeV2, joinTv: TextView) {
        // Only "UNJOIN" and "JOIN" are matched; any other value, null included, shows the auditing
        // label with the joined background.
        when (tribeV2.joinState) {
            "UNJOIN" -> {
                joinTv.background = ContextCompat.getDrawable(joinTv.context, R.drawable.bg_not_join_tribe)
                joinTv.text = joinTv.context.getString(R.string.join)
            }
            "JOIN" -> {
                joinTv.background = ContextCompat.getDrawable(joinTv.context, R.drawable.bg_joined_tribe)
                joinTv.text = joinTv.context.getString(R.string.has_joined)
            }
            else -> {
                joinTv.background = ContextCompat.getDrawable(joinTv.context, R.drawable.bg_joined_tribe)
                joinTv.text = joinTv.context.getString(R.string.auditing)
            }
        }
    }

    inner class JoinTribeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tribeImg = itemView.findViewById<ImageView>(R.id.tribe_image_view)
        val tribeNameTv = itemView.findViewById<TextView>(R.id.tribe_name_text_view)
        val worksNumTv = itemView.findViewById<TextView>(R.id.works_num_text_view)
        val memberNumTv = itemView.findViewById<TextView>(R.id.members_num_text_view)
        val joinTv = itemView.findViewById<TextView>(R.id.join_text_view)

        init {
            // Set once per holder rather than per bind, so the position is read at click time.
            joinTv.setOnClickListener {
                joinListener(layoutPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
