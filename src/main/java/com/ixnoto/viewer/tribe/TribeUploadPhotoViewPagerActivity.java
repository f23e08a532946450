/*
 * Shows a full-screen, swipeable pager of photos loaded through a RestBinder, lets the user check
 * or uncheck each photo for adding to a tribe, and sends the checked IDs to the server. Launch
 * arguments travel in one nested Bundle, which onCreate reads from the intent or from saved state
 * and onSaveInstanceState writes back. The RestSubscriber feeds pages into
 * TribeUploadPhotoViewPagerAdapter. The activity keeps mPhotoIds as the running selection, which
 * drives the finish label, the upload request and the back result. Tapping a photo fades the top
 * bar and the check icon out or in.
 */
package com.ixnoto.viewer.tribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestBinderItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.ListToStringUtil;
import com.velsavik.sdk.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TribeUploadPhotoViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Each key is prefixed with the class name so these extras do not collide with keys that other
     * screens put in the same intent or result.
     */
    private static final String CLASS_NAME = TribeUploadPhotoViewPagerActivity.class.getName();
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    /**
     * Result extra that says how the screen closed: KEY_SUBMIT after a successful upload, or
     * KEY_BACK after back navigation. Both cases come with RESULT_OK.
     */
    public static final String KEY_CLOSE_ACTIVITY_CATEGORY = CLASS_NAME + ".KEY_CLOSE_ACTIVITY";
    public static final String KEY_SUBMIT = CLASS_NAME + ".KEY_SUBMIT";
    public static final String KEY_BACK = CLASS_NAME + ".KEY_BACK";
    public static final String KEY_REST_BINDER_ITEM = CLASS_NAME + ".KEY_REST_BINDER_ITEM";
    public static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";
    public static final String KEY_PHOTOID = CLASS_NAME + ".KEY_PHOTOID";
    public static final String KEY_PHOTO_IDS = CLASS_NAME + ".KEY_PHOTO_IDS";

    @BindView(R.id.view_pager_immersive_photos)
    ViewPager mViewPager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.tv_finish_view)
    TextView tvFinish;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    private RestBinderItem mRestBinderItem;
    private RestBinder mRestBinder;
    /**
     * Nested argument Bundle, kept so onSaveInstanceState can hand the same arguments back when
     * the activity is recreated.
     */
    private Bundle restBundle;
    private TribeUploadPhotoViewPagerAdapter mPageAdapter;
    private String mPhotoId;
    private String mTribeId;
    /**
     * Selected photo IDs, seeded from the launch arguments and changed in place by
     * selectPhotoCheck. Its size drives the finish label, and the list goes back to the caller on
     * back navigation.
     */
    private ArrayList<String> mPhotoIds;
    private Unbinder mUnbinder;

    private static final int ANIMATION_DURATION = 200;

    /**
     * Receives pages from the RestBinder. A fresh load replaces the adapter's list and may jump to
     * the initial photo, while a further page is appended.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {

        @Override
        public void onUpdate(List<Resource> photos) {
            mPageAdapter.bind(photos);
        }

        @Override
        public void onAppend(List<Resource> photos) {
            mPageAdapter.bindNext(photos);
        }
    };

    /**
     * Packs every argument into one Bundle stored under KEY_REST_BINDER, then starts the activity
     * for a result. The ID list is cast to Serializable here and cast back to ArrayList in
     * initData, so callers need to pass an ArrayList.
     */
    public static void newInstance(Activity activity, String tribeId, String photoId, List<String> photoIds, RestBinderItem restBinderItem, int requestCode) {
        Intent intent = new Intent(activity, TribeUploadPhotoViewPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHOTOID, photoId);
        bundle.putString(KEY_TRIBE_ID, tribeId);
        bundle.putSerializable(KEY_PHOTO_IDS, (Serializable) photoIds);
        bundle.putSerializable(KEY_REST_BINDER_ITEM, restBinderItem);
        intent.putExtra(KEY_REST_BINDER, bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_upload_photo_view_pager);
        mUnbinder = ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On first launch the arguments come from the intent. After recreation they come from the
        // Bundle saved in onSaveInstanceState, so the screen keeps the same arguments.
        if (savedInstanceState == null) {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        } else {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        }

        // Must run after ButterKnife.bind because it writes to tvFinish, and before the adapter is
        // built because the adapter needs mPhotoId.
        initData();

        mPageAdapter = new TribeUploadPhotoViewPagerAdapter(this, mPhotoId, tribeUploadPhotoViewPagerAdapterListener);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setPageMargin(MeasUtils.dpToPx(8, this));
        // Keeps two pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(this);

        // Runs before subscribeObservers so the binder already has its subscriber when subscribe
        // and load are called.
        setupRestBinder();
        subscribeObservers();

    }

    private void setupRestBinder() {
        mRestBinder = RestBinder.fromItem(mRestBinderItem);
        mRestBinder.setRestSubscriber(mRestSubscriber);
    }

    private void subscribeObservers() {
        if (mRestBinder != null) {
            mRestBinder.subscribe();
            mRestBinder.load();
        }
    }

    /**
     * Unpacks the argument Bundle into fields and sets the finish label. Zero IDs give the bare
     * label; otherwise the count is appended in parentheses, so three IDs give the label followed
     * by (3). A null ID list leaves the label as laid out.
     */
    private void initData() {
        mRestBinderItem = (RestBinderItem) restBundle.getSerializable(KEY_REST_BINDER_ITEM);
        mPhotoId = restBundle.getString(KEY_PHOTOID);
        mTribeId = restBundle.getString(KEY_TRIBE_ID);
        mPhotoIds = (ArrayList<String>) restBundle.getSerializable(KEY_PHOTO_IDS);
        if (mPhotoIds != null) {
            int photoCount = mPhotoIds.size();
            if (photoCount == 0) {
                tvFinish.setText("完成");
            } else {
                tvFinish.setText("完成(" + photoCount + ")");
            }
        }
    }

    /**
     * Hides the bar and icon only when both are showing; isShown also requires every ancestor to
     * be visible. Any other mix, such as a fade still in progress, shows both so they end up in
     * the same state.
     */
    private void toggleUI() {
        boolean uiIsVisible = rlLayout.getVisibility() == View.VISIBLE;
        boolean userWantsUIVisible = ivCheck.isShown();

        if (uiIsVisible && userWantsUIVisible) {
            hideAttribution();
        } else {
            showAttribution();
        }
    }

    /**
     * Bridges adapter events: a tap on a photo toggles the overlay, and the initial-position
     * request jumps the pager without animation.
     */
    TribeUploadPhotoViewPagerAdapter.TribeUploadPhotoViewPagerAdapterListener tribeUploadPhotoViewPagerAdapterListener = new TribeUploadPhotoViewPagerAdapter.TribeUploadPhotoViewPagerAdapterListener() {

        @Override
        public void onPhotoViewTapped() {
            toggleUI();
        }

        @Override
        public void onMoveToPosition(int position) {
            mViewPager.setCurrentItem(position, false);
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * One check icon serves every page, so it is re-synced with the checked flag of whichever page
     * becomes current.
     */
    @Override
    public void onPageSelected(int position) {
        if (mPageAdapter.getPhotoAtPosition(position).isChecked()) {
            ivCheck.setImageResource(R.drawable.icon_photo_selected);
        } else {
            ivCheck.setImageResource(R.drawable.icon_photo_unselected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View v) {
        onBack();
    }


    /**
     * A private photo that is not yet checked is selected only after the user confirms the dialog.
     * Unchecking, or checking a non-private photo, happens at once.
     */
    @OnClick(R.id.iv_check)
    public void onCheckClcik(View v) {
        Resource photo = mPageAdapter.getPhotoAtPosition(mViewPager.getCurrentItem());
        if ("private".equals(photo.getOpenState()) && !photo.isChecked()) {
            DialogUtil.showTitleDialog(this, "提示", "该作品为私有作品，投稿进部落后其他用户可通过该部落浏览到该作品", new CallBack() {
                @Override
                public void getJsonObject(Object jsonObject) {
                    selectPhotoCheck(photo);
                }
            });
        } else {
            selectPhotoCheck(photo);
        }
    }

    /**
     * Flips the photo's checked flag, the icon and the photo's membership in mPhotoIds together so
     * the three stay in step, then refreshes the label. For example, with IDs [a, b], unchecking b
     * removes its first equal entry, leaving [a] and a count of 1.
     */
    private void selectPhotoCheck(Resource photo) {
        if (photo.isChecked()) {
            ivCheck.setImageResource(R.drawable.icon_photo_unselected);
            photo.setChecked(false);
            mPhotoIds.remove(photo.getId());
        } else {
            ivCheck.setImageResource(R.drawable.icon_photo_selected);
            photo.setChecked(true);
            mPhotoIds.add(photo.getId());
        }

        int photoCount = mPhotoIds.size();
        if (photoCount == 0) {
            tvFinish.setText("完成");
        } else {
            tvFinish.setText("完成(" + photoCount + ")");
        }
    }

    /**
     * With no selection this does nothing. Otherwise it joins the IDs with ListToStringUtil and
     * sends them with the tribe ID and resource type 0.
     */
    @OnClick(R.id.tv_finish_view)
    public void onFinishClick(View v) {
        if (mPhotoIds.size() == 0) {
            return;
        }
        String listToStrings = ListToStringUtil.getListToStrings(mPhotoIds);
        RestManager.getInstance().getTribersUploadPersonResPhotos(new RestQueryMap(
                "tribeId", mTribeId,
                "photoIds", listToStrings,
                "resourceType", 0))
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult responseResult) {
                        // Success is the string status "200"; only then does the screen return
                        // KEY_SUBMIT and close. Any other status shows the server's message and
                        // leaves the screen open with the selection intact.
                        if ("200".equals(responseResult.getStatus())) {
                            ToastUtil.toast("作品添加到部落成功");
                            Intent intent = new Intent();
                            intent.putExtra(KEY_CLOSE_ACTIVITY_CATEGORY, KEY_SUBMIT);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.toast(responseResult.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request only shows a toast; the selection and the screen stay
                        // as they were.
                        ToastUtil.toast("作品添加到部落失败");
                    }
                });
    }

    /**
     * Fades both views out, then sets them INVISIBLE when the animation ends so the transparent
     * views stop receiving touches.
     */
    private void hideAttribution() {
        rlLayout.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rlLayout.setVisibility(View.INVISIBLE);
                    }
                });
        ivCheck.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ivCheck.setVisibility(View.INVISIBLE);
                    }
                });

    }

    /**
     * Sets the views VISIBLE when the fade-in starts, because an INVISIBLE view would stay hidden
     * while its alpha rises.
     */
    private void showAttribution() {
        rlLayout.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        rlLayout.setVisibility(View.VISIBLE);
                    }
                });
        ivCheck.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ivCheck.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the argument Bundle under the same key that onCreate reads on recreation.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Both the hardware back button and the back icon end up here. The current selection is
     * returned with KEY_BACK and RESULT_OK, so the caller sees any checks changed on this screen
     * even without a submit.
     */
    private void onBack() {
        Intent intent = new Intent();
        intent.putExtra(KEY_CLOSE_ACTIVITY_CATEGORY, KEY_BACK);
        intent.putExtra(KEY_PHOTO_IDS, mPhotoIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static TribeUploadPhotoViewPagerActivity.VoidBuilder builder() {
        return new TribeUploadPhotoViewPagerActivity.VoidBuilder();
    }

    /**
     * Collects the launch arguments fluently, and build starts the activity through newInstance.
     * Any setter left uncalled leaves its field null, or leaves requestCode at 0.
     */
    public static class VoidBuilder {
        private Activity activity;
        private String tribeId;
        private String photoId;

        private List<String> photoIds;
        private RestBinderItem restBinderItem;
        private int requestCode;


        VoidBuilder() {
        }

        public TribeUploadPhotoViewPagerActivity.VoidBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public TribeUploadPhotoViewPagerActivity.VoidBuilder tribeId(String tribeId) {
            this.tribeId = tribeId;
            return this;
        }

        public TribeUploadPhotoViewPagerActivity.VoidBuilder photoId(String photoId) {
            this.photoId = photoId;
            return this;
        }

        public TribeUploadPhotoViewPagerActivity.VoidBuilder photoIds(List<String> photoIds) {
            this.photoIds = photoIds;
            return this;
        }

        public TribeUploadPhotoViewPagerActivity.VoidBuilder restBinderItem(RestBinderItem restBinderItem) {
            this.restBinderItem = restBinderItem;
            return this;
        }

        public TribeUploadPhotoViewPagerActivity.VoidBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }


        public void build() {
            newInstance(this.activity, this.tribeId, this.photoId, this.photoIds, this.restBinderItem, this.requestCode);
        }

        @Override
        public String toString() {
            return "TribeUploadPhotoViewPagerActivity.VoidBuilder(activity=" + this.activity + ", tribeId=" + this.tribeId + ", photoId=" + this.photoId + ", photoIds=" + this.photoIds + ", restBinderItem=" + this.restBinderItem + ", requestCode=" + this.requestCode + ")";
        }
    }
}
