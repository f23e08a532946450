/*
 * Runs a keyword location search as the user types and hands the chosen result back to the hosting
 * activity. Each non-empty text change records the text as the latest keyword and requests
 * matches, with a sign type taken from the category argument. Replies for any older keyword are
 * dropped. Clearing the field resets the keyword and the list. Picking a row turns it into a
 * Region that goes to SignLocationActivity.
 */
package com.velsavik.viewer.creatorstudio.location;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSignLocationSearchBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.LocationSearchInfo;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SignLocationSearchFragment extends DataBindingBaseFragment<FragmentSignLocationSearchBinding> {

	private static final String CLASS_NAME = SignLocationSearchFragment.class.getCanonicalName();
	private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
	
	private SignLocationSearchAdapter mSignLocationSearchAdapter;
	private String mCategory;
	/**
	 * Text of the most recent search, or null after the field is cleared; used to drop replies
	 * that arrive out of order.
	 */
	private String mLatestKeyword;

	public static SignLocationSearchFragment newInstance(Bundle args) {
		SignLocationSearchFragment fragment = new SignLocationSearchFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	public static Bundle makeArgs(String category) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_CATEGORY, category);
		return bundle;
	}
	
	@Override
	protected void initBundle(Bundle args) {
		super.initBundle(args);
		mCategory = args.getString(KEY_CATEGORY);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_sign_location_search;
	}
	
	@Override
	protected void initRecyclerView() {
		// The host activity must be a SignLocationActivity, or this cast fails when a row is
		// picked.
		mSignLocationSearchAdapter = new SignLocationSearchAdapter(getActivity(), it -> {
			Region region = new Region(
					it.getCountryId(),
					it.getProvinceId(),
					it.getCityId(),
					it.getCountryName(),
					it.getProvinceName(),
					it.getCityName()
			);
			((SignLocationActivity) activity).selectedLocationCompleted(region);
		});
		mBinding.recyclerView.setAdapter(mSignLocationSearchAdapter);
		mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
	}
	
	@Override
	protected void initListener() {
		RxTextView.textChanges(mBinding.etSearch)
				.compose(bindToLifecycle())
				.subscribe(text -> {
					if(!TextUtils.isEmpty(text)) {
						searchText(text.toString());
					}else {
						// Nulling the keyword also makes any pending reply fail the check in
						// searchText, so a late result cannot refill the cleared list.
						mLatestKeyword = null;
						mSignLocationSearchAdapter.clear();
					}
				}, new ActionThrowable());
		
		RxView.clicks(mBinding.tvCancel)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(click -> {
					activity.onBackPressed();
				}, new ActionThrowable());
	}

	private void searchText(String text) {
		mLatestKeyword = text;
		RestQueryMap restQueryMap = new RestQueryMap("keyword",
				text);
		// The creative category sends signType 2; any other value, including a null category,
		// sends 1.
		if (SignLocationActivity.KEY_CATEGORY_FORM_CREATIVE.equals(mCategory)) {
			restQueryMap.put("signType", 2);
		} else {
			restQueryMap.put("signType", 1);
		}
		RestManager.getInstance()
				.getSignLocationSearchInfos(restQueryMap)
				.compose(bindToLifecycle())
				.subscribe(response -> {
					// Example: typing "ab" then "abc" fires two requests. If the "ab" reply lands
					// last, mLatestKeyword is "abc", so that reply is ignored and the list keeps
					// the "abc" results.
					if (!text.equals(mLatestKeyword)) {
						return;
					}
					List<LocationSearchInfo> signLocalInfos = response.getData();
					mSignLocationSearchAdapter.bind(signLocalInfos, text);
				}, new ActionThrowable());
	}

	
}
