/*
 * Shows one contest's detail screen: a header, a tabbed pager of contest sections, a submit bar,
 * and share and follow menu actions. The startInstance methods pack either a contest object or
 * just an id into a nested Bundle under KEY_REST_BINDER. onCreate restores that bundle, binds the
 * header from any passed contest, and then fetches the full detail by id. setupDataInitView stores
 * the detail, and initView builds the tabs on the first load but only resyncs them on later loads.
 * Reloads come from a pull to refresh, which works only while the app bar is fully expanded, from
 * a works-deleted RxBus event, or from an accepted invite result. Every subscription is released
 * in onDestroy.
 */
package com.ixnoto.viewer.contestv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPObject;
import com.ixnoto.viewer.contestv3.view.ContestV3DetailHeaderView;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.contestv3.ContestCategory;
import com.velsavik.sdk.models.contestv3.ContestTab;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.contestv3.ContestV3Detail;
import com.velsavik.sdk.models.shared.sharesdk.ShareSource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.sdk.utils.PxUploadUtils;
import com.velsavik.sdk.utils.ShareLinkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity;
import com.velsavik.viewer.uploadv2.event.WorksDeleteSuccessEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ContestV3DetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Prefixing each extra key with the class name keeps the keys from clashing with extras of
     * other screens.
     */
    private static final String CLASS_NAME = ContestV3DetailActivity.class.getName();
    /**
     * This key names the nested Bundle that carries every other extra; onSaveInstanceState stores
     * the bundle under the same key so onCreate can read it either way.
     */
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_CONTEST_V3 = CLASS_NAME + ".KEY_CONTEST_V3_DETAIL";
    public static final String KEY_CONTEST_V3_ID = CLASS_NAME + ".KEY_CONTEST_V3_DETAIL_ID";
    public static final String KEY_CONTEST_WINNER = CLASS_NAME + ".KEY_CONTEST_WINNER";
    public static final String KEY_CONTEST_EXCELLENT = CLASS_NAME + ".KEY_CONTEST_EXCELLENT";
    public static final String KEY_CONTEST_SHARE_SOURCE = CLASS_NAME + ".KEY_CONTEST_SHARE_SOURCE";
    /** 活动状态 */
    public static final int CONTEST_STATE_PREVIEW = 101;
    /**
     * Of these states, only CONTEST_STATE_COLLECT is checked in this class: it shows the submit
     * bar and is required before the category picker opens.
     */
    public static final int CONTEST_STATE_COLLECT = 102;
    public static final int CONTEST_STATE_FINISH = 104;

    /** 邀请活动类型 */
    public static final int INVITE_CONTEST = 1;
    /**
     * Passed to the invite screen; onActivityResult reloads the detail only for this code.
     */
    public static final int REQUEST_CODE = 0x2411;
    /** 活动版本 */
    public static final int CONTEST_VERSION_OLD = 1;
    public static final int CONTEST_VERSION_NEW3 = 3;
    public static final int CONTEST_VERSION_NEW4 = 4;

    /**
     * More than this many filtered tabs makes the TabLayout scrollable; for example 5 tabs scroll,
     * while 4 stay fixed and share the width.
     */
    private static final int COUNT_TAB_MODE_SCROLLABLE = 4;

    @BindView(R.id.contest_v3_detail_header_view) ContestV3DetailHeaderView mHeaderView;
    @BindView(R.id.tablayout) TabLayout mTabLayout;
    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.top_toolbar) Toolbar mTopToolbar;
    @BindView(R.id.appbar_layout) AppBarLayout mAppBarLayout;
    @BindView(R.id.ll_submit_photo) LinearLayout llSubmitPhoto;
    @BindView(R.id.button_submit_photo) Button mSubmitPhotoBtn;

    /**
     * Holds the latest detail request; each load reassigns it, and unsubscribeObservers cancels
     * whatever it holds at destroy time.
     */
    private Subscription subscribe;

    /**
     * Looked up again in onPrepareOptionsMenu, so it always points at the current menu's item.
     */
    private MenuItem mMenuContestFocus;

    private Subscription mRefreshSubscription;
    private Subscription mDeleteSubscription;
    private ContestV3DetailAdapter mContestV3DetailAdapter;
    /**
     * The filtered tabs currently shown; on a refresh their count is compared with the new list to
     * decide whether to rebuild.
     */
    private List<ContestTab> mContestTabs;
    /**
     * Copied once on the first load and later handed to the category picker.
     */
    private List<ContestCategory> mContestCategories;
    private ContestV3Detail mContestV3Detail;
    /**
     * Comes from the intent, or is built from the loaded detail with only id and appUrl when the
     * screen was opened by id.
     */
    private ContestV3 mContestV3;
    /**
     * Starts as the intent id, is replaced by the passed contest's id, and is finally replaced by
     * the server detail's id.
     */
    private String mContestId;

    /**
     * 我的参赛信息
     */
    private Subscription mContestMyJoinSubscription;

    /**
     * Read by initData, setupCurrentTabPosition and the view tracking, and saved across
     * recreation.
     */
    private Bundle restBundle;

    /**
     * Stays true until the first non-null detail arrives; it switches initView from a full build
     * to a tab-count check.
     */
    private boolean isfirstInitView = true;
    private Unbinder mUnbinder;

    /**
     * Delegates with both tab flags false and no share source, so tracking falls back to the
     * default source.
     */
    public static void startInstance(Context context, ContestV3 contest) {
        startInstance(context, contest, false, false);
    }

    /**
     * Id-only entry: the contest extra is null, so initData binds no header and the screen waits
     * for the loaded detail. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
     */
    public static void startInstance(Context context, String contestId) {
        final Intent intent = new Intent(context, ContestV3DetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONTEST_V3, null);
        bundle.putBoolean(KEY_CONTEST_WINNER, false);
        bundle.putBoolean(KEY_CONTEST_EXCELLENT, false);
        bundle.putString(KEY_CONTEST_V3_ID, contestId);
        intent.putExtra(KEY_REST_BINDER, bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 带来源打开，用于埋点
     */
    public static void startInstance(Context context, ContestV3 contest,String source) {
        final Intent intent = new Intent(context, ContestV3DetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONTEST_V3, contest);
        bundle.putBoolean(KEY_CONTEST_WINNER, false);
        bundle.putBoolean(KEY_CONTEST_EXCELLENT, false);
        bundle.putString(KEY_CONTEST_SHARE_SOURCE,source);
        intent.putExtra(KEY_REST_BINDER, bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * isWinner and isExcellent later pick the opening tab in setupCurrentTabPosition.
     */
    public static void startInstance(Context context, ContestV3 contest,
            boolean isWinner, boolean isExcellent) {
        final Intent intent = new Intent(context, ContestV3DetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONTEST_V3, contest);
        bundle.putBoolean(KEY_CONTEST_WINNER, isWinner);
        bundle.putBoolean(KEY_CONTEST_EXCELLENT, isExcellent);
        intent.putExtra(KEY_REST_BINDER, bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_v3_detail);
        mUnbinder = ButterKnife.bind(this);
        // Saved state wins over the intent, so a recreated activity reloads the same contest.
        // restBundle must be set before initData reads it.
        if(savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        }
        else {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        }
        mAppBarLayout.addOnOffsetChangedListener(this);

        // The views are bound first because initData may bind the header; the request runs last,
        // after the refresh and delete listeners exist.
        initData();
        setupTopToolbar();
        subscribeObservers();
        loadContestV3Detail();
    }


    /**
     * A passed contest overrides any id extra and fills the header right away with its summary,
     * before the network detail arrives.
     */
    private void initData() {
        mContestV3 = (ContestV3) restBundle.getSerializable(KEY_CONTEST_V3);
        mContestId = restBundle.getString(KEY_CONTEST_V3_ID);

        if(mContestV3 != null) {
            mContestId = mContestV3.getId();
            mHeaderView.bind(mContestV3);
        }
    }

    /**
     * Falls back to the contest's id when no id is set; with neither, it returns quietly and only
     * the intent header, if any, stays on screen.
     */
    private void loadContestV3Detail() {
        if(TextUtils.isEmpty(mContestId)) {
            if(mContestV3 != null && !TextUtils.isEmpty(mContestV3.getId())) {
                mContestId = mContestV3.getId();
            }
        }
        if(TextUtils.isEmpty(mContestId)) {
            return;
        }

        subscribe = RestManager.getInstance().getContestV3Detail(new RestQueryMap(
                "contestId", mContestId))
                .subscribe(contestV3DetailResult -> {
                    // ButterKnife's unbind in onDestroy clears bound fields, so a response
                    // arriving after destroy finds mRefreshLayout null and does nothing.
                    if(mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                        // Also stops the spinner that a pull or a delete event started.
                        setupDataInitView(contestV3DetailResult.getData());
                    }
                }, e -> {
                    LogUtil.r("---throwable--" + e.toString());
                    // On failure the error is logged, and a network-problem toast is shown only
                    // while the views are still bound.
                    if(mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                        ToastUtil.toast(getString(R.string.wangluochuxianwentile));
                    }
                });
    }


    /**
     * A null detail is ignored, so earlier data and tabs stay as they were.
     */
    private void setupDataInitView(ContestV3Detail contestV3Detail) {
        this.mContestV3Detail = contestV3Detail;
        if(mContestV3Detail != null) {
            mContestId = mContestV3Detail.getId();
            // Opened from a link, only the id came: the loaded contest is what the invite screen
            // gets.
            if (mContestV3 == null) {
                mContestV3 = new ContestV3();
                mContestV3.setId(contestV3Detail.getId());
                mContestV3.setAppUrl(contestV3Detail.getAppUrl());
            }
            // Rebinds the header with the full detail, replacing the summary bound in initData.
            mHeaderView.bind(contestV3Detail);
            initView(contestV3Detail);
        }
    }

    /***
     * <p>
     *      第一次进来，按正常获取业务场景，初始化内容，
     *      之后刷新时，判断tab展示不同就更新tab
     *  <p/>
      */
    private void initView(ContestV3Detail contestV3Detail) {
        //提交按钮根据活动状态显示
        if (CONTEST_STATE_COLLECT == contestV3Detail.getState()) {
            llSubmitPhoto.setVisibility(View.VISIBLE);
        } else {
            llSubmitPhoto.setVisibility(View.GONE);
        }
        //判断广告活动或者普通活动修改文字
        mSubmitPhotoBtn.setText(contestV3Detail.getContestType() == 4
                ? getResources().getString(R.string.join_activity) : getResources().getString(R.string.tijiaozuoping));

        // The first pass builds the adapter and pager; later passes only rebuild when the number
        // of supported tabs changes, so a tab swap with the same count keeps the old tabs.
        if(isfirstInitView) {
            isfirstInitView = false;
            // Categories are copied only here, so later refreshes do not update the list given to
            // the category picker.
            mContestCategories = filterContestCategories(contestV3Detail.getContestCategories());
            mContestTabs = filterContestTab(contestV3Detail.getContestTabs());
            mContestV3DetailAdapter = new ContestV3DetailAdapter(this.getSupportFragmentManager(),
                    this, mContestId, contestV3Detail.getState(), contestV3Detail.getRefer(), mContestTabs, mContestCategories, contestV3Detail.isAdmin(), contestV3Detail.getVersion());
            mViewPager.setAdapter(mContestV3DetailAdapter);
            // Keeps every page in memory rather than just the neighbours of the current page, so
            // more pages are alive when onfresh walks the adapter.
            mViewPager.setOffscreenPageLimit(mContestV3DetailAdapter.getCount());
            mTabLayout.setupWithViewPager(mViewPager);
            if(contestV3Detail.getContestPropertyInfo() != null ){
                String defaultPage = contestV3Detail.getContestPropertyInfo().getDefaultPage();
                // The adapter maps the server's default page name to a position in the filtered
                // tab list.
                int currentItem = mContestV3DetailAdapter.getDefaultCurrentPosition(defaultPage,mContestTabs);
                mViewPager.setCurrentItem(currentItem);
            }
            if(mContestTabs.size() > COUNT_TAB_MODE_SCROLLABLE) {
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }

            // Runs after the default page is set, so the winner and excellent flags override it.
            setupCurrentTabPosition();
            //埋点
            String source = restBundle.getString(KEY_CONTEST_SHARE_SOURCE,ShareSource.org_a.name());
            PxSensors.trackContestView(mContestId, contestV3Detail.getTitle(),source);
        }
        else {
            List<ContestTab> latestContestTabs = filterContestTab(contestV3Detail.getContestTabs());
            //判断oldTab跟 newTab大小不一样就更新tab, 否则不需要处理
            if (mContestTabs != null && mContestTabs.size() != latestContestTabs.size()) {

                mContestTabs = latestContestTabs;
                mContestV3DetailAdapter.setContestTabs(latestContestTabs);
                if(contestV3Detail.getContestPropertyInfo() != null){
                    String  defaultPage = contestV3Detail.getContestPropertyInfo().getDefaultPage();
                    int currentItem = mContestV3DetailAdapter.getDefaultCurrentPosition(defaultPage,mContestTabs);
                    mViewPager.setCurrentItem(currentItem);
                }

                if(mContestTabs.size() > COUNT_TAB_MODE_SCROLLABLE) {
                    mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
            }
        }
    }

    //只保留适配器支持的tab
    private List<ContestTab> filterContestTab(List<ContestTab> contestTabs) {
        // Keeps the server order and drops any tab whose name is not in the adapter's supported
        // set; for example, with a set holding only A, the list [A, B, A] becomes [A, A].
        HashSet<String> hashSet = ContestV3DetailAdapter.getTabSet();

        List<ContestTab> result = new ArrayList<>();
        for (ContestTab c : contestTabs) {
            if (hashSet.contains(c.getName())) {
                result.add(c);
            }
        }
        return result;
    }

    //复制分类列表
    private List<ContestCategory> filterContestCategories(List<ContestCategory> contestCategories) {

        // A shallow copy: the list is new, but the category objects are shared with the detail.
        List<ContestCategory> result = new ArrayList<>();

        for (int i = 0; i < contestCategories.size(); i++) {
            result.add(contestCategories.get(i));
        }
        return result;
    }


    private void setupTopToolbar() {
        mTopToolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(mTopToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The title is hidden because the header view shows the contest.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation is routed through onBackPressed, so it behaves like the system
                // back button.
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始打开当前位置的tab
     */
    private void setupCurrentTabPosition() {
        // The first tab in list order that matches a set flag wins: prizeWorks for winner,
        // selectWorks for excellent. Example: with tabs [works, selectWorks, prizeWorks] and both
        // flags set, index 1 is selected.
        final boolean winner = restBundle.getBoolean(KEY_CONTEST_WINNER, false);
        final boolean excellent = restBundle.getBoolean(KEY_CONTEST_EXCELLENT, false);
        if(winner || excellent) {
            for (int i = 0; i < mContestTabs.size(); i++) {
                final String name = mContestTabs.get(i).getName();
                if(name.equals("prizeWorks") && winner) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
                if(name.equals("selectWorks") && excellent) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    private void subscribeObservers() {
        mRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.pxBlue),
                getResources().getColor(R.color.pxRed),
                getResources().getColor(R.color.pxGreen));
        // A pull to refresh reloads both the detail and every loaded tab page through onfresh.
        mRefreshSubscription = OnRefreshObservable
                .create(mRefreshLayout)
                .subscribe(integer -> onfresh());

        mDeleteSubscription = RxBus.getInstance().toObserverable(WorksDeleteSuccessEvent.class)
                .subscribe(worksDeleteSuccessEvent -> {
                    // Expanding the app bar first matters because onOffsetChanged enables
                    // refreshing only at offset 0. After 500 ms the spinner is shown and the
                    // refresh runs.
                    mAppBarLayout.post(() -> {
                        mAppBarLayout.setExpanded(true);
                        mRefreshLayout.postDelayed(() -> {
                            // The delayed runnable may run after destroy, when ButterKnife has
                            // cleared the field.
                            if (mRefreshLayout != null) {
                                mRefreshLayout.setRefreshing(true);
                                onfresh();
                            }
                        },500);
                    });
                }, new ActionThrowable());
    }

    /**
     * Also drops the app bar listener and the RxBus delete listener, so nothing calls back into a
     * destroyed activity.
     */
    private void unsubscribeObservers() {
        if(subscribe != null) {
            subscribe.unsubscribe();
        }
        if(mRefreshSubscription != null) {
            mRefreshSubscription.unsubscribe();
        }
        if(mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(this);
        }
        if (mDeleteSubscription != null) {
            mDeleteSubscription.unsubscribe();
        }
        if (mContestMyJoinSubscription != null) {
            mContestMyJoinSubscription.unsubscribe();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded; any collapse, such as -120, disables
        // the pull so a downward swipe scrolls the app bar instead.
        mRefreshLayout.setEnabled(verticalOffset == 0);
    }


    /**
     * Reloads the detail, then refreshes each created page of the three known fragment types;
     * pages of other types and pages not yet created are skipped.
     */
    private void onfresh() {
        loadContestV3Detail();
        //通过ContestV3DetailAdapter取到各个fragment并刷新
        if (mContestV3DetailAdapter != null) {
            for (int i = 0; i < mContestV3DetailAdapter.getCount(); i++) {
                Fragment fragment = mContestV3DetailAdapter.getFragmentAtIndex(i);
                if (fragment != null) {
                    if (fragment instanceof ContestV3WorksFragment) {
                        ((ContestV3WorksFragment) fragment).onfresh();
                    }
                    else if(fragment instanceof ContestV3PrizeFragment){
                        ((ContestV3PrizeFragment)fragment).onfresh();
                    }else if(fragment instanceof ContestV3PeoplesFragment){
                        ((ContestV3PeoplesFragment)fragment).onfresh();
                    }
                }
            }
        }
    }

    @OnClick(R.id.button_submit_photo)
    public void onSubmitClick(View v) {
        // Contest type 4 opens the ad target URL with ACTION_VIEW after tracking the click; other
        // types need a logged-in app user, and without one only a log event is sent.
        if(mContestV3Detail.getContestType() == 4){
            PxSensors.trackAdvertQuestButtonClick(mContestV3Detail);
            Intent intent = new Intent();
            intent.setData(Uri.parse(mContestV3Detail.getAdTargetUrl()));
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        }else {
            if(User.isLoginApp()) {
                onSubmit();
            }else {
                PxLogUtil.addAliLog("nolog_activitydetails_submission");
            }
        }

    }

    private void onSubmit() {
        if(mContestV3Detail == null) return;
        // PxUploadUtils.isUpload decides whether uploading may start here; if it returns false,
        // the submit stops.
        if(!PxUploadUtils.isUpload(this)) {
            return;
        }

        // A per-work fee is checked first and takes precedence over the invite type. Otherwise, an
        // invite contest whose user is not yet entered opens the invite screen for a result;
        // everything else goes straight to category selection.
        if (mContestV3Detail.getPerWorkPrize()>0) {
            getMyJoinContestInfo(mContestV3Detail.getPerWorkPrize());
        } else {
            if (mContestV3Detail.getContestType() == INVITE_CONTEST) {
                if (mContestV3Detail.isUserContestState()) {
                    startContestV3SelectCategoryActivity();
                } else {
                    ContestV3InviteActivity.builder().activity(this).contestV3(mContestV3).isContestDetail(true).requestCode(REQUEST_CODE).build();
                }
            } else {
                startContestV3SelectCategoryActivity();
            }
        }
    }
    private void getMyJoinContestInfo(final double perWorkPrize) {
        if(mContestV3Detail == null) return;

        // Cancels a still-running lookup before starting a new one, so repeated taps do not stack
        // dialogs or screens.
        if(mContestMyJoinSubscription != null && !mContestMyJoinSubscription.isUnsubscribed()) {
            mContestMyJoinSubscription.unsubscribe();
        }
        mContestMyJoinSubscription = RestManager.getInstance()
                .getContestMyJoinContestInfo(new RestQueryMap("contestId",
                        mContestV3Detail.getId()))
                .subscribe(new Action1<JSONObject>() {
                    @Override public void call(JSONObject jsonObject) {

                        // The status is compared as a string. On "200", a positive canJoinCount
                        // means fees were already paid and a dialog offers to continue; zero or
                        // less opens the pay-and-upload screen with the contest id and fee. Any
                        // other status toasts the server message.
                        if("200".equals(jsonObject.getString("status"))){
                            int canJoinCount = jsonObject.getInteger("canJoinCount");
                            if(canJoinCount > 0){
                                alertDialog(canJoinCount);
                            }else {
                                HeadlessFragmentStackActivity.startInstance(ContestV3DetailActivity.this,ContestPayUploadFragment.class,ContestPayUploadFragment.makeArgs(mContestV3Detail.getId(),perWorkPrize));
                            }
                        }else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * The message shows the remaining upload count; confirming dismisses the dialog and opens
     * category selection.
     */
    private void alertDialog(int canJoinCount) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage("您已缴纳过参赛费用\n可上传"+canJoinCount+"张作品");
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startContestV3SelectCategoryActivity();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        build.create().show();
    }

    private void startContestV3SelectCategoryActivity(){
        if (mContestV3Detail != null) {
            // Returns quietly unless the contest is collecting, has a title, and categories were
            // copied by the first initView.
            if(mContestV3Detail.getState() != CONTEST_STATE_COLLECT
                    ||TextUtils.isEmpty(mContestV3Detail.getTitle())
                    ||mContestCategories==null){
                return;
            }
            ContestV3SelectCategoryActivity.startInstance(this,
                    mContestCategories
                    , mContestV3Detail.getTitle(),
                    mContestV3Detail.getId());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contest_v3_detail_share, menu);
        mMenuContestFocus = menu.findItem(R.id.menu_item_focus);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mMenuContestFocus = menu.findItem(R.id.menu_item_focus);
        if(mContestV3Detail != null) {
            if(mContestV3Detail.isUserFcState()) {
                mMenuContestFocus.setTitle(R.string.quxiaoguanzhu);
            } else {
                mMenuContestFocus.setTitle(R.string.guanzhu);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share) {

            // Sharing needs a domain name, which fills the share path's format placeholder; the
            // result is passed as both link arguments.
            if(mContestV3Detail != null && !TextUtils.isEmpty(mContestV3Detail.getDomainName())) {
                PxSensors.trackQuestShare(mContestV3Detail);
                String link = String.format(ShareLinkUtil.getShareContestV3Path(), mContestV3Detail.getDomainName());

                String title = TextUtils.isEmpty(mContestV3Detail.getTitle()) ? "" : mContestV3Detail.getTitle();
                String desc = TextUtils.isEmpty(mContestV3Detail.getHostUnit()) ? "" : mContestV3Detail.getHostUnit();

                // For these two contest ids, a non-empty intro replaces the title as the share
                // title.
                if("315106abfc3e4a18a22e55e5be443532".equals(mContestV3Detail.getId()) || "75e0bc5bd5a5462f860794dfb70ef304".equals(mContestV3Detail.getId())) {
                    if(mContestV3Detail.getContestPropertyInfo() != null) {
                        String intro = mContestV3Detail.getContestPropertyInfo().getIntro();
                        if(!TextUtils.isEmpty(intro)) {
                            title = intro;
                        }
                    }
                }

                String prizeMsg = mContestV3Detail.getContestPropertyInfo() != null
                        ? mContestV3Detail.getContestPropertyInfo().getPrizeMsg() : null;
                ShareDialogActivity.newInstance(this,
                        ShareDialogActivity.makeArgsContest(HtmlUtil.unescapeHtml(title), HtmlUtil.unescapeHtml(desc),
                                ImgUrlUtil.getP2(mContestV3Detail.getAppUrl()),
                                link, link, mContestV3Detail.getId(),prizeMsg,mContestV3Detail.getContestType()));
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this,item);
            // Share returns here after tracking, so it never reaches super.
            return true;
        } else if (item.getItemId() == R.id.menu_item_focus) {
            if(mContestV3Detail != null) {
                if(User.isLoginApp()) {
                    // An unfollow asks for confirmation first, while a follow goes straight to the
                    // request; neither happens without a logged-in app user.
                    if(mContestV3Detail.isUserFcState()) {
                        DialogUtil.showDialogContestFollow(this, "提示",
                                "您可能会错过活动的重要信息，确定取消对这个活动的关注吗？",
                                "是","否", new CallBack() {
                                    @Override public void getJsonObject(Object o) {
                                        contestFocus(mContestV3Detail.getId(),mContestV3Detail.isUserFcState());
                                    }
                                });
                    }else {
                        contestFocus(mContestV3Detail.getId(),mContestV3Detail.isUserFcState());
                    }
                }
            }
            // The log event checks isLoginCurrentUser, which is a different check from the
            // isLoginApp gate above.
            if(!User.isLoginCurrentUser()){
                PxLogUtil.addAliLog("nolog_activitydetails_follow");
            }
        }
        // The focus item and any other items, such as home, fall through to the default handling.
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this,item);
        return result;
    }

    private void contestFocus(String contestId, boolean init) {
        // init is the current follow state: following sends action "0" to unfollow, and not
        // following sends "1" to follow. On success, the local state flips and the menu title
        // updates on the next onPrepareOptionsMenu.
        String action = init ? "0" : "1";
        RestManager.getInstance()
                .getContestV3DoFollow(new RestQueryMap("contestId", contestId, "action", action)).subscribe(new Action1<JSONPObject>() {
            @Override public void call(JSONPObject jsonpObject) {
                mContestV3Detail.setUserFcState(init?false:true);
                if(init){
                    ToastUtil.toast("已取消对当前活动的关注");
                }else {
                    ToastUtil.toast("已成功关注本活动，您将可以通过活动消息及时了解进展");
                }
            }
        },new ActionThrowable());

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the nested bundle under the same key so onCreate restores it after recreation.
        if(restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are cancelled before unbinding, and each late callback null-checks its
        // views.
        unsubscribeObservers();
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 通过返回值状态刷新详情
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra(ContestV3InviteActivity.KEY_CONTEST_USER_STATE, false)) {
                loadContestV3Detail();
            }
        }
    }
}
