/*
 * Shows a user's profile cards in a list that the user can reorder, and saves the new order to the
 * server. initBundle reads the user id and hooks up scroll events. initLoadData fetches the user
 * info, and setUserInfo then builds the first card list from it and starts one fetch per card type
 * (tribe, graphic, works). Each of those fetches writes its results into the shared mUserInfo,
 * rebuilds the visible card list and refreshes the adapter, so cards appear as their data arrives.
 * The save button sends the adapter's current order; on success it broadcasts a refresh request on
 * RxBus and leaves the screen.
 */
package com.velsavik.viewer.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.databinding.FragmentProfileV3OrderBinding;
import com.velsavik.core.app.base.RxScrollableFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.ScrollableToTop;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.gallery.PersonalGalleryResult;
import com.velsavik.sdk.models.resource.PhotoResult;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.user.CardSort;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.models.user.UserInfoResult;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.functions.Func5;

public class ProfileV3OrderFragment extends RxScrollableFragment<FragmentProfileV3OrderBinding> implements ScrollableToTop {
    /**
     * The key is built from the class name so it cannot collide with other arguments stored in the
     * same Bundle.
     */
    private static final String ARG_USER_ID = ProfileV3OrderFragment.class.getName() + ".USER_ID";
    private static final String CLASS_NAME = "com.velsavik.viewer.profile.ProfileV3OrderFragment";
    /**
     * The request code that onActivityResult matches; a RESULT_OK reply for it reloads the
     * profile.
     */
    private static final int REQUEST_EDIT = 0X00000407;
    private Subscription subscription;
    private ProfileV3Adapter mProfileV3Adapter;
    private String mUserId;
    private UserInfo mUserInfo;
    /**
     * The first setUserInfo call only clears this flag; later calls also go through setfresh.
     */
    private boolean isfirstloadData = true;


    public static ProfileV3OrderFragment newInstance(String userId) {
        return newInstance(makeArgs(userId));
    }

    public static ProfileV3OrderFragment newInstance(Bundle args) {
        ProfileV3OrderFragment fragment = new ProfileV3OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String userId) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        return args;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Bundle.getString returns null when the key is absent, so newInstance(Bundle) without
        // makeArgs leaves mUserId null.
        mUserId = bundle.getString(ARG_USER_ID);
        // subscribeObservers reads mBinding.recyclerView, so the binding must already exist when
        // initBundle runs.
        subscribeObservers();
    }

    @Override
    public int getLayoutResId() {
        return com.ixnoto.viewer.main.R.layout.fragment_profile_v3_order;
    }


    private void setfresh() {

    }

    private void saveOrder() {
        // The adapter's current list is the order the user arranged, so the saved order is
        // whatever is on screen.
        List<CardSort> data = mProfileV3Adapter.getData();
        String formatList = "";
        if (null != data && data.size() > 0) {
            // The round trip through JSONArray yields a plain JSON array string; an empty or null
            // list leaves formatList as "", which is still encoded and sent.
            formatList = JSONArray.parseArray(JSON.toJSONString(data)).toJSONString();
        }
        try {
            // URL-encoding turns characters such as "[" and "{" into "%5B" and "%7B"; UTF-8 is
            // required on every Java platform, so the catch branch is not expected to run.
            formatList = URLEncoder.encode(formatList, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RestQueryMap map = new RestQueryMap("cardJson", formatList);
        RestManager.getInstance().getCardSortSave(map).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                // The status is compared as the string "200". On success the bundle with operation
                // "refreshProfile" lets RxBus subscribers reload the profile before this screen
                // closes.
                if ("200".equals(jsonObject.getString("status"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("operation", "refreshProfile");
                    RxBus.getInstance().post(bundle);
                    ToastUtil.toast("保存成功");
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                } else {
                    ToastUtil.toast(jsonObject.getString("message"));
                }
            }
        }, new ActionThrowable());
        // This runs right after the request is issued, whether or not the save later succeeds.
        if (mProfileV3Adapter != null) {
            mProfileV3Adapter.sendTop();
        }
    }

    @Override
    protected void initRecyclerView() {
        // mUserInfo may still be null here; setUserInfo hands the loaded value to the adapter
        // later.
        mProfileV3Adapter = new ProfileV3Adapter(getContext(), mUserInfo, null, true, null, null);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(mProfileV3Adapter);
    }

    @Override
    protected void initListener() {


        // Closes the whole host activity, not just this fragment; activity is a field of the base
        // class.
        mBinding.profileToolbar.setNavigationOnClickListener(view -> {
            activity.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // throttleFirst drops taps within 200 ms of an accepted one, e.g. taps at 0, 150 and 250
        // ms save at 0 and 250 ms only.
        RxView.clicks(mBinding.ivSave).throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(ignore -> saveOrder(), new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // The handle is kept so onDestroyView can cancel it. This request is not bound to the
        // lifecycle like the card fetches are, and a reload from onActivityResult replaces the
        // handle.
        subscription = RestManager.getInstance().getUserInfo(new RestQueryMap("queriedUserId", mUserId))
                .subscribe(new Action1<UserInfoResult>() {
                    @Override
                    public void call(UserInfoResult result) {
                        mUserInfo = result.getData();
                        setUserInfo(mUserInfo);
                    }
                }, new ActionThrowable());


    }

    private void setUserInfo(UserInfo data) {
        // The guard checks the field rather than the parameter; initLoadData passes mUserInfo
        // itself, so both are the same.
        if (null == mUserInfo) {
            return;
        }
        // The id returned by the server replaces the one read from the arguments.
        mUserId = data.getId();
        if (isfirstloadData) {
            isfirstloadData = false;
        } else {
            setfresh();
        }
        // Without an adapter, the list refresh and all card fetches are skipped for this load.
        if (mProfileV3Adapter != null) {
            // At this point usually only cards whose data came with the user info, plus "sign",
            // pass the filter; the fetches below fill in the rest.
            mUserInfo.setAdapterCardSort(getCardViewWithData(data));
            mProfileV3Adapter.setUserInfo(data);
            mProfileV3Adapter.setData(mUserInfo.getAdapterCardSort());
            mProfileV3Adapter.notifyDataSetChanged();
            // The fetches are driven by the full server card list, not the filtered one, since
            // filtered-out cards are exactly those still missing data.
            loadCardData(data.getCardSort());
        }
    }

    /**
     * 根据数据获取有数据的排序
     */
    private List<CardSort> getCardViewWithData(UserInfo data) {
        // Keeps the server's card order and drops cards without data. Example: cardSort [photo,
        // tribe, sign] with only tribe data gives [tribe, sign]. "sign" is always kept, any other
        // name is always dropped, and only the published-graphic list decides the graphic card.
        List<CardSort> cardSorts = new ArrayList<>();
        for (CardSort cardSort : data.getCardSort()) {
            String name = cardSort.getName();
            if ("photo".equals(name) && data.getAdapterWorksProfile() != null) {
                cardSorts.add(cardSort);
            } else if ("graphic".equals(name) && data.getAdapterPublishedGraphic() != null) {
                cardSorts.add(cardSort);
            } else if ("tribe".equals(name) && data.getAdapterTribeData() != null) {
                cardSorts.add(cardSort);
            } else if ("sign".equals(name)) {
                cardSorts.add(cardSort);
            }
        }
        return cardSorts;
    }

    private void loadCardData(List<CardSort> cardSort) {
        // Each matching card starts its own request, so a name listed twice would be fetched
        // twice.
        for (CardSort cardSort1 : cardSort) {
            if ("tribe".equals(cardSort1.getName())) {
                getTribeData();
            } else if ("graphic".equals(cardSort1.getName())) {
                getGraphicData();
            } else if ("photo".equals(cardSort1.getName())) {
                getWorksData();
            }
        }
    }

    private void getTribeData() {
        // Needs a loaded user with an id, since the query is keyed on it.
        if (null == mUserInfo || TextUtils.isEmpty(mUserInfo.getId())) {
            return;
        }
        RestQueryMap restQueryMap = new RestQueryMap("queryId",
                mUserInfo.getId(),
                "imgSize", "p2,p4",
                "page", 1,
                "size", 20);
        // Bound to DESTROY_VIEW, so a response that arrives after the view is gone is dropped
        // instead of touching the adapter.
        RestManager.getInstance().getMyTribes(restQueryMap).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Action1<ListResult<TribeV2>>() {
            @Override
            public void call(ListResult<TribeV2> tribeResultListResult) {
                mUserInfo.setAdapterTribeData(tribeResultListResult.getItems());
                // Rebuilding the card list after storing the tribes lets the tribe card appear now
                // that its data exists.
                mUserInfo.setAdapterCardSort(getCardViewWithData(mUserInfo));
                mProfileV3Adapter.setUserInfo(mUserInfo);
                mProfileV3Adapter.setData(mUserInfo.getAdapterCardSort());
                mProfileV3Adapter.notifyDataSetChanged();
            }
        }, new ActionThrowable());
    }


    private void getGraphicData() {
        if (null == mUserInfo || TextUtils.isEmpty(mUserInfo.getId())) {
            return;
        }
        // Both queries ask for two items of resource type "3" and differ only in openState:
        // "profile" here and "private" below.
        RestQueryMap draftParams = new RestQueryMap("queriedUserId", mUserInfo.getId(),
                "resourceType", "3",
                "imgsize", "p2,p4",
                "openState", "profile",
                "page", 1,
                "size", 2);
        RestQueryMap publishedParams = new RestQueryMap("queriedUserId", mUserInfo.getId(),
                "resourceType", "3", "imgsize", "p2,p4",
                "openState", "private",
                "page", 1,
                "size", 2);
        Observable<GraphicCombinedResult> observable = null;
        // Only the signed-in user's own profile requests both lists; for others the second slot is
        // filled with an empty PhotoResult so that the same zip and combiner still apply.
        if (User.isCurrentUserId(mUserInfo.getId())) {
            observable = Observable.zip(RestManager.getInstance().getProfileGraphic(draftParams),
                    RestManager.getInstance().getProfileGraphic(publishedParams), new Func2<PhotoResult, PhotoResult, GraphicCombinedResult>() {
                        @Override
                        public GraphicCombinedResult call(PhotoResult draftResult, PhotoResult publishedResult) {
                            // The constructor takes (published, draft), so the "profile" response
                            // named draftResult here is stored as publishedResult, and that is the
                            // list that decides whether the graphic card shows.
                            return new GraphicCombinedResult(draftResult, publishedResult);
                        }
                    });

        } else {
            observable = Observable.zip(RestManager.getInstance().getProfileGraphic(draftParams),
                    Observable.just(new PhotoResult()), new Func2<PhotoResult, PhotoResult, GraphicCombinedResult>() {
                        @Override
                        public GraphicCombinedResult call(PhotoResult draftResult, PhotoResult publishedResult) {
                            return new GraphicCombinedResult(draftResult, publishedResult);
                        }
                    });
        }
        observable.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Action1<GraphicCombinedResult>() {
            @Override
            public void call(GraphicCombinedResult graphicCombinedResult) {
                // Each part is stored only if present, so a null part keeps the earlier value on
                // mUserInfo.
                if (graphicCombinedResult.getPublishedResult() != null) {
                    mUserInfo.setAdapterPublishedGraphic(graphicCombinedResult.getPublishedResult().getItems());
                }
                if (graphicCombinedResult.getDraftResult() != null) {
                    mUserInfo.setAdapterDraftGraphic(graphicCombinedResult.getDraftResult().getItems());
                }
                mUserInfo.setAdapterCardSort(getCardViewWithData(mUserInfo));
                mProfileV3Adapter.setUserInfo(mUserInfo);
                mProfileV3Adapter.setData(mUserInfo.getAdapterCardSort());
                mProfileV3Adapter.notifyDataSetChanged();
            }
        }, new ActionThrowable());

    }

    @Data
    public class GraphicCombinedResult {
        private PhotoResult publishedResult;//发布
        private PhotoResult draftResult;//私密


        public GraphicCombinedResult(PhotoResult publishedResult, PhotoResult draftResult) {
            this.publishedResult = publishedResult;
            this.draftResult = draftResult;
        }
    }


    private void getWorksData() {
        // This query map is also stored on mUserInfo next to the works results.
        RestQueryMap profileParams = new RestQueryMap("queriedUserId", mUserInfo.getId(),
                "resourceType", "0,2",
                "imgsize", "p2,p4",
                "isProfile", "true",
                "page", 1,
                "size", 20);
        mUserInfo.setAdapterQueryMapProfile(profileParams);
        RestQueryMap allParams = new RestQueryMap("resourceType", "0,2",
                "imgsize", "p2,p4",
                "isProfile", "true",
                "page", 1,
                "size", 20);
        RestQueryMap galleryParams = new RestQueryMap("queriedUserId", mUserInfo.getId(),
                "imgsize", "p2,p4",
                "isProfile", "true",
                "size", 20);

        RestQueryMap likeParams = new RestQueryMap("haveVideo", "1", "page", 1, "size",
                20);
        RestQueryMap transpondParams = new RestQueryMap("startTime", "-1", "haveVideo", "1", "page", 1, "size",
                20);
        // The constructor's parameter order matches the zip sources: profile, gallery, all, like,
        // forward.
        Func5<PhotoResult, PersonalGalleryResult, PhotoResult, PhotoResult, PhotoResult, WorksCombinedResult> func = WorksCombinedResult::new;
        // zip emits only once all five requests have each emitted; if any one fails,
        // ActionThrowable gets the error and none of the five results is stored.
        Observable.zip(RestManager.getInstance().getProfileProfilePhotos(profileParams),
                RestManager.getInstance().getPersonalGalleries(galleryParams),
                RestManager.getInstance().getProfileAllPhotos(allParams),
                RestManager.getInstance().getLikedList(likeParams),
                RestManager.getInstance().getForwardList(transpondParams),
                func)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(worksCombinedResult -> {
                    PhotoResult profileResult = worksCombinedResult.getProfileResult();
                    if (profileResult != null) {
                        // Of the five lists, only this one decides whether the photo card is shown
                        // in getCardViewWithData.
                        mUserInfo.setAdapterWorksProfile(profileResult.getItems());
                    }
                    PhotoResult allResult = worksCombinedResult.getAllResult();
                    if (allResult != null) {
                        mUserInfo.setAdapterWorksAll(allResult.getItems());
                    }
                    PersonalGalleryResult galleryResult = worksCombinedResult.getGalleryResult();
                    if (null != galleryResult) {
                        mUserInfo.setAdapterWorksGallery(galleryResult.getItems());
                    }
                    PhotoResult likeResult = worksCombinedResult.getLikeResult();
                    if (likeResult != null) {
                        mUserInfo.setAdapterWorksLike(likeResult.getItems());
                    }
                    PhotoResult transpondresult = worksCombinedResult.getTranspondResult();
                    if (transpondresult != null) {
                        mUserInfo.setAdapterWorksTranspond(transpondresult.getItems());
                    }
                    mUserInfo.setAdapterCardSort(getCardViewWithData(mUserInfo));
                    mProfileV3Adapter.setUserInfo(mUserInfo);
                    mProfileV3Adapter.setData(mUserInfo.getAdapterCardSort());
                    mProfileV3Adapter.notifyDataSetChanged();
                }, new ActionThrowable());

    }

    private void getVideoData() {
        // Unlike the other card fetches, this request uses bindToLifecycle, and the video list it
        // stores does not affect which cards getCardViewWithData keeps.
        RestQueryMap params = new RestQueryMap("userId", mUserInfo.getId(), "imgsize", "p2,p4", "isProfile", "true", "page", 1, "size", 20);
        RestManager.getInstance().getIndexVideo(params)
                .compose(bindToLifecycle())
                .subscribe(photoResultH5 -> {
                    if (photoResultH5 != null) {
                        mUserInfo.setAdapterVideoData(photoResultH5.getItems());
                        mUserInfo.setAdapterCardSort(getCardViewWithData(mUserInfo));
                        mProfileV3Adapter.setUserInfo(mUserInfo);
                        mProfileV3Adapter.setData(mUserInfo.getAdapterCardSort());
                        mProfileV3Adapter.notifyDataSetChanged();
                    }
                }, new ActionThrowable());
    }

    //this is for works
    @Data
    public class WorksCombinedResult {
        private PhotoResult profileResult;
        private PersonalGalleryResult galleryResult;
        private PhotoResult allResult;
        private PhotoResult likeResult;
        private PhotoResult transpondResult;

        public WorksCombinedResult(PhotoResult profileResult, PersonalGalleryResult galleryResult, PhotoResult allResult, PhotoResult likeResult, PhotoResult transpondResult) {
            this.profileResult = profileResult;
            this.galleryResult = galleryResult;
            this.allResult = allResult;
            this.likeResult = likeResult;
            this.transpondResult = transpondResult;
        }
    }


    private void subscribeObservers() {
        // Scroll events from the list go to the shared toolbar-hiding listener.
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);
    }

    private void unsubscribeObservers() {
        subscription.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the user-info request so its callback no longer runs against a destroyed view.
        unsubscribeObservers();
    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit result reruns the whole load: user info, the filtered card list and
        // every card fetch.
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                initLoadData();
            }
        }
    }
}
