/*
 * Fills the header of a user's profile page from a UserInfo and turns taps on its views into
 * navigation, dialogs, follow requests and log events. Click streams are subscribed once from init
 * through initListener, and they read mUserInfo and activity only when a tap arrives. Because of
 * that, setActivity and bind(UserInfo) must run before those taps can act. The follow tap changes
 * mUserInfo in place and redraws the button through setFollow, which in turn sets the more
 * button's visibility. A separate RxBus subscription stops the points animation; it is dropped on
 * detach and restored on attach.
 */
package com.velsavik.viewer.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.V3ViewProfileV3HeaderViewBinding;
import com.ixnoto.viewer.shared.users.AvatarActivity;
import com.ixnoto.viewer.shared.users.SettingsFragment;
import com.ixnoto.viewer.shared.users.UserDetailsFragment;
import com.ixnoto.viewer.shared.users.UserListFragment;
import com.ixnoto.viewer.tribe.TribePersonFragment;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.picasso.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.AvatarUtil;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.ShareLinkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.WebPathUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.velsavik.viewer.points.PointsActivity;
import com.velsavik.viewer.shared.report.CommonListPopupWindow;
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity;
import com.velsavik.viewer.usercenter.ContentManagementDialogFragment;
import com.velsavik.viewer.usercenter.SettingContentFlowDialogFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 描述：V3个人主页
 */
public class ProfileV3HeaderView extends ItemCardView<V3ViewProfileV3HeaderViewBinding> {

    /**
     * The user most recently passed to bind; it stays null until bind receives a non-null value.
     * Every listener checks it at tap time, and the follow tap updates its follow state and
     * follower count in place.
     */
    private UserInfo mUserInfo;
    /**
     * Set through setActivity. The back, details, follower list, following list, invite and more
     * taps use it; several of them do nothing while it is null.
     */
    private FragmentActivity activity;//当前的Activity
    private CommonListPopupWindow popupWindowInvite;//签约此人popupWindow
    /**
     * Kept so that onDetachedFromWindow can unsubscribe and onAttachedToWindow can tell whether it
     * needs to subscribe again.
     */
    private Subscription pointsBusSubscription;
    /**
     * Read only by sendStatistics, so it affects nothing but the extra log event sent on a follow
     * tap.
     */
    private boolean isFromNearby = false ;//是否从附近入口进来的
    /**
     * Number of tribe badge slots still free. It is 3, or 2 when the staff icon takes a place, and
     * bindTribes reads it for both how many badges to show and whether to show the more icon.
     */
    private int tribeBadgeCount = 3 ;
    public ProfileV3HeaderView(Context context) {
        super(context);
    }

    public ProfileV3HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileV3HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isFromNearby() {
        return isFromNearby;
    }

    /**
     * The value is read when the follow tap arrives, so it can be set at any point before that
     * tap.
     */
    public void setFromNearby(boolean fromNearby) {
        isFromNearby = fromNearby;
    }

    /**
     * initListener reads views from mBinding, so it runs after super.init.
     */
    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
        initListener();
    }


    /**
     * The activity is stored rather than derived from getContext(), and the taps that open
     * fragment dialogs need its support FragmentManager.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * A null argument returns at once and leaves the views showing the previous user. A non-null
     * argument is stored first, because the image callbacks and setFollow read mUserInfo rather
     * than the parameter.
     */
    public void bind(UserInfo userInfo) {
        if(userInfo == null){
            return ;
        }
        this.mUserInfo = userInfo;

        //后退
        if(!User.isCurrentUserId(userInfo.getId())){//如果不是登录者
            // The back button is visible only when the profile belongs to someone other than the
            // logged-in user.
            mBinding.ivBack.setVisibility(VISIBLE);
        }else{
            mBinding.ivBack.setVisibility(GONE);
        }
        //封面
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(userInfo.getCoverUrl()), mBinding.ivCover, R.color.pxGrey,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        // After a successful load, the camera hint shows only on the viewer's own
                        // profile and only when the cover's base URL contains this fixed marker
                        // string; in every other case it is hidden.
                        if(User.isCurrentUserId(mUserInfo.getId()) && mUserInfo.getCoverUrl().getBaseUrl().contains("3666e8bfee884dcab66f0cffa465df7e")){//判断如果是登录者本身
                            mBinding.ivCoverCamera.setVisibility(View.VISIBLE);
                        }else{
                            mBinding.ivCoverCamera.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // After a failed load, the hint appears on the viewer's own profile; for
                        // other users its visibility is left unchanged.
                        if(User.isCurrentUserId(mUserInfo.getId())){//判断如果是登录者本身
                            mBinding.ivCoverCamera.setVisibility(View.VISIBLE);
                        }
                    }
                });

        //头像
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA4(userInfo.getAvatar()), mBinding.ivAvatar, R.drawable.avatar_placeholder,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        mBinding.ivAvatarCamera.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        if(User.isCurrentUserId(mUserInfo.getId())){//判断如果是登录者本身
                            mBinding.ivAvatarCamera.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );


        //签约标识
        AvatarUtil.setSignPeople(mUserInfo.getGicCreativeId(),mUserInfo.getGicEditorialId(),mBinding.ivBadge);//设置头像的标志

        //工作人员标识
        tribeBadgeCount = 3;
        if(userInfo.getUserRoleIds()!=null && userInfo.getUserRoleIds().isStaff()){
            mBinding.ivStaff.setVisibility(View.VISIBLE);
            --tribeBadgeCount;
            // Each tap on the staff icon shows the toast from onClickStaff.
            RxView.clicks(mBinding.ivStaff).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onClickStaff();
                }
            }, new ActionThrowable());
        }else{
            mBinding.ivStaff.setVisibility(View.GONE);
        }


        //名字
        if(!TextUtils.isEmpty(userInfo.getNickName())){
            // The nickname is HTML-unescaped before it is shown. When it is empty, the name is set
            // to "" so that text from an earlier bind does not remain.
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(userInfo.getNickName()));
        }else{
            mBinding.tvName.setText("");
        }
        //性别
        if("1".equals(userInfo.getSex())){
            mBinding.ivSex.setImageResource(R.mipmap.icon_male);
            mBinding.ivSex.setVisibility(VISIBLE);
        }else if("2".equals(userInfo.getSex())){
            mBinding.ivSex.setImageResource(R.mipmap.icon_female);
            mBinding.ivSex.setVisibility(VISIBLE);
        }else{
            mBinding.ivSex.setVisibility(GONE);
        }
        //地点
        String locationText = getLocationText(userInfo);
        // With no location, the viewer's own profile shows a blue prompt text with the pin icon.
        // Another user's profile gets an INVISIBLE pin that still keeps its space, and the
        // location text is left as it was.
        if(TextUtils.isEmpty(locationText)){
            if(User.isCurrentUserId(mUserInfo.getId())){
                mBinding.tvLocation.setTextColor(ContextCompat.getColor(getContext(), R.color.pxBlue));
                mBinding.ivLocation.setVisibility(VISIBLE);
                mBinding.tvLocation.setText("添加个人位置信息");
            }else{
                mBinding.ivLocation.setVisibility(INVISIBLE);
                mBinding.tvLocation.setTextColor(ContextCompat.getColor(getContext(), R.color.pxBlue));
            }
        }else{
            mBinding.ivLocation.setVisibility(VISIBLE);
            mBinding.tvLocation.setTextColor(ContextCompat.getColor(getContext(), R.color.pxVeryDarkGrey));
            mBinding.tvLocation.setText(locationText);
        }
        mBinding.tvLocation.requestLayout();
        //粉丝
        mBinding.tvFollowers.setText("粉丝 "+userInfo.getUserFollowedCount());
        mBinding.separator.setVisibility(VISIBLE);
        //关注
        mBinding.tvFollowing.setText("关注 "+userInfo.getUserFolloweeCount());

        // On the viewer's own profile, settings, edit and more are shown, while follow and site
        // message are hidden. The bound info is also stored as the current user's info.
        if(User.isCurrentUserId(userInfo.getId())){//自己登录状态      我被关注
            mBinding.ivSiteMessage.setVisibility(GONE);
            mBinding.ivSetting.setVisibility(VISIBLE);
            mBinding.rlFollow.setVisibility(GONE);
            mBinding.rlEditProfile.setVisibility(VISIBLE);
            User.setCurrentUserInfo(userInfo);
            mBinding.rlMore.setVisibility(VISIBLE);

        }else{//其他人     我关注
            boolean userFollowedState = userInfo.isUserFollowedState();
            boolean userFolloweeState = userInfo.isUserFolloweeState();
            // setFollow draws the button from both flags and ends in setMoreState. That makes the
            // more button visible only when the viewer follows this user.
            setFollow(userFollowedState,userFolloweeState);//设置关注状态
            mBinding.rlFollow.setVisibility(View.VISIBLE);

            mBinding.rlEditProfile.setVisibility(GONE);
            mBinding.ivSetting.setVisibility(INVISIBLE);
            // For users for whom is500pxUser is true, the site message icon is hidden and
            // ivDetail's end margin is set to 24 dp, converted to pixels by MeasUtils.
            if(User.is500pxUser(userInfo.getId())){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBinding.ivDetail.getLayoutParams();
                layoutParams.setMarginEnd(MeasUtils.dpToPx(24f,getContext()));
                mBinding.ivSiteMessage.setVisibility(GONE);
            }else{
                mBinding.ivSiteMessage.setVisibility(VISIBLE);
            }
            // The star appears only when the viewer follows this user and isUserfolloweeFocus is
            // also true.
            if(userFolloweeState && userInfo.isUserfolloweeFocus()){
                mBinding.ivStar.setVisibility(VISIBLE);
            }else{
                mBinding.ivStar.setVisibility(INVISIBLE);
            }
        }

        //成就数量
        mBinding.tvAchievementCount.setText(""+userInfo.getMedalNum());

        //签约此人
        if(!User.isCurrentUserId(userInfo.getId()) && !User.is500pxUser(userInfo.getId()) && App.getInstance().getLoginPreferences().isInvitedAdmin()){
            mBinding.tvInvitePeople.setVisibility(VISIBLE);
            mBinding.tvInvitePeople.setText("签约此人");
            RxView.clicks(mBinding.tvInvitePeople).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                HeadlessFragmentStackActivity.startInstance(activity, InvitePeopleFragment.class, InvitePeopleFragment.makeArgs(userInfo.getId()));
            },new ActionThrowable());
        }else{
            mBinding.tvInvitePeople.setVisibility(INVISIBLE);
        }

        //绑定数据
        if(userInfo != null){
            List<TribeV2> tribes = userInfo.getAdapterTribeData();
        }
        // Tribe badges are bound only when the user id is non-empty; otherwise the row keeps
        // whatever state it had before.
        if(!TextUtils.isEmpty(mUserInfo.getId())){
            //绑定标签数据
            bindTribes(mUserInfo.getAdapterTribeData());
        }
    }

    /**
     * Country and city are joined with no separator, and a missing part becomes "". For example,
     * country "中国" with an empty city gives "中国", and two empty parts give "", which bind and the
     * location filter both treat as having no location.
     */
    private String getLocationText(UserInfo userInfo){
        return (TextUtils.isEmpty(userInfo.getCoutry())?"":userInfo.getCoutry())
                + (TextUtils.isEmpty(userInfo.getCity()) ? "" : userInfo.getCity());
    }


    /**
     * On another user's profile, the more button is visible only while the viewer follows that
     * user. On the viewer's own profile it is always visible. The method reads mUserInfo, so it
     * must run after bind has set it.
     */
    private void setMoreState(){
        if(!User.isCurrentUserId(mUserInfo.getId())){
            if(mUserInfo.isUserFolloweeState()){
                mBinding.rlMore.setVisibility(VISIBLE);
            }else{
                mBinding.rlMore.setVisibility(GONE);
            }
        }else{
            mBinding.rlMore.setVisibility(VISIBLE);
        }
    }
    /**
     * 展示标签
     */
    private void bindTribes(List<TribeV2> tribeV2List){

        if(tribeV2List != null && tribeV2List.size()>0){
            mBinding.llTribeBadge.setVisibility(View.VISIBLE);
            // The badge and more-icon taps are wired only when the row has something to show.
            initTribeListener();
            //展示3个
            if(tribeV2List != null && tribeV2List.size()>0){
                List<ImageView> ivTribeBadgeList = new ArrayList<>();
                ivTribeBadgeList.add(mBinding.ivTribeBadge1);
                ivTribeBadgeList.add(mBinding.ivTribeBadge2);
                ivTribeBadgeList.add(mBinding.ivTribeBadge3);
                for(int i = 0 ;i < 3 ;i++){
                    if(i < tribeV2List.size() && i< tribeBadgeCount){
                        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA4(tribeV2List.get(i).getAvatar()), ivTribeBadgeList.get(i), R.drawable.avatar_placeholder_tribe);
                        ivTribeBadgeList.get(i).setVisibility(View.VISIBLE);
                    }else{
                        ivTribeBadgeList.get(i).setVisibility(View.GONE);
                    }
                }
            }

            //还有多余的标签
            if(3- tribeBadgeCount+mUserInfo.getUserJoinTribeCount() >3){
                mBinding.ivIconMore.setVisibility(View.VISIBLE);
            }else{
                mBinding.ivIconMore.setVisibility(View.GONE);
            }
        }else{
            //隐藏标签数据
            mBinding.llTribeBadge.setVisibility(View.GONE);
        }
    }

    /**
     * All four targets behave the same way. Each opens TribePersonFragment for the bound user and
     * logs either an own-profile event or another-user event, depending on whose profile mUserInfo
     * holds when the tap arrives.
     */
    private void initTribeListener(){
        RxView.clicks(mBinding.ivTribeBadge1).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FragmentStackActivity.startInstance(getContext(), TribePersonFragment.class, TribePersonFragment.makeArgs(mUserInfo.getId()));
                if(User.isCurrentUserId(mUserInfo.getId())){
                    PxLogUtil.addAliLog("profilemyself-group-click");
                }else{
                    PxLogUtil.addAliLog("profile-groupbadge-click");
                }
            }
        },new ActionThrowable());

        RxView.clicks(mBinding.ivTribeBadge2).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FragmentStackActivity.startInstance(getContext(), TribePersonFragment.class, TribePersonFragment.makeArgs(mUserInfo.getId()));
                if(User.isCurrentUserId(mUserInfo.getId())){
                    PxLogUtil.addAliLog("profilemyself-group-click");
                }else{
                    PxLogUtil.addAliLog("profile-groupbadge-click");
                }
            }
        },new ActionThrowable());

        RxView.clicks(mBinding.ivTribeBadge3).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FragmentStackActivity.startInstance(getContext(), TribePersonFragment.class, TribePersonFragment.makeArgs(mUserInfo.getId()));
                if(User.isCurrentUserId(mUserInfo.getId())){
                    PxLogUtil.addAliLog("profilemyself-group-click");
                }else{
                    PxLogUtil.addAliLog("profile-groupbadge-click");
                }
            }
        },new ActionThrowable());

        RxView.clicks(mBinding.ivIconMore).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FragmentStackActivity.startInstance(getContext(), TribePersonFragment.class, TribePersonFragment.makeArgs(mUserInfo.getId()));
                if(User.isCurrentUserId(mUserInfo.getId())){
                    PxLogUtil.addAliLog("profilemyself-group-click");
                }else{
                    PxLogUtil.addAliLog("profile-groupbadge-click");
                }
            }
        },new ActionThrowable());

    }

    /**
     * Most streams use throttleFirst, which passes the first tap and then drops taps for 200 ms,
     * or 1000 ms for details, so a quick double tap cannot open two screens. Each handler reads
     * mUserInfo and activity when the tap arrives, not when it was subscribed.
     */
    private void initListener() {
        //返回
        RxView.clicks(mBinding.ivBack).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The back tap does nothing until setActivity has supplied an activity.
                if(activity!=null){
                    activity.onBackPressed();
                }
            }
        }, new ActionThrowable());
        //封面
        RxView.clicks(mBinding.ivCover).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo != null){
                    // The cover tap opens the P4 cover URL together with the user id.
                    CoverActivity.startInstance(getContext(),ImgUrlUtil.getP4(mUserInfo.getCoverUrl()),mUserInfo.getId());

                }
            }
        }, new ActionThrowable());
        //头像
        RxView.clicks(mBinding.ivAvatar).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo != null){
                    // The avatar tap opens the enlarged A4 avatar. It logs one general event and
                    // then one event chosen by whether the profile is the viewer's own.
                    AvatarActivity.startInstance(getContext(),ImgUrlUtil.getA4(mUserInfo.getAvatar()),mUserInfo.getId());
                    PxLogUtil.addAliLog("srs3255-LookBigAvatar");
                    if(User.isCurrentUserId(mUserInfo.getId())){
                        PxLogUtil.addAliLog("profilemyself-headportrait-click");
                    }else{
                        PxLogUtil.addAliLog("profile-headportrait-click");
                    }
                }
            }
        }, new ActionThrowable());
        //站内信
        RxView.clicks(mBinding.ivSiteMessage).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A private message opens only when the app is logged in; otherwise the tap has no
                // effect.
                if(mUserInfo != null && User.isLoginApp()){
                    PxLogUtil.addAliLog("nolog_photographer_chat");
                    MessageSiteActivity.startInstance(getContext(), MessageSiteActivity.makeArgsPrivateLetter(mUserInfo.getId(), mUserInfo.getNickName()));
                }
            }
        }, new ActionThrowable());

        //设置
        RxView.clicks(mBinding.ivSetting).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo == null){
                    return;
                }
                HeadlessFragmentStackActivity.startInstance(getContext(), SettingsFragment.class, SettingsFragment.makeArgs(mUserInfo.getId()));
                PxLogUtil.addAliLog("profilemyself-systemsetup-click");
            }
        }, new ActionThrowable());
        //详情
        RxView.clicks(mBinding.ivDetail).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo != null && activity != null){
                    // The details sheet is shown with a null tag, through the support
                    // FragmentManager of the stored activity.
                    UserDetailsFragment.newInstance(mUserInfo.getId()).show(activity.getSupportFragmentManager(), null);
                    PxLogUtil.addAliLog("srs3255-LookUserIntroduce");
                    if(User.isCurrentUserId(mUserInfo.getId())){
                        PxLogUtil.addAliLog("profilemyself-information-click");
                    }else{
                        PxLogUtil.addAliLog("profile-information-click");
                    }
                }
            }
        }, new ActionThrowable());
        //分享
        RxView.clicks(mBinding.ivShare).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo != null){
                    // The share link is formatted from ShareLinkUtil's path pattern and the user
                    // id. The same URL is passed twice to makeArgsProfile.
                    String shareUrl = String.format(ShareLinkUtil.getShareUserPath(),mUserInfo.getId()); //分享链接
                    // An empty "about" text falls back to a fixed default sentence, and an empty
                    // nickname gives an empty title.
                    String shareContent = !TextUtils.isEmpty(mUserInfo.getAbout()) ? mUserInfo.getAbout() : "这家伙懒得介绍自己，就想用作品表达自己。";
                    String shareTitle = !TextUtils.isEmpty(mUserInfo.getNickName()) ? mUserInfo.getNickName() : "";

                    try {
                        // Adapter data is cleared on the object returned by clone, not on
                        // mUserInfo, which the header keeps using. If clone throws, no share
                        // dialog opens and only the stack trace is printed, but the share log
                        // event below is still sent.
                        UserInfo shareUserInfo = (UserInfo) mUserInfo.clone();
                        shareUserInfo.clearAdapterData();
                        Bundle bundle = ShareDialogActivity.makeArgsProfile(shareTitle, shareContent, ImgUrlUtil.getP2(mUserInfo.getCoverUrl()), shareUrl, shareUrl, shareUserInfo);
                        ShareDialogActivity.newInstance(getContext(), bundle);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    if(User.isCurrentUserId(mUserInfo.getId())){
                        PxLogUtil.addAliLog("profilemyself-share-click");
                    }else{
                        PxLogUtil.addAliLog("profile-share-click");
                    }

                }
            }
        }, new ActionThrowable());
        //粉丝
        RxView.clicks(mBinding.tvFollowers).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo != null && activity != null){
                    // The follower list opens with KEY_FOLLOWED, and the following list below
                    // opens with KEY_FOLLOWES, both for the bound user.
                    UserListFragment.newInstance(UserListFragment.KEY_FOLLOWED, mUserInfo.getId()).show(activity.getSupportFragmentManager(), null);
                    if(User.isCurrentUserId(mUserInfo.getId())) {
                        PxLogUtil.addAliLog("profilemyself-focus-click");
                    }else{
                        PxLogUtil.addAliLog("profile-focus-click");
                    }
                }
            }
        }, new ActionThrowable());
        //关注
        RxView.clicks(mBinding.tvFollowing).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo != null && activity != null){
                    UserListFragment.newInstance(UserListFragment.KEY_FOLLOWES, mUserInfo.getId()).show(activity.getSupportFragmentManager(), null);
                    if(User.isCurrentUserId(mUserInfo.getId())){
                        PxLogUtil.addAliLog("profilemyself-fans-click");
                    }else{
                        PxLogUtil.addAliLog("profile-fans-click");
                    }
                }
            }
        }, new ActionThrowable());
        //关注按钮
        RxView.clicks(mBinding.rlFollow).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // When the viewer already follows the user, a confirmation dialog comes first and
                // then the unfollow request is sent; otherwise the follow request is sent at once.
                // Status "200" updates mUserInfo and redraws the button and label, and any other
                // status toasts the server's message. For example, 10 followers followed
                // successfully show "粉丝 11".
                if(mUserInfo != null && User.isLoginApp()){
                    boolean isFollow = mUserInfo.isUserFollowedState();
                    boolean isFollowIn = mUserInfo.isUserFolloweeState();
                    // The count is read at tap time, so the ±1 below is applied to the value as it
                    // was when the tap arrived.
                    int followCount = mUserInfo.getUserFollowedCount();
                    if(isFollowIn) {
                        DialogUtil.dialogFollow(getContext(), "确定不再关注此人？","不再关注", "手滑点错",dialog -> {
                            RestManager.getInstance().getFollowPeople(false, mUserInfo.getId()).subscribe(responseResult -> {
                                if ("200".equals(responseResult.getStatus())) {
                                    mUserInfo.setUserFolloweeState(false);
                                    mUserInfo.setUserFollowedCount(followCount-1);
                                    setFollow(mUserInfo.isUserFollowedState(),mUserInfo.isUserFolloweeState());
                                    //设置粉丝数量
                                    mBinding.tvFollowers.setText("粉丝 "+mUserInfo.getUserFollowedCount());
                                    mBinding.ivStar.setVisibility(INVISIBLE);

                                } else {
                                    ToastUtil.toast(responseResult.getMessage());
                                }

                            },new ActionThrowable());
                        });
                    } else {
                        RestManager.getInstance().getFollowPeople(true, mUserInfo.getId()).subscribe(responseResult -> {
                            if ("200".equals(responseResult.getStatus())) {
                                mUserInfo.setUserFolloweeState(true);
                                mUserInfo.setUserFollowedCount(followCount+1);
                                setFollow(mUserInfo.isUserFollowedState(),mUserInfo.isUserFolloweeState());
                                //设置粉丝数量
                                mBinding.tvFollowers.setText("粉丝 "+mUserInfo.getUserFollowedCount());
                            } else {
                                ToastUtil.toast(responseResult.getMessage());
                            }
                        },new ActionThrowable());
                    }
                }
                // Both log calls run whether or not the request was sent: the no-login event fires
                // for users who are not logged in, and sendStatistics then checks isFromNearby.
                if(!User.isLoginCurrentUser()){
                    PxLogUtil.addAliLog("nolog_photographer_follow");
                }
                sendStatistics();
            }
        }, new ActionThrowable());

        //编辑地理位置
        RxView.clicks(mBinding.llLocation).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return  mUserInfo != null && TextUtils.isEmpty(getLocationText(mUserInfo)) && User.isCurrentUserId(mUserInfo.getId());
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo!=null){
                    // Editing opens only with a network connection; without one, a dialog asks the
                    // user to reconnect.
                    if (NetworkUtil.isNetworkConnected()) {
                        HeadlessFragmentStackActivity.startInstance(getContext(), EditProfileFragment.class, EditProfileFragment.makeArgs());
                    } else {
                        DialogUtil.dialog(getContext(), "当前无网络链接，请您联网后重试");
                    }
                }
            }
        }, new ActionThrowable());


        //成就
        RxView.clicks(mBinding.llAchievement).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getId())){
                    // The viewer's own achievements page is opened with the access token added to
                    // its URL. Other users' pages use the public achievement URL.
                    if(User.isCurrentUserId(mUserInfo.getId())){
                        WebViewActivity.startWebViewActivity(getContext(), WebPathUtil.getSelfAchievementUrl(mUserInfo.getId(), User.getAccessToken()));
                        PxLogUtil.addAliLog("profilemyself-badge-click");
                    }else{
                        WebViewActivity.startWebViewActivity(getContext(), WebPathUtil.getAchievementUrl(mUserInfo.getId()));
                        PxLogUtil.addAliLog("profile-badge-click");
                    }
                }
            }
        }, new ActionThrowable());
        //更多
        RxView.clicks(mBinding.rlMore).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo != null){
                    if(User.isCurrentUserId(mUserInfo.getId())){
                        // The viewer's own profile opens the content management dialog, and
                        // another user's profile opens the content flow settings dialog for
                        // mUserInfo. Both paths send the same log event.
                        ContentManagementDialogFragment.newInstance().show(activity.getSupportFragmentManager(), ContentManagementDialogFragment.class.getSimpleName());
                    }else{
                        SettingContentFlowDialogFragment.newInstance(SettingContentFlowDialogFragment.makeArgs(mUserInfo)).show(activity.getSupportFragmentManager(), SettingContentFlowDialogFragment.class.getSimpleName());
                    }
                    PxLogUtil.addAliLog("profilemyself-profilemyself-...-click");
                }
            }
        }, new ActionThrowable());

        //编辑
        RxView.clicks(mBinding.rlEditProfile).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mUserInfo!=null){
                    // The edit log event is sent even when no network is available and only the
                    // dialog is shown.
                    if (NetworkUtil.isNetworkConnected()) {
                        HeadlessFragmentStackActivity.startInstance(getContext(), EditProfileFragment.class, EditProfileFragment.makeArgs());
                    } else {
                        DialogUtil.dialog(getContext(), "当前无网络链接，请您联网后重试");
                    }
                    PxLogUtil.addAliLog("profilemyself-editor-click");
                }
            }
        }, new ActionThrowable());
        //福利俱乐部
        RxView.clicks(mBinding.rlPoints).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                PointsActivity.startInstance(getContext());
                PxLogUtil.addAliLog("px-jifen-homepage-entry");
                PxLogUtil.addAliLog("px-jifen-welfare-club");
            }
        }, new ActionThrowable());

        //签到取消动画
        subscribePointsBus();

    }

    /**
     * Listens for every Bundle posted on RxBus and ignores any whose operation is not
     * "pointsStopProfileAnimation". On a match, the animation stops only while the user is logged
     * in and the bound profile is their own. In that case the app is marked as checked in,
     * repeating is turned off, and the animation set is cancelled.
     */
    private void subscribePointsBus(){
        pointsBusSubscription = RxBus.getInstance().toObserverable(Bundle.class).subscribe(bundle -> {
            if(RxBusUtil.isOperation(bundle,"pointsStopProfileAnimation")){
                if(User.isLoginCurrentUser() && mUserInfo !=null && User.isCurrentUserId(mUserInfo.getId())){
                    App.getInstance().setCheckedIn(true);
                    mBinding.rlPoints.setRepeat(false);
                    mBinding.rlPoints.onCancelAnimatorSet();
                }
            }
        },new ActionThrowable());

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing again only when there is no subscription or it has ended avoids a second
        // live subscription on the first attach after init.
        if(pointsBusSubscription == null || pointsBusSubscription.isUnsubscribed()){
            subscribePointsBus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing before the superclass detach stops bus events from reaching this view once
        // it has left the window.
        if(pointsBusSubscription != null){
            pointsBusSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 点击员工
     */
    public void onClickStaff(){
        ToastUtil.toast("500px工作人员");
    }

    /**
     * 点击实名认证
     */
    public void onClickAuthUser(){
        ToastUtil.toast("500px实名认证用户");
    }

    /**
     * 统计关注
     */
    private void sendStatistics(){
        if(isFromNearby){
            PxLogUtil.addAliLog("nearby-photographer-user-follow");
        }
    }

    /**
     * 设置关注状态
     */
    private void setFollow(boolean isFollow, boolean isFollowIn){
        if(isFollow && isFollowIn){//互相关注
            mBinding.rlFollow.setBackgroundResource(R.drawable.bg_follow_normal_v3);
            mBinding.ivFollowState.setImageResource(R.mipmap.icon_profile_v3_follow_each);
            mBinding.tvFollow.setText(R.string.each_other_Followed);
            mBinding.tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxBlue));
        }else if(isFollowIn && !isFollow){//已经关注
            mBinding.rlFollow.setBackgroundResource(R.drawable.bg_follow_normal_v3);
            // Resource id 0 clears the state icon, so no icon from an earlier state stays on the
            // button.
            mBinding.ivFollowState.setImageResource(0);
            mBinding.tvFollow.setText("已关注");
            mBinding.tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxBlue));
        }else if(!isFollowIn && isFollow){//未关注    但是对方关注你
            mBinding.rlFollow.setBackgroundResource(R.drawable.bg_follow_blue_v3);
            mBinding.ivFollowState.setImageResource(R.mipmap.icon_profile_v3_followee_yours);
            mBinding.tvFollow.setText(R.string.FolloweeYours);
            mBinding.tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxWhite));
        }else{//未关注
            mBinding.rlFollow.setBackgroundResource(R.drawable.bg_follow_blue_v3);
            mBinding.ivFollowState.setImageResource(0);
            mBinding.tvFollow.setText("+ 关注");
            mBinding.tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxWhite));
        }
        //设置是否显示更多按钮
        setMoreState();
    }

    /**
     * Left empty; data reaches this view through bind(UserInfo).
     */
    @Override
    public void bind(DataItem item) {
    }

    @Override
    public int getLayoutResId() {
        // Gives the layout the superclass inflates for this view; its generated binding type is
        // the one this class's mBinding uses.
        return R.layout.v3_view_profile_v3_header_view;
    }

    /**
     * 启动积分动画
     */
    public void startPointsAnimation(){
        // The points entry is made visible first. The animation then resumes when rlPoints reports
        // isStarted and otherwise starts from the beginning with true.
        mBinding.rlPoints.setVisibility(View.VISIBLE);
        if(mBinding.rlPoints.isStarted()){
            mBinding.rlPoints.onResumeAnimatorSet();
        }else{
            mBinding.rlPoints.onStartAnimatorSet(true);
        }		
    }
	
	/**
	 * Changes only the visibility; the animation is neither started nor stopped.
	 */
	public void setPointsVisibility(int visibility){
		mBinding.rlPoints.setVisibility(visibility);
	}

    /**
     * 取消积分动画
     */
    public void cancelPointsAnimation(){
        // The animation is cancelled before the entry is hidden.
        mBinding.rlPoints.onCancelAnimatorSet();
        mBinding.rlPoints.setVisibility(View.GONE);
    }

    /**
     * 暂停积分动画
     */
    public void pausePointsAnimation(){
        // Pausing leaves rlPoints visible, and a later startPointsAnimation call resumes instead
        // of restarting whenever rlPoints reports isStarted.
        mBinding.rlPoints.onPauseAnimatorSet();
    }
}
