/*
 * Declares the hook FragmentProxy calls to apply a fragment's status bar style.
 */
package com.velsavik.core.app.base

interface IImmersionBar {

    /**
     * 初始化沉浸式状态栏
     */
    fun initImmersionBar()
}
