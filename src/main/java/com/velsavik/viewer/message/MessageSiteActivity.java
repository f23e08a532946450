/*
 * Shows one conversation, either a private letter with one user or a group chat room, and lets the
 * user send text and images into it. startInstance carries a bundle built by a makeArgs helper;
 * initView copies it into fields, and initLoadData settles the dialogue id, starts a paged
 * RestBinder and opens a Socket.IO connection for live messages. mDialogues is handed to the
 * adapter, and the scroll, matching and removal code reads it as the displayed list. Each message
 * sent from here is first added as a local placeholder tagged with a random client code. Server
 * replies and socket pushes are matched back to placeholders by that code, and the results are
 * posted on RxBus for other screens.
 */
package com.velsavik.viewer.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityMessageSiteBinding;
import com.ixnoto.viewer.uploadphoto.UploadPhotoUtils;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.bgarefreshlayout.BGANormalRefreshViewHolder;
import com.velsavik.core.app.ui.bgarefreshlayout.BGARefreshLayout;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.models.message.DialogueResult;
import com.velsavik.sdk.models.message.ImageInfo;
import com.velsavik.sdk.models.message.MessageBean;
import com.velsavik.sdk.models.message.MessageImageInfo;
import com.velsavik.sdk.models.message.SocketDialogueResult;
import com.velsavik.sdk.models.message.UserDialogue;
import com.velsavik.sdk.models.uploadphoto.UploadOssInfoResult;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.PxFileUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.mediaselector.SelectorBuilder;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as delegate for the pull-to-refresh layout, where pulling down loads older history, and as
 * listener for the private-letter management dialog opened from the toolbar.
 */
public class MessageSiteActivity extends DataBindingBaseActivity<ActivityMessageSiteBinding> implements BGARefreshLayout.BGARefreshLayoutDelegate, MessageManagementDialogFragment.OnPushNotificationManagementListener {
    public static final String CLASS_NAME = MessageSiteActivity.class.getName();
    /**
     * Holds KEY_FROM_PRIVATE_LETTER or KEY_FROM_GROUP_CHAT. Most branches compare only with
     * KEY_FROM_GROUP_CHAT, so any other value, null included, takes the private-letter path.
     * openDetail is the only place that checks KEY_FROM_PRIVATE_LETTER directly.
     */
    private static final String KEY_CATEGORY_FROM = CLASS_NAME + ".KEY_CATEGORY_FROM";
    public static final String KEY_FROM_PRIVATE_LETTER = CLASS_NAME + ".KEY_FROM_PRIVATE_LETTER";
    public static final String KEY_FROM_GROUP_CHAT = CLASS_NAME + ".KEY_FROM_GROUP_CHAT";
    private static final String KEY_DIALOGUEID = CLASS_NAME + ".KEY_DIALOGUEID";
    private static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";
    private static final String KEY_ALLOW_SEND_MESSAGE = CLASS_NAME + ".KEY_ALLOW_SEND_MESSAGE";
    private static final String KEY_TO_USER_ID = CLASS_NAME + ".KEY_TO_USER_ID";
    private static final String KEY_NICK_NAME = CLASS_NAME + ".KEY_NICK_NAME";
    private static final String KEY_SEND_TEXT = CLASS_NAME + ".KEY_SEND_TEXT";
    /**
     * Key and values for Bundles received on RxBus. The subscriber in initListener reads
     * RXBUS_CATEGORY_FROM and either finishes the screen or replaces mUserDialogue with the object
     * stored under RXBUS_VALUE_USER_DIALOGUE.
     */
    public static final String RXBUS_CATEGORY_FROM = CLASS_NAME + ".RXBUS_CATEGORY_FROM";
    public static final String RXBUS_CATEGORY_FROM_MESSAGE_SITE_DETAIL_LEAVE_GROUP_CHAT = CLASS_NAME + ".RXBUS_CATEGORY_FROM_MESSAGE_SITE_DETAIL_LEAVE_GROUP_CHAT";
    public static final String RXBUS_CATEGORY_FROM_MESSAGE_SITE_PRIVATE_LETTER_DETAIL = CLASS_NAME + ".RXBUS_CATEGORY_FROM_MESSAGE_SITE_PRIVATE_LETTER_DETAIL";
    public static final String RXBUS_VALUE_USER_DIALOGUE = CLASS_NAME + ".RXBUS_VALUE_USER_DIALOGUE";
    /**
     * Request code given to the image selector and checked in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 8765;
    private MessageSiteAdapter mMessageSiteAdapter;
    /**
     * Messages in display order, shared with the adapter at construction and read by index in
     * updateItem, updateSendImageMessage and addDialogue.
     */
    private List<Dialogue> mDialogues = new ArrayList<>();
    /**
     * Ids of server messages already accepted by deleteRepetition. It is only ever added to, so a
     * message returned by a later page with an id seen before is dropped.
     */
    private HashSet<String> mRepetitionDialogue = new HashSet<>();
    /**
     * Set after each page. When false, a pull-down only ends the refresh animation and requests
     * nothing.
     */
    private boolean isHaveHistoricalData = true;
    private String mCategoryFrom;
    /**
     * Bundle.getLong returns 0 when no id was supplied. For a private letter, initLoadData treats
     * 0 as a request to create the dialogue.
     */
    private long mDialogueId;
    /**
     * Null until the first page hands it over in onOtherObject, or until an RxBus bundle supplies
     * it. The detail menu, image sending and socket pushes all wait for it.
     */
    private UserDialogue mUserDialogue;
    private String mUserId;
    private String mToUserId;
    private String mNickName;
    private String mSendText;

    /**
     * The args bundle travels under the inherited KEY_REST_BINDER extra. initView then reads the
     * category and id keys from the bundle it is given.
     */
    public static void startInstance(Context context, Bundle args) {
        Intent intent = new Intent(context, MessageSiteActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * Carries no dialogue id, so initLoadData asks the server to create or fetch the dialogue by
     * user id.
     */
    public static Bundle makeArgsPrivateLetter(String userId, String nicName) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_FROM, KEY_FROM_PRIVATE_LETTER);
        args.putString(KEY_USER_ID, userId);
        args.putString(KEY_NICK_NAME, nicName);
        return args;
    }

    /**
     * Supplies a known dialogue id, which lets initLoadData go straight to setupRestBinder without
     * the create call.
     */
    public static Bundle makeArgsPrivateLetter(long dialogueId, String userId, String nicName, boolean allowSendMessage) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_FROM, KEY_FROM_PRIVATE_LETTER);
        args.putLong(KEY_DIALOGUEID, dialogueId);
        args.putString(KEY_USER_ID, userId);
        args.putBoolean(KEY_ALLOW_SEND_MESSAGE, allowSendMessage);
        args.putString(KEY_NICK_NAME, nicName);
        return args;
    }

    /**
     * sendText is only placed in the input box by initView. The user still has to press send.
     */
    public static Bundle makeArgsPrivateLetter(String userId, String nicName, String sendText) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_FROM, KEY_FROM_PRIVATE_LETTER);
        args.putString(KEY_USER_ID, userId);
        args.putString(KEY_NICK_NAME, nicName);
        args.putString(KEY_SEND_TEXT, sendText);
        return args;
    }

    /**
     * toUserId is used as the room id in list and send requests, and the title is stored under
     * KEY_NICK_NAME so it becomes the toolbar title.
     */
    public static Bundle makeArgsGroupChat(long dialogueId,
                                           String toUserId, String title) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_FROM, KEY_FROM_GROUP_CHAT);
        args.putLong(KEY_DIALOGUEID, dialogueId);
        args.putString(KEY_TO_USER_ID, toUserId);
        args.putString(KEY_NICK_NAME, title);
        return args;
    }

    /**
     * 去掉重复的数据
     *
     * @param dialogues
     * @return
     */
    private List<Dialogue> deleteRepetition(List<Dialogue> dialogues) {
        // Walks the input from last to first, so the result comes out in reverse order. Each new
        // id is recorded as it is accepted. Example: input [A, B, C] with B already recorded
        // returns [C, A], and A and C are now recorded too.
        List<Dialogue> dialogueList = new ArrayList<>();
        for (int i = dialogues.size() - 1; i >= 0; i--) {
            Dialogue dialogue = dialogues.get(i);
            if (!mRepetitionDialogue.contains(dialogue.getId())) {
                mRepetitionDialogue.add(dialogue.getId());
                dialogueList.add(dialogue);
            }
        }
        return dialogueList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_site;
    }


    @Override
    public void initView(Bundle bundle) {
        // Both branches read the dialogue id. Only the private branch reads the user id and the
        // prefill text, so mSendText stays null for group chat.
        mCategoryFrom = bundle.getString(KEY_CATEGORY_FROM);
        if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
            mDialogueId = bundle.getLong(KEY_DIALOGUEID);
            mToUserId = bundle.getString(KEY_TO_USER_ID);
            mNickName = bundle.getString(KEY_NICK_NAME);
        } else {
            mDialogueId = bundle.getLong(KEY_DIALOGUEID);
            mUserId = bundle.getString(KEY_USER_ID);
            mNickName = bundle.getString(KEY_NICK_NAME);
            mSendText = bundle.getString(KEY_SEND_TEXT);
        }
        // Prefills the input only when text was passed; the text watcher in initListener then
        // shows the send button.
        if (!TextUtils.isEmpty(mSendText)) {
            mBinding.etContent.setText(mSendText);
        }
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.toolbar.inflateMenu(R.menu.menu_message_site_v2);
        mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Items other than the detail item are tracked and left unhandled by returning
                // false.
                if (menuItem.getItemId() != R.id.menu_item_detail) {
                    SensorsDataAutoTrackHelper.trackMenuItem(menuItem);
                    return false;
                }
                // Group chat opens the room detail screen. A private letter shows the management
                // dialog only after mUserDialogue has loaded; before that nothing opens, but the
                // log and tracking calls still run.
                if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
                    HeadlessFragmentStackActivity.startInstance(MessageSiteActivity.this,
                            GroupChatMessageSiteDetailFragment.class,
                            GroupChatMessageSiteDetailFragment.makeArgs(mToUserId));
                } else if (mUserDialogue != null) {
                    MessageManagementDialogFragment messageManagementDialogFragment =
                            MessageManagementDialogFragment.newInstance(MessageManagementDialogFragment.makeArgs(false,
                                    mUserDialogue.getUserId(), mUserDialogue.getPush() == 0, mUserDialogue.getSenderType(), mUserDialogue.isBlock(), false));
                    // This activity receives the dialog's push, read-all and block callbacks.
                    messageManagementDialogFragment.setOnPushNotificationManagementListener(MessageSiteActivity.this);
                    messageManagementDialogFragment.show(getSupportFragmentManager(), MessageManagementDialogFragment.class.getSimpleName());
                }
                PxLogUtil.addAliLog("messages-upper-right-corner");
                SensorsDataAutoTrackHelper.trackMenuItem(menuItem);
                return true;
            }
        });

        // Initial title from the arguments, with HTML entities unescaped. onOtherObject replaces
        // it once the server's dialogue arrives.
        if (!TextUtils.isEmpty(mNickName)) {
            mBinding.toolbar.setTitle(HtmlUtil.unescapeHtml(mNickName));
        }
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Needs mCategoryFrom from initView so the adapter gets the right category. It receives
        // the same mDialogues instance that this class later indexes.
        mMessageSiteAdapter = new MessageSiteAdapter(this, mDialogues, mCategoryFrom);
        mBinding.recyclerView.setAdapter(mMessageSiteAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The refresh header is configured with load-style texts because pulling down fetches
        // older messages, not newer ones.
        mBinding.refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        normalRefreshViewHolder.setPullDownRefreshText("下拉加载");
        normalRefreshViewHolder.setReleaseRefreshText("释放加载");
        normalRefreshViewHolder.setRefreshingText("加载中...");
        mBinding.refreshLayout.setRefreshViewHolder(normalRefreshViewHolder);
        // The predicate runs on every touch of the list. While the input has focus, it closes the
        // keyboard and returns true, which marks that touch as handled. The subscriber is empty
        // because all the work happens in the predicate.
        RxView.touches(mBinding.recyclerView, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                if (mBinding.etContent != null && mBinding.etContent.hasFocus()) {
                    closeKeyBoardAndLoseFocus();
                    return true;
                }
                return false;
            }
        })
                .compose(bindToLifecycle())
                .subscribe(new Action1<MotionEvent>() {
                    @Override
                    public void call(MotionEvent motionEvent) {

                    }
                }, new ActionThrowable());
        // Shows the send button only when there is text. INVISIBLE keeps its layout space so the
        // input does not change width.
        RxTextView.textChanges(mBinding.etContent)
                .compose(bindToLifecycle())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        if (!TextUtils.isEmpty(charSequence)) {
                            mBinding.tvSend.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.tvSend.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new ActionThrowable());

        // When the input gains focus, a delayed scroll keeps the latest message visible.
        mBinding.etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    scrollToBottom();
                }
            }
        });

        RxView.clicks(mBinding.tvSend)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        sendTextMsg();
                    }
                }, new ActionThrowable());
        // throttleFirst ignores further taps for one second after a tap, so the selector is not
        // opened twice.
        RxView.clicks(mBinding.ivPhoto).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Runs only after the read permission check passes and allows up to 9 images. The
                // filter returns true and shows the size-limit toast for files above 50 MB; the
                // check is strictly greater, so exactly 50 MB passes.
                PxPermissions.checkReadPermissions(MessageSiteActivity.this, () -> {
                    SelectorBuilder.getCleanedInstance()
                            .mediaType(MediaType.IMAGE)
                            .maxSelectable(9)
                            .setFilter(media -> {
                                //过滤50M
                                String path = SDCardUtil.getRealPathFromURI(MessageSiteActivity.this, media.getUri());
                                double sizeInMB = PxFileUtil.getSizeInMB(path);
                                if (sizeInMB > 50) {
                                    ToastUtil.toast(String.format(getString(R.string.photo_size_no_more_than), 50));
                                    return true;
                                }
                                return false;
                            })
                            .requestCode(REQUEST_CODE_CHOOSE)
                            .build(MessageSiteActivity.this);
                    PxLogUtil.addAliLog("messages-mail-dialog-add-image");
                    return null;
                });
            }
        }, new ActionThrowable());
        // Listens for bundles from the detail screens: leaving the group closes this screen, and
        // the private-letter detail sends an updated UserDialogue.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        String from = bundle.getString(RXBUS_CATEGORY_FROM);
                        if (RXBUS_CATEGORY_FROM_MESSAGE_SITE_DETAIL_LEAVE_GROUP_CHAT.equals(from)) {
                            finish();
                        } else if (RXBUS_CATEGORY_FROM_MESSAGE_SITE_PRIVATE_LETTER_DETAIL.equals(from)) {
                            mUserDialogue = (UserDialogue) bundle.getSerializable(RXBUS_VALUE_USER_DIALOGUE);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // Group chat always uses the given id. A private letter uses it when positive; otherwise
        // getCreateDialogue is called with recId = mUserId, and the returned "id" is used only if
        // positive. The socket starts at once, without waiting for that call.
        if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
            setupRestBinder(mDialogueId);
        } else {
            if (mDialogueId > 0) {
                setupRestBinder(mDialogueId);
            } else {
                RestManager.getInstance().getCreateDialogue(new RestQueryMap("recId", mUserId)).compose(bindToLifecycle()).subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        long dialogueId = jsonObject.getLong("id");
                        if (dialogueId > 0) {
                            setupRestBinder(dialogueId);
                        }
                    }
                }, new ActionThrowable());
            }
        }
        startWebSocket();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // loadNext requests the next index page of the binder. onAppend or onError ends the
        // refresh animation.
        if (isHaveHistoricalData) {
            if (mRestBinder != null) {
                mRestBinder.loadNext();
            }
        } else {
            mBinding.refreshLayout.endRefreshing();
        }
    }

    @Override
    public void onPushSwitchClick(boolean b) {
        // Maps the switch to 1 or 0 and broadcasts it with the dialogue id to the conversation
        // list. The dialog is only shown when mUserDialogue is non-null, so it is set here.
        mUserDialogue.setPush(b ? 1 : 0);
        Bundle bundle = new Bundle();
        bundle.putString(PrivateLetterFragment.RXBUS_CATEGORY_FROM, PrivateLetterFragment.RXBUS_FROM_PRIVATE_LETTER_DETAIL);
        bundle.putLong(PrivateLetterFragment.RXBUS_VALUE_DIALOGUEID, mUserDialogue.getId());
        bundle.putInt(PrivateLetterFragment.RXBUS_VALUE_PUSH, mUserDialogue.getPush());
        RxBus.getInstance().post(bundle);
    }

    @Override
    public void onSetAllReadMessageClick() {

    }

    @Override
    public void onAddBlackListClick(boolean b) {
        // Only the local copy is updated; the block flag is passed to the dialog the next time it
        // opens.
        mUserDialogue.setBlock(b);
    }

    /**
     * Null until setupRestBinder runs, which for a new private letter waits for the create call.
     */
    private RestBinder mRestBinder;
    /**
     * Used for both group and private lists. Pages pass through deleteRepetition before reaching
     * the adapter.
     */
    private RestSubscriber<Dialogue> mRestSubscriberPrivateLetter = new RestSubscriber<Dialogue>() {

        @Override
        public void onUpdate(List<Dialogue> data) {
            // First page: after adding, moves to the last entry of mDialogues. An empty page after
            // deduplication marks that there is no more history.
            List<Dialogue> dialogues = deleteRepetition(data);
            mMessageSiteAdapter.addNewData(dialogues);
            mBinding.recyclerView.moveToPosition(mDialogues.size() - 1);
            if (dialogues.size() == 0) {
                isHaveHistoricalData = false;
            } else {
                isHaveHistoricalData = true;

            }
        }

        @Override
        public void onAppend(List<Dialogue> data) {
            // Ends the refresh before anything else, so the header also closes when every message
            // in the page was a duplicate.
            mBinding.refreshLayout.endRefreshing();
            List<Dialogue> dialogues = deleteRepetition(data);
            mMessageSiteAdapter.addNewData(dialogues);
            if (dialogues.size() == 0) {
                isHaveHistoricalData = false;
            } else {
                isHaveHistoricalData = true;
                // The target index counts only the messages just added. Example: 20 older messages
                // move to position 19, not to the end of the whole list.
                mBinding.recyclerView.moveToPosition(dialogues.size() - 1);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mBinding.refreshLayout.endRefreshing();
        }

        @Override
        public void onOtherObject(Object object) {
            // Objects other than list items arrive here; only UserDialogue is used. It triggers
            // the read call, the title, the avatar and, if sending is allowed, the send layout.
            // Group titles append the member count, e.g. "Team(12)".
            if (object instanceof UserDialogue) {
                mUserDialogue = (UserDialogue) object;
                setReadDialogue(mUserDialogue.getId());
                if (mBinding.toolbar != null && !TextUtils.isEmpty(mUserDialogue.getNickName())) {
                    String title;
                    if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
                        title = HtmlUtil.unescapeHtml(mUserDialogue.getNickName() + "(" + mUserDialogue.getUserCount() + ")");
                    } else {
                        title = HtmlUtil.unescapeHtml(mUserDialogue.getNickName());
                    }
                    mBinding.toolbar.setTitle(title);
                }
                mMessageSiteAdapter.setAvatarUrl(ImgUrlUtil.getA1(mUserDialogue.getAvatar()), mUserDialogue.getSuperscript());
                // The send layout is only ever made visible here and is never hidden, so it
                // otherwise keeps its state from the layout file.
                if (mUserDialogue.isAllowSendMessage()) {
                    mBinding.sendMessageLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    /**
     * Group chat pages by dialogue id plus room id, private letters by dialogue id only. Both use
     * 20 items per page and an indexed "page" parameter. subscribe is called before load, so the
     * subscriber is attached when the first page is requested.
     */
    private void setupRestBinder(long id) {
        RestQueryMap map;
        String endpoint;
        if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
            endpoint = "/chat/v4/mucRoomDialogue/listRoomMessageByDialogueId";
            map = new RestQueryMap("id", id, "roomId", mToUserId, "size", 20);
        } else {
            endpoint = "/chat/v4/userDialogue/listPriMessage";
            map = new RestQueryMap("dialogueId", id, "size", 20);
        }
        mRestBinder = RestBinder.<Dialogue>builder()
                .endpoint(endpoint)
                .restSubscriber(mRestSubscriberPrivateLetter)
                .params(map)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void closeKeyBoardAndLoseFocus() {
        KeyBoardUtils.closeKeybord(mBinding.etContent, this);
    }

    /**
     * mDialogues.size() - 1 is -1 when the list is empty. Any exception from the move is printed
     * and dropped.
     */
    private Runnable mRecyclerViewScrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            try {
                mBinding.recyclerView.moveToPosition(mDialogues.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs the scroll 500 ms later on the app-wide handler. Each call posts the same Runnable
     * again, so quick repeated calls each scroll once.
     */
    private void scrollToBottom() {
        App.getInstance().getHandler().postDelayed(mRecyclerViewScrollToBottomTask, 500);
    }

    /**
     * Only for private letters with a known user id. A sender-detail link from the server takes
     * precedence over the built-in profile screen.
     */
    public void openDetail() {
        if (!KEY_FROM_PRIVATE_LETTER.equals(mCategoryFrom)) return;
        if (TextUtils.isEmpty(mUserId)) return;
        if (mUserDialogue != null && !TextUtils.isEmpty(mUserDialogue.getSenderDetail())) {
            HyperLinkSkipAcitivityHelper.openActivity(this, mUserDialogue.getSenderDetail(), "browser", "", "messenger");
        } else {
            HeadlessFragmentStackActivity.startInstance(this, ProfileFragment.class,
                    ProfileFragment.makeArgs(mUserId));

        }
    }


    /**
     * The group branch sends the field mDialogueId, while the private branch sends the id passed
     * in. The responses are ignored; only errors reach ActionThrowable.
     */
    private void setReadDialogue(long dialogueId) {
        if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
            RestManager.getInstance()
                    .getMucRoomDialogueReadMessage(new RestQueryMap("id", mDialogueId))
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                        }
                    }, new ActionThrowable());
        } else {
            RestManager.getInstance()
                    .getReadMessage(new RestQueryMap("id", dialogueId))
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * 发送文本消息
     */
    public void sendTextMsg() {
        // With no network, the text stays in the input. With an empty input nothing is sent, but
        // the send log is still recorded.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.toast("无网络连接");
        } else {
            String sendContent = mBinding.etContent.getText().toString();
            if (!TextUtils.isEmpty(sendContent)) {
                sendMsg(sendContent);
                // Clearing the input fires the text watcher, which hides the send button.
                mBinding.etContent.setText("");
            }
            PxLogUtil.addAliLog("messages-mail-dialog-sent");
        }
    }

    /**
     * 自己创建消息
     *
     * @param sortMsg
     * @return
     */
    private Dialogue createTextMessage(String sortMsg, String clientCode) {
        // Builds the local placeholder: current user, current time, msgType "common", and a
        // recipient chosen by category. clientCode is the only field later used to match the
        // server's version.
        Dialogue dialogue = new Dialogue();
        MessageBean message = new MessageBean();
        message.setSortMsg(sortMsg);
        message.setMsgType("common");
        dialogue.setCreatedTime(System.currentTimeMillis());
        dialogue.setSendId(User.getCurrentUserId());
        if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
            dialogue.setRecId(mToUserId);
        } else {
            dialogue.setRecId(mUserId);
        }
        dialogue.setMessage(message);
        dialogue.setClientCode(clientCode);
        return dialogue;
    }

    private void sendMsg(String sendContent) {
        // The request is subscribed first and the placeholder is appended right after. The
        // response later finds the placeholder through the same clientCode in updateItem.
        String clientCode = getUUID();
        if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
            RestManager.getInstance()
                    .getMucRoomDialogueSendMessage(new RestQueryMap("roomId", mToUserId, "id", mDialogueId, "message", sendContent,
                            "clientCode", clientCode))
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<DialogueResult>() {
                        @Override
                        public void call(DialogueResult dialogueResult) {
                            updateItem(dialogueResult);
                        }
                    }, new ActionThrowable());
        } else {
            RestManager.getInstance()
                    .getSendMessage(new RestQueryMap("recId", mUserId, "message", sendContent, "clientCode", clientCode))
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<DialogueResult>() {
                        @Override
                        public void call(DialogueResult dialogueResult) {
                            // A non-empty message in the result is shown as a toast and the
                            // placeholder is left as it is. The same happens on a request error,
                            // after the failure toast. The group branch has no such check.
                            if (!TextUtils.isEmpty(dialogueResult.getMessage())) {
                                ToastUtil.toast(dialogueResult.getMessage());
                            } else {
                                updateItem(dialogueResult);
                            }
                        }
                    }, new ActionThrowable() {
                        @Override
                        public void call(Throwable throwable) {
                            super.call(throwable);
                            ToastUtil.toast("发送消息失败");
                        }
                    });
        }
        Dialogue dialogue = createTextMessage(sendContent, clientCode);
        mMessageSiteAdapter.addLastItem(dialogue);
        mMessageSiteAdapter.notifyDataSetChanged();
        mBinding.recyclerView.moveToPosition(mDialogues.size() - 1);
    }

    /**
     * 更新消息对象
     *
     * @param dialogueResult
     */
    private void updateItem(DialogueResult dialogueResult) {
        // Uses only the first returned message. It replaces the placeholder with the same
        // non-empty client code and then stops at that first match, so at most one RxBus post is
        // made.
        if (dialogueResult.getData() == null
                || dialogueResult.getData().isEmpty()) {
            return;
        }
        Dialogue dialogueNew = dialogueResult.getData().get(0);
        for (int i = 0; i < mDialogues.size(); i++) {
            Dialogue dialogue = mDialogues.get(i);
            if (!TextUtils.isEmpty(dialogueNew.getClientCode()) && TextUtils.equals(dialogueNew.getClientCode(), dialogue.getClientCode())) {
                mMessageSiteAdapter.setItem(i, dialogueNew);
                Bundle bundle = new Bundle();
                bundle.putString(PrivateLetterFragment.RXBUS_CATEGORY_FROM, PrivateLetterFragment.RXBUS_FROM_MESSAGE_SITE_SEND_MESSAGE);
                bundle.putSerializable(PrivateLetterFragment.RXBUS_VALUE_DIALOGUE_RESULT, dialogueResult);
                RxBus.getInstance().post(bundle);
                return;
            }
        }
    }

    /**
     * 获取发送图片oss信息
     */
    private void getImageFileOssInfo(final List<String> mSelectedList) {
        // Without mUserDialogue there is no target id for the token request, so the selection is
        // dropped silently.
        if (mUserDialogue == null) {
            return;
        }
        final List<Dialogue> localCreateDialogueList = new ArrayList<>();
        // One placeholder per selected path, kept at the same index as its path. sendPhotoMessage
        // relies on that order to pair placeholders with upload results.
        for (int i = 0; i < mSelectedList.size(); i++) {
            String clientCode = getUUID();
            Dialogue dialogue = new Dialogue();
            MessageBean message = new MessageBean();
            message.setSortMsg("图片");
            message.setMsgType("image");
            dialogue.setCreatedTime(System.currentTimeMillis());
            dialogue.setSendId(User.getCurrentUserId());
            if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
                dialogue.setRecId(mToUserId);
            } else {
                dialogue.setRecId(mUserId);
            }
            dialogue.setMessage(message);
            dialogue.setClientCode(String.valueOf(clientCode));
            String imageFilePath = mSelectedList.get(i);
            MessageImageInfo messageImageInfo = new MessageImageInfo();
            messageImageInfo.setFileName(new File(imageFilePath).getName());
            List<Integer> width_heightList = UploadPhotoUtils.getInstance().getWidthAndHeight(imageFilePath);
            // Width and height are set only when the helper returns exactly two values; otherwise
            // they stay unset.
            if (width_heightList.size() == 2) {
                messageImageInfo.setWidth(width_heightList.get(0));
                messageImageInfo.setHeight(width_heightList.get(1));
            }
            messageImageInfo.setSize(UploadPhotoUtils.getInstance().getFileSize(imageFilePath));
            messageImageInfo.setImageFilePath(imageFilePath);
            message.setImageInfo(messageImageInfo);
            localCreateDialogueList.add(dialogue);
        }

        // num asks for one upload slot per image, and uploadType is "room" for both categories.
        // The placeholders are shown right away, before the token reply arrives.
        RestManager.getInstance()
                .getMessageOssUploadGetToken(new RestQueryMap("num", mSelectedList.size(), "targetId", mUserDialogue.getId(), "uploadType", "room"))
                .compose(bindToLifecycle())
                .subscribe(new Action1<UploadOssInfoResult>() {
                    @Override
                    public void call(UploadOssInfoResult uploadOssInfoResult) {
                        if (uploadOssInfoResult != null) {
                            uploadImageFile(uploadOssInfoResult, mSelectedList, localCreateDialogueList);
                        }
                    }
                }, new ActionThrowable());
        mMessageSiteAdapter.addMoreData(localCreateDialogueList);
        scrollToBottom();
    }

    /**
     * 上传
     *
     * @param uploadOssInfoResult
     * @param mSelectedList
     */
    private void uploadImageFile(UploadOssInfoResult uploadOssInfoResult, final List<String> mSelectedList, final List<Dialogue> localCreateDialogueList) {
        // If the credentials or slot list are missing, the method returns and the placeholders
        // already shown stay in the list.
        final UploadOssInfoResult.AppOssInfoBean appOssInfoBean = uploadOssInfoResult.getAppOssInfo();
        final List<UploadOssInfoResult.DataBean> dataBeanList = uploadOssInfoResult.getData();
        if (appOssInfoBean == null || dataBeanList == null) {
            return;
        }
        // Counted per batch. The images are sent as a message only when the success count equals the
        // number of selected files. A failed upload never reaches that count, so nothing is sent;
        // the batch's placeholders are taken out and the failure is shown instead.
        final int[] uploadSucceedCount = {0};
        // Builds the uploader from the temporary credentials, endpoint and bucket in the token
        // reply. Each path is uploaded along with the slot list.
        final UploadOSSInfoUtil mUploadOSSInfoUtil = new UploadOSSInfoUtil(MessageSiteActivity.this,
                appOssInfoBean.getAccessKey(),
                appOssInfoBean.getAccessKeySecret(),
                appOssInfoBean.getSecurityToken(),
                appOssInfoBean.getEndpoint(),
                appOssInfoBean.getExpiration(),
                appOssInfoBean.getBucketName());
        mUploadOSSInfoUtil.asyncOssUploadLocalFileList(mSelectedList, dataBeanList, new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                // Example: with 3 images, the third success call makes the count 3 and triggers
                // sendPhotoMessage once.
                uploadSucceedCount[0]++;
                if (uploadSucceedCount[0] == mSelectedList.size()) {
                    sendPhotoMessage(mSelectedList, dataBeanList, localCreateDialogueList);
                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                // View.post moves the list change and the toast onto the UI thread.
                mBinding.getRoot().post(() -> {
                    mDialogues.removeAll(localCreateDialogueList);
                    mMessageSiteAdapter.notifyDataSetChanged();
                    ToastUtil.toast("发送消息失败");
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long currentSize, long totalSize) {

            }

            @Override
            public void onUploadTokenExpired() {

            }

            @Override
            public void onUploadRetry(String code, String message) {

            }

            @Override
            public void onUploadRetryResume() {

            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {

            }
        });


    }

    /**
     * 发送图片
     *
     * @param mSelectedList
     * @param dataBeanList
     * @param localCreateDialogueList
     */
    private void sendPhotoMessage(List<String> mSelectedList, List<UploadOssInfoResult.DataBean> dataBeanList, final List<Dialogue> localCreateDialogueList) {
        // Needs mUserDialogue, which getImageFileOssInfo already required. dataBeanList and
        // localCreateDialogueList must each have at least mSelectedList.size() entries, since
        // index i is read from both.
        final String recId;
        if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
            recId = mUserDialogue.getToUserId();
        } else {
            recId = mUserDialogue.getUserId();
        }
        List<ImageInfo> imageInfoList = new ArrayList<>();
        // Copies the local file metadata and client code from each placeholder, and takes the URL
        // from the matching upload slot.
        for (int i = 0; i < mSelectedList.size(); i++) {
            UploadOssInfoResult.DataBean dataBean = dataBeanList.get(i);
            Dialogue dialogue = localCreateDialogueList.get(i);
            MessageBean message = dialogue.getMessage();
            MessageImageInfo imageInfo = message.getImageInfo();
            ImageInfo imageInfoNew = new ImageInfo();
            imageInfoNew.setFileName(imageInfo.getFileName());
            imageInfoNew.setWidth(imageInfo.getWidth());
            imageInfoNew.setHeight(imageInfo.getHeight());
            imageInfoNew.setSize(imageInfo.getSize());
            imageInfoNew.setUrl(dataBean.getUrl());
            imageInfoNew.setClientCode(dialogue.getClientCode());
            imageInfoList.add(imageInfoNew);
        }
        if (KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
            RestManager.getInstance()
                    .getMucRoomDialogueSendImage(new RestQueryMap("recId", recId, "id", mUserDialogue.getId()),
                            imageInfoList)
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<DialogueResult>() {
                        @Override
                        public void call(DialogueResult dialogueResult) {
                            updateSendImageMessage(dialogueResult);
                        }
                    }, new ActionThrowable());
        } else {
            RestManager.getInstance()
                    .getUserDialogueSendImage(new RestQueryMap("recId", recId, "id", mUserDialogue.getId()),
                            imageInfoList)
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<DialogueResult>() {
                        @Override
                        public void call(DialogueResult dialogueResult) {
                            // As with text, a non-empty message in the result is shown as a toast
                            // and the placeholders stay unreplaced. The group branch does not
                            // check it.
                            if (!TextUtils.isEmpty(dialogueResult.getMessage())) {
                                ToastUtil.toast(dialogueResult.getMessage());
                            } else {
                                updateSendImageMessage(dialogueResult);
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * 更新消息对象
     *
     * @param dialogueResult
     */
    private void updateSendImageMessage(DialogueResult dialogueResult) {

        // Unlike updateItem, this handles every returned message and does not stop at a match. A
        // bundle is posted per replaced placeholder, so three images post the same result three
        // times.
        for (int i = 0; i < dialogueResult.getData().size(); i++) {
            Dialogue dialogueNew = dialogueResult.getData().get(i);
            for (int j = 0; j < mDialogues.size(); j++) {
                Dialogue dialogue = mDialogues.get(j);
                if (!TextUtils.isEmpty(dialogueNew.getClientCode()) && TextUtils.equals(dialogueNew.getClientCode(), dialogue.getClientCode())) {
                    mMessageSiteAdapter.setItem(j, dialogueNew);
                    Bundle bundle = new Bundle();
                    bundle.putString(PrivateLetterFragment.RXBUS_CATEGORY_FROM, PrivateLetterFragment.RXBUS_FROM_MESSAGE_SITE_SEND_MESSAGE);
                    bundle.putSerializable(PrivateLetterFragment.RXBUS_VALUE_DIALOGUE_RESULT, dialogueResult);
                    RxBus.getInstance().post(bundle);
                }
            }
        }
    }


    private Socket socket;
    /**
     * Kept as a field and filled in startWebSocket just before IO.socket reads it.
     */
    private IO.Options options = new IO.Options();

    /**
     * 启动Socket.IO
     */
    private void startWebSocket() {
        try {
            // Uses the websocket transport only, reconnects automatically, and waits up to 20 s to
            // connect, on the chat path. The user's access token goes in the URL query.
            options.transports = new String[]{"websocket"};
            options.reconnection = true;
            options.timeout = 20000;
            options.path = "/chat/v4/socket.io/";
            String url = RestManager.getBaseUrl() + "?access_token=" + User.getAccessToken();
            // IO.socket throws URISyntaxException on a malformed URL; the catch below prints it
            // and socket stays null.
            socket = IO.socket(url, options);
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                }
            }).on("message", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        if (args.length > 0) {
                            // Each "message" payload is parsed with fastjson as
                            // SocketDialogueResult. Parse errors are printed and the event is
                            // dropped.
                            SocketDialogueResult socketDialogueResult = JSON.parseObject(args[0].toString(), SocketDialogueResult.class);
                            addDialogue(socketDialogueResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                }
            }).on("error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                }
            });

            // Connect, disconnect and error listeners are empty, so those events cause no UI
            // change.
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态添加消息
     *
     * @param socketDialogueResult
     */
    private void addDialogue(final SocketDialogueResult socketDialogueResult) {
        // Pushes that arrive before mUserDialogue is known are dropped, not queued.
        if (mUserDialogue == null) {
            return;
        }
        // postDelayed moves the work onto the UI thread. The 500 ms delay also gives a pending
        // send reply time to land first.
        mBinding.llRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    DialogueResult dialogueResult = socketDialogueResult.getData();
                    // Ignores pushes for other dialogues.
                    if (mUserDialogue.getId() == dialogueResult.getId()) {
                        List<Dialogue> dialogues = dialogueResult.getData();
                        List<Dialogue> dialogues_new = new ArrayList<>();
                        for (int i = 0; i < dialogues.size(); i++) {
                            Dialogue dialogue = dialogues.get(i);
                            int j;
                            for (j = 0; j < mDialogues.size(); j++) {
                                Dialogue dialogue_Local = mDialogues.get(j);
                                // A pushed message is skipped when its non-empty client code is
                                // already in the list, as with the echo of a message sent from
                                // this screen. Messages with an empty code are always added. The
                                // loop reaching mDialogues.size() means no match was found.
                                if (!TextUtils.isEmpty(dialogue.getClientCode()) && TextUtils.equals(dialogue.getClientCode(), dialogue_Local.getClientCode())) {
                                    break;
                                }
                            }
                            if (j == mDialogues.size()) {
                                dialogues_new.add(dialogue);
                            }
                        }
                        // Runs even when nothing is new, so the scroll, read call and zero-unread
                        // broadcast happen for every push in this dialogue.
                        mMessageSiteAdapter.addMoreData(dialogues_new);
                        scrollToBottom();
                        setReadDialogue(mUserDialogue.getId());
                        Bundle bundle = new Bundle();
                        bundle.putString(PrivateLetterFragment.RXBUS_CATEGORY_FROM, PrivateLetterFragment.RXBUS_FROM_MESSAGE_SITE_READ_MESSAGE);
                        bundle.putLong(PrivateLetterFragment.RXBUS_VALUE_DIALOGUEID, mUserDialogue.getId());
                        bundle.putInt(PrivateLetterFragment.RXBUS_VALUE_UNREADTOTAL, 0);
                        RxBus.getInstance().post(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * 获取UUID
     *
     * @return
     */
    private String getUUID() {
        // Random UUID string used as the client code that links a placeholder to the server's
        // copy.
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                if (Activity.RESULT_OK == resultCode) {
                    List<String> mSelected = WorksUploadUtil.obtainPathResult(data);
                    if (!mSelected.isEmpty()) {
                        if (!NetworkUtil.isNetworkConnected()) {
                            ToastUtil.toast("无网络连接");
                        } else {
                            getImageFileOssInfo(mSelected);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The socket is disconnected when leaving through back, and again in onDestroy. This also
        // covers the toolbar arrow, which calls onBackPressed.
        if (socket != null) {
            socket.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // off() removes every listener before disconnecting, so a late "message" event is not
        // handled after the screen is gone.
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
        super.onDestroy();
    }

}
