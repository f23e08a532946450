/*
 * Produces the share image for a shop from a fixed bundled picture rather than from a capture of
 * its own views. As soon as the view is created, it decodes the resource, saves it and posts on
 * RxBus the same previewCreated message with a file path that the people card posts, so one
 * subscriber can handle both.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentShareShopCardBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.utils.SDCardUtil;

public class ShareShopCardFragment extends DataBindingBaseFragment<FragmentShareShopCardBinding> {

    public static final String CLASS_NAME = "com.velsavik.viewer.shared.sharesdk.ShareShopCardFragment";

    private String mPath;

    public static ShareShopCardFragment newInstance(Bundle args) {
        ShareShopCardFragment fragment = new ShareShopCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments are needed; the empty Bundle only keeps the same creation pattern the people
     * card uses.
     */
    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    public void finishCreateView() {
        createPreviewFinish();
    }

    /**
     * Runs at once because there are no image loads to wait for. The saved picture is the decoded
     * mipmap, not the inflated layout.
     */
    private void createPreviewFinish() {
        Bundle data = new Bundle();
        data.putString("operation", "previewCreated");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_share_shop);
        mPath = SDCardUtil.getSaveShareCardToSDCard(bitmap);
        data.putString("path", mPath);
        RxBus.getInstance().post(data);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_shop_card;
    }
}
