/*
 * Shows one user's profile as a vertical card list in a RecyclerView, with a ProfileV4HeaderView
 * passed to a ProfileV3Adapter. loadData fetches the user info, and setUserInfo then starts one
 * request per server card (tribes, graphic posts, works). Each response writes its items into the
 * shared mUserInfo, recomputes the visible cards with getCardViewWithData and pushes them to the
 * adapter. The order of calls matters: initBundle sets mUserId and mLazyLoad, and initRecyclerView
 * creates mUserInfo and the adapter, before any response arrives. Swipe-to-refresh and RxBus
 * bundles trigger reloads, points-task finish screens and an admin report popup.
 */
package com.velsavik.viewer.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentProfileBinding;
import com.ixnoto.viewer.shared.users.UserListFragment;
import com.velsavik.core.app.base.RxLazyFragment;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.jackie.Jackie;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestBinderItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.gallery.PersonalGalleryResult;
import com.velsavik.sdk.models.points.PointsTaskItem;
import com.velsavik.sdk.models.report.ListPopupItem;
import com.velsavik.sdk.models.resource.PhotoResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.topic.TopicItem;
import com.velsavik.sdk.models.user.CardSort;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.models.user.UserRoleId;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.points.PointsTaskFinishActivity;
import com.velsavik.viewer.profile.view.ProfileV3WorksCardView;
import com.velsavik.viewer.profile.view.ProfileV4HeaderView;
import com.velsavik.viewer.shared.common.AlertDialogFragment;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.report.CommonListPopupWindow;
import com.velsavik.viewer.shared.video.VideoPlayerActivity;
import com.velsavik.viewer.usercenter.ContentManagementDialogFragment;
import com.velsavik.viewer.usercenter.SettingContentFlowDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func6;

/**
 * Fragment bound to FragmentProfileBinding; swipeLayout and recyclerView are the only binding
 * views this class reaches directly.
 */
@SensorsDataFragmentTitle(title = "个人中心")
public class ProfileOldFragment extends RxLazyFragment<FragmentProfileBinding> {

    /**
     * The argument keys are prefixed with the fully qualified class name, so they stay distinct
     * from other keys in the same Bundle.
     */
    private static final String CLASS_NAME = ProfileOldFragment.class.getName();
    private static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";
    private static final String KEY_LAZY_LOAD = CLASS_NAME + ".KEY_LAZY_LOAD";
    /**
     * Starts as the id from the arguments. loadData replaces it with the current user's id when
     * mLazyLoad is set, and setUserInfo replaces it with the id the server returns.
     */
    private String mUserId;
    /**
     * Shared model for the whole screen. initRecyclerView creates an empty instance, the user-info
     * response replaces it, and every card request stores its items here before the adapter is
     * refreshed.
     */
    private UserInfo mUserInfo;
    /**
     * Request code passed to FocusViewActivity when a photo card item is opened with pagination.
     */
    private static final int REQUEST_NEXT_PAGE = 1111;
    /**
     * When true, loadData ignores the id from the arguments and always loads the current user's
     * profile.
     */
    private boolean mLazyLoad;
    private ProfileV3Adapter mProfileV3Adapter;
    private ProfileV4HeaderView mHeaderView;
    /**
     * Set true in loadData when the basic avatar task (credit type 3) is not completed. It is
     * cleared when its finish event is handled, so the finish screen opens at most once per such
     * flag.
     */
    private boolean avatarNotSetYet = false;
    /**
     * Same as avatarNotSetYet, but for the cover task (credit type 4) and the
     * pointsTaskCoverFinish event.
     */
    private boolean coverNotSetYet = false;
    /**
     * Kept as a field so that applyReview can dismiss the audit dialog after a successful request.
     */
    private AlertDialogFragment mAlertDialogFragment;

    /**
     * Creates the fragment with arguments that are expected to come from one of the makeArgs
     * overloads.
     */
    public static ProfileOldFragment newInstance(Bundle args) {
        ProfileOldFragment profileFragment = new ProfileOldFragment();
        profileFragment.setArguments(args);
        return profileFragment;
    }

    /**
     * Omits the lazy flag, so initBundle reads it as false and the fragment loads the profile for
     * userId.
     */
    public static Bundle makeArgs(String userId) {
        Bundle args = new Bundle();
        args.putString(KEY_USER_ID, userId);
        return args;
    }

    /**
     * With lazyLoad true, the userId given here is later replaced by the current user's id in
     * loadData.
     */
    public static Bundle makeArgs(String userId, boolean lazyLoad) {
        Bundle args = new Bundle();
        args.putString(KEY_USER_ID, userId);
        args.putBoolean(KEY_LAZY_LOAD, lazyLoad);
        return args;
    }

    /**
     * Reads the keys written by makeArgs. A missing lazy flag reads as false, and in that case the
     * inherited isVisible flag is set to true here.
     */
    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        mUserId = savedInstanceState.getString(KEY_USER_ID);
        mLazyLoad = savedInstanceState.getBoolean(KEY_LAZY_LOAD);
        if (!mLazyLoad) {
            isVisible = true;
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * The placeholder UserInfo with an empty card list gives the adapter non-null data before
     * loadData returns. setUserInfo depends on mProfileV3Adapter being created here.
     */
    @Override
    protected void initRecyclerView() {
        mUserInfo = new UserInfo();
        mUserInfo.setCardSort(new ArrayList<>());

        // Several header callbacks are left empty. The follow-count and fans callbacks open the
        // user list for mUserInfo's id, not for the userId argument they receive.
        mHeaderView = new ProfileV4HeaderView(getContext(), new ProfileV4HeaderView.HeaderListener() {
            @Override
            public void onFollowClick(String userId) {

            }

            @Override
            public void onOnManageCenterClick() {

            }

            @Override
            public void onNewUserTaskClick(String userId, boolean refresh) {

            }

            @Override
            public void onInfoClick(String userId) {

            }

            @Override
            public void onFollowCountClick(String userId) {
                // mUserInfo.getId() is the id from the latest user-info response; before that
                // response it is whatever the empty placeholder returns.
                UserListFragment userListFragment = UserListFragment.newInstance(UserListFragment.KEY_FOLLOWES, mUserInfo.getId());
                userListFragment.show(activity.getSupportFragmentManager(), null);
            }

            @Override
            public void onFansClick(String userId) {
                UserListFragment userListFragment = UserListFragment.newInstance(UserListFragment.KEY_FOLLOWED, mUserInfo.getId());
                userListFragment.show(activity.getSupportFragmentManager(), null);
            }

            @Override
            public void onLocationClick() {

            }

            // On the current user's own profile the content-management dialog opens. For anyone
            // else, the content-flow settings dialog opens with the loaded mUserInfo.
            @Override
            public void onMoreClick(String userId) {
                if (User.isCurrentUserId(userId)) {
                    ContentManagementDialogFragment
                            .newInstance()
                            .show(activity.getSupportFragmentManager(), ContentManagementDialogFragment.class.getSimpleName());
                } else {
                    SettingContentFlowDialogFragment.newInstance(SettingContentFlowDialogFragment.makeArgs(mUserInfo))
                            .show(activity.getSupportFragmentManager(), SettingContentFlowDialogFragment.class.getSimpleName());
                }
            }

            @Override
            public void onBackClick() {
                // activity is an inherited field, and the null check keeps the back action from
                // failing when it is not set.
                if (activity != null){
                    activity.onBackPressed();
                }
            }
        });

        // Video click handler: an audit state of 0 stops here, and only a transcoded state of 1
        // opens the player. Any other transcoded state does nothing.
        mProfileV3Adapter = new ProfileV3Adapter(getContext(), mUserInfo, mHeaderView, false, resource -> {
            if (resource.getVideoInfo().getAuditState() == 0) {
                return;
            }
            if (resource.getVideoInfo().getTranscodedState() == 1) {
                VideoPlayerActivity.builder()
                        .fragment(ProfileOldFragment.this)
                        .category(VideoPlayerActivity.VALUE_CATEGORY_PROFILE)
                        .resource(resource)
                        .build();
            }
        }, (view, resource, position, type) -> {
            int resourceType = resource.getResourceType();
            if (2 == resourceType) {
                // Group photos with state 1 are not opened; the same rule applies to single photos
                // in the last branch.
                if (resource.getState() == 1) {
                    return;
                }
                GroupPhotoDetailActivity.startInstance(getContext(), resource.getId());
            }else if (4 == resourceType) {
                if (resource.getVideoInfo().getAuditState() == 0) {
                    return;
                }
                if (resource.getVideoInfo().getTranscodedState() == 1) {
                    VideoPlayerActivity.builder()
                            .context(getContext())
                            .category(VideoPlayerActivity.VALUE_CATEGORY_PROFILE)
                            .resource(resource)
                            .build();
                }
            }else {
                if (resource.getState() == 1) {
                    return;
                }
                // Maps the card type to the query and base path for the list being browsed. For a
                // type that matches none of the four constants, both stay null.
                RestQueryMap queryMap = null;
                String basePath = null;
                // These query maps carry no page entry; the RestBinderItem below is given the page
                // key name "page" together with its numeric settings.
                if (type.equals(ProfileV3WorksCardView.TYPE_ALL)) {
                    queryMap = buildProfileAllQueryMap();
                    basePath = "/v2/user/myphoto";
                } else if (type.equals(ProfileV3WorksCardView.TYPE_PROFILE)) {
                    queryMap = buildProfileProfileQueryMap(mUserId);
                    basePath = "/v2/user/profile";
                } else if (type.equals(ProfileV3WorksCardView.TYPE_LIKE)) {
                    queryMap = buildLikedQueryMap();
                    basePath = "/v2/user/liked";
                } else if (type.equals(ProfileV3WorksCardView.TYPE_TRANSPOND)) {
                    queryMap = buildTranspondQueryMap();
                    basePath = "/v2/ots/usershare";
                }

                // The same listIdentifier is passed to the RestBinderItem and used as the key for
                // the list stored through Jackie.chan().update, which ties the two together.
                String listIdentifier = RestBinder.buildListIdentifier(basePath, queryMap);
                final RestBinderItem restBinderItem = new RestBinderItem(
                        basePath,
                        queryMap,
                        listIdentifier,
                        true,
                        null,
                        "page",
                        1,
                        2,
                        true
                );

                // Stores a new ArrayList copy of the card's current items, so later changes to the
                // list in mUserInfo do not alter the stored list.
                Jackie.chan().update(listIdentifier, new ArrayList<>(getDataResources(type)));

                // Opens at the tapped photo id with pagination enabled; the result comes back
                // under REQUEST_NEXT_PAGE.
                FocusViewActivity.builder()
                        .fragment(ProfileOldFragment.this)
                        .photoId(resource.getId())
                        .shouldPaginate(true)
                        .restBinderItem(restBinderItem)
                        .requestCode(REQUEST_NEXT_PAGE)
                        .build();
            }
        });
        // The adapter receives the hosting activity in addition to the context it got in its
        // constructor.
        mProfileV3Adapter.setActivity(getActivity());
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(mProfileV3Adapter);


    }

    /**
     * Registers the shared toolbar scroll listener and feeds it this RecyclerView's scroll events.
     * Then it wires pull-to-refresh to loadData and subscribes to RxBus bundles, all bound to the
     * fragment lifecycle.
     */
    @Override
    protected void initListener() {
        super.initListener();
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);
        OnRefreshObservable.create(mBinding.swipeLayout)
                .compose(bindToLifecycle())
                .subscribe(integer -> loadData());
        // Only refreshProfile and reportUser form an if/else pair. Every later operation is tested
        // on its own, so one bundle can trigger more than one action.
        RxBus.getInstance()
                .toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe((data) -> {
                    // reportUser opens the report window only when the bundle's profileUserId
                    // equals mUserId. An empty id, or an id for another profile, is ignored.
                    if (data.containsKey("operation") && "refreshProfile".equals(data.getString("operation"))) {
                        loadData();
                    } else if (RxBusUtil.isOperation(data, "reportUser")) {
                        String userId = data.getString("profileUserId");
                        if (!TextUtils.isEmpty(userId) && userId.equals(mUserId)) {
                            showReportWindow();
                        }
                    }
                    // The edit-info finish screen (argument 5) opens every time this event arrives
                    // on the user's own profile; it has no one-shot flag.
                    if (RxBusUtil.isOperation(data, "pointsTaskEditInfoFinish")) {
                        if (User.isCurrentUserId(mUserId)) {
                            PointsTaskFinishActivity.startTaskFinishActivity(getContext(), PointsTaskFinishActivity.makeArgs(5));
                        }
                    }
                    if (RxBusUtil.isOperation(data, "pointsTaskCoverFinish")) {
                        // Example: loadData found an uncompleted cover task, so coverNotSetYet is
                        // true. The first pointsTaskCoverFinish opens the finish screen with
                        // argument 4 and clears the flag. A second event does nothing until
                        // loadData sets the flag again.
                        if (User.isCurrentUserId(mUserId) && coverNotSetYet) {
                            coverNotSetYet = false;
                            PointsTaskFinishActivity.startTaskFinishActivity(getContext(), PointsTaskFinishActivity.makeArgs(4));
                        }
                    }
                    if (RxBusUtil.isOperation(data, "pointsTaskAvatarFinish")) {
                        if (User.isCurrentUserId(mUserId) && avatarNotSetYet) {
                            avatarNotSetYet = false;
                            PointsTaskFinishActivity.startTaskFinishActivity(getContext(), PointsTaskFinishActivity.makeArgs(3));
                        }
                    }
                    if (RxBusUtil.isOperation(data, "refreshProfileTribe")) {
                        getTribeData();
                    }
                    if (RxBusUtil.isOperation(data, "refreshProfileGraphic")) {
                        getGraphicData();
                    }
                }, new ActionThrowable());
    }

    /**
     * Sends the user-info request and, on the user's own profile, the credit-task request. The two
     * run independently, and the refresh spinner stops on success or on error of the user-info
     * request.
     */
    @Override
    public void loadData() {
        if (mLazyLoad) {
            // In lazy mode the id always comes from the logged-in user, so the profile follows
            // account changes between loads.
            mUserId = User.getCurrentUserId();
        }

        RestManager.getInstance().getUserInfo(new RestQueryMap("queriedUserId", mUserId))
                .compose(bindToLifecycle())
                .subscribe(data -> {
                    mBinding.swipeLayout.setRefreshing(false);
                    mUserInfo = data.getData();
                    setUserInfo(mUserInfo);
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        mBinding.swipeLayout.setRefreshing(false);
                    }
                });

        // Credit tasks are only requested for the user's own profile; for other profiles both task
        // flags keep their current values.
        if (User.isCurrentUserId(mUserId)) {
            RestManager.getInstance().getCreditTask(new RestQueryMap())
                    .compose(bindToLifecycle())
                    .subscribe(data -> {
                        // credit type 3: avatar task, 4: cover task
                        for (PointsTaskItem item : data.getBasic()) {
                            // This loop only sets the flags to true. A task already completed on
                            // the server leaves a flag that was set earlier unchanged.
                            if (3 == item.getCreditType() && !item.getCompleted()) {
                                avatarNotSetYet = true;
                            } else if (4 == item.getCreditType() && !item.getCompleted()) {
                                coverNotSetYet = true;
                            }
                        }
                        for (PointsTaskItem item : data.getDaily()) {
                            // Each completed daily task of credit type 1 posts
                            // pointsStopProfileAnimation, so the same operation can be posted more
                            // than once in one response.
                            if (1 == item.getCreditType() && item.getCompleted()) {
                                RxBusUtil.postOperation("pointsStopProfileAnimation");
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * Takes the server id as mUserId, shows the cards that already qualify, then starts the
     * per-card requests. The whole step is skipped if the adapter has not been created yet.
     */
    private void setUserInfo(UserInfo userInfo) {
        mUserId = userInfo.getId();
        if (mProfileV3Adapter != null) {
            //用户基本信息数据加载完毕
            mUserInfo.setAdapterCardSort(getCardViewWithData(userInfo));
            mProfileV3Adapter.setUserInfo(userInfo);
            mProfileV3Adapter.setData(mUserInfo.getAdapterCardSort());
            mProfileV3Adapter.notifyDataSetChanged();
            // Driven by the full server card list, not the filtered one. The filter hides photo,
            // graphic and tribe cards until their adapter lists are set, and only these requests
            // set them.
            loadCardData(userInfo.getCardSort());
        }
    }

    /**
     * Builds the visible cards in server order. Other users' cards need both data and non-zero
     * counts; the user's own cards need only data. Example for another user with cards [photo,
     * tribe, sign], a profile photo count of 0, a set count of 0 and tribe count 3 with tribe data
     * loaded: the result is [tribe, sign].
     */
    private List<CardSort> getCardViewWithData(UserInfo userInfo) {
        List<CardSort> list = new ArrayList<>();
        for (CardSort sort : userInfo.getCardSort()) {
            String name = sort.getName();
            // For other users, photo needs both the profile and gallery lists plus a profile photo
            // count or a set count. Graphic and tribe need a non-zero count and data, sign always
            // shows, and mark shows only for mark users.
            if (!User.isCurrentUserId(userInfo.getId())) {
                if ("photo".equals(name)) {
                    if (null != userInfo.getAdapterWorksProfile() &&
                            null != userInfo.getAdapterWorksGallery() &&
                            (userInfo.getUserProfilePhotoCount() != 0
                                    || userInfo.getUserSetCount() != 0)) {
                        list.add(sort);
                    }
                } else if ("graphic".equals(name)) {
                    if (userInfo.getUserGraphicCount() != 0 && null != userInfo.getAdapterPublishedGraphic()) {
                        list.add(sort);
                    }
                } else if ("tribe".equals(name)) {
                    if (userInfo.getUserJoinTribeCount() != 0 && null != userInfo.getAdapterTribeData()) {
                        list.add(sort);
                    }
                } else if ("sign".equals(name)) {
                    list.add(sort);
                } else if ("mark".equals(name) && userInfo.isMarkUser()) {
                    list.add(sort);
                }
            } else {
                // On the user's own profile, mark cards are never added, and photo shows as soon
                // as the profile list is set, even if it is empty.
                if ("photo".equals(name) && null != userInfo.getAdapterWorksProfile()) {
                    list.add(sort);
                } else if ("graphic".equals(name) && null != userInfo.getAdapterPublishedGraphic()) {
                    list.add(sort);
                } else if ("tribe".equals(name) && null != userInfo.getAdapterTribeData()) {
                    list.add(sort);
                } else if ("sign".equals(name)) {
                    list.add(sort);
                }
            }
        }
        // When nothing qualifies, a single placeholder card named empty is shown, so the adapter
        // never receives an empty card list.
        if (list.size() == 0) {
            CardSort sort = new CardSort();
            sort.setId("empty");
            sort.setName("empty");
            sort.setShow(true);
            list.add(sort);
        } else {
            // Removes the first card named empty, if any. The break ends the for-each loop right
            // after the removal, so the iterator is not advanced after the list has been modified.
            for (CardSort sort : list) {
                if ("empty".equals(sort.getName())) {
                    list.remove(sort);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Card names other than tribe, graphic and photo start no request. A name that appears twice
     * starts its request twice.
     */
    private void loadCardData(List<CardSort> sortList) {
        for (CardSort sort : sortList) {
            if ("tribe".equals(sort.getName())) {
                getTribeData();
            } else if ("graphic".equals(sort.getName())) {
                getGraphicData();
            } else if ("photo".equals(sort.getName())) {
                getWorksData();
            }
        }
    }

    /**
     * Requests page 1 with 20 tribes for mUserInfo's id and does nothing while that id is empty.
     * The subscription ends at DESTROY_VIEW, so the callback does not update the adapter after the
     * view is gone.
     */
    private void getTribeData() {
        if (null != mUserInfo && !TextUtils.isEmpty(mUserInfo.getId())) {
            RestQueryMap queryMap = new RestQueryMap("queryId", mUserInfo.getId(), "imgSize", "p2,p4", "page", 1, "size", 20);
            RestManager.getInstance().getMyTribes(queryMap).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(data -> {
                mUserInfo.setAdapterTribeData(data.getItems());
                mUserInfo.setAdapterCardSort(getCardViewWithData(mUserInfo));
                mProfileV3Adapter.setUserInfo(mUserInfo);
                mProfileV3Adapter.setData(mUserInfo.getAdapterCardSort());
                mProfileV3Adapter.notifyDataSetChanged();
            }, new ActionThrowable());
        }
    }

    /**
     * Requests page 1 with 20 profile videos for mUserInfo's id. When the response is non-null it
     * stores the items and refreshes the cards, like the other loaders.
     */
    private void getVideoData() {
        int page = 1;
        int size = 20;
        RestQueryMap queryMap = new RestQueryMap("userId", mUserInfo.getId(),
                "imgsize", "p2,p4",
                "isProfile", "true",
                "page", page,
                "size", size);
        RestManager.getInstance().getIndexVideo(queryMap)
                .compose(bindToLifecycle())
                .subscribe(data -> {
                    if (null != data) {
                        mUserInfo.setAdapterVideoData(data.getItems());
                        mUserInfo.setAdapterCardSort(getCardViewWithData(mUserInfo));
                        mProfileV3Adapter.setUserInfo(mUserInfo);
                        mProfileV3Adapter.setData(mUserInfo.getAdapterCardSort());
                        mProfileV3Adapter.notifyDataSetChanged();
                    }
                }, new ActionThrowable());
    }

    /**
     * The two queries differ only in isDraft (0 for published, 1 for drafts) and ask for 2 items
     * each. Both results are zipped into one GraphicCombinedResult, so the cards refresh once.
     */
    private void getGraphicData() {
        if (null != mUserInfo && !TextUtils.isEmpty(mUserInfo.getId())) {
            RestQueryMap queryMap1 = new RestQueryMap("queriedUserId", mUserInfo.getId(), "resourceType", "3", "imgsize", "p2,p4", "openState", "all", "isDraft", 0, "page", 1, "size", 2);
            RestQueryMap queryMap2 = new RestQueryMap("queriedUserId", mUserInfo.getId(), "resourceType", "3", "imgsize", "p2,p4", "openState", "all", "isDraft", 1, "page", 1, "size", 2);
            Observable first = RestManager.getInstance().getProfileGraphic(queryMap1);
            Observable<GraphicCombinedResult> combinedObservable;

            // drafts are only requested for the current user's own profile
            if (User.isCurrentUserId(mUserInfo.getId())) {
                Observable second = RestManager.getInstance().getProfileGraphic(queryMap2);
                combinedObservable = Observable.zip(first, second,
                        (Func2<PhotoResult, PhotoResult, GraphicCombinedResult>) (result1, result2) ->
                                new GraphicCombinedResult(result1, result2));
            } else {
                // For other users the draft side is a fresh PhotoResult rather than a request. zip
                // still emits once, and the draft setter below is still called with that empty
                // result's items.
                combinedObservable = Observable.zip(first, Observable.just(new PhotoResult()),
                        (Func2<PhotoResult, PhotoResult, GraphicCombinedResult>) (result1, result2) ->
                                new GraphicCombinedResult(result1, result2));
            }
            combinedObservable.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(data -> {
                // Either slot is skipped when it is null, which keeps the previously stored list
                // for that slot.
                if (data.getPublishedResult() != null)
                    mUserInfo.setAdapterPublishedGraphic(data.getPublishedResult().getItems());
                if (data.getDraftResult() != null)
                    mUserInfo.setAdapterDraftGraphic(data.getDraftResult().getItems());
                mUserInfo.setAdapterCardSort(getCardViewWithData(mUserInfo));
                mProfileV3Adapter.setUserInfo(mUserInfo);
                mProfileV3Adapter.setData(mUserInfo.getAdapterCardSort());
                mProfileV3Adapter.notifyDataSetChanged();
            }, new ActionThrowable());
        }
    }

    /**
     * Builds the query maps for works, galleries, topics, all photos, likes and forwards, with
     * page 1 and size 20 where paged. The profile map is stored on mUserInfo. The user's own
     * profile zips six requests; other profiles zip three.
     */
    private void getWorksData() {
        RestQueryMap queryMapProfile = null;
        RestQueryMap queryMapAll = null;
        RestQueryMap queryMapGallery = null;
        RestQueryMap queryMapTopic = null;
        RestQueryMap queryMapLiked = null;
        RestQueryMap queryMapTranspond = null;
        int page = 1;
        int size = 20;

        queryMapProfile = new RestQueryMap("queriedUserId", mUserInfo.getId(),
                "resourceType", "0,2,4",
                "imgsize", "p2,p4",
                "isProfile", "true",
                "page", page,
                "size", size);
        // The profile query is saved on mUserInfo before any request starts, so it is present even
        // if the works request fails.
        mUserInfo.setAdapterQueryMapProfile(queryMapProfile);

        queryMapAll = new RestQueryMap("resourceType", "0,2,4",
                "imgsize", "p2,p4",
                "isProfile", "true",
                "page", page,
                "size", size);
        // The gallery query is not paged; it only limits the size to 20.
        queryMapGallery = new RestQueryMap("queriedUserId", mUserInfo.getId(),
                "imgsize", "p2,p4",
                "isProfile", "true",
                "size", size);
        queryMapTopic = new RestQueryMap("queriedUserId", mUserInfo.getId(), "page", page, "size", size);
        queryMapLiked = new RestQueryMap("haveVideo", "1", "page", page, "size", size);
        queryMapTranspond = new RestQueryMap("startTime", "-1", "haveVideo", "1", "page", page, "size", size);

        Observable res = null;
        final Observable first;
        // Uses mUserId, which setUserInfo has set to mUserInfo's id before loadCardData runs.
        if (User.isCurrentUserId(mUserId)) {
            first = RestManager.getInstance().getProfileProfilePhotos(queryMapProfile);
            Observable second = RestManager.getInstance().getPersonalGalleries(queryMapGallery);
            Observable third = RestManager.getInstance().getMyTopics(queryMapTopic);
            Observable four = RestManager.getInstance().getProfileAllPhotos(queryMapAll);
            Observable five = RestManager.getInstance().getLikedList(queryMapLiked);
            Observable six = RestManager.getInstance().getForwardList(queryMapTranspond);
            res = Observable.zip(first, second, third, four, five, six,
                    (Func6<PhotoResult, PersonalGalleryResult, ListResult, PhotoResult, PhotoResult, PhotoResult, WorksCombinedResult>) (result1, result2, result3, result4, result5, result6) -> new WorksCombinedResult(result1, result2, result3, result4, result5, result6));
        }else {
            first = RestManager.getInstance().getProfileProfilePhotos(queryMapProfile);
            Observable second = RestManager.getInstance().getPersonalGalleries(queryMapGallery);
            Observable third = RestManager.getInstance().getMyTopics(queryMapTopic);
            // Other profiles pass null for the all, liked and forwarded results, so the null
            // checks in the callback leave those lists untouched.
            res = Observable.zip(first, second, third,
                    (Func3<PhotoResult, PersonalGalleryResult, ListResult, WorksCombinedResult>) (result1, result2, result3) -> new WorksCombinedResult(result1, result2, result3, null, null, null));
        }
        // zip emits only after every zipped request has produced a result. If any one of them
        // fails, this success callback does not run and the error goes to ActionThrowable.
        res.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe((Action1<WorksCombinedResult>) data -> {
            PhotoResult PhotoProfileResult = data.getProfileResult();
            if (null != PhotoProfileResult) {
                mUserInfo.setAdapterWorksProfile(PhotoProfileResult.getItems());
            }
            PhotoResult AllProfileResult = data.getAllResult();
            if (null != AllProfileResult) {
                mUserInfo.setAdapterWorksAll(AllProfileResult.getItems());
            }
            PersonalGalleryResult galleryResult = data.getGalleryResult();
            if (null != galleryResult) {
                mUserInfo.setAdapterWorksGallery(galleryResult.getItems());
            }
            ListResult<TopicItem> listResult = data.getTopicResult();
            if (null != listResult) {
                // Each topic is marked with log state 1 on the user's own profile and 2 on anyone
                // else's before the list is stored.
                for (TopicItem item : listResult.getItems()) {
                    if (User.isCurrentUserId(mUserId)) {
                        item.setLogState(1);
                    } else {
                        item.setLogState(2);
                    }
                }
                mUserInfo.setAdapterTopics(listResult.getItems());
            }

            PhotoResult LikeResult = data.getLikeResult();
            if (null != LikeResult) {
                mUserInfo.setAdapterWorksLike(LikeResult.getItems());
            }
            PhotoResult transpondResult = data.getTranspondResult();
            if (null != transpondResult) {
                mUserInfo.setAdapterWorksTranspond(transpondResult.getItems());
            }
            // Recomputing the cards here is what reveals the photo card, which the filter hides
            // until the profile list (and, for other users, the gallery list) is set.
            mUserInfo.setAdapterCardSort(getCardViewWithData(mUserInfo));
            mProfileV3Adapter.setUserInfo(mUserInfo);
            mProfileV3Adapter.setData(mUserInfo.getAdapterCardSort());
            mProfileV3Adapter.notifyDataSetChanged();
        }, new ActionThrowable());
    }

    /**
     * Same filters as the profile query in getWorksData, without isProfile and without page, whose
     * key is given to the RestBinderItem in the item click listener.
     */
    private static RestQueryMap buildProfileProfileQueryMap(String userId) {
        return new RestQueryMap(
                "queriedUserId", userId,
                "resourceType", "0,2,4",
                "imgsize", "p2,p4",
                "size", 20);
    }

    /**
     * Matches the all-photos query in getWorksData, minus isProfile and page; it carries no user
     * id.
     */
    private static RestQueryMap buildProfileAllQueryMap() {
        return new RestQueryMap(
                "resourceType", "0,2,4",
                "imgsize", "p2,p4",
                "size", 20);
    }

    /**
     * Matches the forward query in getWorksData without page.
     */
    private RestQueryMap buildTranspondQueryMap() {
        return new RestQueryMap("startTime", "-1",
                "haveVideo", "1",
                "size", 20);
    }

    /**
     * Matches the liked query in getWorksData without page.
     */
    private RestQueryMap buildLikedQueryMap() {
        return new RestQueryMap("haveVideo", "1",
                "size", 20);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile;
    }

    /**
     * Returns the list behind a works card type. It returns null when mUserInfo is null or the
     * type matches none of the four constants.
     */
    private List<Resource> getDataResources(String type) {
        if (mUserInfo == null) {
            return null;
        }
        if (type.equals(ProfileV3WorksCardView.TYPE_ALL)) {
            return mUserInfo.getAdapterWorksAll();
        } else if (type.equals(ProfileV3WorksCardView.TYPE_PROFILE)) {
            return mUserInfo.getAdapterWorksProfile();
        } else if (type.equals(ProfileV3WorksCardView.TYPE_LIKE)) {
            return mUserInfo.getAdapterWorksLike();
        } else if (type.equals(ProfileV3WorksCardView.TYPE_TRANSPOND)) {
            return mUserInfo.getAdapterWorksTranspond();
        }

        return null;
    }


    /**
     * Pairs the six zipped works responses into one value. Slots that are not requested for other
     * profiles hold null.
     */
    public class WorksCombinedResult {

        private PhotoResult profileResult;
        private PersonalGalleryResult galleryResult;
        private ListResult<TopicItem> topicResult;
        private PhotoResult allResult;
        private PhotoResult likeResult;
        private PhotoResult transpondResult;

        public void setAllResult(PhotoResult allResult) {
            this.allResult = allResult;
        }

        public void setGalleryResult(PersonalGalleryResult galleryResult) {
            this.galleryResult = galleryResult;
        }

        public void setLikeResult(PhotoResult likeResult) {
            this.likeResult = likeResult;
        }

        public void setProfileResult(PhotoResult profileResult) {
            this.profileResult = profileResult;
        }

        public void setTopicResult(ListResult<TopicItem> topicResult) {
            this.topicResult = topicResult;
        }

        public void setTranspondResult(PhotoResult transpondResult) {
            this.transpondResult = transpondResult;
        }

        /**
         * Lists all six slots through their getters, in declaration order.
         */
        public String toString() {
            return "ProfileOldFragment.WorksCombinedResult(profileResult=" + this.getProfileResult() + ", galleryResult=" + this.getGalleryResult() + ", topicResult=" + this.getTopicResult() + ", allResult=" + this.getAllResult() + ", likeResult=" + this.getLikeResult() + ", transpondResult=" + this.getTranspondResult() + ")";
        }

        public PhotoResult getProfileResult() {
            return this.profileResult;
        }

        public PersonalGalleryResult getGalleryResult() {
            return this.galleryResult;
        }

        public ListResult<TopicItem> getTopicResult() {
            return this.topicResult;
        }

        public PhotoResult getAllResult() {
            return this.allResult;
        }

        public PhotoResult getLikeResult() {
            return this.likeResult;
        }

        public PhotoResult getTranspondResult() {
            return this.transpondResult;
        }

        /**
         * Arguments follow the field order: profile, gallery, topics, all, liked, forwarded.
         */
        public WorksCombinedResult(PhotoResult profileResult, PersonalGalleryResult galleryResult, ListResult<TopicItem> topicResult, PhotoResult allResult, PhotoResult likeResult, PhotoResult transpondResult) {
            this.profileResult = profileResult;
            this.galleryResult = galleryResult;
            this.topicResult = topicResult;
            this.allResult = allResult;
            this.likeResult = likeResult;
            this.transpondResult = transpondResult;
        }

        /**
         * equals checks canEqual on the other object, so a subclass that narrows canEqual will not
         * compare equal to this class.
         */
        protected boolean canEqual(Object other) {
            return other instanceof ProfileOldFragment.WorksCombinedResult;
        }

        /**
         * Compares the six slots in order, and stops at the first slot that differs. Two nulls
         * count as equal; a null slot never equals a non-null one.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof ProfileOldFragment.WorksCombinedResult)) {
                return false;
            } else {
                ProfileOldFragment.WorksCombinedResult other = (ProfileOldFragment.WorksCombinedResult) o;
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    PhotoResult this$profileResult = this.getProfileResult();
                    PhotoResult other$profileResult = other.getProfileResult();
                    if (this$profileResult == null) {
                        if (other$profileResult != null) {
                            return false;
                        }
                    } else if (!this$profileResult.equals(other$profileResult)) {
                        return false;
                    }

                    PersonalGalleryResult this$galleryResult = this.getGalleryResult();
                    PersonalGalleryResult other$galleryResult = other.getGalleryResult();
                    if (this$galleryResult == null) {
                        if (other$galleryResult != null) {
                            return false;
                        }
                    } else if (!this$galleryResult.equals(other$galleryResult)) {
                        return false;
                    }

                    ListResult<TopicItem> this$topicResult = this.getTopicResult();
                    ListResult<TopicItem> other$topicResult = other.getTopicResult();
                    if (this$topicResult == null) {
                        if (other$topicResult != null) {
                            return false;
                        }
                    } else if (!this$topicResult.equals(other$topicResult)) {
                        return false;
                    }

                    // The labeled block follows the same rule as the other slots. It breaks out on
                    // a match (both null, or equal) and otherwise falls through to return false.
                    checkAllResult:
                    {
                        PhotoResult this$allResult = this.getAllResult();
                        PhotoResult other$allResult = other.getAllResult();
                        if (this$allResult == null) {
                            if (other$allResult == null) {
                                break checkAllResult;
                            }
                        } else if (this$allResult.equals(other$allResult)) {
                            break checkAllResult;
                        }

                        return false;
                    }

                    PhotoResult this$likeResult = this.getLikeResult();
                    PhotoResult other$likeResult = other.getLikeResult();
                    if (this$likeResult == null) {
                        if (other$likeResult != null) {
                            return false;
                        }
                    } else if (!this$likeResult.equals(other$likeResult)) {
                        return false;
                    }

                    PhotoResult this$transpondResult = this.getTranspondResult();
                    PhotoResult other$transpondResult = other.getTranspondResult();
                    if (this$transpondResult == null) {
                        if (other$transpondResult != null) {
                            return false;
                        }
                    } else if (!this$transpondResult.equals(other$transpondResult)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        /**
         * Combines the slot hashes with multiplier 59, using 43 for a null slot, so objects that
         * are equal get the same hash. The int arithmetic wraps on overflow.
         */
        public int hashCode() {
            PhotoResult $profileResult = this.getProfileResult();
            int result = 1 * 59 + ($profileResult == null ? 43 : $profileResult.hashCode());
            PersonalGalleryResult $galleryResult = this.getGalleryResult();
            result = result * 59 + ($galleryResult == null ? 43 : $galleryResult.hashCode());
            ListResult $topicResult = this.getTopicResult();
            result = result * 59 + ($topicResult == null ? 43 : $topicResult.hashCode());
            PhotoResult $allResult = this.getAllResult();
            result = result * 59 + ($allResult == null ? 43 : $allResult.hashCode());
            PhotoResult $likeResult = this.getLikeResult();
            result = result * 59 + ($likeResult == null ? 43 : $likeResult.hashCode());
            PhotoResult $transpondResult = this.getTranspondResult();
            result = result * 59 + ($transpondResult == null ? 43 : $transpondResult.hashCode());
            return result;
        }
    }

    /**
     * Pairs the published and draft graphic responses from getGraphicData's zip.
     */
    public class GraphicCombinedResult {

        private PhotoResult publishedResult;
        private PhotoResult draftResult;

        public void setDraftResult(PhotoResult draftResult) {
            this.draftResult = draftResult;
        }

        public void setPublishedResult(PhotoResult publishedResult) {
            this.publishedResult = publishedResult;
        }

        public String toString() {
            return "ProfileOldFragment.GraphicCombinedResult(publishedResult=" + this.getPublishedResult() + ", draftResult=" + this.getDraftResult() + ")";
        }

        public PhotoResult getPublishedResult() {
            return this.publishedResult;
        }

        public PhotoResult getDraftResult() {
            return this.draftResult;
        }

        public GraphicCombinedResult(PhotoResult publishedResult, PhotoResult draftResult) {
            this.publishedResult = publishedResult;
            this.draftResult = draftResult;
        }

        protected boolean canEqual(Object other) {
            return other instanceof ProfileOldFragment.GraphicCombinedResult;
        }

        /**
         * Equal when both slots match, with null equal only to null; canEqual guards symmetry as
         * in WorksCombinedResult.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof ProfileOldFragment.GraphicCombinedResult)) {
                return false;
            } else {
                ProfileOldFragment.GraphicCombinedResult other = (ProfileOldFragment.GraphicCombinedResult) o;
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    PhotoResult this$publishedResult = this.getPublishedResult();
                    PhotoResult other$publishedResult = other.getPublishedResult();
                    if (this$publishedResult == null) {
                        if (other$publishedResult != null) {
                            return false;
                        }
                    } else if (!this$publishedResult.equals(other$publishedResult)) {
                        return false;
                    }

                    PhotoResult this$draftResult = this.getDraftResult();
                    PhotoResult other$draftResult = other.getDraftResult();
                    if (this$draftResult == null) {
                        if (other$draftResult != null) {
                            return false;
                        }
                    } else if (!this$draftResult.equals(other$draftResult)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        /**
         * Example with both slots null: 1*59+43 = 102, then 102*59+43 = 6061.
         */
        public int hashCode() {
            PhotoResult $publishedResult = this.getPublishedResult();
            int result = 1 * 59 + ($publishedResult == null ? 43 : $publishedResult.hashCode());
            PhotoResult $draftResult = this.getDraftResult();
            result = result * 59 + ($draftResult == null ? 43 : $draftResult.hashCode());
            return result;
        }
    }

    /**
     * Shows the audit dialog only on the user's own profile and only while the review state is 1.
     * applyReview then moves the state to 2.
     */
    private void checkUserReviewState() {
        if (User.isCurrentUserId(mUserInfo.getId()) && mUserInfo.getUserReviewState() == 1) {
            showLiningAudit();
        }
    }

    /**
     * The dialog is added through a back-stack transaction and cannot be cancelled. Its confirm
     * listener sends the review request and logs the queue-confirm event.
     */
    public void showLiningAudit() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        mAlertDialogFragment = AlertDialogFragment.newInstance(AlertDialogFragment.makeArgs(
                "",
                getResources().getString(R.string.px_user_works_audit),
                getResources().getString(R.string.lining_audit)));
        ft.addToBackStack(null);
        mAlertDialogFragment.setCancelable(false);
        mAlertDialogFragment.show(ft, null);
        // The listener is set after show; the dialog stays open until applyReview succeeds.
        mAlertDialogFragment.setAlertDialogListener(() -> {
            applyReview();
            PxLogUtil.addAliLog("profilemyself-queueconfirm");
        });

    }

    /**
     * A status of "200" marks the review state as 2 and dismisses the dialog. Any other status
     * only shows the failure toast and leaves the dialog open for another try.
     */
    private void applyReview() {
        RestQueryMap queryMap = new RestQueryMap();
        RestManager.getInstance().
                getUserApplyReview(queryMap)
                .compose(bindToLifecycle())
                .subscribe(data -> {
                    if ("200".equals(data.getString("status"))) {
                        ToastUtil.toast("申请成功");
                        mUserInfo.setUserReviewState(2);
                        mAlertDialogFragment.dismiss();
                    } else {
                        ToastUtil.toast("申请失败");
                    }
                }, new ActionThrowable());
    }

    /**
     * Starts from the popup's standard report items. For the current user with the delete-picture
     * or recommend-works admin role, it appends a Manage item whose children depend on further
     * roles. Example: only recommend-works admin gives a Manage item with an empty child list.
     */
    public void showReportWindow() {
        CommonListPopupWindow popupWindow = new CommonListPopupWindow(getActivity(), null, new ArrayList<>(), null, mUserId);
        popupWindow.setMDropDownGravity(Gravity.CENTER);
        List<ListPopupItem> itemList = popupWindow.getUserReportListItems();
        if (User.getCurrentUserInfo() != null && User.getCurrentUserInfo().getUserRoleIds() != null) {
            UserRoleId userRoleId = User.getCurrentUserInfo().getUserRoleIds();
            if (userRoleId.isDeletepictureadmin() || userRoleId.isRecommendworksadmin()) {
                ListPopupItem itemManage = new ListPopupItem();
                itemManage.setText(getContext().getResources().getString(R.string.manage));
                itemManage.setColorId(R.color.pxRed);
                List<ListPopupItem> subList = new ArrayList<>();
                // Block needs the delete-users role. Its confirm dialog calls blockUser only on
                // the confirm button; cancel just closes the dialog.
                if (userRoleId.isDeleteusersadmin()) {
                    ListPopupItem item = new ListPopupItem();
                    item.setText(getContext().getResources().getString(R.string.block_user));
                    item.setListener(v -> {
                        popupWindow.dismiss();
                        DialogUtil.reportConfirmDialog(getContext(), R.string.block_user, R.string.block_user_confirm, R.string.sure_cancel, (dialog, which) -> {
                            blockUser();
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }, R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                    });
                    subList.add(item);
                }
                if (userRoleId.isRecommendphotographeradmin()) {
                    ListPopupItem item = new ListPopupItem();
                    // If this check on mUserId holds, the recommend item is shown in grey and its
                    // listener does nothing. Otherwise it dismisses the popup and asks for
                    // confirmation before recommendSign.
                    if (User.is500pxUser(mUserId)) {
                        item.setText(getContext().getResources().getString(R.string.recommend_sign_oversea));
                        item.setColorId(R.color.pxGrey);
                        item.setListener(v -> {

                        });
                    } else {
                        item.setText(getContext().getResources().getString(R.string.recommend_sign));
                        item.setListener(v -> {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            DialogUtil.reportConfirmDialog(getContext(), R.string.recommend_sign, R.string.recommend_sign_confirm, R.string.sure_cancel, (dialog, which) -> {
                                recommendSign();
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }, R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            });
                        });
                    }
                    subList.add(item);
                }
                itemManage.setChildList(subList);
                itemList.add(itemManage);
            }
        }
        // The list is applied to the adapter after all items are added, so the popup opens with
        // the complete menu.
        popupWindow.getMAdapter().setMList(itemList);
        popupWindow.getMAdapter().notifyDataSetChanged();
        popupWindow.show();
    }

    /**
     * Sends the recommendation for mUserId. Status "200" shows the success string, any other
     * status shows the server message, and an empty message shows nothing.
     */
    private void recommendSign() {
        RestQueryMap queryMap = new RestQueryMap("id", mUserId, "dataType", "1");
        RestManager.getInstance().getRecommendSign(queryMap)
                .compose(bindToLifecycle())
                .subscribe(data -> {
                    if ("200".equals(data.getStatus())) {
                        ToastUtil.toast(getResources().getString(R.string.recommend_sign_success));
                    } else if (!TextUtils.isEmpty(data.getMessage())) {
                        ToastUtil.toast(data.getMessage());
                    }
                }, new ActionThrowable());
    }

    /**
     * Sends the block request for mUserId and reports the outcome with the same rule as
     * recommendSign: the success string on "200", otherwise the server message if it is not empty.
     */
    private void blockUser() {
        RestManager.getInstance().getForbiddenUser(new RestQueryMap("userId", mUserId, "adminId", "ADMIN_ID_PLACEHOLDER"))
                .compose(bindToLifecycle())
                .subscribe(data -> {
                    if ("200".equals(data.getStatus())) {
                        ToastUtil.toast(getResources().getString(R.string.block_user_success));
                    } else if (!TextUtils.isEmpty(data.getMessage())) {
                        ToastUtil.toast(data.getMessage());
                    }
                }, new ActionThrowable());
    }
}
