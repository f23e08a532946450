/*
 * Renders one reply row in a comment list: avatar, author and reply-target names, text or
 * text-plus-image content, time, location, likes, a translation toggle and an expand/collapse
 * control. bind(position, item) writes the comment into the views and stores it with its position
 * in fields. Click handlers, attached once during init, read those fields at tap time, so a tap
 * always refers to the comment bound last. Most taps go to an optional CommentListener. The
 * translate tap either reveals a cached translation or fetches one over REST, and updates the
 * views only if the row still shows the same comment.
 */
package com.velsavik.viewer.shared.comments.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewCommentChildBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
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
import com.velsavik.viewer.profile.ProfileFragment;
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

import rx.functions.Action1;

public class CommentChildItemCardView extends ItemCardView<ItemCardViewCommentChildBinding> {

    /**
     * Optional tap receiver; while null, taps on avatar, content, reply icon, like and expand are
     * ignored.
     */
    private CommentListener mListener;

    /**
     * Last bound comment and its list position, read later by the click handlers and by
     * loadTranslate; both are unset until the first bind(int, DataItem).
     */
    private Comment mComment;
    private int mPosition;
    /**
     * Matches a run of two or more ASCII letters; the translate button shows only if the text,
     * with anchor elements removed, contains one. For example, "ok 123" matches on "ok", while "a
     * 1" has no such run.
     */
    private final Pattern pattern = Pattern.compile("([a-zA-Z]){2,}");

    public CommentChildItemCardView(Context context) {
        super(context);
    }

    public CommentChildItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentChildItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommentListener getMListener() {
        return mListener;
    }

    public void setMListener(CommentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListener();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_comment_child;
    }

    @Override
    public void bind(DataItem item) {

    }

    /**
     * The item must be a Comment or the cast throws. Visibility is set in both branches of each
     * check, so a recycled row keeps nothing from its previous comment.
     */
    public void bind(int position, DataItem item) {
        Comment comment = (Comment) item;
        mPosition = position;
        mComment = comment;
        if (comment.getUserInfo() != null) {
            mBinding.ivAvatar.bind(comment.getUserInfo().getAvatar());
        } else {
            mBinding.ivAvatar.defaultRes();
        }
        // Falls back to an empty name so a recycled row does not show the previous author.
        if (comment.getUserInfo() != null && !TextUtils.isEmpty(comment.getUserInfo().getNickName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(comment.getUserInfo().getNickName()));
        } else {
            mBinding.tvName.setText("");
        }
        // The "replied" label and the target's name appear only when the comment has a reply
        // target.
        if (mComment.getToUserInfo() != null) {
            mBinding.tvNameReplied.setText(HtmlUtil.unescapeHtml(mComment.getToUserInfo().getNickName()));
            mBinding.tvReplied.setVisibility(VISIBLE);
            mBinding.tvNameReplied.setVisibility(VISIBLE);
        } else {
            mBinding.tvReplied.setVisibility(GONE);
            mBinding.tvNameReplied.setVisibility(GONE);
        }
        // For type 4 with a non-empty message, text comes from getMessageText().getDescription()
        // and pictures from getMessageImages(); every other type uses the plain message.
        if (comment.getType() == 4 && !TextUtils.isEmpty(comment.getMessage())) {
            if (comment.getMessageText() != null && !TextUtils.isEmpty(comment.getMessageText().getDescription())) {
                // Anchor elements and their inner text are removed before testing. A description
                // made only of links, such as <a href="x">abc</a>, becomes "" and hides the
                // translate button.
                if (!TextUtils.isEmpty(comment.getMessageText().getDescription().replaceAll("<a[^>]*>([^<]*)</a>",""))
                        && pattern.matcher(comment.getMessageText().getDescription().replaceAll("<a[^>]*>([^<]*)</a>",""))
                        .find()) {
                    mBinding.tvTranslate.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvTranslate.setVisibility(View.GONE);
                }
                // A cached translation (flag 1) is preloaded into tvTranslateMessage but left
                // hidden; the translate tap then only has to reveal it.
                if (mComment.getFanyiFlag() == 1) {
                    HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(
                            mBinding.tvTranslateMessage, HtmlUtil.unescapeHtml(mComment.getMessageTranslateText()));
                }
                mBinding.tvTranslated.setVisibility(View.GONE);
                mBinding.tvTranslateMessage.setVisibility(View.GONE);
            } else {
                mBinding.tvTranslate.setVisibility(View.GONE);
                mBinding.tvTranslated.setVisibility(View.GONE);
                mBinding.tvTranslateMessage.setVisibility(View.GONE);
            }
            if (comment.getMessageImages() != null && comment.getMessageImages().size() > 0) {
                mBinding.nineGridView.setVisibility(VISIBLE);
                List<ImageInfo> imageInfo = new ArrayList<>();
                for (CommentItem commentItem : comment.getMessageImages()) {
                    ImageInfo info = new ImageInfo();
                    // The ".gif" test is case-sensitive; only matching URLs skip ImgUrlUtil.getP4
                    // for the large image, while thumbnails always go through getP6.
                    info.setBigImageUrl(commentItem.getUrl().endsWith(".gif") ? commentItem.getUrl() : ImgUrlUtil.getP4(commentItem.getUrl()));
                    info.setThumbnailUrl(ImgUrlUtil.getP6(commentItem.getUrl()));
                    imageInfo.add(info);
                }
                PxNineGridViewAdapter nineGridViewAdapter = new PxNineGridViewAdapter(getContext(), imageInfo);
                // Under-review comments get a foreground drawn over their grid images.
                nineGridViewAdapter.setHasForeground(comment.isUnderReview());
                mBinding.nineGridView.setAdapter(nineGridViewAdapter);
            } else {
                mBinding.nineGridView.setVisibility(GONE);
            }
            // A missing description passes null, which setCommentText turns into empty text and a
            // hidden comment view.
            setCommentText(comment.getMessageText() == null ? null : comment.getMessageText().getDescription(), comment.isUnderReview());
        } else {
            // Non-type-4 comments have no image grid, and their cached translation comes from
            // getMessageFanyi() rather than getMessageTranslateText().
            mBinding.nineGridView.setVisibility(GONE);
            if (!TextUtils.isEmpty(comment.getMessage())) {
                if (!TextUtils.isEmpty(comment.getMessage().replaceAll("<a[^>]*>([^<]*)</a>", ""))
                        && pattern.matcher(comment.getMessage().replaceAll("<a[^>]*>([^<]*)</a>", ""))
                        .find()) {
                    mBinding.tvTranslate.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvTranslate.setVisibility(View.GONE);
                }
                if (mComment.getFanyiFlag() == 1) {
                    HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(
                            mBinding.tvTranslateMessage, HtmlUtil.unescapeHtml(mComment.getMessageFanyi()));
                }
                mBinding.tvTranslated.setVisibility(View.GONE);
                mBinding.tvTranslateMessage.setVisibility(View.GONE);
            } else {
                mBinding.tvTranslate.setVisibility(View.GONE);
                mBinding.tvTranslated.setVisibility(View.GONE);
                mBinding.tvTranslateMessage.setVisibility(View.GONE);
            }
            setCommentText(comment.getMessage(), comment.isUnderReview());
        }

        mBinding.tvTime.setText(PxDateTimeUtil.getDateTime(comment.getCreateDate()));
        mBinding.tvIpLocation.setText(comment.getUserAdress());
        bindLike(comment);
        // Expand states: 0 shows no toggle, 1 shows the comment's own expand text, 2 shows
        // "collapse", and 3 hides the row at zero height. A height of -2 is
        // ViewGroup.LayoutParams.WRAP_CONTENT. States 0 to 2 reset the height because a recycled
        // row may still be at 0 from state 3. Any other value leaves height and toggle unchanged.
        switch (comment.getExpandState()) {
            case 0:
                mBinding.getRoot().getLayoutParams().height = - 2;
                mBinding.tvViewAll.setVisibility(GONE);
                break;
            case 1:
                mBinding.getRoot().getLayoutParams().height = - 2;
                mBinding.tvViewAll.setVisibility(VISIBLE);
                mBinding.tvViewAll.setText(comment.getExpandText());
                break;
            case 2:
                mBinding.getRoot().getLayoutParams().height = - 2;
                mBinding.tvViewAll.setVisibility(VISIBLE);
                mBinding.tvViewAll.setText(R.string.collapse);
                break;
            case 3:
                mBinding.tvViewAll.setVisibility(GONE);
                mBinding.getRoot().getLayoutParams().height = 0;
                break;
            default:
                break;
        }
        // A disabled view does not fire click listeners, so the like and reply icons ignore taps
        // while the comment is under review.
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

    /**
     * The red icon wins whenever the comment is liked; the disabled icon appears only when it is
     * not liked and under review. A count of zero or less shows no text, and a positive one is
     * formatted by DecimalFormatUtil after a leading space.
     */
    private void bindLike(Comment comment) {
        if (comment.isLike()) {
            mBinding.ivLike.setImageResource(R.mipmap.icon_comment_v2_like_red);
        } else {
            if (comment.isUnderReview()) {
                mBinding.ivLike.setImageResource(R.mipmap.icon_comment_v2_like_disable);
            } else {
                mBinding.ivLike.setImageResource(R.mipmap.icon_comment_v2_like);
            }
        }
        if (comment.getCountLike() > 0) {
            mBinding.tvLike.setText(" " + DecimalFormatUtil.getSimpleNumberString(comment.getCountLike()));
        } else {
            mBinding.tvLike.setText("");
        }
    }

    /**
     * Each stream passes only the first tap in any 200 ms window, so a double tap gives one event;
     * stream errors go to ActionThrowable.
     */
    private void initListener() {
        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mListener != null) {
                            mListener.onUserClick(mPosition, mComment);
                        }
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.clRoot)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mListener != null) {
                            mListener.onCommentContentClick(mPosition, mComment);
                        }
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivComment)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mListener != null) {
                            mListener.onCommentClick(mPosition, mComment);
                        }
                    }
                }, new ActionThrowable());
        // A like needs a bound comment, a logged-in user and a listener; otherwise the tap is
        // dropped without feedback.
        RxView.clicks(mBinding.ivLike)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mComment != null && User.isLoginApp() && mListener != null) {
                            mListener.onLikeClick(mPosition, mComment);
                        }
                    }
                }, new ActionThrowable());
        // With flag 1 the preloaded translation is only revealed; otherwise it is fetched. The log
        // event fires in both cases.
        RxView.clicks(mBinding.tvTranslate)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mComment.getFanyiFlag() == 1) {
                            mBinding.tvTranslate.setVisibility(View.GONE);
                            mBinding.tvTranslated.setVisibility(View.VISIBLE);
                            mBinding.tvTranslateMessage.setVisibility(View.VISIBLE);
                        } else {
                            loadTranslate();
                        }
                        PxLogUtil.addAliLog("commentlist-translate");
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.tvViewAll)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mComment != null && mListener != null) {
                            mListener.onExpandClick(mPosition, mComment);
                        }
                    }
                }, new ActionThrowable());
        // Opens the reply target's profile directly instead of going through mListener.
        RxView.clicks(mBinding.tvNameReplied).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(nothing -> {
            if (mComment.getToUserInfo() != null) {
                HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(mComment.getToUserInfo().getId()));
            }
        }, new ActionThrowable());
    }

    /**
     * Keeps the comment that was current when the request started, so the response can detect a
     * rebound row (comment != mComment) and skip view updates. Only a "200" status is handled, and
     * only types 0 and 4.
     */
    private void loadTranslate() {
        final Comment comment = mComment;
        RestManager.getInstance().getCommentFanyi(new RestQueryMap("id", comment.getId()))
                .subscribe(json -> {
                    if ("200".equals(json.getString("status"))) {
                        // For type 0, "data" is the translated string itself and is shown without
                        // being stored on the comment.
                        if (comment.getType()==0){
                            if (comment != mComment) {
                                return;
                            }
                            String data = json.getString("data");
                            HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(
                                    mBinding.tvTranslateMessage, HtmlUtil.unescapeHtml(data));
                            mBinding.tvTranslate.setVisibility(View.GONE);
                            mBinding.tvTranslated.setVisibility(View.VISIBLE);
                            mBinding.tvTranslateMessage.setVisibility(View.VISIBLE);
                        } else if (comment.getType()==4) {
                            // For type 4, "data" is parsed as a list of CommentItem, and the
                            // description of the last "text" item becomes the translation. If it
                            // is not valid JSON for that list, the raw string is used.
                            try {
                                List<CommentItem> items = new Gson().fromJson(json.getString("data"), new TypeToken<List<CommentItem>>() {
                                }.getType());
                                for (CommentItem item : items) {
                                    if ("text".equals(item.getType())) {
                                        comment.setMessageTranslateText(item.getDescription());

                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                String data = json.getString("data");
                                comment.setMessageTranslateText(data);
                            }
                            // The check comes after storing, so the translation stays cached on
                            // the model even when the row now shows another comment.
                            if (comment != mComment) {
                                return;
                            }
                            HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(
                                    mBinding.tvTranslateMessage, HtmlUtil.unescapeHtml(comment.getMessageTranslateText()));
                            mBinding.tvTranslate.setVisibility(View.GONE);
                            mBinding.tvTranslated.setVisibility(View.VISIBLE);
                            mBinding.tvTranslateMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * 设置评论内容
     *
     * @param isUnderReview 是否显示审核中
     */
    private void setCommentText(String text, boolean isUnderReview) {
        // Null or empty text becomes "". Otherwise the unescaped HTML becomes clickable text with
        // links in pxBlue.
        String unescapedText = HtmlUtil.unescapeHtml(text);
        CharSequence commentText = TextUtils.isEmpty(text) ? "" : HyperLinkUtil.getInstance(getContext()).getClickableHtml(unescapedText, R.color.pxBlue, null);
        if (isUnderReview) {
            // Two spaces are prepended: the ImageSpan on [0,1) replaces the first with the review
            // icon, and the second leaves a gap before the text.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("  ").append(commentText);
            ImageSpan span = new ImageSpan(getContext(), R.mipmap.icon_under_review);
            spannableStringBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBinding.tvComment.setText(spannableStringBuilder);
        } else {
            mBinding.tvComment.setText(commentText);
        }
        // Text is hidden when empty. An under-review comment with empty text stays visible,
        // because its two-space prefix with the icon is not empty.
        mBinding.tvComment.setVisibility(TextUtils.isEmpty(mBinding.tvComment.getText().toString()) ? GONE : VISIBLE);
        // Link tapping is enabled only when the unescaped text contains an anchor.
        if (PatternUtil.isHaveAlink(unescapedText)) {
            mBinding.tvComment.setMovementMethod(TextViewLinkMovementMethod.getInstance());
        }

    }
}
