/*
 * Renders one list card for a like notification and sends taps on it to other screens. bind stores
 * the Dialogue in mDialogue and fills the avatar, a bold nickname line, the time and one of five
 * preview panels chosen by the resource type. The click handlers set up in init read that same
 * field when a tap arrives, so they act on whatever item was bound last and ignore taps before the
 * first bind. Each of the three tap streams passes only the first click in any one-second window.
 * The whole card, the avatar and the preview area each lead to a different screen.
 */
package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemMessageLikeCardViewBinding;
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MessageLikeCardView extends ItemCardView<ItemMessageLikeCardViewBinding> {

    /**
     * Holds the last item passed to bind and is null until then, which is why every click handler
     * checks it before reading the message.
     */
    private Dialogue mDialogue;

    public MessageLikeCardView(Context context) {
        super(context);
    }

    public MessageLikeCardView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public MessageLikeCardView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

        // throttleFirst passes the first click and drops the rest for one second, so a double tap
        // opens one screen, not two; stream errors are handed to ActionThrowable.
        RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A tap on the whole card opens the likers list for the liked resource; without
                // message or resource info the tap is ignored.
                if (mDialogue != null && mDialogue.getMessage() != null && mDialogue.getMessage().getResourceInfo() != null) {
                    goToPictureLikeeds(mDialogue.getMessage().getResourceInfo().getId());
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivAvatar).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A tap on the avatar opens the profile of the user who liked, identified by the
                // operator id.
                if (mDialogue != null && mDialogue.getMessage() != null && mDialogue.getMessage().getOperatorInfo() != null) {
                    HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(mDialogue.getMessage().getOperatorInfo().getId()));
                }

                // Android - 点击 - 消息 - 赞了你用户头像
                PxLogUtil.addAliLog("messages-user-head");
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.viewMessageWorksLayout.rlWorks).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Only mDialogue itself is checked here; the whole dialogue is handed on without
                // checking its message or resource.
                if (mDialogue == null) return;
                MessageWorksCardView.onMessageWorksLayoutClick(getContext(), mDialogue);
            }
        }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem dataItem) {
        // The cast means only Dialogue items may be bound here; any other DataItem throws
        // ClassCastException.
        Dialogue dialogue = (Dialogue)dataItem;
        mDialogue = dialogue;

        // Falls back to the default image when the message, operator or avatar is missing, so a
        // reused card never keeps the previous person's avatar.
        if (dialogue.getMessage() != null && dialogue.getMessage().getOperatorInfo() != null && dialogue.getMessage().getOperatorInfo().getAvatar() != null) {
            mBinding.ivAvatar.bind(dialogue.getMessage().getOperatorInfo().getAvatar());
        } else {
            mBinding.ivAvatar.defaultRes();
        }

        // The name line is built only when the resource is present as well as the operator;
        // otherwise the text is cleared.
        if (dialogue.getMessage() != null && dialogue.getMessage().getOperatorInfo() != null && dialogue.getMessage().getResourceInfo() != null) {
            String nickname = "";
            if (!TextUtils.isEmpty(dialogue.getMessage().getOperatorInfo().getNickName())) {
                nickname = HtmlUtil.unescapeHtml(dialogue.getMessage().getOperatorInfo().getNickName());
                // Names longer than 11 characters are cut to 11 and get an ellipsis. A
                // 15-character name shows its first 11 plus "...", 14 in all, while an
                // 11-character name stays as it is.
                if (nickname.length() > 11) {
                    nickname = nickname.substring(0, 11) + "...";
                }
            }
            // Wraps the nickname in bold black markup, then adds two spaces and a fixed label, and
            // Html.fromHtml turns this into styled text. An empty or null nickname leaves only the
            // label.
            String spanText = "<font color='#000000'><b>" + nickname + "</b></font>  点赞";

            mBinding.tvName.setText(Html.fromHtml(spanText));
        } else {
            mBinding.tvName.setText("");
        }

        if (dialogue.getMessage() != null) {
            // The message time goes through PxDateTimeUtil.getDateTimeOrTime; with no message the
            // time text is cleared.
            mBinding.tvTime.setText(PxDateTimeUtil.getDateTimeOrTime(dialogue.getMessage().getOptTime()));
        } else {
            mBinding.tvTime.setText("");
        }

        // Each branch below sets all five panels, one VISIBLE and the rest INVISIBLE so their
        // space is kept, so a reused card never shows a panel left over from the previous item.
        if (dialogue.getMessage() != null && dialogue.getMessage().getResourceInfo() != null) {
            // This single preview URL feeds every image view in whichever panel is chosen below.
            String imgUrl = ImgUrlUtil.getP1(dialogue.getMessage().getResourceInfo().getUrl());
            int resourceType = dialogue.getMessage().getResourceInfo().getResourceType();

            // Type 2 shows the group panel, loading the same image into all three slots with grey
            // as the placeholder.
            if (resourceType == 2) {
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);

                PxImageLoader.getSharedInstance().load(imgUrl, mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.ivGroupPhoto1, Integer.valueOf(R.color.pxGrey));
                PxImageLoader.getSharedInstance().load(imgUrl, mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.ivGroupPhoto2, Integer.valueOf(R.color.pxGrey));
                PxImageLoader.getSharedInstance().load(imgUrl, mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.ivGroupPhoto3, Integer.valueOf(R.color.pxGrey));
            } else if (resourceType == 3) {
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                // Type 3 shows the graphic panel with one image.
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);

                PxImageLoader.getSharedInstance().load(imgUrl, mBinding.viewMessageWorksLayout.viewWorksGraphic.ivGraphic, Integer.valueOf(R.color.pxGrey));
            } else if (resourceType == 10 || resourceType == 1) {
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);

                PxImageLoader.getSharedInstance().load(imgUrl, mBinding.viewMessageWorksLayout.viewWorksSet.ivSetPhoto1, Integer.valueOf(R.color.pxGrey));
                PxImageLoader.getSharedInstance().load(imgUrl, mBinding.viewMessageWorksLayout.viewWorksSet.ivSetPhoto2, Integer.valueOf(R.color.pxGrey));
            } else if (resourceType == 4) {
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                // Type 4 shows the video panel, using the preview image as its cover.
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.VISIBLE);

                PxImageLoader.getSharedInstance().load(imgUrl, mBinding.viewMessageWorksLayout.viewWorksVideo.ivVideoCover, Integer.valueOf(R.color.pxGrey));
            } else {
                // Any other type value falls back to the single-photo panel.
                mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.VISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
                mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);

                PxImageLoader.getSharedInstance().load(imgUrl, mBinding.viewMessageWorksLayout.viewWorksPhoto.ivSinglePhoto, Integer.valueOf(R.color.pxGrey));
            }
        } else {
            // Without message or resource info all five panels are hidden and no image is loaded.
            mBinding.viewMessageWorksLayout.viewWorksPhoto.rlSinglePhoto.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksGroupPhoto.rlGroupPhoto.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksGraphic.llGraphic.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksSet.rlSet.setVisibility(View.INVISIBLE);
            mBinding.viewMessageWorksLayout.viewWorksVideo.rlVideo.setVisibility(View.INVISIBLE);
        }
    }

    private void goToPictureLikeeds(String photoId) {
        // The card's context must be a FragmentActivity or this cast throws; the likers dialog is
        // shown with a null tag.
        PictureLikeedsFragment.newInstance(photoId).show(((FragmentActivity)getContext()).getSupportFragmentManager(), null);
    }

    @Override
    public int getLayoutResId() {
        // Supplies the card's layout resource to the base ItemCardView.
        return R.layout.item_message_like_card_view;
    }
}
