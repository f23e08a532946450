/*
 * Choices between the default list footer and a custom one.
 */
package com.app.mobile.common.view.list

enum class AppendFooterType {
    DEFAULT,
    CUSTOM
}
