/*
 * Presents a small chooser for one image, whose id arrives as the KEY_IMAGE_ID extra of the
 * launching intent. Choosing set-cover or remove writes the operation code and the same id back
 * into that intent and finishes with RESULT_OK. Cancel, or a tap on the outer layout, finishes
 * without setting a result. The caller reads the reply through getIntentOperation and
 * getIntentImageId.
 */
package com.ixnoto.viewer.shared.galleries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;

public class SetCoverActivity extends BaseActivity {

    private static final String CLASS_NAME = SetCoverActivity.class.getName();
    /**
     * Kept private so that callers read the operation only through getIntentOperation.
     */
    private static final String KEY_OPERATION = CLASS_NAME + ".KEY_OPERATION";
    public static final String KEY_IMAGE_ID = CLASS_NAME + ".KEY_IMAGE_ID";
    /**
     * Default returned by getIntentOperation when the operation extra is absent. It is private and
     * is never written into an intent.
     */
    private static final int SELECT_CANCEL = 0;
    public static final int SELECT_SETCOVER = 1;
    public static final int SELECT_DELETE = 2;
    @BindView(R.id.btn_set_gallery_cover)
    Button btnSetCover;//设置为封面
    @BindView(R.id.btn_remove)
    Button btnRemove;//删除此照片
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.pop_layout)
    RelativeLayout relativeLayout;

    private Unbinder mUnbinder;
    private String imageId ;
    /**
     * Keeps the launching intent so the reply is built on it, which also sends its other extras
     * back to the caller.
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_cover);
        mUnbinder = ButterKnife.bind(this);
        intent = getIntent();
        imageId = intent.getStringExtra(KEY_IMAGE_ID);
    }

    @OnClick(R.id.btn_set_gallery_cover)
    public void onSetCover(View v){
        // The id is written again under the same key it arrived with, so the result carries it
        // explicitly.
        intent.putExtra(KEY_OPERATION,SELECT_SETCOVER);
        intent.putExtra(KEY_IMAGE_ID,imageId);
        setResult(RESULT_OK,intent);
        finish();
    }

    @OnClick(R.id.btn_remove)
    public void onRemoveCover(View v){
        intent.putExtra(KEY_OPERATION,SELECT_DELETE);
        intent.putExtra(KEY_IMAGE_ID,imageId);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * No result is set here, so the caller gets the activity's default canceled result.
     */
    @OnClick(R.id.btn_cancel)
    public void onCancel(View v){
        finish();
    }

    @OnClick(R.id.pop_layout)
    public void onLayout(View v){
        finish();
    }

    /**
     * Returns SELECT_CANCEL (0) when the extra is absent, for example on an intent that did not
     * come from this activity's choice buttons.
     */
    public static int getIntentOperation(Intent intent){
        return intent.getIntExtra(KEY_OPERATION, SELECT_CANCEL);
    }

    public static String getIntentImageId(Intent intent){
        return intent.getStringExtra(KEY_IMAGE_ID);
    }
}
