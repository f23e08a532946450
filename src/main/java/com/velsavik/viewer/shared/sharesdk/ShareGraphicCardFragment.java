/*
 * Builds a share card for a photo resource and saves it as an image. makeArgs packs a title, a
 * serializable ResourceDetail and a link, and initBundle restores them into fields.
 * finishCreateView fills the title, description, uploader avatar and nickname, draws a QR code of
 * the link if there is one, and loads the cover. Whether the load succeeds or fails,
 * createPreviewFinish captures clContent, saves it and posts the path on RxBus under operation
 * "previewCreated".
 */
package com.velsavik.viewer.shared.sharesdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentShareGraphicCardBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.utils.BitmapUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.QRCodeUtil;
import com.velsavik.sdk.utils.SDCardUtil;

public class ShareGraphicCardFragment extends DataBindingBaseFragment<FragmentShareGraphicCardBinding> {

    private static final String CLASS_NAME = ShareGraphicCardFragment.class.getName();
    public static final String KEY_TITLE = CLASS_NAME + ".KEY_TITLE";
    public static final String KEY_RESOURCE_DETAIL = CLASS_NAME + ".KEY_RESOURCE_DETAIL";
    public static final String KEY_LINK_URL = CLASS_NAME + ".KEY_LINK_URL";

    private String mTitle;
    private ResourceDetail mResourceDetail;
    private String mLinkUrl;

    public static ShareGraphicCardFragment newInstance(Bundle bundle) {
        ShareGraphicCardFragment instance = new ShareGraphicCardFragment();
        instance.setArguments(bundle);
        return instance;
    }

    public static Bundle makeArgs(String title, ResourceDetail resourceDetail, String linkUrl){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putSerializable(KEY_RESOURCE_DETAIL, resourceDetail);
        bundle.putString(KEY_LINK_URL, linkUrl);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mTitle = bundle.getString(KEY_TITLE);
        mResourceDetail = (ResourceDetail) bundle.getSerializable(KEY_RESOURCE_DETAIL);
        mLinkUrl = bundle.getString(KEY_LINK_URL);
    }

    @Override
    public void finishCreateView() {
        super.finishCreateView();
        // An empty or null title leaves tvTitle with whatever text the layout gives it.
        if(!TextUtils.isEmpty(mTitle)){
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(mTitle));
        }
        // mResourceDetail must be non-null. A description is reduced to plain text by
        // getPlainText, and an empty one is replaced by a fixed placeholder sentence.
        if(!TextUtils.isEmpty(mResourceDetail.getDescription())){
            mBinding.tvDescription.setText(HtmlUtil.getPlainText(mResourceDetail.getDescription()));
        } else {
            mBinding.tvDescription.setText("摄影师想阐述的理念都在专栏里了");
        }
        // Without uploader info, both the avatar and the nickname are skipped. An empty nickname
        // leaves tvNickname untouched.
        if(mResourceDetail.getUploaderInfo() != null){
            mBinding.ivAvatar.bind(mResourceDetail.getUploaderInfo().getAvatar());
            if(!TextUtils.isEmpty(mResourceDetail.getUploaderInfo().getNickName())){
                mBinding.tvNickname.setText(HtmlUtil.unescapeHtml(mResourceDetail.getUploaderInfo().getNickName()));
            }
        }
        // An empty or null link skips QR generation, so ivQr stays as the layout defines it.
        if(!TextUtils.isEmpty(mLinkUrl)){
            QRCodeUtil.getInstance().createQRCode(mLinkUrl, MeasUtils.dpToPx(72f, getContext()), mBinding.ivQr);
        }

        // The cover is requested through the URL that ImgUrlUtil.getP4 derives from the resource
        // URL, with a grey placeholder shown until it loads or fails.
        PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP4(mResourceDetail.getUrl()), mBinding.ivCover, R.color.pxGrey, new ImageLoader.OnImageLoadFinished() {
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
        // The saved path goes straight into the posted Bundle and, unlike the sibling card
        // fragments, is not kept in a field.
        bundle.putString("path", SDCardUtil.getSaveShareCardToSDCard(BitmapUtil.getViewDrawingCacheBitmap(getActivity(), mBinding.clContent, 458)));
        RxBus.getInstance().post(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_graphic_card;
    }
}
