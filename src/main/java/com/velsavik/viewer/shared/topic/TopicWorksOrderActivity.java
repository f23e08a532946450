/*
 * Lets the user reorder a topic's recommended works, remove works from the recommendations and
 * choose one as the cover. Works load page by page through a RestBinder into
 * TopicWorksOrderAdapter, and rows are dragged with an ItemTouchHelper. Cover and remove requests
 * go to the server at once, while the new order is sent only when Finish is tapped. The activity
 * returns RESULT_OK after an accepted or unchanged order, and closing finishes it without setting
 * a result.
 */
package com.velsavik.viewer.shared.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityTopicWorksOrderBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.topic.TopicRecommendResource;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.gallery.SimpleItemTouchHelperCallback;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TopicWorksOrderActivity extends DataBindingBaseActivity<ActivityTopicWorksOrderBinding> {

    public static final String CLASS_NAME = "com.velsavik.viewer.shared.topic.TopicWorksOrderActivity";
    /**
     * Key for the topic id inside the bundle built by startForResultInstance.
     */
    public static final String KEY_TOPIC_ID = TopicWorksOrderActivity.class.getName() + ".KEY_TOPIC_ID";

    /**
     * Sent with every request here as the "id" parameter.
     */
    private String mTopicId;

    private TopicWorksOrderAdapter mAdapter;

    private RestBinder<TopicRecommendResource> mRestBinder;

    public static void startForResultInstance(Activity activity, int requestCode, String topicId) {
        Intent intent = new Intent(activity, TopicWorksOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TOPIC_ID, topicId);
        // The bundle travels under the inherited KEY_REST_BINDER extra; initView reads
        // KEY_TOPIC_ID from the bundle it receives.
        intent.putExtra(KEY_REST_BINDER, bundle);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView(Bundle bundle) {
        mTopicId = bundle.getString(KEY_TOPIC_ID);
    }

    @Override
    public void initRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TopicWorksOrderAdapter(this, new TopicWorksOrderListener() {
            @Override
            public void onCoverSwitch(TopicRecommendResource topicRecommendResource, int position) {
                setCover(topicRecommendResource, position);
                PxLogUtil.addAliLog("conversation_settings_manage_recommend_cover");
            }

            @Override
            public void onRemoveClick(TopicRecommendResource topicRecommendResource, int position) {
                removeRecommend(topicRecommendResource, position);
                PxLogUtil.addAliLog("conversation_settings_manage_recommend_delete");
            }

            @Override
            public void onDragTouch(MotionEvent motionEvent) {

            }
        });

        mBinding.recyclerView.setAdapter(mAdapter);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mBinding.recyclerView);

        // Drags start when the adapter passes a row to this listener, which hands it to
        // helper.startDrag; helper has to exist before this line because the lambda captures it.
        mAdapter.setDragListener(viewHolder -> {
            helper.startDrag(viewHolder);
            PxLogUtil.addAliLog("conversation_settings_manage_recommend_move");
        });
    }

    /**
     * The adapter marks the cover only on status "200", at the work's position then, since rows may
     * have moved since the tap. A failure shows the server message, or a fixed text if the message
     * is empty.
     */
    private void setCover(TopicRecommendResource model, int position) {
        // "id" is the topic and "resId" the work; the tapped position is not sent.
        RestQueryMap queryMap = new RestQueryMap("id", mTopicId, "resId", model.getId());
        RestManager.getInstance()
                .getTopicSetCover(queryMap)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    if ("200".equals(result.getStatus())) {
                        ToastUtil.toast("设置封面成功");
                        mAdapter.setCover(mAdapter.indexOf(model));
                    } else if (!TextUtils.isEmpty(result.getMessage())) {
                        ToastUtil.toast(result.getMessage());
                    } else {
                        ToastUtil.toast("设置封面失败");
                    }
                }, new ActionThrowable());
    }

    private void removeRecommend(TopicRecommendResource model, int position) {
        // Sent with "del" set to "true", so this call removes the work from the recommendations.
        // The row is deleted locally only after status "200", found by the work itself, since rows
        // may have moved or been removed since the tap.
        RestQueryMap queryMap = new RestQueryMap("id", mTopicId, "resIds", model.getId(), "del", "true");
        RestManager.getInstance()
                .getTopicRecommend(queryMap)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    if ("200".equals(result.getStatus())) {
                        ToastUtil.toast("已移出");
                        int index = mAdapter.indexOf(model);
                        if (index >= 0) {
                            mAdapter.deleteItem(index);
                        }
                    } else if (!TextUtils.isEmpty(result.getMessage())) {
                        ToastUtil.toast(result.getMessage());
                    } else {
                        ToastUtil.toast("移出失败");
                    }
                }, new ActionThrowable());
    }

    @Override
    protected void initListener() {
        // mRestBinder is read when a scroll event fires, so initLoadData must already have built
        // it; each event asks for the next indexed page.
        EndlessOnScrollObservable.create(mBinding.recyclerView)
                .getObservable()
                .subscribe(aInteger -> {
                    mRestBinder.loadNext();
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvFinish)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // With changes, the screen stays open until the server accepts the order;
                    // without changes, it returns RESULT_OK at once. throttleFirst drops further
                    // taps within a second, so one tap sends at most one request.
                    if (mAdapter.isChanged()) {
                        updatePhotoOrder(mAdapter.getChangedIds());
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    PxLogUtil.addAliLog("conversation_settings_manage_recommend_done");
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivClose)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // Finishes without setResult, so the caller gets Android's default
                    // RESULT_CANCELED.
                    finish();
                    PxLogUtil.addAliLog("conversation_settings_manage_recommend_back");
                }, new ActionThrowable());
    }

    /**
     * Created with the activity and handed to the RestBinder in initLoadData; the first page
     * replaces the rows and later pages are added after them.
     */
    RestSubscriber<TopicRecommendResource> mRestSubscriber = new RestSubscriber<TopicRecommendResource>() {

        @Override
        public void onUpdate(List<TopicRecommendResource> data) {
            mAdapter.bind(data);
        }

        @Override
        public void onAppend(List<TopicRecommendResource> data) {
            mAdapter.bindNext(data);
        }
    };

    @Override
    protected void initLoadData() {
        // The params carry the topic id, matching the {id} placeholder in the endpoint, and a page
        // size of 20; pages are requested by index through the page parameter.
        mRestBinder = RestBinder.<TopicRecommendResource>builder()
                .endpoint("/community/topics/sponsor/recommend/{id}/all")
                .restSubscriber(mRestSubscriber)
                .params(new RestQueryMap("id", mTopicId, "size", 20))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
        // subscribe comes before load, so mRestSubscriber is attached by the time the first page
        // arrives.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void updatePhotoOrder(String value) {
        // sortIds is the string built by the adapter's getChangedIds.
        RestQueryMap queryMap = new RestQueryMap("id", mTopicId, "sortIds", value);
        RestManager.getInstance()
                .getTopicSortRes(queryMap)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    // Only status "200" closes the screen; a failure with an empty message shows
                    // nothing and leaves the screen open so Finish can be tapped again.
                    if ("200".equals(result.getStatus())) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (!TextUtils.isEmpty(result.getMessage())) {
                        ToastUtil.toast(result.getMessage());
                    }
                }, new ActionThrowable());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the binder's subscriber when the activity is destroyed.
        mRestBinder.unsubscribe();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_works_order;
    }
}
