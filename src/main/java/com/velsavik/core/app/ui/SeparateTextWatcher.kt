/*
 * Groups the text of an EditText into blocks of four characters as the user types. In NUMBER mode
 * it also rejects any typed character that is neither a digit nor a space. The work happens only
 * in afterTextChanged, and only when the text has grown; preLength carries the length between
 * calls.
 */
package com.velsavik.core.app.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class SeparateTextWatcher(private val filterType: FilterType = FilterType.OTHER, private val editText: EditText) : TextWatcher {

    enum class FilterType {
        NUMBER,
        OTHER
    }


    /**
     * Length seen on the previous pass, so deletions never trigger regrouping.
     */
    var preLength: Int = 0


    override fun afterTextChanged(s: Editable?) {
        s?.run {
            val newLength = length
            if (newLength > preLength) {
                preLength = newLength
                var selectionIndex = editText.selectionStart
                if (filterType == FilterType.NUMBER) {
                    // Only the character just before the cursor is checked; deleting it re-enters
                    // this watcher.
                    if (selectionIndex != 0 && (!Character.isDigit(s[selectionIndex -1]) && ' ' != s[selectionIndex - 1])) {
                        s.delete(selectionIndex -1, selectionIndex)
                        preLength = length
                        return
                    }
                }
                // Regroup the text, inserting a space after every fourth character
                val string = s.toString().replace(" ", "")
                // Example: 12345678 becomes 1234 5678 with a trailing space, because indices 3 and
                // 7 each get one.
                val text = string.mapIndexed { index: Int, textChar: Char ->
                    if (index != 0 && (index + 1) % 4 == 0) {
                        "$textChar "
                    } else {
                        "$textChar"
                    }
                }.joinToString("")
                s.replace(0, newLength, text)
                var newSelectionIndex = text.length
                // The cursor always moves to the end of the regrouped text, wherever the edit
                // happened.
                editText.setSelection(newSelectionIndex)
            }
            preLength = newLength
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
