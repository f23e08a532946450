/*
 * Shows a full-screen, swipeable image browser for a list of local paths or URLs, starting at a
 * given index. Callers launch it through startWithElement, which adds a shared-element transition
 * from a source view, or through startInstance. The list and index travel in a nested bundle that
 * initView reads back. Images load lazily: the start page loads when its view is created, and
 * other pages load once a swipe has settled. Each loaded page wires a save button that writes the
 * bitmap to the system gallery. Closing reports the current index as the result so the caller can
 * animate back to the right thumbnail.
 */
package com.velsavik.viewer.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityPhotoBrowseBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.ui.viewpager.BaseAnimCloseViewPager;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 描述：图片浏览
 */
public class PhotoBrowseActivity extends DataBindingBaseActivity<ActivityPhotoBrowseBinding> implements ViewPager.OnPageChangeListener {
    public final static String CLASS_NAME = PhotoBrowseActivity.class.getName();

    /**
     * The index key is public because it is also the key of the index in the result intent.
     */
    private static final String KEY_IMAGE_URLS = CLASS_NAME + ".KEY_IMAGE_URLS";
    public static final String KEY_DISPLAY_IMAGE_INDEX = CLASS_NAME + ".KEY_DISPLAY_IMAGE_INDEX";
    /**
     * Transition name that must match on the source view and in onMapSharedElements.
     */
    public static final String SHARE_ELEMENT_NAME = "tansitionView";

    /**
     * Starting index read from the extras; it selects the first page shown and triggers that
     * page's initial load.
     */
    private int mDisplayImageIndex;
    private List<String> mImageUrlList;

    private PagerAdapter mPagerAdapter;
    /**
     * Set by onPageSelected and cleared in onPageScrolled, so each new selection loads its image
     * once the scroll settles.
     */
    private boolean mNewPageSelected;
    private boolean mCanDrag;

    /**
     * Zoom image of the page being shown; updateCurrentImageView must set it before setImageView
     * reads it.
     */
    private ImageView mCurImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_browse;
    }

    /**
     * With a null view the transition runs without a shared element; otherwise the view is mapped
     * under SHARE_ELEMENT_NAME.
     */
    public static void startWithElement(Activity context, ArrayList<String> paths, int position, View view) {
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DISPLAY_IMAGE_INDEX, position);
        bundle.putStringArrayList(KEY_IMAGE_URLS, paths);
        // The list and index are nested in a bundle under KEY_REST_BINDER; initView reads them
        // back from its extras argument.
        intent.putExtra(KEY_REST_BINDER, bundle);
        ActivityOptionsCompat options;
        if (view == null) {
            options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(context);
        } else {
            options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(context, view, SHARE_ELEMENT_NAME);
        }
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    public static void startInstance(Context context, ArrayList<String> paths, int position) {
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DISPLAY_IMAGE_INDEX, position);
        bundle.putStringArrayList(KEY_IMAGE_URLS, paths);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    @Override
    public void beforeSetContentView() {
        // The fullscreen flag is set here, before the content view is attached.
        super.beforeSetContentView();
        //状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initView(Bundle extras) {
        mDisplayImageIndex = extras.getInt(KEY_DISPLAY_IMAGE_INDEX);
        mImageUrlList = extras.getStringArrayList(KEY_IMAGE_URLS);
        setViewPagerAdapter();
    }

    private void setViewPagerAdapter() {

        // Each page view is tagged with its position, which findViewWithTag relies on in
        // updateCurrentImageView and in onMapSharedElements.
        mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageUrlList == null ? 0 : mImageUrlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without a parent and then added to the container by hand; destroyItem
                // removes it the same way.
                View view = LayoutInflater.from(PhotoBrowseActivity.this).inflate(R.layout.item_photo_browse, null);
                container.addView(view);
                view.setTag(position);
                // The start page is loaded as soon as its view exists; other pages are loaded
                // through the scroll callbacks.
                if (position == mDisplayImageIndex) {
                    onViewPagerSelected(position);
                }
                return view;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page whenever the adapter's data set
                // changes.
                return POSITION_NONE;
            }

        };

        mBinding.scaleViewPager.setAdapter(mPagerAdapter);
        // Keeps one page on each side alive; a destroyed page gets a fresh view with no drawable,
        // so it is loaded again.
        mBinding.scaleViewPager.setOffscreenPageLimit(1);
        mBinding.scaleViewPager.setCurrentItem(mDisplayImageIndex);
        mBinding.scaleViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // A tap or a drag release closes the browser through finishAfterTransition, which also
        // sets the result index.
        mBinding.scaleViewPager.setiAnimClose(new BaseAnimCloseViewPager.IAnimClose() {

            @Override
            public void onPictureClick() {
                finishAfterTransition();
            }

            @Override
            public void onPictureRelease(View animView) {
                finishAfterTransition();
            }

            @Override
            public boolean canDrag() {
                return false;
            }
        });

        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                ViewGroup currentPager = (ViewGroup) mBinding.scaleViewPager.
                        findViewWithTag(mBinding.scaleViewPager.getCurrentItem());
                if (currentPager == null) return;
                View sharedElement = currentPager.findViewById(R.id.iv_zoom_pic);
                sharedElements.clear();
                sharedElements.put(SHARE_ELEMENT_NAME, sharedElement);
            }
        });
        mBinding.toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: swiping from page 2 to page 3 calls onPageSelected(3), which sets the flag; the
        // later onPageScrolled(3, 0, 0) clears it and loads page 3 once.
        if (positionOffset == 0 && mNewPageSelected) {
            mNewPageSelected = false;
            onViewPagerSelected(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mNewPageSelected = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    private void onViewPagerSelected(final int position) {
        updateCurrentImageView(position);
        final String imgStr = mImageUrlList.get(position);
        setImageView(imgStr);
    }


    private void setImageView(String url) {
        //显示网络的或者原图
        if (mCurImage.getDrawable() != null) {
            return;//如果从原页面缓存了bitmap,无需在显示
        }
        // An empty or null URL leaves the view with a gray background and no load.
        if (TextUtils.isEmpty(url)) {
            mCurImage.setBackgroundColor(Color.GRAY);
        } else {
            mCanDrag = false;
            File file = new File(url);
            // A string naming an existing file is loaded as a file Uri; anything else goes to the
            // loader as a URL.
            if (file.exists())
                PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mCurImage);
            else {
                PxImageLoader.getSharedInstance().load(url, mCurImage);
            }
        }
    }

    protected void updateCurrentImageView(final int position) {
        View view = mBinding.scaleViewPager.findViewWithTag(position);
        // If the tagged page view is not in the pager yet, the lookup is retried on the next
        // animation frame, again on each frame, until the view appears.
        if (view == null) {
            ViewCompat.postOnAnimation(mBinding.scaleViewPager, new Runnable() {
                @Override
                public void run() {
                    updateCurrentImageView(position);
                }
            });
            return;
        }
        mCurImage = view.findViewById(R.id.iv_zoom_pic);
        mBinding.scaleViewPager.setCurrentShowView(mCurImage);
        // 保存
        ImageView ivSave = view.findViewById(R.id.iv_save);
        // throttleFirst ignores further taps for one second after the first, so a quick double tap
        // saves only once.
        RxView.clicks(ivSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Uses the position captured when the button was wired, not the pager's
                        // current item.
                        String url = mImageUrlList.get(position);
                        savePhoto(url);
                    }
                }, new ActionThrowable());
    }


    private void savePhoto(String url) {
        // The stored string is passed to the loader as-is, even when it is a local path.
        PxImageLoader.getSharedInstance().loadWithCallback(url, new ImageLoader.OnBitmapLoadCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                try {
                    String absolutePath = SDCardUtil.getSaveImageToSDCard(bitmap);
                    File file = new File(absolutePath);

                    // Registers the saved file with MediaStore and broadcasts a media scan; only
                    // FileNotFoundException is caught, and it shows the failure toast.
                    MediaStore.Images.Media.insertImage(getContentResolver(), absolutePath,
                            file.getName(), null);
                    // 最后通知图库更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + absolutePath)));
                    ToastUtil.toast("已保存到系统相册");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.toast( "保存到系统相册失败");
                }
            }
        });
    }

    @Override
    public void finishAfterTransition() {
        Intent intent = new Intent();
        // Returns the index of the page being shown so the caller can pick the matching view for
        // the return transition.
        intent.putExtra(KEY_DISPLAY_IMAGE_INDEX, mBinding.scaleViewPager.getCurrentItem());
        setResult(Activity.RESULT_OK, intent);
        super.finishAfterTransition();
    }


}
