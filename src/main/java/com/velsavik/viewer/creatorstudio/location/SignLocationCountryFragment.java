/*
 * Lists countries grouped into index sections, lets a side index bar jump to a section, and on a
 * tap opens the province/city step for the chosen country. initBundle must run before
 * initLoadData, because it reads the category and creates the layout manager, section decoration
 * and adapter that the load later fills. initLoadData requests countries with a signType chosen
 * from the category. parseCountry then merges the response's per-key arrays, keyed by
 * SideIndexBar.DEFAULT_INDEX_ITEMS, into one ordered list. The decoration and the adapter both
 * receive that list.
 */
package com.velsavik.viewer.creatorstudio.location;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSignLocationCountryBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.ui.SideIndexBar;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.SignLocation;

import java.util.ArrayList;
import java.util.List;

public class SignLocationCountryFragment extends DataBindingBaseFragment<FragmentSignLocationCountryBinding> {
    private static final String CLASS_NAME = SignLocationCountryFragment.class.getName();
    /**
     * Prefixed with the class name so the key does not clash with other keys in the same arguments
     * bundle.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";

    private LinearLayoutManager mLinearLayoutManager;
    private SectionCountryItemDecoration mSectionCountryItemDecoration;

    private SignLocationCountryAdapter mSignLocationCountryAdapter;
    /**
     * Read from the arguments; it picks the signType of the query and is passed on to the
     * province/city step.
     */
    private String mCategory;

    public static SignLocationCountryFragment newInstance(Bundle bundle) {
        SignLocationCountryFragment fragment = new SignLocationCountryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String category) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        return args;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
        // Links the overlay text view to the index bar; each index change scrolls to the first
        // entry whose section starts with the same character as the chosen index.
        mBinding.sideIndexBar
                .setOverlayTextView(mBinding.tvOverlay)
                .setOnIndexChangedListener(new SideIndexBar.OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(String index, int position) {
                        // The listener is registered before the adapter and layout manager are
                        // created further down, so both are null-checked.
                        if (mSignLocationCountryAdapter != null) {
                            List<SignLocation> signLocations = mSignLocationCountryAdapter.getSignLocations();
                            int length = signLocations.size();
                            for (int i = 0; i < length; i++) {
                                // Only first characters are compared, so the loop stops on the
                                // first row of a section; e.g. index "B" scrolls to the first
                                // entry whose section begins with "B". With no match, nothing
                                // scrolls.
                                if (TextUtils.equals(index.substring(0, 1), signLocations.get(i).getSection().substring(0, 1))) {
                                    if (mLinearLayoutManager != null) {
                                        // Offset 0 puts the matching row at the top of the list
                                        // instead of just bringing it into view.
                                        mLinearLayoutManager.scrollToPositionWithOffset(i, 0);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                });
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mBinding.recyclerView.setLayoutManager(mLinearLayoutManager);
        // Starts with an empty list; parseCountry later gives it the same list as the adapter, so
        // section headers line up with adapter positions.
        mSectionCountryItemDecoration = new SectionCountryItemDecoration(activity, new ArrayList<>());
        mBinding.recyclerView.addItemDecoration(mSectionCountryItemDecoration);
        mSignLocationCountryAdapter = new SignLocationCountryAdapter(activity, new SignLocationCountryAdapter.SignLocationCountryAdapterListener() {
            @Override
            public void onItemClick(SignLocation signLocation) {
                // The new Region carries only the country name and id; the province/city step
                // fills in the lower levels.
                Region region = new Region();
                region.setCountryName(signLocation.getName());
                region.setCountryId(signLocation.getId());
                SignLocationActivity.pushFragment(activity, SignLocationProvinceCityFragment.class, SignLocationProvinceCityFragment.makeArgs(mCategory, region));
            }
        });
        mBinding.recyclerView.setAdapter(mSignLocationCountryAdapter);
    }

    @Override
    protected void initLoadData() {
        // This country query sends type 1; the province/city fragment sends 2 for its province
        // page and 3 for its city page.
        RestQueryMap queryMap = new RestQueryMap("type", 1);
        // The creative category sends signType 2 and any other category sends 1; equals is called
        // on the constant, so a null mCategory does not throw.
        if (SignLocationActivity.KEY_CATEGORY_FORM_CREATIVE.equals(mCategory)) {
            queryMap.put("signType", 2);
        } else {
            queryMap.put("signType", 1);
        }
        RestManager.getInstance()
                .getSignOffLocationCountry(queryMap)
                .compose(bindToLifecycle())
                .subscribe(this::parseCountry, new ActionThrowable());
    }

    private void parseCountry(JSONObject response) {
        List<SignLocation> signLocations = new ArrayList<>();

        JSONObject dataJSONObject = response.getJSONObject("data");
        // Walks the keys in DEFAULT_INDEX_ITEMS order, so the merged list follows the index bar's
        // order whatever the order of keys in the JSON.
        for (int i = 0; i < SideIndexBar.DEFAULT_INDEX_ITEMS.length; i++) {
            JSONArray jsonArray = dataJSONObject.getJSONArray(SideIndexBar.DEFAULT_INDEX_ITEMS[i]);
            // A key that is absent from data yields null and is skipped.
            if (jsonArray != null) {
                List<SignLocation> signLocationList = JSON.parseArray(jsonArray.toString(), SignLocation.class);
                if (!signLocationList.isEmpty()) {
                    for (int j = 0; j < signLocationList.size(); j++) {
                        // Stamps each entry with the key it was found under, e.g. every entry in
                        // the array under key "A" gets enname "A".
                        signLocationList.get(j).setEnname(SideIndexBar.DEFAULT_INDEX_ITEMS[i]);
                    }
                    signLocations.addAll(signLocationList);
                }
            }
        }

        // An empty result leaves the current rows and sections as they were.
        if (!signLocations.isEmpty()) {
            // The decoration gets the list before the adapter redraws, so the headers match the
            // new rows.
            mSectionCountryItemDecoration.setData(signLocations);
            mSignLocationCountryAdapter.bind(signLocations);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sign_location_country;
    }
}
