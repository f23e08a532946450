/*
 * Renders one personal gallery as a card and opens its detail screen on tap. bind keeps the
 * gallery in mResource and fills the cover, unescaped title, photo count and a privacy icon. The
 * click handler attached in init reads mResource later, so taps before bind are ignored. Opening a
 * gallery also logs a click event whose key differs for the viewer's own galleries.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileV3GalleryBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.shared.galleries.SetActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ProfileV3GalleryItemCardView extends ItemCardView<ItemCardViewProfileV3GalleryBinding> {


    /**
     * Gallery from the latest bind, read by both the click handler and goToDetail.
     */
    private PersonalGallery mResource;

    public ProfileV3GalleryItemCardView(Context context) {
        super(context);
    }

    public ProfileV3GalleryItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileV3GalleryItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
        // Only the rlGallery1 area is clickable; the first tap passes and others within 200 ms are
        // dropped.
        RxView.clicks(mBinding.rlGallery1)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mResource != null) {
                            goToDetail(mResource);
                        }
                    }
                }, new ActionThrowable());
    }


    @Override
    public void bind(DataItem dataItem) {
        // The cast assumes a PersonalGallery. The title and count lines dereference it, so a null
        // item throws there even though setImageSrc tolerates null.
        mResource = (PersonalGallery) dataItem;
        setImageSrc(mResource, mBinding.ivCover1);
        mBinding.tvTitle1.setText(HtmlUtil.unescapeHtml(mResource.getTitle()));
        // The count is concatenated with the photo-count suffix, so 12 gives 12张照片.
        mBinding.tvPhotoCount1.setText(mResource.getSetSetCount() + "张照片");
        // Privacy value 2 gets the grey eye icon. Any other value leaves dr null, which clears an
        // icon left by an earlier bind.
        Drawable dr = null;
        if (mResource.getPrivacy() == 2)
            dr = ContextCompat.getDrawable(getContext(), R.drawable.icon_eye_grey);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; otherwise the icon would not show.
        if (dr != null)
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        mBinding.tvTitle1.setCompoundDrawables(null, null, dr, null);
    }


    private void goToDetail(PersonalGallery gallery) {
        SetActivity.startInstance(getContext(), gallery.getId().toString(), null, null);
        // The log key depends on whether the uploader is the signed-in user. It reads mResource,
        // which is the same object the click handler passed in as gallery.
        if (User.isCurrentUserId(mResource.getUploaderId())) {
            PxLogUtil.addAliLog("profilemyself-gllery-one-click");
        } else {
            PxLogUtil.addAliLog("profile-gllery-one-click");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_profile_v3_gallery;
    }

    private void setImageSrc(PersonalGallery gallery, ImageView imageView) {
        // The cover loads only when the gallery, its url and a non-empty P2 value are all present;
        // setting VISIBLE here undoes an INVISIBLE left by an earlier bind. Otherwise the
        // ImageView turns INVISIBLE, which keeps its space in the layout.
        if (gallery != null && gallery.getUrl() != null && !TextUtils.isEmpty(gallery.getUrl().getP2())) {
            imageView.setVisibility(View.VISIBLE);
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(gallery.getUrl())
                    , imageView, R.color.pxGrey);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

}
