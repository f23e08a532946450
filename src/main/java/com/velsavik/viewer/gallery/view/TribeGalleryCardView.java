/*
 * Renders one gallery in the tribe grid: the cover, a photo count, the uploader's avatar, the
 * title, a caption with the uploader's name and a suffix, and a lock icon. bind fills the views
 * and keeps the gallery in mGallery. The avatar's click handler, set up once in init, reads
 * mGallery. Depending on the uploader's user type, that tap opens either a tribe detail screen or
 * a profile. Views are recycled, so each branch in bind sets both the shown and hidden states.
 */
package com.velsavik.viewer.gallery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeGalleryCardViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.gallery.Gallery;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 圈子内摄影集列表item card view
 */

public class TribeGalleryCardView extends ItemCardView<ItemTribeGalleryCardViewBinding> {

    /**
     * Null until the first bind. Until then avatar taps do nothing.
     */
    private Gallery mGallery;

    public TribeGalleryCardView(Context context) {
        super(context);
    }

    public TribeGalleryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeGalleryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_gallery_card_view;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // throttleFirst lets through only the first tap in each one-second window, so a quick
        // double tap opens a single screen.
        RxView.clicks(mBinding.ivAvatar).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mGallery != null && mGallery.getUploaderInfo() != null) {
                    // Type 1 opens the tribe screen with the id from the uploader info. Any other
                    // type opens a profile using gallery.getUploaderId(), a different source for
                    // the id.
                    if (mGallery.getUploaderInfo().getUserType() == 1) {
                        TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(mGallery.getUploaderInfo().getId()));
                    } else {
                        HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(mGallery.getUploaderId()));
                    }
                }
            }
        }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem dataItem) {
        // The cast throws ClassCastException for any DataItem that is not a Gallery.
        final Gallery gallery = (Gallery) dataItem;
        mGallery = (Gallery) dataItem;
        mBinding.ivCover.bind(ImgUrlUtil.getP4(gallery.getUrl()));
        // For example, a count of 12 gives "照片 12".
        final String setSetCountString = "照片 " + gallery.getSetSetCount();
        mBinding.tvPhotoCount.setText(setSetCountString);
        if (gallery.getUploaderInfo() != null) {
            mBinding.ivAvatar.setVisibility(VISIBLE);
            mBinding.ivAvatar.bind(ImgUrlUtil.getA1(gallery.getUploaderInfo().getAvatar()));
        } else {
            // INVISIBLE keeps the avatar's space in the layout. The click handler's null check
            // also stops taps on it doing anything.
            mBinding.ivAvatar.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(gallery.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(gallery.getTitle()));
        } else {
            // The title is cleared, rather than left as is, so a recycled card does not keep the
            // previous gallery's title.
            mBinding.tvTitle.setText("");
        }
        if (gallery.getUploaderInfo() != null && !TextUtils.isEmpty(gallery.getUploaderInfo().getNickName())) {
            String text = gallery.getUploaderInfo().getNickName();
            // Resource type 10 adds the suffix "选编". Every other type adds "拍摄". The name is
            // unescaped before the suffix is added.
            if (10 == gallery.getResourceType()) {
                text = HtmlUtil.unescapeHtml(text) + "选编";
            } else {
                text = HtmlUtil.unescapeHtml(text) + "拍摄";
            }
            mBinding.tvExtra.setText(text);
            mBinding.tvExtra.setVisibility(VISIBLE);
        } else {
            mBinding.tvExtra.setVisibility(GONE);
        }

        // Only privacy value 2 shows the lock. Any other value hides it but keeps its space.
        mBinding.ivLock.setVisibility(gallery.getPrivacy() == 2 ? VISIBLE : INVISIBLE);
    }
}
