/*
 * Hosts a RecyclerView whose adapter shows one WebView for a URL passed in the arguments. The URL
 * travels in a Bundle built by makeArgs, and onCreate copies the arguments into restBundle and
 * reads the URL. onCreateView replaces restBundle with the copy saved by onSaveInstanceState when
 * one exists, then builds the adapter with that URL. onDestroyView destroys every WebView under
 * the list before releasing the view bindings.
 */
package com.ixnoto.viewer.contestv3.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseFragment;

/**
 * 在 RecyclerView 中展示单个 WebView 的 fragment
 */
public class WebViewForContestFragment extends BaseFragment {

    private static final String CLASS_NAME = WebViewForContestFragment.class.getName();
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    private static final String KEY_WEB_VIEW_URL = CLASS_NAME + ".KEY_WEB_VIEW_URL";

    private Unbinder mUnbinder;

    /**
     * Bundle that holds the URL; it is stored whole in the saved state so a recreated fragment can
     * read the URL again.
     */
    private Bundle restBundle;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private String mWebViewUrl;



    public static WebViewForContestFragment newInstance(Bundle args) {
        WebViewForContestFragment fragment = new WebViewForContestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String webViewUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_WEB_VIEW_URL, webViewUrl);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData reads this bundle with no null check, so arguments must be set before onCreate,
        // as newInstance does.
        this.restBundle = getArguments();

        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

        mUnbinder = ButterKnife.bind(this, rootView);

        if (savedInstanceState != null) {
            this.restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);

            initData();
        }

        setupRecyclerView();

        return rootView;
    }

    private void initData() {
        // A bundle without the key gives an empty string instead of null.
        mWebViewUrl =  restBundle.getString(KEY_WEB_VIEW_URL, "");
    }

    private void setupRecyclerView() {
        FragmentActivity currentContext = getActivity();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(currentContext));

        WebViewForContestAdapter adapter = new WebViewForContestAdapter(getActivity(), mWebViewUrl);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Must run before unbind, because unbinding sets mRecyclerView to null.
        destroyWebViews(mRecyclerView);

        mUnbinder.unbind();
    }

    /**
     * Walks the children from last to first, stopping and destroying each WebView and descending
     * into nested ViewGroups so that a WebView wrapped inside another layout is also reached. A
     * null parent does nothing.
     */
    private static void destroyWebViews(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof WebView) {
                ((WebView) child).stopLoading();
                ((WebView) child).destroy();
            } else if (child instanceof ViewGroup) {
                destroyWebViews((ViewGroup) child);
            }
        }
    }


}
