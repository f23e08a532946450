/*
 * Shows a bottom-sheet activity for sharing one resource to ShareSDK platforms through
 * OnekeyShare, to an in-app site-share fragment or to image-card screens, and for reporting or
 * deleting it. Callers go through VoidBuilder or newInstance, which pack every argument into one
 * nested Bundle stored under KEY_REST_BINDER. onCreate takes that bundle from saved state if
 * present, otherwise from the intent, and initData copies it into fields and picks which rows and
 * first-run guides to show. Click handlers then read those fields and usually finish: some post an
 * EventBus MessageEvent, some return an activity result, some open another screen. Tapping
 * outside, cancel and back all close through a slide-out animation that finishes at its end.
 */
package com.ixnoto.viewer.shared.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.AnimationListenerAdapter;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.MessageEvent;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.OutShareUtil;
import com.velsavik.sdk.utils.PxDiskUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.viewhelper.GuideHelper;
import com.velsavik.viewer.shared.sharesdk.SiteShareFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * ShareSDK 分享界面
 */
public class ShareSdkActivity extends BaseActivity {

    /**
     * Prefix for every bundle key below, taken at class load from the runtime package of this
     * class.
     */
    public static final String PACKAGE_NAME = ShareSdkActivity.class.getPackage().getName();
    public static final String CLASS_NAME = "com.ixnoto.viewer.shared.sharesdk.ShareSdkActivity";
    /**
     * Key of the single nested Bundle that carries all arguments; it is used both as the intent
     * extra and as the saved-state key.
     */
    public static final String KEY_REST_BINDER = PACKAGE_NAME + ".KEY_REST_BINDER";

    /**
     * The value is compared in initData against the five KEY_CATEGORY_* constants; any other
     * value, including null, leaves the gallery, delete and report rows at their layout defaults.
     */
    public static final String KEY_CATEGORY = PACKAGE_NAME + ".KEY_CATEGORY";
    public static final String KEY_CATEGORY_HOME = PACKAGE_NAME + ".VALUE_CATEGORY_HOME";
    public static final String KEY_CATEGORY_REMOVE_REPORT = PACKAGE_NAME + ".KEY_CATEGORY_REMOVE_REPORT";
    public static final String KEY_CATEGORY_NORMAL = PACKAGE_NAME + ".KEY_CATEGORY_NORMAL";
    public static final String KEY_CATEGORY_GROUP_PHOTO = PACKAGE_NAME + ".VALUE_CATEGORY_GROUP_PHOTO";
    public static final String KEY_CATEGORY_PROFILE_SHARE = PACKAGE_NAME + ".VALUE_CATEGORY_PROFILE_SHARE";

    public static final String KEY_TITLE = PACKAGE_NAME + ".KEY_TITLE";
    public static final String KEY_IMAGE_URL = PACKAGE_NAME + ".KEY_IMAGE_URL";
    /**
     * Passed unchanged to OnekeyShare.setTitleUrl in showShare.
     */
    public static final String KEY_QQ_TITLE_URL = PACKAGE_NAME + ".KEY_QQ_TITLE_URL";
    public static final String KEY_TEXT = PACKAGE_NAME + ".KEY_TEXT";
    public static final String KEY_LINK_URL = PACKAGE_NAME + ".KEY_LINK_URL";
    public static final String KEY_QQ_COMMENT = PACKAGE_NAME + ".KEY_QQ_COMMENT";
    public static final String KEY_RESOURCE_ID = PACKAGE_NAME + ".KEY_RESOURCE_ID";
    public static final String KEY_UPLOADER_ID = PACKAGE_NAME + ".KEY_UPLOADER_ID";
    public static final String KEY_UPLOADER_NAME = PACKAGE_NAME + ".KEY_UPLOADER_NAME";
    public static final String KEY_COVER_URL = PACKAGE_NAME + ".KEY_COVER_URL";
    public static final String KEY_RESOURCE_TYPE = PACKAGE_NAME + ".KEY_RESOURCE_TYPE";
    public static final String KEY_PHOTO = PACKAGE_NAME + ".KEY_PHOTO";
    public static final String KEY_USERINFO = PACKAGE_NAME + ".KEY_USERINFO";
    public static final String KEY_CONTEST_ID = PACKAGE_NAME + ".KEY_CONTEST_ID";

    /**
     * Argument bundle read by initData without a null check, so each launch must carry the
     * KEY_REST_BINDER extra, as newInstance does.
     */
    private Bundle restBundle;
    private String mCategory;
    private String mTitle;
    private String mImageUrl;
    private String mQqTitleUrl;
    private String mText;
    /**
     * After initData this holds the link with the rs parameter already appended, so share text,
     * share URL and the card screens all get the tagged link.
     */
    private String mLinkUrl;
    private String mQqComment;
    private String mResourceId;
    private String mUploaderId;
    private String mUplaoderName;
    private CoverUrl mCoverUrl;
    private String mResourceType;
    private String mContestId;
    private Resource mPhoto;
    private UserInfo mUserInfo;

    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.ll_share_dialog)
    LinearLayout llShareDialog;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_gallery)
    TextView tvGallery;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tv_delete_group_photo)
    TextView tvDeleteGroupPhoto;
    @BindView(R.id.ll_share_site)
    LinearLayout llShareSite;
    @BindView(R.id.ll_share_card)
    LinearLayout llShareCard;
    @BindView(R.id.ll_share_down)
    LinearLayout llShareDown;

    /**
     * Both flags are overwritten from preferences in initData; the true defaults only hold until
     * then.
     */
    private boolean firstOpenSiteShare = true;
    private boolean firstOpenShareCard = true;

    /**
     * Read during field initialisation, so the App instance must exist before this activity is
     * constructed.
     */
    private ConfigPreferences mConfigPreferences = App.getInstance().getConfigPreferences();
    private Unbinder mUnbinder;
    /**
     * Horizontal dp offsets for the site-share and share-card guide tips, converted with dpToPx
     * when a guide is shown.
     */
    private int offsetX = -68;
    private int offsetX2 = -78;

    /**
     * Fluent builder: each setter stores one value and returns this, and build launches the screen
     * right away without returning anything. Setters that are never called leave their fields
     * null, or 0 for requestCode.
     */
    public static class VoidBuilder {

        private Context context;
        private Activity activity;
        private String category;
        private String title;
        private String imageUrl;
        private String qqTitleUrl;
        private String text;
        private String linkUrl;
        private String qqComment;
        private String resourceId;
        private String uploaderId;
        private String uploaderName;
        private CoverUrl coverUrl;
        private String resourceType;
        private Resource photo;
        private String contestId;
        private int requestCode;
        private UserInfo userInfo;

        /**
         * Package-private constructor, so code outside this package gets a builder through
         * builder().
         */
        VoidBuilder() {
        }

        public VoidBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public VoidBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public VoidBuilder category(String category) {
            this.category = category;
            return this;
        }

        public VoidBuilder title(String title) {
            this.title = title;
            return this;
        }

        public VoidBuilder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public VoidBuilder qqTitleUrl(String qqTitleUrl) {
            this.qqTitleUrl = qqTitleUrl;
            return this;
        }

        public VoidBuilder text(String text) {
            this.text = text;
            return this;
        }

        public VoidBuilder linkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public VoidBuilder qqComment(String qqComment) {
            this.qqComment = qqComment;
            return this;
        }

        public VoidBuilder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public VoidBuilder contestId(String contestId) {
            this.contestId = contestId;
            return this;
        }

        public VoidBuilder uploaderId(String uploaderId) {
            this.uploaderId = uploaderId;
            return this;
        }

        public VoidBuilder uploaderName(String uploaderName) {
            this.uploaderName = uploaderName;
            return this;
        }

        public VoidBuilder coverUrl(CoverUrl coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public VoidBuilder resourceType(String resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public VoidBuilder photo(Resource photo) {
            this.photo = photo;
            return this;
        }

        public VoidBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public VoidBuilder userInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        /**
         * At least one of activity or context must be set, because newInstance builds its Intent
         * from whichever is non-null.
         */
        public void build() {
            newInstance(context, activity, category, title, imageUrl, qqTitleUrl, text, linkUrl, qqComment, resourceId, uploaderId, uploaderName, coverUrl, resourceType, photo, userInfo, contestId, requestCode);
        }

        /**
         * Lists every builder field for logging and debugging.
         */
        public String toString() {
            return "ShareSdkActivity.VoidBuilder(context=" + this.context + ", activity=" + this.activity + ", category=" + this.category + ", title=" + this.title + ", imageUrl=" + this.imageUrl + ", qqTitleUrl=" + this.qqTitleUrl + ", text=" + this.text + ", linkUrl=" + this.linkUrl + ", qqComment=" + this.qqComment + ", resourceId=" + this.resourceId + ", uploaderId=" + this.uploaderId + ", uploaderName=" + this.uploaderName + ", coverUrl=" + this.coverUrl + ", resourceType=" + this.resourceType + ", photo=" + this.photo + ", userInfo=" + this.userInfo + ", contestId=" + this.contestId + ", requestCode=" + this.requestCode + ")";
        }
    }

    public static VoidBuilder builder() {
        return new VoidBuilder();
    }

    /**
     * 传入此界面所需的数据
     */
    public static void newInstance(Context context, Activity activity, String category, String title,
                                   String imageUrl, String qqTitleUrl, String text, String linkUrl, String qqComment,
                                   String resourceId, String uploaderId, String uploaderName, CoverUrl coverUrl,
                                   String resourceType, Resource photo, UserInfo userInfo, String contestId, int requestCode) {
        Intent intent;
        // The activity is preferred as the source, because only that path can use
        // startActivityForResult below.
        if (activity != null) {
            intent = new Intent(activity, ShareSdkActivity.class);
        } else {
            intent = new Intent(context, ShareSdkActivity.class);
        }
        Bundle bundle = new Bundle();
        // Every argument is written, even when null; initData then reads those nulls back through
        // getString.
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_IMAGE_URL, imageUrl);
        bundle.putString(KEY_QQ_TITLE_URL, qqTitleUrl);
        bundle.putString(KEY_TEXT, text);
        bundle.putString(KEY_LINK_URL, linkUrl);
        bundle.putString(KEY_QQ_COMMENT, qqComment);
        bundle.putString(KEY_RESOURCE_ID, resourceId);
        bundle.putString(KEY_UPLOADER_ID, uploaderId);
        bundle.putString(KEY_UPLOADER_NAME, uploaderName);
        // CoverUrl, Resource and UserInfo travel as Serializable, and initData casts them back to
        // the same types.
        bundle.putSerializable(KEY_COVER_URL, coverUrl);
        bundle.putString(KEY_RESOURCE_TYPE, resourceType);
        bundle.putSerializable(KEY_PHOTO, photo);
        bundle.putSerializable(KEY_USERINFO, userInfo);
        bundle.putString(KEY_CONTEST_ID, contestId);
        // All values sit in one nested bundle so that onSaveInstanceState can store and restore
        // them as a whole.
        intent.putExtra(KEY_REST_BINDER, bundle);
        // Only this path delivers a result to the caller; onDeleteGroupPhotoClick depends on it to
        // return the resource id with RESULT_OK.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.pxBlack));
        setContentView(R.layout.activity_share_sdk);
        // Views must be bound before initData runs, because initData changes their visibility and
        // order.
        mUnbinder = ButterKnife.bind(this);
        // A saved bundle takes priority over the intent extra, so a recreated activity rebuilds
        // from the state it stored.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        } else {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        }
        initData();
        // Report is wired through RxView rather than @OnClick: throttleFirst keeps the first tap
        // and drops the rest for one second, so a double tap posts the report event only once.
        RxView.clicks(tvReport).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onReportClick();
            }
        });
    }

    private void initData() {
        mCategory = restBundle.getString(KEY_CATEGORY);
        mTitle = restBundle.getString(KEY_TITLE);
        mImageUrl = restBundle.getString(KEY_IMAGE_URL);
        mQqTitleUrl = restBundle.getString(KEY_QQ_TITLE_URL);
        mText = restBundle.getString(KEY_TEXT);
        mLinkUrl = restBundle.getString(KEY_LINK_URL);
        // Appends the current user id as rs; for example "/p/1" becomes "/p/1?rs=<id>", and a null
        // or empty link becomes "".
        mLinkUrl = getLinkAddRs(mLinkUrl);

        mQqComment = restBundle.getString(KEY_QQ_COMMENT);
        mResourceId = restBundle.getString(KEY_RESOURCE_ID);
        mUploaderId = restBundle.getString(KEY_UPLOADER_ID);
        mUplaoderName = restBundle.getString(KEY_UPLOADER_NAME);
        mCoverUrl = (CoverUrl) restBundle.getSerializable(KEY_COVER_URL);
        mResourceType = restBundle.getString(KEY_RESOURCE_TYPE);
        mPhoto = (Resource) restBundle.getSerializable(KEY_PHOTO);
        mUserInfo = (UserInfo) restBundle.getSerializable(KEY_USERINFO);
        mContestId = restBundle.getString(ShareSdkActivity.KEY_CONTEST_ID);

        // Only the first matching category applies. For profile share where the user is the
        // current user, report stays hidden and llShare gets the cancel background; when mUserInfo
        // is null, report visibility is left unchanged.
        if (KEY_CATEGORY_NORMAL.equals(mCategory)) {
            tvGallery.setVisibility(View.GONE);
            tvDeleteGroupPhoto.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
            llShare.setBackgroundResource(R.drawable.bg_btn_cancel);
        } else
        if (KEY_CATEGORY_HOME.equals(mCategory)) {
            tvGallery.setVisibility(View.VISIBLE);
            tvDeleteGroupPhoto.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
        } else
        if (KEY_CATEGORY_REMOVE_REPORT.equals(mCategory)) {
            tvGallery.setVisibility(View.GONE);
            tvDeleteGroupPhoto.setVisibility(View.GONE);
            tvReport.setVisibility(View.VISIBLE);
        } else
        if (KEY_CATEGORY_GROUP_PHOTO.equals(mCategory)) {
            tvGallery.setVisibility(View.GONE);
            tvDeleteGroupPhoto.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.GONE);
        } else
        if (KEY_CATEGORY_PROFILE_SHARE.equals(mCategory)) {
            tvGallery.setVisibility(View.GONE);
            tvDeleteGroupPhoto.setVisibility(View.GONE);
            if (mUserInfo != null) {
                if (User.isCurrentUserId(mUserInfo.getId())) {
                    llShare.setBackgroundResource(R.drawable.bg_btn_cancel);
                    tvReport.setVisibility(View.GONE);
                }else {
                    tvReport.setVisibility(View.VISIBLE);
                }

            }
        }
        // Seven resource types show the site-share row. Any other type sets it INVISIBLE, which
        // keeps its space in the layout instead of collapsing it.
        if ("photo".equals(mResourceType)
                || "graphic".equals(mResourceType)
                || "groupPhoto".equals(mResourceType)
                || "set".equals(mResourceType)
                || "tribe".equals(mResourceType)
                || "user".equals(mResourceType)
                || "contest".equals(mResourceType)
                ) {
            llShareSite.setVisibility(View.VISIBLE);
        } else {
            llShareSite.setVisibility(View.INVISIBLE);
        }
        // The card row is visible only for photo resource types 0, 1 and 10. Otherwise it is
        // hidden and moved to the end of llShareDown by remove and re-add, so the empty slot sits
        // last.
        if (mPhoto != null) {
            int type = mPhoto.getResourceType();
            if (0 == type || 1 == type || 10 == type) {
                llShareCard.setVisibility(View.VISIBLE);
            } else {
                llShareCard.setVisibility(View.INVISIBLE);
                llShareDown.removeView(llShareCard);
                llShareDown.addView(llShareCard);
                offsetX = -68;
                offsetX2 = -78;
            }
        } else {
            llShareCard.setVisibility(View.INVISIBLE);
            llShareDown.removeView(llShareCard);
            llShareDown.addView(llShareCard);
            offsetX = -68;
            offsetX2 = -78;
        }
        // At most one guide is shown per opening: the site-share guide wins, and the card guide
        // appears only when the site guide is not shown and the card row is visible.
        firstOpenSiteShare = mConfigPreferences.isFirstOpenSiteShare();
        firstOpenShareCard = mConfigPreferences.isFirstOpenShareCard();
        if (firstOpenSiteShare && llShareSite.getVisibility() == View.VISIBLE) {
            showGuideSiteShare();
        } else if (firstOpenShareCard && llShareCard.getVisibility() == View.VISIBLE) {
            showGuideShareCard();
        }
        // Attached before first layout so the sheet slides in from the bottom when it first
        // appears.
        Animation alpha = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        llShareDialog.setAnimation(alpha);
    }

    /**
     * Clears the flag in memory and in preferences before showing, so the guide appears once even
     * if it is never dismissed normally. The tip is anchored to llShareSite at (offsetX, 73) dp,
     * and both tapping the tip and the known button dismiss it.
     */
    public void showGuideSiteShare() {
        firstOpenSiteShare = false;
        mConfigPreferences.setFirstOpenSiteShare(false);
        GuideHelper guideHelper = new GuideHelper(this);
        guideHelper.setBackgroundColor(0xB3000000);
        // With a null root, the inflated view's own root layout parameters from XML are not
        // applied.
        View guideSiteShareView = LayoutInflater.from(this).inflate(R.layout.view_site_share_guide, null);
        GuideHelper.TipData tipData = new GuideHelper.TipData(guideSiteShareView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, llShareSite);
        tipData.setLocation(MeasUtils.dpToPx(offsetX, this), MeasUtils.dpToPx(73, this));
        tipData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.dismiss();
                // Reports the click to the analytics helper after the guide has been dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        Button guideKnownButton = guideSiteShareView.findViewById(R.id.btn_guide_known);
        guideKnownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        guideHelper.addPage(tipData);
        guideHelper.show(false);
    }

    /**
     * Works like showGuideSiteShare, but persists the share-card flag and anchors its own layout
     * to llShareCard at offsetX2.
     */
    public void showGuideShareCard() {
        firstOpenShareCard = false;
        mConfigPreferences.setFirstOpenShareCard(false);
        GuideHelper guideHelper = new GuideHelper(this);
        guideHelper.setBackgroundColor(0xB3000000);
        View guideSiteShareView = LayoutInflater.from(this).inflate(R.layout.view_guide_share_card, null);
        GuideHelper.TipData tipData = new GuideHelper.TipData(guideSiteShareView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, llShareCard);
        tipData.setLocation(MeasUtils.dpToPx(offsetX2, this), MeasUtils.dpToPx(73, this));
        tipData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        Button guideKnownButton = guideSiteShareView.findViewById(R.id.btn_guide_known);
        guideKnownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        guideHelper.addPage(tipData);
        guideHelper.show(false);
    }

    // 微信好友
    @OnClick(R.id.ll_wechat)
    public void onWeChatClick(View view) {
        // showShare only starts an asynchronous image load, so finish runs before the share UI
        // appears.
        showShare(ShareSDK.getPlatform(Wechat.NAME));
        this.finish();
    }

    // 朋友圈
    @OnClick(R.id.ll_wechat_moments)
    public void onWeChatMomentsClick(View view) {
        showShare(ShareSDK.getPlatform(WechatMoments.NAME));
        this.finish();
    }

    // 微信收藏
    @OnClick(R.id.ll_wechat_favorite)
    public void onWeChatFavoriteClick(View view) {
        showShare(ShareSDK.getPlatform(WechatFavorite.NAME));
        this.finish();
    }

    // 微博
    @OnClick(R.id.ll_sina_weibo)
    public void onSinaWeiboClick(View view) {
        showShare(ShareSDK.getPlatform(SinaWeibo.NAME));
        this.finish();
    }

    // 相册
    @OnClick(R.id.tv_gallery)
    public void onGalleryClick(View view) {
    }

    // QQ
    @OnClick(R.id.ll_qq)
    public void onQQClick(View view) {
        showShare(ShareSDK.getPlatform(QQ.NAME));
        this.finish();
    }

    // QQ空间
    @OnClick(R.id.ll_qzone)
    public void onQzoneClick(View view) {
        showShare(ShareSDK.getPlatform(QZone.NAME));
        this.finish();
    }

    // 分享图片
    @OnClick(R.id.ll_share_card)
    public void onShareCardClick(View view) {

        // Photo types 10 and 1 open the gallery card screen and all other types open the image
        // card screen, each given the rs-tagged link. With no photo, the sheet just closes.
        if (mPhoto != null) {
            int type = mPhoto.getResourceType();
            if (10 == type || 1 == type) {
                ShareGalleryCardActivity.builder()
                        .context(this)
                        .photoUrl(mLinkUrl)
                        .photo(mPhoto)
                        .build();
            } else {
                ShareImageCardActivity.builder()
                        .context(this)
                        .photoUrl(mLinkUrl)
                        .photo(mPhoto)
                        .build();
            }
        }
        this.finish();
    }

    // 分享到站内
    @OnClick(R.id.ll_share_site)
    public void onShareSiteClick(View view) {
        // Without an image URL this returns without finishing, so the sheet stays open.
        if (mImageUrl == null) {
            return;
        }
        // The "user" type is handled separately because it passes a flag derived from the user's
        // ids instead of false.
        if ("groupPhoto".equals(mResourceType)
                || "graphic".equals(mResourceType)
                || "tribe".equals(mResourceType)
                || "set".equals(mResourceType)
                || "photo".equals(mResourceType)
                || "contest".equals(mResourceType)
                ) {
            FragmentNavigationUtils.pushFragment(ShareSdkActivity.this,
                    SiteShareFragment.class,
                    SiteShareFragment.makeArgs(
                            mResourceId,
                            mResourceType,
                            mImageUrl,
                            false));
            // For articles an extra log event records that they were shared to the site.
            if ("graphic".equals(mResourceType)) {
                PxLogUtil.addAliLog("article-share-by-url-site");
            }
        } else if ("user".equals(mResourceType)) {
            if (mUserInfo != null) {
                FragmentNavigationUtils.pushFragment(ShareSdkActivity.this,
                        SiteShareFragment.class,
                        SiteShareFragment.makeArgs(
                                mResourceId,
                                "user",
                                mImageUrl,setSignPeople(
                                        mUserInfo.getGicCreativeId(),
                        mUserInfo.getGicEditorialId())
                                ));
            }
        }
        // Reached after either branch, or when neither matches, so the sheet closes whether or not
        // a fragment was pushed.
        this.finish();
    }

    // 举报
    public void onReportClick() {
        // For profile share the report posts a bare MessageEvent, but only when mUserInfo is set;
        // otherwise nothing happens.
        if(KEY_CATEGORY_PROFILE_SHARE.equals(mCategory)) {
            if(mUserInfo != null) {
                finish();
                EventBus.getDefault().post(new MessageEvent(ShareSdkActivity.class.getName()));
            }
        } else
            if (TextUtils.isEmpty(mResourceId)
                || TextUtils.isEmpty(mUploaderId)
                || TextUtils.isEmpty(mUplaoderName)
                || mCoverUrl == null) {
            return;
        } else {
            MessageEvent messageEvent = new MessageEvent(ShareSdkActivity.class.getName());
            // Subscribers tell group photos from photos by these flags; any other type posts an
            // event with neither flag set.
            if ("groupPhoto".equals(mResourceType)) {
                messageEvent.setGroupPhoto(true);
            } else if ("photo".equals(mResourceType)) {
                messageEvent.setPhoto(true);
            }
            EventBus.getDefault().post(messageEvent);
            finish();
        }
    }

    // 删除随拍
    @OnClick(R.id.tv_delete_group_photo)
    public void onDeleteGroupPhotoClick(View view) {
        // An empty resource id ignores the tap. Otherwise the id goes back to the caller as
        // RESULT_OK, which it receives only if launched with an activity.
        if (TextUtils.isEmpty(mResourceId)) {
            return;
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_RESOURCE_ID, mResourceId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    // 点击空白处 关闭分享弹框
    @OnClick(R.id.rl_layout)
    public void onRlLayoutClick(View view) {
        showOutAnimationAndFinish();
    }

    // 取消
    @OnClick(R.id.tv_cancel)
    public void onCancelClick(View view) {
        showOutAnimationAndFinish();
    }

    /**
     * finish waits for the push_bottom_out animation to end. If the dialog view is not bound,
     * nothing runs and the activity stays open.
     */
    public void showOutAnimationAndFinish() {
        if (llShareDialog != null) {
            Animation outAlpha = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
            outAlpha.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ShareSdkActivity.this.finish();
                }
            });
            llShareDialog.startAnimation(outAlpha);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same bundle that onCreate restores from.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        mUnbinder.unbind();
    }

    // 调用 OnekeyShare 分享到指定平台
    private void showShare(Platform platform) {
        // A null platform ignores the share request.
        if (platform == null) {
            return;
        }
        final OnekeyShare oks = new OnekeyShare();
        //分享到指定的平台
        oks.setPlatform(platform.getName());
        //禁用应用程序的SSO验证
        oks.disableSSOWhenAuthorize();
        //标题
        oks.setTitle(HtmlUtil.unescapeHtml(mTitle));
        //titleUrl是标题的网络链接，仅在QQ空间使用，仅QZone平台有效
        oks.setTitleUrl(mQqTitleUrl);
        // Weibo gets the link appended to the plain text; for example, text "Hi" and link L become
        // "HiL". Other platforms get the text and the link as separate fields.
        if (SinaWeibo.NAME.equals(platform.getName())) {
            oks.setText(HtmlUtil.getPlainText(mText) + mLinkUrl);
        } else {
            oks.setText(HtmlUtil.getPlainText(mText));
            oks.setUrl(mLinkUrl);
        }
        //  comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(mQqComment);

        // The share dialog opens only after the image has loaded and been saved to a file. If the
        // bitmap is null or the saved path is empty, no dialog appears.
        PxImageLoader.getSharedInstance().loadWithCallback(mImageUrl, new ImageLoader.OnBitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if(bitmap != null){
                    String filePath = PxDiskUtil.getSharInstance().saveShareBitmap(bitmap);
                    if (!TextUtils.isEmpty(filePath)) {
                        oks.setImagePath(filePath);
                        oks.show(ShareSdkActivity.this);
                    }
                }
            }
        });
        //分享时更新用户分享统计数量
        if (!TextUtils.isEmpty(mResourceId)) {
            String currentUserId = User.getCurrentUserId();
            OutShareUtil.getInstance().shareLog(mResourceId, mResourceType, currentUserId, "link", App.getInstance().getVersionCode(), platform.getName(), mUploaderId);
        }
        // Only article shares log a per-platform event name.
        if ("graphic".equals(mResourceType)) {
            if (WechatMoments.NAME.equals(platform.getName())) {
                PxLogUtil.addAliLog("article-share-by-url-wechatmoment");
            }else if (Wechat.NAME.equals(platform.getName())) {
                PxLogUtil.addAliLog("article-share-by-url-wechatdiscussion");
            }else if (WechatFavorite.NAME.equals(platform.getName())) {
                PxLogUtil.addAliLog("article-share-by-url-wechat-collection");
            }else if (SinaWeibo.NAME.equals(platform.getName())) {
                PxLogUtil.addAliLog("article-share-by-img-weibo");
            }else if (QQ.NAME.equals(platform.getName())) {
                PxLogUtil.addAliLog("article-share-by-img-qq");
            }else if (QZone.NAME.equals(platform.getName())) {
                PxLogUtil.addAliLog("article-share-by-img-qzone");
            }
        }
    }

    /**
     * Uses "&" when the link already contains "?", else "?"; for example "/p/1?a=2" becomes
     * "/p/1?a=2&rs=<id>".
     */
    private String getLinkAddRs(String mLinkUrl) {
        if (!TextUtils.isEmpty(mLinkUrl)) {
            if (mLinkUrl.contains("?")) {
                return mLinkUrl + "&rs=" + User.getCurrentUserId();
            } else {
                return mLinkUrl + "?rs=" + User.getCurrentUserId();
            }
        } else {
            return "";
        }
    }

    /**
     * Only computes a flag: returns true when either id is non-empty and all digits; for example
     * "123" and null give true, "12a" and "" give false.
     */
    public boolean setSignPeople(String gicCreativeId, String gicEditorialId) {
        boolean creativeIdFlag = false;
        boolean editorialIdFlag = false;
        if (!TextUtils.isEmpty(gicCreativeId)) {
            creativeIdFlag = gicCreativeId.matches("\\d+");
        }
        if (!TextUtils.isEmpty(gicEditorialId)) {
            editorialIdFlag = gicEditorialId.matches("\\d+");
        }
        return creativeIdFlag || editorialIdFlag;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up: it plays the exit animation and consumes the event. Other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showOutAnimationAndFinish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
