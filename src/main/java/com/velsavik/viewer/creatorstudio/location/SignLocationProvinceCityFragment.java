/*
 * Lists provinces or cities for one step of the region drill-down and writes the tapped entry into
 * a Region shared between steps. It then either pushes a deeper instance of itself or hands the
 * finished Region to SignLocationActivity. The step comes from the Region in the arguments: a
 * nonzero province id makes a city page, otherwise it is a province page, limited to one country
 * when the country id is nonzero. initBundle sets these fields and the adapter before initLoadData
 * builds its query from them.
 */
package com.velsavik.viewer.creatorstudio.location;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSignLocationProvinceCityBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.imageupload.SignLocation;

import java.util.List;

import rx.functions.Action1;

public class SignLocationProvinceCityFragment extends DataBindingBaseFragment<FragmentSignLocationProvinceCityBinding> {
    private static final String CLASS_NAME = SignLocationProvinceCityFragment.class.getName();

    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_REGION = CLASS_NAME + ".KEY_REGION";

    /**
     * signType values for the two categories; they match the 1/2 choice the country fragment
     * makes.
     */
    private static final int SIGN_TYPE_EDITOR = 1;
    private static final int SIGN_TYPE_CREATIVE = 2;
    /**
     * type values sent to the location endpoint for province and city pages.
     */
    private static final int LOCATION_TYPE_PROVINCE = 2;
    private static final int LOCATION_TYPE_CITY = 3;

    private static final String OTHER_CHINESE = "其他";
    /**
     * enname of the extra row this fragment appends; tapping a row with this enname ends the
     * selection at the current level.
     */
    private static final String OTHER = "qita";

    /**
     * Country name set when a province is picked on the page that has no country id.
     */
    public static final String CHINA = "中国";

    private SignLocationProvinceCityAdapter mSignLocationProvinceCityAdapter;

    /**
     * Copied from the Region during setup; zero is treated as not set.
     */
    private int mCountryId;
    private int mProvinceId;
    private boolean mIsCityPage;
    private String mCategory;
    private Region mRegion;

    public static SignLocationProvinceCityFragment newInstance(Bundle bundle) {
        SignLocationProvinceCityFragment fragment = new SignLocationProvinceCityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String category, Region region) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putSerializable(KEY_REGION, region);
        return args;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
        // makeArgs may store a null region, as the pager does for its first page; a new Region is
        // then created so the getters below have an object to read.
        mRegion = (Region) bundle.getSerializable(KEY_REGION);
        if (mRegion == null) {
            mRegion = new Region();
        }
        mCountryId = mRegion.getCountryId();
        mProvinceId = mRegion.getProvinceId();
        // A chosen province turns this instance into a city page; e.g. a Region with province id
        // 12 queries type 3 with pid 12.
        mIsCityPage = mProvinceId != 0;
        mSignLocationProvinceCityAdapter = new SignLocationProvinceCityAdapter(getActivity(), new SignLocationProvinceCityAdapter.SignLocationProvinceCityAdapterListener() {
            @Override
            public void onItemClick(SignLocation signLocation) {
                // No country id means the top-level page opened from the pager.
                if (mCountryId == 0) {
                    if (mIsCityPage) {
                        mRegion.setCityName(signLocation.getName());
                        mRegion.setCityId(signLocation.getId());
                    } else {
                        // On that page a province also fixes the country: the name CHINA and the
                        // entry's pid as the country id.
                        mRegion.setCountryName(CHINA);
                        mRegion.setCountryId(signLocation.getPid());
                        mRegion.setProvinceName(signLocation.getName());
                        mRegion.setProvinceId(signLocation.getId());
                    }
                } else {
                    // With a country already chosen, only the province or city is written; the
                    // country set by the earlier step is kept.
                    if (mIsCityPage) {
                        mRegion.setCityName(signLocation.getName());
                        mRegion.setCityId(signLocation.getId());
                    } else {
                        mRegion.setProvinceName(signLocation.getName());
                        mRegion.setProvinceId(signLocation.getId());
                    }
                }

                // The selection ends on a city page or on the extra row; tapping any other
                // province goes one level deeper.
                if (mIsCityPage || OTHER.equals(signLocation.getEnname())) {
                    // Names are blanked for any level whose id is still zero, so the finished
                    // Region never carries a name without an id.
                    if (mRegion.getProvinceId() == 0) {
                        mRegion.setProvinceName("");
                    }
                    if (mRegion.getCityId() == 0) {
                        mRegion.setCityName("");
                    }
                    ((SignLocationActivity) activity).selectedLocationCompleted(mRegion);
                } else {
                    // Passes the same Region, now carrying a province id, to the next instance,
                    // where that nonzero id makes it a city page.
                    SignLocationActivity.pushFragment(activity, SignLocationProvinceCityFragment.class, SignLocationProvinceCityFragment.makeArgs(mCategory, mRegion));
                }
            }
        });
        mBinding.recyclerView.setAdapter(mSignLocationProvinceCityAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initLoadData() {
        RestQueryMap queryMap = new RestQueryMap();
        if (SignLocationActivity.KEY_CATEGORY_FORM_CREATIVE.equals(mCategory)) {
            queryMap.put("signType", SIGN_TYPE_CREATIVE);
        } else {
            queryMap.put("signType", SIGN_TYPE_EDITOR);
        }
        // A city page filters by province id; a province page filters by country only when one is
        // set, so the top-level page sends no pid.
        if (mIsCityPage) {
            queryMap.put("type", LOCATION_TYPE_CITY);
            queryMap.put("pid", mProvinceId);
        } else {
            queryMap.put("type", LOCATION_TYPE_PROVINCE);
            if (mCountryId != 0) {
                queryMap.put("pid", mCountryId);
            }
        }
        RestManager.getInstance()
                .getSignOffLocation(queryMap)
                .compose(bindToLifecycle())
                .subscribe(new Action1<ListResult<SignLocation>>() {
                    @Override
                    public void call(ListResult<SignLocation> result) {
                        List<SignLocation> signLocations = result.getData();
                        // The extra row is added for a chosen country or on a city page, so the
                        // top-level province list has none; it goes to the end of the server's
                        // list.
                        if (mCountryId != 0 || mIsCityPage) {
                            SignLocation signLocation = new SignLocation();
                            signLocation.setEnname(OTHER);
                            signLocation.setName(OTHER_CHINESE);
                            signLocations.add(signLocation);

                        }
                        // The adapter keeps this list, including the extra row, as its rows.
                        mSignLocationProvinceCityAdapter.bind(signLocations);

                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sign_location_province_city;
    }
}
