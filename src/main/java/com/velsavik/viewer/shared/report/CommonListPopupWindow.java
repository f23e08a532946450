/*
 * Shows a full-screen translucent popup holding a two-level menu list, where each top item either
 * runs an action or opens a child list of choices such as report reasons or admin actions. The
 * constructor attaches photo report reasons to the item whose text matches the report string,
 * hands the list to ReportListPopupWindowAdapter and wires the list view, and show() places the
 * list next to the anchor. When the adapter swaps to a child list it posts a Bundle on RxBus, and
 * this popup answers by animating the list height to the new row count and then refreshing the
 * rows. Leaf items send report, delete, recommend or map requests through RestManager and toast
 * the result.
 */
package com.velsavik.viewer.shared.report;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.report.ListPopupItem;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.models.user.UserRoleId;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.PopupWindowUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommonListPopupWindow extends PopupWindow {

    /**
     * Photo report reason labels; each is sent unchanged as the reason parameter of the photo
     * report request, and getReportListItems fixes their display order.
     */
    private static final String ADVERTISEMENT = "广告推销";
    private static final String ILLEGAL = "违法违规";
    private static final String UNCOMFORTABLE = "引起不适的内容";
    private static final String MESSY_CODE = "乱码坏图";
    private static final String COPYRIGHT = "盗版侵权";
    private static final String ABNORMAL_HOT = "热度异常";

    /**
     * User report reason labels, sent unchanged as the reason of the user report request.
     */
    private static final String ILLEGAL_CONTENT = "个人主页有违规内容";
    private static final String TRASH_MESSAGE = "发送垃圾站内信骚扰";
    private static final String ABNORMAL_LIKE_FOLLOW = "点赞或关注行为异常";

    /**
     * Length of the list height animation in milliseconds.
     */
    private static final long CHANGE_HEIGHT_DURATION = 100;

    /**
     * Same list object the adapter starts with; the adapter later replaces its own reference on
     * drill-down, so this field keeps the top-level list.
     */
    List<ListPopupItem> stringList;
    private Context mContext;
    private ReportListPopupWindowAdapter mAdapter;
    private View mAnchorView;
    private ListView mListView;
    private int mDropDownGravity = Gravity.NO_GRAVITY;

    /**
     * Id sent with every photo and map request; onReport skips its request when this is empty.
     */
    private String mResourceId;
    private String mUserId;
    /**
     * Decides whether getManageListItems adds the two map location items, so it must be set before
     * that method is called.
     */
    private boolean isImageGPS;
    /**
     * Bus subscription made in initView and ended in dismiss.
     */
    private Subscription mHeightChangeSubscription;

    public void setImageGPS(boolean imageGPS) {
        isImageGPS = imageGPS;
    }

    /**
     * Only top items that have no child list and whose text equals the localized report string get
     * the six photo reasons; items that already have children are left as they are. A null list
     * skips the loop and is passed to the adapter unchanged.
     */
    public CommonListPopupWindow(Context context, View anchorView, List<ListPopupItem> list, String resourceId, String userId) {
        super(context, null, 0, R.style.ReportListPopupWindow);
        mContext = context;
        mAnchorView = anchorView;
        if (list != null) {
            for (ListPopupItem item : list) {
                if (item.getChildList() == null && mContext.getResources().getString(R.string.report).equals(item.getText())) {
                    item.setChildList(getReportListItems());
                }
            }
        }
        stringList = list;
        mAdapter = new ReportListPopupWindowAdapter(context, list);
        mResourceId = resourceId;
        mUserId = userId;
        initView(context);
        setupPopupWindow();
    }

    public int getMDropDownGravity() {
        return mDropDownGravity;
    }

    public void setMDropDownGravity(int mDropDownGravity) {
        this.mDropDownGravity = mDropDownGravity;
    }

    /**
     * Builds the full-screen window: the root layout rl_pop covers the screen with a translucent
     * background and closes the popup on click, and the list view lv_pop sits inside it.
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_common_popup_window, null);
        mListView = view.findViewById(R.id.lv_pop);
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_pop);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.translucentBlack5)));
        setContentView(view);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // Consumes ACTION_OUTSIDE touches so the window's default handling never sees them;
        // closing happens by tapping the root layout instead.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The adapter posts this event when it switches to a child list; resize to fit it. The
        // subscription ends when the popup is dismissed.
        mHeightChangeSubscription = RxBus.getInstance().toObserverable(Bundle.class).subscribe(new Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                // The event carries no sender, so any Bundle with this operation posted on the bus
                // triggers the resize, whichever adapter posted it.
                String operationType = bundle.getString("operation");
                if ("reportPopupWindowHeightChange".equals(operationType)) {
                    startChangeHeightAnimation();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Every close path, including the request callbacks and admin actions below, goes through
        // here, so the bus subscription ends together with the window.
        super.dismiss();
        mHeightChangeSubscription.unsubscribe();
    }

    private void setupPopupWindow() {
        if (mAdapter != null && mListView != null) {
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Without an anchor the popup opens over the activity's decor view using mDropDownGravity, and
     * nothing is shown when the context is not an Activity. With an anchor the list margins are
     * first set from the position PopupWindowUtil computes for the anchor and list, then the same
     * full-screen window is shown.
     */
    public void show() {
        if (mAnchorView == null) {
            if (mContext instanceof Activity) {
                showAtLocation(((Activity) mContext).getWindow().getDecorView(), mDropDownGravity, 0, 0);
            }
        } else {
            final int[] location = PopupWindowUtil.calculatePopWindowPos(mAnchorView, mListView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
            int offset = MeasUtils.dpToPx(12, mContext);
            // The left margin is the computed x minus 12 dp and the right margin is 12 dp, which
            // keeps the end-aligned list 12 dp from the screen edge. For example x = 400 px at 3
            // px per dp gives a left margin of 364 px and a right margin of 36 px.
            layoutParams.setMargins(location[0] - offset, location[1], offset, 0);
            // -1 is the value of RelativeLayout.TRUE, so these two rules switch on end and top
            // alignment.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            mListView.setLayoutParams(layoutParams);
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), mDropDownGravity, 0, 0);
        }
    }

    /**
     * Target list height: 54 dp for each row of the adapter's current list plus 2 dp, converted to
     * pixels. Six report reasons give 6 * 54 + 2 = 326 dp. Returns 0 when the context or adapter
     * is missing.
     */
    private int calculateHeight() {
        if (mContext == null || mAdapter == null) {
            return 0;
        } else {
            return MeasUtils.dpToPx(mAdapter.getMList().size() * 54 + 2, mContext);
        }
    }

    /**
     * Runs after the adapter has already swapped its list, so calculateHeight measures the new
     * child list while getMeasuredHeight still reflects the old rows. The rows are refreshed only
     * when the animation ends, so the old rows stay visible while the height changes.
     */
    private void startChangeHeightAnimation() {
        if (mListView == null) {
            return;
        }
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(mListView.getMeasuredHeight(), calculateHeight());
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writing the layout params height and requesting layout on each frame is what
                // resizes the list; setting the value without requestLayout would not redraw it.
                mListView.getLayoutParams().height = (Integer) heightAnimator.getAnimatedValue();
                mListView.requestLayout();
            }
        });
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.setDuration(CHANGE_HEIGHT_DURATION);
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAdapter.notifyDataSetChanged();
            }
        });
        heightAnimator.start();
    }

    /**
     * Builds one leaf item per photo reason in the order of reportLabels, and each click sends
     * that reason through onReport. A new list is built on every call.
     */
    public List<ListPopupItem> getReportListItems() {
        List<ListPopupItem> childList = new ArrayList<>();
        String[] reportLabels = {ILLEGAL, ADVERTISEMENT, COPYRIGHT, ABNORMAL_HOT, MESSY_CODE, UNCOMFORTABLE};
        for (int i = 0; i < reportLabels.length; i++) {
            final String reason = reportLabels[i];
            ListPopupItem item = new ListPopupItem();
            item.setText(reason);
            item.setListener(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onReport(reason);
                }
            });
            childList.add(item);
        }
        return childList;
    }


    /**
     * Works like getReportListItems but for reporting the user: three reasons, each handled by
     * onReportUser.
     */
    public List<ListPopupItem> getUserReportListItems() {
        List<ListPopupItem> childList = new ArrayList<>();
        String[] reportLabels = {ILLEGAL_CONTENT, TRASH_MESSAGE, ABNORMAL_LIKE_FOLLOW};
        for (int i = 0; i < reportLabels.length; i++) {
            final String reason = reportLabels[i];
            ListPopupItem item = new ListPopupItem();
            item.setText(reason);
            item.setListener(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onReportUser(reason);
                }
            });
            childList.add(item);
        }
        return childList;
    }

    /**
     * Returns an empty list when there is no current user, no role data, or neither admin role.
     * Otherwise it returns one manage item whose children are, in order, the two map location
     * items when isImageGPS is set, photo delete for photo-delete admins and the recommend item
     * for recommend admins. For example a delete admin without GPS gets one manage item with one
     * child.
     */
    public List<ListPopupItem> getManageListItems() {
        List<ListPopupItem> manageList = new ArrayList<>();
        UserInfo userInfo = User.getCurrentUserInfo();
        if (userInfo == null) {
            return manageList;
        }
        UserRoleId userRoleId = userInfo.getUserRoleIds();
        if (userRoleId == null || (!userRoleId.isDeletepictureadmin() && !userRoleId.isRecommendworksadmin())) {
            return manageList;
        }
        ListPopupItem manageItem = new ListPopupItem();
        manageItem.setColorId(R.color.pxRed);
        manageItem.setText(mContext.getResources().getString(R.string.manage));

        List<ListPopupItem> childList = new ArrayList<>();
        if (isImageGPS) {
            ListPopupItem reportRemoveItem = new ListPopupItem();
            reportRemoveItem.setText(mContext.getResources().getString(R.string.report_location_information_error));
            reportRemoveItem.setListener(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Closes the popup before acting; the request reads only fields, so it still
                    // runs after dismissal.
                    if (isShowing()) {
                        dismiss();
                    }
                    reportRemoveFromMap();
                }
            });
            childList.add(reportRemoveItem);

            ListPopupItem reportAddItem = new ListPopupItem();
            reportAddItem.setText(mContext.getResources().getString(R.string.report_add_map_display));
            reportAddItem.setListener(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (isShowing()) {
                        dismiss();
                    }
                    reportAddToMap();
                }
            });
            childList.add(reportAddItem);
        }
        if (userRoleId.isDeletepictureadmin()) {
            ListPopupItem photDeleteItem = new ListPopupItem();
            photDeleteItem.setText(mContext.getResources().getString(R.string.photo_delete));
            photDeleteItem.setListener(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (isShowing()) {
                        dismiss();
                    }
                    // The delete request is sent only from the confirm button; cancel just closes
                    // the dialog.
                    DialogUtil.reportConfirmDialog(mContext, R.string.photo_delete,
                            R.string.photo_delete_confirm, R.string.sure_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deletePhoto();
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                }
            });
            childList.add(photDeleteItem);
        }
        if (userRoleId.isRecommendworksadmin()) {
            ListPopupItem recommendItem = new ListPopupItem();
            // For this kind of owner the item is greyed and has an empty listener; because the
            // listener is not null the adapter treats it as a leaf, so a tap does nothing.
            if (User.is500pxUser(mUserId)) {
                recommendItem.setText(mContext.getResources().getString(R.string.recommend_invite_oversea));
                recommendItem.setColorId(R.color.pxGrey);
                recommendItem.setListener(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                });
            } else {
                recommendItem.setText(mContext.getResources().getString(R.string.recommend_invite));
                recommendItem.setListener(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (isShowing()) {
                            dismiss();
                        }
                        DialogUtil.reportConfirmDialog(mContext, R.string.recommend_invite,
                                R.string.recommend_invite_confirm, R.string.sure_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        recommendSign();
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                });
                    }
                });
            }
            childList.add(recommendItem);
        }
        manageItem.setChildList(childList);
        manageList.add(manageItem);
        return manageList;
    }

    /**
     * With an empty resource id nothing is sent and the popup stays open. Success and failure both
     * show a toast and then dismiss the popup.
     */
    private void onReport(final String reason) {
        if (TextUtils.isEmpty(mResourceId)) {
            return;
        }
        RestManager.getInstance().getReportPhoto(new RestQueryMap("photoId", mResourceId, "reason", reason))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        ToastUtil.toast(mContext.getResources().getString(R.string.report_received));
                        dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toast("举报失败");
                        dismiss();
                    }
                });
    }

    /**
     * Unlike onReport, the popup is dismissed as soon as the request starts rather than in its
     * callbacks, and a null user id does nothing at all. The request runs on the io scheduler, its
     * result is delivered on the main thread, and errors go to ActionThrowable.
     */
    private void onReportUser(final String reason) {
        if (mUserId != null) {
            RestManager.getInstance().getReportUser(mUserId, new RestQueryMap("reason", reason))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            LogUtil.r("---jsonObject---" + jsonObject.toString());
                            ToastUtil.toast(mContext.getResources().getString(R.string.report_received));
                        }
                    }, new ActionThrowable());
            dismiss();
        }
    }

    /**
     * Sends the recommend request for mResourceId. A status of "200" shows the success toast; any
     * other status shows the server message only when that message is non-empty.
     */
    private void recommendSign() {
        RestManager.getInstance().getRecommendSign(new RestQueryMap("id", mResourceId, "dataType", "0"))
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult result) {
                        if ("200".equals(result.getStatus())) {
                            ToastUtil.toast(mContext.getResources().getString(R.string.recommend_success));
                        } else if (!TextUtils.isEmpty(result.getMessage())) {
                            ToastUtil.toast(result.getMessage());
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Admin delete request for mResourceId, with the same status and message handling as
     * recommendSign.
     */
    private void deletePhoto() {
        RestManager.getInstance().getPhotoDetailDelete(new RestQueryMap("photoId", mResourceId, "deleteType", "adminDelete"))
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult result) {
                        if ("200".equals(result.getStatus())) {
                            ToastUtil.toast(mContext.getResources().getString(R.string.photo_delete_success));
                        } else if (!TextUtils.isEmpty(result.getMessage())) {
                            ToastUtil.toast(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Sends the remove-from-map report for mResourceId; toast handling matches recommendSign.
     */
    private void reportRemoveFromMap() {
        RestManager.getInstance().getReportRemoveFromMap(new RestQueryMap("resId", mResourceId))
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult result) {
                        if ("200".equals(result.getStatus())) {
                            ToastUtil.toast(mContext.getResources().getString(R.string.report_location_information_error_success));
                        } else if (!TextUtils.isEmpty(result.getMessage())) {
                            ToastUtil.toast(result.getMessage());
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Sends the add-to-map report for mResourceId; toast handling matches recommendSign.
     */
    private void reportAddToMap() {
        RestManager.getInstance().getReportAddToMap(new RestQueryMap("resId", mResourceId))
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult result) {
                        if ("200".equals(result.getStatus())) {
                            ToastUtil.toast(mContext.getResources().getString(R.string.report_add_map_display_success));
                        } else if (!TextUtils.isEmpty(result.getMessage())) {
                            ToastUtil.toast(result.getMessage());
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Exposes the adapter so callers can read or replace its current list.
     */
    public ReportListPopupWindowAdapter getMAdapter() {
        return mAdapter;
    }
}
