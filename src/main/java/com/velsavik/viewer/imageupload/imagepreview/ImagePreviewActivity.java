/*
 * Opens a full-screen, swipeable preview of a list of images, starting at an optional position.
 * Callers build a Bundle with makeArgs and pass it to newInstance, which stores it in the intent
 * under KEY_REST_BINDER. initView then reads the paths and the position from the Bundle it is
 * given. Tapping a photo fades the toolbar out or in. The PullBackLayout callbacks fade the
 * background while the user pulls and close the screen when the pull completes.
 */
package com.velsavik.viewer.imageupload.imagepreview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityImagePreviewBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ooo.oxo.library.widget.PullBackLayout;

import rx.functions.Action1;

public class ImagePreviewActivity extends DataBindingBaseActivity<ActivityImagePreviewBinding> implements PullBackLayout.Callback{
    /**
     * Prefixing the keys with the full class name keeps them from clashing with other entries in
     * the same Bundle.
     */
    private static final String CLASS_NAME = "com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity";
    private static final String KEY_IMAGE_PATHS = CLASS_NAME + ".KEY_IMAGE_PATHS";
    private static final String KEY_CURRENT_POSITION = CLASS_NAME + ".KEY_CURRENT_POSITION";

    /**
     * This is the length, in milliseconds, of the toolbar fade in toggleUI.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * args should come from makeArgs, because initView reads only KEY_IMAGE_PATHS and
     * KEY_CURRENT_POSITION.
     */
    public static void newInstance(Context context, Bundle args) {
        final Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }


    public static Bundle makeArgs(ArrayList<String> imagePaths, int position) {
        final Bundle args = new Bundle();
        args.putStringArrayList(KEY_IMAGE_PATHS, imagePaths);
        args.putInt(KEY_CURRENT_POSITION, position);
        return args;
    }
    /**
     * With no KEY_CURRENT_POSITION, getInt in initView returns 0, so the preview opens at the
     * first image.
     */
    public static Bundle makeArgs(ArrayList<String> imagePaths) {
        final Bundle args = new Bundle();
        args.putStringArrayList(KEY_IMAGE_PATHS, imagePaths);
        return args;
    }
    /**
     * Wraps a single path in a one-element list. No position is stored, so the preview opens at
     * index 0.
     */
    public static Bundle makeArgs(String imagePaths) {
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(imagePaths);
        final Bundle args = new Bundle();
        args.putStringArrayList(KEY_IMAGE_PATHS, imgs);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is applied before super.onCreate, so it is already on the window
        // when the base activity's setup runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The Bundle must hold KEY_IMAGE_PATHS, because the adapter calls size() on this list.
        ArrayList<String> imagePaths = savedInstanceState.getStringArrayList(KEY_IMAGE_PATHS);
        int currentItem = savedInstanceState.getInt(KEY_CURRENT_POSITION);
        final ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, imagePaths, new ImagePreviewAdapter.ImagePreviewAdapterListener() {
            @Override
            public void onPhotoViewTapped() {
                toggleUI();
            }
        });
        mBinding.viewPager.setAdapter(adapter);
        // This guards against an out-of-range position. With 3 paths and position 5, the pager
        // stays on its default page 0.
        if (adapter.getCount()>currentItem){
            mBinding.viewPager.setCurrentItem(currentItem);
        }
        mBinding.pullBackLayout.setCallback(this);
    }

    @Override
    protected void initListener() {
        // throttleFirst passes only the first back tap in each second, and ActionThrowable
        // receives any stream error.
        RxView.clicks(mBinding.ivBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        },new ActionThrowable());
    }
    /**
     * The direction is chosen from visibility, not alpha. Hiding fades to 0 and then sets
     * INVISIBLE at the end, while showing sets VISIBLE at the start and fades to 1. animate()
     * returns the same animator each time, so each setListener call replaces the listener from the
     * previous toggle.
     */
    private void toggleUI() {
        final boolean isShowing = mBinding.llLayout.getVisibility() == View.VISIBLE;
        if (isShowing) {
            mBinding.llLayout.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (null != mBinding.getRoot()) {
                                mBinding.llLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        } else {
            mBinding.llLayout.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(1f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (null != mBinding.getRoot()) {
                                mBinding.llLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    @Override
    public void onPullStart() {
        // Only alpha changes here and visibility stays as it was, so the state read by toggleUI is
        // not affected by a pull.
        mBinding.llLayout.animate().alpha(0f);
    }

    @Override
    public void onPull(float progress) {
        // Tripling makes the background fully transparent a third of the way into the pull. For
        // example, progress 0.1 becomes 0.3, giving alpha (1 - 0.3) * 255 = 178, and any progress
        // of 1/3 or more gives alpha 0.
        progress = Math.min(1f, progress * 3f);
        // The cast assumes the root background is a ColorDrawable. mutate() keeps the alpha change
        // from reaching other drawables that share the same state.
        final ColorDrawable background = (ColorDrawable) mBinding.rlRoot.getBackground();
        background.mutate().setAlpha((int) ((1f - progress) * 0xff));
    }

    @Override
    public void onPullCancel() {
        // This restores the toolbar's opacity after a cancelled pull.
        mBinding.llLayout.animate().alpha(1f);
    }

    @Override
    public void onPullComplete() {
        // A completed pull closes the preview, the same as the back button does.
        finish();
    }
}
