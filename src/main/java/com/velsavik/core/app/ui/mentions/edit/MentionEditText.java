/*
 * Lets a message be typed with user and topic mentions mixed into plain text. A mention is
 * inserted as text that carries a FormatRange span, plus a colour span when a colour is given. A
 * text watcher drops those spans as soon as an edit reaches inside a mention, so that text becomes
 * plain, and it reports a typed '@' or '#' to the listener. getFormatCharSequence then copies the
 * text and puts each remaining mention's format text in place of its shown text.
 */
package com.velsavik.core.app.ui.mentions.edit;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.velsavik.core.app.ui.mentions.edit.listener.InsertData;
import com.velsavik.core.app.ui.mentions.model.FormatRange;

/**
 * An edit text that holds mentions (users, topics) as whole units. Each mention shows its
 * charSequence and is written out by getFormatCharSequence as its formatCharSequence; the rest of
 * the text is written out as typed. Typing '@' or '#' tells the InputAtAndTopicListener.
 */
public class MentionEditText extends AppCompatEditText {

    private InputAtAndTopicListener mInputAtAndTopicListener;

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!(s instanceof Spannable)) {
                    return;
                }
                Spannable text = (Spannable) s;
                for (FormatRange range : text.getSpans(start, start + count, FormatRange.class)) {
                    int spanStart = text.getSpanStart(range);
                    int spanEnd = text.getSpanEnd(range);
                    // Keeps a mention that an edit only touches from outside. With a mention at 5
                    // to 10, inserting at 7 (count 0) or deleting the character at 9 unmarks it.
                    // Inserting at 10 leaves it marked, since 10 > 10 fails.
                    if (spanStart < start + count && spanEnd > start) {
                        text.removeSpan(range);
                        // Only a colour span with the mention's exact bounds is removed, so other
                        // styling stays.
                        for (ForegroundColorSpan color : text.getSpans(spanStart, spanEnd, ForegroundColorSpan.class)) {
                            if (text.getSpanStart(color) == spanStart && text.getSpanEnd(color) == spanEnd) {
                                text.removeSpan(color);
                            }
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts only to edits that add exactly one character, such as a single key press;
                // a paste of several characters is not reported, even with '@' in it.
                if (count != 1 || mInputAtAndTopicListener == null) {
                    return;
                }
                char typed = s.charAt(start);
                if (typed == '@') {
                    mInputAtAndTopicListener.onInputAt();
                } else if (typed == '#') {
                    mInputAtAndTopicListener.onInputTopic();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setInputAtAndTopicListener(InputAtAndTopicListener listener) {
        mInputAtAndTopicListener = listener;
    }

    /**
     * Inserts plain text at the cursor.
     */
    public void insert(CharSequence text) {
        Editable editable = getText();
        if (editable == null || text == null) {
            return;
        }
        // getSelectionStart gives -1 when there is no cursor, so the text then goes to the front.
        // A selection is not replaced; the text goes before it.
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, text);
    }

    /**
     * Inserts a mention at the cursor as one unit.
     */
    public void insert(InsertData data) {
        Editable editable = getText();
        if (editable == null || data == null) {
            return;
        }
        CharSequence text = data.charSequence();
        SpannableStringBuilder unit = new SpannableStringBuilder(text);
        // The span is exclusive on both ends, so text typed right before or after the mention
        // stays outside it.
        unit.setSpan(new FormatRange(data.formatData()), 0, unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A colour of 0 means no colour span is added; any other value is read as a colour
        // resource id.
        if (data.color() != 0) {
            unit.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), data.color())),
                    0, unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, unit);
    }

    /**
     * The text with every mention written out as its formatCharSequence.
     */
    public CharSequence getFormatCharSequence() {
        Editable editable = getText();
        if (editable == null) {
            return "";
        }
        // Works on a copy, so the shown text and its spans are not changed.
        SpannableStringBuilder builder = new SpannableStringBuilder(editable);
        FormatRange[] ranges = builder.getSpans(0, builder.length(), FormatRange.class);
        for (int i = ranges.length - 1; i >= 0; i--) {
            FormatRange range = ranges[i];
            // The bounds are read from the builder at each step, so lengths changed by earlier
            // replacements are already taken into account.
            int start = builder.getSpanStart(range);
            int end = builder.getSpanEnd(range);
            builder.removeSpan(range);
            // Skips a span that is no longer in the copy or has become empty.
            if (start < 0 || end <= start) {
                continue;
            }
            builder.replace(start, end, range.getFormatData().formatCharSequence());
        }
        // toString drops all remaining spans, so the result is plain text.
        return builder.toString();
    }

    /**
     * Removes all text and mentions.
     */
    public void clear() {
        // Setting new text drops the old mention spans together with the old text.
        setText("");
    }
}
