package com.ixnoto.viewer.shared.sharesdk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

/**
 * Binds ShareSdkActivity's share panel views into its fields and routes each tappable view to its
 * handler. unbind undoes both.
 */
public class ShareSdkActivity_ViewBinding implements Unbinder {
    private ShareSdkActivity target;

    private View view7f0904be;

    private View view7f0904c3;

    private View view7f0908c3;

    private View view7f09088d;

    private View view7f09069d;

    private View view7f0904d8;

    private View view7f0904da;

    private View view7f0904d9;

    private View view7f0904c6;

    private View view7f0904b5;

    private View view7f0904b6;

    private View view7f090862;

    /**
     * Uses the window decor view as the lookup root, so this works only once the activity's
     * content view is set.
     */
    public ShareSdkActivity_ViewBinding(ShareSdkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareSdkActivity_ViewBinding(final ShareSdkActivity target, View source) {
        this.target = target;

        View view;
        // Lookups throw if an id is absent from the layout or if a view's class differs from the
        // declared one. The quoted text identifies the field or method in that error.
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        // Views that are both a field and a click target are looked up once. The same instance is
        // cast into the field and kept in view7f0904be for unbind.
        view = Utils.findRequiredView(source, R.id.ll_share_card, "field 'llShareCard' and method 'onShareCardClick'");
        target.llShareCard = Utils.castView(view, R.id.ll_share_card, "field 'llShareCard'", LinearLayout.class);
        view7f0904be = view;
        // Debounced: once a click is delivered, further clicks are ignored until the main thread
        // resets it, so repeated taps do not run the handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShareCardClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share_site, "field 'llShareSite' and method 'onShareSiteClick'");
        target.llShareSite = Utils.castView(view, R.id.ll_share_site, "field 'llShareSite'", LinearLayout.class);
        view7f0904c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShareSiteClick(clickedView);
            }
        });
        target.llShareDown = Utils.findRequiredViewAsType(source, R.id.ll_share_down, "field 'llShareDown'", LinearLayout.class);
        target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_gallery, "field 'tvGallery' and method 'onGalleryClick'");
        target.tvGallery = Utils.castView(view, R.id.tv_gallery, "field 'tvGallery'", TextView.class);
        view7f0908c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onGalleryClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete_group_photo, "field 'tvDeleteGroupPhoto' and method 'onDeleteGroupPhotoClick'");
        target.tvDeleteGroupPhoto = Utils.castView(view, R.id.tv_delete_group_photo, "field 'tvDeleteGroupPhoto'", TextView.class);
        view7f09088d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDeleteGroupPhotoClick(clickedView);
            }
        });
        target.llShareDialog = Utils.findRequiredViewAsType(source, R.id.ll_share_dialog, "field 'llShareDialog'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_layout, "field 'rlLayout' and method 'onRlLayoutClick'");
        target.rlLayout = Utils.castView(view, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
        view7f09069d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRlLayoutClick(clickedView);
            }
        });
        // The WeChat, Weibo, QQ, Qzone and cancel views are bound only for clicks. Their view7f
        // fields are the only references kept, so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onWeChatClick'");
        view7f0904d8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWeChatClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wechatmoments, "method 'onWeChatMomentsClick'");
        view7f0904da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWeChatMomentsClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wechatfavorite, "method 'onWeChatFavoriteClick'");
        view7f0904d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWeChatFavoriteClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sinaweibo, "method 'onSinaWeiboClick'");
        view7f0904c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSinaWeiboClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onQQClick'");
        view7f0904b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onQQClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qzone, "method 'onQzoneClick'");
        view7f0904b6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onQzoneClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
        view7f090862 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelClick(clickedView);
            }
        });
    }

    /**
     * One unbind per binding; repeating it throws IllegalStateException because this.target is
     * nulled first.
     */
    @Override
    public void unbind() {
        ShareSdkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity stops referencing its views. Code using them
        // afterwards gets null.
        target.llShare = null;
        target.llShareCard = null;
        target.llShareSite = null;
        target.llShareDown = null;
        target.tvReport = null;
        target.tvGallery = null;
        target.tvDeleteGroupPhoto = null;
        target.llShareDialog = null;
        target.rlLayout = null;

        // Each listener captures the activity, so it is removed before the view reference is
        // dropped. Otherwise a view that outlives the activity would keep it alive and could still
        // fire handlers.
        view7f0904be.setOnClickListener(null);
        view7f0904be = null;
        view7f0904c3.setOnClickListener(null);
        view7f0904c3 = null;
        view7f0908c3.setOnClickListener(null);
        view7f0908c3 = null;
        view7f09088d.setOnClickListener(null);
        view7f09088d = null;
        view7f09069d.setOnClickListener(null);
        view7f09069d = null;
        view7f0904d8.setOnClickListener(null);
        view7f0904d8 = null;
        view7f0904da.setOnClickListener(null);
        view7f0904da = null;
        view7f0904d9.setOnClickListener(null);
        view7f0904d9 = null;
        view7f0904c6.setOnClickListener(null);
        view7f0904c6 = null;
        view7f0904b5.setOnClickListener(null);
        view7f0904b5 = null;
        view7f0904b6.setOnClickListener(null);
        view7f0904b6 = null;
        view7f090862.setOnClickListener(null);
        view7f090862 = null;
    }
}
