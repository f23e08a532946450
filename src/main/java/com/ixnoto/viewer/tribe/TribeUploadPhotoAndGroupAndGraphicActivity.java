/*
 * Lets the user pick their own single photos, group photos or columns and submit the picks to a
 * tribe. The launch bundle supplies a tribe id, a tribe name and a resource type. That type
 * chooses one of two adapters and layouts, the title, the tracking source and the numeric type
 * sent on submit. A RestBinder pages through the personal-resource endpoint and feeds
 * mRestSubscriber, which binds each page into the adapter in use, while a scroll observable asks
 * for each next page. Selection lives in mPhotoIds, which is handed to the adapters and the pager
 * screen and read to mark items checked, label the done button and build the submit request.
 */
package com.ixnoto.viewer.tribe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.greedolayout.GreedoLayoutManager;
import com.ixnoto.greedolayout.GreedoSpacingItemDecoration;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ListToStringUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class TribeUploadPhotoAndGroupAndGraphicActivity extends BaseActivity {

    /**
     * One list serves every mode; onCreate attaches exactly one adapter and layout manager to it,
     * chosen by mTribeResourceType.
     */
    @BindView(R.id.rv_tribe_upload_photos_and_group)
    RecyclerView mRecyclerView;
    /**
     * There is one empty-state view per mode, and onUpdate toggles only the one that matches the
     * current resource type.
     */
    @BindView(R.id.search_empty_view_photo_and_group)
    LinearLayout mSearchEmptyViewPhotoAndGroup;
    @BindView(R.id.search_empty_view_graphic)
    LinearLayout mSearchEmptyViewGraphic;

    /**
     * onCreate, the subscriber and logPage treat any type other than photo or group as graphic,
     * while the title and the submit type treat any type other than group or graphic as photo.
     */
    public static final String KEY_PHOTO = "photo";
    public static final String KEY_GROUP_PHOTO = "group";
    public static final String KEY_GRAPHIC = "graphic";


    /**
     * onActivityResult only acts on results that carry this code, which is set on the pager
     * launched from a photo click.
     */
    public static final int REQUEST_CODE = 0x001403;

    private static final String CLASS_NAME = TribeUploadPhotoAndGroupAndGraphicActivity.class.getName();
    /**
     * The keys are prefixed with the class name; KEY_REST_BINDER names the nested bundle that
     * holds the other three, both in the intent and in saved state.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    private static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";
    private static final String KEY_TRIBE_NAME = CLASS_NAME + ".KEY_TRIBE_NAME";
    private static final String KEY_TRIBE_RESOURCE_TYPE = CLASS_NAME + ".KEY_TRIBE_RESOURCE_TYPE";

    private ActionBar actionBar;
    private TribeUploadPhotoAndGroupAdapter mTribeUploadPhotoAndGroupAdapter;
    private TribeUploadGraphicAdapter mTribeUploadGraphicAdapter;

    private RestBinder mRestBinder;
    private EndlessOnScrollObservable mScrollListener;
    private ProgressDialog mProgressDialog;
    private Unbinder mUnbinder;
    private String mTribeId;
    private String mTribeName;
    private RestQueryMap mQueryMap;
    /**
     * Holds the last applied search term, where an empty string means the list is unfiltered;
     * search and cancel compare against it to skip redundant reloads.
     */
    private String mQuery = "";
    private String mEndpoint;
    /**
     * Holds the ids of the selected resources; it is passed to both adapters and the pager
     * builder, and it is cleared and refilled in place rather than reassigned.
     */
    private List<String> mPhotoIds = new ArrayList<>();

    /**
     * 单图 组图 专栏
     */
    private String mTribeResourceType;
    /**
     * Stays null until onCreateOptionsMenu runs, so setMenuPhotoCount does nothing before the menu
     * exists.
     */
    private Menu mMenuActionBar;

    /**
     * Kept so that onSaveInstanceState can store it again, which lets a recreated activity read
     * the same tribe values.
     */
    private Bundle restBundle;
    private Subscription mPageSubscription;

    /**
     * Nests the three values in one bundle under KEY_REST_BINDER, matching how onCreate reads them
     * back; tribeResourceType should be one of the KEY_ type constants.
     */
    public static void startInstance(Context context, String tribeId, String tribeName,
                                     String tribeResourceType) {
        Intent intent = new Intent(context, TribeUploadPhotoAndGroupAndGraphicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TRIBE_ID, tribeId);
        bundle.putString(KEY_TRIBE_NAME, tribeName);
        bundle.putString(KEY_TRIBE_RESOURCE_TYPE, tribeResourceType);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_upload_photo_and_group_and_graphic);
        mUnbinder = ButterKnife.bind(this);
        // On recreation the saved bundle wins over the intent.
        if (savedInstanceState != null) {
            //重建的时候，从savedInstanceState中获取
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        } else {
            //从intent上获取
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        }
        // The order matters: initData must fill the tribe fields before the action bar, query map
        // and adapter branch read them, and the adapter and binder must exist before
        // subscribeObservers triggers the first load that the subscriber binds into.
        initData();
        setupActionBar();
        setupRestBinder();
        if (KEY_GROUP_PHOTO.equals(mTribeResourceType) || KEY_PHOTO.equals(mTribeResourceType)) {
            setupRecyclerViewPhotoAndGroup();
        } else {
            setupRecyclerViewGraphic();
        }
        subscribeObservers();
        setupSearchView();
        logPage();
    }

    /**
     * Maps the type to a tracking source; for example "group" gives GROUP_PHOTO, and null or any
     * unknown type gives GRAPHIC.
     */
    private void logPage() {
        HashMap<String, Object> data = new HashMap<>();
        if (TribeUploadPhotoAndGroupAndGraphicActivity.KEY_PHOTO.equals(mTribeResourceType)) {
            data.put("source", Tracking.ResourceType.PHOTO);
        } else if (TribeUploadPhotoAndGroupAndGraphicActivity.KEY_GROUP_PHOTO.equals(mTribeResourceType)) {
            data.put("source", Tracking.ResourceType.GROUP_PHOTO);
        } else {
            data.put("source", Tracking.ResourceType.GRAPHIC);
        }
        ViewsLogger.INSTANCE.logTribePageView(data);
    }

    /**
     * Assumes restBundle is non-null, meaning the activity was started through startInstance or
     * restored from its saved bundle.
     */
    private void initData() {
        mTribeId = restBundle.getString(KEY_TRIBE_ID);
        mTribeName = restBundle.getString(KEY_TRIBE_NAME);
        mTribeResourceType = restBundle.getString(KEY_TRIBE_RESOURCE_TYPE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Builds the unfiltered query, which requests pages of 20 items; the search variant adds only
     * searchKey.
     */
    private RestQueryMap buildQueryMap() {
        return new RestQueryMap(
                "tribeId", mTribeId,
                "tribeResourceType", mTribeResourceType,
                "imgSize", "p2,p4",
                "size", 20
        );
    }

    /**
     * onUpdate binds the first page and closes any search progress dialog, onAppend adds the pages
     * that follow, and onRemove clears the adapter; each branches on the same type test as
     * onCreate, so it uses whichever adapter was created.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(List<Resource> list) {
            dismissProgressDialog();
            if (KEY_GROUP_PHOTO.equals(mTribeResourceType) || KEY_PHOTO.equals(mTribeResourceType)) {
                mTribeUploadPhotoAndGroupAdapter.bind(setCheck(list));
                // Zero results show the empty view; INVISIBLE hides it but keeps its layout space.
                if (list.size() == 0) {
                    mSearchEmptyViewPhotoAndGroup.setVisibility(View.VISIBLE);
                } else {
                    mSearchEmptyViewPhotoAndGroup.setVisibility(View.INVISIBLE);
                }
            } else {
                mTribeUploadGraphicAdapter.bind(setCheck(list));
                if (list.size() == 0) {
                    mSearchEmptyViewGraphic.setVisibility(View.VISIBLE);
                } else {
                    mSearchEmptyViewGraphic.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onAppend(List<Resource> list) {
            // Appended pages also pass through setCheck, so items selected earlier stay checked
            // after more pages load.
            if (KEY_GROUP_PHOTO.equals(mTribeResourceType) || KEY_PHOTO.equals(mTribeResourceType)) {
                mTribeUploadPhotoAndGroupAdapter.bindNext(setCheck(list));
            } else {
                mTribeUploadGraphicAdapter.bindNext(setCheck(list));
            }
        }

        @Override
        public void onRemove(List<Resource> list) {
            if (KEY_GROUP_PHOTO.equals(mTribeResourceType) || KEY_PHOTO.equals(mTribeResourceType)) {
                mTribeUploadPhotoAndGroupAdapter.clear();
            } else {
                mTribeUploadGraphicAdapter.clear();
            }
        }
    };

    /**
     * list中的每一个元素，如果已在选中列表中，就设置为已经选择
     */
    private List<Resource> setCheck(List<Resource> list) {
        // Marks the items in place and returns the same list, and it never unchecks anything.
        // Example: with mPhotoIds [a, c] and list ids [a, b, c], items a and c are set checked,
        // while b keeps the flag it arrived with.
        for (int i = 0; i < list.size(); i++) {
            Resource resource = list.get(i);
            String photoId = resource.getId();
            if (mPhotoIds.contains(photoId)) {
                resource.setChecked(true);
            }
        }
        return list;
    }

    /**
     * The binder is built once; search and cancel later swap only its params. Pages are requested
     * by index through a "page" query parameter.
     */
    private void setupRestBinder() {
        mQueryMap = buildQueryMap();
        mEndpoint = "/community/tribe/getPersonalRes";
        mRestBinder = RestBinder.<Resource>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    /**
     * 我的单图 && 我的组图
     */
    private void setupRecyclerViewPhotoAndGroup() {
        // A photo click opens the pager with the tribe, the clicked id, the selection list and an
        // item taken from mRestBinder; its result comes back through REQUEST_CODE.
        mTribeUploadPhotoAndGroupAdapter = new TribeUploadPhotoAndGroupAdapter(this, mPhotoIds, new TribeUploadPhotoAndGroupAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(Resource resource, int position) {
                TribeUploadPhotoViewPagerActivity.builder()
                        .activity(TribeUploadPhotoAndGroupAndGraphicActivity.this)
                        .tribeId(mTribeId)
                        .photoId(resource.getId())
                        .photoIds(mPhotoIds)
                        .restBinderItem(mRestBinder.toItem())
                        .requestCode(REQUEST_CODE)
                        .build();
            }

            // The adapter has already changed the selection, so only the counter in the menu title
            // needs refreshing.
            @Override
            public void onSelectPhotoClick(Resource resource, int position) {
                //点击选择的时候，才能手动设置，选择的逻辑已经在adapter中处理完了
                setMenuPhotoCount();
            }
        });
        mRecyclerView.setAdapter(mTribeUploadPhotoAndGroupAdapter);
        GreedoLayoutManager layoutManager = new GreedoLayoutManager(mTribeUploadPhotoAndGroupAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        // Caps each row at a third of the screen height; for example, a screen 1920 px tall gives
        // rows of at most 640 px.
        layoutManager.setMaxRowHeight(getResources().getDisplayMetrics().heightPixels / 3);
        // Sets a 4 dp gap between tiles, converted to pixels for the decoration.
        int spaceLength = MeasUtils.dpToPx(4, this);
        mRecyclerView.addItemDecoration(new GreedoSpacingItemDecoration(spaceLength));
    }

    /**
     * 我的专栏
     */
    private void setupRecyclerViewGraphic() {
        mTribeUploadGraphicAdapter = new TribeUploadGraphicAdapter(this, mPhotoIds, new TribeUploadGraphicAdapter.OnGraphicClickListener() {
            @Override
            public void onSelectGraphicClick(Resource resource, int position) {
                //点击选择的时候，才能手动设置，选择的逻辑已经在adapter中处理完了
                setMenuPhotoCount();
            }

        });
        mRecyclerView.setAdapter(mTribeUploadGraphicAdapter);
        // The column count comes from a resource, so it can differ between configurations.
        int spanCount = getResources().getInteger(R.integer.galleries_grid_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        int spaceLength = getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing3);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spaceLength));
    }

    /**
     * Puts the selection count into the done title: 3 selected ids give "完成(3)", and zero gives
     * plain "完成" ("Done").
     */
    private void setMenuPhotoCount() {
        if (mMenuActionBar != null) {
            MenuItem menuItem = mMenuActionBar.findItem(R.id.menu_item_done);
            if (mPhotoIds != null && mPhotoIds.size() > 0) {
                menuItem.setTitle("完成(" + mPhotoIds.size() + ")");
            } else {
                menuItem.setTitle("完成");
            }
        }
    }

    private void subscribeObservers() {
        // Each page event from the scroll observable calls loadNext; the emitted page number is
        // ignored because the binder tracks its own index.
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        mPageSubscription = mScrollListener.getObservable()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer page) {
                        mRestBinder.loadNext();
                    }
                });
        // Connects the binder to mRestSubscriber, then requests the first page.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Called from onDestroy and needs both fields set, so it relies on onCreate having reached
     * subscribeObservers.
     */
    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }

    private void presentProgressDialog() {
        // Creates a new dialog on each call; dismissProgressDialog nulls the field, so a second
        // dismiss does nothing.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog == null) {
            return;
        }

        mProgressDialog.dismiss();
        mProgressDialog = null;
    }

    /**
     * Ignores empty or repeated terms. Otherwise it swaps in params that carry searchKey, resets
     * the scroll observable's paging, refreshes, and jumps to the top; the next onUpdate closes
     * the dialog.
     */
    private void search(String query) {
        if (TextUtils.isEmpty(query) || query.equals(mQuery)) {
            return;
        }

        mQuery = query;
        presentProgressDialog();
        mQueryMap = buildQueryMap(query);
        mRestBinder.setParams(mQueryMap);
        mScrollListener.reset();
        mRestBinder.refresh();
        mRecyclerView.getLayoutManager().scrollToPosition(0);
    }

    private RestQueryMap buildQueryMap(String searchKey) {
        return new RestQueryMap(
                "tribeId", mTribeId,
                "tribeResourceType", mTribeResourceType,
                "searchKey", searchKey,
                "imgSize", "p2,p4",
                "size", 20
        );
    }

    private void setupSearchView() {

    }

    /**
     * Does nothing when no search is active; otherwise it restores the unfiltered params and
     * reloads in the same sequence as search.
     */
    @OnClick(R.id.tv_cancel)
    public void onSearchCancelClick(View view) {
        if (TextUtils.isEmpty(mQuery)) {
            return;
        }

        mQuery = "";
        presentProgressDialog();
        mQueryMap = buildQueryMap();
        mRestBinder.setParams(mQueryMap);
        mScrollListener.reset();
        mRestBinder.refresh();
        mRecyclerView.getLayoutManager().scrollToPosition(0);
    }


    /**
     * The title is "My group photos" for group, "My columns" for graphic, and "My single photos"
     * for every other value, including null.
     */
    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            //设置标题
            if (KEY_GROUP_PHOTO.equals(mTribeResourceType)) {
                actionBar.setTitle("我的组图");
            } else if (KEY_GRAPHIC.equals(mTribeResourceType)) {
                actionBar.setTitle("我的专栏");
            } else {
                actionBar.setTitle("我的单图");
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_new);
        }
        // The back arrow closes the screen, and the click is then passed to the analytics tracker.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tribe_photo_upload, menu);
        mMenuActionBar = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done submits the selection and consumes the event; every other item goes to super. Both
        // paths report the item to the analytics tracker.
        if (item.getItemId() == R.id.menu_item_done) {
            uploadPhotoAndGroupToTribe();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * 将选中的资源投稿到部落
     */
    private void uploadPhotoAndGroupToTribe() {
        // Nothing is sent when no item is selected, so logTribeSubmitSuccess can rely on mPhotoIds
        // being non-empty.
        if (mPhotoIds.size() > 0) {
            String photoIdsStr = ListToStringUtil.getListToStrings(mPhotoIds);
            // Photo or any unknown type sends 0, group sends 2 and graphic sends 3; for example,
            // "graphic" gives resourceType 3.
            int resourceType = 0;//0-单图  2-组图 3-专栏
            if (KEY_GROUP_PHOTO.equals(mTribeResourceType)) {
                resourceType = 2;
            } else if (KEY_GRAPHIC.equals(mTribeResourceType)) {
                resourceType = 3;
            }
            RestManager.getInstance().getTribersUploadPersonResPhotos(new RestQueryMap(
                    "tribeId", mTribeId, "photoIds", photoIdsStr, "resourceType", resourceType))
                    .subscribe(new Action1<ResponseResult>() {
                        @Override
                        public void call(ResponseResult responseResult) {
                            // The status is compared as the string "200". On success the code
                            // logs, shows "投稿成功" ("submitted successfully") and closes; otherwise
                            // it shows the server message. Request errors go to ActionThrowable.
                            if ("200".equals(responseResult.getStatus())) {
                                logTribeSubmitSuccess();
                                ToastUtil.toast("投稿成功");
                                finish();
                            } else {
                                ToastUtil.toast(responseResult.getMessage());
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * For groups and columns, the code logs one event for each adapter item whose id is selected,
     * with its photo count, so a selected id that is not in the adapter's current items is not
     * logged. For photos, it logs a single event with the first selected id and a count of 1.
     */
    private void logTribeSubmitSuccess() {
        if (KEY_GROUP_PHOTO.equals(mTribeResourceType)) {
            List<Resource> coll = mTribeUploadPhotoAndGroupAdapter.getGroup();
            for (Resource resource : coll) {
                if (mPhotoIds.contains(resource.getId())) {
                    ViewsLogger.INSTANCE.logTribeSubmit(resource.getId(),
                            Tracking.ResourceType.GROUP_PHOTO, resource.getPhotoCount(), mTribeId, mTribeName, true);
                }
            }
        } else if (KEY_GRAPHIC.equals(mTribeResourceType)) {
            List<Resource> coll = mTribeUploadGraphicAdapter.getGraphics();
            for (Resource resource : coll) {
                if (mPhotoIds.contains(resource.getId())) {
                    ViewsLogger.INSTANCE.logTribeSubmit(resource.getId(),
                            Tracking.ResourceType.GRAPHIC, resource.getPhotoCount(), mTribeId, mTribeName, true);
                }
            }
        } else if (KEY_PHOTO.equals(mTribeResourceType)) {
            ViewsLogger.INSTANCE.logTribeSubmit(mPhotoIds.get(0),
                    Tracking.ResourceType.PHOTO, 1, mTribeId, mTribeName, true);
        }
    }

    /**
     * Restores the same nested bundle that onCreate reads after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops paging and the binder before the view bindings are released.
        unsubscribeObservers();
        mUnbinder.unbind();
    }

    private void startTribePhotoOrGraphicFragment() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK results that carry REQUEST_CODE. A back result updates the
        // selection in photo mode only, and a submit result closes this screen too.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                String backCategory = data.getStringExtra(TribeUploadPhotoViewPagerActivity.KEY_CLOSE_ACTIVITY_CATEGORY);
                if (TribeUploadPhotoViewPagerActivity.KEY_BACK.equals(backCategory)) {
                    //返回的时候只有单图更新选择列表
                    if (KEY_PHOTO.equals(mTribeResourceType)) {
                        mTribeUploadPhotoAndGroupAdapter.notifyDataSetChanged();
                        ArrayList<String> list = data.getStringArrayListExtra(TribeUploadPhotoViewPagerActivity.KEY_PHOTO_IDS);
                        //更新完成后的数量
                        if (list != null) {
                            // Clears and refills the list in place so the same list object stays
                            // shared, then refreshes the done count.
                            mPhotoIds.clear();
                            mPhotoIds.addAll(list);
                            setMenuPhotoCount();
                        }
                    }

                } else if (TribeUploadPhotoViewPagerActivity.KEY_SUBMIT.equals(backCategory)) {   //投稿
                    finish();
                }

            }
        }
    }
}
