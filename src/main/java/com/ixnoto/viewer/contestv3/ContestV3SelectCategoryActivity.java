/*
 * Shows a grid for picking one contest category and hands the pick, the contest title and the
 * contest id to ContestV3SelectUploadTypeActivity. Callers launch it through startInstance, which
 * packs those three values into one nested Bundle stored under KEY_REST_BINDER. onCreate takes
 * that Bundle from the saved state if there is one, otherwise from the launch Intent, and
 * onSaveInstanceState writes it back. Picking a category, the cancel button and the pop_layout
 * container all close the screen with finish().
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.sdk.models.contestv3.ContestCategory;

import java.io.Serializable;
import java.util.List;

public class ContestV3SelectCategoryActivity extends BaseActivity {

    /**
     * Every key below starts with CLASS_NAME; only KEY_REST_BINDER is used as an Intent extra, and
     * the other three name entries inside the nested Bundle.
     */
    private static final String CLASS_NAME = ContestV3SelectUploadTypeActivity.class.getName();
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_CONTEST_CATEGORIES = CLASS_NAME + ".KEY_CONTEST_CATEGORIES";
    public static final String KEY_CONTEST_TITLE = CLASS_NAME + ".KEY_CONTEST_TITLE";
    public static final String KEY_CONTEST_ID = CLASS_NAME + ".KEY_CONTEST_ID";

    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.pop_layout)
    RelativeLayout rlPopLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private Bundle restBundle;

    private Unbinder mUnbinder;
    private ContestV3SelectCategoryAdapter mContestV3SelectCategoryAdapter;
    private  List<ContestCategory> mContestCategories;
    private String mContestTitle;
    private String mContestId;

    public static void startInstance(Context context, List<ContestCategory> categories, String title, String contestId) {
        Intent intent = new Intent(context, ContestV3SelectCategoryActivity.class);
        Bundle restBundle = new Bundle();
        // The cast lets the list go into the Bundle, but a list whose class does not implement
        // Serializable makes it throw ClassCastException before the activity starts.
        restBundle.putSerializable(KEY_CONTEST_CATEGORIES, (Serializable) categories);
        restBundle.putString(KEY_CONTEST_TITLE, title);
        restBundle.putString(KEY_CONTEST_ID, contestId);
        intent.putExtra(KEY_REST_BINDER, restBundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_v3_select_category);
        // Binding has to follow setContentView so the annotated views already exist; the returned
        // Unbinder is released in onDestroy.
        mUnbinder = ButterKnife.bind(this);
        // A saved Bundle is preferred over the Intent, so a recreated activity reuses exactly what
        // onSaveInstanceState stored.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        } else {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        }
        // initData must run before setupRecyclerView because the adapter is built from the list
        // that initData loads.
        initData();
        setupRecyclerView();

        // The cast requires the cancel button's parent to be a LinearLayout; the bottom margin is
        // set to the navigation bar height.
        LinearLayout.LayoutParams btnCancelParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
        btnCancelParams.setMargins(0, MeasUtils.dpToPx(10), 0, MeasUtils.getNavigationBarHeight());
        btnCancel.setLayoutParams(btnCancelParams);

    }

    /**
     * All three reads go through restBundle, so the screen must be started by startInstance or
     * restored with the same Bundle; if restBundle is null, this fails.
     */
    private void initData() {
         mContestCategories = (List<ContestCategory>) restBundle.getSerializable(KEY_CONTEST_CATEGORIES);
         mContestId = restBundle.getString(KEY_CONTEST_ID);
         mContestTitle = restBundle.getString(KEY_CONTEST_TITLE);

    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,
                getResources().getInteger(R.integer.galleries_grid_span_count)));
        int itemDecorationSpacing = (int) getResources().getDimension(R.dimen.people_fragment_card_spacing1);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(itemDecorationSpacing));
        mContestV3SelectCategoryAdapter = new ContestV3SelectCategoryAdapter(this, mContestCategories, new ContestV3SelectCategoryAdapter.ContestV3SelectCategoryAdapterListener() {
            @Override
            public void onCategoryClick(ContestCategory contestCategory) {
                ContestV3SelectUploadTypeActivity.startInstance(ContestV3SelectCategoryActivity.this, contestCategory, mContestTitle, mContestId);
                // Finishing right after starting the next screen removes this picker from the back
                // stack, so Back from the upload-type screen does not come back here.
                finish();
            }
        });
        mRecyclerView.setAdapter(mContestV3SelectCategoryAdapter);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View v) {
        finish();
    }

    @OnClick(R.id.pop_layout)
    public void onLayoutClick(View v) {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears the bound view fields; the binding throws IllegalStateException if unbind
        // runs a second time.
        mUnbinder.unbind();
    }

}
