/*
 * Presents a chooser for submitting work to one contest category. Photo, group-photo, video and
 * graphic rows each offer a "new" button, which picks local media, and an "old" button, which
 * opens ContestV3SelectPhotoFragment in a fragment-stack activity. startInstance packs the
 * category, title and id into one nested Bundle; onCreate reads it from the intent or, after
 * recreation, from saved state, and initData uses the category to choose which rows and buttons
 * show. Picks made with "new" buttons come back through onActivityResult, which opens
 * WorksUploadFragment with the chosen paths, and every path that opens a follow-up screen also
 * finishes this activity.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.mobile.App;
import com.ixnoto.viewer.contestv3.upload.ContestV3SelectPhotoFragment;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.sdk.models.contestv3.ContestCategory;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadFragment;

import java.util.ArrayList;
import java.util.List;

public class ContestV3SelectUploadTypeActivity extends BaseActivity {

    private static final String CLASS_NAME = ContestV3SelectUploadTypeActivity.class.getName();

    /**
     * Key of the nested Bundle that carries the three values below, in both the launch intent and
     * the saved instance state.
     */
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_CONTEST_CATEGORY = CLASS_NAME + ".KEY_CONTEST_CATEGORY";
    public static final String KEY_CONTEST_TITLE = CLASS_NAME + ".KEY_CONTEST_TITLE";
    public static final String KEY_CONTEST_ID = CLASS_NAME + ".KEY_CONTEST_ID";

    /**
     * Set in onCreate before initData reads it; initData dereferences it and the category inside
     * it without a null check, so the extra must be present by then.
     */
    private Bundle restBundle;

    private Unbinder mUnbinder;

    private String contestTitle;

    private ContestCategory mContestCategory;

    private String mContestId;

    /**
     * Compared against ContestCategory.getWorkSource() in initData; any value other than 1 or 2,
     * including 0, leaves both buttons of every row visible.
     */
    private static final int VISIBLE_ALL = 0;//同时显示新旧投稿方式
    private static final int VISIBLE_NEW_UPLOAD = 1;//只显示新投稿方式
    private static final int VISIBLE_OLD_UPLOAD = 2;//只显示旧投稿方式

    /**
     * Request codes for the pickers started by the "new" buttons; onActivityResult routes on them,
     * so each must stay distinct.
     */
    private static final int REQUEST_CODE_PHOTO = 2110;
    private static final int REQUEST_CODE_GROUP_PHOTO = 2111;
    private static final int REQUEST_CODE_VIDEO = 2112;
    private static final int REQUEST_CODE_GRAPHIC = 2113;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.pop_layout)
    RelativeLayout rlPopLayout;

    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;

    @BindView(R.id.btn_photo_new)
    Button btnPhotoNew;

    @BindView(R.id.btn_photo_old)
    Button btnPhotoOld;

    @BindView(R.id.ll_group_photo)
    LinearLayout llGroupPhoto;

    @BindView(R.id.btn_group_photo_new)
    Button btnGroupPhotoNew;

    @BindView(R.id.btn_group_photo_old)
    Button btnGroupPhotoOld;

    @BindView(R.id.ll_video)
    LinearLayout llVideo;

    @BindView(R.id.btn_video_new)
    Button btnVideoNew;

    @BindView(R.id.btn_video_old)
    Button btnVideoOld;

    @BindView(R.id.ll_graphic)
    LinearLayout llGraphic;

    @BindView(R.id.btn_graphic_new)
    Button btnGraphicNew;

    @BindView(R.id.btn_graphic_old)
    Button btnGraphicOld;


    /**
     * Entry point for callers: wraps the category, title and id in one Bundle under
     * KEY_REST_BINDER rather than as separate extras, matching how onCreate and
     * onSaveInstanceState read and write it. The category goes in through putSerializable, so it
     * must be Serializable.
     */
    public static void startInstance(Context context, ContestCategory mContestCategory, String contestTitle, String contestId) {
        Intent intent = new Intent(context, ContestV3SelectUploadTypeActivity.class);
        Bundle restBundle = new Bundle();
        restBundle.putSerializable(KEY_CONTEST_CATEGORY, mContestCategory);
        restBundle.putString(KEY_CONTEST_TITLE, contestTitle);
        restBundle.putString(KEY_CONTEST_ID, contestId);
        intent.putExtra(KEY_REST_BINDER, restBundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_v3_select_upload_type);
        // Binding must happen before initData, which changes visibility and backgrounds on the
        // bound views.
        mUnbinder = ButterKnife.bind(this);
        // A non-null savedInstanceState means the activity is being recreated, so the Bundle
        // stored by onSaveInstanceState is used in place of the intent extra.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        } else {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        }
        initData();

        // The cast assumes btnCancel sits in a LinearLayout. The top margin is 10dp converted to
        // pixels and the bottom margin equals the navigation bar height, which keeps the button
        // clear of that bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
        layoutParams.setMargins(0, MeasUtils.dpToPx(10), 0, MeasUtils.getNavigationBarHeight());
        btnCancel.setLayoutParams(layoutParams);
    }


    private void initData() {
        mContestCategory = (ContestCategory) restBundle.getSerializable(KEY_CONTEST_CATEGORY);
        contestTitle = restBundle.getString(KEY_CONTEST_TITLE);
        mContestId = restBundle.getString(KEY_CONTEST_ID);

        // Example: if getWorkSource() returns 1, all four "old" buttons are hidden and the "new"
        // buttons get the bg_btn_footer background; if it returns 2, the "new" buttons are hidden
        // instead and the backgrounds are left unchanged.
        if (VISIBLE_NEW_UPLOAD == mContestCategory.getWorkSource()) {
            btnPhotoOld.setVisibility(View.GONE);
            btnGroupPhotoOld.setVisibility(View.GONE);
            btnVideoOld.setVisibility(View.GONE);
            btnGraphicOld.setVisibility(View.GONE);
            btnPhotoNew.setBackgroundResource(R.drawable.bg_btn_footer);
            btnGroupPhotoNew.setBackgroundResource(R.drawable.bg_btn_footer);
            btnVideoNew.setBackgroundResource(R.drawable.bg_btn_footer);
            btnGraphicNew.setBackgroundResource(R.drawable.bg_btn_footer);
        } else if (VISIBLE_OLD_UPLOAD == mContestCategory.getWorkSource()) {
            btnPhotoNew.setVisibility(View.GONE);
            btnGroupPhotoNew.setVisibility(View.GONE);
            btnVideoNew.setVisibility(View.GONE);
            btnGraphicNew.setVisibility(View.GONE);
        }
        // Row visibility is set independently of the work source above, so a visible row may hold
        // only one of its two buttons, and a category with none of the four media flags hides
        // every row.
        if (mContestCategory.isPhoto()) {
            llPhoto.setVisibility(View.VISIBLE);
        } else {
            llPhoto.setVisibility(View.GONE);
        }
        if (mContestCategory.isGroupPhoto()) {
            llGroupPhoto.setVisibility(View.VISIBLE);
        } else {
            llGroupPhoto.setVisibility(View.GONE);
        }
        if (mContestCategory.isVideo()) {
            llVideo.setVisibility(View.VISIBLE);
        } else {
            llVideo.setVisibility(View.GONE);
        }
        if (mContestCategory.isGraphic()) {
            llGraphic.setVisibility(View.VISIBLE);
        } else {
            llGraphic.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View view) {
        finish();
    }

    /**
     * A tap on the pop_layout view also finishes the activity, the same as cancel.
     */
    @OnClick(R.id.pop_layout)
    public void onLayoutClick(View view) {
        finish();
    }

    @OnClick(R.id.btn_photo_new)
    public void onPhotoNewClick(View view) {
        // The picker opens only inside the callback passed to checkReadPermissionAndShowReason;
        // its result arrives in onActivityResult under REQUEST_CODE_PHOTO.
        PxPermissions.checkReadPermissionAndShowReason(this, () -> {
            WorksUploadUtil.selectWorks(ContestV3SelectUploadTypeActivity.this, MediaType.IMAGE, 1, REQUEST_CODE_PHOTO);
            PxLogUtil.addAliLog("quest-submit-photo-local");
        });

    }

    @OnClick(R.id.btn_photo_old)
    public void onPhotoOldClick(View view) {
        // Each "old" handler opens ContestV3SelectPhotoFragment and then finishes. They differ
        // only in the third makeArgs argument (0 here, then 2, 4 and 3 for the group-photo, video
        // and graphic handlers) and in the log tag. Without a category, nothing happens.
        if (mContestCategory != null) {
            HeadlessFragmentStackActivity.startInstance(ContestV3SelectUploadTypeActivity.this, ContestV3SelectPhotoFragment.class, ContestV3SelectPhotoFragment.makeArgs(mContestCategory.getContestId(), contestTitle, String.valueOf(0), mContestCategory.getId()));
            PxLogUtil.addAliLog("quest-submit-photo-allworks");
            finish();
        }
    }

    @OnClick(R.id.btn_group_photo_new)
    public void onGroupPhotoNewClick(View view) {
        PxPermissions.checkReadPermissionAndShowReason(this, () -> {
            // Uses openPictureSelector with the arguments 2 and 30 rather than selectWorks;
            // onActivityResult still rejects results with fewer than two paths.
            WorksUploadUtil.openPictureSelector(ContestV3SelectUploadTypeActivity.this, MediaType.IMAGE, 2, 30, REQUEST_CODE_GROUP_PHOTO);
        });
        // This log call sits outside the permission callback, so it runs on every tap whether or
        // not the picker opens.
        PxLogUtil.addAliLog("quest-submit-photos-local");
    }

    @OnClick(R.id.btn_group_photo_old)
    public void onGroupPhotoOldClick(View view) {
        if (mContestCategory != null) {
            HeadlessFragmentStackActivity.startInstance(ContestV3SelectUploadTypeActivity.this, ContestV3SelectPhotoFragment.class, ContestV3SelectPhotoFragment.makeArgs(mContestCategory.getContestId(), contestTitle, String.valueOf(2), mContestCategory.getId()));
            PxLogUtil.addAliLog("quest-submit-photos-allworks");
            finish();
        }
    }

    @OnClick(R.id.btn_video_new)
    public void onVideoNewClick(View view) {
        // The picker is offered only when the login preferences' isUserVideoUpload() flag is set;
        // otherwise the tap does nothing.
        if (App.getInstance().getLoginPreferences().isUserVideoUpload()) {
            PxPermissions.checkReadPermissionAndShowReason(this, () -> {
                WorksUploadUtil.selectWorks(ContestV3SelectUploadTypeActivity.this, MediaType.VIDEO, 1, REQUEST_CODE_VIDEO);
                PxLogUtil.addAliLog("quest-submit-video-local");
            });
        }

    }

    @OnClick(R.id.btn_video_old)
    public void onVideoOldClick(View view) {
        if (mContestCategory != null) {
            HeadlessFragmentStackActivity.startInstance(ContestV3SelectUploadTypeActivity.this, ContestV3SelectPhotoFragment.class, ContestV3SelectPhotoFragment.makeArgs(mContestCategory.getContestId(), contestTitle, String.valueOf(4), mContestCategory.getId()));
            PxLogUtil.addAliLog("quest-submit-video-allworks");
            finish();
        }
    }

    @OnClick(R.id.btn_graphic_new)
    public void onGraphicNewClick(View view) {
        // Gated by the same isUserVideoUpload() flag as the video button; it picks MediaType.ALL
        // with 30 as the count argument.
        if (App.getInstance().getLoginPreferences().isUserVideoUpload()) {
            PxPermissions.checkReadPermissionAndShowReason(this, () -> {
                WorksUploadUtil.selectWorks(this, MediaType.ALL, 30, REQUEST_CODE_GRAPHIC);
            });
        }
    }

    @OnClick(R.id.btn_graphic_old)
    public void onGraphicOldClick(View view) {
        if (mContestCategory != null) {
            HeadlessFragmentStackActivity.startInstance(ContestV3SelectUploadTypeActivity.this, ContestV3SelectPhotoFragment.class, ContestV3SelectPhotoFragment.makeArgs(mContestCategory.getContestId(), contestTitle, String.valueOf(3), mContestCategory.getId()));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same nested Bundle so onCreate can rebuild the screen after recreation; if
        // restBundle is null, nothing is stored.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, null data or a missing category is ignored, and the chooser stays
        // open.
        if (resultCode == RESULT_OK && data != null && mContestCategory != null) {
            if (REQUEST_CODE_PHOTO == requestCode) {//投稿照片
                List<String> list = WorksUploadUtil.obtainPathResult(data);
                // An empty path list also leaves the chooser open. The paths are copied into a new
                // ArrayList before being passed to makeArgs.
                if (!list.isEmpty()) {
                    HeadlessFragmentStackActivity.startInstance(ContestV3SelectUploadTypeActivity.this,
                            WorksUploadFragment.class, WorksUploadFragment.makeArgs(WorksUploadType.PHOTO, mContestId,
                                    contestTitle, mContestCategory.getId(), new ArrayList<>(list)));
                    finish();
                }
            } else if (REQUEST_CODE_GROUP_PHOTO == requestCode) {//投稿组图
                List<String> list = WorksUploadUtil.obtainPathResult(data);
                if (!list.isEmpty()) {
                    // Example: if the picker returns one path, size 1 < 2 shows the toast and
                    // returns without finishing, which leaves the user on the chooser. Two or more
                    // paths open WorksUploadFragment with the category's group-photo max and min.
                    if (list.size() < 2) {
                        ToastUtil.toast("组图投稿至少两张");
                        return;
                    }
                    HeadlessFragmentStackActivity.startInstance(ContestV3SelectUploadTypeActivity.this,
                            WorksUploadFragment.class, WorksUploadFragment.makeArgs(WorksUploadType.GROUPPHOTO, mContestId,
                                    contestTitle, mContestCategory.getId(), mContestCategory.getGroupPhotoMax(),
                                    mContestCategory.getGroupPhotoMin(), new ArrayList<>(list)));
                    finish();
                }
            } else if (REQUEST_CODE_VIDEO == requestCode) {//投稿视频
                List<String> list = WorksUploadUtil.obtainPathResult(data);
                if (!list.isEmpty()) {
                    HeadlessFragmentStackActivity.startInstance(ContestV3SelectUploadTypeActivity.this,
                            WorksUploadFragment.class, WorksUploadFragment.makeArgs(WorksUploadType.VIDEO, mContestId,
                                    contestTitle, mContestCategory.getId(), new ArrayList<>(list)));
                    finish();
                }
            } else if (REQUEST_CODE_GRAPHIC == requestCode) {
                List<String> list = WorksUploadUtil.obtainPathResult(data);
                if (!list.isEmpty()) {
                    HeadlessFragmentStackActivity.startInstance(ContestV3SelectUploadTypeActivity.this,
                            WorksUploadFragment.class, WorksUploadFragment.makeArgs(WorksUploadType.GRAPHIC, mContestId,
                                    contestTitle, mContestCategory.getId(), new ArrayList<>(list)));
                    finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings; a second unbind on the same binding throws, so this
        // must run only once.
        mUnbinder.unbind();
    }
}
