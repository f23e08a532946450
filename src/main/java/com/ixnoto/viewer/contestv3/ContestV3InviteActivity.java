/*
 * Shows an invite-code entry screen for one contest: it reads the contest, a detail flag and a
 * list position, blurs the contest image as a backdrop and sends the typed code to the server for
 * checking. startInstance or VoidBuilder packs those arguments into one bundle under
 * KEY_REST_BINDER; onCreate takes that bundle from saved state or the intent, and
 * onSaveInstanceState writes it back so a recreated screen sees the same arguments. A successful
 * check sets userContestState, which finish turns into a RESULT_OK carrying the list position so
 * the caller can update that row. onDestroy unsubscribes a check still pending.
 */
package com.ixnoto.viewer.contestv3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.imageloader.BlurTransformation;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 邀请码入口界面
 */
public class ContestV3InviteActivity extends BaseActivity {
    /**
     * Key of the nested bundle that holds all launch arguments, used both as an intent extra and
     * as a saved-state key; the other keys index entries inside that bundle, and
     * KEY_CONTEST_POSITION and KEY_CONTEST_USER_STATE also name the result extras.
     */
    public static final String KEY_REST_BINDER = ContestV3InviteActivity.class.getName() + ".KEY_REST_BINDER";
    public static final String KEY_CONTEST_V3 = ContestV3InviteActivity.class.getName() + ".KEY_CONTEST_V3";
    public static final String KEY_IS_CONTEST_DETAIL = ContestV3InviteActivity.class.getName() + ".KEY_IS_CONTEST_DETAIL";
    public static final String KEY_CONTEST_POSITION = ContestV3InviteActivity.class.getName() + ".KEY_CONTEST_POSITION";
    public static final String KEY_CONTEST_USER_STATE = ContestV3InviteActivity.class.getName() + ".KEY_CONTEST_USER_STATE";
    private static final String CLASS_NAME = "com.ixnoto.viewer.contestv3.ContestV3InviteActivity";
    private ActionBar actionBar;
    private ProgressDialog mProgressDialog;
    private Bundle restBundle;
    Subscription subscribeBlur;
    Subscription subscribe;
    private Unbinder mUnbinder;
    private ContestV3 mContestV3;
    /**
     * True when launched from the detail screen; after a successful check it decides between
     * opening the detail screen and only showing a toast.
     */
    private boolean isContestDtail;
    /**
     * Row index in the caller's list, -1 when the bundle lacks it; sent back unchanged in the
     * result.
     */
    private int contestPosition;
    /**
     * Set only when the server accepts the code; finish reads it to decide whether to set a
     * result.
     */
    private boolean userContestState;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.et_input_invitecode)
    EditText etInputInviteCode;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.iv_blur)
    ImageView ivBlur;

    /**
     * Starts a fluent launch; nothing is started until VoidBuilder.build is called.
     */
    public static VoidBuilder builder() {
        return new VoidBuilder();
    }

    /**
     * 启动界面：有context时直接启动，否则通过fragment或activity以requestCode启动
     */
    public static void startInstance(Context context, Fragment fragment, Activity activity, ContestV3 contestV3,
            boolean isContestDetail, int contestPosition, int requestCode) {
        // The first non-null of context, fragment and activity picks the Intent's source. With a
        // context the screen starts without requestCode, so no result comes back; fragment and
        // activity launch for a result.
        Intent intent;
        if (context != null) {
            intent = new Intent(context, ContestV3InviteActivity.class);
        } else if (fragment != null) {
            intent = new Intent(fragment.getActivity(), ContestV3InviteActivity.class);
        } else {
            intent = new Intent(activity, ContestV3InviteActivity.class);
        }
        // Arguments go into their own Bundle rather than straight into the extras, so onCreate and
        // onSaveInstanceState can move them as one unit. KEY_CONTEST_USER_STATE is not sent here;
        // it appears only in the result.
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONTEST_V3, contestV3);
        bundle.putBoolean(KEY_IS_CONTEST_DETAIL, isContestDetail);
        bundle.putInt(KEY_CONTEST_POSITION, contestPosition);
        intent.putExtra(KEY_REST_BINDER, bundle);
        // Same priority as above, so the launcher is always the same object the Intent was built
        // from.
        if (context != null) {
            context.startActivity(intent);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_v3_invite);
        // Views must be bound before loadImgUrl runs, because it loads into ivBlur.
        mUnbinder = ButterKnife.bind(this);
        // Saved state wins over the intent, so a recreated screen uses the bundle stored by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        } else {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        }
        initData();
        setupActionBar();
        loadImgUrl();
    }

    /**
     * 初始化参数
     */
    private void initData() {
        // Requires restBundle to be set; a launch through startInstance always supplies it.
        mContestV3 = (ContestV3)restBundle.getSerializable(KEY_CONTEST_V3);
        isContestDtail = restBundle.getBoolean(KEY_IS_CONTEST_DETAIL);
        // Falls back to -1 only if the key is missing. startInstance always writes the key, so a
        // VoidBuilder launch without contestPosition sends 0, not -1.
        contestPosition = restBundle.getInt(KEY_CONTEST_POSITION, -1);
    }

    /**
     * 加载图片
     */
    private void loadImgUrl() {
        // Without a contest or an app URL nothing is loaded and ivBlur keeps its layout content.
        if (mContestV3 == null || mContestV3.getAppUrl() == null) {
            return;
        }
        // getP4 derives the URL to load from the contest's app URL; BlurTransformation blurs the
        // loaded image so it serves as a background.
        String imgUrl = ImgUrlUtil.getP4(mContestV3.getAppUrl());
        PxImageLoader.getSharedInstance().load(imgUrl, ivBlur, new BlurTransformation(this));

    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClick(View view) {
        // Trimmed first, so a code of only spaces counts as empty and is rejected with a toast
        // before any request.
        String inviteCode = etInputInviteCode.getText().toString().trim();
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtil.toast("输入邀请码不能为空，请重新输入");
            return;
        }
        // Without a contest there is no id to send, so the click does nothing.
        if (mContestV3 != null) {
            presentProgressDialog();
            // Sends contestId and inviteCode. The Subscription is kept so onDestroy can cancel a
            // check still in flight, and both callbacks dismiss the progress dialog.
            subscribe = RestManager.getInstance().getContestV3CheckCode(new RestQueryMap("contestId", mContestV3.getId(), "inviteCode", inviteCode))
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            dismissProgressDialog();
                            // Only status "200" counts as accepted; any other status shows the
                            // server's message and leaves the screen open for another try.
                            if ("200".equals(jsonObject.getString("status"))) {
                                // Must be set before finish so the overridden finish reports
                                // RESULT_OK with the position.
                                userContestState = true;
                                // Opened from a list, success moves on to the detail screen;
                                // opened from the detail screen, the user returns there, so only a
                                // toast is shown.
                                if (!isContestDtail) {
                                    ContestV3DetailActivity.startInstance(ContestV3InviteActivity.this, mContestV3);
                                } else {
                                    ToastUtil.toast("邀请码校验成功，可以提交作品参赛");
                                }
                                finish();

                            } else {
                                ToastUtil.toast(jsonObject.getString("message"));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgressDialog();
                            // Request or parse errors show a generic retry toast and leave
                            // userContestState false.
                            ToastUtil.toast("邀请码校验失败，请稍后重试");
                        }
                    });
        }
    }

    /**
     * 设置Toolbar
     */
    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("邀请赛");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_new);
        }
        // Back navigation goes through finish, so a screen closed this way still runs the result
        // logic there.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Creates a new dialog on each call; dismissProgressDialog nulls the field so a second dismiss
     * does nothing.
     */
    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.pipeidasai));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stores the launch bundle under the same key onCreate reads from savedInstanceState.
        if (restBundle != null) {
            bundle.putBundle(KEY_REST_BINDER, restBundle);
        }
    }


    @OnClick(R.id.tv_look)
    public void onLookClick(View view) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribeBlur != null) {
            subscribeBlur.unsubscribe();
        }
        // Cancels a pending check so its callbacks do not run against a destroyed screen.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        // Clears the bound view fields and their click listeners.
        mUnbinder.unbind();
    }

    @Override
    public void finish() {
        // Without a successful check no result is set, so a caller that used
        // startActivityForResult receives RESULT_CANCELED.
        if (userContestState) {
            Intent intent = new Intent();
            intent.putExtra(ContestV3InviteActivity.KEY_CONTEST_POSITION, contestPosition);
            intent.putExtra(ContestV3InviteActivity.KEY_CONTEST_USER_STATE, userContestState);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Collects startInstance's arguments. Unset fields keep Java defaults (null, false, 0) and
     * build passes them on unchanged, so the first non-null of context, fragment and activity
     * decides how the screen is launched.
     */
    public static class VoidBuilder {
        private Activity activity;
        private int contestPosition;
        private ContestV3 contestV3;
        private Context context;
        private Fragment fragment;
        private boolean isContestDetail;
        private int requestCode;

        VoidBuilder() {
        }

        public VoidBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public void build() {
            ContestV3InviteActivity.startInstance(context, fragment, activity, contestV3, isContestDetail,
                    contestPosition, requestCode);
        }

        public VoidBuilder contestPosition(int contestPosition) {
            this.contestPosition = contestPosition;
            return this;
        }

        public VoidBuilder contestV3(ContestV3 contestV3) {
            this.contestV3 = contestV3;
            return this;
        }

        public VoidBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public VoidBuilder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public VoidBuilder isContestDetail(boolean isContestDetail) {
            this.isContestDetail = isContestDetail;
            return this;
        }

        public VoidBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public String toString() {
            return "ContestV3InviteActivity.VoidBuilder(context=" + context + ", fragment=" + fragment + ", activity="
                    + activity + ", contestV3=" + contestV3 + ", isContestDetail=" + isContestDetail
                    + ", contestPosition=" + contestPosition + ", requestCode=" + requestCode + ")";
        }
    }
}
