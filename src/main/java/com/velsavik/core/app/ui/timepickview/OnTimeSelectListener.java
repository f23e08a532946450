package com.velsavik.core.app.ui.timepickview;

import java.util.Date;

/**
 * Told the time the wheels show whenever the user turns one.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date);
}
