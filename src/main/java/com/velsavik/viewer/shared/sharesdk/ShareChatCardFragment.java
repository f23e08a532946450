/*
 * Builds a share card for a group chat and saves it as an image. makeArgs packs the chat detail
 * and link into a Bundle, and newInstance attaches that Bundle as the fragment's arguments.
 * initBundle copies both values into fields, which finishCreateView then uses to fill the name,
 * draw a QR code of the link and load the chat avatar. Whether that load succeeds or fails,
 * createPreviewFinish captures rlContent as a bitmap and saves it. It then posts a Bundle on RxBus
 * with operation "previewCreated" and the saved file path.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentShareChatCardBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.message.GroupChatDetail;
import com.velsavik.sdk.utils.BitmapUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.QRCodeUtil;
import com.velsavik.sdk.utils.SDCardUtil;

public class ShareChatCardFragment extends DataBindingBaseFragment<FragmentShareChatCardBinding> {

    /**
     * The keys are prefixed with the class name, so this fragment's argument keys cannot collide
     * with the same-named keys of the other share-card fragments.
     */
    public static final String CLASS_NAME = ShareChatCardFragment.class.getName();
    public static final String KEY_LINK_URL = CLASS_NAME + ".KEY_LINK_URL";
    public static final String KEY_GROUP_CHAT_DETAIL = CLASS_NAME + ".KEY_GROUP_CHAT_DETAIL";

    private String mLinkUrl;
    private GroupChatDetail mGroupChatDetail;
    private String mPath;

    public static ShareChatCardFragment newInstance(Bundle bundle) {
        ShareChatCardFragment instance = new ShareChatCardFragment();
        instance.setArguments(bundle);
        return instance;
    }

    public static Bundle makeArgs(GroupChatDetail groupChatDetail, String linkUrl){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK_URL, linkUrl);
        bundle.putSerializable(KEY_GROUP_CHAT_DETAIL, groupChatDetail);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mLinkUrl = bundle.getString(KEY_LINK_URL);
        mGroupChatDetail = (GroupChatDetail) bundle.getSerializable(KEY_GROUP_CHAT_DETAIL);
    }

    @Override
    public void finishCreateView() {
        // mGroupChatDetail must be non-null here. A null or empty name sets empty text instead of
        // leaving the layout's default text.
        if(!TextUtils.isEmpty(mGroupChatDetail.getName())){
            mBinding.tvName.setText(mGroupChatDetail.getName());
        } else {
            mBinding.tvName.setText("");
        }

        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo_share_chat);
        // The 150dp side is converted to pixels for the current display, and the logo bitmap is
        // passed in to be drawn into the QR image.
        mBinding.ivQr.setImageBitmap(QRCodeUtil.getInstance().createQRImage(mLinkUrl, MeasUtils.dpToPx(150f, getContext()), logoBitmap));

        // Both callbacks lead to the same capture, so a preview is still posted when the avatar
        // fails and the placeholder is showing.
        PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getA1(mGroupChatDetail.getAvatar()), mBinding.ivAvatar, R.mipmap.ic_avatar_placeholder, new ImageLoader.OnImageLoadFinished() {
            @Override
            public void onImageLoaded() {
                createPreviewFinish();
            }

            @Override
            public void onImageFailed() {
                createPreviewFinish();
            }
        });
    }

    private void createPreviewFinish(){
        Bundle bundle = new Bundle();
        bundle.putString("operation", "previewCreated");
        // The file path is kept in mPath, and each capture overwrites the previous one.
        mPath = SDCardUtil.getSaveShareCardToSDCard(BitmapUtil.getViewDrawingCacheBitmapOld(mBinding.rlContent));
        bundle.putString("path", mPath);
        RxBus.getInstance().post(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_chat_card;
    }
}
