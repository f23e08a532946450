/*
 * Renders one comment as a list card: avatar, unescaped nickname, body text with clickable links,
 * an optional image grid, time, location and like state, and an on-demand translation. bind stores
 * the position and comment in fields. The click handlers, registered once in init, read those
 * fields when a click happens, so every click reports whichever comment was bound last. Type 4
 * comments take their text from a structured message and their images from a list, while other
 * types use the plain message string. A translate tap either reveals text that bind prefilled
 * (translation flag 1) or starts loadTranslate.
 */
package com.velsavik.viewer.shared.comments.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewCommentBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.comment.Comment;
import com.velsavik.sdk.models.tribev2.CommentItem;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DecimalFormatUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PatternUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.velsavik.sdk.utils.hyperlink.TextViewLinkMovementMethod;
import com.velsavik.viewer.shared.comments.CommentListener;
import com.velsavik.viewer.shared.comments.PxNineGridViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class CommentItemCardView extends ItemCardView<ItemCardViewCommentBinding> {

    /**
     * Receives the card's click callbacks; while it is null, every click handler except translate
     * does nothing.
     */
    private CommentListener mListener;

    /**
     * Set on each bind and read later by the click handlers and loadTranslate, so they act on the
     * comment currently shown.
     */
    private Comment mComment;

    /**
     * Adapter position from the last bind, passed back with every listener callback.
     */
    private int mPosition;

    // Text with at least two consecutive Latin letters is offered for translation
    private final Pattern pattern = Pattern.compile("([a-zA-Z]){2,}");

    public CommentListener getMListener() {
        return mListener;
    }

    public void setMListener(CommentListener mListener) {
        this.mListener = mListener;
    }

    public CommentItemCardView(Context context) {
        super(context);
    }

    public CommentItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_comment;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // The subscriptions are made once per view rather than per bind, which is why the handlers
        // read mComment and mPosition at click time instead of capturing a comment.
        initListener();
    }

    /**
     * The item is cast to Comment, so any other DataItem type throws ClassCastException. Position
     * 0 hides the divider so the first card has no line above it.
     */
    public void bind(int position, DataItem item) {

        Comment comment = (Comment) item;
        mPosition = position;
        mComment = comment;
        if (position == 0) {
            mBinding.divider.setVisibility(GONE);
        } else {
            mBinding.divider.setVisibility(VISIBLE);
        }

        // A missing userInfo falls back to the default avatar and an empty name, so a previous
        // comment's user is never left on screen.
        if (comment.getUserInfo() != null) {
            mBinding.ivAvatar.bind(comment.getUserInfo().getAvatar());
        } else {
            mBinding.ivAvatar.defaultRes();
        }

        if (comment.getUserInfo() != null && !TextUtils.isEmpty(comment.getUserInfo().getNickName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(comment.getUserInfo().getNickName()));
        } else {
            mBinding.tvName.setText("");
        }

        if (comment.getType() == 4 && !TextUtils.isEmpty(comment.getMessage())) {
            if (comment.getMessageText() != null && !TextUtils.isEmpty(comment.getMessageText().getDescription())) {
                // Whole anchor elements, including their link text, are removed before testing for
                // two consecutive Latin letters. For example, "ok <a href='x'>Hi</a>" keeps "ok "
                // and shows translate, while a description made only of one anchor becomes empty
                // and hides it.
                if (!TextUtils.isEmpty(comment.getMessageText().getDescription().replaceAll("<a[^>]*>([^<]*)</a>", "")) && pattern.matcher(comment.getMessageText().getDescription().replaceAll("<a[^>]*>([^<]*)</a>", "")).find()) {
                    mBinding.tvTranslate.setVisibility(VISIBLE);
                } else {
                    mBinding.tvTranslate.setVisibility(GONE);
                }
                // With flag 1 the translated text is filled in now but stays hidden; the translate
                // tap only has to make it visible.
                if (mComment.getFanyiFlag() == 1) {
                    HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(mBinding.tvTranslateMessage, HtmlUtil.unescapeHtml(mComment.getMessageTranslateText()));
                }
                mBinding.tvTranslated.setVisibility(GONE);
                mBinding.tvTranslateMessage.setVisibility(GONE);
            } else {
                mBinding.tvTranslate.setVisibility(GONE);
                mBinding.tvTranslated.setVisibility(GONE);
                mBinding.tvTranslateMessage.setVisibility(GONE);
            }
            if (comment.getMessageImages() != null && comment.getMessageImages().size() > 0) {
                mBinding.nineGridView.setVisibility(VISIBLE);
                List<ImageInfo> imageInfos = new ArrayList<>();
                for (CommentItem item1 : comment.getMessageImages()) {
                    ImageInfo imageInfo = new ImageInfo();
                    String image = item1.getUrl();
                    // GIF URLs and URLs containing "timeliness" are kept as given, while all
                    // others go through getP4. The same URL serves as both thumbnail and big
                    // image.
                    if (!image.endsWith(".gif") && !image.contains("timeliness")) {
                        image = ImgUrlUtil.getP4(image);
                    }
                    imageInfo.setBigImageUrl(image);
                    imageInfo.setThumbnailUrl(image);
                    imageInfos.add(imageInfo);
                }
                PxNineGridViewAdapter adapter = new PxNineGridViewAdapter(getContext(), imageInfos);
                // The grid adapter gets a foreground for comments under review, matching the
                // disabled look set further down.
                adapter.setHasForeground(comment.isUnderReview());
                mBinding.nineGridView.setAdapter(adapter);
            } else {
                mBinding.nineGridView.setVisibility(GONE);
            }
            // When messageText is absent, null is passed, and setCommentText then produces empty
            // text and hides the comment view.
            setCommentText(comment.getMessageText() == null ? null : comment.getMessageText().getDescription(), comment.isUnderReview());
        } else {
            mBinding.nineGridView.setVisibility(GONE);
            if (!TextUtils.isEmpty(comment.getMessage())) {
                if (!TextUtils.isEmpty(comment.getMessage().replaceAll("<a[^>]*>([^<]*)</a>", "")) && pattern.matcher(comment.getMessage().replaceAll("<a[^>]*>([^<]*)</a>", "")).find()) {
                    mBinding.tvTranslate.setVisibility(VISIBLE);
                } else {
                    mBinding.tvTranslate.setVisibility(GONE);
                }
                // Non-type-4 comments prefill from getMessageFanyi, whereas type 4 uses
                // getMessageTranslateText, which loadTranslate fills.
                if (mComment.getFanyiFlag() == 1) {
                    HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(mBinding.tvTranslateMessage, HtmlUtil.unescapeHtml(mComment.getMessageFanyi()));
                }
                mBinding.tvComment.setVisibility(VISIBLE);
                mBinding.tvTranslated.setVisibility(GONE);
                mBinding.tvTranslateMessage.setVisibility(GONE);
            } else {
                mBinding.tvTranslate.setVisibility(GONE);
                mBinding.tvTranslated.setVisibility(GONE);
                mBinding.tvTranslateMessage.setVisibility(GONE);
            }
            setCommentText(comment.getMessage(), comment.isUnderReview());
        }
        mBinding.tvTime.setText(PxDateTimeUtil.getDateTime(comment.getCreateDate()));
        mBinding.tvIpLocation.setText(comment.getUserAdress());

        bindLike(comment);

        // Both branches set every control explicitly, so rebinding the same view with a different
        // comment never inherits the enabled state from the previous one.
        if (comment.isUnderReview()) {
            mBinding.tvComment.setEnabled(false);
            mBinding.tvTime.setEnabled(false);
            mBinding.tvIpLocation.setEnabled(false);
            mBinding.ivComment.setEnabled(false);
            mBinding.ivLike.setEnabled(false);
        } else {
            mBinding.tvComment.setEnabled(true);
            mBinding.tvTime.setEnabled(true);
            mBinding.tvIpLocation.setEnabled(true);
            mBinding.ivComment.setEnabled(true);
            mBinding.ivLike.setEnabled(true);
        }

    }

    @Override
    public void bind(DataItem item) {

    }

    /**
     * A liked comment shows the red icon even when under review; the disabled icon is used only
     * for unliked comments under review.
     */
    private void bindLike(Comment comment) {
        if (comment.isLike()) {
            mBinding.ivLike.setImageResource(R.mipmap.icon_comment_v2_like_red);
        } else if (comment.isUnderReview()) {
            mBinding.ivLike.setImageResource(R.mipmap.icon_comment_v2_like_disable);
        } else {
            mBinding.ivLike.setImageResource(R.mipmap.icon_comment_v2_like);
        }
        // A count of 0 or less clears the label. A positive count gets a leading space and is
        // formatted by DecimalFormatUtil, e.g. 5 becomes " 5".
        if (comment.getCountLike() > 0) {
            mBinding.tvLike.setText(" " + DecimalFormatUtil.getSimpleNumberString(comment.getCountLike()));
        } else {
            mBinding.tvLike.setText("");
        }
    }

    private void initListener() {
        // throttleFirst lets only the first click in each 200 ms window through; two taps 100 ms
        // apart fire once. Errors go to ActionThrowable.
        RxView.clicks(mBinding.ivAvatar).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (mListener != null) {
                        mListener.onUserClick(mPosition, mComment);
                    }

                }, new ActionThrowable());
        RxView.clicks(mBinding.clRoot).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (mListener != null) {
                        mListener.onCommentContentClick(mPosition, mComment);
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivComment).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (mListener != null) {
                        mListener.onCommentClick(mPosition, mComment);
                    }

                }, new ActionThrowable());
        RxView.clicks(mBinding.ivLike).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // Likes are forwarded only when a comment is bound and the app user is logged
                    // in; otherwise the tap is ignored.
                    if (mComment != null && User.isLoginApp()) {
                        if (mListener != null) {
                            mListener.onLikeClick(mPosition, mComment);
                        }
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.tvTranslate).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // Flag 1 means bind already put the translation into tvTranslateMessage, so
                    // the tap just swaps the translate label for the translated label and text.
                    if (mComment.getFanyiFlag() == 1) {
                        mBinding.tvTranslate.setVisibility(GONE);
                        mBinding.tvTranslated.setVisibility(VISIBLE);
                        mBinding.tvTranslateMessage.setVisibility(VISIBLE);
                    } else {
                        loadTranslate();
                    }
                    // The log event is sent on every accepted tap, whether the text was already
                    // available or is being fetched.
                    PxLogUtil.addAliLog("commentlist-translate");
                }, new ActionThrowable());
    }

    private void loadTranslate() {
        // The comment is captured so that a response arriving after the view was rebound to
        // another comment is discarded by the identity check below.
        final Comment comment = mComment;
        RestManager.getInstance().getCommentFanyi(new RestQueryMap("id", comment.getId())).subscribe(jsonObject -> {
            if (comment != mComment) {
                return;
            }
            // Status is compared as the string "200"; any other status leaves the views unchanged,
            // and the translate label stays visible for another try.
            if ("200".equals(jsonObject.getString("status"))) {
                // For type 0, data is an HTML string shown directly. Types other than 0 and 4 get
                // no visible result even on success.
                if (mComment.getType() == 0) {
                    String content = jsonObject.getString("data");
                    HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(mBinding.tvTranslateMessage, HtmlUtil.unescapeHtml(content));
                    mBinding.tvTranslate.setVisibility(GONE);
                    mBinding.tvTranslated.setVisibility(VISIBLE);
                    mBinding.tvTranslateMessage.setVisibility(VISIBLE);
                } else if (mComment.getType() == 4) {
                    try {
                        Gson gson = new Gson();
                        // Type 4 data is parsed as a list of items. Each "text" item overwrites
                        // the stored translation, so the last one wins.
                        List<CommentItem> items = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<CommentItem>>() {
                        }.getType());
                        for (CommentItem item : items) {
                            if ("text".equals(item.getType())) {
                                mComment.setMessageTranslateText(item.getDescription());
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        String content = jsonObject.getString("data");
                        mComment.setMessageTranslateText(content);
                    }
                    HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(mBinding.tvTranslateMessage, HtmlUtil.unescapeHtml(mComment.getMessageTranslateText()));
                    mBinding.tvTranslate.setVisibility(GONE);
                    mBinding.tvTranslated.setVisibility(VISIBLE);
                    mBinding.tvTranslateMessage.setVisibility(VISIBLE);
                }
            }
        }, new ActionThrowable());
    }

    /**
     * Unescapes the HTML and turns it into clickable text with links colored pxBlue. Empty or null
     * data yields empty text.
     */
    private void setCommentText(String data, boolean isUnderReview) {
        String commentContent = HtmlUtil.unescapeHtml(data);
        CharSequence htmlStr = "";
        if (!TextUtils.isEmpty(data)) {
            htmlStr = HyperLinkUtil.getInstance(getContext()).getClickableHtml(commentContent, R.color.pxBlue, null);
        }
        if (isUnderReview) {
            // Two spaces are prepended. The ImageSpan replaces the first with the review icon, and
            // the second separates the icon from the text.
            SpannableStringBuilder builder = new SpannableStringBuilder("  ").append(htmlStr);
            //noinspection ConstantConditions
            ImageSpan span = new ImageSpan(getContext(), R.mipmap.icon_under_review);
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBinding.tvComment.setText(builder);
        } else {
            mBinding.tvComment.setText(htmlStr);
        }
        // Visibility follows the final text. Under review, the text is at least the two-space
        // prefix, so the view stays visible showing only the icon even when the comment is empty.
        mBinding.tvComment.setVisibility(TextUtils.isEmpty(mBinding.tvComment.getText().toString()) ? GONE : VISIBLE);
        // The link movement method is installed only when the unescaped content contains an anchor
        // link, so links respond to taps.
        if (PatternUtil.isHaveAlink(commentContent)) {
            mBinding.tvComment.setMovementMethod(TextViewLinkMovementMethod.getInstance());
        }
    }
}
