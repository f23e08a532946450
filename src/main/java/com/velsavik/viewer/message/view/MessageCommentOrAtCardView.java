/*
 * Shows one message-list card for reply, comment, mention and upload-mention messages and routes
 * taps on it to the right screen. bind stores the Dialogue in mDialogue and fills in the avatar,
 * an HTML text line, the time, one of five thumbnail layouts and a push toggle button. The four
 * click streams set up in init read mDialogue only at tap time, so they always act on whatever was
 * bound last. Pressing the toggle runs changePushState, which calls a REST endpoint, flips the
 * dialogue's push flag on success, refreshes the button if the card still shows that dialogue, and
 * reports the new value to OnAtMessageListener.
 */
package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemMessageCommentCardViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.comments.CommentsActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Card view bound to a Dialogue. It keeps no state beyond the bound dialogue and an optional
 * listener, so a recycled card is fully redrawn by the next bind call.
 */
public class MessageCommentOrAtCardView extends ItemCardView<ItemMessageCommentCardViewBinding> {

    /**
     * Message type values compared against getMsgType(), both in the click routing and in the
     * choice of text format. Any other type gets an empty text line and no click action on the
     * card body.
     */
    private static final String REPLY = "reply";
    private static final String COMMNET = "comment";
    private static final String AT = "at";
    private static final String UPLOAD_AT = "uploadAt";

    /**
     * Set on every bind and read by every click handler and by changePushState. It is null until
     * the first bind, which is why each handler checks it first.
     */
    private Dialogue mDialogue;
    /**
     * Optional. It is told only after a push toggle request succeeds, never when a request fails.
     */
    private OnAtMessageListener mOnAtMessageListener;

    /**
     * Replaces any earlier listener. Passing null stops the notifications.
     */
    public void setOnAtMessageListener(OnAtMessageListener listener) {
        mOnAtMessageListener = listener;
    }

    public MessageCommentOrAtCardView(Context context) {
        super(context);
    }

    public MessageCommentOrAtCardView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MessageCommentOrAtCardView(Context context, AttributeSet attr, int styleAttr) {
        super(context, attr, styleAttr);
    }

    /**
     * Attaches all four click streams once per view instance. It relies on mBinding being
     * available once super.init returns. Each stream keeps only the first click in any one-second
     * window, so a double tap opens one screen or sends one request. Errors in a handler go to
     * ActionThrowable.
     */
    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Needs the message and its resource info. Without either, a tap on the
                        // card body does nothing.
                        if (mDialogue != null
                                && mDialogue.getMessage() != null
                                && mDialogue.getMessage().getResourceInfo() != null) {
                            String msgType = mDialogue.getMessage().getMsgType();
                            if (REPLY.equals(msgType) || COMMNET.equals(msgType) || (AT.equals(msgType))) {
                                // Opens the comments screen for the resource and passes the
                                // message's comment id. The literal 0 is passed through to
                                // makeArgs as is.
                                CommentsActivity.startInstance(getContext(), CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_DEFUALT, mDialogue.getMessage().getResourceInfo().getId(), 0, mDialogue.getMessage().getCommentId()));
                            } else if(UPLOAD_AT.equals(msgType)) {
                                // Upload mentions open the same target as a tap on the thumbnail,
                                // plus a mention-specific log event.
                                MessageWorksCardView.onMessageWorksLayoutClick(getContext(), mDialogue);
                                PxLogUtil.addAliLog("message-mentioned-me-click-message");
                            }
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The profile opens only when there is an operator. The mention-specific
                        // event is logged only for uploadAt.
                        if (mDialogue != null && mDialogue.getMessage() != null && mDialogue.getMessage().getOperatorInfo() != null) {
                            HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class,
                                    ProfileFragment.makeArgs(mDialogue.getMessage().getOperatorInfo().getId()));
                            if(UPLOAD_AT.equals(mDialogue.getMessage().getMsgType())) {
                                PxLogUtil.addAliLog("message-mentioned-me-click-avatar");
                            }
                        }
                        // Logged on every avatar tap, even when no profile was opened because the
                        // dialogue or operator was missing.
                        PxLogUtil.addAliLog("messages-user-head");// 消息列表-点击用户头像则子埋点
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.viewMessageWorksLayout.rlWorks)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Unlike the card body, this needs only a bound dialogue. The message and
                        // resource checks are left to onMessageWorksLayoutClick.
                        if(mDialogue != null) {
                            MessageWorksCardView.onMessageWorksLayoutClick(getContext(), mDialogue);

                            if (mDialogue.getMessage() != null && UPLOAD_AT.equals(mDialogue.getMessage().getMsgType())) {
                                PxLogUtil.addAliLog("message-mentioned-me-click-thumbnail");
                            }
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.pushTextView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mDialogue == null) {
                            return;
                        }
                        // With push 0, the change goes through a confirmation dialog that names
                        // the operator. Without a nickname the tap is ignored entirely, so no
                        // request is sent. Any other push value goes straight to changePushState
                        // with no prompt.
                        if (mDialogue.getPush() == 0) {
                            if (mDialogue.getMessage() == null || mDialogue.getMessage().getOperatorInfo() == null || TextUtils.isEmpty(mDialogue.getMessage().getOperatorInfo().getNickName())) {
                                return;
                            }
                            new AlertDialog
                                    .Builder(getContext())
                                    .setMessage(String.format(getResources().getString(R.string.not_just_accept_ta_nickname), mDialogue.getMessage().getOperatorInfo().getNickName()))
                                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                        // The dialog is dismissed before the request starts. Only
                                        // the positive button calls changePushState, and both
                                        // buttons report the choice to the analytics helper.
                                        dialog.dismiss();
                                        changePushState();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .show();
                            return;
                        }
                        changePushState();
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_comment_card_view;
    }

    @Override
    public void bind(DataItem item) {
        // The cast throws if a DataItem that is not a Dialogue is bound. The card expects only
        // dialogues.
        Dialogue dialogue = (Dialogue) item;
        mDialogue = dialogue;
        if (dialogue.getMessage() != null
                && dialogue.getMessage().getOperatorInfo() != null
                && dialogue.getMessage().getOperatorInfo().getAvatar() != null) {
            mBinding.ivAvatar.bind(dialogue.getMessage().getOperatorInfo().getAvatar());
        } else {
            // Without an avatar the placeholder is set explicitly, so a recycled card does not
            // keep the previous user's picture.
            mBinding.ivAvatar.defaultRes();
        }

        String nickName = "";
        if (dialogue.getMessage() != null
                && dialogue.getMessage().getOperatorInfo() != null
                && !TextUtils.isEmpty(dialogue.getMessage().getOperatorInfo().getNickName())) {
            // The nickname is unescaped before length counting. For example, a 14-character name
            // becomes its first 11 characters plus "...", while an 11-character name stays whole.
            nickName = HtmlUtil.unescapeHtml(dialogue.getMessage().getOperatorInfo().getNickName());
            if (nickName.length() > 11) {
                nickName = nickName.substring(0, 11) + "...";
            }
        }

        String msg = "";
        if (dialogue.getMessage() != null && !TextUtils.isEmpty(dialogue.getMessage().getSortMsg())) {
            msg = HtmlUtil.unescapeHtml(dialogue.getMessage().getSortMsg());
        }

        // Each known type puts the nickname in bold black markup ahead of the quoted short
        // message. reply, comment and at each insert their own fixed label. uploadAt appends the
        // message without quotes. Any other type sets an empty line.
        if (dialogue.getMessage() != null) {
            String message = "";
            if (REPLY.equals(dialogue.getMessage().getMsgType())) {
                message = "<font color='#000000'><b>" + nickName + "</b></font>" + "  回复  \"" + msg + "\"";
            } else if (COMMNET.equals(dialogue.getMessage().getMsgType())) {
                message = "<font color='#000000'><b>" + nickName + "</b></font>" + "  评论  \"" + msg + "\"";
            } else if (AT.equals(dialogue.getMessage().getMsgType())) {
                message = "<font color='#000000'><b>" + nickName + "</b></font>" + "  @我  \"" + msg + "\"";
            } else if (UPLOAD_AT.equals(dialogue.getMessage().getMsgType())) {
                message = "<font color='#000000'><b>" + nickName + "</b></font>" + "  " + msg ;
            }

            // The HTML string is turned into non-clickable styled text, so the taps on tvMessage
            // fall through to the card's own click handling.
            mBinding.tvMessage.setText(HyperLinkUtil
                    .getInstance(getContext())
                    .getUnclickableHtml(message));
        }

        if (dialogue.getMessage() != null) {
            mBinding.tvTime.setText(PxDateTimeUtil.getDateTimeOrTime(dialogue.getMessage().getOptTime()));
        } else {
            // The time is cleared here instead of being left blank, because a recycled card would
            // otherwise show the time of a previous message.
            mBinding.tvTime.setText("");
        }

        if (dialogue.getMessage() != null && dialogue.getMessage().getResourceInfo() != null) {
            // getP1 derives one thumbnail URL, and every branch below uses that same URL.
            String url = ImgUrlUtil.getP1(dialogue.getMessage().getResourceInfo().getUrl());
            // the resource type decides which thumbnail layout is shown
            int type = dialogue.getMessage().getResourceInfo().getResourceType();
            // Each branch sets all five containers: exactly one is VISIBLE and the other four are
            // INVISIBLE, so they keep their space. Any branch that skipped a container would leave
            // a reused card showing two layouts. Type 2 loads the same URL into all three group
            // image slots.
            if (type == 2) {
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
                PxImageLoader.getSharedInstance().load(
                        url,
                        mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.ivGroupPhoto1,
                        R.color.pxGrey);
                PxImageLoader.getSharedInstance().load(
                        url,
                        mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.ivGroupPhoto2,
                        R.color.pxGrey);
                PxImageLoader.getSharedInstance().load(
                        url,
                        mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.ivGroupPhoto3,
                        R.color.pxGrey);
            } else if (type == 3) {
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
                PxImageLoader.getSharedInstance().load(
                        url,
                        mBinding.viewMessageWorksLayout.viewWorksGraphic.ivGraphic,
                        R.color.pxGrey);
            } else if (type == 10
                    || type == 1) {
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
                PxImageLoader.getSharedInstance().load(
                        url,
                        mBinding.viewMessageWorksLayout.viewWorksSet.ivSetPhoto1,
                        R.color.pxGrey);
                PxImageLoader.getSharedInstance().load(
                        url,
                        mBinding.viewMessageWorksLayout.viewWorksSet.ivSetPhoto2,
                        R.color.pxGrey);
            } else if (type == 4) {
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.VISIBLE);
                PxImageLoader.getSharedInstance().load(
                        url,
                        mBinding.viewMessageWorksLayout.viewWorksVideo.ivVideoCover,
                        R.color.pxGrey);
            } else {
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
                PxImageLoader.getSharedInstance().load(
                        url,
                        mBinding.viewMessageWorksLayout.viewWorksPhoto.ivSinglePhoto,
                        R.color.pxGrey);
            }
        } else {
            // With no resource info, all five containers are hidden and no image is loaded.
            mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
        }

        // The push toggle exists only for the two mention types. GONE removes it from the layout
        // for every other type. push 0 draws the button in its red state.
        if (dialogue.getMessage() != null && ("at".equals(dialogue.getMessage().getMsgType()) || UPLOAD_AT.equals(dialogue.getMessage().getMsgType()))) {
            mBinding.pushTextView.setVisibility(VISIBLE);
            setPushState(dialogue.getPush() == 0);
        } else {
            mBinding.pushTextView.setVisibility(GONE);
        }
    }

    /**
     * true sets the not_just_accept_ta_at label on pxRed5. false sets just_accept_ta_at on pxBlue.
     * Both the text and the color are set every time, so a recycled button never mixes states.
     */
    private void setPushState(boolean isDonotPush) {
        if (isDonotPush) {
            mBinding.pushTextView.setText(R.string.not_just_accept_ta_at);
            mBinding.pushTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pxRed5));
        } else {
            mBinding.pushTextView.setText(R.string.just_accept_ta_at);
            mBinding.pushTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pxBlue));
        }
    }

    /**
     * Toggles the push setting for the message's operator. Without a bound dialogue or a non-empty
     * operator id, it returns before any request or log.
     */
    private void changePushState() {
        if (mDialogue == null) {
            return;
        }
        String userId = null;

        if(mDialogue.getMessage() != null && mDialogue.getMessage().getOperatorInfo() != null) {
            userId = mDialogue.getMessage().getOperatorInfo().getId();
        }

        if(TextUtils.isEmpty(userId)) {
            return;
        }

        // The dialogue and user id are captured here, so the response updates the dialogue that
        // was tapped even if the card has been rebound to another one by then.
        final Dialogue dialogue = mDialogue;
        final String pushUserId = userId;
        Observable callObservable;
        // push 0 calls the close endpoint and any other value calls the open endpoint. The
        // matching log event is recorded when the request is sent, before its outcome is known.
        if (mDialogue.getPush() == 0) {
            callObservable = RestManager.getInstance().getCloseUserPush(userId);
            PxLogUtil.addAliLog("personal-homepage-no-reception-mention-me");// 取消的话调该埋点
        } else {
            callObservable = RestManager.getInstance().getOpenUserPush(userId);
            PxLogUtil.addAliLog("ersonal-homepage-recovery-mention-me");// 开启的话调该埋点
        }

        // The request runs on the IO scheduler and the result is handled on the main thread, where
        // the view can be touched. A failure goes to ActionThrowable and leaves push unchanged.
        callObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object -> {
                            // The flip is 0 to 1 and any other value to 0. The captured dialogue
                            // object itself is changed, so a later bind of the same object shows
                            // the new state.
                            if (dialogue.getPush() == 0) {
                                dialogue.setPush(1);
                            } else {
                                dialogue.setPush(0);
                            }
                            // A reference comparison. The swipe layout and the button are updated
                            // only when this card still shows the dialogue that was toggled. For
                            // example, if the card was rebound during the request, only the data
                            // changes.
                            if (dialogue == mDialogue) {
                                mBinding.swipeLayout.quickClose();
                                setPushState(dialogue.getPush() == 0);
                            }
                            // The listener gets the push value after the flip, together with the
                            // user id the request was made for.
                            if(mOnAtMessageListener != null) {
                                mOnAtMessageListener.onSetPushClick(dialogue.getPush(), pushUserId);
                            }
                        },
                        new ActionThrowable()
                );
    }

    /**
     * Implemented by the list owner to hear about successful toggles, for example so it can update
     * other dialogues from the same user.
     */
    public interface OnAtMessageListener {
        void onSetPushClick(int push, String userId);
    }
}
