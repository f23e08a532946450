package com.velsavik.viewer.imageupload.signingupload.editorvideo.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewVideoSelectorBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.ImageFile;
import com.velsavik.sdk.models.uploadphoto.VideoFile;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.jakewharton.rxbinding.widget.RxCompoundButton;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Shows one video in a picker grid with a thumbnail, duration label and checkbox. bind draws the
 * file and its selection state; checkbox taps are sent to the listener with the stored position,
 * and if the listener refuses the change the box is flipped back. selected lets the owner change
 * only the checkbox.
 */
public class VideoSelectorCardView extends ItemCardView<ItemCardViewVideoSelectorBinding> {

    private VideoSelectorCardViewListener mVideoSelectorCardViewListener;
    private int position;

    public VideoSelectorCardView(Context context) {
        super(context);
    }

    public VideoSelectorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSelectorCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        RxCompoundButton.checkedChanges(mBinding.checkbox).
                throttleFirst(200, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isChecked) {
                        // isPressed limits this to user taps, so setChecked calls from bind or
                        // selected do not reach the listener; a refused tap is undone, and that
                        // undo emits again inside the 200 ms throttleFirst window, where it is
                        // dropped.
                        if (mBinding.checkbox.isPressed() && mVideoSelectorCardViewListener != null && !mVideoSelectorCardViewListener.onClickCheck(position)) {
                            mBinding.checkbox.setChecked(!isChecked);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem item) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_video_selector;

    }

    public interface VideoSelectorCardViewListener {
        boolean onClickCheck(int position);
    }

    public void bind(VideoFile imageFile, boolean isSelected, int position) {
        this.position = position;
        // Selected items are drawn with the cover dimmed to 0.3 alpha.
        if (isSelected) {
            mBinding.checkbox.setChecked(true);
            mBinding.ivCover.setAlpha(0.3f);
        } else {
            mBinding.checkbox.setChecked(false);
            mBinding.ivCover.setAlpha(1.0f);
        }
        File file = new File(imageFile.getPath());
        // The thumbnail is decoded at 300x300 only when the file still exists on disk; otherwise
        // the error drawable is shown.
        if (file.exists()) {
            PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mBinding.ivCover, 300, 300, R.drawable.default_error);
        } else {
            mBinding.ivCover.setImageResource(R.drawable.default_error);
        }
        mBinding.tvDuration.setText(PxDateTimeUtil.getTimeDuration(imageFile.getDuration()));
    }

    /**
     * Only the checkbox changes here; the cover alpha stays as the last bind set it.
     */
    public void selected(boolean selected) {
        if (selected) {
            mBinding.checkbox.setChecked(true);
        } else {
            mBinding.checkbox.setChecked(false);
        }
    }

    public void setVideoSelectorCardViewListener(VideoSelectorCardViewListener videoSelectorCardViewListener) {
        this.mVideoSelectorCardViewListener = videoSelectorCardViewListener;
    }
}
