/*
 * Lazy list screen that pages through video drafts from /api/draftBox and shows them in a
 * three-column grid. The base list fragment loads pages through getRestBinder and passes each page
 * to onUpdateList or onAppendList, which forward it to the adapter. Deletion goes from the card's
 * delete icon to a confirmation dialog, then a server delete. On success the item is removed from
 * the adapter and the empty view is refreshed. A progress dialog shows while the request runs.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class DraftBoxVideoFragment extends RxLazyListFragment<DraftBox> {
	private ProgressDialog mProgressDialog;

	private DraftBoxVideoAdapter mDraftBoxVideoAdapter;

	public static DraftBoxVideoFragment newInstance(Bundle args) {
		// The given bundle is changed in place to turn the toolbar on. makeArgs supplies an empty
		// bundle for this.
		args.putBoolean(RxLazyListFragment.KEY_VISIBILITY_TOOL_BAR, true);
		DraftBoxVideoFragment fragment = new DraftBoxVideoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static Bundle makeArgs() {
		return new Bundle();
	}

	@Override
	public void onUpdateList(List<DraftBox> data) {
		// The first page replaces whatever the adapter held.
		mDraftBoxVideoAdapter.bind(data);
	}

	@Override
	public void onAppendList(List<DraftBox> data) {
		// Later pages are appended after the items already shown.
		mDraftBoxVideoAdapter.bindNext(data);
	}

	@Override
	public void setupEmptyView(ImageView emptyImageView, TextView emptyTextView) {
		emptyTextView.setText("还没有草稿");
		// INVISIBLE hides the image but keeps its space in the layout, unlike GONE.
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
		// The adapter gets the activity as its context, so tapping a card can finish this
		// activity. A delete request always goes through the confirmation dialog first.
		mDraftBoxVideoAdapter = new DraftBoxVideoAdapter(getActivity(), new DraftBoxVideoAdapter.DraftBoxVideoCardViewListener() {
			@Override
			public void onDeleteDraftBoxVideo(final int position, final String draftId) {
				DialogUtil.showTitleDialog(getActivity(), "提示", "请确认是否要删除该草稿", new CallBack() {
					@Override
					public void getJsonObject(Object object) {
						// Runs only from the dialog's callback. The position and id are the ones
						// captured when the delete icon was tapped.
						removeItem(position, draftId);
					}
				});
			}
		});
		mBinding.recyclerView.setAdapter(mDraftBoxVideoAdapter);
		FragmentActivity context = getActivity();
		GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
		// Three columns, scrolling vertically.
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		mBinding.recyclerView.setLayoutManager(layoutManager);
		int spacingPix = getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing3);
		// The same pixel spacing from fragment_card_spacing3 is used between all cells.
		mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacingPix));
		mBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public RestBinder getRestBinder(RestSubscriber restSubscriber) {
		// Fixed query values with a page size of 20. The builder adds the page number under "page"
		// and uses indexed pagination.
		RestQueryMap params = new RestQueryMap(
				"assetFamily", 1,
				"graphicalStyle", 100,
				"isInvited", 0,
				"size", 20
		);
		return RestBinder.builder()
				.endpoint("/api/draftBox")
				.params(params)
				.restSubscriber(restSubscriber)
				.nextPageQueryParamName("page")
				.isIndexedPagination(true)
				.forceNewResponse(true)
				.build();
	}

	private void removeItem(int position, String id) {
		// The dialog opens before the request and is dismissed on both success and error.
		presentProgressDialog();
		RestManager.getInstance().deleteDraftBox(id)
				.compose(bindToLifecycle().forSingle())
				.subscribe(new PxSingleSubscriber<BaseResponse>() {
					@Override
					public void onSuccessful(BaseResponse response) {
						// The adapter is changed only after the server confirms the delete, so a
						// failed request leaves the card in place.
						mDraftBoxVideoAdapter.removeItem(position);
						// The remaining count is passed to the base class so that removing the
						// last draft can bring up the empty view.
						setupEmptyView(mDraftBoxVideoAdapter.getDraftBoxVideos().size());
						dismissProgressDialog();
					}

					@Override
					public void onError(Throwable throwable) {
						// The base subscriber's error handling runs first, and then the dialog is
						// closed.
						super.onError(throwable);
						dismissProgressDialog();
					}
				});
	}

	/**
	 * 删除草稿等待
	 */
	private void presentProgressDialog() {
		// A new dialog is created on every delete, and its message comes from a string resource.
		mProgressDialog = new ProgressDialog(getContext());
		mProgressDialog.setMessage(getContext().getResources().getString(R.string.imageupload_delete_draft_box_image));
		mProgressDialog.show();
	}

	/**
	 * 删除草稿等待完毕
	 */
	private void dismissProgressDialog() {
		// The null check and reset let dismiss be called more than once without error.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
