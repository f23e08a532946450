/*
 * Binds a list of Dialogue rows for a message category screen, each row picking its layout from
 * the message type string and from whether the current user sent it. getItemViewType returns a
 * layout resource id for each row. convert then binds the same row: a timestamp first, then a
 * type-specific body, then avatar and nickname for received rows. The current user id is read once
 * in the constructor, and the shared avatar and badge URLs come from setAvatarUrl, which redraws
 * every row. Taps either open a hyperlink through HyperLinkSkipAcitivityHelper or, for room
 * messages, go through loadGroupChatDetail, which fetches the room before opening its detail
 * screen.
 */
package com.velsavik.viewer.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.lqrrecyclerview.LQRAdapterForRecyclerView;
import com.velsavik.core.app.ui.lqrrecyclerview.LQRViewHolderForRecyclerView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.models.message.GroupChatDetail;
import com.velsavik.sdk.models.message.MessageBean;
import com.velsavik.sdk.models.message.MessageImageInfo;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.itheima.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 消息分类页列表
 */

public class MessageSiteAdapter extends LQRAdapterForRecyclerView<Dialogue> {
    /**
     * Message type strings as sent in MessageBean.getMsgType. The "l"/"r" part picks a left or
     * right card layout, while send versus receive is decided separately by comparing the sender
     * id with the current user.
     */
    public static final String COMMON = "common";//普通的
    private static final String COMMON_MIDDLE = "common.middle";//居中
    private static final String COMMON_NP = "common.np";//无头像
    public static final String IMAGE = "image";//发图片
    /**
     * Matched as a prefix at index 0, not by equality, so "b", "b.l.m" and "b.r.m" all take the
     * big-card layout and binding branch.
     */
    private static final String BIG = "b";//大卡
    private static final String BIG_LEFT_MEDAL = "b.l.m";//大卡-勋章-接收
    private static final String BIG_RIGHT_MEDAL = "b.r.m";//大卡-勋章-发送
    private static final String SMALL_LEFT_CIRCLE = "s.l.c";//小卡-圆形-接收
    private static final String SMALL_RIGHT_CIRCLE = "s.r.c";//小卡-圆形-发送
    private static final String SMALL_LEFT_GROUP = "s.l.g";//小卡-组照-接收
    private static final String SMALL_RIGHT_GROUP = "s.r.g";//小卡-组照-发送
    private static final String SMALL_LEFT_GRAPHIC = "s.l.t";//小卡-图文-接收
    private static final String SMALL_RIGHT_GRAPHIC = "s.r.t";//小卡-图文-发送
    private static final String SMALL_LEFT_PHOTO = "s.l.r";//小卡-常规-照片-接收
    private static final String SMALL_RIGHT_PHOTO = "s.r.r";//小卡-常规-照片--发送
    private static final String SMALL_LEFT_SET = "s.l.s";//小卡-组照-接收
    private static final String SMALL_RIGHT_SET = "s.r.s";//小卡-组照-发送
    /**
     * Room messages share the small photo card layout but are resolved through loadGroupChatDetail
     * when tapped.
     */
    private static final String SMALL_ROOM = "room";//群聊

    /**
     * Layout resource ids double as view types, so each distinct layout here is its own view type.
     * COMMON_MIDDLE_TEXT is the only one with no send/receive variant.
     */
    private static final int SEND_TEXT = R.layout.view_message_site_send_text_messge;//发文本
    private static final int RECEIVE_TEXT = R.layout.view_message_site_receive_text_messge;//接收文本
    private static final int SEND_IMAGE = R.layout.view_message_site_send_image; //发图片
    private static final int RECEIVE_IMAGE = R.layout.view_message_site_receive_image;  //接收图片
    private static final int BIG_LEFT_CARD = R.layout.view_message_site_receive_photo_big_left_card_view;//大卡-接收
    private static final int BIG_RIGHT_CARD = R.layout.view_message_site_receive_photo_big_right_card_view;//大卡-发送
    private static final int SEND_PHOTO_LEFT_SMALL_CARD = R.layout.view_message_site_send_photo_left_small_card_view;//左小卡--发送
    private static final int SEND_PHOTO_RIGHT_SMALL_CARD = R.layout.view_message_site_send_photo_right_small_card_view;//右小卡--发送
    private static final int SEND_PHOTO_SMALL_CARD = R.layout.view_message_site_send_photo_small_card_view; //卡片--发送
    private static final int RECEIVE_PHOTO_SMALL_CARD = R.layout.view_message_site_receive_photo_small_card_view;//卡片--接收
    private static final int RECEIVE_PHOTO_LEFT_SMALL_CARD = R.layout.view_message_site_receive_photo_left_small_card_view;//左小卡--接收
    private static final int RECEIVE_PHOTO_RIGHT_SMALL_CARD = R.layout.view_message_site_receive_photo_right_small_card_view;//右小卡--接收
    private static final int COMMON_MIDDLE_TEXT = R.layout.view_message_site_common_middle;//居中


    /**
     * Bounds in dp for sizing image messages: at most 280 wide or 160 tall, and at least 100 on
     * the clamped side.
     */
    private int maxWidthDp280 = 280;
    private int maxHeightdp160 = 160;
    private int minWidthDp100 = 100;
    private int minHeightDp100 = 100;
    private String mCategoryFrom;
    private String mUserId;
    /**
     * Holds the same object as mMessageSiteActivity; the constructor receives one
     * MessageSiteActivity and stores it twice.
     */
    private Context context;
    /**
     * Starts empty so received rows show the placeholder avatar until setAvatarUrl supplies a URL.
     */
    private String avatarUrl;
    /**
     * Badge image URL shown over the avatar. It stays null until setAvatarUrl is called, and
     * TextUtils.isEmpty treats that null as empty.
     */
    private String superscript;
    private MessageSiteActivity mMessageSiteActivity;


    /**
     * categoryFrom decides avatar and nickname handling: when it equals
     * MessageSiteActivity.KEY_FROM_GROUP_CHAT, each row shows its own sender's avatar and name.
     */
    public MessageSiteAdapter(MessageSiteActivity context, List<Dialogue> list, String categoryFrom) {
        super(context, list);
        mUserId = User.getCurrentUserId();
        avatarUrl = "";
        this.context = context;
        mMessageSiteActivity = context;
        mCategoryFrom = categoryFrom;
    }


    @Override
    public int getItemViewType(int position) {
        // Rows with no message or an empty type fall back to the send right small card layout;
        // convert returns early for them after binding only the timestamp.
        Dialogue dialogue = getData().get(position);
        MessageBean msg = dialogue.getMessage();
        if (msg == null || TextUtils.isEmpty(msg.getMsgType())) {
            return SEND_PHOTO_RIGHT_SMALL_CARD;
        }
        String sendId = dialogue.getSendId();
        // Equality with the id cached at construction; a null sendId gives false, so such rows are
        // treated as received.
        boolean isSend = mUserId.equals(sendId);
        String msgType = msg.getMsgType();
        if (COMMON.equals(msgType)) {
            return isSend ? SEND_TEXT : RECEIVE_TEXT;
        } else if (msgType.indexOf(BIG) == 0) {
            return isSend ? BIG_RIGHT_CARD : BIG_LEFT_CARD;
        } else if (SMALL_LEFT_CIRCLE.equals(msgType) || SMALL_LEFT_GROUP.equals(msgType) || SMALL_LEFT_GRAPHIC.equals(msgType) || SMALL_LEFT_SET.equals(msgType)) {
            return isSend ? SEND_PHOTO_LEFT_SMALL_CARD : RECEIVE_PHOTO_LEFT_SMALL_CARD;
        } else if (SMALL_LEFT_PHOTO.equals(msgType) || SMALL_RIGHT_PHOTO.equals(msgType) || SMALL_ROOM.equals(msgType)) {
            return isSend ? SEND_PHOTO_SMALL_CARD : RECEIVE_PHOTO_SMALL_CARD;
        } else if (SMALL_RIGHT_CIRCLE.equals(msgType) || SMALL_RIGHT_GROUP.equals(msgType) || SMALL_RIGHT_GRAPHIC.equals(msgType) || SMALL_RIGHT_SET.equals(msgType)) {
            return isSend ? SEND_PHOTO_RIGHT_SMALL_CARD : RECEIVE_PHOTO_RIGHT_SMALL_CARD;
        } else if (IMAGE.equals(msgType)) {
            return isSend ? SEND_IMAGE : RECEIVE_IMAGE;
        } else if (COMMON_MIDDLE.equals(msgType) || COMMON_NP.equals(msgType)) {
            return COMMON_MIDDLE_TEXT;
        } else {
            return SEND_PHOTO_RIGHT_SMALL_CARD;
        }

    }

    @Override
    public void convert(LQRViewHolderForRecyclerView helper, final Dialogue item, int position) {
        // The timestamp is bound before the null check, so even rows that return early get it.
        setTime(helper, item, position);
        // The row is read again by position; the click handlers below capture this local and its
        // message.
        Dialogue dialogue = getData().get(position);
        MessageBean message = dialogue.getMessage();
        if (message == null || TextUtils.isEmpty(message.getMsgType())) {
            return;
        }
        String msgType = message.getMsgType();
        String imgUrl = message.getImgUrl();
        // Plain text is unescaped before display. Hyperlinks inside it are intercepted, and each
        // link tap is tracked with the link and false as the second argument.
        if (COMMON.equals(msgType)) {
            TextView tvContent = helper.getView(R.id.tv_content);
            tvContent.setText(HtmlUtil.unescapeHtml(message.getSortMsg()));
            HyperLinkUtil.getInstance(context).interceptHyperLink(tvContent, "messenger", (link) -> {
                PxSensors.trackMessageSiteClick(dialogue, false, link);
            });
        }
        // interceptALinkAndSetText sets the text itself, so no separate setText is needed here.
        if (COMMON_MIDDLE.equals(msgType) || COMMON_NP.equals(msgType)) {
            TextView tvContent = helper.getView(R.id.tv_content);
            HyperLinkUtil.getInstance(context).interceptALinkAndSetText(tvContent, HtmlUtil.unescapeHtml(message.getSortMsg()));
        }
        // Big cards, photo small cards and rooms share this branch. Their layouts must provide
        // tv_title, tv_content, iv_photo, ll_all, tv_video_time and iv_video_icon; iv_medal is
        // optional and null-checked.
        if ((msgType.indexOf(BIG) == 0) || SMALL_LEFT_PHOTO.equals(msgType) || SMALL_RIGHT_PHOTO.equals(msgType) || SMALL_ROOM.equals(msgType)) {
            TextView title = helper.getView(R.id.tv_title);
            // The title is hidden rather than left blank when empty, and made visible again
            // otherwise, because recycled rows keep their last visibility.
            if (TextUtils.isEmpty(message.getBodyTitle())) {
                title.setVisibility(View.GONE);

            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(HtmlUtil.unescapeHtml(message.getBodyTitle()));
            }
            final TextView tvContent = helper.getView(R.id.tv_content);
            HyperLinkUtil.getInstance(context).interceptALinkAndSetText(tvContent, HtmlUtil.unescapeHtml(message.getBodyContent()));
            ImageView ivPhoto = helper.getView(R.id.iv_photo);
            ImageView ivMedal = helper.getView(R.id.iv_medal);
            if (ivMedal != null) {
                // Only the two medal types show the medal view; every other type in this branch
                // hides it.
                ivMedal.setVisibility(BIG_LEFT_MEDAL.equals(msgType) || BIG_RIGHT_MEDAL.equals(msgType) ? View.VISIBLE : View.GONE);

            }
            if (!TextUtils.isEmpty(imgUrl)) {
                // Medal cards put a fixed background into iv_photo and load the image URL into the
                // medal view. The sent variant loads it at 122 by 62 dp converted to pixels.
                if (BIG_LEFT_MEDAL.equals(msgType) || BIG_RIGHT_MEDAL.equals(msgType)) {
                    ivPhoto.setImageResource(R.mipmap.bg_medal_message);
                    if (BIG_RIGHT_MEDAL.equals(msgType)) {
                        PxImageLoader.getSharedInstance().load(imgUrl, ivMedal, MeasUtils.dpToPx(122), MeasUtils.dpToPx(62));
                    } else {
                        PxImageLoader.getSharedInstance().load(imgUrl, ivMedal);
                    }
                } else {
                    PxImageLoader.getSharedInstance().load(imgUrl, ivPhoto, R.color.pxGrey);
                }
                ivPhoto.setVisibility(View.VISIBLE);
            } else {
                // With no image URL the photo is hidden, but the photo click listener below is
                // still attached.
                ivPhoto.setVisibility(View.GONE);
            }
            LogUtil.r("--message--" + message.toString());
            TextView tvVideoTime = helper.getView(R.id.tv_video_time);
            ImageView ivVideo = helper.getView(R.id.iv_video_icon);
            // A video message always shows the play icon, but shows the duration label only when
            // the video object is present.
            if (message.isVideo()) {
                if (message.getVideo() != null) {
                    tvVideoTime.setVisibility(View.VISIBLE);
                    tvVideoTime.setText(PxDateTimeUtil.getTimeDuration(message.getVideo().getTimeLong()));
                } else {
                    tvVideoTime.setVisibility(View.GONE);
                }
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                tvVideoTime.setVisibility(View.GONE);
                ivVideo.setVisibility(View.GONE);
            }
            // Order-detail body links take the body-click path first. Otherwise the image link
            // falls back to the body link; rooms go to the group chat detail, and other links open
            // with imgLinkParameter, or an empty string when it is missing.
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String bodyLink = message.getBodyLink();
                    if (!TextUtils.isEmpty(bodyLink) && bodyLink.contains("/mark/order/detail")) {
                        handleBodyClick(message);
                        return;
                    }
                    String imgLink = message.getImgLink();
                    if (TextUtils.isEmpty(imgLink)) {
                        imgLink = message.getBodyLink();
                    }
                    if (!TextUtils.isEmpty(imgLink)) {
                        if (SMALL_ROOM.equals(message.getMsgType())) {
                            loadGroupChatDetail(message.getBodyLink());
                        } else {
                            String parameter = "";
                            if (!TextUtils.isEmpty(message.getImgLinkParameter())) {
                                parameter = message.getImgLinkParameter();
                            }
                            HyperLinkSkipAcitivityHelper.openActivity(context, imgLink, message.getImgLinkType(), parameter, "messenger");

                            //copyrights消息中的使用记录链接，需要记录
                            if (!TextUtils.isEmpty(message.getBodyLink()) && message.getBodyLink().indexOf(RestManager.getBaseUrl() + "/n/m/usageLog") == 0) {
                                PxLogUtil.addAliLog("copyrights-message-card-photo");
                            }
                        }
                    }
                    // Logging and tracking run on every photo tap, even when no link was opened.
                    // In every tracking call here, taps on an image area pass true and taps on the
                    // card body pass false.
                    PxLogUtil.addAliLog("messages-mail-cards");
                    PxSensors.trackMessageSiteClick(dialogue, true, null);
                }
            });

            helper.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body area does nothing but log and track when there is no body link;
                    // otherwise handleBodyClick applies the room and parameter rules.
                    if (!TextUtils.isEmpty(message.getBodyLink())) {
                        handleBodyClick(message);
                    }
                    PxLogUtil.addAliLog("messages-mail-cards");
                    PxSensors.trackMessageSiteClick(dialogue, false, null);
                }
            });

        }
        // All eight circle, group, graphic and set small-card types, left or right, are bound by
        // setSmallCardMessage.
        if (SMALL_LEFT_CIRCLE.equals(msgType) || SMALL_LEFT_GROUP.equals(msgType) || SMALL_LEFT_GRAPHIC.equals(msgType) || SMALL_LEFT_SET.equals(msgType)
                || SMALL_RIGHT_CIRCLE.equals(msgType) || SMALL_RIGHT_GROUP.equals(msgType) || SMALL_RIGHT_GRAPHIC.equals(msgType) || SMALL_RIGHT_SET.equals(msgType)) {
            setSmallCardMessage(helper, dialogue);
        }
        if (IMAGE.equals(msgType)) {
            RoundedImageView imageView = helper.getView(R.id.iv_photo);
            // Image message layouts must provide iv_photo as a RoundedImageView plus a
            // pb_message_loading progress bar. If getImageInfo is null, nothing in this branch is
            // bound.
            ProgressBar pbLoading = helper.getView(R.id.pb_message_loading);
            if (message.getImageInfo() != null) {
                MessageImageInfo info = message.getImageInfo();
                int width = info.getWidth();
                int height = info.getHeight();
                // Images under 10000 square pixels are treated as 100 by 100 before conversion;
                // for example, 80 by 120 is 9600, so it becomes 100 by 100.
                if (width * height < 10000) {
                    width = 100;
                    height = 100;
                }
                // The size is scaled in dp while keeping the aspect ratio. Portrait images clamp
                // only the height, while square and landscape images clamp only the width, and the
                // other side is not re-clamped. For example, 200x400 dp becomes 80x160, 560x300
                // becomes 280x150, and 80x60 becomes 100x75.
                int widthDp = MeasUtils.pxToDp(width, context);
                int heightDp = MeasUtils.pxToDp(height, context);
                //计算显示高度
                if (widthDp < heightDp) {
                    if (heightDp > maxHeightdp160) {
                        double realWidth = maxHeightdp160 * (((double) widthDp / (double) heightDp));
                        widthDp = (int) realWidth;
                        heightDp = maxHeightdp160;
                    } else if (heightDp < minHeightDp100) {
                        double realWidth = minHeightDp100 * (((double) widthDp / (double) heightDp));
                        widthDp = (int) realWidth;
                        heightDp = minHeightDp100;
                    }
                } else if (widthDp > maxWidthDp280) {
                    double realHeight = maxWidthDp280 * (((double) heightDp / (double) widthDp));
                    heightDp = (int) realHeight;
                    widthDp = maxWidthDp280;
                } else if (widthDp < minWidthDp100) {
                    double realHeight = minWidthDp100 * (((double) heightDp / (double) widthDp));
                    heightDp = (int) realHeight;
                    widthDp = minWidthDp100;
                }
                int widthPx = MeasUtils.dpToPx(widthDp, context);
                int heightPx = MeasUtils.dpToPx(heightDp, context);
                // The computed pixel size is written straight into the view's existing layout
                // params, so the loader below draws into a box of the computed size.
                imageView.getLayoutParams().width = widthPx;
                imageView.getLayoutParams().height = heightPx;
                String imageFilePath = info.getImageFilePath();
                // A local file path means the image is loaded from disk with the spinner visible.
                // Otherwise the remote P2 URL is used and the spinner is set to INVISIBLE, which
                // keeps its layout space.
                if (!TextUtils.isEmpty(imageFilePath)) {
                    pbLoading.setVisibility(View.VISIBLE);
                    //本地文件
                    PxImageLoader.getSharedInstance().load(Uri.fromFile(new File(imageFilePath)), imageView, widthPx, heightPx, R.color.pxGrey);

                } else {
                    pbLoading.setVisibility(View.INVISIBLE);
                    //有网络地址
                    String url = info.getUrl().getP2();
                    // When the URL object has no P2 string, ImgUrlUtil.getP2 derives one from the
                    // same object.
                    if (TextUtils.isEmpty(url)) {
                        url = ImgUrlUtil.getP2(info.getUrl());
                    } else {
                        url = info.getUrl().getP2();
                    }
                    PxImageLoader.getSharedInstance().load(url, imageView, R.color.pxGrey);
                }
                // A tap collects the local path or the remote P4 URL. Only the remote branch opens
                // the photo browser at index 0 and records the tap.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> images = new ArrayList<>();
                        if (!TextUtils.isEmpty(imageFilePath)) {
                            images.add(imageFilePath);
                        } else {
                            //有网络地址
                            String url = info.getUrl().getP4();
                            images.add(url);
                            PhotoBrowseActivity.startInstance(mMessageSiteActivity, images, 0);
                            PxSensors.trackMessageSiteClick(dialogue, true, null);
                        }
                    }
                });
            }
        }

        // Avatar and nickname are bound only for rows from other users, and never for centred or
        // no-avatar types, whose layout is shared.
        String sendId = dialogue.getSendId();
        if (!mUserId.equals(sendId)
                && !COMMON_MIDDLE.equals(msgType)
                && !COMMON_NP.equals(msgType)) {
            ImageView ivFace = helper.getView(R.id.iv_avatar_icon);
            ImageView ivFaceV = helper.getView(R.id.iv_avatar_icon_v);
            // In group chat each row loads its own sender's avatar at the A1 size and hides the
            // badge. Elsewhere every received row uses the shared avatarUrl and superscript set by
            // setAvatarUrl.
            if (MessageSiteActivity.KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
                ivFaceV.setVisibility(View.INVISIBLE);
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(dialogue.getAvatar()), ivFace, R.drawable.avatar_placeholder);
            } else {
                if (!TextUtils.isEmpty(superscript)) {
                    ivFaceV.setVisibility(View.VISIBLE);
                    PxImageLoader.getSharedInstance().load(superscript, ivFaceV, R.color.pxGrey);
                } else {
                    ivFaceV.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(avatarUrl)) {
                    PxImageLoader.getSharedInstance().load(avatarUrl, ivFace, R.drawable.avatar_placeholder);
                } else {
                    // The placeholder is set explicitly because a recycled view may still hold an
                    // earlier avatar.
                    ivFace.setImageResource(R.drawable.avatar_placeholder);
                }
            }

            // An avatar tap opens the sender's profile in group chat; otherwise it asks the
            // hosting activity to open its detail view.
            ivFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MessageSiteActivity.KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
                        HeadlessFragmentStackActivity.startInstance(context, ProfileFragment.class, ProfileFragment.makeArgs(sendId));
                    } else if (mMessageSiteActivity != null) {
                        mMessageSiteActivity.openDetail();
                    }
                }
            });
            // The nickname view is optional per layout, and its params are cast to RelativeLayout
            // params, so its parent must be a RelativeLayout.
            TextView tvName = helper.getView(R.id.tv_nick_name);
            if (tvName != null) {
                if (MessageSiteActivity.KEY_FROM_GROUP_CHAT.equals(mCategoryFrom)) {
                    // In group chat the name wraps its content with a 5 dp top margin. The text is
                    // cleared when empty so a recycled row does not show a stale name.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params.topMargin = MeasUtils.dpToPx(5, context);
                    tvName.setLayoutParams(params);
                    if (!TextUtils.isEmpty(dialogue.getNickName())) {
                        tvName.setText(HtmlUtil.unescapeHtml(dialogue.getNickName()));
                    } else {
                        tvName.setText("");
                    }
                } else {
                    // Outside group chat the name is collapsed to zero height with no margin
                    // instead of being set to GONE.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
                    params.height = 0;
                    params.topMargin = 0;
                    tvName.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 处理点击事件
     */
    private void handleBodyClick(MessageBean message) {
        // Room messages resolve the room first; other messages open the body link with its own
        // type and parameter, or an empty string when the parameter is missing, tagged
        // "messenger".
        if (SMALL_ROOM.equals(message.getMsgType())) {
            loadGroupChatDetail(message.getBodyLink());
        } else {
            String parameter = "";
            if (!TextUtils.isEmpty(message.getBodyLinkParameter())) {
                parameter = message.getBodyLinkParameter();
            }
            HyperLinkSkipAcitivityHelper.openActivity(context, message.getBodyLink(), message.getBodyLinkType(), parameter, "messenger");
        }
    }

    private void setTime(LQRViewHolderForRecyclerView helper, Dialogue item, int position) {
        // The timestamp shows on the first row and whenever the gap to the previous row is more
        // than five minutes in milliseconds. A 400000 ms gap shows it; a gap of exactly 300000 ms,
        // or a negative gap, hides it.
        if (position > 0) {
            Dialogue preDialogue = getData().get(position - 1);
            long timeInterval = item.getCreatedTime() - preDialogue.getCreatedTime();
            if (timeInterval > 5 * 60 * 1000) { //超过五分钟
                helper.setViewVisibility(R.id.tv_timestamp, View.VISIBLE)
                        .setText(R.id.tv_timestamp, PxDateTimeUtil.getDateTimeOrTime(item.getCreatedTime()));
            } else {
                helper.setViewVisibility(R.id.tv_timestamp, View.GONE);
            }
        } else {
            helper.setViewVisibility(R.id.tv_timestamp, View.VISIBLE)
                    .setText(R.id.tv_timestamp, PxDateTimeUtil.getDateTimeOrTime(item.getCreatedTime()));
        }
    }

    private void setSmallCardMessage(LQRViewHolderForRecyclerView helper, Dialogue item) {

        // Only called for the eight small-card types, which getItemViewType maps to the left or
        // right small card layouts that hold all the views read below.
        MessageBean message = item.getMessage();
        String msgType = message.getMsgType();
        String imgUrl = message.getImgUrl();
        TextView tvTitle = helper.getView(R.id.tv_title);
        RelativeLayout typeAll = helper.getView(R.id.rl_type_all);
        TextView tvContent = helper.getView(R.id.tv_content);
        if (TextUtils.isEmpty(message.getBodyTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(HtmlUtil.unescapeHtml(message.getBodyTitle()));
        }
        HyperLinkUtil.getInstance(context).interceptALinkAndSetText(tvContent, HtmlUtil.unescapeHtml(message.getBodyContent()));
        // Exactly one of the four image areas is made visible for the type. The group area loads
        // the same URL into three views, and the set area loads it into two.
        if (!TextUtils.isEmpty(imgUrl)) {
            typeAll.setVisibility(View.VISIBLE);
            ImageView ivSelf = helper.getView(R.id.iv_self);
            RelativeLayout groupPhoto = helper.getView(R.id.rl_group_photo);
            ImageView ivGroup1 = helper.getView(R.id.iv_group_photo_1);
            ImageView ivGroup2 = helper.getView(R.id.iv_group_photo_2);
            ImageView ivGroup3 = helper.getView(R.id.iv_group_photo_3);
            LinearLayout graphic = helper.getView(R.id.ll_graphic);
            RelativeLayout photoSet = helper.getView(R.id.rl_set);
            ImageView ivSet1 = helper.getView(R.id.iv_set_photo1);
            ImageView ivSet2 = helper.getView(R.id.iv_set_photo2);
            ImageView ivGraphic = helper.getView(R.id.iv_graphic);
            if (SMALL_LEFT_CIRCLE.equals(msgType) || SMALL_RIGHT_CIRCLE.equals(msgType)) {
                ivSelf.setVisibility(View.VISIBLE);
                groupPhoto.setVisibility(View.GONE);
                graphic.setVisibility(View.GONE);
                photoSet.setVisibility(View.GONE);
                PxImageLoader.getSharedInstance().load(imgUrl, ivSelf, R.color.pxGrey);
            } else if (SMALL_LEFT_GROUP.equals(msgType) || SMALL_RIGHT_GROUP.equals(msgType)) {
                ivSelf.setVisibility(View.GONE);
                groupPhoto.setVisibility(View.VISIBLE);
                graphic.setVisibility(View.GONE);
                photoSet.setVisibility(View.GONE);
                PxImageLoader.getSharedInstance().load(imgUrl, ivGroup1, R.color.pxGrey);
                PxImageLoader.getSharedInstance().load(imgUrl, ivGroup2, R.color.pxGrey);
                PxImageLoader.getSharedInstance().load(imgUrl, ivGroup3, R.color.pxGrey);
            } else if (SMALL_LEFT_GRAPHIC.equals(msgType) || SMALL_RIGHT_GRAPHIC.equals(msgType)) {
                ivSelf.setVisibility(View.GONE);
                groupPhoto.setVisibility(View.GONE);
                graphic.setVisibility(View.VISIBLE);
                photoSet.setVisibility(View.GONE);
                PxImageLoader.getSharedInstance().load(imgUrl, ivGraphic, R.color.pxGrey);
            } else if (SMALL_LEFT_SET.equals(msgType) || SMALL_RIGHT_SET.equals(msgType)) {
                ivSelf.setVisibility(View.GONE);
                groupPhoto.setVisibility(View.GONE);
                graphic.setVisibility(View.GONE);
                photoSet.setVisibility(View.VISIBLE);
                PxImageLoader.getSharedInstance().load(imgUrl, ivSet1, R.color.pxGrey);
                PxImageLoader.getSharedInstance().load(imgUrl, ivSet2, R.color.pxGrey);
            } else {
                // Kept for completeness: callers pass only the eight handled types, so this hide
                // applies when the type is none of them.
                typeAll.setVisibility(View.GONE);
            }
        } else {
            typeAll.setVisibility(View.GONE);
        }
        // The listener is attached even when the image area is hidden. When falling back to the
        // body link, it still passes imgLinkType and imgLinkParameter.
        typeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgLink = message.getImgLink();
                if (TextUtils.isEmpty(imgLink)) {
                    imgLink = message.getBodyLink();
                }
                if (!TextUtils.isEmpty(imgLink)) {
                    String parameter = "";
                    if (!TextUtils.isEmpty(message.getImgLinkParameter())) {
                        parameter = message.getImgLinkParameter();
                    }
                    HyperLinkSkipAcitivityHelper.openActivity(context, imgLink, message.getImgLinkType(), parameter, "messenger");
                }
                PxLogUtil.addAliLog("messages-mail-cards");
                PxSensors.trackMessageSiteClick(item, true, null);
            }
        });

        // Opens the body link directly with its own type and parameter; unlike handleBodyClick,
        // there is no room check here.
        helper.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(message.getBodyLink())) {
                    String parameter = "";
                    if (!TextUtils.isEmpty(message.getBodyLinkParameter())) {
                        parameter = message.getBodyLinkParameter();
                    }
                    HyperLinkSkipAcitivityHelper.openActivity(context, message.getBodyLink(), message.getBodyLinkType(), parameter, "messenger");
                }
                PxLogUtil.addAliLog("messages-mail-cards");
                PxSensors.trackMessageSiteClick(item, false, null);
            }
        });
    }

    /**
     * 加载群聊详情
     */
    private void loadGroupChatDetail(String bodyLink) {
        // bodyLink must contain '?'; without one, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException. For example, base URL + "/p?a=1&b=2" gives path "/p"
        // and query "a=1&b=2".
        String urlString = bodyLink.replace(RestManager.getBaseUrl(), "");
        String path = urlString.substring(0, urlString.indexOf("?"));
        String queryString = urlString.substring(urlString.indexOf("?") + 1, urlString.length());
        // The parsed query parameters are copied entry by entry into a RestQueryMap, which the
        // room detail request takes as its query.
        Map<String, String> map = HyperLinkSkipAcitivityHelper.getParameters(queryString);
        RestQueryMap restQueryMap = new RestQueryMap();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            restQueryMap.put(entry.getKey(), entry.getValue());
        }
        RestManager.getInstance().getMucRoomDetailToJoinKey(path, restQueryMap)
                .subscribe(new Action1<GroupChatDetail>() {
                    @Override
                    public void call(GroupChatDetail groupChatDetail) {
                        // The room detail screen opens only on a non-null result, keyed by the
                        // room id as a string. Request errors go to ActionThrowable.
                        if (groupChatDetail != null) {
                            HeadlessFragmentStackActivity.startInstance(context, GroupChatMessageSiteDetailFragment.class, GroupChatMessageSiteDetailFragment.makeArgs(String.valueOf(groupChatDetail.getId())));
                        }
                    }
                }, new ActionThrowable());
    }


    /**
     * Both the shared avatar and the badge are replaced together, then every row is redrawn, since
     * all received rows outside group chat read these fields.
     */
    public void setAvatarUrl(String avatarUrl, String vUrl) {
        this.avatarUrl = avatarUrl;
        this.superscript = vUrl;
        notifyDataSetChanged();
    }
}
