/*
 * Shows one topic: a collapsing header with cover, title and counts, a tabbed pager of topic
 * works, and actions to share, join by uploading, or, for the topic's sponsor, edit the
 * description and manage recommended works. initView reads the topic id and optional starting tab,
 * then builds the pager; initLoadData fetches the detail, fills the header and binds the pager
 * adapter. Pull-to-refresh, page changes and returning child screens all go back through
 * initLoadData and the adapter's refresh. mTopicDetail stays null until the first successful
 * response, and each action that needs it checks for that first.
 */
package com.velsavik.viewer.shared.topic;

import static com.velsavik.sdk.utils.PxLogUtil.addAliLog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityTopicDetailBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.report.ListPopupItem;
import com.velsavik.sdk.models.topic.Topic;
import com.velsavik.sdk.models.topic.TopicDetail;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.PxUploadUtils;
import com.velsavik.sdk.utils.ShareLinkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.report.CommonListPopupWindow;
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity;
import com.velsavik.viewer.shared.topic.view.TopicHeaderItemCardView;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Topic id, starting tab, loaded detail and the description editor's dirty flag all live in fields
 * here, because listeners and activity results use them later.
 */
public class TopicDetailActivity extends DataBindingBaseActivity<ActivityTopicDetailBinding> {

    /**
     * Prefixing the extra keys with the full class name keeps them from clashing with other extras
     * in the same Bundle.
     */
    private static final String CLASS_NAME = TopicDetailActivity.class.getName();
    public static final String KEY_TOPIC_ID = CLASS_NAME + ".KEY_TOPIC_ID";
    public static final String KEY_INIT_TAB = CLASS_NAME + ".KEY_INIT_TAB";

    /**
     * The three request codes must stay distinct, since onActivityResult routes results only by
     * request code.
     */
    public static final int REQUEST_CODE_CHOOSE_WORKS = 2235;

    /**
     * setupViewPager has to run here before any load or refresh, because those call
     * mTopicDetailPagerAdapter without a null check.
     */
    public void initView(Bundle data) {
        mTopicId = data.getString(KEY_TOPIC_ID);
        mInitTab = data.getString(KEY_INIT_TAB);
        setupViewPager();
    }

    /**
     * Puts the topic id in a nested Bundle stored under KEY_REST_BINDER instead of directly in the
     * Intent; no starting tab is set, so the pager opens on its default page.
     */
    public static void startInstance(Activity activity, String topicId) {
        final Intent intent = new Intent(activity, TopicDetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_REST_BINDER, bundle);
        activity.startActivity(intent);
    }

    public static void startInstance(Context context, String topicId) {
        final Intent intent = new Intent(context, TopicDetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    /**
     * Passing a tab title such as "推荐" makes the first successful load switch to that page, if the
     * adapter has a page with that title.
     */
    public static void startInstance(Context context, String topicId, String tab) {
        final Intent intent = new Intent(context, TopicDetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_TOPIC_ID, topicId);
        bundle.putString(KEY_INIT_TAB, tab);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    public static final int REQUEST_CODE_CHOOSE_RECOMMEND = 2236;
    public static final int REQUEST_CODE_CHOOSE_ORDER = 2237;
    private String mTopicId;
    private String mInitTab;

    /**
     * Makes the sponsor's first-use guide decide only on the first successful load, so
     * pull-to-refresh cannot show it again.
     */
    private boolean mDataLoaded;
    private TopicDetail mTopicDetail;
    private TopicDetailPagerAdapter mTopicDetailPagerAdapter;
    private int mOffset;
    private CommonListPopupWindow mLisrPopupWindow;
    /**
     * Set by every text change in the description box; closeEditDescription reads it to decide
     * whether to ask before discarding.
     */
    private boolean mIsDescriptionChanged;
    /**
     * Filled by the upload-type callback in onJoinTopicClick and later passed to
     * WorksUploadFragment when the chosen files come back.
     */
    private WorksUploadType selectedUploadType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @SuppressLint("CheckResult")
    protected void initListener() {
        RxView.clicks(mBinding.ivBack)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(unit -> onBackPressed(), new ActionThrowable());
        // Fade the collapsed title in while the header scrolls between 76dp and 140dp
        mBinding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)
            (appBarLayout, verticalOffset) -> {
                // verticalOffset is 0 when the app bar is fully expanded and grows more negative
                // as it collapses, so its absolute value is how far the header has scrolled.
                mOffset = Math.abs(verticalOffset);
                if (mOffset > MeasUtils.dpToPx(140f)) {
                    mBinding.tvTitle.setAlpha(1.0f);
                    mBinding.tvSubtitle.setAlpha(1.0f);
                } else if (mOffset > MeasUtils.dpToPx(76f)) {
                    // Worked example: at 108dp scrolled, alpha is 1 - (140 - 108) / 76 ≈ 0.58; it
                    // reaches 1.0 at 140dp.
                    mBinding.tvTitle.
                        setAlpha(1 - 1.0f * (MeasUtils.dpToPx(140f) - mOffset) / MeasUtils
                            .dpToPx(76f));
                    mBinding.tvSubtitle.
                        setAlpha(1 - 1.0f * (MeasUtils.dpToPx(140f) - mOffset) / MeasUtils
                            .dpToPx(76f));
                } else {
                    mBinding.tvTitle.setAlpha(0f);
                    mBinding.tvSubtitle.setAlpha(0f);
                }
                // Pull-to-refresh works only when the header is fully expanded, so a downward
                // swipe on a collapsed header scrolls it back instead of starting a refresh.
                mBinding.swipeLayout.setEnabled(verticalOffset >= 0);
            });
        RxView.clicks(mBinding.ivShare)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(unit -> clickShare(), new ActionThrowable());
        // A refresh reloads the header detail and every pager page, then logs an event that
        // depends on which tab title is showing.
        OnRefreshObservable.create(mBinding.swipeLayout)
            .compose(bindToLifecycle())
            .subscribe(unused -> {
                initLoadData();
                mTopicDetailPagerAdapter.refresh();
                if ("最热".equals(mTopicDetailPagerAdapter.getPageTitle(mBinding.viewpager
                    .getCurrentItem()))) {
                    addAliLog("conversation_details_hottest_refresh");
                } else if ("推荐".equals(mTopicDetailPagerAdapter.getPageTitle(mBinding.viewpager
                    .getCurrentItem()))) {
                    addAliLog("conversation_details_recommend_refresh");
                } else if ("视频"
                    .equals(mTopicDetailPagerAdapter.getPageTitle(mBinding.viewpager
                        .getCurrentItem()))) {
                    addAliLog("conversation_details_video_refresh");
                } else if ("最新"
                    .equals(mTopicDetailPagerAdapter.getPageTitle(mBinding.viewpager
                        .getCurrentItem()))) {
                    addAliLog("conversation_details_newest_refresh");
                }
            }, new ActionThrowable());
        mBinding.headerView
            .setTopicDetailHeaderListener(new TopicHeaderItemCardView.TopicDetailHeaderListener() {
                @Override
                public void onAvatarClick(String userId) {
                    FragmentNavigationUtils.pushFragment(TopicDetailActivity.this,
                        ProfileFragment.class,
                        ProfileFragment.makeArgs(userId));
                    addAliLog("topic-details-click-creator");
                }

                @Override
                public void onEditDescriptionClick(String description) {
                    showEditDescription(description);
                }
            });
        // Join and title taps are throttled to one per second so a double tap does not open two
        // pickers or start two scrolls.
        RxView.clicks(mBinding.tvJoinTopic)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(unit -> onJoinTopicClick(), new ActionThrowable());
        RxView.clicks(mBinding.tvTitle)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(unit -> {
                // Tapping the collapsed title or subtitle expands the header and scrolls the
                // current page back to the top.
                mBinding.appBarLayout.setExpanded(true, true);
                mTopicDetailPagerAdapter.scrollToTop();
            }, new ActionThrowable());
        RxView.clicks(mBinding.tvSubtitle)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(unit -> {
                mBinding.appBarLayout.setExpanded(true, true);
                mTopicDetailPagerAdapter.scrollToTop();
            }, new ActionThrowable());
        RxView.clicks(mBinding.ivSetting)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(unit -> showPopUpWindow(), new ActionThrowable());
        RxView.clicks(mBinding.viewMask)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(unit -> {
                closeEditDescription();
                addAliLog("conversation_describe_draft_back");
            }, new ActionThrowable());
        // This also fires for the programmatic setText calls in showEditDescription and
        // hideEditDescription, which is why both reset the flag afterwards.
        RxTextView.afterTextChangeEvents(mBinding.etDescription)
            .subscribe(textViewAfterTextChangeEvent -> mIsDescriptionChanged = true,
                new ActionThrowable());
        RxView.clicks(mBinding.tvDescriptionOk)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(unit -> {
                editDescription();
                addAliLog("conversation_describe_confirm");
            }, new ActionThrowable());

        // Both guide buttons save the "manage opened" preference, so the guide checked in
        // initLoadData is not shown on later visits.
        RxView.clicks(mBinding.ivGuideKnown1)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(unit -> {
                mBinding.rlGuide1.setVisibility(View.GONE);
                App.getInstance().getConfigPreferences().setTopicManageOpened(true);
                addAliLog("conversation_note_know");
            }, new ActionThrowable());
        RxView.clicks(mBinding.ivGuideTry)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(unit -> {
                mBinding.rlGuide1.setVisibility(View.GONE);
                // "Try" goes straight to the recommended-works selector; the result comes back in
                // onActivityResult as REQUEST_CODE_CHOOSE_RECOMMEND.
                HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_CHOOSE_RECOMMEND, TopicWorksSelectorFragment.class,
                        TopicWorksSelectorFragment.makeArgs(mTopicId));
                App.getInstance().getConfigPreferences().setTopicManageOpened(true);
                addAliLog("conversarion_note_try");
            }, new ActionThrowable());
    }

    private void onJoinTopicClick() {
        // A user who is not logged in gets no upload flow and no log event.
        if (!User.isLoginApp()) {
            return;
        }
        // The picker opens only when uploads are allowed and the detail has loaded; its result
        // comes back as REQUEST_CODE_CHOOSE_WORKS.
        if (PxUploadUtils.isUpload(this) && mTopicDetail != null) {
            PxPermissions.checkReadPermissionAndShowReason(this, () -> WorksUploadUtil.openUploadType(this,
                    REQUEST_CODE_CHOOSE_WORKS, null, selectedUploadType -> this.selectedUploadType = selectedUploadType
            ));
        }
        // Logged for every logged-in tap, even when the upload picker did not open.
        addAliLog("topic-details-join-topic");
    }

    @Override
    protected void initLoadData() {
        RestManager.getInstance().getTopicsDetail(new RestQueryMap("id", this.mTopicId))
                .compose(bindToLifecycle())
                .subscribe(topicDetailResponseResult -> {
                    // The spinner stops for any returned response, success or not, before the
                    // status is checked.
                    mBinding.swipeLayout.setRefreshing(false);
                    // Status is compared as the string "200"; any other value shows the server
                    // message and leaves the previous header unchanged.
                    if ("200".equals(topicDetailResponseResult.getStatus())) {
                        mTopicDetail = topicDetailResponseResult.getData();
                        // The topic name is HTML-unescaped before it is wrapped in "# ... #".
                        mBinding.tvTitle
                                .setText("# " + HtmlUtil
                                        .unescapeHtml(topicDetailResponseResult.getData().getTopicName())
                                        + " #");
                        // Example: 12 works, 3400 views and 56 users give "12篇作品 · 3400次浏览 ·
                        // 56人参与".
                        StringBuilder subTitle = new StringBuilder();
                        subTitle.append(mTopicDetail.getResCount()).append("篇作品").append(" · ")
                                .append(mTopicDetail.getPageviews()).append("次浏览").append(" · ")
                                .append(mTopicDetail.getUserCount()).append("人参与");
                        mBinding.tvSubtitle.setText(subTitle.toString());
                        mBinding.headerView.bind(topicDetailResponseResult.getData());
                        PxImageLoader.getSharedInstance().load(ImgUrlUtil
                                .getP4(topicDetailResponseResult.getData().getCoverUrl()), mBinding.ivTopicCover, R.mipmap.bg_topic_cover);
                        // The adapter is bound before the current page title is read, so
                        // updateJoinButton sees the titles for this topic.
                        mTopicDetailPagerAdapter.bind(mTopicDetail);
                        mBinding.headerView.setWithViewPager(mBinding.viewpager);
                        updateJoinButton(mTopicDetailPagerAdapter.getPageTitle(
                                mBinding.viewpager.getCurrentItem()).toString());
                        // Only the topic's sponsor gets the settings button and, once per
                        // activity, the guide if it has not already been dismissed.
                        if (mTopicDetail.getSponsorUserInfo() != null &&
                                User.isCurrentUserId(mTopicDetail.getSponsorUserInfo().getId())) {
                            if (!mDataLoaded) {
                                if (!App.getInstance().getConfigPreferences().isTopicManageOpened()) {
                                    mBinding.rlGuide1.setVisibility(View.VISIBLE);
                                }
                                mDataLoaded = true;
                            }
                            mBinding.ivSetting.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.ivSetting.setVisibility(View.GONE);
                        }

                        // The starting tab is applied once and then cleared to "", so later
                        // refreshes keep whatever page the user has moved to.
                        if (!TextUtils.isEmpty(mInitTab)) {
                            int position = mTopicDetailPagerAdapter.getPositionByTitle(mInitTab);
                            if (position > -1) {
                                mBinding.viewpager.setCurrentItem(position);
                            }
                            mInitTab = "";
                        }
                    } else {
                        ToastUtil.toast(topicDetailResponseResult.getMessage());
                    }
                }, new ActionThrowable());

        addAliLog("topic-details-load");
    }

    private void setupViewPager() {
        mTopicDetailPagerAdapter = new TopicDetailPagerAdapter(getSupportFragmentManager());
        mBinding.viewpager.setAdapter(mTopicDetailPagerAdapter);
        // Keeps up to four pages on each side alive, so switching tabs does not rebuild their
        // fragments or lose scroll position.
        mBinding.viewpager.setOffscreenPageLimit(4);
        // Called again after each successful load, because the adapter's titles can change once a
        // detail is bound.
        mBinding.headerView.setWithViewPager(mBinding.viewpager);
        mBinding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change logs a per-tab event and updates whether the join button is
                // shown for the new tab.
                String tbTitle = mTopicDetailPagerAdapter.getPageTitle(position).toString();
                if ("最热".equals(tbTitle)) {
                    addAliLog("conversation_details_hottest");
                } else if ("推荐".equals(tbTitle)) {
                    addAliLog("conversation_details_recommend");
                } else if ("视频".equals(tbTitle)) {
                    addAliLog("conversation_details_video");
                } else if ("最新".equals(tbTitle)) {
                    addAliLog("conversation_details_newest");
                }
                updateJoinButton(tbTitle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void clickShare() {
        // Sharing does nothing until the detail has loaded.
        if (mTopicDetail == null) {
            return;
        }

        // Without sponsor info the share text is empty; otherwise it is the unescaped sponsor
        // nickname followed by "发起话题".
        String description = "";
        if (mTopicDetail.getSponsorUserInfo() != null) {
            description = HtmlUtil.unescapeHtml(mTopicDetail.getSponsorUserInfo().getNickName()) +
                "发起话题";
        }
        // The share path is a format string that takes the topic id; the same URL is passed for
        // both link arguments.
        String url = String
            .format(ShareLinkUtil.getShareTopicPath(), mTopicDetail.getId());
        ShareDialogActivity
            .newInstance(this, ShareDialogActivity.makeArgsTopic(
                mTopicDetail.getTopicName(),
                description,
                ImgUrlUtil.getP6(mTopicDetail.getCoverUrl()), url, url,
                mTopicDetail,
                mTopicDetailPagerAdapter.getShareItems()), 0);
        addAliLog("topic-details-share");
    }

    @SuppressLint("CheckResult")
    private void showPopUpWindow() {
        // Each menu item launches its screen and then dismisses the popup stored in
        // mLisrPopupWindow.
        List<ListPopupItem> items = new ArrayList<>();
        ListPopupItem item1 = new ListPopupItem();
        item1.setText(getResources().getString(R.string.set_recommend_works));
        item1.setListener(v -> {
            HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_CHOOSE_RECOMMEND, TopicWorksSelectorFragment.class,
                    TopicWorksSelectorFragment.makeArgs(mTopicId));
            if (mLisrPopupWindow != null) {
                mLisrPopupWindow.dismiss();
            }
            addAliLog("conversation_details_settings_recommend");
        });
        items.add(item1);

        ListPopupItem item2 = new ListPopupItem();
        item2.setText(getResources().getString(R.string.sort_recommend));
        item2.setListener(v -> {
            TopicWorksOrderActivity
                    .startForResultInstance(this, REQUEST_CODE_CHOOSE_ORDER, mTopicId);
            if (mLisrPopupWindow != null) {
                mLisrPopupWindow.dismiss();
            }
            addAliLog("conversation_details_settings_manage_recommend");
        });
        items.add(item2);

        // A new popup is created on every tap and replaces the field, so the item listeners
        // dismiss the window currently showing.
        mLisrPopupWindow = new CommonListPopupWindow(this, null, items, null, null);
        mLisrPopupWindow.setMDropDownGravity(Gravity.CENTER);
        mLisrPopupWindow.show();

        addAliLog("conversation_details_settings");
    }

    private void showEditDescription(String originDescription) {
        // With a null description the box keeps its text, which is "" after any earlier
        // hideEditDescription.
        if (originDescription != null) {
            mBinding.etDescription.setText(originDescription);
            // Puts the cursor after the existing text so typing appends to it.
            mBinding.etDescription.setSelection(originDescription.length());
        }
        mBinding.viewMask.setVisibility(View.VISIBLE);
        mBinding.rlDescription.setVisibility(View.VISIBLE);
        mBinding.etDescription.requestFocus();
        KeyBoardUtils.openKeybord(mBinding.etDescription, this);
        // Reset last because the setText above already set the flag through the text-change
        // listener; only the user's own edits should count as changes.
        mIsDescriptionChanged = false;
    }

    private void hideEditDescription() {
        mBinding.viewMask.setVisibility(View.GONE);
        mBinding.rlDescription.setVisibility(View.GONE);
        // Clearing the text sets the dirty flag again, so it is reset after this call.
        mBinding.etDescription.setText("");
        KeyBoardUtils.closeKeybord(mBinding.etDescription, this);
        mIsDescriptionChanged = false;
    }

    private void closeEditDescription() {
        // Unsaved edits ask for confirmation, and the editor closes only through the dialog
        // callback; untouched text closes at once.
        if (mIsDescriptionChanged) {
            DialogUtil.createDialog(this, "", "退出编辑？内容将不会保存哦", "取消", "退出",
                dialog -> hideEditDescription());
        } else {
            hideEditDescription();
        }
    }

    private void editDescription() {
        String description = mBinding.etDescription.getText().toString();
        // Sends the topic id and new text; the editor stays open until the server accepts the
        // change.
        RestManager.getInstance().getTopicEditDescription(
            new RestQueryMap("id", mTopicId, "des", description))
            .compose(bindToLifecycle())
            .subscribe(responseResult -> {
                if ("200".equals(responseResult.getStatus())) {
                    // On success the local detail is updated and the header rebound, which avoids
                    // a full reload.
                    mTopicDetail.setDescription(description);
                    mBinding.headerView.bind(mTopicDetail);
                    hideEditDescription();
                } else {
                    // On failure the editor stays open with the typed text, and a toast appears
                    // only if the server sent a message.
                    if (!TextUtils.isEmpty(responseResult.getMessage())) {
                        ToastUtil.toast(responseResult.getMessage());
                    }
                }
            }, new ActionThrowable());
    }

    private void updateJoinButton(String tabTitle) {
        // Before the first load there is nothing to compare, so the button keeps its current
        // visibility.
        if (mTopicDetail == null || mTopicDetailPagerAdapter == null) {
            return;
        }
        // The join button is hidden only for the sponsor on the "推荐" tab; any other user or tab
        // shows it.
        if (mTopicDetail.getSponsorUserInfo() != null
            && User.isCurrentUserId(mTopicDetail.getSponsorUserInfo().getId())
            && "推荐".equals(tabTitle)) {
            mBinding.tvJoinTopic.setVisibility(View.GONE);
        } else {
            mBinding.tvJoinTopic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the pager pages without fetching the header detail again.
     */
    public void refreshFragments() {
        mTopicDetailPagerAdapter.refresh();
    }

    @Override
    protected void onDestroy() {
        ConfigPreferences configPreferences = App.getInstance().getConfigPreferences();
        if (mTopicDetail != null
                && mTopicDetail.getSponsorUserInfo() != null
                && User.isCurrentUserId(mTopicDetail.getSponsorUserInfo().getId())) {
            if (configPreferences.isTopicManageOpened()) {
                configPreferences.setTopicManageOpened(true);
            }
        }
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload result is handled whenever data is present, without checking resultCode; an
        // empty selection or an unloaded detail does nothing.
        if (requestCode == REQUEST_CODE_CHOOSE_WORKS && data != null) {
            List<String> list = WorksUploadUtil.obtainPathResult(data);
            if (!list.isEmpty() && mTopicDetail != null) {
                // The upload screen gets a Topic with only the id and name, together with the
                // upload type chosen earlier and a copy of the selected paths.
                Topic topic = new Topic();
                topic.setId(mTopicDetail.getId());
                topic.setTopicName(mTopicDetail.getTopicName());
                HeadlessFragmentStackActivity.startInstance(this, WorksUploadFragment.class, WorksUploadFragment.makeArgs(selectedUploadType, topic, new ArrayList<String>(list)));
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_RECOMMEND
            && resultCode == Activity.RESULT_OK) {
            // After recommended works change, the header is reloaded, the pager moves to the "推荐"
            // page with animation if it exists, and all pages refresh.
            initLoadData();
            int position = mTopicDetailPagerAdapter.getPositionByTitle("推荐");
            if (position > -1) {
                mBinding.viewpager.setCurrentItem(position, true);
            }
            mTopicDetailPagerAdapter.refresh();
        } else if (requestCode == REQUEST_CODE_CHOOSE_ORDER
            && resultCode == Activity.RESULT_OK) {
            // After reordering, both the header detail and the pages are reloaded.
            initLoadData();
            refreshFragments();
        }
    }
}
