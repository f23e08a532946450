package com.velsavik.core.app.ui.timepickview;

/**
 * Told that a wheel of TribeWheelTime changed.
 */
public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
