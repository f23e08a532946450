/*
 * Builds a shareable profile card for one user and hands its image to listeners. The arguments
 * from makeArgs carry the user and a link. finishCreateView fills the bound layout with the name,
 * the counts, a QR code of the link and a badge, then starts two image loads. Each load's callback
 * sets its own flag, and whichever finishes second triggers a capture of the card view to a file
 * whose path is posted on RxBus.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSharePeopleCardBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.BitmapUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.QRCodeUtil;
import com.velsavik.sdk.utils.SDCardUtil;

public class SharePeopleCardFragment extends DataBindingBaseFragment<FragmentSharePeopleCardBinding> {

    public static final String CLASS_NAME = "com.velsavik.viewer.shared.sharesdk.SharePeopleCardFragment";

    public static final String KEY_USER_INFO = CLASS_NAME + ".KEY_USER_INFO";

    public static final String KEY_LINK_URL = CLASS_NAME + ".KEY_LINK_URL";

    /**
     * Each flag turns true when its load ends, whether it succeeded or failed, so a broken image
     * still lets the card be captured.
     */
    private boolean avatarFinish = false, coverFinish = false;

    private String mPath, mLinkUrl;

    private UserInfo mUserInfo;

    public static SharePeopleCardFragment newInstance(Bundle args) {
        SharePeopleCardFragment fragment = new SharePeopleCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs the user as a Serializable and the link as a string under the same keys initBundle
     * reads back.
     */
    public static Bundle makeArgs(UserInfo userInfo, String linkUrl) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_USER_INFO, userInfo);
        args.putString(KEY_LINK_URL, linkUrl);
        return args;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // Reads the keys written by makeArgs. A missing user leaves mUserInfo null, and
        // finishCreateView then returns without filling anything or posting a preview.
        mUserInfo = (UserInfo) savedInstanceState.getSerializable(KEY_USER_INFO);
        mLinkUrl = savedInstanceState.getString(KEY_LINK_URL);
    }

    @Override
    public void finishCreateView() {
        if (mUserInfo == null) {
            return;
        }
        // On failure the avatar is still marked done, so the capture goes ahead with the
        // placeholder drawable shown.
        PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getA4(mUserInfo.getAvatar()), mBinding.ivAvatar, R.drawable.avatar_placeholder, new ImageLoader.OnImageLoadFinished() {
            @Override
            public void onImageLoaded() {
                avatarFinish = true;
                createPreviewFinish();
            }

            @Override
            public void onImageFailed() {
                avatarFinish = true;
                createPreviewFinish();
            }
        });
        mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(mUserInfo.getNickName()));

        StringBuffer subTitle = new StringBuffer();
        // Joins the photo count and the follower count, each after its label, separated by a
        // space; counts of 12 and 5 yield both labeled numbers on one line.
        subTitle.append("图片 ").append(mUserInfo.getUserAllPhotoCount())
                .append(" ").append("粉丝 ").append(mUserInfo.getUserFollowedCount());
        mBinding.tvSubTitle.setText(subTitle.toString());
        // The QR code encodes the link at 72 dp, converted to pixels for the current screen
        // density.
        QRCodeUtil.getInstance().createQRCode(mLinkUrl, MeasUtils.dpToPx(72, getContext()), mBinding.ivQrcode);

        // The cover load uses the same pattern as the avatar, with a grey color as its
        // placeholder.
        PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP4(mUserInfo.getCoverUrl()), mBinding.ivCover, R.color.pxGrey, new ImageLoader.OnImageLoadFinished() {
            @Override
            public void onImageLoaded() {
                coverFinish = true;
                createPreviewFinish();
            }

            @Override
            public void onImageFailed() {
                coverFinish = true;
                createPreviewFinish();
            }
        });

        setSignPeople(mUserInfo.getGicCreativeId(), mUserInfo.getGicEditorialId());
    }

    // The card is captured only once both the avatar and the cover have finished loading.
    private void createPreviewFinish() {
        // Both callbacks call this method. The first call finds one flag still false and does
        // nothing; the second call finds both flags true and runs the capture.
        if (avatarFinish && coverFinish) {
            Bundle data = new Bundle();
            data.putString("operation", "previewCreated");
            // Renders the content layout into a bitmap and saves it. It then posts a Bundle with
            // operation previewCreated and the saved path for subscribers on RxBus.
            Bitmap bitmap = BitmapUtil.getViewDrawingCacheBitmap(getActivity(), mBinding.rlProfileCardContent, 376);
            mPath = SDCardUtil.getSaveShareCardToSDCard(bitmap);
            data.putString("path", mPath);
            RxBus.getInstance().post(data);
        }
    }

    /**
     * The badge shows when either id is made only of digits. matches needs the whole string to
     * match, so "123" counts, while "12a", empty or null do not. INVISIBLE rather than GONE keeps
     * the badge's space in the layout.
     */
    private void setSignPeople(String creativeId, String editorialId) {
        boolean creative = false, editorial = false;
        if (!TextUtils.isEmpty(creativeId)) {
            creative = creativeId.matches("\\d+");
        }
        if (!TextUtils.isEmpty(editorialId)) {
            editorial = editorialId.matches("\\d+");
        }
        if (creative || editorial) {
            mBinding.ivBadge.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_people_card;
    }
}
