package com.velsavik.viewer.gallery;

import androidx.recyclerview.widget.RecyclerView;

/**
 * *****************************************************************************************************************
 * 启动拖动
 *
 * ******************************************************************************************************************
 */
public interface StartDragListener {
    //触发拖动
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
