/*
 * Single-method callback used to signal that an apply step succeeded.
 */
package com.zhihu.matisse.listener;

public interface OnApplyCallback {
    void onApplySuccess();
}
