/*
 * Shows the user's draft videos as a paged three-column grid and lets them delete one after
 * confirming. The base list fragment fetches pages through the RestBinder built here, handing the
 * first page to onUpdateList and later pages to onAppendList, which forward to the adapter. A
 * delete tap on a card opens a confirmation dialog. On confirm, removeItem calls the delete
 * endpoint behind a progress dialog and, once the response is handled, removes the card and
 * refreshes the empty state.
 */
package com.velsavik.viewer.imageupload.draftboxvideo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.imageupload.DraftBoxVideo;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 草稿箱视频
 */
public class DraftBoxVideoFragment extends RxLazyListFragment<DraftBoxVideo> {

  private ProgressDialog mProgressDialog;
  private DraftBoxVideoAdapter mDraftBoxVideoAdapter;

  /**
   * 创建实例
   */
  public static DraftBoxVideoFragment newInstance(Bundle args) {
    DraftBoxVideoFragment fragment = new DraftBoxVideoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 上下文传递
   */
  public static Bundle makeArgs() {
    return new Bundle();
  }

  @Override
  public RestBinder getRestBinder(RestSubscriber restSubscriber) {
    RestQueryMap restQueryMap = new RestQueryMap();
    restQueryMap.put("assetFamily", 1);
    restQueryMap.put("typeOfWork", 1);
    restQueryMap.put("graphicalStyle", 6);
    // Paging uses an indexed page number sent in the page query parameter.
    return RestBinder.builder().endpoint("/community/gic2/draft/listDRAFT_BOX_VIDEO_LIST")
        .params(restQueryMap)
        .restSubscriber(restSubscriber)
        .nextPageQueryParamName("page")
        .isIndexedPagination(true)
        .forceNewResponse(true)
        .build();
  }

  @Override
  public void onUpdateList(List<DraftBoxVideo> draftBoxVideos) {
    // Replaces whatever the adapter held, so a refresh starts again from the first page.
    mDraftBoxVideoAdapter.bind(draftBoxVideos);
  }

  @Override
  public void onAppendList(List<DraftBoxVideo> draftBoxVideos) {
    mDraftBoxVideoAdapter.bindNext(draftBoxVideos);
  }

  @Override
  public void setupEmptyView(ImageView imageview, TextView textview) {
    textview.setText("还没有草稿");
    imageview.setVisibility(View.GONE);
  }

  @Override
  public void finishCreateView() {
    super.finishCreateView();
    getActivity().setTitle("草稿");
    mBinding.rlAll
        .setBackgroundResource(com.ixnoto.viewer.main.R.color.pxWhite);
  }

  @Override
  public void setupRecyclerView(RecyclerView recyclerView) {
    // The activity is passed as context so a card tap can finish it after opening the editor.
    mDraftBoxVideoAdapter = new DraftBoxVideoAdapter(getActivity(), new
        DraftBoxVideoAdapter.DraftBoxVideoCardViewListener() {
          @Override
          public void onDeleteDraftBoxVideo(final int position, final String finalDraftBoxId) {
            // 弹窗询问是否要删除草稿
            DialogUtil.showTitleDialog(getActivity(), "提示", "请确认是否要删除该草稿", new CallBack() {
              @Override
              public void getJsonObject(Object jsonObject) {
                // Only the confirm path of the dialog deletes; position is the one the card held
                // when it was last bound.
                removeItem(position, finalDraftBoxId);
              }
            });
          }
        }
    );
    mBinding.recyclerView.setAdapter(mDraftBoxVideoAdapter);
    FragmentActivity activity = getActivity();
    // Three cards per row, scrolling vertically.
    GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    mBinding.recyclerView.setLayoutManager(layoutManager);

    int spacing = getResources()
        .getDimensionPixelSize(com.ixnoto.viewer.main.R.dimen.fragment_card_spacing3);
    mBinding.recyclerView
        .addItemDecoration(new GridSpacingItemDecoration(spacing));
    mBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
  }

  /**
   * 删除某一项
   */
  private void removeItem(final int position, String finalDraftBoxId) {
    // Without a connection no request or progress dialog is started, only a toast.
    if (!NetworkUtil.isNetworkConnected()) {
      ToastUtil.toast("无网络连接");
      return;
    }
    presentProgressDialog();
    RestQueryMap restQueryMap = new RestQueryMap("draftBoxId", finalDraftBoxId);
    // bindToLifecycle ties the request to the fragment's lifecycle; a failure only closes the
    // progress dialog and leaves the list unchanged.
    RestManager.getInstance().getDraftBoxDelete(restQueryMap).compose(bindToLifecycle())
        .subscribe(new Action1<ResponseResult>() {
          @Override
          public void call(final ResponseResult responseResult) {
            // 延迟1s再处理响应
            Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                  @Override
                  public void call(Long aLong) {
                    // 删除成功则移除这个项目
                    if ("200".equals(responseResult.getStatus())) {
                      if (mDraftBoxVideoAdapter != null) {
                        mDraftBoxVideoAdapter.removeItem(position);
                        // Passes the count left after removal, e.g. 0 after the only draft is
                        // deleted.
                        setupEmptyView(mDraftBoxVideoAdapter.getDraftBoxVideos().size());
                      }
                    }
                    dismissProgressDialog();
                  }
                });
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            dismissProgressDialog();
          }
        });
  }

  private void presentProgressDialog() {
    // A new dialog is built for each delete, with its message taken from a string resource.
    mProgressDialog = new ProgressDialog(getContext());
    mProgressDialog
        .setMessage(getContext().getResources()
            .getString(com.ixnoto.viewer.main.R.string.imageupload_delete_draft_box_image));
    mProgressDialog.show();
  }

  private void dismissProgressDialog() {
    // Null-checked and cleared so both the success and error paths can call this and a second call
    // does nothing.
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }
}
