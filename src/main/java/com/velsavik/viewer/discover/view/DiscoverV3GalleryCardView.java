/*
 * Fills one discover card from a Gallery item: it loads the cover image, sets the title with HTML
 * entities unescaped, shows an uploader credit row when a nickname is present, and shows a
 * photo-count label. The other methods only pass the constructor arguments up or name the card's
 * layout.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverV3GalleryBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.gallery.Gallery;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class DiscoverV3GalleryCardView extends ItemCardView<ItemCardViewDiscoverV3GalleryBinding> {
    public DiscoverV3GalleryCardView(Context context) {
        super(context);
    }

    public DiscoverV3GalleryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverV3GalleryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem item) {
        // Any item that is not a Gallery fails here with a ClassCastException.
        Gallery t = (Gallery)item;
        // The raw URL goes through ImgUrlUtil.getP2 before loading, and the pxGrey colour resource
        // is passed along with the target view.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(t.getUrl()), mBinding.ivCover, R.color.pxGrey);
        mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(t.getTitle()));
        // Both branches set the visibility of the nickname, the operation text and the dot, so a
        // reused card never keeps the credit row of the gallery it showed before.
        if (t.getUploaderInfo() != null && !TextUtils.isEmpty(t.getUploaderInfo().getNickName())) {
            String auther = t.getUploaderInfo().getNickName();
            // Resource type 10 is an edited selection, everything else is shot by the uploader
            String operation = (10 == t.getResourceType())? "选编":"拍摄";
            mBinding.tvNickname.setText(auther);
            mBinding.tvOperation.setText(operation);
            mBinding.tvNickname.setVisibility(View.VISIBLE);
            mBinding.tvOperation.setVisibility(View.VISIBLE);
            mBinding.tvDot1.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvNickname.setVisibility(View.GONE);
            mBinding.tvOperation.setVisibility(View.GONE);
            mBinding.tvDot1.setVisibility(View.GONE);
        }
        // The count is appended as it is to the label, so a count of 12 gives "照片 12".
        mBinding.tvPhotoCount.setText("照片 " + t.getSetSetCount());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_discover_v3_gallery;
    }
}
