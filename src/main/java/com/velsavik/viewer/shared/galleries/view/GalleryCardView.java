/*
 * Fills one list card from a gallery: a p2-size cover image, the HTML-unescaped title, the
 * uploader's nickname with a label chosen by resource type, and the photo count. bind casts its
 * item to Gallery, so only Gallery items may be passed to it.
 */
package com.velsavik.viewer.shared.galleries.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemGalleryCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.gallery.Gallery;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;

// 图集内容
public class GalleryCardView extends ItemCardView<ItemGalleryCardViewBinding> {

    private Gallery mGallery;

    public GalleryCardView(Context context) {
        super(context);
    }

    public GalleryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem dataItem) {
        // Any DataItem that is not a Gallery makes this cast throw ClassCastException.
        Gallery gallery = (Gallery) dataItem;
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP2(gallery.getUrl()), mBinding.ivCover, R.color.pxGrey);
        mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(gallery.getTitle()));
        // With no uploader or an empty nickname, the nickname, label and separator dot are hidden
        // together. Because cards are reused, the else branch must make all three visible again.
        if (gallery.getUploaderInfo() == null || TextUtils.isEmpty(gallery.getUploaderInfo().getNickName())) {
            mBinding.tvNickname.setVisibility(GONE);
            mBinding.tvOperation.setVisibility(GONE);
            mBinding.tvDot1.setVisibility(GONE);
        } else {
            String userName = gallery.getUploaderInfo().getNickName();
            // Resource type 10 gets "选编"; every other value gets "拍摄".
            String type = 10 == gallery.getResourceType() ? "选编" : "拍摄";
            mBinding.tvNickname.setText(userName);
            mBinding.tvOperation.setText(type);
            mBinding.tvNickname.setVisibility(VISIBLE);
            mBinding.tvOperation.setVisibility(VISIBLE);
            mBinding.tvDot1.setVisibility(VISIBLE);
        }
        // The count is shown after the fixed "照片 " label, for example "照片 12".
        mBinding.tvPhotoCount.setText("照片 " + gallery.getSetSetCount());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_gallery_card_view;
    }
}
