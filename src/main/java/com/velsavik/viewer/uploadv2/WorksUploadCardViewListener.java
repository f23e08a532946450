/*
 * Callbacks an upload item card uses to report toggles, cover actions, previews, additions,
 * reordering and deletion, most of them keyed by item position.
 */
package com.velsavik.viewer.uploadv2;

import android.view.View;

public interface WorksUploadCardViewListener {
    void onAiCheckedChange(boolean isChecked);
    void onCoverClick(int position);
    void onChangeCoverClick(String url);
    void onPreviewClick(String url);
    void onSettingCoverClick(int position);
    void onAddClick(View view, int position);
    void onUpClick(int position);
    void onDownClick(int position);
    void onDeleteClick(int position);
}
