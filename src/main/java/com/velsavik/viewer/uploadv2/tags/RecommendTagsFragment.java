/*
 * Lets the user edit a list of keywords and pick more from recommended tags, then hands the edited
 * list back to the calling activity as a result. The arguments bundle carries the recommended tags
 * and a comma-separated keyword string. initBundle parses both, and initView binds them to two tag
 * views. Recommended tags may instead arrive later as a TagsEvent on RxBus, and in both paths any
 * tag already among the keywords is dropped before binding. Tapping a recommended tag moves it
 * into the keyword view, and Done joins the keywords into one string, sets RESULT_OK and finishes
 * the activity.
 */
package com.velsavik.viewer.uploadv2.tags;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentRecommendTagsBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.ui.tags.TagsRecyclerView;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.clarifaitag.ClarifaiTag;
import com.velsavik.sdk.utils.ListToStringUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.viewer.uploadv2.event.TagsEvent;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RecommendTagsFragment extends DataBindingBaseFragment<FragmentRecommendTagsBinding> {

    private static final String CLASS_NAME = RecommendTagsFragment.class.getName();

    /**
     * The same key names the initial keywords in the arguments and the result extra that getTags
     * reads back.
     */
    private static final String KEY_TAGS = CLASS_NAME + ".KEY_TAGS";
    private static final String KEY_RECOMMEND_TAGS = CLASS_NAME + ".KEY_RECOMMEND_TAGS";

    private List<ClarifaiTag> mRecommendTags;

    private List<String> mTagsList = new ArrayList<>();

    public static RecommendTagsFragment newInstance(Bundle bundle) {

        RecommendTagsFragment fragment = new RecommendTagsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pairs with newInstance. keywords is one comma-separated string, and recommendTags may be
     * null, in which case they can arrive later by TagsEvent.
     */
    public static Bundle makeArgs(ArrayList<ClarifaiTag> recommendTags, String keywords) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RECOMMEND_TAGS, recommendTags);
        bundle.putString(KEY_TAGS, keywords);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        // Stays null when no recommended tags were passed, and initView then leaves the loading
        // indicator showing.
        mRecommendTags = (List<ClarifaiTag>) bundle.getSerializable(KEY_RECOMMEND_TAGS);

        String keywords = bundle.getString(KEY_TAGS);
        if (!TextUtils.isEmpty(keywords)) {
            // Splits on commas with no trimming, so "cat,dog" gives ["cat", "dog"] while "cat,
            // dog" keeps the leading space in " dog". An empty or null string leaves the list
            // empty.
            mTagsList.addAll(Arrays.asList(keywords.split(",")));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recommend_tags;
    }

    @Override
    protected void initView() {
        super.initView();

        // Expects initBundle to have filled mTagsList and mRecommendTags already.
        mBinding.tagsKeywords.bindString(mTagsList);

        mBinding.recommendTagsKeywords.setSuggestionTagsView(true);

        if (mRecommendTags != null) {

            mBinding.recommendTagsLoadingIndicator.setVisibility(View.GONE);
            // Tags known up front hide the indicator at once. Otherwise the indicator stays until
            // the TagsEvent handler below runs.
            mBinding.recommendTagsKeywords.bind(deleteRepeat(mTagsList, mRecommendTags));
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeSoftBoard();
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        // throttleFirst drops any repeat tap within 200 ms of the last accepted one, so a double
        // tap runs done() only once.
        RxView.clicks(mBinding.tvDone)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        done();
                    }
                }, new ActionThrowable());

        mBinding.recommendTagsKeywords.setOnTagClickListener(new TagsRecyclerView.OnTagClickListener() {
            @Override
            public void onTagClicked(int position, String tag) {

                // Removing before binding moves the tag rather than copying it, so the same
                // suggestion cannot be added twice from this list.
                mBinding.recommendTagsKeywords.removeTag(position);
                mBinding.tagsKeywords.bind(tag);
            }
        });

        RxBus.getInstance()
                .toObserverable(TagsEvent.class)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // The indicator is hidden even when the event carries no tags, and the error
                    // handler hides it too, so it does not keep spinning.
                    mBinding.recommendTagsLoadingIndicator.setVisibility(View.GONE);
                    mRecommendTags = event.getRecommendTags();
                    if (mRecommendTags != null) {
                        mBinding.recommendTagsKeywords.bind(deleteRepeat(mTagsList, mRecommendTags));
                    }
                }, e -> mBinding.recommendTagsLoadingIndicator.setVisibility(View.GONE));
    }

    private void done() {

        closeSoftBoard();
        Intent intent = new Intent();
        // Reads the tags from the view rather than from mTagsList, so tags moved in by taps on
        // this screen are included.
        String tags = ListToStringUtil.getListToStrings(mBinding.tagsKeywords.getTags());
        LogUtil.r("--tags---" + tags);
        intent.putExtra(KEY_TAGS, tags);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void closeSoftBoard() {

        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (requireActivity().getCurrentFocus() == null) {
            return;
        }
        ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                        requireActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                );
    }

    /**
     * Reads the extra set by done() under KEY_TAGS and returns null when that extra is absent.
     */
    public static String getTags(Intent intent) {

        return intent.getStringExtra(KEY_TAGS);
    }

    /**
     * Removes in place every recommended tag whose name equals one of tags, then returns that same
     * list, so mRecommendTags itself loses the matches. A set gives constant-time lookups. For
     * example, with tags ["sky"] and recommended names [sky, sea], sky is removed and [sea] is
     * bound.
     */
    private List<ClarifaiTag> deleteRepeat(List<String> tags, List<ClarifaiTag> clarifaiTags) {

        Set<String> tagsSet = new HashSet<>(16);
        tagsSet.addAll(tags);

        Iterator<ClarifaiTag> iterator = clarifaiTags.iterator();
        while (iterator.hasNext()) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the list mid-loop would throw.
            if (tagsSet.contains(iterator.next().getName())) {
                iterator.remove();
            }
        }

        return clarifaiTags;
    }
}
