/*
 * Shows a quit confirmation for a contest and reports the choice to the fragment that started it.
 * A parameter map comes in nested inside a Bundle and goes back unchanged with RESULT_OK when the
 * quit button is pressed. Cancel and taps on pop_layout only call finish, so the caller gets
 * RESULT_CANCELED and no data.
 */
package com.ixnoto.viewer.contestv3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;

import java.io.Serializable;
import java.util.Map;

public class ContestV3QuitActivity extends BaseActivity {

    private static final String CLASS_NAME  = ContestV3QuitActivity.class.getName();

    private Map<String, Object> paramsMap;

    public static final String KEY_REST_BINDER = CLASS_NAME + ".USER_REST_BINDER";
    public static final String KEY_PARAMS_MAP = CLASS_NAME + ".KEY_PARAMS_MAP";

    private Unbinder mUnbinder;

    private Bundle restBundle;

    /**
     * The map must really be Serializable at runtime, or the cast throws ClassCastException. It
     * travels in an inner Bundle stored under KEY_REST_BINDER.
     */
    public static void startInstance(Fragment fragment, Map<String, Object> paramsMap, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ContestV3QuitActivity.class);
        Bundle args = new Bundle();
        args.putSerializable(KEY_PARAMS_MAP, (Serializable) paramsMap);
        intent.putExtra(KEY_REST_BINDER, args);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_v3_quit);
        mUnbinder = ButterKnife.bind(this);
        // Saved state takes priority over the launching intent, so the map survives recreation.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        } else {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        }
        initData();
    }

    private void initData() {
        // This is an unchecked cast, and restBundle must be non-null, which holds when the
        // activity is started through startInstance.
        paramsMap = (Map<String, Object>) restBundle.getSerializable(KEY_PARAMS_MAP);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

    @OnClick(R.id.btn_contest_quit)
    public void onContestQuitClick(View view) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PARAMS_MAP, (Serializable) paramsMap);
        data.putExtra(KEY_REST_BINDER, bundle);
        // The result uses the same nesting as the launch intent, so the caller reads
        // KEY_REST_BINDER first and then KEY_PARAMS_MAP.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel(View view) {
        // There is no setResult call, so the result stays RESULT_CANCELED.
        finish();
    }

    @OnClick({R.id.pop_layout})
    public void onLayout(View view) {
        finish();
    }
}
