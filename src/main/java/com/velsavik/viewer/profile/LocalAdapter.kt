/*
 * Shows one level of location beans as a list, with a check mark on the selected bean, an arrow on
 * beans that have children and no icon otherwise; taps are reported to the owner by position.
 */
package com.velsavik.viewer.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.setting.LocalBean

class LocalAdapter(val data: ArrayList<LocalBean>, private val action: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_local, parent, false)
        // The click listener is set once per holder and reads adapterPosition at tap time, so it
        // stays correct after the holder is rebound to another row.
        return object : RecyclerView.ViewHolder(view) {}.apply {
            itemView.setOnClickListener {
                action(this.adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val localBean = data[position]
        holder.itemView.findViewById<TextView>(R.id.name_text_view).text = localBean.name
        // Selected takes priority over the arrow, and resource 0 clears any icon left over from a
        // recycled row.
        if (localBean.selected) {
            holder.itemView.findViewById<ImageView>(R.id.right_image_view).setImageResource(R.mipmap.icon_contacts_yes)
        } else if (localBean.localList.isNotEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.right_image_view).setImageResource(R.mipmap.icon_arrow_right_black)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.right_image_view).setImageResource(0)
        }
    }

}
