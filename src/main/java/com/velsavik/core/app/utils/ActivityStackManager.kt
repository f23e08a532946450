/*
 * Keeps a process-wide singleton stack of activities plus a weak reference to the current one, and
 * finishes activities all at once or down to a named one. Callers must add and remove activities
 * themselves. Only the current-activity reference is guarded by monitor; the stack is read and
 * changed without locking.
 */
package com.velsavik.core.app.utils

import android.app.Activity
import android.text.TextUtils

import java.lang.ref.WeakReference
import java.util.Stack

class ActivityStackManager private constructor() {
    companion object {

        /**
         * 获取单例
         */
        @JvmStatic
        val instance: ActivityStackManager by lazy { ActivityStackManager() }
    }

    /**
     * 应用程序Activity栈
     */
    var activityStack: Stack<Activity> = Stack()

    private val monitor = Object()

    /**
     * Weak, so holding the current activity does not keep it from being garbage collected once
     * destroyed.
     */
    private var currentActivityRe: WeakReference<Activity>? = null

    /**
     * 添加指定Activity到堆栈中
     */
    fun addActivity(activity: Activity){
        activityStack.add(activity)
    }

    /**
     * 从堆栈中删除指定Activity
     */
    fun removeActivity(activity: Activity){
        activityStack.remove(activity)
    }


    /**
     * 判断Activity栈是否为空
     */

    fun hasActivity(): Boolean{
        return !activityStack.isEmpty()
    }

    /**
     * 获取当前Activity
     */
    var currentActivity: Activity?
        get() = synchronized(monitor) { currentActivityRe?.get() }
        /**
         * 设置当前Activity
         */
        set(activity) {
            synchronized(monitor) {
                currentActivityRe = activity?.let { WeakReference(it) }
            }
        }

    /**
     * 结束指定Activity
     */
    private fun finishActivity(activity : Activity){
        if (!activity.isFinishing) {
            // Skips activities that are already finishing so finish is not called twice.
            activity.finish()
        }
    }

    /**
     * 结束所有Activity
     */
    private fun finishAllActivity(){
        activityStack.forEach {
            finishActivity(it)
        }
        activityStack.clear()
    }

    /**
     * 退出应用
     */
    fun appExit() {
        try {
            finishAllActivity()
        } catch (e : Exception) {
            // The stack is cleared even on failure, so later calls see no activities even if some
            // were never finished.
            activityStack.clear()
            e.printStackTrace()
        }
    }

    /**
     * 关闭除了指定activity以外的全部activity
     */
    fun removeOtherActivity(clsName: String) {
        activityStack.forEach {
                // Matches by simple class name only, so every instance of that class survives;
                // finished activities stay in the stack.
                if (it.javaClass.simpleName != clsName){
                    finishActivity(it)
                }
            }
    }

    /**
     * 移除指定activity以上的全部activity
     */
    fun moveToActivity(clsName: String) {
        run outside@{
            // Walks from newest to oldest: for a stack of A, B, C, D and clsName "B", D and C are
            // finished and the walk stops at B. With no match, all are finished. Nothing is
            // removed from the stack here.
            activityStack.reversed().forEach {
                if (TextUtils.equals(it.javaClass.simpleName, clsName)){
                    return@outside
                } else {
                    finishActivity(it)
                }
            }
        }
    }

}
