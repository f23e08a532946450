/*
 * Builds a shareable card image for a topic: the header gets the topic's name, sponsor and counts,
 * up to two resource cards are filled from the first two entries of the resource list, and a QR
 * code encodes the link. Remote images (cover, image 1, image 2) are queued in two parallel lists
 * and loaded only after all setup is done. Every load callback, success or failure, bumps a shared
 * counter. When the counter reaches the queue size, or when nothing was queued, the whole scroll
 * content is drawn to a bitmap on the next layout pass, saved, and its path is posted on RxBus.
 * initBundle must run before finishCreateView, because the latter reads the fields it fills.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentShareTopicCardBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.topic.TopicDetail;
import com.velsavik.sdk.utils.AvatarUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.QRCodeUtil;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareTopicCardFragment extends DataBindingBaseFragment<FragmentShareTopicCardBinding> {

    public static final String CLASS_NAME = ShareTopicCardFragment.class.getName();
    /**
     * Each key is prefixed with the class name, which keeps these extras from clashing with keys
     * that other components put in the same Bundle.
     */
    public static final String KEY_TOPIC_DETAIL = CLASS_NAME + ".KEY_TOPIC_DETAIL";
    public static final String KEY_RESOURCE_LIST = CLASS_NAME + ".KEY_RESOURCE_LIST";

    public static final String KEY_LINK_URL = CLASS_NAME + ".KEY_LINK_URL";

    private TopicDetail mTopicDetail;
    private List<Resource> mResourceList;
    private String mLinkUrl;
    private int mTotalHeight;
    //已加载完成（成功或失败）的图片张数
    private int mCurrentIndex = 0;

    private List<ImageView> mViews = new ArrayList<>();
    private List<String> mUrls = new ArrayList<>();

    /**
     * Pass the Bundle built by makeArgs; initBundle reads exactly the three keys it writes.
     */
    public static ShareTopicCardFragment newInstance(Bundle args) {
        ShareTopicCardFragment fragment = new ShareTopicCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list is taken as an ArrayList because putSerializable needs a Serializable value.
     * initBundle later casts it back to List<Resource>. linkUrl is the text encoded into the QR
     * code.
     */
    public static Bundle makeArgs(TopicDetail topicDetail, ArrayList<Resource> resourceList, String linkUrl) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_TOPIC_DETAIL, topicDetail);
        args.putSerializable(KEY_RESOURCE_LIST, resourceList);
        args.putString(KEY_LINK_URL, linkUrl);
        return args;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_topic_card;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mTopicDetail = (TopicDetail) bundle.getSerializable(KEY_TOPIC_DETAIL);
        // This is an unchecked cast; it holds only when the extra was stored by makeArgs as an
        // ArrayList of Resource.
        mResourceList = (List<Resource>) bundle.getSerializable(KEY_RESOURCE_LIST);
        mLinkUrl = bundle.getString(KEY_LINK_URL);
    }

    @Override
    public void finishCreateView() {
        super.finishCreateView();

        // Everything below assumes mTopicDetail, its sponsor info and mResourceList are non-null,
        // because they are dereferenced without checks.
        mBinding.tvTitle.setText("# " + mTopicDetail.getTopicName() + " #");
        mBinding.tvNickname.setText(HtmlUtil.unescapeHtml(mTopicDetail.getSponsorUserInfo().getNickName()));
        mBinding.tvWorksCount.setText(mTopicDetail.getResCount() + "篇作品");
        mBinding.tvPvCount.setText(mTopicDetail.getPageviews() + "次浏览");
        mBinding.tvUserCount.setText(mTopicDetail.getUserCount() + "人参与");
        mBinding.ivAvatar.bind(mTopicDetail.getSponsorUserInfo().getAvatar());

        // The cover is queued for loading only when it has a non-empty base URL. Otherwise the
        // bundled fallback drawable is set at once and the cover is not counted toward completion.
        if (mTopicDetail.getCoverUrl() != null && !TextUtils.isEmpty(mTopicDetail.getCoverUrl().getBaseUrl())) {
            mViews.add(mBinding.ivCover);
            mUrls.add(ImgUrlUtil.getP4(mTopicDetail.getCoverUrl()));
        } else {
            mBinding.ivCover.setImageResource(R.mipmap.bg_topic_cover);
        }

        if (mResourceList.size() > 0) {
            mBinding.clCard1.setVisibility(View.VISIBLE);

            Resource resource = mResourceList.get(0);
            // The image height is scaled so that, at full device width, the resource keeps its
            // aspect ratio. For example, a device width of 1080 and a 4000x3000 resource give
            // 1080*3000/4000 = 810 px. Integer division truncates any fraction.
            int height = MeasUtils.getDeviceWidth(activity) * resource.getHeight() / resource.getWidth();
            mBinding.ivImage1.getLayoutParams().height = height;
            mBinding.ivImage1.invalidate();

            if (resource.getUrl() != null && !TextUtils.isEmpty(resource.getUrl().getBaseUrl())) {
                mViews.add(mBinding.ivImage1);
                mUrls.add(ImgUrlUtil.getP4(resource.getUrl()));
            } else {
                mBinding.ivImage1.setImageResource(R.color.pxGrey);
            }

            // Only resource type 2 shows the photo-count badge. For other types the badge is made
            // INVISIBLE rather than GONE, so its space in the layout is kept.
            if (resource.getResourceType() == 2) {
                mBinding.llPhotoCount.setVisibility(View.VISIBLE);
                mBinding.tvPhotoCount.setText(String.valueOf(resource.getPhotoCount()));
            } else {
                mBinding.llPhotoCount.setVisibility(View.INVISIBLE);
            }

            if (resource.getResourceType() == 4) {
                mBinding.iconPlay1.setVisibility(View.VISIBLE);
            } else {
                mBinding.iconPlay1.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(resource.getTitle())) {
                mBinding.tvTitle1.setText("无题");
            } else {
                mBinding.tvTitle1.setText(HtmlUtil.unescapeHtml(resource.getTitle()));
            }

            // Type 3 cards show a description, a page-view count and the graphic-style nickname.
            // All other types show a dot, a follower count and the "by" nickname instead.
            if (resource.getResourceType() == 3) {
                mBinding.tvDescription1.setVisibility(View.VISIBLE);
                mBinding.tvDot1.setVisibility(View.GONE);
                mBinding.tvFollowerCount1.setVisibility(View.GONE);
                mBinding.tvPvCount1.setVisibility(View.VISIBLE);
                HyperLinkUtil.getInstance(activity).interceptALinkAndSetText(mBinding.tvDescription1, HtmlUtil.unescapeHtml(resource.getDescription()));
                // The description text is set through HyperLinkUtil, and then the movement method
                // is cleared, so this TextView does not handle link taps on the static card.
                mBinding.tvDescription1.setMovementMethod(null);
                mBinding.tvNickname1.setVisibility(View.GONE);
                mBinding.tvNicknameGraphic1.setVisibility(View.VISIBLE);
                mBinding.tvNicknameGraphic1.setText(HtmlUtil.unescapeHtml(resource.getUploaderInfo().getNickName()));
                mBinding.tvPvCount1.setText(resource.getPicturePvCount() + "次浏览");
            } else {
                mBinding.tvDescription1.setVisibility(View.GONE);
                mBinding.tvDot1.setVisibility(View.VISIBLE);
                mBinding.tvFollowerCount1.setVisibility(View.VISIBLE);
                mBinding.tvPvCount1.setVisibility(View.GONE);
                mBinding.tvFollowerCount1.setText("粉丝 " + resource.getUploaderInfo().getUserFollowedCount());
                mBinding.tvNicknameGraphic1.setVisibility(View.GONE);
                mBinding.tvNickname1.setVisibility(View.VISIBLE);
                mBinding.tvNickname1.setText("by " + HtmlUtil.unescapeHtml(resource.getUploaderInfo().getNickName()));
            }

            mBinding.tvNickname1.setText("by " + HtmlUtil.unescapeHtml(resource.getUploaderInfo().getNickName()));
            mBinding.ivAvatar1.bind(resource.getUploaderInfo().getAvatar());
            // AvatarUtil picks the badge shown on ivBadge1 from the uploader's two sign-up ids.
            AvatarUtil.setSignPeople(resource.getUploaderInfo().getGicCreativeId(), resource.getUploaderInfo().getGicEditorialId(), mBinding.ivBadge1);
        } else {
            mBinding.clCard1.setVisibility(View.GONE);
        }

        // The second card mirrors the first but uses index 1. Any resources past index 1 are never
        // shown.
        if (mResourceList.size() > 1) {
            mBinding.clCard2.setVisibility(View.VISIBLE);
            Resource resource = mResourceList.get(1);
            int height = MeasUtils.getDeviceWidth(activity) * resource.getHeight() / resource.getWidth();
            mBinding.ivImage2.getLayoutParams().height = height;
            mBinding.ivImage2.invalidate();

            if (resource.getUrl() != null && !TextUtils.isEmpty(resource.getUrl().getBaseUrl())) {
                mViews.add(mBinding.ivImage2);
                mUrls.add(ImgUrlUtil.getP4(resource.getUrl()));
            } else {
                mBinding.ivImage2.setImageResource(R.color.pxGrey);
            }

            if (resource.getResourceType() == 2) {
                mBinding.llPhotoCount2.setVisibility(View.VISIBLE);
                mBinding.tvPhotoCount2.setText(String.valueOf(resource.getPhotoCount()));
            } else {
                mBinding.llPhotoCount2.setVisibility(View.INVISIBLE);
            }

            if (resource.getResourceType() == 4) {
                mBinding.iconPlay2.setVisibility(View.VISIBLE);
            } else {
                mBinding.iconPlay2.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(resource.getTitle())) {
                mBinding.tvTitle2.setText("无题");
            } else {
                mBinding.tvTitle2.setText(HtmlUtil.unescapeHtml(resource.getTitle()));
            }

            if (resource.getResourceType() == 3) {
                mBinding.tvDescription2.setVisibility(View.VISIBLE);
                mBinding.tvDot2.setVisibility(View.GONE);
                mBinding.tvFollowerCount2.setVisibility(View.GONE);
                mBinding.tvPvCount2.setVisibility(View.VISIBLE);
                HyperLinkUtil.getInstance(activity).interceptALinkAndSetText(mBinding.tvDescription2, HtmlUtil.unescapeHtml(resource.getDescription()));
                mBinding.tvDescription2.setMovementMethod(null);
                mBinding.tvNickname2.setVisibility(View.GONE);
                mBinding.tvNicknameGraphic2.setVisibility(View.VISIBLE);
                mBinding.tvNicknameGraphic2.setText(HtmlUtil.unescapeHtml(resource.getUploaderInfo().getNickName()));
                mBinding.tvPvCount2.setText(resource.getPicturePvCount() + "次浏览");
            } else {
                mBinding.tvDescription2.setVisibility(View.GONE);
                mBinding.tvDot2.setVisibility(View.VISIBLE);
                mBinding.tvFollowerCount2.setVisibility(View.VISIBLE);
                mBinding.tvPvCount2.setVisibility(View.GONE);
                mBinding.tvFollowerCount2.setText("粉丝 " + resource.getUploaderInfo().getUserFollowedCount());
                mBinding.tvNicknameGraphic2.setVisibility(View.GONE);
                mBinding.tvNickname2.setVisibility(View.VISIBLE);
                mBinding.tvNickname2.setText("by " + HtmlUtil.unescapeHtml(resource.getUploaderInfo().getNickName()));
            }

            mBinding.ivAvatar2.bind(resource.getUploaderInfo().getAvatar());
            AvatarUtil.setSignPeople(resource.getUploaderInfo().getGicCreativeId(), resource.getUploaderInfo().getGicEditorialId(), mBinding.ivBadge2);
        } else {
            mBinding.clCard2.setVisibility(View.GONE);
        }

        // The QR size is 72 dp converted to pixels for the current screen density.
        QRCodeUtil.getInstance().createQRCode(mLinkUrl, MeasUtils.dpToPx(72.0f, getContext()), mBinding.ivQr);

        // Loads start only after all queueing is finished, so the mViews.size() that each callback
        // compares against is already final. mUrls.get(i) belongs to mViews.get(i) because both
        // lists were appended together.
        for (int i = 0; i < mUrls.size(); i++) {
            setImageSrc(mUrls.get(i), mViews.get(i));
        }
        // With an empty queue no load callback would ever fire, so the capture is started directly
        // here.
        if (mUrls.isEmpty()) {
            createPreviewFinish();
        }
    }

    private void setImageSrc(String url, ImageView imageView) {
        // R.color.pxGrey is the placeholder while loading. Success and failure both count as
        // finished, so one broken image still lets the preview complete. For example, with the
        // cover and image 1 queued (size 2), the first callback makes the count 1 and the second
        // makes it 2, which equals the size and triggers the capture. Because the comparison is
        // ==, the capture fires once per fragment view.
        PxImageLoader.getSharedInstance().loadWithCallback(
                url, imageView, R.color.pxGrey, new ImageLoader.OnImageLoadFinished() {
                    @Override
                    public void onImageLoaded() {
                        mCurrentIndex++;
                        if (mCurrentIndex == mViews.size()) {
                            createPreviewFinish();
                        }
                    }

                    @Override
                    public void onImageFailed() {
                        mCurrentIndex++;
                        if (mCurrentIndex == mViews.size()) {
                            createPreviewFinish();
                        }
                    }
                });
    }

    private void createPreviewFinish() {
        // The capture waits for the next global layout, so the heights set earlier and the loaded
        // bitmaps are laid out before anything is drawn.
        mBinding.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so a later layout pass does not capture and
                // post again.
                mBinding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Bundle bundle = new Bundle();
                // Subscribers on RxBus tell this event apart by the "operation" value, and read
                // the saved file's location from "path".
                bundle.putString("operation", "previewCreated");
                bundle.putString("path", SDCardUtil.getSaveShareCardToSDCard(shotScrollView(mBinding.scrollView)));
                RxBus.getInstance().post(bundle);
            }
        });
    }

    private Bitmap shotScrollView(ScrollView scrollView) {
        // The children's heights are summed to get the full scrolled content height instead of the
        // visible viewport, so the bitmap holds the entire card. A ScrollView normally has a
        // single child.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        mTotalHeight = h;
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 px wide card with 3000 px of content needs
        // about 13 MB. Bitmap.createBitmap throws if the width or the summed height is zero.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing the ScrollView onto the canvas renders all of its children at their laid-out
        // positions into the bitmap.
        scrollView.draw(canvas);
        return bitmap;
    }
}
