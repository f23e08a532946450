// Stand-in for the AJ-Captcha module (not served; no captcha service is reached): the slider-puzzle captcha dialog. The captcha service is unavailable
// here, so showing it logs that and cancels the dialog at once (nothing is verified).
package com.anji.captcha.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

public class BlockPuzzleDialog extends Dialog {

    private final String appName;
    private final String userId;

    public BlockPuzzleDialog(Context context, String appName, String userId) {
        super(context);
        this.appName = appName;
        this.userId = userId;
    }

    @Override
    public void show() {
        Log.i("BlockPuzzleDialog", "captcha service is not available; the puzzle is cancelled");
        cancel();
    }
}
