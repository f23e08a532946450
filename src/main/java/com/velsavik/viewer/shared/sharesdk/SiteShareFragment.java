/*
 * Runs an in-app share screen that sends one resource (identified by id and type, previewed from a
 * cover URL) to one chosen user as a private message. initBundle reads the arguments, draws the
 * type-specific preview, wires throttled click streams and at once opens the user picker for a
 * result. onActivityResult stores the picked People, fills the recipient row and marks the send
 * button selected, which is the only state the send stream lets through. sendMessage posts the
 * share and, on success, sets isShared, opens the private-letter screen and leaves. Every back
 * path goes through confirmDiscard, which skips its dialog once isShared is true.
 */
package com.velsavik.viewer.shared.sharesdk;

import androidx.appcompat.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSiteShareBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

public class SiteShareFragment extends DataBindingBaseFragment<FragmentSiteShareBinding> {

    public static final String CLASS_NAME = SiteShareFragment.class.getName();
    public static final String KEY_RESOURCE_ID = CLASS_NAME + ".KEY_RESOURCE_ID";
    public static final String KEY_RESOURCE_TYPE = CLASS_NAME + ".KEY_RESOURCE_TYPE";
    public static final String KEY_RESOURCE_URL = CLASS_NAME + ".KEY_RESOURCE_URL";
    public static final String KEY_SHOW_BADGE = CLASS_NAME + ".KEY_SHOW_BADGE";
    public static final String KEY_USER = CLASS_NAME + ".KEY_USER";
    public static final int SHARE_TYPE_TRIBE = 11;
    public static final int SHARE_TYPE_USER = 12;
    private String mResourceType;
    private String mResourceId;
    private String mUrl;
    /**
     * Request code for the user picker; onActivityResult does not compare it, so any OK result is
     * read as a picked user.
     */
    private static final int REQUEST_CODE = 3100;
    private People mUser;
    /**
     * Becomes true only after a successful send, so that leaving afterwards needs no discard
     * dialog.
     */
    private boolean isShared = false;

    public static SiteShareFragment newInstance(Bundle args) {
        SiteShareFragment fragment = new SiteShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The resource type must be one that loadCover handles for a preview to show, and it must not
     * be null because loadCover switches on it.
     */
    public static Bundle makeArgs(String id, String resourceType, String url, boolean showBadge) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RESOURCE_ID, id);
        bundle.putString(KEY_RESOURCE_TYPE, resourceType);
        bundle.putString(KEY_RESOURCE_URL, url);
        bundle.putBoolean(KEY_SHOW_BADGE, showBadge);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mResourceType = bundle.getString(KEY_RESOURCE_TYPE);
        mResourceId = bundle.getString(KEY_RESOURCE_ID);
        boolean showBadge = bundle.getBoolean(KEY_SHOW_BADGE);
        mUrl = bundle.getString(KEY_RESOURCE_URL);
        // With no cover URL the method stops here, so there is no preview, no click handlers and
        // no picker launch.
        if (mUrl == null) {
            return;
        }
        loadCover(mResourceType, mUrl, showBadge);
        // throttleFirst lets through only the first tap in each one-second window, so a double tap
        // opens the picker once.
        RxView.clicks(mBinding.rlSelectUser)
                .compose(this.<Void>bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        HeadlessFragmentStackActivity.startForResultInstance(SiteShareFragment.this, REQUEST_CODE,
                                SiteShareUserSelectFragment.class, SiteShareUserSelectFragment.makeArgs());
                    }
                });
        RxView.clicks(mBinding.btnSiteMessageSend)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Void>bindToLifecycle())
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void unused) {
                        return mBinding.btnSiteMessageSend.isSelected();
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        sendMessage();
                    }
                });
        // Removing the recipient hides the avatar, name and badge, shows the hint again and
        // deselects the send button.
        RxView.clicks(mBinding.ivUserDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mUrl = null;
                        mBinding.ivAvatar.setVisibility(View.GONE);
                        mBinding.ivUserDelete.setVisibility(View.GONE);
                        mBinding.tvUserHint.setVisibility(View.VISIBLE);
                        mBinding.tvNickname.setVisibility(View.GONE);
                        mBinding.ivBadge.setVisibility(View.GONE);
                        mBinding.btnSiteMessageSend.setSelected(false);
                    }
                });
        mBinding.etComment.setOnKeyListener(mOnKeyListener);
        mBinding.rlSelectUser.setOnKeyListener(mOnKeyListener);
        // The screen starts with sending blocked, and the picker opens straight away so that
        // choosing a recipient is the first step.
        mBinding.btnSiteMessageSend.setSelected(false);
        HeadlessFragmentStackActivity.startForResultInstance(SiteShareFragment.this, REQUEST_CODE,
                SiteShareUserSelectFragment.class, SiteShareUserSelectFragment.makeArgs());
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.topToolbar.setTitle("站内分享");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_new);
        }
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        // The toolbar back arrow goes through the discard check; it does not pop the screen
        // directly.
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDiscard();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_site_share;
    }

    @SuppressWarnings("ConstantConditions")
    private void loadCover(String type, String url, boolean showVIP) {
        // A String switch throws NullPointerException when type is null, and a type with no
        // matching case leaves every preview view as the layout set it. Each case shows exactly
        // one preview container and hides the others.
        switch (type) {
            case "photo":
            case "medal":
            case "topic":
            case "video":
            case "contest":
            case "medalHome":
                mBinding.ivShareSitePhoto.setVisibility(View.VISIBLE);
                mBinding.rlGroupPhoto.getRoot().setVisibility(View.GONE);
                mBinding.rlSet.getRoot().setVisibility(View.GONE);
                mBinding.llGraphic.getRoot().setVisibility(View.GONE);
                mBinding.ivAvatarShare.setVisibility(View.GONE);
                PxImageLoader.getSharedInstance().load(url, mBinding.ivShareSitePhoto);
                break;
            case "set":
                mBinding.rlGroupPhoto.getRoot().setVisibility(View.GONE);
                mBinding.ivShareSitePhoto.setVisibility(View.GONE);
                mBinding.rlSet.getRoot().setVisibility(View.VISIBLE);
                mBinding.llGraphic.getRoot().setVisibility(View.GONE);
                mBinding.ivAvatarShare.setVisibility(View.GONE);
                // Both slots of the set preview load the same URL.
                PxImageLoader.getSharedInstance().load(url, mBinding.rlSet.ivSetPhoto1);
                PxImageLoader.getSharedInstance().load(url, mBinding.rlSet.ivSetPhoto2);
                break;
            case "groupPhoto":
                mBinding.rlGroupPhoto.getRoot().setVisibility(View.VISIBLE);
                mBinding.ivShareSitePhoto.setVisibility(View.GONE);
                mBinding.rlSet.getRoot().setVisibility(View.GONE);
                mBinding.llGraphic.getRoot().setVisibility(View.GONE);
                mBinding.ivAvatarShare.setVisibility(View.GONE);
                PxImageLoader.getSharedInstance().load(url, mBinding.rlGroupPhoto.ivGroupPhoto1);
                break;
            case "user":
            case "tribe":
                mBinding.rlGroupPhoto.getRoot().setVisibility(View.GONE);
                mBinding.ivShareSitePhoto.setVisibility(View.GONE);
                mBinding.rlSet.getRoot().setVisibility(View.GONE);
                mBinding.llGraphic.getRoot().setVisibility(View.GONE);
                mBinding.ivAvatarShare.setVisibility(View.VISIBLE);
                mBinding.ivAvatarShare.bind(url);
                // INVISIBLE rather than GONE keeps the badge's space, so the avatar does not shift
                // when there is no badge.
                if (showVIP) {
                    mBinding.ivBadgeShare.setVisibility(View.VISIBLE);
                } else {
                    mBinding.ivBadgeShare.setVisibility(View.INVISIBLE);
                }
                break;
            // This type shows a fixed rank view and loads nothing, so url is unused here.
            case "tribeRank":
                mBinding.ivShareSitePhoto.setVisibility(View.GONE);
                mBinding.rlGroupPhoto.getRoot().setVisibility(View.GONE);
                mBinding.rlSet.getRoot().setVisibility(View.GONE);
                mBinding.llGraphic.getRoot().setVisibility(View.GONE);
                mBinding.ivAvatarShare.setVisibility(View.GONE);
                mBinding.ivTribeRank.setVisibility(View.VISIBLE);
                break;
            case "graphic":
                mBinding.rlGroupPhoto.getRoot().setVisibility(View.GONE);
                mBinding.ivShareSitePhoto.setVisibility(View.GONE);
                mBinding.rlSet.getRoot().setVisibility(View.GONE);
                mBinding.llGraphic.getRoot().setVisibility(View.VISIBLE);
                mBinding.ivAvatarShare.setVisibility(View.GONE);
                PxImageLoader.getSharedInstance().load(url, mBinding.llGraphic.ivGraphic);
                break;
        }
    }

    private void sendMessage() {
        // The send stream already filters on the selected button, but this check also covers the
        // case where no People has been stored.
        if (mUser == null) {
            ToastUtil.toast("选择你要分享的用户");
            return;
        }
        String message = mBinding.etComment.getText().toString();
        // An empty or whitespace-free blank comment is replaced with a default recommendation
        // text, so the request always carries a message.
        if (TextUtils.isEmpty(message)) {
            message = "很不错，向你推荐～";
        }
        // Photos are shared under the generic "resource" share type
        String type = mResourceType;
        if ("photo".equals(type)) {
            type = "resource";
        }
        RestManager.getInstance().getMessageShare(new RestQueryMap(
                "targetUsers", mUser.getId(),
                "message", message,
                "resourceId", mResourceId,
                "shareType", type))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject result) {
                        // Success means the integer status equals 200. Otherwise the server's
                        // message is shown when present, and a generic failure toast when it is
                        // not.
                        if ("200".equals(result.getInteger("status").toString())) {
                            ToastUtil.toast("分享成功");
                            isShared = true;
                            MessageSiteActivity.startInstance(getActivity(),
                                    MessageSiteActivity.makeArgsPrivateLetter(mUser.getId(), mUser.getNickName()));
                            PxLogUtil.addAliLog("Share-in-500px2");
                            // Leaving through onBackPressed goes through the activity's own back
                            // handling, not through confirmDiscard.
                            getActivity().onBackPressed();
                        } else if (!TextUtils.isEmpty(result.getString("message"))) {
                            ToastUtil.toast(result.getString("message"));
                        } else {
                            ToastUtil.toast("分享失败，请稍后重试");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtil.toast("分享失败，请稍后重试");
                    }
                });
    }

    private void confirmDiscard() {
        // After a successful share, leaving needs no confirmation.
        if (isShared) {
            getActivity().onBackPressed();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("放弃分享？");
        builder.setMessage("内容将不被保存哦！");
        // Only the positive button leaves the screen; the negative button just closes the dialog
        // and keeps the draft.
        builder.setPositiveButton(R.string.discard_share, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().onBackPressed();
                ToastUtil.showToast(cn.sharesdk.onekeyshare.R.string.ssdk_oks_share_canceled);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setNegativeButton(R.string.wrong_click, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.show();
    }

    /**
     * Set on both the comment box and the user row, so the hardware back key runs the same discard
     * check as the toolbar arrow.
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Acting only on ACTION_UP handles each press once and not on both down and up.
            // Returning true consumes the key, so the default back handling does not also close
            // the screen.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any view in the window supplies a token for hiding the keyboard; the avatar view
                // is used here.
                imm.hideSoftInputFromWindow(mBinding.ivAvatar.getWindowToken(), 0);
                confirmDiscard();
                return true;
            }
            return false;
        }
    };

    /**
     * Shows the badge view when either id consists only of digits. For example, creativeId "123"
     * makes it visible, while "abc", "12a", an empty string or null for both leaves it INVISIBLE.
     */
    public void setSignPeople(View view, String creativeId, String editorialId) {
        boolean isCreative = false;
        boolean isEditorial = false;
        if (!TextUtils.isEmpty(creativeId)) {
            isCreative = creativeId.matches("\\d+");
        }
        if (!TextUtils.isEmpty(editorialId)) {
            isEditorial = editorialId.matches("\\d+");
        }
        if (isCreative || isEditorial) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker leaves any earlier recipient and button state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            mUser = (People) intent.getSerializableExtra(KEY_USER);
            mBinding.ivAvatar.setVisibility(View.VISIBLE);
            mBinding.ivAvatar.bind(mUser.getAvatar());
            mBinding.tvNickname.setVisibility(View.VISIBLE);
            mBinding.tvNickname.setText(HtmlUtil.unescapeHtml(mUser.getNickName()));
            mBinding.ivUserDelete.setVisibility(View.VISIBLE);
            mBinding.tvUserHint.setVisibility(View.GONE);
            mBinding.btnSiteMessageSend.setSelected(true);
            setSignPeople(mBinding.ivBadge, mUser.getGicCreativeId(), mUser.getGicEditorialId());
        }
        // Focus the comment box and show the keyboard once the view has settled
        mBinding.etComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.etComment.setFocusable(true);
                mBinding.etComment.setFocusableInTouchMode(true);
                mBinding.etComment.requestFocus();
                InputMethodManager imm = (InputMethodManager) mBinding.etComment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mBinding.etComment, 0);
            }
        }, 371);
    }

}
