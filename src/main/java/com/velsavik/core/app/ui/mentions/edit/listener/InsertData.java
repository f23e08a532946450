package com.velsavik.core.app.ui.mentions.edit.listener;

import com.velsavik.core.app.ui.mentions.model.FormatRange;

/**
 * Something a MentionEditText inserts as one unit: the text shown, the colour it is shown in (a
 * colour resource id, 0 for the text colour) and how it is written out.
 */
public interface InsertData {
    CharSequence charSequence();

    FormatRange.FormatData formatData();

    int color();
}
