/*
 * Shows a group chat's avatar, name, update time and description, and lets the room owner edit and
 * publish that description. makeArgs packs six values into a bundle, initBundle reads them back
 * under the same keys, and initView fills the views from those fields. For the owner, the first
 * press of the next button makes the read-only description editable and a second press sends it.
 * Clearing the text while editing asks for confirmation before an empty description is sent. A
 * successful update posts a bus bundle addressed to GroupChatMessageSiteDetailFragment and closes
 * the activity.
 */
package com.velsavik.viewer.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentGroupChatIntroductionBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GroupChatIntroductionFragment extends DataBindingBaseFragment<FragmentGroupChatIntroductionBinding> {
    /**
     * Prefixing every argument key with the full class name keeps them distinct from keys other
     * classes put into the same bundle.
     */
    private static final String CLASS_NAME = GroupChatIntroductionFragment.class.getName();

    private static final String KEY_ROOM_ID = CLASS_NAME + ".KEY_ROOM_ID";
    private static final String KEY_AVATAR = CLASS_NAME + ".KEY_AVATAR";
    private static final String KEY_UPDATE_TIME = CLASS_NAME + ".KEY_UPDATE_TIME";
    private static final String KEY_NICK_NAME = CLASS_NAME + ".KEY_NICK_NAME";
    private static final String KEY_OWNER_ID = CLASS_NAME + ".KEY_OWNER_ID";
    private static final String KEY_DESCR = CLASS_NAME + ".KEY_DESCR";

    private String mAvatar;
    private String mNickName;
    private long mUpdateTime;
    private String mDescr;
    private String mOwnerId;
    private long mRoomId;

    public static GroupChatIntroductionFragment newInstance(Bundle arguments) {
        GroupChatIntroductionFragment groupQuit = new GroupChatIntroductionFragment();
        groupQuit.setArguments(arguments);
        return groupQuit;
    }

    /**
     * Each key here pairs with a read in initBundle; a value read under a key that was never put
     * comes back as 0 for longs and null for strings.
     */
    public static Bundle makeArgs(long roomId, String avatar, String nickName, long updateTime, String ownerId, String descr) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ROOM_ID, roomId);
        bundle.putString(KEY_AVATAR, avatar);
        bundle.putString(KEY_NICK_NAME, nickName);
        bundle.putLong(KEY_UPDATE_TIME, updateTime);
        bundle.putString(KEY_OWNER_ID, ownerId);
        bundle.putString(KEY_DESCR, descr);
        return bundle;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_chat_introduction;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

        super.initBundle(savedInstanceState);
        // Makes the window resize when the soft keyboard opens, which matters once the description
        // field becomes editable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // If a key is missing, the longs become 0 and the strings null, and the empty checks in
        // initView turn a null name or description into empty text.
        mRoomId = savedInstanceState.getLong(KEY_ROOM_ID);
        mAvatar = savedInstanceState.getString(KEY_AVATAR);
        mNickName = savedInstanceState.getString(KEY_NICK_NAME);
        mUpdateTime = savedInstanceState.getLong(KEY_UPDATE_TIME);
        mOwnerId = savedInstanceState.getString(KEY_OWNER_ID);
        mDescr = savedInstanceState.getString(KEY_DESCR);
    }

    @Override
    protected void initView() {
        mBinding.ivAvatar.bind(mAvatar);
        // Name and description both pass through HtmlUtil.unescapeHtml before display; an empty or
        // null value shows as an empty field.
        if (!TextUtils.isEmpty(mNickName)) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(mNickName));
        } else {
            mBinding.tvName.setText("");
        }
        mBinding.tvTime.setText(PxDateTimeUtil.getDateTimeOrTime(mUpdateTime));
        // Only the owner sees the next button and hint. For others they are INVISIBLE, so they
        // still take up layout space, and the description gets a white background.
        if (User.isCurrentUserId(mOwnerId)) {
            mBinding.tvNext.setVisibility(View.VISIBLE);
            mBinding.tvHint.setVisibility(View.VISIBLE);
        } else {
            //非群主
            mBinding.etDescr.setBackgroundColor(getResources().getColor(R.color.pxWhite));
            mBinding.tvNext.setVisibility(View.INVISIBLE);
            mBinding.tvHint.setVisibility(View.INVISIBLE);
        }
        // The description always starts read-only and unfocused; only the next button's click
        // handler turns editing on.
        mBinding.etDescr.setEnabled(false);
        mBinding.etDescr.clearFocus();
        if (!TextUtils.isEmpty(mDescr)) {
            mBinding.etDescr.setText(HtmlUtil.unescapeHtml(mDescr));
        } else {
            mBinding.etDescr.setText("");
        }
    }

    @Override
    protected void initToolBar() {

        super.initToolBar();
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.toolbar.setTitle("群介绍");
    }

    @Override
    protected void initListener() {
        super.initListener();
        //群主 点击可编辑
        //创建者点击事件
        RxView.clicks(mBinding.tvNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The field's enabled state acts as the mode flag: enabled means this
                        // press publishes, disabled means it switches into edit mode. The
                        // throttleFirst above drops any further clicks within one second of the
                        // first, so a double tap cannot both enter edit mode and send.
                        if (mBinding.etDescr.isEnabled()) {
                            //点了发布按钮
                            if (!TextUtils.isEmpty(mBinding.etDescr.getText().toString())) {
                                // Only non-empty text is sent from here; clearing the description
                                // goes through the confirmation in the text listener instead.
                                updateGroupChatIntroduction(mBinding.etDescr.getText().toString());
                            }
                        } else {
                            //文本成为可编辑状态
                            mBinding.etDescr.setEnabled(true);
                            mBinding.etDescr.requestFocus();
                            if (!TextUtils.isEmpty(mBinding.etDescr.getText().toString())) {
                                // Moves the cursor after the last character so typing continues at
                                // the end of the existing description.
                                mBinding.etDescr.setSelection(mBinding.etDescr.getText().length());
                            }
                            mBinding.tvNext.setText("发布");
                            // The label stays grey until the text listener sees a non-empty change
                            // while editing and turns it blue.
                            mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxGrey));
                        }
                    }
                }, new ActionThrowable());

        //监听文本改变（群主）
        RxTextView.textChanges(mBinding.etDescr)
                .compose(bindToLifecycle())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // Text changes while the field is disabled are ignored, so only the
                        // owner's edits affect the button and the clear prompt.
                        if (mBinding.etDescr.isEnabled()) {
                            //文本已经可编辑
                            if (!TextUtils.isEmpty(charSequence)) {
                                mBinding.tvNext.setText("发布");
                                mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxBlue));
                            } else {
                                //等待文本完全删完再做处理
                                mBinding.tvNext.setText("发布");
                                mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxGrey));
                                // Shown whenever the text becomes empty during editing. The first
                                // callback does nothing, and the second sends an empty description
                                // through updateGroupChatIntroduction.
                                DialogUtil.dialog(getActivity(), null, "确定清空群公告吗？",
                                        "取消", "清空", new CallBack() {
                                            @Override
                                            public void getJsonObject(Object object) {

                                            }
                                        }, new CallBack() {
                                            @Override
                                            public void getJsonObject(Object object) {
                                                updateGroupChatIntroduction("");
                                            }
                                        });

                            }
                        }
                    }
                }, new ActionThrowable());
    }

    private void updateGroupChatIntroduction(String content) {
        // Sends the room id and new description as query values, and bindToLifecycle ties the
        // request to this fragment. On success, a bundle carrying
        // GroupChatMessageSiteDetailFragment's class name under its category key is posted on the
        // bus, then the activity finishes. Errors go to ActionThrowable and leave the screen open.
        RestManager.getInstance()
                .getMucRoomUpdate(new RestQueryMap("id", mRoomId,
                        "description", content))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        Bundle bundle = new Bundle();
                        bundle.putString(GroupChatMessageSiteDetailFragment.RXBUS_CATEGORY,
                                GroupChatMessageSiteDetailFragment.CLASS_NAME);
                        RxBus.getInstance().post(bundle);
                        getActivity().finish();

                    }
                }, new ActionThrowable());
    }
}
