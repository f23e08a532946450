/*
 * Lists the user's drafts in a three-column grid on top of RxLazyListFragment, which loads data
 * through the RestBinder from getRestBinder. Loaded pages reach the adapter through onUpdateList,
 * which replaces its list, and onAppendList, which appends, so setupRecyclerView must create the
 * adapter before either runs. A delete starts at a card, passes a confirmation dialog, then calls
 * removeItem. That method checks the network, shows a progress dialog, calls the delete endpoint
 * and waits one second on the main thread. On status "200" it removes the entry and refreshes the
 * empty view. In every handled case it dismisses the dialog.
 */
package com.velsavik.viewer.imageupload.draftboximage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.imageupload.DraftBoxImage;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DraftBoxImageFragment extends RxLazyListFragment<DraftBoxImage> {

    private DraftBoxImageAdapter mDraftBoxImageAdapter;
    private ProgressDialog mProgressDialog;

    public static DraftBoxImageFragment newInstance(Bundle args) {
        DraftBoxImageFragment fragment = new DraftBoxImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fragment needs no arguments, so the bundle is empty.
     */
    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    public void onUpdateList(List<DraftBoxImage> data) {
        mDraftBoxImageAdapter.bind(data);
    }

    @Override
    public void onAppendList(List<DraftBoxImage> data) {
        mDraftBoxImageAdapter.bindNext(data);
    }

    @Override
    public void setupEmptyView(ImageView emptyImageView, TextView emptyTextView) {
        // The empty state shows only a text and hides its image.
        emptyTextView.setText("还没有草稿");
        emptyImageView.setVisibility(View.GONE);
    }

    @Override
    public void finishCreateView() {
        super.finishCreateView();
        getActivity().setTitle("草稿");
        // The list area gets a white background. mBinding comes from the base class.
        mBinding.rlAll.setBackgroundResource(com.ixnoto.viewer.main.R.color.pxWhite);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // The adapter is created here with a listener that asks for confirmation. The dialog's
        // CallBack passes the index and id the card reported to removeItem.
        mDraftBoxImageAdapter = new DraftBoxImageAdapter(getActivity(), new DraftBoxImageAdapter.DraftBoxImageCardViewListener() {
            @Override
            public void onDeleteDraftBoxImage(final int position, final String draftId) {
                DialogUtil.showTitleDialog(getActivity(), "提示", "请确认是否要删除该草稿", new CallBack() {
                    @Override
                    public void getJsonObject(Object jsonObject) {
                        removeItem(position, draftId);
                    }
                });
            }
        });
        mBinding.recyclerView.setAdapter(mDraftBoxImageAdapter);
        FragmentActivity activity = getActivity();
        // The grid has three columns and scrolls vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        // Item spacing comes from a dimension resource, converted to pixels.
        int space = getResources().getDimensionPixelSize(com.ixnoto.viewer.main.R.dimen.fragment_card_spacing3);
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(space));
        mBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // The draft list endpoint takes no base query values. The next page is requested with the
        // "page" parameter.
        return RestBinder.builder()
                .endpoint("/community/gic2/draft/list")
                .params(new RestQueryMap())
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }

    private void removeItem(final int position, String id) {
        // The check happens before the progress dialog is shown, so when offline nothing needs
        // dismissing.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.toast("无网络连接");
            return;
        }
        presentProgressDialog();
        // The request is tied to the fragment's lifecycle through bindToLifecycle.
        RestManager.getInstance()
                .getDraftBoxDelete(new RestQueryMap("draftBoxId", id))
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(final ResponseResult responseResult) {
                        // The reply is handled after a one-second timer on the main thread, bound
                        // to DESTROY_VIEW so the adapter and views are not touched once the view
                        // is gone.
                        Observable
                                .timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                                .subscribe(new Action1<Long>() {

                                    @Override
                                    public void call(Long aLong) {
                                        // The status is compared as a string. Any other value
                                        // leaves the list unchanged and only closes the dialog.
                                        if ("200".equals(responseResult.getStatus())) {
                                            if (mDraftBoxImageAdapter != null) {
                                                mDraftBoxImageAdapter.removeItem(position);
                                                // The base class gets the remaining count so it can
                                                // switch to the empty view when the last draft is
                                                // deleted.
                                                setupEmptyView(mDraftBoxImageAdapter.getDraftBoxImages().size());
                                            }
                                        }
                                        dismissProgressDialog();
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request leaves the list as it was and only closes the dialog.
                        dismissProgressDialog();
                    }
                });
    }

    private void presentProgressDialog() {
        // Each call builds a new dialog and replaces the stored reference.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getContext().getResources().getString(com.ixnoto.viewer.main.R.string.imageupload_delete_draft_box_image));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check and reset make a second dismiss, or a dismiss with no dialog, do nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
