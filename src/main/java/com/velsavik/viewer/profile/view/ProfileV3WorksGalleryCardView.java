/*
 * Lists a user's gallery sets in a vertical RecyclerView, trimmed to fit the height limit that the
 * works card stored on the UserInfo. init creates the adapter and layout manager once. bind hands
 * the user to the adapter, takes the gallery list from the UserInfo, caps its length, and applies
 * the limit as the list height.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.V3ViewProfileV3WorksGalleryBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.viewer.profile.ProfileV3GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileV3WorksGalleryCardView extends ItemCardView<V3ViewProfileV3WorksGalleryBinding> {

	private List<PersonalGallery> mData = new ArrayList<>();
	private UserInfo	mUserInfo;
	private boolean		mEdit;
	private ProfileV3GalleryAdapter mAdapter;
	public ProfileV3WorksGalleryCardView(Context context) {
		super(context);
	}

	public ProfileV3WorksGalleryCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfileV3WorksGalleryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init(AttributeSet attrs, int defStyleAttr) {
		super.init(attrs, defStyleAttr);
		mAdapter = new ProfileV3GalleryAdapter(getContext());
		mBinding.recyclerView.setAdapter(mAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		// Auto-measure lets the RecyclerView size itself from its laid-out rows when its own
		// height is not fixed.
		layoutManager.setAutoMeasureEnabled(true);
		mBinding.recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	public void bind(DataItem data) {

	}

	@Override
	public int getLayoutResId() {
		return R.layout.v3_view_profile_v3_works_gallery;
	}

	public void bind(UserInfo userInfo,boolean edit){
		mUserInfo=userInfo;
		mEdit=edit;
		mAdapter.setUserInfo(mUserInfo);
		List<PersonalGallery> gallerys = mUserInfo.getAdapterWorksGallery();
		// With no gallery list, the method returns after passing the user to the adapter, so the
		// adapter keeps its previous rows and the height stays unchanged.
		if (gallerys == null) {
			return;
		}
		int limit = gallerys.size();
		mData = gallerys;
		int limitTotal = mUserInfo.getAdapterHeightLimit();
		if (limitTotal > 0) {
			// The row budget is (limit + 16dp) / 88dp with integer division. At density 1, a 440px
			// limit gives 456 / 88 = 5, so at most five galleries are bound; a limit of 0 or less
			// skips the cap.
			int itemCount = (limitTotal + MeasUtils.dpToPx(16,getContext())) / MeasUtils.dpToPx(88,getContext());
			if (itemCount < limit) {
				limit = itemCount;
			}
		}
		if (limit != gallerys.size()) {
			if (mAdapter != null) {
				mAdapter.bind(gallerys.subList(0, limit));
			}
		} else {
			if (mAdapter != null) {
				mAdapter.bind(gallerys);
			}
		}
		// The list height is fixed only when a positive limit exists; otherwise it keeps its
		// layout height.
		if (mUserInfo.getAdapterHeightLimit() > 0) {
			mBinding.recyclerView.getLayoutParams().height=mUserInfo.getAdapterHeightLimit();
			mBinding.recyclerView.requestLayout();
		}

	}
}
