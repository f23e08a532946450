/*
 * Renders one Dialogue as a card in a message list and routes taps on it to other screens. The
 * card shows the operator's avatar, the time, a headline and a thumbnail of the referenced work.
 * bind stores the item in mDialogue, and init registers three throttled click streams whose
 * handlers read mDialogue, so each tap acts on whichever Dialogue was bound last. The operator
 * type string picks both the headline text and where avatar and card taps lead. The resource type
 * picks the thumbnail layout and, through the static onMessageWorksLayoutClick, the detail screen
 * opened from the works area.
 */
package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemMessageWorksCardViewBinding;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.discoverphoto.DiscoverItem;
import com.velsavik.sdk.models.index.HotRes;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.models.message.MessageBean;
import com.velsavik.sdk.models.message.MessageOperatorInfo;
import com.velsavik.sdk.models.message.MessageResourceInfo;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.gallery.SetActivity;
import com.velsavik.viewer.homefeed.RankFragment;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.shared.graphic.GraphicListFragment;
import com.velsavik.viewer.shared.photos.PhotosHeaderFragment;
import com.velsavik.viewer.shared.video.VideoPlayerActivity;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MessageWorksCardView extends ItemCardView<ItemMessageWorksCardViewBinding> {

    /**
     * Operator type values compared with equals, so matching is exact and case-sensitive; a type
     * matching none of these five is next tried as a HotRes id.
     */
    private static final String ENTER_SET = "EnterSet";
    private static final String HOT = "Hot";
    private static final String DEFAULT = "default";
    private static final String RISEUP = "RiseUp";
    private static final String RECOMMENDATION = "Recommendation";

    /**
     * Replaced on every bind and read by all click handlers; when the view is recycled for another
     * row, later taps follow the new item.
     */
    private Dialogue mDialogue;

    public MessageWorksCardView(Context context) {
        super(context);
    }

    public MessageWorksCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageWorksCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

        // Each stream uses throttleFirst over one second: the first tap in a window passes and
        // later taps in that window are dropped, so a double tap opens one screen rather than two.
        // ActionThrowable is passed as the error callback of every subscription.
        RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onCardViewClick();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onAvatarClick();
                        // The log tag is recorded after onAvatarClick returns, even when that
                        // method matched no operator type and navigated nowhere.
                        PxLogUtil.addAliLog("messages-user-head");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.viewMessageWorksLayout.rlWorks)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Guards taps on the works area that arrive before any bind; the static
                        // handler repeats its own null checks because it can also be called from
                        // elsewhere.
                        if (mDialogue != null) {
                            onMessageWorksLayoutClick(getContext(), mDialogue);
                        }
                    }
                }, new ActionThrowable());
    }


    /**
     * Casts the item to Dialogue, so any other DataItem type throws ClassCastException, and item
     * must be non-null because it is dereferenced at once. Both branches of each section set every
     * text, icon and container visibility, so a recycled card never keeps state from the row it
     * showed before.
     */
    @Override
    public void bind(DataItem item) {
        mDialogue = (Dialogue) item;
        MessageBean messageBean = mDialogue.getMessage();
        if (messageBean != null) {
            // The message's operation time is formatted by PxDateTimeUtil; with no message the
            // time text is cleared to an empty string.
            mBinding.tvTime.setText(PxDateTimeUtil.getDateTime(mDialogue.getMessage().getOptTime()));
        } else {
            mBinding.tvTime.setText("");
        }
        if (mDialogue.getMessage() != null && mDialogue.getMessage().getOperatorInfo() != null) {
            MessageOperatorInfo operatorInfo = mDialogue.getMessage().getOperatorInfo();
            String operatorType = operatorInfo.getOperatorType();
            mBinding.ivAvatar.bind(operatorInfo.getAvatar());

            // Reset before branching because the view is reused: without it a card last bound as
            // DEFAULT would keep its middle ellipsis and icon state. Only the DEFAULT branch below
            // overrides these values.
            mBinding.tvName.setMaxLines(1);
            mBinding.tvName.setEllipsize(TextUtils.TruncateAt.END);
            mBinding.ivIcon.setVisibility(View.INVISIBLE);
            // Collects the headline, which may hold font tags; if no branch below matches the
            // operator type it stays empty and the name line is blank.
            String avatarName = "";
            if (ENTER_SET.equals(operatorType)) {
                mBinding.ivIcon.setVisibility(View.VISIBLE);
                mBinding.ivIcon.setImageResource(R.mipmap.icon_message_works_gallery);
                // For userType 1 the message's short text becomes the name; otherwise the
                // nickname, or an empty string when it is missing, is followed by a fixed suffix.
                // Example: nickname "Ann" yields "<font color='#222222'>Ann</font>  收藏", and a
                // missing nickname yields the empty font tag plus the suffix.
                if (operatorInfo.getUserType() == 1) {
                    avatarName = "<font color='#222222'>" + mDialogue.getMessage().getSortMsg() + "</font>";
                } else {
                    String nickName = operatorInfo.getNickName();
                    if (!TextUtils.isEmpty(nickName)) {
                        avatarName = nickName;
                    }
                    avatarName = "<font color='#222222'>" + avatarName + "</font>" + "  收藏";
                }
            } else if (RECOMMENDATION.equals(operatorType)) {
                MessageResourceInfo resourceInfo = mDialogue.getMessage().getResourceInfo();
                // A resource type of 3 picks a different label; the same test of 3 routes both
                // click handlers to the graphic list instead of the editor-choice feature.
                if (resourceInfo != null && 3 == resourceInfo.getResourceType()) {
                    avatarName = "被编辑推荐";
                } else {
                    avatarName = "打入编辑推荐榜";
                }
            } else if (HOT.equals(operatorType)) {
                avatarName = "打入热门榜";
            } else if (RISEUP.equals(operatorType)) {
                avatarName = "打入排名上升榜";
            } else if (DEFAULT.equals(operatorType)) {
                // For DEFAULT the icon is loaded from the subscripts URL when one exists, and
                // otherwise set to GONE, so it stops taking up space; in every other branch the
                // hidden icon is INVISIBLE and keeps its space.
                mBinding.tvName.setSingleLine();
                mBinding.tvName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                if (!TextUtils.isEmpty(operatorInfo.getSubscripts())) {
                    mBinding.ivIcon.setVisibility(View.VISIBLE);
                    PxImageLoader.getSharedInstance().load(operatorInfo.getSubscripts(), mBinding.ivIcon);
                } else {
                    mBinding.ivIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mDialogue.getMessage().getSortMsg())) {
                    avatarName = HtmlUtil.unescapeHtml(mDialogue.getMessage().getSortMsg());
                }
            } else if (HotRes.Companion.getFromId(operatorType) != null) {
                HotRes typeRes = HotRes.Companion.getFromId(operatorType);
                if (typeRes != null) {
                    switch (typeRes) {
                        case NEW:
                            avatarName = "打入热门榜";
                            break;
                        case WEEK:
                        case MONTH:
                        case HALF_YEAR:
                            avatarName = "恭喜作品打入图片榜-" + typeRes.getNameStr() + "榜";
                            break;
                        default:
                            avatarName = "恭喜作品打入-" + typeRes.getNameStr() + "榜";
                            break;
                    }
                }
            }
            // Unescaping first and then passing through Html.fromHtml turns the font tags built
            // above into colored spans; plain labels show as they are.
            mBinding.tvName.setText(Html.fromHtml(HtmlUtil.unescapeHtml(avatarName)));
        } else {
            // Without operator info the icon is hidden, the avatar falls back to its default image
            // and the name is cleared.
            mBinding.ivIcon.setVisibility(View.INVISIBLE);
            mBinding.ivAvatar.defaultRes();
            mBinding.tvName.setText("");
        }

        // The thumbnail URL is derived by ImgUrlUtil.getP1 from the resource URL. Each branch
        // makes exactly one of the five containers VISIBLE and the rest INVISIBLE, then loads that
        // one URL with a grey placeholder. The group layout loads the same URL into all three of
        // its image views, and the set layout into both of its views.
        if (mDialogue.getMessage() != null && mDialogue.getMessage().getResourceInfo() != null) {
            String url = ImgUrlUtil.getP1(mDialogue.getMessage().getResourceInfo().getUrl());
            int resourceType = mDialogue.getMessage().getResourceInfo().getResourceType();
            if (resourceType == 2) { // 图组
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
                PxImageLoader.getSharedInstance().load(url, mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.ivGroupPhoto1, R.color.pxGrey);
                PxImageLoader.getSharedInstance().load(url, mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.ivGroupPhoto2, R.color.pxGrey);
                PxImageLoader.getSharedInstance().load(url, mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.ivGroupPhoto3, R.color.pxGrey);
            } else if (resourceType == 3) {
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
                PxImageLoader.getSharedInstance().load(url, mBinding.viewMessageWorksLayout.viewWorksGraphic.ivGraphic, R.color.pxGrey);
            } else if (resourceType == 10 || resourceType == 1) { // 作品集
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
                PxImageLoader.getSharedInstance().load(url, mBinding.viewMessageWorksLayout.viewWorksSet.ivSetPhoto1, R.color.pxGrey);
                PxImageLoader.getSharedInstance().load(url, mBinding.viewMessageWorksLayout.viewWorksSet.ivSetPhoto2, R.color.pxGrey);
            } else if (resourceType == 4) { // 视频
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.VISIBLE);
                PxImageLoader.getSharedInstance().load(url, mBinding.viewMessageWorksLayout.viewWorksVideo.ivVideoCover, R.color.pxGrey);
            } else { // 单图
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
                PxImageLoader.getSharedInstance().load(url, mBinding.viewMessageWorksLayout.viewWorksPhoto.ivSinglePhoto, R.color.pxGrey);
            }
        } else {
            // Without a resource every container is hidden and no image is loaded, while the card
            // keeps its size because INVISIBLE keeps layout space.
            mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Routes exactly like onCardViewClick except for ENTER_SET, where the tap goes to the operator
     * rather than to the set: userType 1 opens the tribe detail and any other user type opens the
     * profile fragment in a headless fragment stack, both using the operator id. An empty or
     * missing operator type does nothing.
     */
    private void onAvatarClick() {
        if (mDialogue != null && mDialogue.getMessage() != null && mDialogue.getMessage().getOperatorInfo() != null &&
                !TextUtils.isEmpty(mDialogue.getMessage().getOperatorInfo().getOperatorType())) {
            String operatorType = mDialogue.getMessage().getOperatorInfo().getOperatorType();
            MessageResourceInfo resourceInfo = mDialogue.getMessage().getResourceInfo();
            if (ENTER_SET.equals(operatorType)) {
                if (mDialogue.getMessage().getOperatorInfo().getUserType() == 1) {
                    TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(mDialogue.getMessage().getOperatorInfo().getId()));
                } else {
                    HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(mDialogue.getMessage().getOperatorInfo().getId()));
                }
            } else if (HOT.equals(operatorType)) {
                if (resourceInfo != null) {
                    // HOT taps open the popular feature only when the message carries resource
                    // info, although the resource itself is not passed on.
                    PhotosHeaderFragment.startInstance(getContext(), DiscoverItem.Feature.POPULAR, getContext().getString(R.string.discover_poplar_text), true);
                }
            } else if (RECOMMENDATION.equals(operatorType)) {
                if (resourceInfo != null) {
                    if (3 == resourceInfo.getResourceType()) {
                        FragmentNavigationUtils.pushFragment(getContext(), GraphicListFragment.class, GraphicListFragment.makeArgsDiscover(GraphicListFragment.VALUE_CATEGORY_DISCOVER_GRAPHIC_LIST));
                    } else {
                        PhotosHeaderFragment.startInstance(getContext(), DiscoverItem.Feature.EDITOR_CHOICE, getContext().getString(R.string.discover_edit_text), true);
                    }
                }
            } else if (DEFAULT.equals(operatorType)) {
                // DEFAULT taps hand the operator link and fixed source arguments to the hyperlink
                // helper, which chooses the screen to open.
                HyperLinkSkipAcitivityHelper.openActivity(getContext(), mDialogue.getMessage().getOperatorInfo().getOperatorLink(), "browser", "", "messenger");
            } else if (HotRes.Companion.getFromId(operatorType) != null) {
                jumpToRankFragment(operatorType);
            }
        }
    }

    /**
     * Unlike onAvatarClick, this method reads mDialogue without first checking it for null, so it
     * relies on bind having run before the first tap.
     */
    private void onCardViewClick() {
        if (mDialogue.getMessage() != null && mDialogue.getMessage().getOperatorInfo() != null &&
                !TextUtils.isEmpty(mDialogue.getMessage().getOperatorInfo().getOperatorType())) {
            String operatorType = mDialogue.getMessage().getOperatorInfo().getOperatorType();
            MessageResourceInfo resourceInfo = mDialogue.getMessage().getResourceInfo();

            if (ENTER_SET.equals(operatorType)) {
                // The set screen opens only when the operator info carries a non-empty set id;
                // otherwise the tap is ignored.
                if (!TextUtils.isEmpty(mDialogue.getMessage().getOperatorInfo().getSetId())) {
                    SetActivity.startInstance(getContext(), mDialogue.getMessage().getOperatorInfo().getSetId(), null, null);
                }
            } else if (HOT.equals(operatorType)) {
                if (resourceInfo != null) {
                    PhotosHeaderFragment.startInstance(getContext(), DiscoverItem.Feature.POPULAR, getContext().getString(R.string.discover_poplar_text), true);
                }
            } else if (RECOMMENDATION.equals(operatorType)) {
                if (resourceInfo != null) {
                    if (3 == resourceInfo.getResourceType()) {
                        FragmentNavigationUtils.pushFragment(getContext(), GraphicListFragment.class, GraphicListFragment.makeArgsDiscover(GraphicListFragment.VALUE_CATEGORY_DISCOVER_GRAPHIC_LIST));
                    } else {
                        PhotosHeaderFragment.startInstance(getContext(), DiscoverItem.Feature.EDITOR_CHOICE, getContext().getString(R.string.discover_edit_text), true);
                    }
                }
            } else if (DEFAULT.equals(operatorType)) {
                HyperLinkSkipAcitivityHelper.openActivity(getContext(), mDialogue.getMessage().getOperatorInfo().getOperatorLink(), "browser", "", "messenger");
            } else if (HotRes.Companion.getFromId(operatorType) != null) {
                jumpToRankFragment(operatorType);
            }
        }
    }

    /**
     * Maps a HotRes operator type to a rank category. The device-brand check runs first, so a type
     * that passes both checks opens the device ranking. A type that passes neither check returns
     * here without navigating, so its card can show a rank headline in bind while taps on it do
     * nothing.
     */
    private void jumpToRankFragment(String operatorType) {
        String rankType = "";
        if (HotRes.Companion.isDeviceBrandHotRes(operatorType)) {
            rankType = RankFragment.Companion.getVALUE_DEVICE_RANK_TYPE();
        } else if (HotRes.Companion.isPictureHotRes(operatorType)) {
            rankType = RankFragment.Companion.getVALUE_PICTURE_RANK_TYPE();
        }
        if (TextUtils.isEmpty(rankType)) {
            return;
        }
        // Both the rank category and the original operator type are passed on to RankFragment.
        HeadlessFragmentStackActivity.startInstance(getContext(), RankFragment.class, RankFragment.makeArgs(rankType, operatorType));
    }

    @Override
    public int getLayoutResId() {
        // By the data binding naming convention this layout generates
        // ItemMessageWorksCardViewBinding, the type given to ItemCardView.
        return R.layout.item_message_works_card_view;
    }

    /**
     * Static so any caller can open a Dialogue's work with its own Context. Both resource and
     * operator info must be present even though only the resource fields are read; if either is
     * missing nothing opens. Types 1 and 10 open the set screen and 3 opens the graphic detail,
     * each by resource id. Any type outside 0 to 4 and 10 opens nothing.
     */
    public static void onMessageWorksLayoutClick(Context context, Dialogue dialogue) {
        if (dialogue != null) {
            MessageBean message = dialogue.getMessage();

            if (message != null) {
                MessageResourceInfo resourceInfo = message.getResourceInfo();
                MessageOperatorInfo operatorInfo = message.getOperatorInfo();

                if (resourceInfo != null && operatorInfo != null) {
                    int resourceType = resourceInfo.getResourceType();
                    if (resourceType == 3) { //图文
                        GraphicDetailActivity.builder().context(context).graphicId(resourceInfo.getId()).build();
                    } else if (resourceType == 1 || resourceType == 10) {
                        SetActivity.startInstance(context, resourceInfo.getId(), null, null);
                    } else if (resourceType == 4) {
                        // The video player receives a Resource holding only the id, tagged with
                        // the message category.
                        Resource resource = new Resource();
                        resource.setId(resourceInfo.getId());

                        VideoPlayerActivity.builder().context(context)
                                .category(VideoPlayerActivity.VALUE_CATEGORY_MESSAGE).resource(resource).build();
                    } else if (resourceType == 0 || resourceType == 2) {
                        // Types 0 and 2 open the photo focus view on a Resource copied field by
                        // field from the message, with pagination off, so only this one photo is
                        // shown.
                        Resource resource = new Resource();
                        resource.setUrl(resourceInfo.getUrl());
                        resource.setTitle(resourceInfo.getTitle());
                        resource.setId(resourceInfo.getId());
                        resource.setResourceType(resourceInfo.getResourceType());
                        resource.setPhotoCount(resourceInfo.getPhotoCount());

                        FocusViewActivity.builder().context(context)
                                .photoId(resource.getId()).shouldPaginate(false).onePhoto(resource).build();
                    }
                }
            }
        }
        // Logged on every call, including calls with a null dialogue and calls that opened no
        // screen.
        PxLogUtil.addAliLog("messages-list-Thumbnails");
    }

}
