/*
 * Builds a share card for a contest and saves it as an image. makeArgs stores the title, subtitle,
 * cover URL, prize and link as strings, and initBundle reads each one back into a field.
 * createLocalCard fills the text views, draws a QR code of the link and loads the cover. After the
 * cover loads or fails, createPreviewFinish waits 200 ms and captures llContestCardContent as a
 * bitmap. It saves the bitmap to storage and posts a Bundle on RxBus with operation
 * "previewCreated" and the saved path.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentShareContestCardBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.utils.BitmapUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.QRCodeUtil;
import com.velsavik.sdk.utils.SDCardUtil;

public class ShareContestCardFragment extends DataBindingBaseFragment<FragmentShareContestCardBinding> {

    public static final String CLASS_NAME = ShareContestCardFragment.class.getName();
    public static final String KEY_LINK_URL = CLASS_NAME + ".KEY_LINK_URL";
    public static final String KEY_TITLE = CLASS_NAME + ".KEY_TITLE";
    public static final String KEY_SUB_TITLE = CLASS_NAME + ".KEY_SUB_TITLE";
    public static final String KEY_COVER_URL = CLASS_NAME + ".KEY_COVER_URL";
    public static final String KEY_PRIZE = CLASS_NAME + ".KEY_PRIZE";

    private String mTitle;
    private String mSubTitle;
    private String mCoverUrl;
    private String mPrize;
    private String mLinkUrl;
    private String mPath;

    public static ShareContestCardFragment newInstance(Bundle bundle) {
        ShareContestCardFragment instance = new ShareContestCardFragment();
        instance.setArguments(bundle);
        return instance;
    }

    public static Bundle makeArgs(String title, String subTitle, String coverUrl, String prize, String linkUrl){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_SUB_TITLE, subTitle);
        bundle.putString(KEY_COVER_URL, coverUrl);
        bundle.putString(KEY_PRIZE, prize);
        bundle.putString(KEY_LINK_URL, linkUrl);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mTitle = bundle.getString(KEY_TITLE);
        mSubTitle = bundle.getString(KEY_SUB_TITLE);
        mCoverUrl = bundle.getString(KEY_COVER_URL);
        mPrize = bundle.getString(KEY_PRIZE);
        mLinkUrl = bundle.getString(KEY_LINK_URL);
    }

    @Override
    public void finishCreateView() {
        // The field values are passed as arguments, except the cover URL, which createLocalCard
        // reads straight from mCoverUrl.
        createLocalCard(mTitle, mSubTitle, mPrize, mLinkUrl);
    }

    private void createLocalCard(String title, String subTitle, String prize, String linkUrl){
        mBinding.tvShareContestTitle.setText(HtmlUtil.unescapeHtml(title));
        // The subtitle is unescaped first and then parsed as HTML and turned back into a string.
        // This removes any markup tags, leaving only their text.
        mBinding.tvShareContestSubTitle.setText(Html.fromHtml(HtmlUtil.unescapeHtml(subTitle)).toString());
        // A null or empty prize hides the prize view with GONE, so it takes no space in the
        // captured card.
        if(!TextUtils.isEmpty(prize)){
            mBinding.tvShareContestPrize.setText(HtmlUtil.unescapeHtml(prize));
        } else {
            mBinding.tvShareContestPrize.setVisibility(View.GONE);
        }
        // The QR code is 72dp, converted to pixels, and is written straight into ivQrcode instead
        // of being returned.
        QRCodeUtil.getInstance().createQRCode(linkUrl, MeasUtils.dpToPx(72f, getContext()), mBinding.ivQrcode);

        // Both outcomes lead to the capture, so a card is produced even when the cover cannot be
        // loaded and the grey placeholder stays.
        PxImageLoader.getSharedInstance().loadWithCallback(mCoverUrl, mBinding.ivShareContestPic, R.color.pxGrey, new ImageLoader.OnImageLoadFinished() {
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
        // Capture the card after a short delay
        mBinding.ivShareContestPic.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("operation", "previewCreated");
                // llContestCardContent is captured with the fixed value 397 passed to the bitmap
                // helper, and the saved file's path is kept in mPath.
                mPath = SDCardUtil.getSaveShareCardToSDCard(BitmapUtil.getViewDrawingCacheBitmap(getActivity(), mBinding.llContestCardContent, 397));
                bundle.putString("path", mPath);
                RxBus.getInstance().post(bundle);

            }
        }, 200L);

    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_contest_card;
    }
}
