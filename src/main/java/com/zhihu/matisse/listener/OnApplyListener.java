/*
 * Listener handed the selected URI strings and a callback to call on success.
 */
package com.zhihu.matisse.listener;

import java.util.List;

public interface OnApplyListener {
    void onApplyListener(List<String> selectedUriList, OnApplyCallback onApplyCallback);
}
