/*
 * Shows one photo as a share card and lets the user save it or send it to a social platform.
 * newInstance or the builder packs the photo and its URL into a nested Bundle under
 * KEY_REST_BINDER; onCreate takes that Bundle from saved state or the Intent, initData reads it,
 * and initView fills the cover, avatar, title, name and QR code into both a bottom panel and a
 * right-hand panel, then shows one of them based on the photo's aspect ratio. The selected state
 * of ibVertical is the shared flag that records which layout is showing. Saving and sharing both
 * read that flag, snapshot the cover, the overlay view and the visible panel into one bitmap, and
 * write it to storage. Sharing then opens OnekeyShare for the chosen platform, logs the share and
 * finishes the activity.
 */
package com.ixnoto.viewer.shared.sharesdk;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.users.SettingsFragment;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.FestivalUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.OutShareUtil;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.QRCodeUtil;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.SnackbarUtil;
import com.jakewharton.rxbinding.widget.RxCompoundButton;

import java.io.File;
import java.io.FileNotFoundException;

import rx.functions.Action1;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShareImageCardActivity extends BaseActivity {

    /**
     * Prefixing the extra keys with the package name keeps them from clashing with other extras in
     * the same Intent or Bundle.
     */
    private static final String PACKAGE_NAME = ShareImageCardActivity.class.getPackage().getName();

    /**
     * Key of the nested Bundle that holds KEY_PHOTO and KEY_PHOTO_URL. It is used for the launch
     * Intent and for saved instance state alike.
     */
    public static final String KEY_REST_BINDER = PACKAGE_NAME + ".KEY_REST_BINDER";
    public static final String KEY_PHOTO = PACKAGE_NAME + ".KEY_PHOTO";
    public static final String KEY_PHOTO_URL = PACKAGE_NAME + ".KEY_PHOTO_URL";

    /**
     * Width/height threshold. A ratio above 0.8 picks the bottom-panel layout. For example,
     * 1200x800 gives 1.5 and goes to the bottom, while 800x1000 gives exactly 0.8 and goes to the
     * right-panel layout.
     */
    private static final double ASPECT_RATIO = 0.8;//纵横比例

    @BindView(R.id.iv_cover)
    PhotoView ivCover;
    /**
     * mViewTop, mViewRight, mViewLeft and mViewBottom are the four mask views whose alpha
     * setViewBlur animates.
     */
    @BindView(R.id.view_top)
    RelativeLayout mViewTop;
    @BindView(R.id.view_right)
    RelativeLayout mViewRight;
    @BindView(R.id.view_left)
    RelativeLayout mViewLeft;
    @BindView(R.id.view_bottom)
    RelativeLayout mViewBottom;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_avatar_right)
    ImageView ivAvatarRight;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_name_right)
    TextView tvNameRight;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrCode;
    @BindView(R.id.iv_qrcode_right)
    ImageView ivQrcodeRight;
    @BindView(R.id.iv_500px)
    ImageView iv500px;
    @BindView(R.id.iv_500px_right)
    ImageView iv500pxRight;
    /**
     * ibVertical.isSelected() is true while the bottom-panel layout is showing. ibHorizontal
     * always holds the opposite state, because setLayoutBottom and setLayoutRight set both buttons
     * together.
     */
    @BindView(R.id.ib_vertical)
    ImageButton ibVertical;
    @BindView(R.id.ib_horizontal)
    ImageButton ibHorizontal;
    /**
     * Made visible only when FestivalUtil.isValentinesDay() is true in initView; its checked state
     * decides whether a rose is shown.
     */
    @BindView(R.id.cb_festival)
    CheckBox cbFestival;
    @BindView(R.id.iv_rose)
    ImageView ivRose;
    @BindView(R.id.iv_rose_right)
    ImageView ivRoseRight;
    @BindView(R.id.rl_share_bottom)
    RelativeLayout rlShareBottom;
    @BindView(R.id.rl_share_right)
    RelativeLayout rlShareRight;
    /**
     * The "v" decorations are turned on by setLayoutRight and the "h" ones by setLayoutBottom;
     * setSpringFestivalIconInVisible hides all eight icons.
     */
    @BindView(R.id.iv_shadingv)
    ImageView ivShadingv;
    @BindView(R.id.iv_firecrackerv)
    ImageView ivFireCrackerv;
    @BindView(R.id.iv_fireworksv)
    ImageView ivFireWoksv;
    @BindView(R.id.iv_luckbagv)
    ImageView ivLuckBagv;
    @BindView(R.id.iv_lanternv)
    ImageView ivLanternv;
    @BindView(R.id.iv_shadingh)
    ImageView ivShadingh;
    @BindView(R.id.iv_firecrackerh)
    ImageView ivFireCrackerh;
    @BindView(R.id.iv_fireworksh)
    ImageView ivFireWoksh;
    @BindView(R.id.iv_luckbagh)
    ImageView ivLuckBagh;
    @BindView(R.id.iv_lanternh)
    ImageView ivLanternh;

    private Resource mPhoto;
    private String mPhotoUrl;

    private Unbinder mUnbinder;

    /**
     * Kept unchanged after onCreate so onSaveInstanceState can write the same Bundle back.
     */
    private Bundle restBundle;

    /**
     * Photo width divided by photo height, compared against ASPECT_RATIO to choose the initial
     * layout.
     */
    private double mAspectRatio;

    /**
     * Drawn once per activity instance in the range 1..100, so switching layouts shows the icon
     * from the same bucket.
     */
    private int randomNumber;//随机数

    // 用于限制封面缩放时遮罩动画的触发频率
    private long oneTime;
    /**
     * Scratch copy of the current time. Only oneTime carries state between matrix-change events.
     */
    private long twoTime;

    /**
     * The VoidBuilder constructor is package-private, so outside code starts the fluent launch
     * here.
     */
    public static ShareImageCardActivity.VoidBuilder builder() {
        return new ShareImageCardActivity.VoidBuilder();
    }

    /**
     * Starts the activity immediately. The photo goes in as a Serializable and the URL as a
     * String, both inside the nested Bundle.
     */
    public static void newInstance(Context context, Resource photo,
                                   String photoUrl) {
        Intent intent = new Intent(context, ShareImageCardActivity.class);
        Bundle restBundle = new Bundle();
        restBundle.putSerializable(KEY_PHOTO, photo);
        restBundle.putString(KEY_PHOTO_URL, photoUrl);
        intent.putExtra(KEY_REST_BINDER, restBundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image_card);
        mUnbinder = ButterKnife.bind(this);
        // After recreation, the saved copy of restBundle is used instead of the Intent extra.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        } else {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        }
        // initData must run first: initView reads mPhoto, mPhotoUrl and randomNumber, and the
        // layout setters it calls rely on them.
        initData();
        initView();
    }

    private void initData() {
        // restBundle must be non-null here; it comes from either saved state or the launch extra.
        mPhoto = (Resource) restBundle.getSerializable(KEY_PHOTO);
        mPhotoUrl = restBundle.getString(KEY_PHOTO_URL);
        // The QR codes encode the URL with "&" and SettingsFragment.APP_VERSION_SHARECARD
        // appended.
        mPhotoUrl += "&" + SettingsFragment.APP_VERSION_SHARECARD;
        LogUtil.r("--mPhotoUrl---" + mPhotoUrl);
        // Math.random() lies in [0,1). Multiplying by 100 and adding 1 gives [1,101), and the int
        // cast truncates to 1..100. For example, 0.4567 becomes 45.67 + 1 = 46.67, which truncates
        // to 46.
        randomNumber = (int) (1 + Math.random() * (100 - 1 + 1));//根据随机数随机每一种烟大利
        LogUtil.r("--randomNumber--" + randomNumber);
    }

    private void initView() {

        // With no photo every view keeps its layout defaults, and no layout or listener is set up.
        if (mPhoto == null) {
            return;
        }

        // 封面
        PxImageLoader.getSharedInstance().load(
                ImgUrlUtil.getP4(mPhoto.getUrl()),
                ivCover,
                R.color.pxBlack);

        // 头像
        if (mPhoto.getUploaderInfo() != null) {
            // Both panels are inflated and only their visibility changes, so the avatar is loaded
            // into each. Without uploader info, each falls back to the placeholder.
            PxImageLoader.getSharedInstance()
                    .load(ImgUrlUtil.getA1(mPhoto.getUploaderInfo().getAvatar()), ivAvatar,
                            R.drawable.avatar_placeholder);
            PxImageLoader.getSharedInstance()
                    .load(ImgUrlUtil.getA1(mPhoto.getUploaderInfo().getAvatar()), ivAvatarRight,
                            R.drawable.avatar_placeholder);
        } else {
            ivAvatar.setImageResource(R.drawable.avatar_placeholder);
            ivAvatarRight.setImageResource(R.drawable.avatar_placeholder);
        }


        // 标题
        if (!TextUtils.isEmpty(mPhoto.getTitle())) {
            // The title is HTML-unescaped and written into both panels. An empty or null title
            // gets the fixed fallback text below.
            tvTitle.setText(HtmlUtil.unescapeHtml(mPhoto.getTitle()));
            tvTitleRight.setText(HtmlUtil.unescapeHtml(mPhoto.getTitle()));
        } else {
            tvTitle.setText("这家伙很懒，没有写标题");
            tvTitleRight.setText("这家伙很懒，没有写标题");
        }

        // 用户名
        if (mPhoto.getUploaderInfo() != null && !TextUtils.isEmpty(mPhoto.getUploaderInfo().getNickName())) {
            tvName.setText(HtmlUtil.unescapeHtml(mPhoto.getUploaderInfo().getNickName()));
            tvNameRight.setText(HtmlUtil.unescapeHtml(mPhoto.getUploaderInfo().getNickName()));
        } else {
            tvName.setText("佚名");
            tvNameRight.setText("佚名");
        }

        // 二维码
        QRCodeUtil.getInstance().createQRCode(mPhotoUrl,
                MeasUtils.dpToPx(70, this), ivQrCode);
        // Both QR images are generated at 70dp square from the same URL.
        QRCodeUtil.getInstance().createQRCode(mPhotoUrl,
                MeasUtils.dpToPx(70, this), ivQrcodeRight);

        // Example: 3000x2000 gives 1.5, which is above 0.8, so setLayoutBottom runs.
        mAspectRatio = (double) mPhoto.getWidth() / (double) mPhoto.getHeight();
        if (mAspectRatio > ASPECT_RATIO) {
            setLayoutBottom();
        } else {
            setLayoutRight();
        }

        // A zero duration runs the mask fade from 0.4 to 0.8 alpha at once, so the masks start at
        // their resting value.
        setViewBlur(0L);

        // Seeding oneTime here means matrix changes in the first 50 ms after setup are ignored.
        oneTime = System.currentTimeMillis();
        ivCover.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                twoTime = System.currentTimeMillis();
                // Throttles the 300 ms mask animation to at most one start per 50 ms. Taking setup
                // as time 0, events at 20, 60, 90 and 111 ms fire only at 60 and 111, because
                // oneTime moves to each firing time.
                if ((twoTime - oneTime) > 50) {
                    oneTime = twoTime;
                    setViewBlur(300L);
                }
            }
        });

        // setRose runs once for the initial state, and the subscription calls it again on each
        // checked-state change.
        if (FestivalUtil.isValentinesDay()) {//情人节
            cbFestival.setVisibility(View.VISIBLE);
            setRose();
            RxCompoundButton.checkedChanges(cbFestival).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isCheck) {
                    setRose();
                }
            });
        }
    }


    //设置情人节的玫瑰花
    private void setRose() {
        // The rose goes on whichever panel is visible: rlShareBottom visible means the bottom
        // layout. Outside the festival check, or when unchecked, both roses are hidden.
        if (FestivalUtil.isValentinesDay()) {
            if (cbFestival.isChecked()) {
                if (rlShareBottom.getVisibility() == View.VISIBLE) {
                    ivRose.setVisibility(View.VISIBLE);
                    ivRoseRight.setVisibility(View.GONE);
                } else {
                    ivRose.setVisibility(View.GONE);
                    ivRoseRight.setVisibility(View.VISIBLE);
                }
            } else {
                ivRose.setVisibility(View.GONE);
                ivRoseRight.setVisibility(View.GONE);
            }
        } else {
            ivRose.setVisibility(View.GONE);
            ivRoseRight.setVisibility(View.GONE);
        }
    }

    /**
     * Cover is full width and 250dp tall, with the info panel below it.
     */
    private void setLayoutBottom() {
        ibVertical.setSelected(true);
        ibHorizontal.setSelected(false);
        rlShareBottom.setVisibility(View.VISIBLE);
        rlShareRight.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, MeasUtils.dpToPx(250, this));
        layoutParams.setMargins(0, 0, 0, 0);
        ivCover.setLayoutParams(layoutParams);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // All eight festival icons are cleared first, so no icon from the other orientation or an
        // earlier pass stays visible.
        setSpringFestivalIconInVisible();
        if (FestivalUtil.isSpringFestival()) {
            ivShadingh.setVisibility(View.VISIBLE);
            // Buckets: 1–15 firecracker, 16–30 fireworks, 31–45 lucky bag, 46–60 lantern. Values
            // 61–100 show only the shading. For example, 46 shows the lantern.
            if (randomNumber >= 1 && randomNumber <= 15) {
                ivFireCrackerh.setVisibility(View.VISIBLE);
            } else if (randomNumber > 15 && randomNumber <= 30) {
                ivFireWoksh.setVisibility(View.VISIBLE);
            } else if (randomNumber > 30 && randomNumber <= 45) {
                ivLuckBagh.setVisibility(View.VISIBLE);
            } else if (randomNumber > 45 && randomNumber <= 60) {
                ivLanternh.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the "h" shading is set here; ivShadingv keeps whatever state it had.
            ivShadingh.setVisibility(View.GONE);
        }
    }

    /**
     * Cover is 360dp tall, with the info panel on its right.
     */
    private void setLayoutRight() {
        ibVertical.setSelected(false);
        ibHorizontal.setSelected(true);
        rlShareBottom.setVisibility(View.GONE);
        rlShareRight.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, MeasUtils.dpToPx(360, this));
        // LEFT_OF ends the MATCH_PARENT width at rlShareRight's left edge, so the cover does not
        // run under the panel.
        layoutParams.addRule(RelativeLayout.LEFT_OF, rlShareRight.getId());
        layoutParams.setMargins(0, 0, 0, 0);
        ivCover.setLayoutParams(layoutParams);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setSpringFestivalIconInVisible();
        if (FestivalUtil.isSpringFestival()) {
            ivShadingv.setVisibility(View.VISIBLE);
            if (randomNumber >= 1 && randomNumber <= 15) {
                ivFireCrackerv.setVisibility(View.VISIBLE);
            } else if (randomNumber > 15 && randomNumber <= 30) {
                ivFireWoksv.setVisibility(View.VISIBLE);
            } else if (randomNumber > 30 && randomNumber <= 45) {
                ivLuckBagv.setVisibility(View.VISIBLE);
            } else if (randomNumber > 45 && randomNumber <= 60) {
                ivLanternv.setVisibility(View.VISIBLE);
            }
        } else {
            ivShadingv.setVisibility(View.GONE);
        }

    }

    private void setSpringFestivalIconInVisible() {
        ivFireCrackerv.setVisibility(View.GONE);
        ivFireWoksv.setVisibility(View.GONE);
        ivLuckBagv.setVisibility(View.GONE);
        ivLanternv.setVisibility(View.GONE);
        ivFireCrackerh.setVisibility(View.GONE);
        ivFireWoksh.setVisibility(View.GONE);
        ivLuckBagh.setVisibility(View.GONE);
        ivLanternh.setVisibility(View.GONE);
    }

    /**
     * Despite the name, this only animates alpha from 0.4 to 0.8 over the given duration, leaving
     * the view at 0.8. Any Exception is printed and swallowed.
     */
    private void setBlur(RelativeLayout relativeLayout, long duration) {
        try {
            ObjectAnimator animator = ObjectAnimator.ofFloat(relativeLayout, View.ALPHA, 0.4f, 0.8f);
            animator.setDuration(duration);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViewBlur(long duration) {
        setBlur(mViewTop, duration);
        setBlur(mViewLeft, duration);
        setBlur(mViewRight, duration);
        setBlur(mViewBottom, duration);
    }

    @OnClick(R.id.ib_vertical)
    public void onClickIbVertical(View view) {
        // Skips the work when already in this layout, so the icons and cover parameters are not
        // reset for nothing.
        if (ibVertical.isSelected()) return;
        setLayoutBottom();
        // Must follow setLayoutBottom, because setRose reads rlShareBottom's visibility, which
        // that call sets.
        setRose();
    }

    @OnClick(R.id.ib_horizontal)
    public void onClickIbHorizontal(View view) {
        if (ibHorizontal.isSelected()) return;
        setLayoutRight();
        setRose();
    }

    @OnClick(R.id.rl_save)
    public void onClickSave(View view) {
        // The work runs inside the callback given to PxPermissions.checkWritePermissions. The
        // snackbar appears only when saveImagePath returns a non-empty path.
        PxPermissions.checkWritePermissions(this, () -> {
            if (!TextUtils.isEmpty(saveImagePath())) {
                SnackbarUtil.make(view, "保存成功！", R.color.pxBlue, R.color.pxWhite);
            }
            return null;
        });
    }

    @OnClick(R.id.share_arrow)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.sinaweibo)
    public void onClickSinaweibo(View view) {
        // Each share button looks up its platform by the library's NAME constant. A null result is
        // caught later in shareCardView.
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        showShare(platform);
    }

    @OnClick(R.id.wechat)
    public void onClickWechat(View view) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        showShare(platform);
    }

    @OnClick(R.id.wechatmoments)
    public void onClickWechatMoments(View view) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        showShare(platform);
    }

    @OnClick(R.id.qq)
    public void onClickQQ(View view) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        showShare(platform);
    }

    @OnClick(R.id.qzone)
    public void onClickQZone(View view) {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        showShare(platform);
    }

    private void showShare(Platform platform) {
        // Sharing goes through the same write-permission callback as saving, because the card is
        // written to a file first.
        PxPermissions.checkWritePermissions(this, () -> {
            shareCardView(platform);
            return null;
        });
    }


    private void shareCardView(Platform platform) {
        // The card is rendered and written before anything else. An empty path or a null platform
        // aborts without logging or finishing.
        String filepath = getShareCardImagePath();
        if (TextUtils.isEmpty(filepath) || platform == null) {
            return;
        }
        LogUtil.r("---path---" + filepath);
        // 关闭sso授权
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform.getName());
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(filepath);
        oks.show(this);
        // Logging and finish() run right after show() returns; the activity closes while the share
        // UI is presented.
        outShareLog(platform.getName());
        finish();
    }

    /**
     * 分享日志数据采集
     *
     * @param shareType 分享类型 见分享平台的支持的NAME
     */
    private void outShareLog(String shareType) {
        // 照片转链
        if (mPhoto != null && !TextUtils.isEmpty(mPhoto.getId())) {
            // Nothing is logged unless the photo has a non-empty id.
            String userId = User.getCurrentUserId();
            // 卡片布局(横向，纵向)
            String layout = "ch";
            // The layout code is "ch" unless ibVertical exists and is selected, in which case it
            // is "cv".
            if (null != ibVertical && ibVertical.isSelected()) {
                layout = "cv";
            }
            // 照片id(mPhoto)
            // 用户id
            // 版本(version)
            // 分享平台
            // 照片拥有者id
            OutShareUtil.getInstance().shareLog(
                    mPhoto.getId(), "photo",
                    userId, layout, App.getInstance().getVersionCode(),
                    shareType, mPhoto.getUploaderId());
        }
    }

    /**
     * Renders the visible layout and writes it through SDCardUtil.getSaveImageToSDCard. It then
     * adds the image to the media store, asks the scanner to index the file and logs a "phone"
     * share.
     */
    private String saveImagePath() {
        String path;
        if (ibVertical.isSelected()) {//竖版
            path = SDCardUtil.getSaveImageToSDCard(
                    getShareImgCardVertical(ivCover, iv500px, rlShareBottom));
        } else {
            path = SDCardUtil.getSaveImageToSDCard(
                    getShareImgCardHorizontal(ivCover, iv500pxRight, rlShareRight));
        }

        try {
            File file = new File(path);
            // Copies the file into the media store with the file name as its title. A
            // FileNotFoundException is caught below, and the path is still returned.
            MediaStore.Images.Media.insertImage(
                    getContentResolver(), path, file.getName(), null);
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + path)));
            // 保存到本地分享日志处理
            outShareLog("phone");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return path;
    }

    // 获取要分享的分享卡片
    private String getShareCardImagePath() {
        // Same rendering as saveImagePath but written through getSaveShareCardToSDCard, with no
        // media-store insert and no log.
        String path;
        if (ibVertical.isSelected()) {//竖版
            path = SDCardUtil.getSaveShareCardToSDCard(
                    getShareImgCardVertical(ivCover, iv500px, rlShareBottom));
        } else {
            path = SDCardUtil.getSaveShareCardToSDCard(
                    getShareImgCardHorizontal(ivCover, iv500pxRight, rlShareRight));
        }
        return path;
    }

    /**
     * Snapshots a view through its drawing cache. It temporarily enables caching with a
     * transparent background and restores both settings on every return path.
     */
    private Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);

        // 能够将图片绘制到缓存
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // 绘图上的颜色应用到这个视图的缓存时的背景颜色。
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache built with a non-zero background colour is dropped so the rebuild uses the
        // transparent background.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // buildDrawingCache can leave no bitmap, for example when the view has zero size. Settings
        // are restored before returning null.
        if (cacheBitmap == null) {
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return null;
        }
        // A copy is taken because destroyDrawingCache below releases the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }


    /**
     * 纵向位图拼接
     */
    private Bitmap addVerticalBitmap(Bitmap bitmapk, Bitmap bitmap1) {
        // Stacks bitmap1 under bitmapk. The width is the larger of the two and the height is their
        // sum: 1080x750 over 1080x400 gives 1080x1150. Exceptions return null.
        if (bitmapk == null || bitmap1 == null) return null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(bitmapk.getWidth(), bitmap1.getWidth()),
                    bitmapk.getHeight() + bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmapk, 0, 0, null);
            canvas.drawBitmap(bitmap1, 0, bitmapk.getHeight(), null);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 横向位图拼接
     */
    private Bitmap addHorizontalBitmap(Bitmap bitmapk, Bitmap bitmap1) {
        // Places bitmap1 to the right of bitmapk. For example, 720x1080 beside 360x900 gives
        // 1080x1080, and the shorter part leaves transparent pixels below it.
        if (bitmapk == null || bitmap1 == null) return null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(bitmapk.getWidth() + bitmap1.getWidth(),
                    Math.max(bitmapk.getHeight(), bitmap1.getHeight()), Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmapk, 0, 0, null);
            canvas.drawBitmap(bitmap1, bitmapk.getWidth(), 0, null);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 位图贴图
     */
    public static Bitmap addOverlapBitmap(Bitmap bitmapk, Bitmap bitmap1, int left, int top) {
        // The result has bitmapk's size, with bitmap1 drawn at (left, top) and clipped at the
        // edges. Both inputs must be non-null.
        Bitmap bitmap = Bitmap.createBitmap(bitmapk.getWidth(),
                bitmapk.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmapk, 0, 0, null);
        canvas.drawBitmap(bitmap1, left, top, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 竖版分享卡片
     */
    private Bitmap getShareImgCardVertical(ImageView coverView, ImageView code, RelativeLayout layout) {
        Bitmap coverBitmap = getViewBitmap(coverView);
        Bitmap qrCodeBitmap = getViewBitmap(code);
        Bitmap layoutBitmap = getViewBitmap(layout);
        if (coverBitmap == null || qrCodeBitmap == null || layoutBitmap == null) {
            return null;
        }
        // The overlay sits 18dp from the left, with its bottom 15dp above the cover's bottom. At
        // 3x density with a 750px cover and a 90px overlay, it lands at left 54 and top 750 - 45 -
        // 90 = 615.
        Bitmap quadBitmap = addOverlapBitmap(coverBitmap, qrCodeBitmap,
                MeasUtils.dpToPx(18, this),
                coverView.getHeight() - MeasUtils.dpToPx(15, this) - code.getHeight());
        // The bottom panel's snapshot is appended below the cover.
        return addVerticalBitmap(quadBitmap, layoutBitmap);
    }

    /**
     * 横版分享卡片
     */
    private Bitmap getShareImgCardHorizontal(ImageView coverView, ImageView code, RelativeLayout layout) {
        Bitmap coverBitmap = getViewBitmap(coverView);
        Bitmap qrCodeBitmap = getViewBitmap(code);
        Bitmap layoutBitmap = getViewBitmap(layout);
        if (coverBitmap == null || qrCodeBitmap == null || layoutBitmap == null) {
            return null;
        }
        Bitmap cutBitmap = addOverlapBitmap(coverBitmap, qrCodeBitmap,
                MeasUtils.dpToPx(18, this),
                coverView.getHeight() - MeasUtils.dpToPx(15, this) - code.getHeight());
        // The right panel's snapshot is appended beside the cover.
        return addHorizontalBitmap(cutBitmap, layoutBitmap);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key onCreate reads back.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings made in onCreate.
        mUnbinder.unbind();
    }

    /**
     * Fluent holder for newInstance's arguments. Nothing is validated, so unset fields are passed
     * as null.
     */
    public static class VoidBuilder {
        private Context context;
        private Resource photo;
        private String photoUrl;

        VoidBuilder() {
        }

        public void build() {
            newInstance(this.context, this.photo, this.photoUrl);
        }

        public ShareImageCardActivity.VoidBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public ShareImageCardActivity.VoidBuilder photo(Resource photo) {
            this.photo = photo;
            return this;
        }

        public ShareImageCardActivity.VoidBuilder photoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
            return this;
        }

        @Override
        public String toString() {
            // Lists the three fields in the builder's current state.
            return "ShareImageCardActivity.VoidBuilder(context=" + this.context + ", photo="
                    + this.photo + ", photoUrl=" + this.photoUrl + ")";
        }
    }
}
