/*
 * Shows one onboarding task as a fixed 145x120dp card whose icon, title, colours and action button
 * depend on the task's key and whether it is done. The owner sets onItemClickListener; bind stores
 * the task key and done flag in fields, and the button's click handler reads them when tapped, so
 * a tap reports whatever task was bound last. The keys "nickName", "avatar" and "location" carry a
 * Boolean value. The key "follow" carries a map with a status flag and progress counts.
 */
package com.velsavik.viewer.profile.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.task.NewUserTask
import com.velsavik.viewer.profile.NewUserTaskAdapter
import com.google.gson.internal.LinkedTreeMap
import kotlinx.android.synthetic.main.item_new_user_task.view.*

class NewUserCardView(context: Context) : ConstraintLayout(context), BindableView{
    // Done flag of the bound task; bind writes it and the click handler reads it.
    private var finished = false
    // Key of the bound task; the click handler passes it on.
    private var curKey = ""

    // Stays null until the owner sets it; taps do nothing while it is null.
    var onItemClickListener: NewUserTaskAdapter.OnItemClickListener? = null

    init {
        View.inflate(context, R.layout.item_new_user_task, this)
        setBackgroundResource(R.drawable.bg_light_grey_radius8)
        // The -2 (WRAP_CONTENT) sizes are replaced right away by fixed dp sizes, so every card has
        // the same footprint.
        val layoutParams = RelativeLayout.LayoutParams(-2, -2)
        layoutParams.width = MeasUtils.dpToPx(145F)
        layoutParams.height = MeasUtils.dpToPx(120F)
        setLayoutParams(layoutParams)
        // The lambda reads the fields when the tap happens, not when it is set up, so it follows
        // later binds.
        go_text_view.setOnClickListener {
            onItemClickListener?.onClick(curKey, finished)
        }
    }

    override fun bind(dataItem: DataItem) {
        // setCompoundDrawables draws a drawable within its bounds, so the checkmark gets bounds
        // equal to its natural size before use.
        val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_yes_white)
        val minWidth = drawable?.getMinimumWidth()
        val minHeight = drawable?.getMinimumHeight()
        drawable?.setBounds(0, 0, minWidth!!, minHeight!!)
        val item = dataItem as NewUserTask
        curKey = item.key!!
        // Clears the checkmark left over from an earlier bind; only the done branches of the
        // Boolean tasks put it back.
        go_text_view.setCompoundDrawables(null, null, null, null)

        // A key outside these four leaves the views and the done flag as the previous bind set
        // them.
        when(item.key) {
            "nickName"  -> {
                // The cast requires a Boolean value for this key.
                finished = item.value as Boolean
                desc_text_view.visibility = View.GONE
                title_text_view.text = getResources().getText(R.string.add_nickname)
                go_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxWhite))

                if (finished) {
                    image_view.setImageResource(R.mipmap.icon_add_nickname_grey)
                    title_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxGrey24))
                    go_text_view.text = resources.getString(R.string.task_finished)
                    go_frame_layout.setBackgroundResource(R.drawable.bg_radius999_grey)
                    go_text_view.setCompoundDrawables(drawable, null, null, null)
                } else {
                    image_view.setImageResource(R.mipmap.icon_add_nickname_black)
                    title_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxVeryDarkGrey))
                    go_text_view.text = resources.getString(R.string.to_add)
                    go_frame_layout.setBackgroundResource(R.drawable.bg_radius999_blue)
                }
            }
            "avatar" -> {
                finished = item.value as Boolean
                desc_text_view.visibility = View.GONE
                title_text_view.text = getResources().getText(R.string.add_avatar_and_cover)
                go_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxWhite))

                if (finished) {
                    image_view.setImageResource(R.mipmap.icon_add_avatar_and_cover_grey)
                    title_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxGrey24))
                    go_text_view.text = resources.getString(R.string.task_finished)
                    go_frame_layout.setBackgroundResource(R.drawable.bg_radius999_grey)
                    go_text_view.setCompoundDrawables(drawable, null, null, null)
                } else {
                    image_view.setImageResource(R.mipmap.icon_add_avatar_and_cover_black)
                    title_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxVeryDarkGrey))
                    go_text_view.text = resources.getString(R.string.to_add)
                    go_frame_layout.setBackgroundResource(R.drawable.bg_radius999_blue)
                }
            }
            "location" -> {
                finished = item.value as Boolean
                desc_text_view.visibility = View.GONE
                title_text_view.text = getResources().getText(R.string.add_location)
                go_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxWhite))

                if (finished) {
                    image_view.setImageResource(R.mipmap.icon_add_location_grey)
                    title_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxGrey24))
                    go_text_view.text = resources.getString(R.string.task_finished)
                    go_frame_layout.setBackgroundResource(R.drawable.bg_radius999_grey)
                    go_text_view.setCompoundDrawables(drawable, null, null, null)
                } else {
                    image_view.setImageResource(R.mipmap.icon_add_location_black)
                    title_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxVeryDarkGrey))
                    go_text_view.text = resources.getString(R.string.to_add)
                    go_frame_layout.setBackgroundResource(R.drawable.bg_radius999_blue)
                }
            }
            "follow" -> {
                // Gson reads an untyped JSON object into a LinkedTreeMap, and it reads its numbers
                // as Double.
                val map: LinkedTreeMap<String, Any> = item.value as LinkedTreeMap<String, Any>
                finished = map.get("status") as Boolean
                try {
                    // For example, count 3.0 and totalCount 10.0 give "3/10". If an entry is
                    // missing or has a different type, the exception is swallowed and the previous
                    // text stays.
                    val count: Int = (map.get("count") as Double).toInt()
                    val totalCount: Int = (map.get("totalCount") as Double).toInt()
                    desc_text_view.text = "$count/$totalCount"
                } catch (e: Exception) {
                }

                // Only this task shows the progress line; the other tasks hide it.
                desc_text_view.visibility = View.VISIBLE
                title_text_view.text = getResources().getText(R.string.follow_photographer)

                // Unlike the other tasks, a done follow task gets an outlined blue button and no
                // checkmark.
                if (finished) {
                    image_view.setImageResource(R.mipmap.icon_follow_photographer_grey)
                    desc_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxGrey24))
                    title_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxGrey24))
                    go_text_view.text = resources.getString(R.string.more_recommended)
                    go_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxBlue))
                    go_frame_layout.setBackgroundResource(R.drawable.bg_radius999_stroke_blue)
                } else {
                    image_view.setImageResource(R.mipmap.icon_follow_photographer_black)
                    desc_text_view.setTextColor(ContextCompat.getColor(context, R.color.translucentGrey3))
                    title_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxVeryDarkGrey))
                    go_text_view.text = resources.getString(R.string.to_add)
                    go_frame_layout.setBackgroundResource(R.drawable.bg_radius999_blue)
                    // The button text colour is set in both branches here because the done branch
                    // turns it blue.
                    go_text_view.setTextColor(ContextCompat.getColor(context, R.color.pxWhite))
                }
            }
        }
    }
}
