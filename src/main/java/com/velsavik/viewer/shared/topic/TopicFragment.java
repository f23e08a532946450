/*
 * Lets the user pick a topic for an upload. With an empty search box it shows common and hot
 * topics; otherwise it searches as the user types. It returns the chosen or newly created topic to
 * the host activity. Debounced text changes go to searchHotTopics or searchTopics, and both call
 * cancelPendingSearch first, so only the latest request fills the adapter. A tap on a topic row,
 * or a successful create through addNewTopic, ends in chooseComplete, which sets RESULT_OK with
 * the topic and finishes the activity; callers read the topic back with getIntentTopic.
 */
package com.velsavik.viewer.shared.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentTopicBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.topic.Topic;
import com.velsavik.sdk.models.topic.TopicSearchResult;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PatternUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.TopicUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TopicFragment extends DataBindingBaseFragment<FragmentTopicBinding> {

    private static final String CLASS_NAME = TopicFragment.class.getName();
    /**
     * Keys are prefixed with the class name so they do not clash with other entries in the same
     * Bundle or Intent.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_TOPIC = CLASS_NAME + ".KEY_TOPIC";
    public static final String VALUE_CATEGORY_DEFAULT = CLASS_NAME + ".VALUE_CATEGORY_DEFAULT";
    /**
     * With this category, onBack sets RESULT_OK with an empty Intent instead of leaving no result.
     */
    public static final String VALUE_CATEGORY_NEED_BACK = CLASS_NAME + ".VALUE_CATEGORY_NEED_BACK";

    /**
     * Read from the arguments in initBundle and compared only in onBack.
     */
    private String mCategory;
    private TopicAdapter mTopicAdapter;
    /**
     * Latest search request, kept so cancelPendingSearch can drop it before a newer one starts;
     * otherwise a slow older response could overwrite newer results.
     */
    private Subscription mSearchSubscription;

    public static TopicFragment newInstance(Bundle args) {
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);

        return bundle;
    }

    /**
     * Reads back the topic that chooseComplete put under KEY_TOPIC; an Intent without that extra,
     * such as the empty one from onBack, gives null.
     */
    public static Topic getIntentTopic(Intent intent){
        return (Topic) intent.getSerializableExtra(KEY_TOPIC);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
    }

    @Override
    protected void initView() {
        super.initView();

        mTopicAdapter = new TopicAdapter(activity, new TopicListener() {
            @Override
            public void onItemClick(Topic topic) {
                TopicUtil.getTopicString(topic);
                chooseComplete(topic);
                PxLogUtil.addAliLog("upload-choose-hot-topic");
            }

            @Override
            public void onNewClick(Topic topic) {
                // The row's name is the keyword the user typed, set in searchTopics; it goes to
                // the server before anything is returned.
                addNewTopic(topic.getTopicName());
                PxLogUtil.addAliLog("upload-create-new-topic");
            }
        });
        mBinding.recyclerView.setAdapter(mTopicAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Deferred with post so the keyboard is closed once the view is attached rather than
        // during initView.
        mBinding.searchView.post(() -> KeyBoardUtils.closeKeybord(mBinding.searchView, activity));

        PatternUtil.setTopicEditTextFilers(mBinding.searchView);
    }

    @Override
    protected void initListener() {
        super.initListener();

        RxView.clicks(mBinding.ivBack)
                .subscribe(o -> onBack(), new ActionThrowable());
        // Acts only after 1 second with no new text, so typing "cat" quickly sends one request for
        // "cat" rather than three; debouncing on the main thread lets the callback touch views
        // directly.
        RxTextView.textChanges(mBinding.searchView)
                .debounce(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(charSequence -> {
                    mBinding.ivSearchClear.setVisibility(!TextUtils.isEmpty(charSequence) ? View.VISIBLE : View.GONE);
                    if (TextUtils.isEmpty(charSequence)) {
                        searchHotTopics();
                    } else {
                        searchTopics(charSequence.toString());
                    }
                }, new ActionThrowable());
        // Clearing goes through the text watcher above: after the debounce, the empty text hides
        // this icon and reloads hot topics. throttleFirst ignores repeat taps within a second.
        RxView.clicks(mBinding.ivSearchClear)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> mBinding.searchView.setText(""), new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        searchHotTopics();
    }

    /**
     * An empty query map asks for the default lists; the response's common and hot lists are bound
     * together, and the empty label is hidden because this is not a search result.
     */
    private void searchHotTopics() {
        mBinding.tvEmpty.setVisibility(View.GONE);
        cancelPendingSearch();
        mSearchSubscription = RestManager.getInstance()
                .getTopicsSearchV2(new RestQueryMap())
                .compose(bindToLifecycle())
                .subscribe(topicSearchResultResponseResult -> mTopicAdapter.bindCommon(topicSearchResultResponseResult.getData().getCommon(),topicSearchResultResponseResult.getData().getHot()), new ActionThrowable());
    }

    private void searchTopics(String keyword) {
        // Whitespace-only input such as "  " counts as empty and shows hot topics; any other
        // keyword is sent untrimmed.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            searchHotTopics();
            return;
        }

        RestQueryMap queryMap = new RestQueryMap("searchKey", keyword);
        cancelPendingSearch();
        mSearchSubscription = RestManager.getInstance()
                .getTopicsSearchV2(queryMap)
                .compose(bindToLifecycle())
                .subscribe(topicSearchResultResponseResult -> {

                    List<Topic> topics = topicSearchResultResponseResult.getData().getSearch();

                    // Exact, case-sensitive match: for keyword "cat", results "Cat" or "cats"
                    // leave flag false.
                    boolean flag = false;
                    for (Topic topic : topics) {
                        if (topic.getTopicName().equals(keyword)) {
                            flag = true;
                        }
                    }

                    // Offer to create the typed topic when no exact match exists and the user may create topics
                    if (!flag && User.getCurrentUserInfo().getUserRoleIds().isTopiccreateadmin()) {
                        // The local row goes ahead of the server results and keeps tvEmpty hidden
                        // even when the server returned none; e.g. "cat" with results ["cats"]
                        // shows [new "cat", "cats"].
                        Topic topic = new Topic();
                        topic.setTopicName(keyword);
                        topic.setNew(true);

                        List<Topic> popTopics = new ArrayList<>();
                        popTopics.add(topic);
                        popTopics.addAll(topics);
                        mTopicAdapter.bindSearch(popTopics);
                        mBinding.tvEmpty.setVisibility(View.GONE);
                    } else {
                        mTopicAdapter.bindSearch(topics);
                        if (topics.isEmpty()) {
                            mBinding.tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.tvEmpty.setVisibility(View.GONE);
                        }
                    }
                }, new ActionThrowable());
    }

    private void cancelPendingSearch() {
        // Does nothing before the first search, while the field is still null.
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
    }

    private void addNewTopic(String topicName) {
        if (TextUtils.isEmpty(topicName)) {
            return;
        }
        RestQueryMap queryMap = new RestQueryMap("topicName",topicName);
        RestManager.getInstance()
                .getTopicsAdd(queryMap)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    // Status is compared as a string; on "200" the topic returned by the server,
                    // not the locally built row, becomes the choice.
                    if ("200".equals(result.getStatus())) {
                        chooseComplete(result.getData());
                    } else {
                        ToastUtil.toast(result.getMessage());
                    }
                }, new ActionThrowable());
    }

    private void chooseComplete(Topic topic) {
        Intent intent = new Intent();
        intent.putExtra(KEY_TOPIC, topic);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * In other categories no result is set, so the caller gets Android's default RESULT_CANCELED
     * unless one was set earlier.
     */
    private void onBack() {
        if (VALUE_CATEGORY_NEED_BACK.equals(mCategory)) {
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic;
    }

    @Override
    public boolean isBackPressed() {
        return true;
    }
}
