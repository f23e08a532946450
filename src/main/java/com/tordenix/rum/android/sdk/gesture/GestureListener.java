/*
 * Tracks one scroll or fling gesture at a time and turns it into a recorded action. onDown copies
 * the down event and captures both clock readings and the session values. The first onScroll or
 * onFling that finds a view under the pointer fixes the target name, its attributes and the
 * gesture type. A fling arriving after a scroll upgrades the type from "scroll" to "swipe".
 * reportGesture is called when the gesture ends: it adds the direction and view fields, passes the
 * action to the pipeline, and then clears all per-gesture state. After stop, reportGesture does
 * nothing.
 */
package com.tordenix.rum.android.sdk.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.session.SessionHolder;
import com.tordenix.rum.android.sdk.target.ViewResolver;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.capture.action.CaptureActionPipeline;

import java.util.HashMap;

/**
 * 手势监听器
 * 继承GestureDetector.SimpleOnGestureListener
 * 用于监听手势事件并创建record action
 *
 * 职责:
 * - 监听手势相关事件(onScroll、onFling)
 * - 识别滑动方向
 * - 创建record action
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public static final String TAG = "GesturesListener";

    /**
     * 根节点view(用于查找目标元素)
     */
    public final View rootView;

    /**
     * 目标查找器
     */
    public final ViewResolver targetFinder;

    /**
     * 手势完成管道
     */
    public final CaptureActionPipeline pipeline;

    /**
     * 停止标志，控制监听器是否继续工作
     */
    public volatile boolean stopped = false;

    /**
     * 目标View（用于后续提取属性）
     */
    public View targetView;

    /**
     * 滑动开始事件（DOWN事件）
     */
    public MotionEvent downEvent;

    /**
     * 滑动开始时间戳
     */
    public long downTime;

    /**
     * 滑动开始时的elapsed时间戳
     */
    public long downElapsed;

    /**
     * 目标名称（立即提取，不延迟）
     */
    public String targetName;

    /**
     * 滑动事件类型（在滑动开始时确定）
     * 用于在滑动结束时创建action
     */
    public String gestureType;

    /**
     * 滑动开始时提取的目标属性（立即提取，不延迟）
     */
    public java.util.Map<String, Object> targetAttributes;

    /**
     * 滑动开始时的view id
     */
    public String viewId;

    /**
     * 滑动开始时的view名称
     */
    public String viewName;

    /**
     * 构造函数
     *
     * @param rootView 根节点view
     * @param targetFinder 目标查找器
     * @param pipeline 手势管道
     */
    public GestureListener(View rootView,
            ViewResolver targetFinder, CaptureActionPipeline pipeline) {
        this.rootView = rootView;
        this.targetFinder = targetFinder;
        this.pipeline = pipeline;
    }

    /**
     * 停止监听器
     * 设置停止标志，清理资源
     */
    public void stop() {
        // The flag is set first so that any later reportGesture returns at once. The per-gesture
        // fields are then dropped and the copied down event is recycled.
        stopped = true;
        Logger.debug(TAG, "GesturesListener stopped, clearing resources");

        // 清理滑动状态
        gestureType = null;
        targetView = null;
        targetName = null;
        targetAttributes = null;

        viewId = null;
        viewName = null;

        // 回收 downEvent
        if (downEvent != null) {
            // The down event is a copy made with MotionEvent.obtain in onDown, so this listener
            // owns it and must recycle it. Nulling the field prevents a second recycle.
            downEvent.recycle();
            downEvent = null;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // 回收旧的 downEvent
        if (downEvent != null) {
            // A new DOWN can arrive before reportGesture has cleared the previous gesture.
            // Recycling the old copy here keeps it from being lost without a recycle when it is
            // replaced.
            downEvent.recycle();
        }

        // 保存 DOWN 事件
        this.downEvent = MotionEvent.obtain(e);
        // Both clock readings taken at the down become the start times that reportGesture passes
        // to the pipeline.
        this.downTime = Clock.currentTimeMillis();
        this.downElapsed = Clock.elapsedRealtime();
        // The session values are captured at the down, so the action carries the values current
        // when the gesture began, even if they change before it ends.
        this.viewId = SessionHolder.getSessionId();
        this.viewName = SessionHolder.viewId;
        return false;
    }

    // ========== 滑动事件(SCROLL) ==========

    /**
     * 滚动
     *
     * @param distanceX X轴滚动距离
     * @param distanceY Y轴滚动距离
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 第一次滑动时查找目标
        if (gestureType == null && e2 != null) {
            // Only a scroll that finds a view fixes the target. If findTarget returns null,
            // gestureType stays null and the next scroll event tries again.
            targetView = targetFinder.findTarget(rootView, e2, true);

            if (targetView != null) {
                Logger.debug(TAG, "First scroll, finding target at (%.1f, %.1f)",
                        e2.getRawX(), e2.getRawY());

                // 立即提取目标信息（后续不会变化）
                targetName = targetFinder.getTargetName(targetView);
                targetAttributes = targetFinder.extractAttributes(targetView);

                // 确定手势类型（在滑动开始时确定）
                gestureType = "scroll";
            }
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // velocityX和velocityY单位都是px/s，这是Android定义的速度单位
        // 注意：为了便于阅读，在日志中附加了px/s单位说明
        // 先尝试查找目标（仅在第一次，即SCROLL未触发时）
        if (gestureType != null) {
            // A fling after a scroll keeps the target found by the scroll and only changes the
            // type, so the gesture is reported once, as a swipe.
            gestureType = "swipe";
            Logger.debug(TAG, "onFling: velocityX=%.2f px/s, velocityY=%.2f px/s type set swipe", velocityX, velocityY);
        } else {
            if(e2 != null) {
                // With no earlier scroll target, a fling looks up its own target at the final
                // pointer position. If none is found, the gesture stays untyped and is not
                // reported.
                targetView = targetFinder.findTarget(rootView, e2, true);

                if (targetView != null) {
                    // 立即提取目标信息
                    targetName = targetFinder.getTargetName(targetView);
                    targetAttributes = targetFinder.extractAttributes(targetView);

                    // 记录速度信息
                    Logger.debug(TAG, "onFling first: velocityX=%.2f px/s, velocityY=%.2f px/s", velocityX, velocityY);

                    gestureType = "swipe";
                }
            }
        }
        return false;
    }

    /**
     * 根据起点和终点计算滑动方向
     *
     * @param start 起点事件
     * @param end 终点事件
     * @return 方向字符串（up/down/left/right）
     */
    public final String directionOf(MotionEvent start, MotionEvent end) {
        // Raw coordinates are relative to the screen, so the result does not depend on which view
        // received the events. Example: dx=30 and dy=-80 give |dx|<|dy| and dy<0, so the result is
        // "up". Ties, including no movement at all, fall to the vertical branch.
        float dx = end.getRawX() - start.getRawX();
        float dy = end.getRawY() - start.getRawY();

        // 判断主要方向
        if (Math.abs(dx) > Math.abs(dy)) {
            // 水平方向滑动
            if (dx > 0) {
                return "right";
            } else {
                return "left";
            }
        } else {
            // 垂直方向滑动
            if (dy > 0) {
                return "down";
            } else {
                return "up";
            }
        }
    }

    /**
     * 手势结束时调用：如果存在滑动事件则创建滑动action，并重置滑动状态
     */
    public void reportGesture(MotionEvent motionEvent) {
        // 检查是否已停止
        if (stopped) {
            Logger.debug(TAG, "onUp: GesturesListener已停止，跳过处理");
            return;
        }

        // 如果存在滑动事件，创建滑动action
        if (gestureType != null && targetName != null) {
            // An action is recorded only when both a type and a target name were fixed. A gesture
            // whose target name came back null is dropped, but its state is still cleared below.
            Logger.debug(TAG, "onUp: event=%s, scrollEventType=%s, targetName=%s",
                    motionEvent != null ? "valid" : "null", gestureType, targetName);

            // 使用滑动开始时提取的属性
            java.util.Map<String, Object> attributes = targetAttributes != null ?
                    new HashMap<>(targetAttributes) : new HashMap<>();

            // 计算滑动方向（基于起点和终点）
            if (downEvent != null && motionEvent != null) {
                // Direction needs both the copied down event and the end event. If either is
                // missing, the action goes out without a direction key.
                String direction = directionOf(downEvent, motionEvent);
                attributes.put("action.gesture.direction", direction);

                Logger.debug(TAG, "Gesture direction: %s, start: (%.1f, %.1f), end: (%.1f, %.1f)",
                        direction, downEvent.getRawX(), downEvent.getRawY(),
                        motionEvent.getRawX(), motionEvent.getRawY());
            }
            // Both view fields are written only when both are non-null, so an action never carries
            // one without the other.
            if(viewId != null && viewName != null ) {
                attributes.put("view.id", viewId);
                attributes.put("view.name", viewName);
            }

            // 创建滑动action
            pipeline.recordAction(gestureType, downElapsed,downTime, attributes);
        }
        // Cleared whether or not an action was recorded, so the next gesture looks up its target
        // again.
        gestureType = null;
        targetView = null;
        targetName = null;
        targetAttributes = null;

        viewId = null;
        viewName = null;

        // This recycle pairs with the obtain in onDown. Because the field is then nulled, the next
        // onDown finds nothing to recycle.
        if(downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }

    }

    /**
     * Taps produce no action here; only scroll and fling gestures are reported.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
