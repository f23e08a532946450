/*
 * Drives a paged list that comes from one REST endpoint and is kept in the Jackie cache under a
 * list identifier. A builder sets the endpoint, query map, pagination mode and RestSubscriber.
 * After that, load, refresh and loadNext write paging parameters into the shared query map and
 * call makeRequest, which matches the endpoint path to a RestManager call and subscribes one of
 * three response handlers on the Android main thread. Each handler moves the page or token state
 * forward, passes any extra response objects to the subscriber, and writes the items to Jackie:
 * the first page replaces the cached list and later pages are appended. Cache changes reach the
 * RestSubscriber through an inner ListObserver once subscribe() has registered it, optionally
 * passing through a RestItemTypeAdapter; toItem and fromItem copy configuration and paging state
 * to and from a RestBinderItem.
 */
package com.velsavik.core.rest;

import android.text.TextUtils;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.jackie.Jackie;
import com.velsavik.core.jackie.ListObserver;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.PagedResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Paging state is plain mutable fields on each binder: refresh is synchronized, but load, loadNext
 * and the response handlers are not, and the handlers run on the Android main thread.
 */
public class RestBinder<T extends DataItem> {

    private static final String TAG = "com.velsavik.core.rest.RestBinder";

    /**
     * PAGE matches the literal key that buildListIdentifier leaves out of the cache key.
     */
    public static final  String PAGE      = "page";
    public static final  String NEXT      = "next";
    public static final  String TO        = "to";
    /**
     * Null doubles as the end marker, so any null mNextPage reads as end of results, including the
     * starting state of token pagination before the first response arrives.
     */
    private static final Object END_OF_RESULTS = null;

    /**
     * Caps how many follow-up requests in a row an empty indexed page may trigger from
     * updatePagination before the binder stops asking.
     */
    private static final int MAX_RETRY_TIMES = 3;

    /**
     * Counts those consecutive follow-ups; refresh and every non-empty indexed page reset it to
     * zero.
     */
    private int   loadRetryTimes;
    /**
     * Cache that holds the items under mListIdentifier and that mListObserver subscribes to; the
     * no-argument constructor obtains it from Jackie.chan().
     */
    private Jackie jackie;
    /**
     * Cache key for this list; when the builder supplies none, the constructor derives it from
     * endpoint and params through buildListIdentifier.
     */
    private String        mListIdentifier;
    private String        mEndpoint;
    /**
     * Query map passed to every RestManager call; the binder writes the page parameter and
     * startTime into it between requests, so its contents change over the binder's life and are
     * shared with anything else that holds the same instance.
     */
    private RestQueryMap  mParams;
    /**
     * Page or token of the response handled last: an Integer in indexed mode, whatever the
     * reflected response field held in token mode, and null before any response.
     */
    private Object        mCurrentPage;
    /**
     * Page or token that the next request asks for; null means no further pages.
     */
    private Object        mNextPage;

    /**
     * Subscription of the request currently in flight; makeRequest overwrites it and unsubscribe
     * cancels and clears it.
     */
    private Subscription endpointSubscription;
    private RestItemTypeAdapter mTypeAdapter;
    /**
     * Receives every callback; makeRequest does nothing while this is null.
     */
    private RestSubscriber<T> mRestSubscriber;

    /**
     * Connects Jackie change callbacks to the RestSubscriber. Every list passes through
     * adaptItemList first, except inserted items.
     */
    private ListObserver<T> mListObserver = new ListObserver<T>() {
        @Override
        public void onNext(List<T> items, List<T> addedItems, List<T> removedItems) {
            // Hands over the full current list; the separate added and removed lists are not
            // forwarded.
            mRestSubscriber.onUpdate(adaptItemList(items));
        }

        @Override
        public void onItemsAppended(List<T> items, List<T> appendedItems) {
            // Only the appended slice goes to onAppend, which is how a page fetched by loadNext
            // arrives after cacheItems appends it.
            mRestSubscriber.onAppend(adaptItemList(appendedItems));
        }

        @Override
        public void onItemsInserted(List<T> items, List<T> insertedItems, int position) {
            // Inserted items go to onInsert without adaptItemList, so a registered type adapter
            // does not apply to them.
            mRestSubscriber.onInsert(insertedItems, position);
        }

        @Override
        public void onItemsRemoved(List<T> items, List<T> removedItems) {
            // Forwards only the removed items, adapted.
            mRestSubscriber.onRemove(adaptItemList(removedItems));
        }
    };

    // Endpoint config
    private boolean mIsIndexedPagination   = true;
    /**
     * Name of a field declared on the response class whose value becomes mNextPage; the
     * constructor switches to token pagination whenever this is non-null.
     */
    private String  mNextTokenResponseBodyKey = null;
    /**
     * Query parameter that carries mNextPage in each request; the constructor, refresh and
     * loadNext write it.
     */
    private String  mNextPageQueryParamName   = null;
    /**
     * When true, load ignores an existing cached list and always goes through refresh.
     */
    private boolean mForceNewResponse      = false;


    /**
     * Builder fields start at Java defaults, so isIndexedPagination and forceNewResponse are false
     * and the other settings are null unless they are set.
     */
    public static <T extends DataItem> RestBinderBuilder<T> builder() {
        return new RestBinderBuilder<>();
    }

    /**
     * Collects constructor arguments. Settings left unset pass through as null or false, and the
     * constructor then supplies an empty RestQueryMap and a derived list identifier.
     */
    public static class RestBinderBuilder<T extends DataItem> {
        private String             endpoint;
        private RestQueryMap       params;
        private String             listIdentifier;
        private RestSubscriber<T> restSubscriber;
        private boolean            isIndexedPagination;
        private String             nextTokenResponseBodyKey;
        private String             nextPageQueryParamName;
        private boolean            forceNewResponse;


        public RestBinderBuilder<T> endpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public RestBinderBuilder<T> params(RestQueryMap params) {
            // The binder keeps this exact map and writes paging values into it, so a caller that
            // keeps a reference will see those changes.
            this.params = params;
            return this;
        }

        /**
         * A non-null value here is used as the cache key unchanged, so two binders given the same
         * identifier read and write one cached list.
         */
        public RestBinderBuilder<T> listIdentifier(String listIdentifier) {
            this.listIdentifier = listIdentifier;
            return this;
        }

        public RestBinderBuilder<T> restSubscriber(RestSubscriber<T> restSubscriber) {
            // Without a subscriber, the built binder never issues requests.
            this.restSubscriber = restSubscriber;
            return this;
        }

        /**
         * Page-number paging requires an explicit true here, because the builder default is false;
         * a non-null nextTokenResponseBodyKey turns it off again in the constructor.
         */
        public RestBinderBuilder<T> isIndexedPagination(boolean isIndexedPagination) {
            this.isIndexedPagination = isIndexedPagination;
            return this;
        }

        /**
         * Any non-null value switches the built binder to token pagination, whatever
         * isIndexedPagination says.
         */
        public RestBinderBuilder<T> nextTokenResponseBodyKey(String nextTokenResponseBodyKey) {
            this.nextTokenResponseBodyKey = nextTokenResponseBodyKey;
            return this;
        }

        /**
         * In indexed mode without this name, the constructor seeds no page parameter.
         */
        public RestBinderBuilder<T> nextPageQueryParamName(String nextPageQueryParamName) {
            this.nextPageQueryParamName = nextPageQueryParamName;
            return this;
        }

        /**
         * Makes load skip a cached list and always fetch from the network.
         */
        public RestBinderBuilder<T> forceNewResponse(boolean forceNewResponse) {
            this.forceNewResponse = forceNewResponse;
            return this;
        }

        /**
         * Each call creates a new binder around the same params instance, so binders built twice
         * from one builder with params set share and mutate that map.
         */
        public RestBinder<T> build() {
            return new RestBinder<>(endpoint, params, listIdentifier, restSubscriber, isIndexedPagination, nextTokenResponseBodyKey, nextPageQueryParamName, forceNewResponse);
        }

        public String toString() {
            return "RestBinder.RestBinderBuilder(endpoint=" + this.endpoint + ", params=" + this.params + ", listIdentifier=" + this.listIdentifier + ", restSubscriber=" + this.restSubscriber + ", isIndexedPagination=" + this.isIndexedPagination + ", nextTokenResponseBodyKey=" + this.nextTokenResponseBodyKey + ", nextPageQueryParamName=" + this.nextPageQueryParamName + ", forceNewResponse=" + this.forceNewResponse + ")";
        }
    }


    /**
     * Turns endpoint and params into a cache key that does not change from page to page. Entries
     * come from toSortedMap, so insertion order does not matter, and the literal "page" key is
     * dropped so every page of one query lands in one list.
     */
    public static String buildListIdentifier(String endpoint, RestQueryMap params) {
        // A null params would throw here; the constructor replaces null with an empty map before
        // calling.
        if (params.isEmpty()) {
            return endpoint;
        }
        StringBuilder queryString = new StringBuilder();
        // Example: endpoint "/search/user" with page=2, q=cat and limit=20 sorts to limit, page,
        // q, skips page, builds "&limit=20&q=cat" and returns "/search/user?limit=20&q=cat".
        for (Map.Entry<String, Object> entry : params.toSortedMap().entrySet()) {
            // Only the key named exactly "page" is skipped; a page parameter under another name,
            // or a startTime already present, stays in the key.
            if (!"page".equals(entry.getKey())) {
                queryString.append('&')
                        .append(entry.getKey())
                        .append("=")
                        .append(entry.getValue());
            }
        }

        // Reached when "page" was the only entry, so the key falls back to the bare endpoint.
        if (queryString.length() == 0) {
            return endpoint;
        }

        // substring(1) drops the '&' added in front of the first pair.
        return String.format("%s?%s", endpoint, queryString.toString().substring(1));
    }

    private RestBinder() {
        // Both construction paths, the builder and fromItem, run this to get the Jackie instance.
        this.jackie = Jackie.chan();
    }

    private RestBinder(String endpoint,
                       RestQueryMap queryParams,
                       String listIdentifier,
                       RestSubscriber<T> restSubscriber,
                       boolean isIndexedPagination,
                       String nextTokenResponseBodyKey,
                       String nextPageQueryParamName,
                       boolean forceNewResponse) {
        this();
        mEndpoint = endpoint;
        // A null map becomes an empty one so the put calls and buildListIdentifier below have a
        // map to work on.
        if (queryParams == null) {
            queryParams = new RestQueryMap();
        }
        mParams = queryParams;

        mListIdentifier = listIdentifier;
        if (mListIdentifier == null) {
            // This runs before the page parameter is added below, so a custom page parameter is
            // part of the key only when the caller already put it in params.
            mListIdentifier = buildListIdentifier(endpoint, queryParams);
        }
        mForceNewResponse = forceNewResponse;
        mRestSubscriber = restSubscriber;

        mIsIndexedPagination   = isIndexedPagination;
        mNextPageQueryParamName   = nextPageQueryParamName;
        mNextTokenResponseBodyKey = nextTokenResponseBodyKey;

        // A response-body token key takes precedence over the indexed flag: token pagination is
        // used whenever a key is given.
        if (mNextTokenResponseBodyKey != null) {
            mIsIndexedPagination = false;
        }
        // Indexed paging starts at page 1. Token paging starts at null, which also makes
        // isFirstPage true for the first response.
        mNextPage = mIsIndexedPagination ? 1 : null;
        // Seeds the page parameter with 1 only when a non-empty name is configured.
        if (mIsIndexedPagination && !TextUtils.isEmpty(mNextPageQueryParamName)) {
            mParams.put(mNextPageQueryParamName, mNextPage);
        }
    }

    /**
     * Restarts the list from its first page. It clears the current page and the retry count,
     * resets mNextPage, and issues a request whose response replaces the cached list, because
     * isFirstPage will see page 1 or a null current page.
     */
    public synchronized void refresh() {
        mCurrentPage = null;
        loadRetryTimes = 0;
        mNextPage = mIsIndexedPagination ? 1 : null;
        // In token mode this puts null under the name. Unlike the constructor, an empty name is
        // not skipped here.
        if (mNextPageQueryParamName != null) {
            mParams.put(mNextPageQueryParamName, mNextPage);
        }

        // An existing startTime is reset to "-1" rather than removed. hasMoreItems parses it as a
        // long, and setOtherObject later stores the Long the server returns for start-time feeds.
        if (mParams.toMap().containsKey("startTime")) {
            mParams.put("startTime", "-1");
        }
        makeRequest();
    }

    // Call refresh if no cached items
    public void load() {
        // If items exist and we don't want to force new response, reload cached list
        if (jackie.contains(mListIdentifier) && !mForceNewResponse) {
            // The cached path calls onUpdate directly and sends no request, so the paging fields
            // keep their values.
            mRestSubscriber.onUpdate(adaptItemList(jackie.get(mListIdentifier)));
            return;
        }
        refresh();
    }

    // Load next page of existing items
    public void loadNext() {
        // Stops at end of results (null) and also while mNextPage is still 1, meaning no first
        // page has been handled, so page 1 is only ever requested through refresh.
        if (mNextPage == END_OF_RESULTS || Integer.valueOf(1).equals(mNextPage)) {
            return;
        }
        // Writes the next page number or token into the request parameter just before makeRequest
        // reads mParams.
        mParams.put(mNextPageQueryParamName, mNextPage);
        makeRequest();
    }

    /** Make request based on endpoint */
    private void makeRequest() {
        // With no subscriber, as after unsubscribe, nothing is requested and onStart is not
        // called.
        if (mRestSubscriber == null) {
            return;
        }
        // Passes the previous subscription to RestManager.safeSubscription before overwriting it,
        // so endpointSubscription only ever holds the newest request.
        RestManager.safeSubscription(endpointSubscription);
        // onStart fires before dispatch, even for an endpoint that matches no case below; in that
        // case no request follows and endpointSubscription keeps its old value.
        mRestSubscriber.onStart();
        // A switch on a String compares with equals against the path constants; a null mEndpoint
        // throws NullPointerException here.
        switch (mEndpoint) {
            case Endpoints.DISCOVER_TAB_FEED :
                endpointSubscription = requestDiscoverTabFeed();
                break;
            case Endpoints.DISCOVER_HOT_TRIBE_LIST :
                endpointSubscription = requestDiscoverHotTribes();
                break;
            case Endpoints.DISCOVER_NEW_TRIBE_LIST :
                endpointSubscription = requestDiscoverNewTribes();
                break;
            case Endpoints.DISCOVER_RECOMMEND_TRIBE_LIST :
                endpointSubscription = requestDiscoverRecommendTribes();
                break;
            case Endpoints.NEARBY_USERS :
                endpointSubscription = requestNearbyUsers();
                break;
            case Endpoints.FEED_INDEX :
                endpointSubscription = requestFeedDatas();
                break;
            case Endpoints.DISCOVER_ALL_TRIBE_LIST:
                endpointSubscription = requestDiscoverAllTribes();
                break;
            case Endpoints.TOPICS_DETAILS_ALL:
                endpointSubscription = requestTopicsDetailsAll();
                break;
            case Endpoints.TOPIC_NOT_RECOMMEND_ALL:
                endpointSubscription = requestNotRecommendAll();
                break;
            case Endpoints.TOPIC_RECOMMEND_ALL:
                endpointSubscription = requestRecommendAll();
                break;
            case Endpoints.ALL_SKILL_LIST:
                endpointSubscription = requestAllSkillList();
                break;
            case Endpoints.GRAPHIC_ALL_PHOTOS:
                endpointSubscription = requestProfileGraphic();
                break;
            case Endpoints.PROFILE_PROFILE_PHOTOS:
                endpointSubscription = requestProfileProfilePhotos();
                break;
            case Endpoints.PROFILE_ALL_PHOTOS:
                endpointSubscription = requestProfileAllPhotos();
                break;
            case Endpoints.PERSONALGALLERIES:
                endpointSubscription = requestPersonalGalleries();
                break;
            case Endpoints.USER_FOLLOWS:
                endpointSubscription = requestUserFollows();
                break;
            case Endpoints.PEOPLE_LIKE_PHOTO_LIST:
                endpointSubscription = requestPeopleLikePhotoList();
                break;
            case Endpoints.COMMNETS:
                endpointSubscription = requestComments();
                break;
            case Endpoints.COMMENT_LIKER_LIST:
                endpointSubscription = requestCommentLikerList();
                break;
            case Endpoints.GALLERIES:
                endpointSubscription = requestGalleries();
                break;
            case Endpoints.GALLERY_PHOTOS :
                endpointSubscription = requestGalleryPhotos();
                break;
            case Endpoints.TRIBE_MYTRIBES :
                endpointSubscription = requestMyTribes();
                break;
            case Endpoints.RESOURCE_USED :
                endpointSubscription = requestResourceUsed();
                break;
            case Endpoints.SEARCH_V2_PHOTOS :
            case Endpoints.SEARCH_V2_TUWEN :
                // Photo and tuwen searches call the same RestManager method with mParams, so only
                // the params and the list identifier tell them apart.
                endpointSubscription = requestSearchV2PhotoAndGraphics();
                break;
            case Endpoints.SEARCH_V2_PEOPLES :
                endpointSubscription = requestSearchV2Peoples();
                break;
            case Endpoints.SEARCH_V2_SETS :
                endpointSubscription = requestSearchV2Sets();
                break;
            case Endpoints.SEARCH_V2_CONTESTS :
                endpointSubscription = requestSearchV2Contests();
                break;
            case Endpoints.SEARCH_V2_TOPICS :
                endpointSubscription = requestSearchV2Topics();
                break;
            case Endpoints.SEARCH_V2_TRIBES :
                endpointSubscription = requestSearchV2Tribes();
                break;
            case Endpoints.TRIBE_PEOPLE :
                endpointSubscription = requestTribesUser();
                break;
            case Endpoints.TRIBE_ADMIN_USER :
                endpointSubscription = requestTribeAdminUser();
                break;
            case Endpoints.TRIBE_SETS :
                endpointSubscription = requestTribeSets();
                break;
            case Endpoints.TRIBE_V3_WONDERFUL :
                endpointSubscription = requestTribeWonderfuls();
                break;
            case Endpoints.TRIBE_V3_WONDERFUL_GROUP_PHOTOS :
                endpointSubscription = requestTribeWonderfulGroupPhotos();
                break;
            case Endpoints.TRIBE_V3_WONDERFUL_GROUP_PHOTOS2:
                endpointSubscription = requestTribeWonderfulGroupPhotosList();
                break;
            case Endpoints.TRIBE_V3_LIST_COMMON_PHOTOS :
                endpointSubscription = requestTribeCommonPhotos();
                break;
            case Endpoints.TRIBE_SEARCH_USER_OR_CONTEST :
                endpointSubscription = requestTribeSearchUserOrContest();
                break;
            case Endpoints.TRIBE_PERSON_RES_UPLOAD :
                endpointSubscription = requestTribesPersonResPhotos();
                break;
            case Endpoints.TRIBE_GIC_WONDERFUL_GROUP_PICS :
                endpointSubscription = requestTribeGicWonderfulGroupPics();
                break;
            case Endpoints.ADMIN_TRIBE_WONDERFUL_GROUPS :
                endpointSubscription = requestAdminTribeWonderfulGroups();
                break;
            case Endpoints.TRIBE_ADMIN_WONDERFUL_GROUP_RESOURCES :
                endpointSubscription = requestTribeAdminWonderfulGroupResources();
                break;
            case Endpoints.TRIBE_ADMIN_LIST_RESOURCE:
                endpointSubscription = requestTribeAdminListResource();
                break;
            case Endpoints.LIST_PRIVATE_DIALOGUE:
                endpointSubscription = requestMessageSiteDialogueList();
                break;
            case Endpoints.LIST_USER_DIALOGUE_BLOCK_LIST:
                endpointSubscription = requestUserDialogueBlockList();
                break;
            case Endpoints.LIST_PARENT_DIALOGUE:
                endpointSubscription = requestListParentDialogue();
                break;
            case Endpoints.LIST_USER_DIALOGUE:
                endpointSubscription = requestListUserDialogue();
                break;
            case Endpoints.LIST_ROOM_MEMBERS:
                endpointSubscription = requestMucRoomMembers();
                break;
            case Endpoints.LIST_ROOM_DIALOGUE:
                endpointSubscription = requestListRoomeDialogue();
                break;
            case Endpoints.LIST_ROOM_MESSAGEBYDIALOGUEID:
                endpointSubscription = requestListRoomMessageByDialogueId();
                break;

            case Endpoints.DRAFT_BOX_LIST:
                // Draft box data arrives as a Single of a wrapped response, so it goes to the
                // third handler, requestDataListResponse.
                endpointSubscription = requestDraftBoxList();
                break;

            case Endpoints.INVITE_DRAFT_LIST:
                // These cases call RestManager inline instead of through a helper method, with the
                // same ListResult handling as the helpers.
                endpointSubscription = requestListResult(RestManager.getInstance().getInviteDraftList(mParams));
                break;

            case Endpoints.DRAFT_BOX_IMAGE_LIST:
                endpointSubscription = requestListResult(RestManager.getInstance().getDraftBoxImageList(mParams));
                break;

            case Endpoints.DRAFT_BOX_VIDEO_LIST:
                // DRAFT_BOX_VIDEO_LIST is a different string from the image path, so it gets its
                // own case and its own RestManager call.
                endpointSubscription = requestListResult(RestManager.getInstance().getDraftBoxVideoList(mParams));
                break;

                //map photo
            case Endpoints.MAP_PHOTOS :
                endpointSubscription = requestMapPhotos();
                break;

            // photo feed
            case Endpoints.HOT_UPDATE:
                endpointSubscription = requestHotUpdatePhtotos();
                break;
            case Endpoints.CREATEDDATEPHOTOS:
                endpointSubscription = requestCreateDatePhtotos();
                break;
            case Endpoints.RISEUP_PHOTOS:
                endpointSubscription = requestRiseUpPhtotos();
                break;
            case Endpoints.RATINGPHOTOS:
                endpointSubscription = requestRatingPhtotos();
                break;
            case Endpoints.RESCOVER_PHOTOS:
                endpointSubscription = requestResCoverPhotos();
                break;
            case Endpoints.EDIT_PHOTOS:
                endpointSubscription = requestEidtPhotos();
                break;
            case Endpoints.DISCOVER_TRIBE_CONTEST_LIST:
                endpointSubscription = requestTribeContestList();
                break;
            case Endpoints.SIMILARPHOTOS:
                endpointSubscription = requestSimilarPhotos();
                break;
            case Endpoints.HOMEFEEDSIMILARPHOTOS:
                endpointSubscription = requestHomeFeedSimilarPhotos();
                break;
            case Endpoints.TRANPOND_RES_LIST:
                endpointSubscription = requestTranpondResList();
                break;
            case Endpoints.USER_SKILL_LIST:
                endpointSubscription = requestAgreeSkillList();
                break;
            case Endpoints.USER_LIKED:
                endpointSubscription = requestLikedList();
                break;
            case Endpoints.FORWARD_LIST:
                endpointSubscription = requestForwardList();
                break;
            case Endpoints.MARK_USERS:
                endpointSubscription = requestMarkUsers();
                break;
            case Endpoints.SHOW_MARKED:
                endpointSubscription = requestShowMarked();
                break;
            case Endpoints.SHOW_MARK:
                endpointSubscription = requestShowMark();
                break;
            case Endpoints.RANKING_PHOTO_DETAIL:
                endpointSubscription = requestRankingPhotoDetail();
                break;
            case Endpoints.RANKING_USER_DETAIL:
                endpointSubscription = requestRankingUserDetail();
                break;
            case Endpoints.STRATEGY_GRAPHIC_LIST:
                endpointSubscription = requestStrategyGraphicList();
                break;
            case Endpoints.RANK_ALL_CATEGORY_LIST:
                endpointSubscription = requestRankAllCategoryList();
                break;
            case Endpoints.RANKING_LIST:
                endpointSubscription = getResourceRankList();
                break;
            case Endpoints.RANKING_LIST_V2:
                endpointSubscription = getResourceRankListV2();
                break;
            case Endpoints.STRATEGY_LIGHT_LIST:
                endpointSubscription = requestStrategyLightList();
                break;
            case Endpoints.MARK_INDEX_TRANSFERORDERLIST:
                endpointSubscription = requestMarkTransferOrderList();
                break;
            case Endpoints.INDEX_VIDEO:
                endpointSubscription = requestIndexVideo();
                break;
            case Endpoints.FOLLOW_USERS:
                endpointSubscription = requestFollowUsers();
                break;
            case Endpoints.SET_UPLOADERS:
                endpointSubscription = requestSetUploaders();
                break;
            case Endpoints.MY_TOPICS:
                endpointSubscription = requestMyTopics();
                break;
            case Endpoints.ADDPERSONALGALLERIES:
                endpointSubscription = requestAddPersonalGalleries();
                break;
            case Endpoints.SHOW_SKILL_LIST:
                endpointSubscription = requestShowSkillList();
                break;
            case Endpoints.MEDAL_RESOURCES:
                endpointSubscription = requestMedalResources();
                break;
            case Endpoints.TASK_LIST:
                endpointSubscription = requestTaskList();
                break;
            case Endpoints.WALLET_INCOME_LIST:
                endpointSubscription = requestWalletIncomeList();
                break;
            case Endpoints.WALLET_WITHDRAW_LIST:
                endpointSubscription = requestWalletWithdrawList();
                break;
            case Endpoints.CREDIT_CHANGELOG:
                // Credit changelog is handled inline as a PagedResult.
                endpointSubscription = requestPagedResult(RestManager.getInstance().getCreditChangelog(mParams));
                break;
            case Endpoints.NEARBYPHOTOS :
                endpointSubscription = requestNearbyPhotos();
                break;
            case Endpoints.MY_FOLLOW_FEED :
                endpointSubscription = requestMyFollowFeed();
                break;

            case Endpoints.CONTEST_V3_LIST :
                endpointSubscription = requestContestV3s();
                break;

            case Endpoints.CONTEST_V3_MY_FOLLOW_CONTEST_LIST :
                endpointSubscription = requestContestV3MyFollowContestLists();
                break;

            case Endpoints.CONTEST_V3_WORKS :
                endpointSubscription = requestContestV3Works();
                break;

            case Endpoints.CONTEST_V3_PEOPLES :
                endpointSubscription = requestContestV3Peoples();
                break;

            case Endpoints.CONTEST_V3_PRIZE_TRIBES :
                endpointSubscription = requestContestV3PrizeTribes();
                break;

            case Endpoints.CONTEST_V3_PRIZE_PEOPLES :
                endpointSubscription = requestContestV3PrizePeoples();
                break;

            case Endpoints.CONTEST_V3_PRIZE_PHOTOS :
                endpointSubscription = requestContestV3PrizePhotos();
                break;

            case Endpoints.CONTEST_V3_SELF_CONTEST_PHOTOS :
                endpointSubscription = requestContestV3SelfCanContestPhotos();
                break;
            case Endpoints.SEARCHPEOPLES :
                endpointSubscription = requestSearchPeoples();
                break;

        }
    }

    /**
     * Each helper below passes the shared, mutable mParams to one RestManager call and picks the
     * handler that matches the returned type: PagedResult goes to requestPagedResult, ListResult
     * to requestListResult.
     */
    private Subscription requestMyTopics() {
        return requestListResult(RestManager.getInstance().getMyTopics(mParams));
    }

    private Subscription requestMapPhotos() {
        return requestListResult(RestManager.getInstance().getMapPhotos(mParams));
    }

    private Subscription requestFeedDatas() {
        // Feed requests add subscribeOn(Schedulers.io()) here; helpers without it leave the
        // subscription thread as the RestManager observable sets it.
        return requestPagedResult(RestManager.getInstance().getFeedDatas(mParams).subscribeOn(Schedulers.io()));
    }

    private Subscription requestDiscoverTabFeed() {
        return requestPagedResult(RestManager.getInstance().getDiscoverTabFeed(mParams).subscribeOn(Schedulers.io()));
    }

    private Subscription getResourceRankListV2() {
        return requestPagedResult(RestManager.getInstance().getResourceRankListV2(mParams).subscribeOn(Schedulers.io()));
    }

    private Subscription getResourceRankList() {
        // The first ranking list returns a ListResult while the V2 call above returns a
        // PagedResult, so the two use different handlers.
        return requestListResult(RestManager.getInstance().getResourceRankList(mParams).subscribeOn(Schedulers.io()));
    }

    private Subscription requestMyFollowFeed() {
        return requestPagedResult(RestManager.getInstance().getMyFollowFeed(mParams).subscribeOn(Schedulers.io()));
    }

    private Subscription requestHotUpdatePhtotos() {
        // The photo feed helpers from here on add no scheduler of their own.
        return requestPagedResult(RestManager.getInstance().getHotUpdatePhotos(mParams));
    }

    private Subscription requestRatingPhtotos() {
        return requestPagedResult(RestManager.getInstance().getRatingPhotos(mParams));
    }

    private Subscription requestCreateDatePhtotos() {
        return requestPagedResult(RestManager.getInstance().getCreatedDatePhotos(mParams));
    }

    private Subscription requestEidtPhotos() {
        return requestPagedResult(RestManager.getInstance().getEditPhotos(mParams));
    }

    private Subscription requestResCoverPhotos() {
        return requestPagedResult(RestManager.getInstance().getResCoverPhotos(mParams));
    }

    private Subscription requestRiseUpPhtotos() {
        return requestPagedResult(RestManager.getInstance().getRiseUpPhotos(mParams));
    }

    private Subscription requestSimilarPhotos() {
        return requestPagedResult(RestManager.getInstance().getSimilarPhotos(mParams));
    }

    private Subscription requestHomeFeedSimilarPhotos() {
        // Home-feed similar photos arrive as a ListResult, unlike the paged SIMILARPHOTOS request
        // above.
        return requestListResult(RestManager.getInstance().getHomeFeedSimilarPhotos(mParams));
    }

    private Subscription requestSearchPeoples() {
        return requestPagedResult(RestManager.getInstance().getSearchPeoples(mParams));
    }

    private Subscription requestMyTribes() {return requestListResult(RestManager.getInstance().getMyTribes(mParams));}

    private Subscription requestTribesPersonResPhotos() {
        return requestPagedResult(RestManager.getInstance().getTribesPersonResUploadPhotos(mParams));
    }

    private Subscription requestGalleries() {return requestListResult(RestManager.getInstance().getGalleries(mParams));}

    private Subscription requestGalleryPhotos() {return requestPagedResult(RestManager.getInstance().getGalleryPhotos(mParams));}

    private Subscription requestPersonalGalleries() {
        // Personal galleries arrive as a ListResult, while ADDPERSONALGALLERIES below is paged.
        return requestListResult(RestManager.getInstance().getPersonGalleries(mParams));
    }

    private Subscription requestAddPersonalGalleries() {
        return requestPagedResult(RestManager.getInstance().getAddPersonGalleries(mParams));
    }

    private Subscription requestProfileAllPhotos() {
        return requestPagedResult(RestManager.getInstance().getProfileAllPhotos(mParams));
    }

    private Subscription requestProfileGraphic() {
        return requestPagedResult(RestManager.getInstance().getProfileGraphic(mParams));
    }

    private Subscription requestProfileProfilePhotos() {
        return requestPagedResult(RestManager.getInstance().getProfileProfilePhotos(mParams));
    }

    private Subscription requestUserFollows() {
        return requestPagedResult(RestManager.getInstance().getUserFollows(mParams));
    }

    private Subscription requestSetUploaders() {
        return requestListResult(RestManager.getInstance().getSetUploaders(mParams));
    }

    private Subscription requestPeopleLikePhotoList() {
        return requestPagedResult(RestManager.getInstance().getPeopleLikePhotoList(mParams));
    }

    private Subscription requestCommentLikerList() {
        return requestPagedResult(RestManager.getInstance().getCommentLikerList(mParams));
    }

    private Subscription requestTranpondResList() {
        return requestPagedResult(RestManager.getInstance().getTranpondResList(mParams));
    }

    private Subscription requestComments() {
        return requestPagedResult(RestManager.getInstance().getComments(mParams));
    }

    private Subscription requestNearbyPhotos() {
        return requestPagedResult(RestManager.getInstance().getNearbyPhotos(mParams));
    }

    private Subscription requestSearchV2PhotoAndGraphics() {
        return requestPagedResult(RestManager.getInstance().getSearchV2PhotoAndGraphics(mParams));
    }

    private Subscription requestSearchV2Peoples() {
        return requestPagedResult(RestManager.getInstance().getSearchV2Peoples(mParams));
    }

    private Subscription requestSearchV2Sets() {
        return requestListResult(RestManager.getInstance().getSearchV2Sets(mParams));
    }

    private Subscription requestSearchV2Contests() {
        return requestPagedResult(RestManager.getInstance().getSearchV2Contests(mParams));
    }

    private Subscription requestSearchV2Tribes() {
        return requestListResult(RestManager.getInstance().getSearchV2tribes(mParams));
    }

    private Subscription requestContestV3s() {
        return requestPagedResult(RestManager.getInstance().getContestV3s(mParams));
    }

    private Subscription requestContestV3MyFollowContestLists() {
        return requestPagedResult(RestManager.getInstance().getContestV3MyFollowContestList(mParams));
    }

    private Subscription requestContestV3Works() {
        return requestPagedResult(RestManager.getInstance().getContestV3Works(mParams));
    }

    private Subscription requestContestV3Peoples() {
        return requestPagedResult(RestManager.getInstance().getContestV3Peoples(mParams));
    }

    private Subscription requestContestV3PrizeTribes() {
        return requestListResult(RestManager.getInstance().getContestV3PrizeTribes(mParams));
    }

    private Subscription requestContestV3PrizePeoples() {
        return requestPagedResult(RestManager.getInstance().getContestV3PrizePeoples(mParams));
    }

    private Subscription requestContestV3PrizePhotos() {
        return requestPagedResult(RestManager.getInstance().getContestV3PrizePhotos(mParams));
    }

    private Subscription requestContestV3SelfCanContestPhotos() {
        return requestListResult(RestManager.getInstance().getContestV3SelfCanContestPhotos(mParams));
    }

    private Subscription requestShowSkillList() {
        return requestPagedResult(RestManager.getInstance().getShowSkillList(mParams));
    }

    private Subscription requestAllSkillList() {
        return requestPagedResult(RestManager.getInstance().getAllSkillList(mParams));
    }

    private Subscription requestAgreeSkillList() {
        return requestPagedResult(RestManager.getInstance().getAgreeSkillList(mParams));
    }

    private Subscription requestLikedList() {
        return requestPagedResult(RestManager.getInstance().getLikedList(mParams));
    }

    private Subscription requestForwardList() {
        return requestPagedResult(RestManager.getInstance().getForwardList(mParams));
    }

    private Subscription requestMarkUsers() {
        return requestPagedResult(RestManager.getInstance().getMarkUsers(mParams));
    }

    private Subscription requestShowMarked() {
        return requestPagedResult(RestManager.getInstance().getShowMarked(mParams));
    }

    private Subscription requestShowMark() {
        return requestPagedResult(RestManager.getInstance().getShowMark(mParams));
    }

    private Subscription requestRankingPhotoDetail() {
        return requestPagedResult(RestManager.getInstance().getRankingPhotoDetail(mParams));
    }

    private Subscription requestRankingUserDetail() {
        return requestPagedResult(RestManager.getInstance().getRankingUserDetail(mParams));
    }

    private Subscription requestRankAllCategoryList() {
        return requestPagedResult(RestManager.getInstance().getRankAllCategoryList(mParams));
    }

    private Subscription requestStrategyGraphicList() {
        return requestPagedResult(RestManager.getInstance().getStrategyGraphicList(mParams));
    }

    private Subscription requestStrategyLightList() {
        return requestPagedResult(RestManager.getInstance().getStrategyLightList(mParams));
    }

    private Subscription requestMarkTransferOrderList() {
        return requestListResult(RestManager.getInstance().getMarkTransferOrderList(mParams));
    }

    private Subscription requestFollowUsers() {
        return requestListResult(RestManager.getInstance().getFollowUsers(mParams));
    }

    private Subscription requestNearbyUsers() {
        return requestListResult(RestManager.getInstance().getNearByUser(mParams));
    }

    private Subscription requestDraftBoxList() {
        // Only caller of requestDataListResponse.
        return requestDataListResponse(RestManager.getInstance().getDraftBoxList(mParams));
    }

    private Subscription requestListUserDialogue() {
        return requestListResult(RestManager.getInstance().getListUserDialogue(mParams));
    }

    private Subscription requestListParentDialogue() {
        return requestListResult(RestManager.getInstance().getListParentDialogue(mParams));
    }

    private Subscription requestMessageSiteDialogueList() {
        return requestPagedResult(RestManager.getInstance().getMessageSiteDialogueList(mParams));
    }

    private Subscription requestUserDialogueBlockList() {
        return requestListResult(RestManager.getInstance().getUserDialogueBlockList(mParams));
    }

    private Subscription requestListRoomeDialogue() {
        return requestListResult(RestManager.getInstance().getListRoomDialogue(mParams));
    }

    private Subscription requestListRoomMessageByDialogueId() {
        return requestPagedResult(RestManager.getInstance().getListRoomMessageByDialogueId(mParams));
    }

    private Subscription requestMucRoomMembers() {
        return requestListResult(RestManager.getInstance().getMucRoomMembers(mParams));
    }

    private Subscription requestTribeContestList() {
        return requestListResult(RestManager.getInstance().getTribeContestList(mParams));
    }

    private Subscription requestDiscoverAllTribes() {
        return requestListResult(RestManager.getInstance().getDiscoverAllTribes(mParams));
    }

    private Subscription requestDiscoverHotTribes() {
        return requestListResult(RestManager.getInstance().getDiscoverHotTribes(mParams));
    }

    private Subscription requestDiscoverNewTribes() {
        return requestListResult(RestManager.getInstance().getDiscoverNewTribes(mParams));
    }

    private Subscription requestDiscoverRecommendTribes() {
        return requestListResult(RestManager.getInstance().getDiscoverRecommendTribes(mParams));
    }

    private Subscription requestTribesUser() {
        return requestListResult(RestManager.getInstance().getTribesUser(mParams));
    }

    private Subscription requestTribeAdminUser() {
        return requestListResult(RestManager.getInstance().getTribeAdminUser(mParams));
    }

    private Subscription requestTribeSets() {
        return requestPagedResult(RestManager.getInstance().getTribeSets(mParams));
    }

    private Subscription requestTribeWonderfuls() {
        return requestListResult(RestManager.getInstance().getTribeWonderfuls(mParams));
    }

    private Subscription requestTribeSearchUserOrContest() {
        return requestListResult(RestManager.getInstance().getTribeSearchUserOrContest(mParams));
    }

    private Subscription requestTribeWonderfulGroupPhotos() {
        // One of the tribe helpers that subscribes on Schedulers.io(), like the feed helpers.
        return requestPagedResult(RestManager.getInstance().getTribeWonderfulGroupPhotos(mParams).subscribeOn(Schedulers.io()));
    }

    private Subscription requestTribeWonderfulGroupPhotosList() {
        return requestListResult(RestManager.getInstance().getTribeWonderfulGroupPhotosList(mParams));
    }

    private Subscription requestTribeCommonPhotos() {
        return requestListResult(RestManager.getInstance().getTribeCommonPhotos(mParams));
    }

    private Subscription requestTribeGicWonderfulGroupPics() {
        return requestPagedResult(RestManager.getInstance().getTribeGicWonderfulGroupPics(mParams).subscribeOn(Schedulers.io()));
    }

    private Subscription requestTribeAdminWonderfulGroupResources() {
        return requestPagedResult(RestManager.getInstance().getAdminTribeWonderfulGroupResources(mParams).subscribeOn(Schedulers.io()));
    }

    private Subscription requestTribeAdminListResource() {
        return requestListResult(RestManager.getInstance().getTribeAdminListResource(mParams));
    }

    private Subscription requestAdminTribeWonderfulGroups() {
        return requestListResult(RestManager.getInstance().getAdminTribeWonderfulGroups(mParams));
    }

    private Subscription requestIndexVideo() {
        return requestPagedResult(RestManager.getInstance().getIndexVideo(mParams));
    }

    private Subscription requestTopicsDetailsAll() {
        return requestListResult(RestManager.getInstance().getTopicsDetailsAll(mParams));
    }

    private Subscription requestRecommendAll() {
        return requestListResult(RestManager.getInstance().getTopicRecommendAll(mParams));
    }

    private Subscription requestSearchV2Topics() {
        return requestListResult(RestManager.getInstance().getSearchV2Topics(mParams));
    }

    private Subscription requestNotRecommendAll() {
        return requestListResult(RestManager.getInstance().getTopicNotRecommendAll(mParams));
    }

    private Subscription requestResourceUsed() {
        return requestPagedResult(RestManager.getInstance().getResourceUsed(mParams));
    }

    private Subscription requestWalletIncomeList() {
        return requestListResult(RestManager.getInstance().getWalletBillList(mParams));
    }

    private Subscription requestWalletWithdrawList() {
        return requestListResult(RestManager.getInstance().getWalletWithdrawList(mParams));
    }

    private Subscription requestTaskList() {
        return requestListResult(RestManager.getInstance().getTaskV2List(mParams));
    }

    private Subscription requestMedalResources() {
        return requestListResult(RestManager.getInstance().getMedalResources(mParams));
    }

    /** Response handler for paginated data stream */
    private <S extends DataItem, U extends PagedResult<S>> Subscription requestPagedResult(Observable<U> observable) {
        // Moves delivery to the Android main thread, so pagination state, Jackie writes and
        // subscriber callbacks all happen there.
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<U>() {
            @Override
            public void call(U data) {
                // This direction will replace list items if first page
                List<S> list = data.getItems();
                // updatePagination must run before cacheItems, because it moves mNextPage into
                // mCurrentPage, and isFirstPage reads that to choose between replace and append.
                // Example: the first response after refresh sets mCurrentPage to 1 and replaces
                // the list; the next one sets it to 2 and appends.
                updatePagination(data, list.size());
                // Forwards the extra objects and, for start-time feeds, stores the server's Long
                // as the next startTime. In the empty-page retry case, updatePagination has
                // already sent the follow-up request by this point.
                setOtherObject(data);
                // An empty list still reaches Jackie: it replaces the cache with nothing on a
                // first page and appends nothing on a later one.
                cacheItems(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // unsubscribe clears the subscriber, so errors arriving afterwards are dropped.
                if (mRestSubscriber != null) {
                    mRestSubscriber.onError(e);
                }
            }
        });
    }

    /** Response handler for list data stream */
    private <S extends DataItem, U extends ListResult<S>> Subscription requestListResult(Observable<U> observable) {
        // Same flow as requestPagedResult, but the ListResult overload of setOtherObject forwards
        // only the first extra object and never writes startTime.
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<U>() {
            @Override
            public void call(U data) {
                // This direction will replace list items if first page
                List<S> list = data.getItems();
                // For indexed paging an empty page ends the list unless hasMoreItems says
                // otherwise, and hasMoreItems can only say so for a PagedResult body.
                updatePagination(data, list.size());
                setOtherObject(data);
                cacheItems(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (mRestSubscriber != null) {
                    mRestSubscriber.onError(e);
                }
            }
        });
    }

    /** Response handler for wrapped list data */
    private <S extends DataItem, U extends DataResponse<DataListResponse<S>>> Subscription requestDataListResponse(Single<U> single) {
        // Handles Single responses whose items sit two levels down, in getData().getData(); no
        // extra objects are forwarded.
        return single.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<U>() {
            @Override
            public void call(U dataResponse) {
                // This direction will replace list items if first page
                List<S> list = dataResponse.getData().getData();
                // updatePagination receives the outer DataResponse, so in token mode the token
                // field has to be declared on that outer response class.
                updatePagination(dataResponse, list.size());
                cacheItems(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (mRestSubscriber != null) {
                    mRestSubscriber.onError(e);
                }
            }
        });
    }

    /**
     * Lists the feeds whose first extra object, when it is a Long, is written back as the
     * startTime query parameter for the next request.
     */
    private boolean needSetStartTimeParam(String endpoint) {
        switch (endpoint) {
            case Endpoints.MY_FOLLOW_FEED:
            case Endpoints.FEED_INDEX:
            case Endpoints.USER_SKILL_LIST:
            case Endpoints.FORWARD_LIST:
            case Endpoints.TRANPOND_RES_LIST:
                return true;
            default:
                return false;
        }
    }

    /**
     * Forwards each of the four extra objects that is non-null to its own subscriber callback;
     * null ones are skipped.
     */
    private void setOtherObject(PagedResult data) {
        Object o = data.getOtherObject();
        if (o != null) {
            mRestSubscriber.onOtherObject(o);
            // Example: a FEED_INDEX response with otherObject 500L stores 500L as startTime, so
            // the next request sends it and hasMoreItems compares later responses against 500.
            if (needSetStartTimeParam(mEndpoint) && o instanceof Long) {
                mParams.put("startTime", o);
            }
        }
        Object o2 = data.getOtherObject2();
        if (o2 != null) {
            mRestSubscriber.onOtherObject2(o2);
        }
        Object o3 = data.getOtherObject3();
        if (o3 != null) {
            mRestSubscriber.onOtherObject3(o3);
        }
        Object o4 = data.getOtherObject4();
        if (o4 != null) {
            mRestSubscriber.onOtherObject4(o4);
        }
    }

    /**
     * ListResult carries a single extra object; it is forwarded but never stored as startTime.
     */
    private void setOtherObject(ListResult data) {
        Object o = data.getOtherObject();
        if (o != null) {
            mRestSubscriber.onOtherObject(o);
        }
    }


    /** Update paging data for feed rest binder */
    private void updatePagination(Object data, int count) {
        // The page just returned becomes current first, because the empty-page branch and
        // isFirstPage both depend on mCurrentPage describing this response.
        mCurrentPage = mNextPage;
        // Handle indexed pagination accordingly
        if (mIsIndexedPagination) {
            // Indexed mode: a page with no items either ends the list or, for feeds where
            // hasMoreItems sees a changed startTime, requests the following page.
            if (count == 0) {
                // Indicate end of results
                if (!hasMoreItems(data)) {
                    mNextPage = END_OF_RESULTS;
                } else {
                    // Empty page but the feed has more: skip ahead, retrying a limited number of times
                    try {
                        // mNextPage still equals the page just returned, so this moves one ahead.
                        // A null value throws NullPointerException and a non-Integer one throws
                        // ClassCastException; both are caught below and turn into end of results.
                        mNextPage = (int) mNextPage + 1;
                        // After three follow-ups, mNextPage still advances but no request is sent
                        // and the list is not marked ended. Example: empty pages 1, 2 and 3 with
                        // more items each send one follow-up, bringing the count to 1, 2 and 3; an
                        // empty page 4 sends none.
                        if (loadRetryTimes < MAX_RETRY_TIMES) {
                            // hasMoreItems is true only for startTime endpoints with a Long
                            // otherObject, so the new startTime is stored before the request.
                            mParams.put("startTime", ((PagedResult) data).getOtherObject());
                            // loadNext only subscribes, and its response is handled later on the
                            // main thread, so the counter below is incremented before that
                            // response runs this method again.
                            loadNext();
                            loadRetryTimes++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mNextPage = END_OF_RESULTS;
                    }
                }
            } else {
                // Otherwise, increment the current page
                try {
                    // Example: mCurrentPage 3 with items gives mNextPage 4, and the reset below
                    // gives later empty pages a fresh set of retries.
                    mNextPage = (int) mCurrentPage + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    mNextPage = END_OF_RESULTS;
                }
                loadRetryTimes = 0;
            }
        } else {
            // Get next token from response class using reflection
            try {
                // getDeclaredField sees only fields declared on the response's own runtime class,
                // not inherited ones. A missing field, or a null key name, fails here and is
                // rethrown unchecked; a null field value turns mNextPage into the end marker.
                Field field = data.getClass().getDeclaredField(mNextTokenResponseBodyKey);
                field.setAccessible(true);
                mNextPage = field.get(data);
            } catch (Exception e) {
                throw new RuntimeException("The next token response body key you've set does not exist.", e);
            }
        }
    }

    /**
     * Returns true only for a PagedResult from MY_FOLLOW_FEED, or from FEED_INDEX with path
     * "subscribe", whose Long extra object differs from the startTime currently in mParams.
     * Example: after refresh startTime is "-1", so an otherObject of 500 gives true, while an
     * otherObject of -1 gives false.
     */
    public boolean hasMoreItems(Object body) {
        if (!(body instanceof PagedResult)) {
            return false;
        }
        if (Endpoints.MY_FOLLOW_FEED.equals(mEndpoint) ||
                (Endpoints.FEED_INDEX.equals(mEndpoint) && "subscribe".equals(mParams.get("path")))) {
            // A null or non-Long extra object, or a startTime that is missing or not numeric,
            // throws here instead of returning false.
            Long otherObject = (Long) ((PagedResult) body).getOtherObject();
            long startTime = Long.parseLong(String.valueOf(mParams.get("startTime")));
            return otherObject.longValue() != startTime;
        } else {
            return false;
        }
    }

    /**
     * The subscriber gets no item callback from the handlers themselves; items reach it only
     * through Jackie and mListObserver once subscribe() has run.
     */
    private <E extends DataItem> void cacheItems(List<E> list) {
        if (isFirstPage()) {
            jackie.update(mListIdentifier, list);
        } else {
            jackie.append(mListIdentifier, list);
        }
    }

    /**
     * Indexed mode treats a null current page as page 1 and stores that 1, so calling this changes
     * state. Token mode counts only the first response, when mCurrentPage is still the initial
     * null.
     */
    public boolean isFirstPage() {
        if (mIsIndexedPagination) {
            if (mCurrentPage == null) {
                mCurrentPage = 1;
            }
            return (int) mCurrentPage == 1;
        } else {
            return mCurrentPage == null;
        }
    }

    /**
     * Registers mListObserver for this list identifier. Until then cache changes do not reach the
     * RestSubscriber, although load's cached path still calls onUpdate directly.
     */
    public void subscribe() {
        jackie.subscribe(mListObserver).to(mListIdentifier);
    }

    /**
     * Detaches from Jackie, cancels an unfinished request and drops the observer and the
     * subscriber. Afterwards makeRequest returns at once until setRestSubscriber supplies a new
     * subscriber.
     */
    public void unsubscribe() {
        jackie.unsubscribe(mListObserver).from(mListIdentifier);
        // A subscription that has already finished is not cancelled; the assignment at the end
        // clears it either way.
        if (endpointSubscription != null && !endpointSubscription.isUnsubscribed()) {
            endpointSubscription.unsubscribe();
            endpointSubscription = null;
        }
        mListObserver = null;
        mRestSubscriber = null;
        endpointSubscription = null;
    }

    public void registerTypeAdapter(RestItemTypeAdapter typeAdapter) {
        this.mTypeAdapter = typeAdapter;
    }

    public void unregisterTypeAdapter() {
        mTypeAdapter = null;
    }

    /**
     * With a type adapter registered, builds a new list of adapted items; otherwise returns the
     * same list instance. Each element is cast to DataItem, so any other element type throws
     * ClassCastException.
     */
    private List adaptItemList(List originalList) {
        if (mTypeAdapter != null) {
            List adaptedList = new ArrayList(originalList.size());
            for (Object object : originalList) {
                adaptedList.add(mTypeAdapter.adapt((DataItem) object));
            }
            return adaptedList;
        }
        return originalList;
    }

    public RestBinderItem toItem() {
        // Snapshots configuration and paging state around the same mParams instance; the
        // subscriber, the type adapter and the retry count are not included.
        return new RestBinderItem(mEndpoint, mParams, mListIdentifier, mIsIndexedPagination, mNextTokenResponseBodyKey, mNextPageQueryParamName,mCurrentPage,mNextPage,mForceNewResponse);
    }

    /**
     * Rebuilds a binder with the Jackie instance and a new ListObserver but no subscriber, so
     * requests do nothing until setRestSubscriber is called. forceNewResponse is not taken from
     * the item and keeps its default of false.
     */
    public static RestBinder fromItem(RestBinderItem restBinderItem) {
        RestBinder restBinder = new RestBinder();
        restBinder.mEndpoint = restBinderItem.getEndpoint();
        restBinder.mParams = restBinderItem.getParams();
        restBinder.mListIdentifier = restBinderItem.getListIdentifier();
        restBinder.mIsIndexedPagination = restBinderItem.isIndexedPagination();
        restBinder.mNextPage = restBinderItem.getNextPage();
        restBinder.mCurrentPage = restBinderItem.getCurrentPage();
        restBinder.mNextTokenResponseBodyKey = restBinderItem.getNextTokenResponseBodyKey();
        restBinder.mNextPageQueryParamName = restBinderItem.getNextPageQueryParamName();
        return restBinder;
    }

    /**
     * Computes the number from mCurrentPage instead of returning mNextPage, so it gives 1 before
     * any response and current plus one afterwards (current 4 gives 5), even at end of results. A
     * non-Integer token throws ClassCastException.
     */
    public int getNextPage() {
        if (mCurrentPage == null) {
            return 1;
        } else {
            return (int) mCurrentPage + 1;
        }
    }

    /**
     * Also true in token mode before the first response, because the initial mNextPage is null.
     */
    public boolean isEndOfResults() {
        return mNextPage == END_OF_RESULTS;
    }


    public String getListIdentifier() {
        return mListIdentifier;
    }

    /**
     * Replaces the map used by later requests without recomputing mListIdentifier, so the cache
     * key still reflects the original params.
     */
    public void setParams(RestQueryMap mParams) {
        this.mParams = mParams;
    }

    public Object getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Changes what isFirstPage and the next updatePagination see, and so whether the next response
     * replaces or appends.
     */
    public void setCurrentPage(Object mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    public String getEndpoint() {
        return mEndpoint;
    }

    /**
     * Changes which case makeRequest dispatches to; the list identifier is not recomputed.
     */
    public void setEndpoint(String mEndpoint) {
        this.mEndpoint = mEndpoint;
    }

    /**
     * Setting null marks end of results, and setting 1 makes loadNext do nothing until a response
     * moves it on.
     */
    public void setNextPage(Object nextPage) {
        this.mNextPage = nextPage;
    }

    public RestQueryMap getParams() {
        return mParams;
    }

    public void setRestSubscriber(RestSubscriber<T> restSubscriber) {
        this.mRestSubscriber = restSubscriber;
    }

    /**
     * A binder restored through fromItem from an item without an endpoint reports false here.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mEndpoint);
    }


    /**
     * Paths that act as makeRequest's switch keys and, through buildListIdentifier, as the base of
     * cache keys. This class only compares them, so placeholders such as {userId} or %s are never
     * filled in here.
     */
    public static final class Endpoints {

        /** Feed */
        public static final String FEED_INDEX  = "/feedflow";
        /**
         * MY_FOLLOW_FEED and FEED_INDEX are the only endpoints for which hasMoreItems can return
         * true, which allows empty-page follow-ups.
         */
        public static final String MY_FOLLOW_FEED = "/feedflow/myfollowflow";
        public static final String DISCOVER_ALL_TRIBE_LIST  = "/community/tribe/home";
        public static final String DISCOVER_HOT_TRIBE_LIST  = "/community/tribe/foundHotTribes";
        public static final String DISCOVER_NEW_TRIBE_LIST  = "/community/tribe/foundNewTribes";
        public static final String DISCOVER_RECOMMEND_TRIBE_LIST  = "/community/tribe/foundRecommendTribes";
        /**
         * Served as a PagedResult on the io scheduler, like the feeds above.
         */
        public static final String DISCOVER_TAB_FEED = "/discover/tab";

        //private message site
        public static final String LIST_PRIVATE_DIALOGUE = "/chat/v4/userDialogue/listPriMessage";
        public static final String LIST_USER_DIALOGUE_BLOCK_LIST = "/chat/v4/userDialogue/block";
        public static final String LIST_PARENT_DIALOGUE = "/chat/v4/userDialogue/listParentDialogue";
        public static final String LIST_USER_DIALOGUE = "/chat/v4/userDialogue/listUserDialogue";
        public static final String LIST_ROOM_MEMBERS = "/chat/v4/mucRoom/getMembers";
        public static final String LIST_ROOM_MESSAGEBYDIALOGUEID = "/chat/v4/mucRoomDialogue/listRoomMessageByDialogueId";
        public static final String LIST_ROOM_DIALOGUE = "/chat/v4/mucRoomDialogue/listRoomDialogue";


        //photo map
        public static final String MAP_PHOTOS = "/community/v2/map/photos";

        //std
        public static final String ALL_SKILL_LIST = "/v2/skill/all";
        public static final String PROFILE_ALL_PHOTOS = "/v2/user/myphoto";
        public static final String GRAPHIC_ALL_PHOTOS = "/v2/user/graphic";
        public static final String PROFILE_PROFILE_PHOTOS = "/v2/user/profile";
        public static final String PERSONALGALLERIES = "/v2/user/sets";
        public static final String USER_FOLLOWS = "/res/relation/{userId}/{follow}";
        public static final String PEOPLE_LIKE_PHOTO_LIST = "/res/relation/{photoId}/liked";
        public static final String COMMNETS = "/comment/list";
        public static final String COMMENT_LIKER_LIST = "/community/comment/likerList";
        public static final String GALLERIES = "/search/set";
        public static final String GALLERY_PHOTOS = "/set/%s/photos";
        public static final String ADDPERSONALGALLERIES = "/user-details/%s/set";
        public static final String NEARBY_USERS = "/community/apk/findNearbyUsers";
        public static final String RESOURCE_USED = "/resourceUsed/resourceUsedInfo";




        //photo feed
        public static final String HOT_UPDATE            = "/discover/hotUpDate";
        public static final String CREATEDDATEPHOTOS = "/discover/created_date";
        public static final String RISEUP_PHOTOS = "/discover/rankingRise";
        public static final String RATINGPHOTOS = "/discover/rating";
        public static final String RESCOVER_PHOTOS = "/discover/resCover";
        public static final String EDIT_PHOTOS = "/discover/recommendTime";
        public static final String SIMILARPHOTOS = "/tag";
        public static final String HOMEFEEDSIMILARPHOTOS = "/community/v2/photo/similarMe";
        public static final String DISCOVER_TRIBE_CONTEST_LIST  = "/community/tribe/foundContest";

        public static final String NEARBYPHOTOS = "/search/nearby";


        // SearchV2
        public static final String SEARCH_V2_PHOTOS = "/community/searchv2/photos";
        /**
         * Shares its handler with SEARCH_V2_PHOTOS in makeRequest.
         */
        public static final String SEARCH_V2_TUWEN = "/community/searchv2/tuwen";
        public static final String SEARCH_V2_CONTESTS = "/community/searchv2/contests";
        public static final String SEARCH_V2_PEOPLES = "/community/searchv2/peoples";
        public static final String SEARCH_V2_SETS = "/community/searchv2/sets";
        public static final String SEARCH_V2_TOPICS = "/community/searchv2/topics";
        public static final String SEARCH_V2_TRIBES = "/community/searchv2/tribes";

        public static final String SEARCHPEOPLES = "/search/user";
        public static final  String MEDAL_RESOURCES = "/community/medal/backend/getMedalResources";


        // Contest V3
        public static final String CONTEST_V3_LIST = "/contest/v3/data/list";
        public static final String CONTEST_V3_MY_FOLLOW_CONTEST_LIST = "/contest/v3/data/myFollowContestList";
        public static final String CONTEST_V3_PEOPLES = "/contest/v3/data/users";
        public static final String CONTEST_V3_PRIZE_PEOPLES = "/contest/v3/data/prizes/peoples";
        public static final String CONTEST_V3_PRIZE_PHOTOS = "/contest/v3/data/prizes/photos";
        public static final String CONTEST_V3_PRIZE_TRIBES = "/contest/v3/data/prizes/tribes";
        public static final String CONTEST_V3_SELF_CONTEST_PHOTOS = "/contest/v3/data/joinable";
        public static final String CONTEST_V3_WORKS = "/contest/v3/data/works";


        // topic
        public static final String TOPICS_DETAILS_ALL = "/community/topics/details/{id}/all";
        public static final String TOPIC_NOT_RECOMMEND_ALL = "/community/topics/sponsor/notRecommend/{id}/all";
        public static final String TOPIC_RECOMMEND_ALL = "/community/topics/sponsor/recommend/{id}/all";
        public static final String MY_TOPICS = "/community/topics/myTopics";

        // Tribe
        public static final String TRIBE_MYTRIBES = "/tribe/myTribes";
        public static final String TRIBE_PERSON_RES_UPLOAD  = "/community/tribe/getPersonalRes";
        public static final String TRIBE_GIC_WONDERFUL_GROUP_PICS = "/community/tribe/gicWonderfulGroupPics";
        public static final String TRIBE_V3_WONDERFUL = "/tribe/v3/listTribeWonderfulGroupsV2";
        public static final String TRIBE_V3_WONDERFUL_GROUP_PHOTOS = "/tribe/v3/listTribeWonderfulGroupPhotos";
        public static final String TRIBE_V3_WONDERFUL_GROUP_PHOTOS2 = "/tribe/v3/listTribeWonderfulGroupPhotos2";
        public static final String TRIBE_V3_LIST_COMMON_PHOTOS = "/tribe/v3/listTribeCommonPhotos";

        public static final String TRIBE_SEARCH_USER_OR_CONTEST = "/community/tribe/admin/v3/search";
        public static final String TRIBE_PEOPLE = "/tribe/usersv2";
        public static final String TRIBE_SETS = "/community/tribe/getTribeSetsV2";
        public static final String TRIBE_ADMIN_USER = "/community/tribe/admins";
        public static final String TRIBE_ADMIN_WONDERFUL_GROUP_RESOURCES = "/community/tribe/admin/v3/listTribeWonderfulGroupResources";
        public static final String TRIBE_ADMIN_LIST_RESOURCE = "/community/tribe/admin/v3/listResources";
        public static final String ADMIN_TRIBE_WONDERFUL_GROUPS = "/community/tribe/admin/v3/listTribeWonderfulGroups";

        public static final String SET_UPLOADERS = "/set/{queriedSetId}/uploaders";


        public static final  String TASK_LIST = "/back/task/v2/list";

        public static final String WALLET_INCOME_LIST = "/wallet/billList";
        public static final String WALLET_WITHDRAW_LIST = "/wallet/withdrawList";
        public static final String CREDIT_CHANGELOG = "/community/credit/changelog";

        public static final String RANK_ALL_CATEGORY_LIST = "/v2/ranking/{category}/list";
        public static final String RANKING_LIST = "/community/resourceRank/list";
        public static final String RANKING_LIST_V2 = "/community/resourceRank/listV2";

        public static final String SHOW_SKILL_LIST = "/v2/skill/showList";
        public static final String DRAFT_BOX_LIST = "/api/draftBox";
        public static final String INVITE_DRAFT_LIST = "/community/sign/invite/draft/list";
        public static final String DRAFT_BOX_IMAGE_LIST = "/community/gic2/draft/list";
        /**
         * Adding a suffix gives a string no other constant has, so makeRequest can give the video
         * list its own case; this class uses it only as a key.
         */
        public static final String DRAFT_BOX_VIDEO_LIST = DRAFT_BOX_IMAGE_LIST + "DRAFT_BOX_VIDEO_LIST";



        // photo
        public static final String RANKING_PHOTO_DETAIL = "/v2/ranking/photo/detail";
        public static final String RANKING_USER_DETAIL = "/v2/ranking/user/detail";
        /**
         * FORWARD_LIST and TRANPOND_RES_LIST are two of the start-time feeds in
         * needSetStartTimeParam.
         */
        public static final String FORWARD_LIST = "/v2/ots/usershare";
        public static final String TRANPOND_RES_LIST = "/v2/ots/users";
        public static final String USER_LIKED = "/v2/user/liked";
        /**
         * Also a start-time feed, so a Long extra object in its responses becomes the next
         * startTime.
         */
        public static final String USER_SKILL_LIST = "/v2/skill/users";
        public static final String STRATEGY_GRAPHIC_LIST = "/community/v2/strategy/graphic/list";
        public static final String STRATEGY_LIGHT_LIST = "/community/v2/strategy/light/list";

        public static final String SHOW_MARKED = "/mark/index/showMarked";
        public static final String SHOW_MARK = "/mark/index/showMark";
        public static final String MARK_USERS = "/mark/users";
        public static final String MARK_INDEX_TRANSFERORDERLIST = "/mark/index/transferOrderList";


        public static final String FOLLOW_USERS = "/community/follow/users";

        public static final String INDEX_VIDEO = "/community/v2/user/indexVideo";

    }
}
