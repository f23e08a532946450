/*
 * Lists the user's group chat dialogues from a paged endpoint and lets the user share one fixed
 * group chat into a tapped dialogue. `initBundle` reads the group to share, and `initView` builds
 * a single reusable confirmation dialog whose group side is filled once. A tap on a row goes
 * through `shareGroupChat`, which remembers the dialogue in `mMessage`, fills the user side and
 * shows the dialog. Send runs `shareGroupChatInfo`, which posts the share and closes the activity
 * on status 200. `initView` needs `mGroupChatDetail` already set by `initBundle`, and
 * `initListener` needs the dialog views from `initView`.
 */
package com.velsavik.viewer.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.ui.AvatarImageView;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.GroupChatDetail;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.message.view.ShareGroupChatCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ShareGroupChatListFragment extends RxLazyListFragment<Message> {
    private final static String CLASS_NAME = ShareGroupChatListFragment.class.getName();
    /**
     * Prefixing the key with the class name keeps it distinct from other extras carried in the
     * same bundle.
     */
    private final static String KEY_GROUP_CHAT_DETAIL = CLASS_NAME + ".KEY_GROUP_CHAT_DETAIL";

    /**
     * Group being shared; it feeds the dialog header and the `id` parameter of the share request.
     */
    private GroupChatDetail mGroupChatDetail;
    /**
     * Dialogue tapped most recently; null until the first tap, and its `getToUserId` becomes the
     * share target.
     */
    private Message mMessage;
    private SimpleDataItemAdapter<Message, ShareGroupChatCardView> mSimpleDataItemAdapter;
    /**
     * Built once in `initView` and shown again for every tap instead of creating a new dialog each
     * time.
     */
    private AlertDialog mAlertDialog;
    private AvatarImageView mUserIvAvatar;
    private TextView mUserTvName;
    private AvatarImageView mGroupIvAvatar;
    private TextView mGroupTvName;
    private EditText mEtDescr;
    private TextView mTvCancel;
    private TextView mTvSend;

    /**
     * The bundle should come from `makeArgs`, because `initBundle` reads the detail back under
     * that same key.
     */
    public static ShareGroupChatListFragment newInstance(Bundle args) {
        ShareGroupChatListFragment fragment = new ShareGroupChatListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * `putSerializable` requires `GroupChatDetail` to be `Serializable`.
     */
    public static Bundle makeArgs(GroupChatDetail groupChatDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GROUP_CHAT_DETAIL, groupChatDetail);
        return bundle;
    }

    /**
     * First page or refresh: replaces the adapter contents.
     */
    @Override
    public void onUpdateList(List<Message> response) {
        mSimpleDataItemAdapter.bind(response);
    }

    /**
     * Later pages are appended after the rows already shown.
     */
    @Override
    public void onAppendList(List<Message> response) {
        mSimpleDataItemAdapter.bindNext(response);
    }

    @Override
    public void setupEmptyView(ImageView emptyImage, TextView emptyText) {
        emptyImage.setImageResource(R.mipmap.icon_group_chat_empty);
        emptyText.setText("和500px用户聊天");
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Must be present in the arguments, because `initView` dereferences it without a null
        // check.
        mGroupChatDetail = (GroupChatDetail) bundle.getSerializable(KEY_GROUP_CHAT_DETAIL);
    }

    @Override
    protected void initView() {
        super.initView();
        mBinding.rlAll.setBackgroundColor(getResources().getColor(R.color.pxWhite));
        // Inflated without a parent because the dialog, not the list, becomes its container.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.item_share_group_chat_send_info, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        mAlertDialog = builder.create();
        // Clearing on dismiss covers every way the dialog closes, including back press and outside
        // touch, so text typed for one dialogue does not reappear for the next.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mEtDescr.setText("");
            }
        });
        mUserIvAvatar = layout.findViewById(R.id.iv_avatar);
        mUserTvName = layout.findViewById(R.id.tv_name);
        mGroupIvAvatar = layout.findViewById(R.id.iv_avatar_group);
        mGroupTvName  = layout.findViewById(R.id.tv_name_group);
        mEtDescr = layout.findViewById(R.id.et_descr);
        mTvCancel = layout.findViewById(R.id.tv_cancel);
        mTvSend = layout.findViewById(R.id.tv_send);
        
        // Only the group side is filled here, since the group is fixed for this fragment; the user
        // side changes per tap in `shareGroupChat`.
        mGroupIvAvatar.bind(mGroupChatDetail.getAvatar());
        // A null or empty name shows blank; otherwise HTML entities are unescaped before display.
        if (!TextUtils.isEmpty(mGroupChatDetail.getName())) {
            mGroupTvName.setText(HtmlUtil.unescapeHtml(mGroupChatDetail.getName()));
        } else {
            mGroupTvName.setText("");
        }

        KeyBoardUtils.closeKeybord(mEtDescr, getContext());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // `throttleFirst` passes only the first click in each one-second window, so taps at 0 ms,
        // 400 ms and 1200 ms give two actions (0 and 1200).
        RxView.clicks(mTvCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mAlertDialog.dismiss();
                    }
                }, new ActionThrowable());

        // Same throttle on send, so a quick double tap cannot fire two share requests.
        RxView.clicks(mTvSend)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        shareGroupChatInfo();
                    }
                }, new ActionThrowable());
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(ShareGroupChatCardView.class, getActivity(),
                new SimpleDataItemAdapter.SimpleDataItemAdapterListener<Message>() {
                    @Override
                    public void onClick(Message data, int position) {
                        // Rows with null data are ignored, so the dialog only opens with a
                        // dialogue to fill it.
                        if (null != data) {
                            shareGroupChat(data);
                        }
                    }
                });
        recyclerView.setAdapter(mSimpleDataItemAdapter);
        FragmentActivity context = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Twenty dialogues per page.
        RestQueryMap mRestQueryMap = new RestQueryMap("size", 20);
        // Pages are requested by index, with the page number sent in the `page` query parameter.
        return RestBinder.builder()
                .endpoint("/chat/v4/mucRoomDialogue/listRoomDialogue")
                .restSubscriber(restSubscriber)
                .params(mRestQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    /**
     * Stores the tapped dialogue for the later send and fills the user half of the dialog before
     * showing it.
     */
    private void shareGroupChat(Message data) {
        mMessage = data;
        mUserIvAvatar.bind(mMessage.getAvatar());
        if (!TextUtils.isEmpty(mMessage.getNickName())) {
            mUserTvName.setText(HtmlUtil.unescapeHtml(mMessage.getNickName()));
        } else {
            mUserTvName.setText("");
        }
        mAlertDialog.show();
    }

    private void shareGroupChatInfo() {
        mEtDescr.getText().toString();
        mAlertDialog.dismiss();
        mEtDescr.setText("");
        // The group id is sent as a string in `id`, and the tapped dialogue's `getToUserId` is
        // sent as `targetRooms`; `bindToLifecycle` ties the subscription to this fragment's
        // lifecycle.
        RestManager.getInstance().getMucRoomShareRoomMessageToDialogue(new RestQueryMap("id", String.valueOf(mGroupChatDetail.getId()), "targetRooms", mMessage.getToUserId()))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // A missing `status` becomes the string "null", which is not "200". Like
                        // any other status, it produces no toast and no finish.
                        final String status = String.valueOf(jsonObject.getInteger("status"));
                        if ("200".equals(status)) {
                            ToastUtil.toast("已分享");
                            // Ends the hosting activity once the share succeeds.
                            getActivity().finish();
                        }
                    }
                }, new ActionThrowable());
    }
}
