/*
 * Lets the user crop a square region out of a local image file or a remote image and send the
 * result off to be uploaded as the avatar. makeArgs packs a category and a path, and initBundle
 * reads them back. initLoadData turns them into a bitmap off the main thread and puts it in the
 * crop view. The finish button writes the crop to the avatar file and starts UploadService on it.
 * The screen then stays open until an "uploadAvatarFinish" operation arrives on RxBus, which pops
 * it.
 */
package com.velsavik.viewer.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentAvatarCropBinding;
import com.ixnoto.viewer.upload.UploadService;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.PxBitmapUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.Size;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AvatarCropFragment extends DataBindingBaseFragment<FragmentAvatarCropBinding> {

    private static final String CLASS_NAME = AvatarCropFragment.class.getName();
    /**
     * Private key, so makeArgs is the only way callers can set the category.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_PATH = CLASS_NAME + ".KEY_PATH";
    public static final String VALUE_CATEGORY_PATH = CLASS_NAME + ".VALUE_CATEGORY_PATH";
    public static final String VALUE_CATEGORY_URL = CLASS_NAME + ".VALUE_CATEGORY_URL";


    private String mCategory;
    private String mPath;

    public static AvatarCropFragment newInstance(Bundle bundle) {
        AvatarCropFragment avatarCropFragment = new AvatarCropFragment();
        avatarCropFragment.setArguments(bundle);
        return avatarCropFragment;
    }

    /**
     * Pass VALUE_CATEGORY_PATH with a file path or VALUE_CATEGORY_URL with an image URL. Any other
     * category makes initLoadData load nothing, leaving the crop view blank.
     */
    public static Bundle makeArgs(String category, String path) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_PATH, path);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        mCategory = bundle.getString(KEY_CATEGORY);
        mPath = bundle.getString(KEY_PATH);
    }

    @Override
    protected void initView() {
        super.initView();

        // The focus frame is square: the screen width less a 30dp margin on both axes. For
        // example, on a 1080 px wide screen where dpToPx(30) gives 90, the frame is 990 by 990 px.
        int width = (MeasUtils.getDeviceWidth(getContext()) - MeasUtils.dpToPx(30.0F));
        mBinding.ivCrop.setFocusHeight(width);
        mBinding.ivCrop.setFocusWidth(width);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst drops repeat taps within 200 ms, so a fast double tap does not start two
        // saves and two uploads.
        RxView.clicks(mBinding.tvFinish).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String avatarPath = SDCardUtil.getAvatarPath();

                // The listener is set again on every tap before saving, so only the newest one
                // receives the save result.
                mBinding.ivCrop.setOnBitmapSaveCompleteListener(new CropImageView.OnBitmapSaveCompleteListener() {
                    @Override
                    public void onBitmapSaveSuccess(File file) {
                        // The save finishes later, so the fragment may have been detached by then;
                        // without this check startService would run on a null activity.
                        if (activity == null) {
                            return;
                        }

                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(getActivity(), UploadService.class);
                        intent.putExtra(UploadService.KEY_URI, uri);
                        // Only the file URI goes to UploadService. Closing this screen waits for
                        // the "uploadAvatarFinish" bus event handled below.
                        activity.startService(intent);
                        ToastUtil.toast("正在上传你的头像");
                    }

                    @Override
                    public void onBitmapSaveError(File file) {
                        file.delete();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                });

                // Writes just the area under the focus frame, sized to the frame's width and
                // height, to the fixed avatar path.
                mBinding.ivCrop.saveBitmapToFile(new File(avatarPath),
                        mBinding.ivCrop.getFocusWidth(), mBinding.ivCrop.getFocusHeight(), true);
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivBack).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Posts "cropBack" before leaving, while the cancel button posts "cropCancel", so
                // bus listeners can tell the two exits apart.
                RxBusUtil.postOperation("cropBack");
                activity.onBackPressed();
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.tvCancel).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                RxBusUtil.postOperation("cropCancel");
                activity.onBackPressed();
            }
        }, new ActionThrowable());

        // bindToLifecycle ends this subscription with the fragment, so a late upload-finished
        // event cannot pop a screen that is already gone.
        RxBus.getInstance().toObserverable(Bundle.class).compose(this.<Bundle>bindToLifecycle()).subscribe(new Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                if (RxBusUtil.isOperation(bundle, "uploadAvatarFinish")) {
                    activity.onBackPressed();
                }
            }
        }, new ActionThrowable());

    }

    @Override
    protected void initLoadData() {
        // This runs on the IO scheduler and emits at most one bitmap, without onCompleted. If the
        // bitmap is null, nothing is emitted and the crop view stays blank; an IOException is
        // emitted as an error and shown as a toast.
        Observable.create((Subscriber<? super Bitmap> subscriber) -> {
            try {
                Bitmap bitmap = null;

                // A path is decoded with sampling against a 1920×1920 bound, while a URL goes
                // through the shared image loader.
                if (VALUE_CATEGORY_PATH.equals(mCategory)) {
                    bitmap = PxBitmapUtil.decodeSampledBitmap(mPath, new Size(1920, 1920));
                } else if (VALUE_CATEGORY_URL.equals(mCategory)) {
                    bitmap = PxImageLoader.getSharedInstance().loadImageBitmap(mPath);
                }

                if (bitmap != null) {
                    // The limit is 500 × 200000 = 100,000,000 bytes. At 4 bytes per pixel, a
                    // 5000×5000 bitmap is exactly 100,000,000 and passes unchanged, while anything
                    // larger is compressed against a 2500×2500 bound.
                    if (bitmap.getByteCount() > 500 * 200000) {
                        subscriber.onNext(PxBitmapUtil.getCompressBitmap(bitmap, new Size(2500, 2500)));
                    } else {
                        subscriber.onNext(bitmap);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    mBinding.ivCrop.setImageBitmap(bitmap);
                }, throwable -> ToastUtil.toast(getString(R.string.image_load_error)));

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_avatar_crop;
    }
}
