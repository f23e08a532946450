/*
 * Builds a share card for a goods item and saves it as an image. makeArgs copies the cover URL,
 * title, price and original price out of a ShareGoods, along with the link, and initBundle reads
 * them into fields. finishCreateView shows the texts, strikes through the original price, draws a
 * transparent QR code of the link and loads the cover without its query string. When the cover
 * load ends, either way, createPreviewFinish captures rlProfileCardContent, saves it and posts the
 * path on RxBus under operation "previewCreated". Unlike the contest card, this capture runs at
 * once, with no delay.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.graphics.Paint;
import android.os.Bundle;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentShareGoodsCardBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.shared.sharesdk.ShareGoods;
import com.velsavik.sdk.utils.BitmapUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.QRCodeUtil;
import com.velsavik.sdk.utils.SDCardUtil;

public class ShareGoodsCardFragment extends DataBindingBaseFragment<FragmentShareGoodsCardBinding> {

    public static final String CLASS_NAME = ShareGoodsCardFragment.class.getName();
    public static final String KEY_LINK_URL = CLASS_NAME + ".KEY_LINK_URL";
    public static final String KEY_TITLE = CLASS_NAME + ".KEY_TITLE";
    public static final String KEY_PRICE = CLASS_NAME + ".KEY_PRICE";
    public static final String KEY_PRICE_ORIGIN = CLASS_NAME + ".KEY_PRICE_ORIGIN";
    public static final String KEY_COVER_URL = CLASS_NAME + ".KEY_COVER_URL";

    private String mLinkUrl;
    private String mTitle;
    private String mPrice;
    private String mPriceOrigin;
    private String mCoverUrl;
    private String mPath;

    public static ShareGoodsCardFragment newInstance(Bundle bundle) {
        ShareGoodsCardFragment instance = new ShareGoodsCardFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * shareGoods must be non-null, because each getter is called on it without a check.
     */
    public static Bundle makeArgs(ShareGoods shareGoods, String linkUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COVER_URL, shareGoods.getCoverUrl());
        bundle.putString(KEY_LINK_URL, linkUrl);
        bundle.putString(KEY_TITLE, shareGoods.getTitle());
        bundle.putString(KEY_PRICE, shareGoods.getPrice());
        bundle.putString(KEY_PRICE_ORIGIN, shareGoods.getPriceOrigin());
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mLinkUrl = bundle.getString(KEY_LINK_URL);
        mTitle=bundle.getString(KEY_TITLE);
        mPrice=bundle.getString(KEY_PRICE);
        mPriceOrigin=bundle.getString(KEY_PRICE_ORIGIN);
        mCoverUrl=bundle.getString(KEY_COVER_URL);
    }

    @Override
    public void finishCreateView() {
        mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(mTitle));
        // The prices are shown as given, with no unescaping, unlike the title.
        mBinding.tvPrice.setText(mPrice);
        mBinding.tvPriceOrigin.setText(mPriceOrigin);
        // The strike-through flag is added to the paint's existing flags rather than replacing
        // them.
        mBinding.tvPriceOrigin.getPaint().setFlags(mBinding.tvPriceOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // mCoverUrl must be non-null here, or indexOf throws. For "cover.jpg?size=2", '?' is at
        // index 9, so the URL becomes "cover.jpg". If there is no '?', indexOf gives -1 and the
        // URL is kept. If '?' is the first character, the index is 0, the check fails and the URL
        // is kept whole.
        String url = mCoverUrl;
        int findIndex = url.indexOf('?');
        if (findIndex > 0) {
            url = url.substring(0, url.indexOf('?'));
        }

        // This is the transparent variant of the QR code, drawn at 72dp converted to pixels.
        QRCodeUtil.getInstance().createQRCodeTransparent(mLinkUrl, MeasUtils.dpToPx(72f, getContext()), mBinding.ivQrcode);
        PxImageLoader.getSharedInstance().loadWithCallback(url, mBinding.ivCover, R.color.pxGrey, new ImageLoader.OnImageLoadFinished() {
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
        // The fixed value 376 is passed with rlProfileCardContent to the bitmap helper, and the
        // saved path is stored in mPath before it is posted.
        mPath = SDCardUtil.getSaveShareCardToSDCard(BitmapUtil.getViewDrawingCacheBitmap(getActivity(), mBinding.rlProfileCardContent, 376));
        bundle.putString("path", mPath);
        RxBus.getInstance().post(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_goods_card;
    }
}
