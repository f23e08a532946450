/*
 * Binds a SinglePhoto video entry: it sets a thumbnail, then either sets up the inline videoView
 * or shows the rlVideo layout, depending on whether the base URL matches a video-file pattern.
 * bind stores the item in mSinglePhoto, and the play-button handler set up in init reads it later.
 * The handler opens the base URL in WebViewActivity only for items with no local file path whose
 * URL starts with "http".
 */
package com.velsavik.viewer.shared.graphic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewGraphicDetailVideoBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.regex.Pattern;

import rx.functions.Action1;

public class GraphicVideoCardView extends ItemCardView<ItemCardViewGraphicDetailVideoBinding> {

    private SinglePhoto mSinglePhoto;

    public GraphicVideoCardView(Context context) {
        super(context);
    }

    public GraphicVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphicVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Checks mSinglePhoto for null because the button can be tapped before the first bind.
        RxView.clicks(mBinding.ivPlay).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mSinglePhoto != null && TextUtils.isEmpty(mSinglePhoto.getLocalFilePath()) && mSinglePhoto.getUrl() != null && mSinglePhoto.getUrl().getBaseUrl() != null && mSinglePhoto.getUrl().getBaseUrl().startsWith("http")) {
                    WebViewActivity.startWebViewActivity(getContext(), mSinglePhoto.getUrl().getBaseUrl());
                }
            }
        },new ActionThrowable());
    }

    private static final String REGEX = "^http?.+\\.(flv|mpg|mpeg|avi|wmv|mov|asf|rm|rmvb|mkv|m4v|mp4)\\??.*";

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_graphic_detail_video;
    }

    @Override
    public void bind(DataItem item) {
        SinglePhoto data = (SinglePhoto) item;
        mSinglePhoto = data;
        String thumbnailUrl = data.getCoverUrl();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            // URLs that contain "timeliness" are used unchanged; all other non-empty URLs are
            // passed through ImgUrlUtil.getP4 first.
            if (!thumbnailUrl.contains("timeliness")) {
                thumbnailUrl = ImgUrlUtil.getP4(thumbnailUrl);
            }
            mBinding.videoView.setThumbImage(thumbnailUrl);
        } else {
            // Passes null explicitly so a reused card does not keep the previous item's thumbnail.
            mBinding.videoView.setThumbImage(null);
        }

        String videoUrl = data.getUrl().getBaseUrl();

        // A match plays the video inline through videoView; anything else hides the player and
        // shows rlVideo, whose play button leads to the web view.
        if (Pattern.matches(REGEX, videoUrl)) {
            mBinding.rlVideo.setVisibility(View.GONE);
            mBinding.videoView.setVisibility(View.VISIBLE);
            mBinding.videoView.setUp(videoUrl, data.getDescription(), 0);
        } else {
            mBinding.rlVideo.setVisibility(View.VISIBLE);
            mBinding.videoView.setVisibility(View.GONE);
        }
    }
}
