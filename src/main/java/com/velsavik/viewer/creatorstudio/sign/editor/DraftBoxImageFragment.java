/*
 * Lists draft boxes in a three-column grid and lets one be deleted. The base list fragment loads
 * pages through the binder from getRestBinder and hands them to onUpdateList or onAppendList,
 * which feed the adapter. A delete tap on a card first asks for confirmation. removeItem then
 * calls the delete endpoint with a progress dialog shown, and only on success removes the card and
 * refreshes the empty view from the remaining count.
 */
package com.velsavik.viewer.creatorstudio.sign.editor;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.BaseResponse;
import com.velsavik.core.rest.PxSingleSubscriber;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.creatorstudio.DraftBox;
import com.velsavik.sdk.utils.DialogUtil;

import java.util.List;

public class DraftBoxImageFragment extends RxLazyListFragment<DraftBox> {

    private DraftBoxImageAdapter mDraftBoxImageAdapter;

    private ProgressDialog mProgressDialog;

    /**
     * Writes the toolbar visibility flag into the given bundle itself, so args must not be null.
     */
    public static DraftBoxImageFragment newInstance(Bundle args) {
        args.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        DraftBoxImageFragment fragment = new DraftBoxImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    public void onUpdateList(List<DraftBox> fetchList) {
        // Replaces the adapter's list with the fetched list, while onAppendList adds a further
        // page to the end.
        mDraftBoxImageAdapter.bind(fetchList);
    }

    @Override
    public void onAppendList(List<DraftBox> appendList) {
        mDraftBoxImageAdapter.bindNext(appendList);
    }

    @Override
    public void setupEmptyView(ImageView emptyImageView, TextView emptyTextView) {
        emptyTextView.setText("还没有草稿");
        emptyImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void finishCreateView() {
        super.finishCreateView();
        mBinding.titleTextView.setText("草稿");
        mBinding.titleTextView.setVisibility(View.VISIBLE);
        mBinding.rlAll.setBackgroundResource(R.color.pxWhite);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // The confirmation callback ignores its argument and uses the position and id captured
        // when the delete icon was tapped.
        mDraftBoxImageAdapter = new DraftBoxImageAdapter(getActivity(), new DraftBoxImageAdapter.DraftBoxImageCardViewListener() {


            @Override
            public void onDeleteDraftBoxImage(int position, String draftBoxId) {
                DialogUtil.showTitleDialog(getActivity(), "提示",
                        "请确认是否要删除该草稿", new CallBack() {


                            @Override
                            public void getJsonObject(Object obj) {
                                removeItem(position, draftBoxId);
                            }
                        });

            }
        });
        mBinding.recyclerView.setAdapter(mDraftBoxImageAdapter);
        FragmentActivity activity = getActivity();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing3);
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing));
        mBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Requests 20 drafts per call and pages through them with an indexed page parameter.
        RestQueryMap restQueryMap = new RestQueryMap("assetFamily", 1, "graphicalStyle", 1, "isInvited", 0, "size", 20);
        RestBinder restBinder = RestBinder.builder().endpoint("/api/draftBox")
                .params(restQueryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
        return restBinder;
    }

    /**
     * The position is the adapter position at tap time. It is applied to the adapter only after
     * the server confirms the deletion, so a failed call leaves the list unchanged.
     */
    private void removeItem(int position, String draftBoxId) {
        presentProgressDialog();
        // Composing with the lifecycle binding stops the result from being delivered after the
        // fragment's lifecycle ends.
        RestManager.getInstance().deleteDraftBox(draftBoxId).compose(bindToLifecycle().forSingle())
                .subscribe(new PxSingleSubscriber<BaseResponse>() {

                    @Override
                    public void onSuccessful(BaseResponse data) {
                        mDraftBoxImageAdapter.removeItem(position);
                        setupEmptyView(mDraftBoxImageAdapter.getDraftBoxImages().size());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base subscriber handles the error first, and the dialog is then
                        // dismissed here just as on the success path.
                        super.onError(t);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Creates a new dialog and stores it in the field on each call, so each call should be paired
     * with dismissProgressDialog.
     */
    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getContext().getResources().getString(R.string.imageupload_delete_draft_box_image));
        mProgressDialog.show();
    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

}
