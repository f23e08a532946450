/*
 * Full-screen pager preview for picking images, opened with a bundle from makeArgs that carries
 * the use category, the start position and the maximum count. initView loads the full and the
 * selected image lists from Jackie.chan(), then sets the check mark, the next button and the pager
 * adapter. Page changes update mCurrentPosition, and the check-mark handler reads it to toggle
 * that image in the selected list. Each toggle is posted on RxBus with the image. The next button
 * either runs ImageSelectorActivity.checkModel for a single creative pick or posts a submit event
 * and closes. Tapping a photo fades the header and footer out or back in.
 */
package com.velsavik.viewer.imageupload.imageselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityImageSelectorPreviewBinding;
import com.ixnoto.viewer.uploadphoto.UploadPhotoUtils;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.jackie.Jackie;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.ImageFile;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.MimeUtils;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class ImageSelectorPreviewActivity extends DataBindingBaseActivity<ActivityImageSelectorPreviewBinding> implements ViewPager.OnPageChangeListener {

    /**
     * Prefixes every key and category value declared here, so they do not clash with other extras
     * or bus values.
     */
    private static final String CLASS_NAME = "com.velsavik.viewer.imageupload.imageselector.ImageSelectorPreviewActivity";

    /**
     * 选择的最大图片数
     */
    public static final String KEY_SELECT_COUNT = CLASS_NAME + ".KEY_MAX_SELECT_COUNT";

    /**
     * 应用场景
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";

    /**
     * Category values compared in initView and the click handlers: creative keeps a single
     * selection, the editor ones and message-site stop at mSelectCountAll, and message-site also
     * caps file size and uses the send label.
     */
    public static final String CATEGORY_CREATIVE = CLASS_NAME + ".CATEGORY_CREATIVE";

    public static final String CATEGORY_EDITOR = CLASS_NAME + ".CATEGORY_EDITOR";

    public static final String CATEGORY_EDITOR_UPLOAD = CLASS_NAME + ".CATEGORY_EDITOR_UPLOAD";

    public static final String CATEGORY_MESSAGE_SITE = CLASS_NAME + ".CATEGORY_MESSAGE_SITE";

    private static final String KEY_CURRENT_POSITION = CLASS_NAME + ".KEY_CURRENT_POSITION";

    private ImageSelectorPreviewAdapter mImageSelectorPreviewAdapter;

    /**
     * Both lists are replaced in initView by the lists held in Jackie.chan(); mImageSelectedFiles
     * is then changed in place by the check mark, and its contents drive the check state and the
     * next button.
     */
    private List<ImageFile> mImageFiles = new ArrayList<>();
    private List<ImageFile> mImageSelectedFiles = new ArrayList<>();

    /**
     * Index of the page on screen; set from the start argument, then kept current by
     * onPageSelected.
     */
    private int mCurrentPosition;
    /**
     * Maximum selections, shown as the denominator on the next button and, for the editor and
     * message-site categories, the size at which adding is refused.
     */
    private int mSelectCountAll;
    /**
     * 应用场景
     */
    private String mCategory;

    private static final int ANIMATION_DURATION = 200;
    /**
     * Label for the next button: the send string for message-site, otherwise the next string.
     */
    private String mNextString;


    /**
     * Passes the makeArgs bundle as one nested extra under KEY_REST_BINDER rather than as separate
     * extras.
     */
    public static void newInstance(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ImageSelectorPreviewActivity.class);
        intent.putExtra(DataBindingBaseActivity.KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    public static Bundle makeArgs(String category, int currentPosition, int maxSelectCount) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putInt(KEY_SELECT_COUNT, maxSelectCount);
        bundle.putInt(KEY_CURRENT_POSITION, currentPosition);
        return bundle;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mCategory = savedInstanceState.getString(KEY_CATEGORY);
        // Falls back to the first page when no position was given.
        mCurrentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
        mSelectCountAll = savedInstanceState.getInt(KEY_SELECT_COUNT);
        if (CATEGORY_MESSAGE_SITE.equals(mCategory)) {
            mNextString = getResources().getString(R.string.imageupload_send);
        } else {
            mNextString = getResources().getString(R.string.imageupload_next);
        }
        // The lists are assigned inside the observable and the UI is built in onNext, so
        // setSelectedImage and the adapter only run after both lists are loaded.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                ImageSelectorPreviewActivity.this.mImageFiles = Jackie.chan().get(ImageSelectorFragment.IMAGE_FILE_LIST);
                ImageSelectorPreviewActivity.this.mImageSelectedFiles = Jackie.chan().get(ImageSelectorFragment.IMAGE_FILE_SELECTED_LIST);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        })
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   // Runs before the adapter exists and indexes mImageFiles with
                                   // mCurrentPosition, so the start position must lie within the
                                   // loaded list.
                                   setSelectedImage(mCurrentPosition);
                                   setTvNextEnabled();

                                   ImageSelectorPreviewActivity.this.mImageSelectorPreviewAdapter = new ImageSelectorPreviewAdapter(ImageSelectorPreviewActivity.this, mImageFiles, new ImageSelectorPreviewAdapter.ImageSelectorPreviewAdapterListener() {
                                       @Override
                                       public void onPhotoViewTapped() {
                                           toggleUI();
                                       }
                                   });
                                   mBinding.viewPager.setAdapter(ImageSelectorPreviewActivity.this.mImageSelectorPreviewAdapter);
                                   // Moves to the start page; from here on onPageSelected keeps
                                   // mCurrentPosition in step with the pager.
                                   mBinding.viewPager.setCurrentItem(mCurrentPosition);
                               }
                           }
                        , new ActionThrowable());
    }


    @Override
    protected void initListener() {
        mBinding.viewPager.addOnPageChangeListener(this);
        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap cannot finish or toggle twice.
        RxView.clicks(mBinding.ivBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivCheckMark)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   // Ignores taps when mCurrentPosition is outside mImageFiles,
                                   // for example when the list is empty.
                                   if (ImageSelectorPreviewActivity.this.mCurrentPosition >= 0 && ImageSelectorPreviewActivity.this.mCurrentPosition < ImageSelectorPreviewActivity.this.mImageFiles.size()) {
                                       ImageFile image = ImageSelectorPreviewActivity.this.mImageFiles.get(ImageSelectorPreviewActivity.this.mCurrentPosition);
                                       //如果图片类型不支持，不可选中，并toast提示
                                       if (MimeUtils.isNotSupportImageType(image.getMimeType())) {
                                           ToastUtil.toast("仅支持jpg/jpeg图片");
                                           return;
                                       }
                                       if (CATEGORY_MESSAGE_SITE.equals(mCategory)) {
                                           //如果大于 20M 不可选中并提示
                                           long imageFileMaxSize = 20 * 1024 * 1024;
                                           if (UploadPhotoUtils.getInstance().getFileSize(image.getPath()) > imageFileMaxSize) {
                                               DialogUtil.createDialog(ImageSelectorPreviewActivity.this, "图片大小不超过20M", "知道了");
                                               return;
                                           }
                                       }

                                       // Tapping an already selected image removes it; otherwise
                                       // it is added, subject to the limit below.
                                       if (ImageSelectorPreviewActivity.this.mImageSelectedFiles.contains(image)) {
                                           ImageSelectorPreviewActivity.this.mImageSelectedFiles.remove(image);
                                           mBinding.ivCheckMark.setImageResource(R.drawable.btn_unselected);
                                       } else {
                                           // Only editor, editor-upload and message-site stop at
                                           // the limit: with mSelectCountAll 9 and 9 chosen,
                                           // another tap shows the toast and changes nothing.
                                           if ((CATEGORY_EDITOR.equals(mCategory) || CATEGORY_EDITOR_UPLOAD.equals(mCategory) || CATEGORY_MESSAGE_SITE.equals(mCategory)) && mSelectCountAll == mImageSelectedFiles.size()) {
                                               //已经达到上限
                                               ToastUtil.toast("不可添加，图片数已达上限");
                                               return;
                                           }
                                           mBinding.ivCheckMark.setImageResource(R.drawable.btn_selected);
                                           // Clearing before the add leaves exactly the tapped
                                           // image selected, so creative mode needs no count
                                           // limit.
                                           if (CATEGORY_CREATIVE.equals(mCategory)) {
                                               //创作模式只保留一张选中的图片
                                               ImageSelectorPreviewActivity.this.mImageSelectedFiles.clear();
                                           }
                                           ImageSelectorPreviewActivity.this.mImageSelectedFiles.add(image);
                                       }
                                       // Posted after both adding and removing, with the tapped
                                       // image; the bundle does not say which of the two happened.
                                       Bundle bundle = new Bundle();
                                       bundle.putString(ImageSelectorFragment.RXBUS_CATEGORY, ImageSelectorFragment.RXBUS_PREVIEW_SELECTED);
                                       bundle.putSerializable(ImageSelectorFragment.RXBUS_VALUE_PREVIEW_SELECTEDE_IMAGE_FILE, image);
                                       RxBus.getInstance().post(bundle);
                                       // Refreshes the button text and enabled state from the new
                                       // list size.
                                       setTvNextEnabled();
                                   }
                               }
                           }
                        , new ActionThrowable());

        RxView.clicks(mBinding.btnNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Returns early when setTvNextEnabled has disabled the button, which it does when
                // nothing is selected.
                if (!mBinding.btnNext.isEnabled()) {
                    return;
                }
                // Creative mode gathers the selected paths and continues only with exactly one.
                // checkModel gets a callback that posts RXBUS_FINISH when it is called; this
                // screen does not finish itself here.
                if (CATEGORY_CREATIVE.equals(mCategory)) {
                    ArrayList<String> imageList = new ArrayList<>();
                    for (int i=0; i<mImageSelectedFiles.size(); i++) {
                        ImageFile imageFile = mImageSelectedFiles.get(i);
                        imageList.add(imageFile.getPath());
                    }
                    if (imageList.size() == 1) {
                        ImageSelectorActivity.checkModel(ImageSelectorPreviewActivity.this, imageList.get(0), new ImageSelectorActivity.ImageCheckExifFinishCallBack() {
                            @Override
                            public void call() {
                                Bundle bundle = new Bundle();
                                bundle.putString(ImageSelectorActivity.RXBUS_CATEGORY, ImageSelectorActivity.RXBUS_FINISH);
                                RxBus.getInstance().post(bundle);
                            }
                        });
                    }
                } else {
                    // Other categories post a preview-submit event on RxBus and close the preview.
                    Bundle bundle = new Bundle();
                    bundle.putString(ImageSelectorActivity.RXBUS_CATEGORY, ImageSelectorActivity.RXBUS_PREVIEW_SUBMIT);
                    RxBus.getInstance().post(bundle);
                    finish();
                }
            }
        }, new ActionThrowable());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored for the check-mark handler, which toggles the image at this index.
        this.mCurrentPosition = position;
        setSelectedImage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void setSelectedImage(int currentPosition) {
        // [current_postion]/[total_images]
        String s = currentPosition + 1 + "/" + mImageFiles.size();
        mBinding.tvImageCount.setText(s);
        ImageFile image = mImageFiles.get(currentPosition);

        // Uses List.contains, so the match depends on ImageFile.equals.
        if (mImageSelectedFiles.contains(image)) {
            mBinding.ivCheckMark.setImageResource(R.drawable.btn_selected);
        } else {
            mBinding.ivCheckMark.setImageResource(R.drawable.btn_unselected);
        }
    }


    private void toggleUI() {
        // The header is tested by its own visibility and the footer by isShown, which also needs
        // its ancestors visible. A tap hides the bars only when both are on screen; otherwise it
        // shows them.
        boolean rlHeaderShown = mBinding.rlHeader.getVisibility() == View.VISIBLE;
        boolean rlFooterShown = mBinding.rlFooter.isShown();
        if (rlHeaderShown && rlFooterShown) {
            hideAttribution();
        } else {
            showAttribution();
        }
    }

    /**
     * Fades both bars to alpha 0 over ANIMATION_DURATION ms, then sets them INVISIBLE, so they
     * keep their layout space.
     */
    private void hideAttribution() {
        mBinding.rlHeader.animate().setDuration(ANIMATION_DURATION)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mBinding.rlHeader != null) {
                            mBinding.rlHeader.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        mBinding.rlFooter.animate().setDuration(ANIMATION_DURATION)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mBinding.rlFooter != null) {
                            mBinding.rlFooter.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Sets the bars VISIBLE as the fade-in starts, because an INVISIBLE view would not show its
     * alpha rising.
     */
    private void showAttribution() {
        mBinding.rlHeader.animate().setDuration(ANIMATION_DURATION)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mBinding.rlHeader != null) {
                            mBinding.rlHeader.setVisibility(View.VISIBLE);
                        }
                    }
                });
        mBinding.rlFooter.animate().setDuration(ANIMATION_DURATION)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mBinding.rlFooter != null) {
                            mBinding.rlFooter.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void updateDoneText() {
        int selectCount = mImageSelectedFiles.size();
        // With a label of "Next", 2 selected and a maximum of 9, this gives "Next(2/9)".
        mBinding.btnNext.setText(String.format("%s(%d/%d)", mNextString, selectCount, mSelectCountAll));
    }

    private void setTvNextEnabled() {
        // The count text is written first, then replaced by the bare label when nothing is
        // selected, so an empty selection never shows "(0/n)".
        updateDoneText();
        if (mImageSelectedFiles.isEmpty()) {
            mBinding.btnNext.setText(mNextString);
            mBinding.btnNext.setEnabled(false);
        } else {
            if (!mBinding.btnNext.isEnabled()) {
                mBinding.btnNext.setEnabled(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_selector_preview;
    }

}
