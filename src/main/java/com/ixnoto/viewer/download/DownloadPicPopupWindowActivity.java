/*
 * Shows a popup of edit, download and cancel actions and reports the chosen one to the starting
 * activity through the result code. onCreate binds the buttons and reads an options Bundle from
 * the intent, or from saved state after recreation, then takes the AVATER flag from it. Each click
 * handler finishes the activity. Only the edit and download actions set a result code first,
 * RESULT_CODE_EDIT or RESULT_CODE_DOWNLOAD.
 */
package com.ixnoto.viewer.download;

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

public class DownloadPicPopupWindowActivity extends BaseActivity {
    private static final String CLASS_NAME = DownloadPicPopupWindowActivity.class.getName();
    public static final String KEY_REST_BINDER = CLASS_NAME + ".USER_REST_BINDER";

    /**
     * Both values differ from RESULT_OK and RESULT_CANCELED, so the caller can tell them apart
     * from the standard codes.
     */
    public static final int RESULT_CODE_EDIT=9001;
    public static final int RESULT_CODE_DOWNLOAD=9002;
    public static final String AVATER = CLASS_NAME + ".Avater";

    private Unbinder mUnbinder;
    private Bundle restBundle;

    @BindView(R.id.btn_edit)
    Button btnEdit;

    @BindView(R.id.btn_download_pic)
    Button btnDownloadPic;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.pop_layout)
    RelativeLayout relativeLayout;

    private boolean isAvater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_pic_popup_window);
        mUnbinder = ButterKnife.bind(this);

        if (savedInstanceState == null) {
            this.restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        } else {
            this.restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        }
        // With no bundle, isAvater keeps its default of false.
        if (restBundle!=null){
            isAvater= restBundle.getBoolean(AVATER,false);
        }
    }

    //编辑
    @OnClick(R.id.btn_edit)
    public void onEditClick(View view){
        setResult(RESULT_CODE_EDIT);
        finish();
    }
    //下载图片
    @OnClick(R.id.btn_download_pic)
    public void onDownloadPicClick(View view){
        setResult(RESULT_CODE_DOWNLOAD);
        finish();
    }
    //取消
    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View view){
        // No result is set, so the caller receives RESULT_CANCELED.
        finish();
    }
    //popwindow以外
    @OnClick(R.id.pop_layout)
    public void onLayoutClick(View view){
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the bundle lets onCreate restore it from savedInstanceState after recreation,
        // when the intent branch is skipped.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        mUnbinder.unbind();
    }
}
