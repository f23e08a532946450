/*
 * Renders one row of a list for ordering a topic's works, with the author, the cover image and a
 * switch that marks the work as the topic cover. bind stores the item and position that the remove
 * tap, the cover switch and the drag-handle touches pass to the TopicWorksOrderListener set
 * through setListener. Listeners are wired once from init. The switch handler tells a finger
 * change from bind's own setChecked call by checking isPressed.
 */
package com.velsavik.viewer.shared.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicWorksOrderBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.topic.TopicRecommendResource;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.shared.topic.TopicWorksOrderListener;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

public class TopicWorksOrderItemCardView extends
		ItemCardView<ItemCardViewTopicWorksOrderBinding> {

	private TopicRecommendResource mItem;
	private int mPosition;
	private TopicWorksOrderListener mListener;

	public void setListener(TopicWorksOrderListener listener) {
		this.mListener = listener;
	}

	public TopicWorksOrderItemCardView(Context context) {
		super(context);
	}

	public TopicWorksOrderItemCardView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicWorksOrderItemCardView(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init(AttributeSet attrs, int defStyle) {
		super.init(attrs, defStyle);
		initListeners();
	}

	private void initListeners() {
		// Throttled to the first tap in 200 ms so one remove is not reported twice.
		RxView.clicks(mBinding.tvRemove).throttleFirst(200, TimeUnit.MILLISECONDS)
				.subscribe(v -> {
					if (mListener != null) {
						mListener.onRemoveClick(mItem, mPosition);
					}
				}, new ActionThrowable());

		// bind also calls setChecked, but isPressed is false then, so only a finger change reaches
		// onCoverSwitch, and only when it turns the switch on.
		mBinding.switchCover.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (mListener != null) {
				if (buttonView.isPressed() && isChecked) {
					mListener.onCoverSwitch(mItem, mPosition);
				}
			}
			// The user cannot switch the cover off directly, only choose another one
			if (!isChecked && buttonView.isPressed()) {
				buttonView.setChecked(true);
			}
			// Runs for every change, including those made by bind and by the reset above.
			SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
		});
		// Touch events on the handle are passed on unthrottled, since a drag needs the full
		// sequence of down, move and up events.
		RxView.touches(mBinding.ivOrder).subscribe(event -> {
			if (mListener != null) {
				mListener.onDragTouch(event);
			}
		}, new ActionThrowable());
	}

	@Override
	public int getLayoutResId() {
		return R.layout.item_card_view_topic_works_order;
	}

	@Override
	public void bind(DataItem item) {

	}

	public void bind(DataItem item, int position) {
		TopicRecommendResource topicRecommendResource = (TopicRecommendResource) item;
		mItem = topicRecommendResource;
		mPosition = position;
		// A null or empty nickname sets "" so a reused row never shows the previous author.
		if (!TextUtils.isEmpty(topicRecommendResource.getNickName())) {
			mBinding.tvNickname.setText(
					"by " + HtmlUtil.unescapeHtml(topicRecommendResource.getNickName()));
		} else {
			mBinding.tvNickname.setText("");
		}
		PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP1(topicRecommendResource.getUrl()),
				mBinding.ivCover, R.color.pxGrey);
		// Called after the item is stored; the change handler ignores it because the switch is not
		// pressed.
		mBinding.switchCover.setChecked(topicRecommendResource.isCover());
	}
}
