/*
 * Binds ShareGalleryCardActivity to its layout. The constructor finds each required view in the
 * source tree, assigns it to the activity's package-visible fields and attaches click listeners
 * that forward to the activity's handler methods. It keeps each clicked view so unbind can detach
 * it later. unbind nulls the fields and removes the listeners, and may run only once per binding.
 */
package com.ixnoto.viewer.shared.sharesdk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ShareGalleryCardActivity_ViewBinding implements Unbinder {

  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ShareGalleryCardActivity target;
  /**
   * The seven clickable views are kept only so unbind can remove their listeners.
   */
  private View viewSave;

  private View viewBack;

  private View viewSinaweibo;

  private View viewWechat;

  private View viewWechatMoments;

  private View viewQq;

  private View viewQzone;

  /**
   * Uses the window's decor view as the source, so it must run after setContentView, or every
   * required lookup fails.
   */
  public ShareGalleryCardActivity_ViewBinding(ShareGalleryCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareGalleryCardActivity_ViewBinding(final ShareGalleryCardActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the
    // description string names the field in that error.
    target.ivGalleryQrcode = Utils
        .findRequiredViewAsType(source, R.id.iv_gallery_qrcode, "field 'ivGalleryQrcode'",
            ImageView.class);
    target.ivGalleryAvatar = Utils
        .findRequiredViewAsType(source, R.id.iv_gallery_avatar, "field 'ivGalleryAvatar'",
            ImageView.class);
    target.tvGalleryName = Utils
        .findRequiredViewAsType(source, R.id.tv_gallery_name, "field 'tvGalleryName'",
            TextView.class);
    target.tvGalleryDesc = Utils
        .findRequiredViewAsType(source, R.id.tv_gallery_desc, "field 'tvGalleryDesc'",
            TextView.class);
    target.ivGalleryImage1 = Utils
        .findRequiredViewAsType(source, R.id.iv_gallery_image1, "field 'ivGalleryImage1'",
            ImageView.class);
    target.ivGalleryImage2 = Utils
        .findRequiredViewAsType(source, R.id.iv_gallery_image2, "field 'ivGalleryImage2'",
            ImageView.class);
    target.tvGalleryTitle = Utils
        .findRequiredViewAsType(source, R.id.tv_gallery_title, "field 'tvGalleryTitle'",
            TextView.class);
    // rlCardGallery is the layout the activity renders to a bitmap when saving and sharing.
    target.rlCardGallery = Utils
        .findRequiredViewAsType(source, R.id.rl_card_gallery, "field 'rlCardGallery'",
            RelativeLayout.class);
    target.cbFestival = Utils
        .findRequiredViewAsType(source, R.id.cb_festival, "field 'cbFestival'", CheckBox.class);
    target.ivRose = Utils.findRequiredViewAsType(source, R.id.iv_rose, "field 'ivRose'", ImageView.class);
    target.ivShading = Utils.findRequiredViewAsType(source, R.id.iv_shading, "field 'ivShading'", ImageView.class);
    target.ivSetPhoto1Bg = Utils.findRequiredViewAsType(source, R.id.iv_set_photo1_bg, "field 'ivSetPhoto1Bg'", ImageView.class);
    target.ivSetPhoto2Bg = Utils.findRequiredViewAsType(source, R.id.iv_set_photo2_bg, "field 'ivSetPhoto2Bg'", ImageView.class);
    target.ivLuckBagh = Utils.findRequiredViewAsType(source, R.id.iv_luckbagh, "field 'ivLuckBagh'", ImageView.class);
    target.ivFireCracker = Utils.findRequiredViewAsType(source, R.id.iv_firecracker, "field 'ivFireCracker'",
        ImageView.class);
    target.ivFireWoksh = Utils.findRequiredViewAsType(source, R.id.iv_fireworksh, "field 'ivFireWoksh'",
        ImageView.class);
    target.ivLanternh = Utils.findRequiredViewAsType(source, R.id.iv_lanternh, "field 'ivLanternh'",
        ImageView.class);
    // Click ids are looked up with findRequiredView, so a missing button fails here rather than at
    // click time.
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClickSave'");
    viewSave = view;
    // ButterKnife's DebouncingOnClickListener lets only one click through per frame, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSave(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
    // Each of the five platform buttons calls its own handler, and all of them route into
    // showShare.
    view = Utils.findRequiredView(source, R.id.ll_sinaweibo, "method 'onClickSinaweibo'");
    viewSinaweibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSinaweibo(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onClickWechat'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickWechat(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechatmoments, "method 'onClickWechatMoments'");
    viewWechatMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickWechatMoments(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onClickQQ'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickQQ(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qzone, "method 'onClickQZone'");
    viewQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickQZone(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so a second unbind hits the exception instead
    // of running again.
    ShareGalleryCardActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this, activity code that touches these fields sees null, so no view access may follow
    // onDestroy.
    target.ivGalleryQrcode = null;
    target.ivGalleryAvatar = null;
    target.tvGalleryName = null;
    target.tvGalleryDesc = null;
    target.ivGalleryImage1 = null;
    target.ivGalleryImage2 = null;
    target.tvGalleryTitle = null;
    target.rlCardGallery = null;
    target.cbFestival = null;
    target.ivRose = null;
    target.ivShading = null;
    target.ivSetPhoto1Bg = null;
    target.ivSetPhoto2Bg = null;
    target.ivLuckBagh = null;
    target.ivFireCracker = null;
    target.ivFireWoksh = null;
    target.ivLanternh = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity as target.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSinaweibo.setOnClickListener(null);
    viewSinaweibo = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewWechatMoments.setOnClickListener(null);
    viewWechatMoments = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewQzone.setOnClickListener(null);
    viewQzone = null;
  }
}
