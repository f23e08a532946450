/*
 * A list card for one item in a works upload list (a photo or a video), showing its cover, upload
 * progress, cover and sale badges, an AI switch, and add, delete and reorder controls. The host
 * sets the listener, upload type, edit state and status string, then calls bind(worksBean,
 * positon, size), which stores the item and its place in the list and lays out every part of the
 * card. The handlers set up in init read the stored positon and mWorksBean when a click arrives,
 * so a rebind changes what later clicks report. setProgress refreshes only the progress overlay
 * and the change-cover and preview buttons as an upload moves on. bind reads uploadType and
 * isEditState, so setUploadType and setEditState must come before it to affect that pass.
 */
package com.velsavik.viewer.uploadv2.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemWorksUploadCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.viewer.uploadv2.WorksUploadCardViewListener;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.bean.FileTypeEnum;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class WorksUploadCardView extends ItemCardView<ItemWorksUploadCardViewBinding> {
    public WorksUploadCardView(Context context) {
        super(context);
    }

    public WorksUploadCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorksUploadCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Index of this card in the list. Every position-based callback sends it, and
     * setOperationVisibility uses it to pick which arrows show.
     */
    private int positon;
    /**
     * Item count from bind. A value of 1 hides delete, the arrows and set-cover, and is required
     * before change-cover and preview can show.
     */
    private int mSize;
    /**
     * Last bean passed to bind or setProgress. Click handlers read it at click time.
     */
    private WorksUploadBean.WorksBean mWorksBean;
    private WorksUploadCardViewListener mWorksUploadCardViewListener;

    /**
     * Only the exact string "uploadingStatus" lets setChangeCoverVisibility show change-cover and
     * preview.
     */
    private String mUploadOrEditorStatus;

    public void setUploadOrEditorStatus(String uploadOrEditorStatus) {
        mUploadOrEditorStatus = uploadOrEditorStatus;
    }

    public void setWorksUploadCardViewListener(WorksUploadCardViewListener worksUploadCardViewListener) {
        mWorksUploadCardViewListener = worksUploadCardViewListener;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_works_upload_card_view;
    }


    @Override
    public void bind(DataItem item) {

    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {


        super.init(attrs, defStyle);

        // throttleFirst passes the first click in each 200 ms window and drops the rest, so a
        // double tap fires the callback once. Errors from the stream go to ActionThrowable.
        RxView.clicks(mBinding.ivAdd).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                if (mWorksUploadCardViewListener != null) {
                    mWorksUploadCardViewListener.onAddClick(mBinding.ivAdd, positon);
                }

            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivDelete).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                if (mWorksUploadCardViewListener != null) {
                    mWorksUploadCardViewListener.onDeleteClick(positon);
                }

            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivUp).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                if (mWorksUploadCardViewListener != null) {
                    mWorksUploadCardViewListener.onUpClick(positon);
                }

            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivDown).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                if (mWorksUploadCardViewListener != null) {
                    mWorksUploadCardViewListener.onDownClick(positon);
                }

            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.tvSettingCover).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                if (mWorksUploadCardViewListener != null) {
                    mWorksUploadCardViewListener.onSettingCoverClick(positon);
                }

            }
        }, new ActionThrowable());

        // Taps on a photo cover are forwarded. A video cover ignores taps here, because its
        // actions go through the change-cover and preview buttons.
        RxView.clicks(mBinding.ivCover).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                if (FileTypeEnum.VIDEO != mWorksBean.getType()) {
                    mWorksUploadCardViewListener.onCoverClick(positon);
                }
            }
        }, new ActionThrowable());


        // Forwarded only for a video with a local file path whose upload state is SUCCESS. The
        // listener receives the path rather than the position.
        RxView.clicks(mBinding.tvChangeCover).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                if (mWorksUploadCardViewListener != null && mWorksBean != null && FileTypeEnum.VIDEO == mWorksBean.getType() && !TextUtils.isEmpty(mWorksBean.getFilePath()) && UploadStateType.SUCCESS == mWorksBean.getUploadStateType()) {
                    mWorksUploadCardViewListener.onChangeCoverClick(mWorksBean.getFilePath());
                }

            }
        }, new ActionThrowable());

        // Unlike change-cover, preview does not check the upload state. A local video path is
        // enough.
        RxView.clicks(mBinding.tvPreview).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                if (mWorksUploadCardViewListener != null && mWorksBean != null && FileTypeEnum.VIDEO == mWorksBean.getType() && !TextUtils.isEmpty(mWorksBean.getFilePath())) {
                    mWorksUploadCardViewListener.onPreviewClick(mWorksBean.getFilePath());
                }

            }
        }, new ActionThrowable());
        // Changes that do not come from a press, such as setChecked in bind, are only tracked and
        // then return without notifying the listener.
        mBinding.switchAi.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!compoundButton.isPressed()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                return;
            }
            // Undo the toggle made by the user's press.
            mBinding.switchAi.setChecked(!b);
            // The listener gets b, the value the user asked for, while the switch still shows the
            // old value until bind sets it from isAiChecked.
            if (mWorksUploadCardViewListener != null) {
                mWorksUploadCardViewListener.onAiCheckedChange(b);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });
    }

    /**
     * The order is: store state, pick the cover, set the video or photo panels, the cover badge,
     * the progress overlay and the buttons. The later steps read mSize and positon, which is why
     * those are stored first.
     */
    public void bind(WorksUploadBean.WorksBean worksBean, int positon, int size) {
        this.positon = positon;
        this.mSize = size;
        mWorksBean = worksBean;
        // The cover source is chosen in order: local file path, then network URL, then a grey
        // placeholder. A video with a local path reads its cover from getVideoCover(), or shows
        // its own file when its first frame gave no cover.
        if (!TextUtils.isEmpty(worksBean.getFilePath())) {
            if (FileTypeEnum.VIDEO == worksBean.getType()) {
                setCover(worksBean.getVideoCover() != null ? worksBean.getVideoCover().getFilePath() : worksBean.getFilePath());
            } else {
                setCover(worksBean.getFilePath());
            }

        } else if (!TextUtils.isEmpty(worksBean.getNetworkUrl())) {
            if (FileTypeEnum.VIDEO == worksBean.getType()) {
                if (worksBean.getVideoCover() == null) {
                    setCover(ImgUrlUtil.getP4(worksBean.getNetworkUrl()));
                } else {
                    String url = worksBean.getVideoCover().getUrl();
                    setCover(url.contains("timeliness") ? url : ImgUrlUtil.getP4(worksBean.getVideoCover().getUrl()));
                }

            } else {
                CoverUrl coverUrl = worksBean.getLookUrl();
                if (TextUtils.isEmpty(coverUrl.getP3())) {
                    setCover(ImgUrlUtil.getP4(worksBean.getNetworkUrl()));
                } else {
                    setCover(coverUrl.getP3());
                }

            }
        } else {
            mBinding.ivCover.setImageResource(R.color.pxGrey);
        }
        // A video hides set-cover and shows its duration panel. A photo shows set-cover only when
        // the list holds more than one item, so a size of 1 hides it.
        if (FileTypeEnum.VIDEO == worksBean.getType()) {
            mBinding.tvSettingCover.setVisibility(View.GONE);
            mBinding.rlVideo.setVisibility(View.VISIBLE);
            mBinding.tvVideoDuration.setText(PxDateTimeUtil.getTimeDuration(worksBean.getDuration()));
        } else {
            if (size == 1) {
                mBinding.tvSettingCover.setVisibility(View.GONE);
            } else {
                mBinding.tvSettingCover.setVisibility(View.VISIBLE);
            }
            mBinding.rlVideo.setVisibility(View.GONE);
        }
        // The item marked as cover gets the checked label on a blue background. The others get the
        // set-cover label on black.
        if (worksBean.isCover()) {
            mBinding.tvSettingCover.setText("√ 封面");
            mBinding.tvSettingCover.setBackgroundResource(R.drawable.bg_radius999_blue);
        } else {
            mBinding.tvSettingCover.setText("设置封面");
            mBinding.tvSettingCover.setBackgroundResource(R.drawable.bg_radius999_black2);
        }
        // Both INIT and UPLOADING show the overlay with the bean's progress. Any other state hides
        // it.
        if (worksBean.getUploadStateType() == UploadStateType.UPLOADING || worksBean.getUploadStateType() == UploadStateType.INIT) {
            mBinding.rlUploading.setVisibility(View.VISIBLE);
            mBinding.progressbar.setProgress(worksBean.getProgress());
        } else {
            mBinding.rlUploading.setVisibility(View.GONE);
        }
        setChangeCoverVisibility();

        // Delete and the arrows are recomputed from positon and mSize on each bind. INVISIBLE for
        // add keeps its space in the layout for types other than group photo and graphic.
        setOperationVisibility(View.VISIBLE);
        if (uploadType == WorksUploadType.GROUPPHOTO || uploadType == WorksUploadType.GRAPHIC) {
            mBinding.ivAdd.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivAdd.setVisibility(View.INVISIBLE);
        }
        // The AIGC badge shows for any non-video type whose bean is flagged.
        if (uploadType != WorksUploadType.VIDEO && mWorksBean.isAigc()) {
            mBinding.aigcImageView.setVisibility(View.VISIBLE);
        } else {
            mBinding.aigcImageView.setVisibility(View.GONE);
        }
        // The AI row shows only for PHOTO outside edit state. The setChecked here is not a press,
        // so the switch listener returns without calling back.
        if (uploadType == WorksUploadType.PHOTO && !isEditState) {
            mBinding.rlAi.setVisibility(View.VISIBLE);
            mBinding.switchAi.setChecked(worksBean.isAiChecked());
        } else {
            mBinding.rlAi.setVisibility(View.GONE);
        }
        // The sale badge shows the bean's reason, or the default string when the reason is empty.
        mBinding.tvNotSuitableForSale.setVisibility(worksBean.isNotSuitableForSale() ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(worksBean.getNotSuitableForSaleReason())) {
            mBinding.tvNotSuitableForSale.setText(R.string.not_suitable_for_sale);
        } else {
            mBinding.tvNotSuitableForSale.setText(worksBean.getNotSuitableForSaleReason());
        }
    }

    private boolean isEditState = false;

    public void setEditState(boolean b) {
        isEditState = b;
    }

    /**
     * Replaces mWorksBean but leaves positon, mSize and the cover untouched. This is meant for
     * progress updates on a card that has already been bound.
     */
    public void setProgress(WorksUploadBean.WorksBean worksBean) {
        mWorksBean = worksBean;
        if (worksBean.getUploadStateType() == UploadStateType.UPLOADING || worksBean.getUploadStateType() == UploadStateType.INIT) {
            mBinding.rlUploading.setVisibility(View.VISIBLE);
            mBinding.progressbar.setProgress(worksBean.getProgress());
        } else {
            mBinding.rlUploading.setVisibility(View.GONE);
        }
        setChangeCoverVisibility();
    }

    /**
     * All four conditions must hold. For example, a single video (mSize 1) in SUCCESS state under
     * "uploadingStatus" shows both buttons, and the same video in a list of two shows neither.
     */
    private void setChangeCoverVisibility() {
        if (FileTypeEnum.VIDEO == mWorksBean.getType() && "uploadingStatus".equals(mUploadOrEditorStatus) && UploadStateType.SUCCESS == mWorksBean.getUploadStateType() && mSize == 1) {
            mBinding.tvChangeCover.setVisibility(View.VISIBLE);
            mBinding.tvPreview.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvChangeCover.setVisibility(View.GONE);
            mBinding.tvPreview.setVisibility(View.GONE);
        }
    }

    /**
     * For VISIBLE, size 1 hides all three controls. Otherwise delete shows, the first item hides
     * up and the last hides down, using INVISIBLE so the other arrow keeps its place. For example,
     * size 3 with positon 2 shows up only. Any other value hides all three as INVISIBLE.
     */
    public void setOperationVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (mSize == 1) {
                mBinding.ivDelete.setVisibility(View.GONE);
                mBinding.ivUp.setVisibility(View.GONE);
                mBinding.ivDown.setVisibility(View.GONE);
            } else {
                mBinding.ivDelete.setVisibility(View.VISIBLE);
                if (positon == 0) {
                    mBinding.ivUp.setVisibility(View.INVISIBLE);
                    mBinding.ivDown.setVisibility(View.VISIBLE);
                } else if (positon == mSize - 1) {
                    mBinding.ivUp.setVisibility(View.VISIBLE);
                    mBinding.ivDown.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.ivUp.setVisibility(View.VISIBLE);
                    mBinding.ivDown.setVisibility(View.VISIBLE);
                }
            }

        } else {
            mBinding.ivDelete.setVisibility(View.INVISIBLE);
            mBinding.ivUp.setVisibility(View.INVISIBLE);
            mBinding.ivDown.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The corner radius is 10dp when the width/height ratio is strictly between 1.45 and 1.55, and
     * 0 otherwise. For example, 3000x2000 gives 1.5 and is rounded, while 1920x1080 gives about
     * 1.78 and stays square. A height of 0 skips the division and gives 0.
     */
    private void setCover(String url) {
        if (mWorksBean != null) {
            int width = mWorksBean.getWidth();
            int height = mWorksBean.getHeight();
            if (height != 0) {
                double ratio = ((float) (width) * 1.0f) / ((float) (height));
                if (ratio > 1.45 && ratio < 1.55) {
                    mBinding.ivCover.setCornerRadius(MeasUtils.dpToPx(10));
                } else {
                    mBinding.ivCover.setCornerRadius(0);
                }
            } else {
                mBinding.ivCover.setCornerRadius(0);
            }

        }
        // A string naming an existing file is loaded as a file Uri. Anything else is handed to the
        // loader as a URL, with grey as the placeholder in both cases.
        File file = new File(url);
        if (file.exists()) {
            PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mBinding.ivCover, null, null, R.color.pxGrey);
        } else {
            PxImageLoader.getSharedInstance().load(url, mBinding.ivCover, R.color.pxGrey);
        }
    }


    /**
     * This stays null until setUploadType. A null matches none of bind's equality checks, so add
     * is invisible, the AI row is hidden, and the AIGC badge follows only the bean's flag.
     */
    private WorksUploadType uploadType;

    public void setUploadType(WorksUploadType uploadType) {
        this.uploadType = uploadType;
    }
}
