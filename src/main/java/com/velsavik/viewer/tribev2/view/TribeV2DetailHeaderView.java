/*
 * Renders the header card of a tribe detail screen and handles its actions: a toolbar with back
 * navigation and detail, share and quit menu items, the title, a cover, avatar, badge and counts,
 * and a state button that applies, contributes, follows or unfollows. init wires all click
 * handling once, and the four-argument bind must run before any handler acts, since each one
 * checks or reads mTribeV2. bind fills both the visible header and the viewShare card, which
 * onShareClick snapshots as a bitmap. State-button requests go through RestManager; only a "200"
 * status updates mJoinState or isFollowState, restyles the button and, for join and quit, asks the
 * listener to refresh.
 */
package com.velsavik.viewer.tribev2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribev2DetailHeaderViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.BitmapUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.ShareLinkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity;
import com.velsavik.viewer.tribev2.AboutFragment;
import com.velsavik.viewer.tribev2.TribeManagementFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Two display modes come from the tribe status: a follow-mode tribe ("follow") offers follow and
 * unfollow to non-members, while any other status offers an apply-to-join flow with a pending
 * review state.
 */
public class TribeV2DetailHeaderView extends ItemCardView<ItemTribev2DetailHeaderViewBinding> {
    //角色
    public static final String LEADER = "leader";
    public static final String ADMIN = "admin";
    public static final String COMMON = "COMMON";
    //加入状态
    private static final String FOLLOW_STATES = "follow";
    /**
     * UNPASS and QUIT, together with the literal "UNJOIN", are the join states for which a
     * state-button tap opens the apply dialog.
     */
    private static final String UNPASS = "UNPASS";
    private static final String QUIT = "QUIT";
    /**
     * Null until bind runs; every click path checks it or depends on bind having been called.
     */
    private TribeV2 mTribeV2;
    /**
     * Captured in init right after inflateMenu; bind reads it to show or hide the quit item, so
     * init must already have run.
     */
    private Menu mMenu;


    /**
     * Values handled in this class are "JOIN", "VERIFING", "UNJOIN", "UNPASS" and "QUIT";
     * applyJoin and applyQuit overwrite it locally after a successful request, without a new bind.
     */
    private String mJoinState;
    private String mUserRole;
    /**
     * Picked at random in bind and reused by the share card and share arguments; it keeps its
     * earlier value when a later bind has no featured photos or an empty joinState.
     */
    private CoverUrl mCurrentCoverUrl;
    /**
     * Set by bind and flipped by onClickState after a follow or unfollow request succeeds, so the
     * button label stays in step without rebinding.
     */
    private boolean isFollowState;

    private TribeV2DetailHeaderViewListener tribeV2DetailHeaderViewListener;

    public void setTribeV2DetailHeaderViewListener(TribeV2DetailHeaderViewListener tribeV2DetailHeaderViewListener) {
        this.tribeV2DetailHeaderViewListener = tribeV2DetailHeaderViewListener;
    }

    public TribeV2DetailHeaderView(Context context) {
        super(context);
    }

    public TribeV2DetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeV2DetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        mBinding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.icon_detail_more_white));
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tribeV2DetailHeaderViewListener != null) {
                    tribeV2DetailHeaderViewListener.onBackClick();
                }
            }
        });
        // The menu must be inflated before getMenu and findItem, otherwise the quit item lookup
        // below would find nothing.
        mBinding.toolbar.inflateMenu(R.menu.menu_tribe_detail);
        //退出部落改色
        mMenu = mBinding.toolbar.getMenu();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("退出部落");
        // The span covers indices 0 to 4, which is all four characters of the quit title, so the
        // whole label takes the given color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4C4C")), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mMenu.findItem(R.id.menu_item_quit_tribe).setTitle(spannableStringBuilder);

        mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the item as handled; unknown ids fall through to false so
                // other handling can still run.
                switch (item.getItemId()) {
                    case R.id.menu_item_detail:
                        onDetailClick();
                        return true;
                    case R.id.menu_item_share:
                        onShareClick();
                        return true;
                    case R.id.menu_item_quit_tribe:
                        onQuitClick();
                        return true;
                }
                return false;
            }
        });

        // throttleFirst passes only the first tap in each one-second window, so a quick double tap
        // does not send two follow or join requests.
        RxView.clicks(mBinding.tvState).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Both a bound tribe and a logged-in app are required before the state logic runs.
                if (mTribeV2 != null && User.isLoginApp()) {
                    onClickState();
                }
                // This check is independent of the one above and uses a different login test, so
                // the event is logged whether or not onClickState ran.
                if (!User.isLoginCurrentUser()) {
                    PxLogUtil.addAliLog("nolog_groups_apply");
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.tvManagement).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 != null) {
                    HeadlessFragmentStackActivity.startInstance(getContext(),
                            TribeManagementFragment.class,
                            TribeManagementFragment.makeArgs(mTribeV2));
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.tvCopyrightProtect).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String h5Url = RestManager.getBaseUrl().concat("/page/home/copyright?onlyContent=1");
                WebViewActivity.startWebViewActivity(getContext(), h5Url);
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.tvFaq).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The FAQ page is served from the tribe with the fixed id that bind also compares
                // against for the sign area.
                String h5Url = RestManager.getBaseUrl().concat("/page/tribe/detail?tribeId=741abcc8f29448f3a46695dd0f7c6a92&pagev=faq&onlyContent=1");
                WebViewActivity.startWebViewActivity(getContext(), h5Url);
            }
        }, new ActionThrowable());

    }

    /**
     * Fields are stored first because setFollowOrJoinState and onClickState read mTribeV2,
     * mJoinState and isFollowState, and the cover is chosen before bindShareView reads
     * mCurrentCoverUrl.
     */
    public void bind(TribeV2 tribeV2, String joinState, String userRole, boolean isFollowState) {
        this.mTribeV2 = tribeV2;
        this.mJoinState = joinState;
        this.mUserRole = userRole;
        this.isFollowState = isFollowState;

        MenuItem menuItem = mMenu.findItem(R.id.menu_item_quit_tribe);
        //非管理员才能退出
        if ("JOIN".equals(joinState) && COMMON.equalsIgnoreCase(userRole)) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }

        //标题
        if (!TextUtils.isEmpty(tribeV2.getName())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(tribeV2.getName()));
        } else {
            mBinding.tvTitle.setText("");
        }

        // A cover is chosen only when a join state is known and at least one featured photo
        // exists; otherwise the cover view keeps whatever it showed before.
        if (!TextUtils.isEmpty(joinState)) {
            //精选作品
            List<TribeSet> wonderfulPhotos = tribeV2.getWonderfulPhotos();
            if (wonderfulPhotos != null && !wonderfulPhotos.isEmpty()) {
                Random random = new Random();
                // nextInt(size) returns 0 to size-1; with three featured photos pos is 0, 1 or 2,
                // so each bind may show a different cover.
                int pos = random.nextInt(wonderfulPhotos.size());
                mCurrentCoverUrl = wonderfulPhotos.get(pos).getUrl();
                mBinding.ivCover.bind(ImgUrlUtil.getP2(wonderfulPhotos.get(pos).getUrl()));
            }
        }
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(tribeV2.getAvatar()), mBinding.ivAvatar, R.drawable.avatar_placeholder_tribe);
        //部落V
        mBinding.ivBadge.setVisibility(VISIBLE);
        if ("OFFICIAL".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("BLUE".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("RED".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_red);
        } else if ("GREEN".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_green);
        } else if ("BLACK".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_black);
        } else {
            mBinding.ivBadge.setVisibility(INVISIBLE);
        }

        //统计数据
        mBinding.tvWorks.setText(tribeV2.getPhotoNumber() < 0 ? "0" : "作品 " + tribeV2.getPhotoNumber());
        mBinding.tvMember.setText(tribeV2.getUserNumber() < 0 ? "0" : "成员 " + tribeV2.getUserNumber());
        mBinding.tvContest.setText(tribeV2.getContestNumber() < 0 ? "0" : "活动 " + tribeV2.getContestNumber());
        //管理员管控
        mBinding.tvManagement.setVisibility(ADMIN.equalsIgnoreCase(mUserRole) || LEADER.equalsIgnoreCase(mUserRole) ? VISIBLE : INVISIBLE);

        // The sign area appears for this single tribe id and is GONE for all others.
        if ("741abcc8f29448f3a46695dd0f7c6a92".equals(tribeV2.getId())) {
            mBinding.llSign.setVisibility(View.VISIBLE);
        } else {
            mBinding.llSign.setVisibility(View.GONE);
        }

        //底部状态
        if (!TextUtils.isEmpty(joinState)) {
            setFollowOrJoinState(joinState);
            mBinding.cardView.setCardElevation(MeasUtils.dpToPx(3));
        } else {
            mBinding.cardView.setCardElevation(0);
        }

        //分享卡片
        bindShareView(mTribeV2);
    }

    /**
     * Mirrors the header's title, cover, avatar, badge and counts onto viewShare, so the bitmap
     * taken in onShareClick shows the same data.
     */
    private void bindShareView(TribeV2 tribeV2) {
        //标题
        if (!TextUtils.isEmpty(tribeV2.getName())) {
            mBinding.viewShare.tvTitle.setText(HtmlUtil.unescapeHtml(tribeV2.getName()));
        } else {
            mBinding.viewShare.tvTitle.setText("");
        }

        // Uses mCurrentCoverUrl rather than picking again, so the shared image and the header show
        // the same photo.
        mBinding.viewShare.ivCover.bind(ImgUrlUtil.getP2(mCurrentCoverUrl));
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(tribeV2.getAvatar()), mBinding.viewShare.ivAvatar, R.drawable.avatar_placeholder_tribe);
        //部落V
        mBinding.viewShare.ivBadge.setVisibility(VISIBLE);
        if ("OFFICIAL".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.viewShare.ivBadge.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("BLUE".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.viewShare.ivBadge.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("RED".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.viewShare.ivBadge.setImageResource(R.drawable.icon_tribe_v_red);
        } else if ("GREEN".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.viewShare.ivBadge.setImageResource(R.drawable.icon_tribe_v_green);
        } else if ("BLACK".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.viewShare.ivBadge.setImageResource(R.drawable.icon_tribe_v_black);
        } else {
            mBinding.viewShare.ivBadge.setVisibility(INVISIBLE);
        }

        //统计数据
        mBinding.viewShare.tvWorks.setText(tribeV2.getPhotoNumber() < 0 ? "0" : "作品 " + tribeV2.getPhotoNumber());
        mBinding.viewShare.tvMember.setText(tribeV2.getUserNumber() < 0 ? "0" : "成员 " + tribeV2.getUserNumber());
        mBinding.viewShare.tvContest.setText(tribeV2.getContestNumber() < 0 ? "0" : "活动 " + tribeV2.getContestNumber());
    }

    /**
     * 检查部落状态
     *
     * @param joinState
     */
    public void setFollowOrJoinState(String joinState) {
        // Follow-mode tribe: "JOIN" shows contribute, anything else shows following or follow from
        // isFollowState. Other tribes: "VERIFING" shows pending, "JOIN" shows contribute, and
        // every other value, including unknown ones, shows apply-to-join.
        if (!TextUtils.isEmpty(mTribeV2.getStatus()) && FOLLOW_STATES.equals(mTribeV2.getStatus())) {
            if ("JOIN".equalsIgnoreCase(joinState)) {
                join();
            } else {
                if (isFollowState) {
                    //关注成功
                    following();
                } else {
                    //未关注
                    unFollow();
                }
            }
        } else {
            if ("VERIFING".equalsIgnoreCase(joinState)) {
                apply();
            } else if ("JOIN".equalsIgnoreCase(joinState)) {
                join();
            } else {
                unJoin();
            }
        }
    }

    /**
     * 申请中
     */
    private void apply() {
        // Outlined style with blue text, shared with following(); the join, unJoin and unFollow
        // styles use a blue fill with white text.
        mBinding.tvState.setText(R.string.tribe_apply_verify);
        mBinding.tvState.setBackgroundResource(R.drawable.bg_radius999_grey_stroke_white_solid);
        mBinding.tvState.setTextColor(getContext().getResources().getColor(R.color.pxBlue));
    }

    /**
     * 投稿部落
     */
    private void join() {
        mBinding.tvState.setText(R.string.tribe_contribute);
        mBinding.tvState.setBackgroundResource(R.drawable.bg_radius999_blue);
        mBinding.tvState.setTextColor(getContext().getResources().getColor(R.color.pxWhite));
    }

    /**
     * 未加入
     */
    private void unJoin() {
        mBinding.tvState.setText(R.string.tribe_apply_join);
        mBinding.tvState.setBackgroundResource(R.drawable.bg_radius999_blue);
        mBinding.tvState.setTextColor(getContext().getResources().getColor(R.color.pxWhite));
    }

    /**
     * 关注中
     */
    private void following() {
        mBinding.tvState.setText(R.string.following);
        mBinding.tvState.setBackgroundResource(R.drawable.bg_radius999_grey_stroke_white_solid);
        mBinding.tvState.setTextColor(getContext().getResources().getColor(R.color.pxBlue));
    }

    /**
     * 未关注
     */
    private void unFollow() {
        mBinding.tvState.setText(R.string.guanzhu);
        mBinding.tvState.setBackgroundResource(R.drawable.bg_radius999_blue);
        mBinding.tvState.setTextColor(getContext().getResources().getColor(R.color.pxWhite));
    }

    /**
     * 点击状态按钮
     */
    public void onClickState() {
        // Branches the same way as setFollowOrJoinState so the action matches the label: a joined
        // member gets onReleaseClick in both modes, a follow-mode non-member toggles follow, and
        // other tribes open the apply dialog only for "UNJOIN", "UNPASS" or "QUIT"; "VERIFING"
        // does nothing.
        if (!TextUtils.isEmpty(mTribeV2.getStatus()) && FOLLOW_STATES.equals(mTribeV2.getStatus())) {
            if ("JOIN".equalsIgnoreCase(mJoinState)) {
                if (tribeV2DetailHeaderViewListener != null) {
                    tribeV2DetailHeaderViewListener.onReleaseClick();
                }
            } else {
                if (!isFollowState) {
                    // The flag and label change only when the server returns status "200"; any
                    // other status shows a toast, and errors go to ActionThrowable, leaving the
                    // state untouched.
                    RestManager.getInstance().getTribeFollow(new RestQueryMap("tribeId", mTribeV2.getId())).subscribe(new Action1<ResponseResult>() {
                        @Override
                        public void call(ResponseResult responseResult) {
                            if ("200".equals(responseResult.getStatus())) {
                                isFollowState = true;
                                following();

                            } else {
                                ToastUtil.toast("关注部落失败");
                            }
                        }
                    }, new ActionThrowable());
                } else {
                    // Same pattern in reverse: success clears isFollowState and restores the
                    // follow label.
                    RestManager.getInstance().getTribeUnFollow(new RestQueryMap("tribeId", mTribeV2.getId())).subscribe(new Action1<ResponseResult>() {
                        @Override
                        public void call(ResponseResult responseResult) {
                            if ("200".equals(responseResult.getStatus())) {
                                isFollowState = false;
                                unFollow();

                            } else {
                                ToastUtil.toast("取消关注部落失败");
                            }
                        }
                    }, new ActionThrowable());
                }
            }
        } else {
            if ("JOIN".equalsIgnoreCase(mJoinState)) {
                if (tribeV2DetailHeaderViewListener != null) {
                    tribeV2DetailHeaderViewListener.onReleaseClick();
                }
            } else if ("UNJOIN".equalsIgnoreCase(mJoinState) || UNPASS.equalsIgnoreCase(mJoinState) || QUIT.equalsIgnoreCase(mJoinState)) {
                addJoin(mTribeV2.getId());
            }

        }
    }

    /**
     * 申请加入部落
     */
    public void addJoin(final String tribeId) {
        // Logs the apply event, then builds the dialog from its own layout so the reason field and
        // commit button can be looked up on dialog_view.
        PxLogUtil.addAliLog("tribe-apply");
        View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.v2_dialog_tribe_apply, null);
        TextView tvDescr = dialog_view.findViewById(R.id.tv_descr);
        // The tribe's qualification text replaces the layout's default description only when it is
        // non-empty.
        if (!TextUtils.isEmpty(mTribeV2.getQualify())) {
            tvDescr.setText(mTribeV2.getQualify());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialog_view);
        final AlertDialog dialog = builder.create();
        // getWindow can return null, so the rounded background is applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_radius8_white);
        }
        dialog.show();
        Button btnCommit = dialog_view.findViewById(R.id.btn_commit);
        final EditText etReason = dialog_view.findViewById(R.id.et_reason);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is trimmed, so a reason of only spaces is sent as an empty string.
                String reason = etReason.getText().toString().trim();
                applyJoin(dialog, tribeId, TextUtils.isEmpty(reason) ? "" : reason);
            }
        });
    }

    /**
     * 退出部落确认弹窗
     */
    private void quitJoin(final String tribeId) {
        // Confirmation dialog: quit sends the request through applyQuit, cancel only dismisses
        // without any request.
        View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.v2_dialog_apply_quit, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialog_view);
        final AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_radius8_white);
        }
        dialog.show();
        Button btnCancel = dialog_view.findViewById(R.id.btn_cancel);
        Button btnQuit = dialog_view.findViewById(R.id.btn_quit);

        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyQuit(dialog, tribeId);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 接口加入部落
     *
     * @param dialog
     * @param tribeId
     * @param reason
     */
    private void applyJoin(final AlertDialog dialog, final String tribeId, String reason) {
        // The dialog is dismissed on any server response, successful or not; on an error delivered
        // to ActionThrowable it stays open so the user can retry.
        RestManager.getInstance().getJoinTribe(new RestQueryMap("tribeId", tribeId, "reason", reason)).subscribe(new Action1<ResponseResult>() {
            @Override
            public void call(ResponseResult ResponseResult) {
                dialog.dismiss();
                if ("200".equals(ResponseResult.getStatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tribeId", tribeId);
                    // Setting "VERIFING" locally makes the next state tap fall into the case where
                    // onClickState does nothing, until onRefresh brings fresh data.
                    mJoinState = "VERIFING";
                    apply();
                    if (tribeV2DetailHeaderViewListener != null) {
                        tribeV2DetailHeaderViewListener.onRefresh();
                    }
                } else {
                    ToastUtil.toast(getResources().getString(R.string.tribe_apply_fail));
                }

            }
        }, new ActionThrowable());
    }

    /**
     * @param tribeId 退出部落
     */
    private void applyQuit(final AlertDialog dialog, final String tribeId) {
        PxLogUtil.addAliLog("tribe-quit");
        // The quit reason is always the fixed text "quit"; the tribe id comes from the bound tribe
        // through onQuitClick.
        RestManager.getInstance().getQuitTribe(new RestQueryMap("tribeId", tribeId, "reason", "quit")).subscribe(new Action1<ResponseResult>() {
            @Override
            public void call(ResponseResult ResponseResult) {
                dialog.dismiss();
                if ("200".equals(ResponseResult.getStatus())) {

                    // "UNJOIN" makes the next state tap open the apply dialog again.
                    mJoinState = "UNJOIN";
                    unJoin();

                    if (tribeV2DetailHeaderViewListener != null) {
                        tribeV2DetailHeaderViewListener.onRefresh();
                    }
                } else {
                    ToastUtil.toast(getResources().getString(R.string.tribe_quit_fail));
                }

            }
        }, new ActionThrowable());
    }

    /**
     * 部落信息
     */
    private void onDetailClick() {
        // The about page receives name, watchword, city and introduction; the event is logged only
        // when a tribe is bound.
        if (mTribeV2 != null) {
            HeadlessFragmentStackActivity.startInstance(getContext(),
                    AboutFragment.class,
                    AboutFragment.makeArgs(mTribeV2.getName(),
                            mTribeV2.getWatchword(),
                            mTribeV2.getCity(),
                            mTribeV2.getIntroduce()));
            PxLogUtil.addAliLog("tribe-informantion");
        }


    }

    private void onShareClick() {
        if (mTribeV2 != null) {
            // Draws the viewShare card into a bitmap and saves it, passing the saved location as
            // the share image; the share link is built by formatting the link path with the tribe
            // id.
            String uri = SDCardUtil.getSaveShareCardToSDCard(BitmapUtil.getViewDrawingCacheBitmapOld(mBinding.viewShare.getRoot()));
            String imageUrl = String.format(ShareLinkUtil.getTribeShareLinkPath(), mTribeV2.getId());
            // The share dialog opens only when the tribe has an avatar, but the share event is
            // logged either way.
            if (mTribeV2.getAvatar() != null) {
                Bundle shareArgs = ShareDialogActivity.makeArgsTribe(
                        mTribeV2.getName(),
                        mTribeV2.getWatchword(),
                        ImgUrlUtil.getA1(mTribeV2.getAvatar()),
                        imageUrl,
                        imageUrl,
                        mTribeV2,
                        mCurrentCoverUrl,
                        uri
                );
                ShareDialogActivity.newInstance(getContext(), shareArgs);
            }
            PxLogUtil.addAliLog("tribe-share");
        }

    }

    /**
     * 退出部落
     */
    private void onQuitClick() {
        // Repeats the role check from bind's menu visibility, so only common members reach the
        // quit confirmation.
        if (mTribeV2 != null && !TextUtils.isEmpty(mUserRole) && COMMON.equalsIgnoreCase(mUserRole)) {
            quitJoin(mTribeV2.getId());
        }
    }

    /**
     * Left empty: data arrives through the four-argument bind instead of a DataItem.
     */
    @Override
    public void bind(DataItem item) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribev2_detail_header_view;
    }

    /**
     * onBackClick comes from toolbar navigation, onReleaseClick from a joined member tapping the
     * state button, and onRefresh after a successful join or quit so the host can reload the
     * tribe.
     */
    public interface TribeV2DetailHeaderViewListener {

        void onBackClick();

        void onReleaseClick();

        void onRefresh();

    }
}
