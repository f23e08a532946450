/*
 * Default and Error statuses, matching InputState's two values but with mixed-case names.
 */
package com.app.mobile.common.view.input

public enum class InputStatus {
    /**
     * 默认态
     */
    Default,

    /**
     * 错误态
     */
    Error
}
