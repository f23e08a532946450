/*
 * Connects the views of a share-card screen to fields of ShareImageCardActivity and sends clicks
 * on its buttons to the activity's handler methods. The constructor looks up every view under a
 * root view and stores it in the activity. For views that handle clicks, it also attaches a
 * listener and keeps the view in a private field. unbind() reverses both steps: it clears the
 * activity's fields, then removes each listener through the kept views. Construct the binding once
 * the activity's layout is in place, and call unbind only once, because a second call throws.
 */
package com.ixnoto.viewer.shared.sharesdk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

import uk.co.senab.photoview.PhotoView;

/**
 * Holds only what unbind needs: the activity and the views that received a listener. Views bound
 * as fields alone are reached again through the activity.
 */
public class ShareImageCardActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind, so a null value marks bindings that have
     * already been released.
     */
    private ShareImageCardActivity target;

    /**
     * Each of these nine fields holds the same view instance that received a listener in the
     * constructor, so unbind can remove that exact listener.
     */
    private View ibVerticalView;

    private View ibHorizontalView;

    private View ivSaveView;

    private View ivBackView;

    private View llSinaweiboView;

    private View llWechatView;

    private View llWechatmomentsView;

    private View llQqView;

    private View llQzoneView;

    public ShareImageCardActivity_ViewBinding(ShareImageCardActivity target) {
        // Uses the window's decor view as the lookup root, so ids are searched across the whole
        // window. This requires the activity's content to be set already, or the required lookups
        // below throw.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required: a missing id or a view of the wrong class throws, and no
     * binding object is returned. The quoted text in each call only labels the field or method in
     * that error message.
     */
    public ShareImageCardActivity_ViewBinding(final ShareImageCardActivity target, View source) {
        this.target = target;

        View view;
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", PhotoView.class);
        target.mViewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'mViewTop'", RelativeLayout.class);
        target.mViewLeft = Utils.findRequiredViewAsType(source, R.id.view_left, "field 'mViewLeft'", RelativeLayout.class);
        target.mViewRight = Utils.findRequiredViewAsType(source, R.id.view_right, "field 'mViewRight'", RelativeLayout.class);
        target.mViewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'mViewBottom'", RelativeLayout.class);
        target.iv500px = Utils.findRequiredViewAsType(source, R.id.iv_500px, "field 'iv500px'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrCode'", ImageView.class);
        target.rlShareBottom = Utils.findRequiredViewAsType(source, R.id.rl_share_bottom, "field 'rlShareBottom'", RelativeLayout.class);
        // From here to ivQrcodeRight the lookups repeat the avatar, name, title and QR code views
        // under a Right suffix. Both sets are bound every time, so the layout must contain all of
        // them.
        target.iv500pxRight = Utils.findRequiredViewAsType(source, R.id.iv_500px_right, "field 'iv500pxRight'", ImageView.class);
        target.rlShareRight = Utils.findRequiredViewAsType(source, R.id.rl_share_right, "field 'rlShareRight'", RelativeLayout.class);
        target.ivAvatarRight = Utils.findRequiredViewAsType(source, R.id.iv_avatar_right, "field 'ivAvatarRight'", ImageView.class);
        target.tvNameRight = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tvNameRight'", TextView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        target.ivQrcodeRight = Utils.findRequiredViewAsType(source, R.id.iv_qrcode_right, "field 'ivQrcodeRight'", ImageView.class);
        // ibVertical is both a field and a click source. The view is looked up once, cast for the
        // field, and also kept in ibVerticalView so unbind can still detach its listener after the
        // field is cleared.
        view = Utils.findRequiredView(source, R.id.ib_vertical, "field 'ibVertical' and method 'onClickIbVertical'");
        target.ibVertical = Utils.castView(view, R.id.ib_vertical, "field 'ibVertical'", ImageButton.class);
        ibVerticalView = view;
        // Clicks reach the activity only through this debouncing wrapper, which drops rapid repeat
        // clicks. The anonymous class captures target, so the listener keeps the activity
        // reachable until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickIbVertical(clickedView);
            }
        });
        // Follows the same single-lookup pattern as ibVertical: one view is cast into the field,
        // kept in ibHorizontalView and given a listener.
        view = Utils.findRequiredView(source, R.id.ib_horizontal, "field 'ibHorizontal' and method 'onClickIbHorizontal'");
        target.ibHorizontal = Utils.castView(view, R.id.ib_horizontal, "field 'ibHorizontal'", ImageButton.class);
        ibHorizontalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickIbHorizontal(clickedView);
            }
        });
        // cbFestival and the views after it are bound as fields only, so this binding attaches no
        // listener to them.
        target.cbFestival = Utils.findRequiredViewAsType(source, R.id.cb_festival, "field 'cbFestival'", CheckBox.class);
        target.ivRose = Utils.findRequiredViewAsType(source, R.id.iv_rose, "field 'ivRose'", ImageView.class);
        target.ivRoseRight = Utils.findRequiredViewAsType(source, R.id.iv_rose_right, "field 'ivRoseRight'", ImageView.class);
        // These ten image views, in a v-suffixed and an h-suffixed group, are all required. A
        // layout without any one of them makes the whole constructor throw.
        target.ivLuckBagv = Utils.findRequiredViewAsType(source, R.id.iv_luckbagv, "field 'ivLuckBagv'", ImageView.class);
        target.ivFireCrackerv = Utils.findRequiredViewAsType(source, R.id.iv_firecrackerv, "field 'ivFireCrackerv'", ImageView.class);
        target.ivFireWoksv = Utils.findRequiredViewAsType(source, R.id.iv_fireworksv, "field 'ivFireWoksv'", ImageView.class);
        target.ivLanternv = Utils.findRequiredViewAsType(source, R.id.iv_lanternv, "field 'ivLanternv'", ImageView.class);
        target.ivShadingv = Utils.findRequiredViewAsType(source, R.id.iv_shadingv, "field 'ivShadingv'", ImageView.class);
        target.ivLuckBagh = Utils.findRequiredViewAsType(source, R.id.iv_luckbagh, "field 'ivLuckBagh'", ImageView.class);
        target.ivFireCrackerh = Utils.findRequiredViewAsType(source, R.id.iv_firecrackerh, "field 'ivFireCrackerh'", ImageView.class);
        target.ivFireWoksh = Utils.findRequiredViewAsType(source, R.id.iv_fireworksh, "field 'ivFireWoksh'", ImageView.class);
        target.ivLanternh = Utils.findRequiredViewAsType(source, R.id.iv_lanternh, "field 'ivLanternh'", ImageView.class);
        target.ivShadingh = Utils.findRequiredViewAsType(source, R.id.iv_shadingh, "field 'ivShadingh'", ImageView.class);
        // The save, back and share views are bound only for clicks. The activity holds no field
        // for them, so these binding fields are the only references kept for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClickSave'");
        ivSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSave(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBack(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sinaweibo, "method 'onClickSinaweibo'");
        llSinaweiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSinaweibo(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onClickWechat'");
        llWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickWechat(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wechatmoments, "method 'onClickWechatMoments'");
        llWechatmomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickWechatMoments(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onClickQQ'");
        llQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickQQ(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qzone, "method 'onClickQZone'");
        llQzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickQZone(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local before nulling the field, so this call can still clear the
        // activity's views while any later call sees null and throws.
        ShareImageCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set on the activity, so the activity holds no view
        // references after unbinding.
        target.ivCover = null;
        target.mViewTop = null;
        target.mViewLeft = null;
        target.mViewRight = null;
        target.mViewBottom = null;
        target.iv500px = null;
        target.ivAvatar = null;
        target.tvTitle = null;
        target.tvName = null;
        target.ivQrCode = null;
        target.rlShareBottom = null;
        target.iv500pxRight = null;
        target.rlShareRight = null;
        target.ivAvatarRight = null;
        target.tvNameRight = null;
        target.tvTitleRight = null;
        target.ivQrcodeRight = null;
        target.ibVertical = null;
        target.ibHorizontal = null;
        target.cbFestival = null;
        target.ivRose = null;
        target.ivRoseRight = null;
        target.ivLuckBagv = null;
        target.ivFireCrackerv = null;
        target.ivFireWoksv = null;
        target.ivLanternv = null;
        target.ivShadingv = null;
        target.ivLuckBagh = null;
        target.ivFireCrackerh = null;
        target.ivFireWoksh = null;
        target.ivLanternh = null;
        target.ivShadingh = null;

        // The click views are non-null here, because a constructor that returned normally assigned
        // all nine. Removing each listener drops the captured reference to the activity before the
        // binding's own field is cleared.
        ibVerticalView.setOnClickListener(null);
        ibVerticalView = null;
        ibHorizontalView.setOnClickListener(null);
        ibHorizontalView = null;
        ivSaveView.setOnClickListener(null);
        ivSaveView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llSinaweiboView.setOnClickListener(null);
        llSinaweiboView = null;
        llWechatView.setOnClickListener(null);
        llWechatView = null;
        llWechatmomentsView.setOnClickListener(null);
        llWechatmomentsView = null;
        llQqView.setOnClickListener(null);
        llQqView = null;
        llQzoneView.setOnClickListener(null);
        llQzoneView = null;
    }
}
