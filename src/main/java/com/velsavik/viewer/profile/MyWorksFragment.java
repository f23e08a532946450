/*
 * Paged grid of the user's own uploaded photos, used to choose either a profile cover or an
 * avatar. The category read from the arguments decides what the confirm button does. In cover
 * mode, it sends the selected photo id to the server and finishes with RESULT_OK on a "200"
 * status. In avatar mode, it finishes with the selected image URL in the result Intent, which
 * getAvatarImageUrl reads back. Pages come from /v2/user/myphoto, 20 items at a time, fed into
 * MyWorksAdapter through onUpdateList and onAppendList.
 */
package com.velsavik.viewer.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MyWorksFragment extends RxLazyListFragment<Resource> {

    private static final String CLASS_NAME = MyWorksFragment.class.getName();
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String VALUE_CATEGORY_COVER = CLASS_NAME + ".VALUE_CATEGORY_COVER";
    public static final String VALUE_CATEGORY_AVATAR = CLASS_NAME + ".VALUE_CATEGORY_AVATAR";
    /**
     * Private key; result readers go through getAvatarImageUrl, not the key.
     */
    private static final String KEY_SELECTED_IMAGE_URL = CLASS_NAME + ".KEY_SELECTED_IMAGE_URL";

    private String mCategory;
    private MyWorksAdapter mMyWorksAdapter;

    public static MyWorksFragment newInstance(Bundle bundle) {
        MyWorksFragment fragment = new MyWorksFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        // Also sets the base class toolbar flag so the toolbar, and with it the confirm button, is
        // shown.
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        return bundle;
    }

    @Override
    public void onUpdateList(List<Resource> models) {

        // The adapter is created only in setupRecyclerView, so that has to run before any list
        // callback; onAppendList relies on the same order.
        mMyWorksAdapter.bind(models);
    }

    @Override
    public void onAppendList(List<Resource> models) {
        mMyWorksAdapter.bindNext(models);
    }

    @Override
    public void setupEmptyView(ImageView emptyIv, TextView emptyTv) {
        emptyIv.setImageResource(R.drawable.empty_photos);
        emptyTv.setText(getResources().getString(R.string.no_upload_photos));
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        mBinding.toolbar.setTitle("我的作品");
        mBinding.tvNext.setVisibility(View.VISIBLE);
        mBinding.tvNext.setText("确定");
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mBinding.tvNext).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A category that is neither cover nor avatar makes the confirm button do
                        // nothing.
                        if (VALUE_CATEGORY_COVER.equals(mCategory)) {
                            setCover();
                        } else if (VALUE_CATEGORY_AVATAR.equals(mCategory)) {
                            setAvatar();
                        }
                    }
                }, new ActionThrowable());
    }

    private void setCover() {
        String photoId = mMyWorksAdapter.getSelectedPhotoId();
        // With nothing selected, the tap is ignored and no request is sent.
        if (TextUtils.isEmpty(photoId)) {
            return;
        }
        RestManager.getInstance().getSettingCover(new RestQueryMap("photoId", photoId))
                .compose(this.<ResponseResult>bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult data) {
                        // Success is judged by the status field as the string "200"; any other
                        // status shows the server's message and keeps the screen open.
                        if ("200".equals(data.getStatus())) {
                            ToastUtil.toast("设置个人背景图片成功");
                            // The host activity finishes with RESULT_OK and no data, which is the
                            // result code CoverActivity checks for its works route.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();

                        } else {
                            ToastUtil.toast(data.getMessage());
                        }
                    }
                }, new ActionThrowable());
    }

    private void setAvatar() {
        String selectedPhotoImageUrl = mMyWorksAdapter.getSelectedPhotoImageUrl();
        if (TextUtils.isEmpty(selectedPhotoImageUrl)) {
            return;
        }

        Intent intent = new Intent();
        // Only the URL from the adapter's p4 conversion is returned; the photo id is not included.
        intent.putExtra(KEY_SELECTED_IMAGE_URL, selectedPhotoImageUrl);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Returns null if the Intent lacks the extra, for example after a cover-mode result.
     */
    public static String getAvatarImageUrl(Intent intent) {
        return intent.getStringExtra(KEY_SELECTED_IMAGE_URL);
    }

    @Override
    public void setupRecyclerView(RecyclerView rv) {
        Context context = getContext();
        int columnCount = getResources().getInteger(R.integer.galleries_grid_span_count_3);
        int itemSpacing = getResources().getDimensionPixelSize(R.dimen.galleries_fragment_card_spacing2);
        // Cell size is the screen width minus one spacing per gap including both edges, split
        // across columns and truncated by integer division. For example, with a 1080 px width, 3
        // columns and 12 px spacing, the result is (1080 − 48) / 3 = 344 px.
        int itemSize = (MeasUtils.getDeviceWidth(getContext()) - ((columnCount + 1) * itemSpacing)) / columnCount;
        mMyWorksAdapter = new MyWorksAdapter(context, itemSize);
        rv.setAdapter(mMyWorksAdapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount, LinearLayoutManager.VERTICAL, false));
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(itemSpacing));
    }

    @Override
    public RestBinder<Resource> getRestBinder(RestSubscriber<Resource> restSubscriber) {
        // Asks for p2 and p4 image sizes, 20 items per request, and pages by a "page" index
        // parameter. forceNewResponse asks for fresh data each load.
        return RestBinder.<Resource>builder()
                .endpoint("/v2/user/myphoto")
                .restSubscriber(restSubscriber)
                .params(new RestQueryMap("imgsize", "p2,p4", "size", 20))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }


}
