/*
 * Four placement choices: above, below, or aligned left or right.
 */
package com.app.mobile.common.view.pop

enum class PopoverPosition {
    TOP,
    BOTTOM,
    LEFTAlign,
    RIGHTAlign
}
