/*
 * Places a popup view next to an anchor view. It measures the popup at its natural size and shows
 * it above the anchor when the space below the anchor's bottom edge is smaller than the popup's
 * height. Both methods apply the same test, so a caller can choose the position and the
 * orientation consistently.
 */
package com.velsavik.sdk.utils;

import android.view.View;

import com.velsavik.core.app.utils.MeasUtils;

public class PopupWindowUtil {

    /**
     * 根据屏幕高度和anchor的位置 以及PopupWindow的高度, 计算poupwindow的x,y轴坐标
     * @param anchor anchor
     * @param popupWindow PopupWindow
     * @return x,y
     */
    public static int[] calculatePopWindowPos(View anchor, View popupWindow) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点位置
        anchor.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchor.getHeight();
        // 获取屏幕信息
        final int screenHeight = MeasUtils.getDeviceHeight(anchor.getContext());
        final int screenWidth = MeasUtils.getDeviceWidth(anchor.getContext());
        // An UNSPECIFIED measure makes the popup report its natural size before it is shown; an
        // unmeasured view reports 0.
        popupWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int popupHeight = popupWindow.getMeasuredHeight();
        final int popupWidth = popupWindow.getMeasuredWidth();
        // For example, a 2000 px screen and an anchor at y 1700 that is 100 px high leave 200 px
        // below. A 300 px popup therefore goes above, at y = 1700 − 300 = 1400.
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popupHeight);
        if (isNeedShowUp) {
            // In both cases x aligns the popup's right edge with the screen's right edge.
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = anchorLoc[1] - popupHeight;
        } else {
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 根据屏幕高度和anchor的位置 以及PopupWindow的高度, 判断poupwindow是否需要在anchor上方显示
     * @param anchor anchor
     * @param popupWindow PopupWindow
     * @return true 向上显示
     */
    public static boolean calculateIsNeedShowUp(View anchor, View popupWindow) {
        final int anchorLoc[] = new int[2];
        // 获取锚点位置
        anchor.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchor.getHeight();
        // 获取屏幕信息
        final int screenHeight = MeasUtils.getDeviceHeight(anchor.getContext());
        popupWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int popupHeight = popupWindow.getMeasuredHeight();
        return (screenHeight - anchorLoc[1] - anchorHeight < popupHeight);
    }

}
