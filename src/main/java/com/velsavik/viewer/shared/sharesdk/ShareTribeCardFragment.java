/*
 * Builds a shareable card for a tribe: avatar, name, watchword, verification badge, counts, up to
 * five photos and a QR code of the link, then renders the card view to a saved image and posts its
 * path on RxBus. The tribe and link arrive as arguments built by makeArgs and are read into fields
 * by initBundle, which finishCreateView then uses. The capture waits for photo loads:
 * countLoadable sets expectedCount, every load callback from setImageSrc advances currentIndex,
 * and the capture runs when the two are equal, or at once when no photo is loadable.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentShareTribeCardBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.BitmapUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.QRCodeUtil;
import com.velsavik.sdk.utils.SDCardUtil;

import java.util.List;

public class ShareTribeCardFragment extends DataBindingBaseFragment<FragmentShareTribeCardBinding> {

    /**
     * Prefixing the keys with the class name keeps them distinct from other entries in the same
     * Bundle.
     */
    public static final String CLASS_NAME = ShareTribeCardFragment.class.getName();
    public static final String KEY_LINK_URL = CLASS_NAME + ".KEY_LINK_URL";

    public static final String KEY_TRIBE = CLASS_NAME + ".KEY_TRIBE";

    public static ShareTribeCardFragment newInstance(Bundle bundle) {
        ShareTribeCardFragment fragment = new ShareTribeCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mLinkUrl;
    private TribeV2 mTribeV2;
    /**
     * Number of photo loads that have finished, counting successes and failures alike; compared
     * against expectedCount.
     */
    private int currentIndex = 0;
    private int expectedCount = 0;

    /**
     * The tribe is stored with putSerializable, so TribeV2 must be Serializable; the link is the
     * text encoded into the QR code.
     */
    public static Bundle makeArgs(TribeV2 tribev2, String linkUrl) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TRIBE, tribev2);
        bundle.putString(KEY_LINK_URL, linkUrl);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // finishCreateView reads mTribeV2 without a null check, so the arguments must contain
        // KEY_TRIBE.
        mTribeV2 = (TribeV2) bundle.getSerializable(KEY_TRIBE);
        mLinkUrl = bundle.getString(KEY_LINK_URL);
    }

    @Override
    public void finishCreateView() {

        // This avatar load is not counted in expectedCount, so the capture does not wait for it.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(mTribeV2.getAvatar()), mBinding.ivAvatar, R.drawable.avatar_placeholder_tribe);


        // A null or empty name clears the text; otherwise HTML entities in the name are turned
        // into plain characters.
        if (!TextUtils.isEmpty(mTribeV2.getName())) {
            mBinding.tvTribeName.setText(HtmlUtil.unescapeHtml(mTribeV2.getName()));
        } else {
            mBinding.tvTribeName.setText("");
        }
        if (!TextUtils.isEmpty(mTribeV2.getWatchword())) {
            mBinding.tvTribeWatchword.setText(HtmlUtil.unescapeHtml(mTribeV2.getWatchword()));
        } else {
            mBinding.tvTribeWatchword.setText("");
        }
        // The badge is shown first and hidden only by the final else. Calling equalsIgnoreCase on
        // the literal means a null authentication just matches nothing; OFFICIAL and BLUE share
        // the blue icon.
        mBinding.ivOfficial.setVisibility(View.VISIBLE);
        if ("OFFICIAL".equalsIgnoreCase(mTribeV2.getAuthentication())) {
            mBinding.ivOfficial.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("BLUE".equalsIgnoreCase(mTribeV2.getAuthentication())) {
            mBinding.ivOfficial.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("RED".equalsIgnoreCase(mTribeV2.getAuthentication())) {
            mBinding.ivOfficial.setImageResource(R.drawable.icon_tribe_v_red);
        } else if ("GREEN".equalsIgnoreCase(mTribeV2.getAuthentication())) {
            mBinding.ivOfficial.setImageResource(R.drawable.icon_tribe_v_green);
        } else if ("BLACK".equalsIgnoreCase(mTribeV2.getAuthentication())) {
            mBinding.ivOfficial.setImageResource(R.drawable.icon_tribe_v_black);
        } else {
            // INVISIBLE, unlike GONE, keeps the badge's space so the layout does not shift.
            mBinding.ivOfficial.setVisibility(View.INVISIBLE);
        }
        // Negative counts display as "0"; for example -1 shows "0" and 12 shows "12".
        mBinding.tvCardviewPeopleCount.setText(mTribeV2.getUserNumber() < 0 ? "0" : mTribeV2.getUserNumber() + "");
        mBinding.tvTribeCardviewPhotoCount.setText(mTribeV2.getPhotoNumber() < 0 ? "0" : mTribeV2.getPhotoNumber() + "");
        mBinding.tvTribeCardviewActivityCount.setText(mTribeV2.getContestNumber() >= 0 ? mTribeV2.getContestNumber() + "" : "0");

        List<TribeSet> stars = mTribeV2.getWonderfulPhotos();
        if (stars != null && !stars.isEmpty()) {
            expectedCount = countLoadable(stars);
            setImg(stars);
            // With loadable photos, the snapshot is not taken here. It waits for the image load
            // callbacks in setImageSrc.
            QRCodeUtil.getInstance().createQRCode(mLinkUrl, MeasUtils.dpToPx(72, getContext()), mBinding.ivQrcode);
            // A non-empty list can still have nothing loadable, for example [null, photo without
            // URL]; then no callback would ever fire, so the capture happens here.
            if (expectedCount == 0) {
                createPreviewFinish();
            }
        } else {
            // No photos: show the placeholder, hide all five slots and capture immediately, since
            // there is nothing to wait for.
            mBinding.llNoPhoto.setVisibility(View.VISIBLE);
            mBinding.iv1.setVisibility(View.INVISIBLE);
            mBinding.iv2.setVisibility(View.INVISIBLE);
            mBinding.iv3.setVisibility(View.INVISIBLE);
            mBinding.iv4.setVisibility(View.INVISIBLE);
            mBinding.iv5.setVisibility(View.INVISIBLE);
            QRCodeUtil.getInstance().createQRCode(mLinkUrl, MeasUtils.dpToPx(72, getContext()), mBinding.ivQrcode);
            createPreviewFinish();
        }
    }

    /**
     * Renders llShareTribeCardContent to a bitmap, saves it, and posts a Bundle with operation
     * "previewCreated" and the saved path for RxBus subscribers.
     */
    private void createPreviewFinish() {
        Bundle bundle = new Bundle();
        bundle.putString("operation", "previewCreated");
        bundle.putString("path", SDCardUtil.getSaveShareCardToSDCard(
                BitmapUtil.getViewDrawingCacheBitmap(getActivity(), mBinding.llShareTribeCardContent,
                        411)));
        RxBus.getInstance().post(bundle);
    }


    /**
     * Maps the first five entries onto iv1 to iv5; later entries are ignored and null entries
     * leave their slot hidden. Only the first slot also toggles the no-photo placeholder.
     */
    private void setImg(List<TribeSet> all) {
        if (!all.isEmpty() && all.get(0) != null) {
            mBinding.llNoPhoto.setVisibility(View.INVISIBLE);
            setImageSrc(all.get(0), mBinding.iv1);
        } else {
            mBinding.llNoPhoto.setVisibility(View.VISIBLE);
            mBinding.iv1.setVisibility(View.INVISIBLE);
        }

        if (all.size() >= 2 && all.get(1) != null) {
            setImageSrc(all.get(1), mBinding.iv2);
        } else {
            mBinding.iv2.setVisibility(View.INVISIBLE);
        }
        if (all.size() >= 3 && all.get(2) != null) {
            setImageSrc(all.get(2), mBinding.iv3);
        } else {
            mBinding.iv3.setVisibility(View.INVISIBLE);
        }
        if (all.size() >= 4 && all.get(3) != null) {
            setImageSrc(all.get(3), mBinding.iv4);
        } else {
            mBinding.iv4.setVisibility(View.INVISIBLE);
        }
        if (all.size() >= 5 && all.get(4) != null) {
            setImageSrc(all.get(4), mBinding.iv5);
        } else {
            mBinding.iv5.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the same test as setImageSrc (non-null entry with a URL, first five only), so the
     * count equals the number of loads started. For example [a, null, b without URL, c] gives 2.
     */
    private int countLoadable(List<TribeSet> all) {
        int count = 0;
        for (int i = 0; i < all.size() && i < 5; i++) {
            TribeSet entity = all.get(i);
            if (entity != null && entity.getUrl() != null) {
                count++;
            }
        }
        return count;
    }

    private void setImageSrc(TribeSet entity, ImageView imageView) {
        if (entity != null && entity.getUrl() != null) {
            imageView.setVisibility(View.VISIBLE);
            // Loads the P2 variant of the URL with a grey placeholder; the callback runs once per
            // load.
            PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP2(entity.getUrl()), imageView, R.color.pxGrey, new ImageLoader.OnImageLoadFinished() {
                @Override
                public void onImageLoaded() {
                    // Success and failure both advance the count, so a broken image still lets the
                    // card be captured. The snapshot is taken once the count equals the number of
                    // photos being loaded, for example after the third callback for three photos.
                    currentIndex = currentIndex + 1;
                    if (currentIndex == expectedCount) {
                        createPreviewFinish();
                    }
                }

                @Override
                public void onImageFailed() {
                    // Mirrors onImageLoaded so a failed load still counts toward the capture.
                    currentIndex = currentIndex + 1;
                    if (currentIndex == expectedCount) {
                        createPreviewFinish();
                    }
                }
            });
        } else {
            // An entry without a URL starts no load, matching countLoadable, which does not count
            // it.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_tribe_card;
    }
}
