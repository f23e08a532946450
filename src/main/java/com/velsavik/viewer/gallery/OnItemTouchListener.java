package com.velsavik.viewer.gallery;

/**
 * Implemented by GalleryOrderAdapter, where only onItemMove does work and always returns true.
 */
public interface OnItemTouchListener {
    /**
     * 拖拽切换
     * @param oldPosition
     * @param newPosition
     * @return
     */
    boolean onItemMove(int oldPosition, int newPosition);

    /**
     * 拖拽删除
     * @param position
     */
    void onSwipeDismiss(int position);

    void onDragRelease();
}
