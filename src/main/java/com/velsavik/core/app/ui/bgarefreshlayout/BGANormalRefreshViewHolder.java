package com.velsavik.core.app.ui.bgarefreshlayout;

import android.content.Context;

/**
 * The texts a BGARefreshLayout shows while the user pulls, when a release will refresh, and while
 * it refreshes.
 */
public class BGANormalRefreshViewHolder {

    private final Context mContext;
    private final boolean mLoadingMoreEnabled;
    private String mPullDownRefreshText;
    private String mReleaseRefreshText;
    private String mRefreshingText;

    public BGANormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        mContext = context;
        mLoadingMoreEnabled = loadingMoreEnabled;
    }

    public void setPullDownRefreshText(String text) {
        mPullDownRefreshText = text;
    }

    public void setReleaseRefreshText(String text) {
        mReleaseRefreshText = text;
    }

    public void setRefreshingText(String text) {
        mRefreshingText = text;
    }
}
