/*
 * Shows a list of message dialogues: either the top-level conversation list or the children of one
 * parent dialogue, and keeps it current from three sources. The base list fragment loads pages
 * through the RestBinder from getRestBinder and hands them to onUpdateList and onAppendList, which
 * feed the PrivateLetterAdapter built in setupRecyclerView. A Socket.IO connection opened from
 * loadData appends incoming user messages, and RxBus bundles from other screens refresh the list
 * or patch push and unread state per row. mCategoryFrom, set in initBundle, picks the endpoint,
 * toolbar, empty view and which socket and bus events apply, so those callbacks rely on initBundle
 * having run. When the view is destroyed the socket is disconnected and, for tribe, contest and
 * tribe-dynamic lists, the remaining unread count is posted back on the bus.
 */
package com.velsavik.viewer.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.models.message.DialogueResult;
import com.velsavik.sdk.models.message.Message;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.message.view.MessageCardView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the management dialog's listener so the dialog opened from the toolbar menu can
 * report push toggles and mark-all-read back to this list.
 */
public class PrivateLetterFragment extends RxLazyListFragment<Message> implements MessageManagementDialogFragment.OnPushNotificationManagementListener {

    private static final String CLASS_NAME = PrivateLetterFragment.class.getName();
    /**
     * Argument keys are prefixed with the class name so they stay distinct from other keys placed
     * in the same Bundle.
     */
    private static final String KEY_CATEGORY_FROM = CLASS_NAME + ".KEY_CATEGORY_FROM";
    /**
     * Values stored under KEY_CATEGORY_FROM: NORMAL means the top-level list, and the others mean
     * a child list of the parent dialogue whose id is stored under KEY_MESSAGE_ID.
     */
    public static final String KEY_FROM_PRIVATE_LETTER_NORMAL = CLASS_NAME + ".KEY_FROM_PRIVATE_LETTER_NORMAL";
    public static final String KEY_FROM_PRIVATE_LETTER_TRIBE = CLASS_NAME + ".KEY_FROM_PRIVATE_LETTER_TRIBE";
    public static final String KEY_FROM_PRIVATE_LETTER_CONTEST = CLASS_NAME + ".KEY_FROM_PRIVATE_LETTER_CONTEST";
    public static final String KEY_FROM_PRIVATE_LETTER_TOPIC = CLASS_NAME + ".KEY_FROM_PRIVATE_LETTER_TOPIC";
    public static final String KEY_FROM_PRIVATE_LETTER_TRIBE_DYNAMIC = CLASS_NAME + ".KEY_FROM_PRIVATE_LETTER_TRIBE_DYNAMIC";

    private static final String KEY_MESSAGE_ID = CLASS_NAME + ".KEY_MESSAGE_ID";
    private static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";
    private static final String KEY_SENDER_TYPE = CLASS_NAME + ".KEY_SENDER_TYPE";
    private static final String KEY_MESSAGE_IS_OPEN_PUSH = CLASS_NAME + ".KEY_MESSAGE_IS_OPEN_PUSH";
    private static final String KEY_MESSAGE_TITLE = CLASS_NAME + ".KEY_MESSAGE_TITLE";


    /**
     * Compared with each clicked message's user id in onRlMessageClick to log a usage event; it is
     * never sent to the server here.
     */
    public static final String PHOTO_USAGE_USER_ID = "32592a68046589555b0ebe6a308e37403";
    /**
     * Values compared with Message.getSenderType(); contest, tribe, topic and question each map to
     * one child-list category when a parent row is clicked.
     */
    public static final String SENDER_TYPE_USER = "user";
    public static final String SENDER_TYPE_TRIBE_DYNAMIC = "question";
    public static final String SENDER_TYPE_TRIBE = "tribe";
    public static final String SENDER_TYPE_CONTEST = "contest";
    public static final String SENDER_TYPE_TOPIC = "topic";
    private String mCategoryFrom;
    private long mMessageId;
    private String mUserId;
    private String mSenderType;
    private boolean mOpenPush;
    private String mTitle;
    private PrivateLetterAdapter mPrivateLetterAdapter;

    /**
     * Bus keys: RXBUS_CATEGORY_FROM holds one of the RXBUS_FROM values, which decides which
     * RXBUS_VALUE keys initListener reads from the same bundle.
     */
    public static final String RXBUS_CATEGORY_FROM = CLASS_NAME + ".RXBUS_CATEGORY_FROM";
    public static final String RXBUS_FROM_INTERACTIVE = CLASS_NAME + ".RXBUS_FROM_INTERACTIVE";
    public static final String RXBUS_FROM_PRIVATE_LETTER_DETAIL = CLASS_NAME + ".RXBUS_FROM_PRIVATE_LETTER_DETAIL";
    public static final String RXBUS_FROM_MESSAGE_SITE_SEND_MESSAGE = CLASS_NAME + ".RXBUS_FROM_MESSAGE_SITE_SEND_MESSAGE";
    public static final String RXBUS_FROM_MESSAGE_SITE_READ_MESSAGE = CLASS_NAME + ".RXBUS_FROM_MESSAGE_SITE_READ_MESSAGE";
    public static final String RXBUS_VALUE_FRESH = CLASS_NAME + ".RXBUS_VALUE_FRESH";
    public static final String RXBUS_VALUE_DIALOGUEID = CLASS_NAME + ".RXBUS_VALUE_DIALOGUEID";
    public static final String RXBUS_VALUE_PUSH = CLASS_NAME + ".RXBUS_VALUE_PUSH";
    public static final String RXBUS_VALUE_DIALOGUE_RESULT = CLASS_NAME + ".RXBUS_VALUE_DIALOGUE_RESULT";
    public static final String RXBUS_VALUE_UNREADTOTAL = CLASS_NAME + ".RXBUS_VALUE_UNREADTOTAL";

    public static PrivateLetterFragment newInstance(Bundle args) {
        PrivateLetterFragment privateLetterFragment = new PrivateLetterFragment();
        privateLetterFragment.setArguments(args);
        return privateLetterFragment;
    }


    /**
     * Short form with no user id, sender type or push flag, so initBundle reads null, null and
     * false for them. Lazy loading is requested only for the top-level list when no user is logged
     * in.
     */
    public static Bundle makeArgs(String categoryFrom, long messageId, String title) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_FROM, categoryFrom);
        args.putLong(KEY_MESSAGE_ID, messageId);
        args.putString(KEY_MESSAGE_TITLE,title);
        args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT,true);
        args.putBoolean(KEY_VISIBILITY_TOOL_BAR,true);
        if(KEY_FROM_PRIVATE_LETTER_NORMAL.equals(categoryFrom) && !User.isLoginCurrentUser()){
            args.putBoolean(KEY_LAZY_LOAD,true);
        }
        return args;
    }

    /**
     * Full form used when a parent row opens its child list; openPush is later handed to the
     * management dialog and turned into the push value reported on close. This form never sets the
     * lazy-load flag.
     */
    public static Bundle makeArgs(String categoryFrom, long messageId, String userId, String senderType, boolean openPush,String title) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_FROM, categoryFrom);
        args.putLong(KEY_MESSAGE_ID, messageId);
        args.putString(KEY_USER_ID, userId);
        args.putString(KEY_SENDER_TYPE, senderType);
        args.putBoolean(KEY_MESSAGE_IS_OPEN_PUSH, openPush);
        args.putString(KEY_MESSAGE_TITLE,title);
        args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT,true);
        args.putBoolean(KEY_VISIBILITY_TOOL_BAR,true);
        return args;
    }

    @Override
    public void onUpdateList(List<Message> list) {
        mPrivateLetterAdapter.bind(list);
        mBinding.getRoot().postDelayed( () -> {
            if(!KEY_FROM_PRIVATE_LETTER_NORMAL.equals(mCategoryFrom) || mBinding.recyclerView == null){
                return;
            }
            boolean isFirstOpen = App.getInstance().getConfigPreferences().isShowMessageListGuide();
            if(!isFirstOpen){
                return;
            }
            int position = -1;
            List<Message> messages = mPrivateLetterAdapter.getMessages();
            for(int i = 0,len = messages.size();i<len;i++){
                Message message = messages.get(i);
                if(SENDER_TYPE_USER.equals(message.getSenderType())){
                    position = i;
                    break;
                }
            }
            if(position <= -1){
                return;
            }
            // getChildAt indexes the views currently attached to the RecyclerView, not adapter
            // positions; for example with the first user row at index 2 it takes the third
            // attached child, which matches only while the list sits at the top, and returns null
            // once the index passes the attached views.
            View childAt = mBinding.recyclerView.getChildAt(position);
            if(null == childAt){
                return;
            }
            SwipeMenuLayout swipeMenuLayout = childAt.findViewById(R.id.swipeMenuLayout);
            if(swipeMenuLayout != null){
                swipeMenuLayout.smoothExpand();
                App.getInstance().getConfigPreferences().setShowMessageListGuide(false);
            }
        },1000);
    }

    @Override
    public void onAppendList(List<Message> list) {
        mPrivateLetterAdapter.bindNext(list);
    }

    @Override
    public void setupEmptyView(ImageView imageView, TextView textView) {
        if(KEY_FROM_PRIVATE_LETTER_NORMAL.equals(mCategoryFrom)) {
            imageView.setImageResource(R.mipmap.icon_messagev2_empty);
            textView.setText("还没有消息");
        } else if(KEY_FROM_PRIVATE_LETTER_CONTEST.equals(mCategoryFrom)) {
            imageView.setImageResource(R.drawable.icon_message_contest_empty);
            textView.setText("您还未收到任何活动消息");
        } else if(KEY_FROM_PRIVATE_LETTER_TRIBE.equals(mCategoryFrom)) {
            imageView.setImageResource(R.drawable.icon_message_tribe_empty);
            textView.setText("您还未收到任何部落消息");
        } else if(KEY_FROM_PRIVATE_LETTER_TOPIC.equals(mCategoryFrom)) {
            imageView.setImageResource(R.mipmap.icon_messagev2_empty);
            textView.setText("您还未收到任何话题消息");
        }
    }

    @Override
    protected void initBundle(Bundle args) {
        super.initBundle(args);
        mCategoryFrom = args.getString(KEY_CATEGORY_FROM);
        mMessageId = args.getLong(KEY_MESSAGE_ID);
        mUserId = args.getString(KEY_USER_ID);
        mSenderType = args.getString(KEY_SENDER_TYPE);
        mOpenPush = args.getBoolean(KEY_MESSAGE_IS_OPEN_PUSH);
        mTitle = args.getString(KEY_MESSAGE_TITLE);
    }

    @Override
    protected void initView() {
        super.initView();
        mBinding.rlAll.setBackgroundColor(getResources().getColor(R.color.pxWhite));
    }

    @Override
    protected void loadData() {
        super.loadData();
        startWebSocket();
    }

    @Override
    protected void initToolBar() {
        if(KEY_FROM_PRIVATE_LETTER_NORMAL.equals(mCategoryFrom)){
            mBinding.titleTextView.setText(R.string.message);
            mBinding.titleTextView.setVisibility(View.VISIBLE);
        } else {
            if(!TextUtils.isEmpty(mTitle)) {
                mBinding.toolbar.setTitle(HtmlUtil.unescapeHtml(mTitle));
            }
            mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
            mBinding.toolbar.inflateMenu(R.menu.menu_message_second_level);
            mBinding.toolbar.setOverflowIcon(getResources().getDrawable(R.mipmap.icon_more_black));
            mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_item_setting_all_read) {
                        // The dialog gets this fragment as listener, so onPushSwitchClick and
                        // onSetAllReadMessageClick below run when the user acts in it.
                        MessageManagementDialogFragment dialog = MessageManagementDialogFragment.newInstance(MessageManagementDialogFragment.makeArgs(false, mUserId, mOpenPush, mSenderType, true));
                        dialog.setOnPushNotificationManagementListener(PrivateLetterFragment.this);
                        dialog.show(activity.getSupportFragmentManager(), "MessageManagementDialogFragment");
                        PxLogUtil.addAliLog("messages-upper-right-corner");
                        SensorsDataAutoTrackHelper.trackMenuItem(item);
                        return true;
                    }
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return false;
                }
            });
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle resultBundle) {
                        String category = resultBundle.getString(RXBUS_CATEGORY_FROM);
                        if (RXBUS_FROM_INTERACTIVE.equals(category)) {
                            if (resultBundle.getBoolean(RXBUS_VALUE_FRESH)) {
                                setRefresh();
                            }
                        } else if (RXBUS_FROM_PRIVATE_LETTER_DETAIL.equals(category)) {
                            // Updates the push state of the row whose dialogue id matches, without
                            // reloading the list.
                            long id = resultBundle.getLong(RXBUS_VALUE_DIALOGUEID);
                            int push = resultBundle.getInt(RXBUS_VALUE_PUSH);
                            mPrivateLetterAdapter.setPush(id, push);
                        } else if (RXBUS_FROM_MESSAGE_SITE_SEND_MESSAGE.equals(category)) {
                            DialogueResult result = (DialogueResult) resultBundle.getSerializable(RXBUS_VALUE_DIALOGUE_RESULT);
                            // Converts the sent DialogueResult to a Message by serializing it to
                            // JSON and parsing it back, so fields carry over by matching names;
                            // the result is appended as a row.
                            Message myMesssage =  JSON.parseObject(JSON.toJSONString(result),Message.class);
                            mPrivateLetterAdapter.bindNext(myMesssage);
                        } else if (RXBUS_FROM_MESSAGE_SITE_READ_MESSAGE.equals(category)) {
                            // Receives the bundle that tribeOrContestUnReadTotalUpdate posts when
                            // a child list closes, so the parent row shows that list's remaining
                            // unread count and push state.
                            long id = resultBundle.getLong(RXBUS_VALUE_DIALOGUEID);
                            int unReadCount = resultBundle.getInt(RXBUS_VALUE_UNREADTOTAL);
                            int push = resultBundle.getInt(RXBUS_VALUE_PUSH);
                            mPrivateLetterAdapter.setUnReadTotal(id, unReadCount, push);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        RestQueryMap restQueryMap;
        String urlPath;
        if(KEY_FROM_PRIVATE_LETTER_NORMAL.equals(mCategoryFrom)){
            restQueryMap = new RestQueryMap("size", 32);
            urlPath = "/chat/v4/userDialogue/listUserDialogue";
        } else {
            restQueryMap = new RestQueryMap("parentId", mMessageId, "size", 32);
            urlPath = "/chat/v4/userDialogue/listParentDialogue";
        }
        return RestBinder.builder()
                .endpoint(urlPath)
                .restSubscriber(restSubscriber)
                .params(restQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        observeAndDispatchScrollEvents(mBinding.recyclerView, true);
        mBinding.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.pxBlue), getResources().getColor(R.color.pxRed), getResources().getColor(R.color.pxGreen));
        FragmentActivity activity = getActivity();
        mPrivateLetterAdapter = new PrivateLetterAdapter(activity, mBinding.llEmptyView, new MessageCardView.MessageV2CardViewListener() {
            @Override
            public void onRlMessageClick(int position, Message message) {
                // Parent rows open another instance of this fragment for their children, choosing
                // the category from the sender type; rows with any other sender type do nothing.
                // Push value 0 is passed as openPush true, and the nickname becomes the child
                // list's title.
                if (message.isParentMark()) {
                    String categoryFrom;
                    String senderType = message.getSenderType();
                    if(SENDER_TYPE_CONTEST.equals(senderType)){
                        categoryFrom = KEY_FROM_PRIVATE_LETTER_CONTEST;
                    } else if(SENDER_TYPE_TRIBE.equals(senderType)){
                        categoryFrom = KEY_FROM_PRIVATE_LETTER_TRIBE;
                    } else if(SENDER_TYPE_TOPIC.equals(senderType)){
                        categoryFrom = KEY_FROM_PRIVATE_LETTER_TOPIC;
                    } else if(SENDER_TYPE_TRIBE_DYNAMIC.equals(senderType)){
                        categoryFrom = KEY_FROM_PRIVATE_LETTER_TRIBE_DYNAMIC;
                    }else {
                        return;
                    }
                    FragmentNavigationUtils.pushFragment(getContext(),PrivateLetterFragment.class, makeArgs(categoryFrom, Long.parseLong(message.getId()), message.getUserId(), message.getSenderType(), message.getPush() == 0,message.getNickName()));
                    return;
                } else if("tribemgr".equals(message.getSenderType())){
                    FragmentNavigationUtils.pushFragment(getContext(),MessageCategoryFragment.class, MessageCategoryFragment.makeArgs(MessageCategoryFragment.VALUE_CATEGORY_TRIBEMANAGER, Long.parseLong(message.getId()), message.getUserId(), message.getSenderType(),message.getNickName(), message.getPush() == 0));
                    RestManager.getInstance().getReadMessage(new RestQueryMap("id", message.getId()))
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Action1<JSONObject>() {
                                @Override
                                public void call(JSONObject jsonObject) {
                                }
                            }, new ActionThrowable());
                } else {
                    // Every other row opens the chat screen for that dialogue; the message id must
                    // be a numeric string, since Long.parseLong throws otherwise.
                    MessageSiteActivity.startInstance(getActivity(), MessageSiteActivity.makeArgsPrivateLetter(Long.parseLong(message.getId()), message.getUserId(), message.getNickName(), message.isAllowSendMessage()));

                    if(message.getUserId().equals("cf33791224fa993890f992da405e47519")){//记录私信进入到px社区
                        PxLogUtil.addAliLog("enter-quest-message-px-community");
                    }
                }
                // Clears the row's unread badge locally 200 ms after opening it, only for rows
                // that were opened as chats or tribe-manager screens. For example a chat row with
                // 3 unread is reset through setReadItem(position); parent rows keep their count,
                // which their child list reports back when it closes.
                if (message.getUnreadTotal() > 0 && (!message.isParentMark() || "tribemgr".equals(message.getSenderType()))) {
                    mBinding.getRoot().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPrivateLetterAdapter != null) {
                                mPrivateLetterAdapter.setReadItem(position);
                            }
                        }
                    }, 200);
                }
                //版权服务埋点
                if(PHOTO_USAGE_USER_ID.equals(message.getUserId())){
                    PxLogUtil.addAliLog("copyrights-message-usage-record");
                }
            }

            @Override
            public void onMakeUpClick(int position, Message message) {
                RestManager.getInstance().getMakeTop(new RestQueryMap("id", message.getId()))
                        .compose(bindToLifecycle())
                        .subscribe(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                if (mPrivateLetterAdapter != null) {
                                    setRefresh();
                                }
                            }
                        }, new ActionThrowable());
            }

            @Override
            public void onUnMakeUpClick(int position, Message message) {
                RestManager.getInstance().getUnMakeTop(new RestQueryMap("id", message.getId()))
                        .compose(bindToLifecycle())
                        .subscribe(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                if (mPrivateLetterAdapter != null) {
                                    setRefresh();
                                }
                            }
                        }, new ActionThrowable());
            }

            @Override
            public void onDeleteMessageClick(int position, Message message) {
                RestManager.getInstance().getDeleteDialogueMessage(new RestQueryMap("id", message.getId()))
                        .compose(bindToLifecycle())
                        .subscribe(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                if (mPrivateLetterAdapter != null) {
                                    mPrivateLetterAdapter.removeItem(position);
                                }
                            }
                        }, new ActionThrowable());
            }
        });
        mBinding.recyclerView.setAdapter(mPrivateLetterAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        updateMessageRedDot();
    }

    @Override
    public void onPushSwitchClick(boolean isOpenPush) {
        mOpenPush = !isOpenPush;
    }

    @Override
    public void onSetAllReadMessageClick() {
        setRefresh();
    }

    /**
     * Marks all dialogues read on an IO thread and refreshes on the main thread only when the
     * response status is 200; a missing status becomes "null" and skips the refresh.
     */
    public void setReadAllMessage() {
        RestManager.getInstance().getUserDialogueReadAll()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        Integer status = jsonObject.getInteger("status");
                        if ("200".equals(String.valueOf(status))) {
                            setRefresh();
                        }
                    }
                }, new ActionThrowable());
    }

    private void startWebSocket() {
        try {
            // WebSocket transport only, automatic reconnection and a 20 second timeout; the access
            // token goes in the query string of the base URL.
            options.transports = new String[]{"websocket"};
            options.reconnection = true;
            options.timeout = 20000;
            options.path = "/chat/v4/socket.io/";
            socket = IO.socket(RestManager.getBaseUrl() + "?access_token=" + User.getAccessToken(), options);
            // The connect, disconnect and error handlers do nothing; only "message" events change
            // the list.
            socket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {

                }
            }).on("message", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        // Each payload is JSON with a messageType and a data object parsed as a
                        // Message. Parse failures are printed and the event is dropped; handling
                        // continues on the UI thread inside addDialogue.
                        if (args.length > 0) {
                            JSONObject json = JSON.parseObject(args[0].toString());
                            String messageType = json.getString("messageType");
                            Message message  = JSON.parseObject(json.getString("data"), Message.class);
                            addDialogue(messageType, message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {

                }
            }).on("error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {

                }
            });

            socket.connect();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void addDialogue(String messageType, Message newMessage) {
        // Socket callbacks arrive off the main thread, so the adapter is touched only inside
        // runOnUiThread. Only user messages on the top-level list are appended; every other type
        // or category is ignored.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SENDER_TYPE_USER.equals(messageType) && KEY_FROM_PRIVATE_LETTER_NORMAL.equals(mCategoryFrom)) {
                    updateMessageRedDot();
                    mPrivateLetterAdapter.bindNext(newMessage);
                }
            }
        });
    }

    private void updateMessageRedDot() {
        // Posts a bundle carrying only an operation key for listeners that update the message
        // badge; this fragment's own bus listener ignores it because it has no
        // RXBUS_CATEGORY_FROM.
        Bundle resultBundle = new Bundle();
        resultBundle.putString("operation", "updateMessage");
        RxBus.getInstance().post(resultBundle);
    }

    private void tribeOrContestUnReadTotalUpdate() {
        // Only tribe, contest and tribe-dynamic child lists report back; topic lists do not. For
        // example a tribe list with 2 red dots left and mOpenPush true posts id mMessageId, push 0
        // and unread 2, which the top-level instance applies through setUnReadTotal.
        if (KEY_FROM_PRIVATE_LETTER_CONTEST.equals(mCategoryFrom) || KEY_FROM_PRIVATE_LETTER_TRIBE.equals(mCategoryFrom) || KEY_FROM_PRIVATE_LETTER_TRIBE_DYNAMIC.equals(mCategoryFrom)) {
            if (mPrivateLetterAdapter == null) return;
            int unReadTotal = mPrivateLetterAdapter.getMessageRedDotCount();
            int push = mOpenPush ? 0 : 1;
            Bundle resultBundle = new Bundle();
            resultBundle.putString(RXBUS_CATEGORY_FROM, RXBUS_FROM_MESSAGE_SITE_READ_MESSAGE);
            resultBundle.putLong(RXBUS_VALUE_DIALOGUEID, mMessageId);
            resultBundle.putInt(RXBUS_VALUE_PUSH, push);
            resultBundle.putInt(RXBUS_VALUE_UNREADTOTAL, unReadTotal);
            RxBus.getInstance().post(resultBundle);
        }
    }

    @Override
    public void onAddBlackListClick(boolean isBlackList) {

    }

    /**
     * Created in startWebSocket and null until then; the same options object is reused for each
     * connection.
     */
    private Socket socket;
    private IO.Options options = new IO.Options();

    public void fromSocketMessage(List<Dialogue> dialogue) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(socket != null) {
            socket.disconnect();
        }
        tribeOrContestUnReadTotalUpdate();
    }

}
