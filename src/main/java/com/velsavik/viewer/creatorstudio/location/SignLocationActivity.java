/*
 * Lets the user pick a shooting location and returns it to the calling activity. The screen hosts
 * a two-page ViewPager for the category given in the arguments, a toggle that flips between the
 * pages, and a search button that stacks SignLocationSearchFragment over the content area. Pushed
 * fragments go on the fragment back stack. After each push or back press, setToolbarVisibility
 * recomputes which toolbar parts are shown. selectedLocationCompleted puts the chosen Region in
 * the result intent, which callers read back with getRegion and can format with getRegionString.
 */
package com.velsavik.viewer.creatorstudio.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivitySignLocationBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SignLocationActivity extends DataBindingBaseActivity<ActivitySignLocationBinding> {

    private static final String CLASS_NAME = SignLocationActivity.class.getName();
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_CATEGORY_FORM_CREATIVE = CLASS_NAME + ".KEY_CATEGORY_FORM_CREATIVE";
    public static final String KEY_CATEGORY_FORM_EDITOR = CLASS_NAME + ".KEY_CATEGORY_FORM_EDITOR";
    private static final String KEY_SHOOTING_PLACE = CLASS_NAME + ".KEY_SHOOTING_PLACE";
    private static final String KEY_REGION = CLASS_NAME + ".KEY_REGION";
    private String mCategory;

    /**
     * The bundle from makeArgs travels under KEY_REST_BINDER, a key from the base class. The
     * caller receives the result in onActivityResult under requestCode.
     */
    public static void startInstance(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, SignLocationActivity.class);
        intent.putExtra(KEY_REST_BINDER, bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Bundle makeArgs(String category, String shootingPlace) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_SHOOTING_PLACE, shootingPlace);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_location;
    }

    @Override
    public void initView(Bundle bundle) {
        mCategory = bundle.getString(KEY_CATEGORY);
        String shootingPlace = bundle.getString(KEY_SHOOTING_PLACE);
        // A null or empty place shows the unselected text instead.
        if (!TextUtils.isEmpty(shootingPlace))
            mBinding.tvShootingPlace.setText("已选择：" + shootingPlace);
        else
            mBinding.tvShootingPlace.setText("未选择");
        SignLocationPagerAdapter adapter = new SignLocationPagerAdapter(getSupportFragmentManager(), mCategory);
        mBinding.viewPager.setAdapter(adapter);
        // Keeping as many offscreen pages as the adapter has keeps every page alive, so toggling
        // between them does not rebuild their fragments.
        mBinding.viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    @Override
    public void initToolBar() {
        mBinding.toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void initListener() {
        // Each button passes at most one click per second, so rapid taps cannot push the search
        // fragment twice or flip the pager twice.
        RxView.clicks(mBinding.searchImageView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> pushFragment(SignLocationActivity.this, SignLocationSearchFragment.class, SignLocationSearchFragment.makeArgs(mCategory)), new ActionThrowable());
        RxView.clicks(mBinding.tvChinaAbroad).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // Page 0 goes to page 1 and any other page goes back to 0; the label switches
                    // to the other of its two strings each time.
                    if (mBinding.viewPager.getCurrentItem() == 0) {
                        mBinding.viewPager.setCurrentItem(1);
                        mBinding.tvChinaAbroad.setText(getResources().getString(R.string.imageupload_china));
                    } else {
                        mBinding.viewPager.setCurrentItem(0);
                        mBinding.tvChinaAbroad.setText(getResources().getString(R.string.imageupload_abroad));
                    }
                }, new ActionThrowable());
    }

    /**
     * Does nothing unless the context is this activity. The fragment class must expose a public
     * static newInstance(Bundle) for reflection to call. A missing method, or an exception thrown
     * inside it, is rethrown as a RuntimeException.
     */
    public static void pushFragment(Context context, Class<?> fragmentClass, Bundle args) {
        if (context instanceof SignLocationActivity) {
            try {
                Method method = fragmentClass.getMethod("newInstance", Bundle.class);
                Fragment fragment = (Fragment) method.invoke(null, args);
                ((SignLocationActivity) context).pushFragment(fragment);
            } catch (Exception e) {
                throw new RuntimeException("Unable to push fragment, did you forget to add a static 'newInstance' method to "
                        + fragmentClass.getName() + "?", e);
            }
        }
    }

    public void pushFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
        // Runs the commit immediately, so the back stack count and fragment list are current when
        // setToolbarVisibility reads them.
        getSupportFragmentManager().executePendingTransactions();
        setToolbarVisibility();
    }

    /**
     * Returns false when the back stack is empty. Unlike onBackPressed, it does not recompute
     * toolbar visibility.
     */
    public boolean popFragment() {
        return getSupportFragmentManager().popBackStackImmediate();
    }

    private void setToolbarVisibility() {
        // With the stack empty, both the toolbar and the search button show. With any pushed
        // fragment, the search button is hidden, and the toolbar is also hidden while a search
        // fragment is among the added fragments.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            mBinding.searchImageView.setVisibility(View.GONE);
            if (hasSignLocationSearchFragment()) {
                mBinding.toolbar.setVisibility(View.GONE);
            } else {
                mBinding.toolbar.setVisibility(View.VISIBLE);
            }
        } else {
            mBinding.toolbar.setVisibility(View.VISIBLE);
            mBinding.searchImageView.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasSignLocationSearchFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SignLocationSearchFragment)
                return true;
        }
        return false;
    }

    public void selectedLocationCompleted(Region bean) {
        Intent intent = new Intent();
        intent.putExtra(KEY_REGION, bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static String getRegionString(Region region) {
        String countryName = !TextUtils.isEmpty(region.getCountryName()) ? region.getCountryName() : "";
        // For country "C", province "P市" and city "P", both names become "P" and match, giving "C
        // P". A city of "Q" instead gives "C P Q". Two empty names also match, so only the country
        // is returned, and an empty country leaves a leading space, as in " P". Only the province
        // and city lose every "市"; the country keeps its own.
        String provinceName = !TextUtils.isEmpty(region.getProvinceName()) ? region.getProvinceName().replace("市", "") : "";
        String cityName = !TextUtils.isEmpty(region.getCityName()) ? region.getCityName().replace("市", "") : "";
        if (provinceName.equals(cityName))
            return countryName + (!TextUtils.isEmpty(provinceName) ? " " + provinceName : "");
        return countryName + (!TextUtils.isEmpty(provinceName) ? " " + provinceName : "") +
                (!TextUtils.isEmpty(cityName) ? " " + cityName : "");
    }

    public static String getRegionString(String countryName, String provinceName, String cityName) {
        return getRegionString(new Region(countryName, provinceName, cityName));
    }

    /**
     * Reads back the Region that selectedLocationCompleted stored; the result is null when the
     * intent lacks the extra.
     */
    public static Region getRegion(Intent data) {
        return ((Region) data.getSerializableExtra(KEY_REGION));
    }

    @Override
    public void onBackPressed() {
        // With a pushed fragment, super pops it and the toolbar state is recomputed. With an empty
        // stack, the activity finishes directly.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            super.onBackPressed();
            setToolbarVisibility();
        } else {
            this.finish();
        }
    }
}
