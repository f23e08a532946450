/*
 * Contract for components that can scroll their content back to the top.
 */
package com.velsavik.sdk.interfaces;

public interface ScrollableToTop {
    void scrollToTop();
}
