package com.velsavik.viewer.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.utils.PxLogUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageCategoryFragment extends RxLazyListFragment<Dialogue> implements MessageManagementDialogFragment.OnPushNotificationManagementListener {

    private static final String CLASS_NAME = MessageCategoryFragment.class.getName();

    private static final String KEY_DIALOGUEID = CLASS_NAME + ".KEY_DIALOGUEID";

    private static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";

    private static final String KEY_SENDER_TYPE = CLASS_NAME + ".KEY_SENDER_TYPE";

    private static final String KEY_MESSAGE_TITLE = CLASS_NAME + ".KEY_MESSAGE_TITLE";

    private static final String KEY_PUSH = CLASS_NAME + ".KEY_PUSH";

    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";

    //点赞
    public static final String VALUE_CATEGORY_LIKE = CLASS_NAME + ".VALUE_CATEGORY_LIKE";

    //评论
    public static final String VALUE_CATEGORY_COMMENT = CLASS_NAME + ".VALUE_CATEGORY_COMMENT";

    //作品
    public static final String VALUE_CATEGORY_WORKS = CLASS_NAME + ".VALUE_CATEGORY_WORKS";

    //@
    public static final String VALUE_CATEGORY_AT = CLASS_NAME + ".VALUE_CATEGORY_AT";

    //关注
    public static final String VALUE_CATEGORY_FOLLOW = CLASS_NAME + ".VALUE_CATEGORY_FOLLOW";

    public static final String VALUE_CATEGORY_TRIBEMANAGER = CLASS_NAME + ".VALUE_CATEGORY_TRIBEMANAGER";

    private MessageCategoryAdapter mMessageCategoryAdapter;

    private long mDialogueId;

    private String mUserId;

    private String mSenderType;

    private String mTitle;

    private boolean mOpenPush;

    private String mCategory;

    public static MessageCategoryFragment newInstance(Bundle bundle) {
        MessageCategoryFragment fragment = new MessageCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String category,long dialogueId,String userId,String senderType,String title,boolean pushIsOpen){
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY,category);
        args.putLong(KEY_DIALOGUEID,dialogueId);
        args.putString(KEY_USER_ID,userId);
        args.putString(KEY_SENDER_TYPE,senderType);
        args.putString(KEY_MESSAGE_TITLE,title);
        args.putBoolean(KEY_PUSH,pushIsOpen);
        args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        args.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        return args;
    }

    @Override
    public void onUpdateList(List<Dialogue> data) {
        mMessageCategoryAdapter.bind(data);
        mBinding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VALUE_CATEGORY_AT.equals(mCategory) && mBinding.recyclerView != null) {
                    if(App.getInstance().getConfigPreferences().isShowAtMessageGuide()) {
                        if (mBinding.recyclerView.getChildCount() > 0) {
                            View childView = mBinding.recyclerView.getChildAt(0);
                            if (childView != null) {
                                SwipeMenuLayout swipeMenuLayout = childView.findViewById(R.id.sml_message_category);
                                if (swipeMenuLayout != null) {
                                    swipeMenuLayout.smoothExpand();
                                    App.getInstance().getConfigPreferences().setShowAtMessageGuide(false);
                                }
                            }
                        }

                    }
                }
            }
        }, 1000);
    }

    @Override
    protected List<Dialogue> deleteRepeat(List<Dialogue> data) {
        if (VALUE_CATEGORY_FOLLOW.equals(mCategory)) {
            List<Dialogue> deleteRepeatDialogueList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                Dialogue dialogue = data.get(i);
                String id = dialogue.getMessage().getOperatorInfo().getId();
                if (!mDeleteRepeatSet.contains(id)) {
                    deleteRepeatDialogueList.add(dialogue);
                    mDeleteRepeatSet.add(id);
                }
            }
            return deleteRepeatDialogueList;
        } else {
            return super.deleteRepeat(data);
        }
    }

    @Override
    public void onAppendList(List<Dialogue> data) {
        mMessageCategoryAdapter.bindNext(data);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
        mDialogueId = bundle.getLong(KEY_DIALOGUEID);
        mUserId = bundle.getString(KEY_USER_ID);
        mSenderType = bundle.getString(KEY_SENDER_TYPE);
        mTitle = bundle.getString(KEY_MESSAGE_TITLE);
        mOpenPush = bundle.getBoolean(KEY_PUSH);
    }

    @Override
    protected void initToolBar() {
        mBinding.toolbar.setTitle(mTitle);
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.toolbar.inflateMenu(R.menu.menu_push);
        mBinding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.icon_detail_more_black));
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(PrivateLetterFragment.RXBUS_CATEGORY_FROM, PrivateLetterFragment.RXBUS_FROM_INTERACTIVE);
                bundle.putBoolean(PrivateLetterFragment.RXBUS_VALUE_FRESH, true);
                RxBus.getInstance().post(bundle);
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.toolbar.setOnMenuItemClickListener((item) -> {
            if (R.id.menu_item_push == item.getItemId()) {
                MessageManagementDialogFragment messageManagementDialogFragment = MessageManagementDialogFragment.newInstance(MessageManagementDialogFragment.makeArgs(true, mUserId, mOpenPush, mSenderType, false));
                messageManagementDialogFragment.setOnPushNotificationManagementListener(this);
                messageManagementDialogFragment.show(activity.getSupportFragmentManager(), "MessageManagementDialogFragment");
                PxLogUtil.addAliLog("messages-upper-right-corner");
                SensorsDataAutoTrackHelper.trackMenuItem(MessageCategoryFragment.this, item);
                return true;
            }
            SensorsDataAutoTrackHelper.trackMenuItem(MessageCategoryFragment.this, item);
            return false;
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mBinding.rlAll.setBackgroundColor(getResources().getColor(R.color.pxWhite));
    }

    @Override
    public void setupEmptyView(ImageView emptyImage, TextView emptyText) {
        int imageId = 0;
        String msg = null;
        if (VALUE_CATEGORY_LIKE.equals(mCategory)) {
            imageId = R.mipmap.icon_empty_like;
            msg = "还没有人点赞你的作品";
        } else if (VALUE_CATEGORY_COMMENT.equals(mCategory)) {
            imageId = R.mipmap.icon_empty_comment;
            msg = "还没有收到评论";
        } else if (VALUE_CATEGORY_FOLLOW.equals(mCategory)) {
            imageId = R.mipmap.icon_empty_follow;
            msg = "还没有人关注你";
        } else if (VALUE_CATEGORY_WORKS.equals(mCategory)) {
            imageId = R.mipmap.icon_empty_work;
            msg = "没有作品相关的消息";
        } else if (VALUE_CATEGORY_AT.equals(mCategory)) {
            imageId = R.mipmap.icon_empty_comment;
            msg = "没有@相关的消息";
        }

        if (imageId != 0 && !TextUtils.isEmpty(msg)) {
            emptyImage.setImageResource(imageId);
            emptyText.setText(msg);
        }
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        this.observeAndDispatchScrollEvents(mBinding.recyclerView, true);
        mBinding.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.pxBlue), getResources().getColor(R.color.pxRed), getResources().getColor(R.color.pxGreen));
        FragmentActivity activity = getActivity();
        mMessageCategoryAdapter = new MessageCategoryAdapter(getActivity(), mCategory);
        mBinding.recyclerView.setAdapter(mMessageCategoryAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        return RestBinder.builder().endpoint("/chat/v4/userDialogue/listPriMessage").restSubscriber(restSubscriber).params(new RestQueryMap("dialogueId", mDialogueId, "size", 20)).isIndexedPagination(true).forceNewResponse(true).nextPageQueryParamName("page").build();
    }

    @Override
    public void onPushSwitchClick(boolean isShield) {
        this.mOpenPush = !isShield;
    }

    @Override
    public void onAddBlackListClick(boolean isBlackList) {
    }

    @Override
    public void onSetAllReadMessageClick() {
    }

}
