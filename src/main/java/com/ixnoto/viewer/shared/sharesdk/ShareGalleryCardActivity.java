/*
 * Shows a shareable card for one photo resource and lets the user save it or send it to a social
 * platform. newInstance, or the VoidBuilder, packs the resource and a share URL into one nested
 * Bundle. onCreate recovers that Bundle from saved state or the intent, initDataGallery reads it
 * and appends the share-card version parameter to the URL, and initViewGallery fills the card,
 * draws a QR code of that URL and applies festival decorations. Saving and every platform button
 * first pass a write-permission check, then render the card layout to a bitmap file through
 * getViewBitmap. Both paths record an out-share entry through outShareLog.
 */
package com.ixnoto.viewer.shared.sharesdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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

public class ShareGalleryCardActivity extends BaseActivity{

  /**
   * Prefixing with the package name keeps these keys apart from extras that use bare names.
   */
  private static final String PACKAGE_NAME = ShareGalleryCardActivity.class.getPackage().getName();
  /**
   * Key of the outer Bundle, used both in the intent extras and in saved instance state; the two
   * keys below live inside that Bundle.
   */
  public static final String KEY_REST_BINDER = PACKAGE_NAME + ".KEY_REST_BINDER";
  public static final String KEY_GALLERY = PACKAGE_NAME + ".KEY_GALLERY";
  public static final String KEY_PHOTO_URL = PACKAGE_NAME + ".KEY_PHOTO_URL";

  @BindView(R.id.iv_gallery_qrcode)
  ImageView ivGalleryQrcode;
  @BindView(R.id.iv_gallery_avatar)
  ImageView ivGalleryAvatar;
  @BindView(R.id.tv_gallery_name)
  TextView tvGalleryName;
  @BindView(R.id.tv_gallery_desc)
  TextView tvGalleryDesc;
  @BindView(R.id.iv_gallery_image1)
  ImageView ivGalleryImage1;
  @BindView(R.id.iv_gallery_image2)
  ImageView ivGalleryImage2;
  @BindView(R.id.tv_gallery_title)
  TextView tvGalleryTitle;
  @BindView(R.id.rl_card_gallery)
  RelativeLayout rlCardGallery;
  @BindView(R.id.cb_festival)
  CheckBox cbFestival;
  @BindView(R.id.iv_rose)
  ImageView ivRose;
  @BindView(R.id.iv_shading)
  ImageView ivShading;
  @BindView(R.id.iv_set_photo1_bg)
  ImageView ivSetPhoto1Bg;
  @BindView(R.id.iv_set_photo2_bg)
  ImageView ivSetPhoto2Bg;
  @BindView(R.id.iv_luckbagh)
  ImageView ivLuckBagh;
  @BindView(R.id.iv_firecracker)
  ImageView ivFireCracker;
  @BindView(R.id.iv_fireworksh)
  ImageView ivFireWoksh;
  @BindView(R.id.iv_lanternh)
  ImageView ivLanternh;

  /**
   * Returned by ButterKnife.bind in onCreate and released in onDestroy.
   */
  private Unbinder mUnbinder;
  /**
   * Kept so onSaveInstanceState can write the same Bundle back, letting a recreated activity
   * rebuild from it.
   */
  private Bundle restBundle;
  private Resource mPhoto;
  private String mPhotoUrl;

  public static void newInstance(Context context, Resource photo, String photoUrl) {
    Intent intent = new Intent(context, ShareGalleryCardActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable(KEY_GALLERY, photo);
    bundle.putString(KEY_PHOTO_URL, photoUrl);
    intent.putExtra(KEY_REST_BINDER, bundle);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_gallery_card);
    // Must precede initViewGallery, because every bound view field is null until this call assigns
    // it.
    mUnbinder = ButterKnife.bind(this);
    // Saved state wins over the intent, so after recreation the Bundle stored by
    // onSaveInstanceState is used.
    if (savedInstanceState != null) {
      restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
    } else {
      restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
    }
    // Data first: initViewGallery reads mPhoto and mPhotoUrl set here.
    initDataGallery();
    initViewGallery();
  }

  private void initDataGallery() {
    mPhoto = (Resource) restBundle.getSerializable(KEY_GALLERY);
    mPhotoUrl = restBundle.getString(KEY_PHOTO_URL);
    // The parameter is joined with '&', so it only reads as a query parameter when the incoming
    // URL already has a query part.
    mPhotoUrl = mPhotoUrl + "&"+SettingsFragment.APP_VERSION_SHARECARD;
    LogUtil.r("--mPhotoUrl---"+mPhotoUrl);
  }

  private void initViewGallery() {
    // With no photo, the text and image views keep their layout defaults, but the QR code and
    // festival styling below still run.
    if (mPhoto != null) {
      // Both card images load the same P4-size URL, with the white colour resource as placeholder.
      PxImageLoader.getSharedInstance()
          .load(ImgUrlUtil.getP4(mPhoto.getUrl()), ivGalleryImage1,
              Integer.valueOf(R.color.pxWhite));
      PxImageLoader.getSharedInstance()
          .load(ImgUrlUtil.getP4(mPhoto.getUrl()), ivGalleryImage2,
              Integer.valueOf(R.color.pxWhite));
      // Without uploader info, the avatar falls back to the placeholder drawable instead of
      // loading anything.
      if (mPhoto.getUploaderInfo() != null) {
        PxImageLoader.getSharedInstance()
            .load(ImgUrlUtil.getA1(mPhoto.getUploaderInfo().getAvatar()), ivGalleryAvatar,
                Integer.valueOf(R.drawable.avatar_placeholder));
      } else {
        ivGalleryAvatar.setImageResource(R.drawable.avatar_placeholder);
      }
      // The title is HTML-unescaped; a null or empty title gets a fixed placeholder text.
      if (!TextUtils.isEmpty(mPhoto.getTitle())) {
        tvGalleryTitle.setText(HtmlUtil.unescapeHtml(mPhoto.getTitle()));
      } else {
        tvGalleryTitle.setText("这家伙很懒，没有写标题");
      }
      if (mPhoto.getUploaderInfo() != null && !TextUtils
          .isEmpty(mPhoto.getUploaderInfo().getNickName())) {
        tvGalleryName.setText(HtmlUtil.unescapeHtml(mPhoto.getUploaderInfo().getNickName()));
      } else {
        tvGalleryName.setText("佚名");
      }
      // Resource type 10 gets one prefix and every other type the other; both end with the set
      // count, e.g. type 10 with count 8 gives "选编 共8张".
      if (10 == mPhoto.getResourceType()) {
        tvGalleryDesc.setText("选编 共" + mPhoto.getSetSetCount() + "张");
      } else {
        tvGalleryDesc.setText("拍摄 共" + mPhoto.getSetSetCount() + "张");
      }
    }
    int qrCodeWidth = MeasUtils.dpToPx(70, this);
    // The QR code encodes mPhotoUrl after the version parameter was appended, so scanning yields
    // that full URL.
    QRCodeUtil.getInstance().createQRCode(mPhotoUrl, qrCodeWidth, ivGalleryQrcode);

    // The festival checkbox is only shown on this branch; setRose runs once for the current state
    // and again on each checked change emitted by RxCompoundButton.
    if (FestivalUtil.isValentinesDay()) {
      cbFestival.setVisibility(View.VISIBLE);
      setRose();
      RxCompoundButton.checkedChanges(cbFestival).subscribe(new Action1<Boolean>() {
        @Override
        public void call(Boolean aBoolean) {
          setRose();
        }
      });
    }
    // Outside the spring festival, the three backgrounds are plain white and none of the four
    // decorations is touched.
    if(FestivalUtil.isSpringFestival()){
      ivShading.setBackgroundResource(R.mipmap.icon_share_card_shading);
      ivSetPhoto1Bg.setBackgroundResource(R.mipmap.icon_share_card_shading);
      ivSetPhoto2Bg.setBackgroundResource(R.mipmap.icon_share_card_shading);
      // Each decoration shows with a 15% chance; otherwise none is shown
      int value = ((int) (Math.random()*100+1));
      // Math.random() lies in [0,1), so value runs 1 to 100: value 23 shows the fireworks view,
      // value 38 the luck bag, and value 72 matches no branch.
      if(value >= 1 && value <=15){
        ivFireCracker.setVisibility(View.VISIBLE);
      }else if(value > 15 && value <=30){
        ivFireWoksh.setVisibility(View.VISIBLE);
      }else if(value > 30 && value <=45){
        ivLuckBagh.setVisibility(View.VISIBLE);
      }else if(value > 45 && value <=60){
        ivLanternh.setVisibility(View.VISIBLE);
      }
    }else{
      ivShading.setBackgroundResource(R.color.pxWhite);
      ivSetPhoto1Bg.setBackgroundResource(R.color.pxWhite);
      ivSetPhoto2Bg.setBackgroundResource(R.color.pxWhite);
    }
  }

  /**
   * Re-checks the date itself, so the rose stays hidden on any other day whatever the checkbox
   * state.
   */
  private void setRose() {
    if (FestivalUtil.isValentinesDay()) {
      if (cbFestival.isChecked()) {
        ivRose.setVisibility(View.VISIBLE);
      } else {
        ivRose.setVisibility(View.GONE);
      }
    } else {
      ivRose.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.iv_save)
  public void onClickSave(View view) {
    // The save only runs inside the permission callback, which returns null because its result
    // type requires a value.
    PxPermissions.checkWritePermissions(this, () -> {
      // The snackbar appears only when a non-empty path comes back from saveImagePath.
      if (!TextUtils.isEmpty(saveImagePath())) {
        SnackbarUtil.make(view, "保存成功！", R.color.pxBlue, R.color.pxWhite);
      }
      return null;
    });

  }

  @OnClick(R.id.iv_back)
  public void onClickBack(View view) {
    finish();
  }

  @OnClick(R.id.ll_sinaweibo)
  public void onClickSinaweibo(View view) {
    showShare(ShareSDK.getPlatform(SinaWeibo.NAME));
  }

  @OnClick(R.id.ll_wechat)
  public void onClickWechat(View view) {
    showShare(ShareSDK.getPlatform(Wechat.NAME));
  }

  @OnClick(R.id.ll_wechatmoments)
  public void onClickWechatMoments(View view) {
    showShare(ShareSDK.getPlatform(WechatMoments.NAME));
  }

  @OnClick(R.id.ll_qq)
  public void onClickQQ(View view) {
    showShare(ShareSDK.getPlatform(QQ.NAME));
  }

  @OnClick(R.id.ll_qzone)
  public void onClickQZone(View view) {
    showShare(ShareSDK.getPlatform(QZone.NAME));
  }

  private void showShare(Platform platform) {
    // Sharing uses the same permission gate as saving, because shareCardView also writes the card
    // image to storage.
    PxPermissions.checkWritePermissions(this, () -> {
      shareCardView(platform);
      return null;
    });
  }

  private void shareCardView(Platform platform) {
    // The card is rendered again on each share, so the rose and decorations visible at that moment
    // are included.
    String path = getShareCardImagePath();
    // A missing path or platform ends here without sharing, logging or closing the activity.
    if (!TextUtils.isEmpty(path) && platform != null) {
      OnekeyShare oks = new OnekeyShare();
      oks.setPlatform(platform.getName());
      oks.disableSSOWhenAuthorize();
      oks.setImagePath(path);

      oks.show(this);
      // The platform name becomes the log channel; the activity then closes right after opening
      // the share UI.
      outShareLog(platform.getName());
      ShareGalleryCardActivity.this.finish();
    }
  }

  private void outShareLog(String channel) {
    // No entry is logged without a photo id; "set" and "ch" are fixed arguments sent with the app
    // version code and uploader id.
    if (mPhoto != null && !TextUtils.isEmpty(mPhoto.getId())) {
      String shareUserId = User.getCurrentUserId();
      OutShareUtil.getInstance()
          .shareLog(mPhoto.getId(), "set", shareUserId, "ch", App.getInstance().getVersionCode(), channel,
              mPhoto.getUploaderId());
    }
  }

  /**
   * Renders the card, writes it through SDCardUtil, inserts a copy into MediaStore, broadcasts a
   * scan and logs the "phone" channel. The path is returned even when insertImage throws
   * FileNotFoundException, which is only printed, so the caller still shows success.
   */
  private String saveImagePath() {
    String fileName = SDCardUtil.getSaveImageToSDCard(getViewBitmap(rlCardGallery));
    try {
      final File file = new File(fileName);
      MediaStore.Images.Media
          .insertImage(getContentResolver(), fileName, file.getName(), null);
      sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
      outShareLog("phone");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return fileName;
  }

  /**
   * Uses SDCardUtil's share-card writer, separate from the one saveImagePath uses.
   */
  private String getShareCardImagePath() {
    return SDCardUtil.getSaveShareCardToSDCard(getViewBitmap(rlCardGallery));
  }

  /**
   * Turns on the drawing cache and clears its background colour, builds the cache, copies it, and
   * restores both settings on every return path.
   */
  private Bitmap getViewBitmap(View v) {
    v.clearFocus();
    v.setPressed(false);
    boolean willNotCache = v.willNotCacheDrawing();
    v.setWillNotCacheDrawing(false);
    int color = v.getDrawingCacheBackgroundColor();
    v.setDrawingCacheBackgroundColor(0);
    // A cache built with a non-zero background colour is dropped so the rebuild uses the cleared
    // colour.
    if (color != 0) {
      v.destroyDrawingCache();
    }
    v.buildDrawingCache();
    Bitmap cacheBitmap = v.getDrawingCache();
    // Both settings are restored before returning null, leaving the view as it was found.
    if (cacheBitmap == null) {
      v.setWillNotCacheDrawing(willNotCache);
      v.setDrawingCacheBackgroundColor(color);
      return null;
    }
    // A copy is needed because destroyDrawingCache on the next line frees the cache bitmap.
    Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
    v.destroyDrawingCache();
    v.setWillNotCacheDrawing(willNotCache);
    v.setDrawingCacheBackgroundColor(color);
    return bitmap;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (restBundle != null) {
      // Stored under the same key onCreate reads first from savedInstanceState.
      outState.putBundle(KEY_REST_BINDER, restBundle);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // After this the bound view fields are null and the click listeners are removed.
    mUnbinder.unbind();
  }

  /**
   * Entry point for the VoidBuilder chain, which ends in build().
   */
  public static ShareGalleryCardActivity.VoidBuilder builder() {
    return new ShareGalleryCardActivity.VoidBuilder();
  }

  /**
   * Fluent API for starting {@link ShareGalleryCardActivity}.
   */
  public static class VoidBuilder {

    private Context context;
    private Resource photo;
    private String photoUrl;

    VoidBuilder() {
    }

    public ShareGalleryCardActivity.VoidBuilder context(Context context) {
      this.context = context;
      return this;
    }

    public ShareGalleryCardActivity.VoidBuilder photo(Resource photo) {
      this.photo = photo;
      return this;
    }

    public ShareGalleryCardActivity.VoidBuilder photoUrl(String photoUrl) {
      this.photoUrl = photoUrl;
      return this;
    }

    /**
     * Forwards the three values unchecked; any not set stays null, and context must be set because
     * startActivity is called on it.
     */
    public void build() {
      ShareGalleryCardActivity.newInstance(context, photo, photoUrl);
    }

    @Override
    public String toString() {
      return "ShareGalleryCardActivity.VoidBuilder(context=" + context + ", photo=" + photo + ", photoUrl=" + photoUrl + ")";
    }
  }
}
