/*
 * Binds the views of a share dialog screen into ShareSdkActivity and routes clicks on its share
 * targets, gallery, delete, background layout and cancel views to handler methods on that
 * activity. The constructor does all lookups under one root view and throws if any id is missing
 * or has the wrong class. Views that get a listener are also kept in private fields here. unbind()
 * clears the activity's fields and removes every listener through those kept views. It must run at
 * most once, since a second call throws.
 */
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
 * Keeps the activity and the twelve clickable views, which is exactly the state that unbind
 * releases.
 */
public class ShareSdkActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so its null state is the guard against releasing
     * the bindings twice.
     */
    private ShareSdkActivity target;

    private View llShareCardView;

    private View llShareSiteView;

    private View tvGalleryView;

    private View tvDeleteGroupPhotoView;

    private View rlLayoutView;

    private View llWechatView;

    private View llWechatmomentsView;

    private View llWechatfavoriteView;

    private View llSinaweiboView;

    private View llQqView;

    private View llQzoneView;

    private View tvCancelView;

    /**
     * Searches the whole window's decor view, so this form works only after the activity's content
     * view is in place.
     */
    public ShareSdkActivity_ViewBinding(ShareSdkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each view with both a field and a handler is fetched once and reused for the cast, the kept
     * reference and the listener. Looking it up twice would give the same result, but only one
     * reference is needed for unbind.
     */
    public ShareSdkActivity_ViewBinding(final ShareSdkActivity target, View source) {
        this.target = target;

        View view;
        // llShare is bound as a field only, like llShareDown, tvReport and llShareDialog below, so
        // none of them gets a listener here.
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        // Views that are both a field and a click target are looked up once. The same instance is
        // cast into the field and kept in llShareCardView for unbind.
        view = Utils.findRequiredView(source, R.id.ll_share_card, "field 'llShareCard' and method 'onShareCardClick'");
        target.llShareCard = Utils.castView(view, R.id.ll_share_card, "field 'llShareCard'", LinearLayout.class);
        llShareCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShareCardClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share_site, "field 'llShareSite' and method 'onShareSiteClick'");
        target.llShareSite = Utils.castView(view, R.id.ll_share_site, "field 'llShareSite'", LinearLayout.class);
        llShareSiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShareSiteClick(clickedView);
            }
        });
        target.llShareDown = Utils.findRequiredViewAsType(source, R.id.ll_share_down, "field 'llShareDown'", LinearLayout.class);
        target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
        // The gallery and delete-group-photo text views follow the field-plus-click pattern. Their
        // listeners call onGalleryClick and onDeleteGroupPhotoClick with the view that was
        // clicked.
        view = Utils.findRequiredView(source, R.id.tv_gallery, "field 'tvGallery' and method 'onGalleryClick'");
        target.tvGallery = Utils.castView(view, R.id.tv_gallery, "field 'tvGallery'", TextView.class);
        tvGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onGalleryClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete_group_photo, "field 'tvDeleteGroupPhoto' and method 'onDeleteGroupPhotoClick'");
        target.tvDeleteGroupPhoto = Utils.castView(view, R.id.tv_delete_group_photo, "field 'tvDeleteGroupPhoto'", TextView.class);
        tvDeleteGroupPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDeleteGroupPhotoClick(clickedView);
            }
        });
        target.llShareDialog = Utils.findRequiredViewAsType(source, R.id.ll_share_dialog, "field 'llShareDialog'", LinearLayout.class);
        // The outer layout also takes clicks, routed to onRlLayoutClick, and is kept in
        // rlLayoutView so unbind can detach that listener too.
        view = Utils.findRequiredView(source, R.id.rl_layout, "field 'rlLayout' and method 'onRlLayoutClick'");
        target.rlLayout = Utils.castView(view, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
        rlLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRlLayoutClick(clickedView);
            }
        });
        // The WeChat, Weibo, QQ, Qzone and cancel views are bound only for clicks. Their binding
        // fields are the only references kept, so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onWeChatClick'");
        llWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWeChatClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wechatmoments, "method 'onWeChatMomentsClick'");
        llWechatmomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWeChatMomentsClick(clickedView);
            }
        });
        // The favorite target gets its own lookup and listener. Its id must be present, or the
        // whole binding fails.
        view = Utils.findRequiredView(source, R.id.ll_wechatfavorite, "method 'onWeChatFavoriteClick'");
        llWechatfavoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWeChatFavoriteClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sinaweibo, "method 'onSinaWeiboClick'");
        llSinaweiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSinaWeiboClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onQQClick'");
        llQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onQQClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qzone, "method 'onQzoneClick'");
        llQzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onQzoneClick(clickedView);
            }
        });
        // The cancel view is the last listener attached. Each wrapper captures target, so every
        // one of them keeps the activity reachable until unbind removes it.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads and nulls target before any other work, so a repeated call fails fast with
        // IllegalStateException instead of clearing fields twice.
        ShareSdkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the nine activity fields set in the constructor, including those whose views also
        // carry listeners.
        target.llShare = null;
        target.llShareCard = null;
        target.llShareSite = null;
        target.llShareDown = null;
        target.tvReport = null;
        target.tvGallery = null;
        target.tvDeleteGroupPhoto = null;
        target.llShareDialog = null;
        target.rlLayout = null;

        // All twelve kept views are non-null here, because they are assigned unconditionally in a
        // constructor that returned. Each listener is removed before the reference is dropped,
        // otherwise the view would still point back to the activity.
        llShareCardView.setOnClickListener(null);
        llShareCardView = null;
        llShareSiteView.setOnClickListener(null);
        llShareSiteView = null;
        tvGalleryView.setOnClickListener(null);
        tvGalleryView = null;
        tvDeleteGroupPhotoView.setOnClickListener(null);
        tvDeleteGroupPhotoView = null;
        rlLayoutView.setOnClickListener(null);
        rlLayoutView = null;
        llWechatView.setOnClickListener(null);
        llWechatView = null;
        llWechatmomentsView.setOnClickListener(null);
        llWechatmomentsView = null;
        llWechatfavoriteView.setOnClickListener(null);
        llWechatfavoriteView = null;
        llSinaweiboView.setOnClickListener(null);
        llSinaweiboView = null;
        llQqView.setOnClickListener(null);
        llQqView = null;
        llQzoneView.setOnClickListener(null);
        llQzoneView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
