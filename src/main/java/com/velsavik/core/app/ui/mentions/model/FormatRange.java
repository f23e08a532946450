package com.velsavik.core.app.ui.mentions.model;

/**
 * A range of a MentionEditText's text that stands for an inserted mention, with how that range is
 * written out.
 */
public class FormatRange {

    /**
     * The text a mention is written out as (for example an HTML anchor).
     */
    public interface FormatData {
        CharSequence formatCharSequence();
    }

    private final FormatData mFormatData;

    public FormatRange(FormatData formatData) {
        mFormatData = formatData;
    }

    public FormatData getFormatData() {
        return mFormatData;
    }
}
