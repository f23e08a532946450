/*
 * Wraps a TribeListItemView as the holder the tribe adapter creates.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute

import androidx.recyclerview.widget.RecyclerView

class TribeListItemHolder(view: TribeListItemView) : RecyclerView.ViewHolder(view)
