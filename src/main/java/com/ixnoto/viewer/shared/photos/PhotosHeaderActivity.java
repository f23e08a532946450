/*
 * Shows the photos for one tag under a collapsing header made of a cover image, a tag icon and the
 * tag as title. The tag and image URL travel in one bundle stored under KEY_REST_BINDER, which is
 * read from the intent on first creation and from saved state afterwards. A PhotoV3Fragment
 * searching that tag fills the container; it is added once and looked up again when the activity
 * is recreated. Swipe-to-refresh is allowed only while the app bar is fully expanded, and each
 * refresh is forwarded to the fragment together with the refresh layout. onDestroy releases the
 * subscription, the offset listener and the view bindings.
 */
package com.ixnoto.viewer.shared.photos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.picasso.PxImageLoader;
import com.velsavik.sdk.utils.HtmlUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 照片列表页面(带Tag头部)
 */
public class PhotosHeaderActivity extends BaseActivity {

    private static final String CLASS_NAME = PhotosHeaderActivity.class.getName();

    /**
     * Keys of the two strings stored inside the bundle that startInstance puts in the intent.
     */
    public static final String KEY_TAG = CLASS_NAME + ".KEY_TAG";
    public static final String KEY_IMGURL = CLASS_NAME + ".KEY_IMGURL";
    /**
     * Key of that bundle both in the intent extras and in saved state.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".USER_REST_BINDER";

    @BindView(R.id.toolbar)
    Toolbar mTopToolbar;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private PhotoV3Fragment mPhotosFragment;
    private Unbinder mUnbinder;
    private Subscription mRefreshSubscription;
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    private Bundle restBundle;
    private String searchTag = null;
    private String mPhotoImageUrl = null;

    /**
     * Packs the tag and image URL into one bundle and passes it as a single extra under
     * KEY_REST_BINDER.
     */
    public static void startInstance(Context context, String tag, String imgUrl) {
        Intent intent = new Intent(context, PhotosHeaderActivity.class);
        Bundle restBundle = new Bundle();
        restBundle.putString(KEY_TAG, tag);
        restBundle.putString(KEY_IMGURL, imgUrl);
        intent.putExtra(KEY_REST_BINDER, restBundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_header);
        mUnbinder = ButterKnife.bind(this);

        // On recreation the bundle comes from saved state, which onSaveInstanceState writes under
        // the same key.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        } else {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        }

        // pull-to-refresh only when the app bar is fully expanded
        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Any collapse gives a non-zero offset, which turns swipe-to-refresh off until the
                // bar is expanded again.
                mRefreshLayout.setEnabled(offset == 0);
            }
        };
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);

        // Order matters: the views bound above must exist before initData, and initData sets
        // searchTag before setupPhotosFragment uses it.
        initData();
        setupTopToolbar();
        setupPhotosFragment(savedInstanceState);
        subscribeObservers();
    }

    private void initData() {
        searchTag = restBundle.getString(KEY_TAG);
        mPhotoImageUrl = restBundle.getString(KEY_IMGURL);
        // With no URL the cover image is left as the layout defines it.
        if (mPhotoImageUrl != null) {
            PxImageLoader.getSharedInstance().load(mPhotoImageUrl, ivPic, R.color.pxGrey);
        }
        ivIcon.setImageResource(R.drawable.ic_badge_tag);
        // The tag is unescaped from HTML entities before it is shown.
        tvTitle.setText(HtmlUtil.unescapeHtml(searchTag));
    }

    private void setupPhotosFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment manager restores fragments on recreation, so a new fragment is added only
        // on first creation and is otherwise found by container id.
        if (savedInstanceState == null) {
            mPhotosFragment = PhotoV3Fragment.newInstance(PhotoV3Fragment.makeArgs(PhotoV3Fragment.KEY_SEARCH_KEY_PHOTOS, searchTag));
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.gallery_fragment_container, mPhotosFragment, null);
            fragmentTransaction.commit();
        } else {
            mPhotosFragment = (PhotoV3Fragment) fragmentManager.findFragmentById(R.id.gallery_fragment_container);
        }
    }

    private void setupTopToolbar() {
        mTopToolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(mTopToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The toolbar title is hidden because tvTitle in the header shows the tag.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation acts as back, and the click is then reported to the analytics helper.
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void subscribeObservers() {
        mRefreshSubscription = OnRefreshObservable.create(mRefreshLayout).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The fragment is handed the refresh layout itself along with the refresh request.
                mPhotosFragment.setRefresh(mRefreshLayout);
            }
        });
    }

    private void unsubscribeObservers() {
        // Undoes the subscription and the listener added in onCreate.
        mRefreshSubscription.unsubscribe();
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeObservers();
        mUnbinder.unbind();
    }

}
