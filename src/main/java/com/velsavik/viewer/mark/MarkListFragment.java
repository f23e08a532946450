/*
 * Shows a paged two-column grid of mark items for one of two categories. The request category is
 * queried by keyPoints against the showMarked endpoint, and the user's own category is queried by
 * state against showMark. initBundle reads the arguments built by makeArgs or makeArgsMy, and
 * setupRecyclerView creates the adapter that onUpdateList and onAppendList fill as RestBinder
 * delivers pages. The fragment registers with EventBus once its view is created and unregisters
 * when the view is destroyed; while registered, a message naming WebViewActivity refreshes the
 * list.
 */
package com.velsavik.viewer.mark;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.MessageEvent;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.mark.MarkItem;
import com.velsavik.sdk.webview.WebViewActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarkListFragment extends RxLazyListFragment<MarkItem> {

    /**
     * Each key is prefixed with the class name, so these entries stay apart from same-named keys
     * put into a shared Bundle by other classes.
     */
    public static final String KEY_NUM = MarkListFragment.class.getName() + ".KEY_NUM";
    public static final String KEY_STATE = MarkListFragment.class.getName() + ".KEY_STATE";
    public static final String KEY_KEY_POINTS = MarkListFragment.class.getName() + ".KEY_KEY_POINTS";
    public static final String KEY_CATEGORY = MarkListFragment.class.getName() + ".KEY_CATEGORY";
    public static final String KEY_CATEGORY_REQUEST = MarkListFragment.class.getName() + ".KEY_CATEGORY_REQUEST";
    /**
     * KEY_CATEGORY_REQUEST and KEY_CATEGORY_MY are not bundle keys but values stored under
     * KEY_CATEGORY. getRestBinder and setupEmptyView compare mCategory against them.
     */
    public static final String KEY_CATEGORY_MY = MarkListFragment.class.getName() + ".KEY_CATEGORY_MINE";
    public static final String KEY_IS_MARK_USER = MarkListFragment.class.getName() + ".KEY_IS_MARK_USER";

    /**
     * These four hold the values from this instance's own arguments.
     */
    private String mCategory;
    private String mMarkState;
    private String keyPoints;
    private String num;
    private MarkListAdapter markListAdapter;
    private RestQueryMap mQueryMap;
    private String mEndPoint;
    /**
     * Starts as true, but initBundle overwrites it with the argument, and Bundle.getBoolean
     * returns false when the key is absent.
     */
    private boolean isMarkUser = true;

    public static final String CLASS_NAME = "com.velsavik.viewer.mark.MarkListFragment";

    /**
     * These are named state strings. Any state given to makeArgsMy is sent unchanged as the state
     * query parameter.
     */
    public static final String STATE_ALL = "all";
    public static final String STATE_TO_MARK = "toMark";
    public static final String STATE_FINISH = "finish";
    public static final String STATE_EXPIRE = "expire";

    public static MarkListFragment newInstance(Bundle bundle) {
        MarkListFragment markListFragment = new MarkListFragment();
        markListFragment.setArguments(bundle);
        return markListFragment;
    }

    /**
     * Builds arguments for the request category list. KEY_STATE is left unset, the user is marked
     * as not a mark user, swipe refresh and the toolbar are shown, and lazy loading is turned off.
     */
    public static Bundle makeArgs(String category, String keyPoints, String num) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEY_POINTS, keyPoints);
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_NUM, num);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        bundle.putBoolean(KEY_LAZY_LOAD, false);
        bundle.putBoolean(KEY_IS_MARK_USER, false);
        return bundle;
    }

    /**
     * Same as makeArgs, plus the state, and with KEY_IS_MARK_USER set to true, which the adapter
     * passes on to every card.
     */
    public static Bundle makeArgsMy(String category, String keyPoints, String num, String state) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_KEY_POINTS, keyPoints);
        bundle.putString(KEY_NUM, num);
        bundle.putString(KEY_STATE, state);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        bundle.putBoolean(KEY_LAZY_LOAD, false);
        bundle.putBoolean(KEY_IS_MARK_USER, true);
        return bundle;
    }

    /**
     * Any string key missing from the bundle leaves its field null, for example mMarkState when
     * the arguments came from makeArgs.
     */
    @Override
    protected void initBundle(Bundle arguments) {
        super.initBundle(arguments);
        keyPoints = arguments.getString(KEY_KEY_POINTS);
        num = arguments.getString(KEY_NUM);
        mCategory = arguments.getString(KEY_CATEGORY);
        mMarkState = arguments.getString(KEY_STATE);
        isMarkUser = arguments.getBoolean(KEY_IS_MARK_USER);
    }

    @Override
    public void finishCreateView() {
        super.finishCreateView();
        EventBus.getDefault().register(this);
    }

    /**
     * Both query maps ask for pages of 20 items. RestBinder adds the page number itself under the
     * "page" parameter.
     */
    private RestQueryMap buildQueryMap(String keyPoints) {
        return new RestQueryMap(
                "keyPoints", keyPoints,
                "size", 20);
    }

    private RestQueryMap buildMyQueryMap(String state) {
        return new RestQueryMap(
                "state", state,
                "size", 20);
    }

    @Override
    public void onUpdateList(List items) {
        markListAdapter.bind(items);
    }

    @Override
    public void onAppendList(List items) {
        markListAdapter.bindNext(items);
    }

    @Override
    public void setupEmptyView(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.drawable.icon_gallery_default_grey);
        // In the request category the empty message includes keyPoints; every other category gets
        // a generic message.
        if (KEY_CATEGORY_REQUEST.equals(mCategory)) {
            textView.setText("暂无" + keyPoints + "类求点评作品");
        } else {
            textView.setText("暂无数据");
        }
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        observeAndDispatchScrollEvents(mBinding.recyclerView);
        Context context = getContext();
        // The column count is read from an integer resource rather than fixed in code.
        mBinding.recyclerView.setLayoutManager(
                new GridLayoutManager(
                        context,
                        context.getResources()
                                .getInteger(R.integer.galleries_grid_span_count_2)));
        final int defaultSpacing = getResources().getDimensionPixelSize(
                R.dimen.people_fragment_card_spacing1);
        mBinding.recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(defaultSpacing));
        // The adapter takes isMarkUser at this point, so the flag only reflects the arguments if
        // initBundle has already run.
        markListAdapter = new MarkListAdapter(getActivity(), isMarkUser);
        mBinding.recyclerView.setAdapter(markListAdapter);
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber subscriber) {
        // The category chooses both the query map and the endpoint. They are rebuilt on every
        // call, so the binder uses the current keyPoints or mMarkState.
        if (KEY_CATEGORY_REQUEST.equals(mCategory)) {
            mQueryMap = buildQueryMap(keyPoints);
            mEndPoint = "/mark/index/showMarked";
        } else if (KEY_CATEGORY_MY.equals(mCategory)) {
            mQueryMap = buildMyQueryMap(mMarkState);
            mEndPoint = "/mark/index/showMark";
        }
        return RestBinder.builder()
                .endpoint(mEndPoint)
                .restSubscriber(subscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The title is keyPoints followed by num in full-width parentheses, so keyPoints "Street"
        // and num "12" give "Street（12）".
        mBinding.toolbar.setTitle(keyPoints + "（" + num + "）");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread. Only events whose class name equals WebViewActivity.CLASS_NAME
        // reload the list; all others are ignored.
        if (WebViewActivity.CLASS_NAME.equals(event.getClassName())) {
            mRestBinder.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in finishCreateView. EventBus throws when an already
        // registered subscriber registers again, so unregistering here lets a recreated view
        // register cleanly and stops events reaching a fragment without a view.
        EventBus.getDefault().unregister(this);
    }
}
