/*
 * Lets the user choose a country calling code from a list loaded from the areacode.json asset,
 * then returns the choice to the calling activity. initLoadData reads the asset on an io thread
 * and parses it with fastjson into AreaCode objects. On the main thread it fills the master list,
 * the adapter and the section decoration. The search view filters the master list by country name,
 * and the side index bar scrolls to the first entry whose key starts with the touched letter. A
 * tapped row is stored and triggers back, and onBackPressed returns it as a RESULT_OK extra before
 * finishing the activity.
 */
package com.velsavik.viewer.loginregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentAreaCodeBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.ui.SideIndexBar;
import com.velsavik.core.rest.action.ActionThrowable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AreaCodeFragment extends DataBindingBaseFragment<FragmentAreaCodeBinding> {
    private static final String CLASS_NAME = "com.velsavik.viewer.loginregister.AreaCodeFragment";
    /**
     * The full list read from the asset. Search always filters from this list, while the adapter
     * may hold a filtered subset.
     */
    private List<AreaCode> mAreaCodes = new ArrayList<>();
    /**
     * Null until a row is tapped. A back without a selection finishes the activity with no result
     * set.
     */
    private AreaCode mAreaCodeResult;
    /**
     * Intent extra key under which the selected AreaCode is returned. The class-name prefix keeps
     * it distinct from other extras.
     */
    public static final String KEY_AREA_CODE = AreaCodeFragment.class.getName() + ".KEY_AREA_CODE";
    private LinearLayoutManager mLayoutManager;

    public static AreaCodeFragment newInstance(Bundle args) {
        AreaCodeFragment fragment = new AreaCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    private SectionAreaCodeItemDecoration mAreaCodeItemDecoration;
    private AreaCodeAdapter mAreaCodeAdapter;


    @Override
    protected void initView() {
        super.initView();
        FragmentActivity fragmentActivity = getActivity();
        mLayoutManager = new LinearLayoutManager(fragmentActivity);
        mBinding.recyclerView.setLayoutManager(mLayoutManager);
        mAreaCodeItemDecoration = new SectionAreaCodeItemDecoration(activity);
        mBinding.recyclerView.addItemDecoration(mAreaCodeItemDecoration);
        // The entry is stored before back is triggered, because onBackPressed in this class reads
        // mAreaCodeResult to build the result intent.
        mAreaCodeAdapter = new AreaCodeAdapter(activity, new AreaCodeAdapter.AreaCodeAdapterListener() {
            @Override
            public void onItemClick(AreaCode areaCode) {
                mAreaCodeResult = areaCode;
                activity.onBackPressed();
            }
        });
        mBinding.recyclerView.setAdapter(mAreaCodeAdapter);

        setupSearchView();
    }

    private void setupSearchView() {
        // setIconified(false) opens the search field at once instead of showing only the search
        // icon.
        mBinding.searchView.setIconified(false);
        ImageView searchClose = mBinding.searchView.findViewById(com.anji.captcha.R.id.search_close_btn);
        // The close button may not be found, so every use is guarded. It is disabled while the
        // query is empty.
        if (searchClose != null) {
            searchClose.setEnabled(!TextUtils.isEmpty(mBinding.searchView.getQuery()));
        }
        mBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit filters by the full query. Returning false leaves the SearchView's
                // default submit handling in place.
                searchQuery(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                /*
                 * this is a hack to disable the close button when the SearchView has an empty query
                 */
                if (searchClose != null) {
                    searchClose.setEnabled(!TextUtils.isEmpty(mBinding.searchView.getQuery()));
                }
                // Typing does not filter; only submit does. Clearing the text restores the full
                // list immediately.
                if (TextUtils.isEmpty(newText)) {
                    searchQuery("");
                }
                return false;
            }
        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar navigation takes the same back path as a row tap. The SensorsData call
                // records the click for analytics.
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBinding.sideIndexBar.setOverlayTextView(mBinding.tvOverlay).setOnIndexChangedListener(new SideIndexBar.OnIndexTouchedChangedListener() {
            @Override
            public void onIndexChanged(String index, int position) {
                if (mAreaCodeAdapter != null) {
                    // Searches the adapter's current, possibly filtered list, so the index i
                    // matches the position in the RecyclerView.
                    List<AreaCode> areaCodes = mAreaCodeAdapter.getAreaCodes();
                    int size = areaCodes.size();
                    for (int i = 0; i < size; i++) {
                        // Only the first character of the index and of each key is compared. The
                        // loop stops at the first match, so the list shows the first entry whose
                        // key starts with that letter.
                        if (TextUtils.equals(index.substring(0, 1), areaCodes.get(i).getKey().substring(0, 1))) {
                            if (mLayoutManager != null) {
                                mLayoutManager.scrollToPositionWithOffset(i, 0);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        loadAreaCode();
    }

    private void loadAreaCode() {
        // Emits the whole asset text as one string. bindToLifecycle ties the subscription to the
        // fragment's lifecycle.
        Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(getJson());
            }
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String json) {
                        if (!TextUtils.isEmpty(json)) {
                            List<AreaCode> areaCodes = JSON.parseArray(json, AreaCode.class);
                            // An empty array leaves the master list, decoration and adapter as
                            // they were.
                            if (!areaCodes.isEmpty()) {
                                // mAreaCodes gets its own copy of the entries, while the
                                // decoration and adapter share the parsed list.
                                mAreaCodes.addAll(areaCodes);
                                mAreaCodeItemDecoration.setData(areaCodes);
                                mAreaCodeAdapter.bind(areaCodes);
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    public String getJson() {
        StringBuilder json = new StringBuilder();
        // Lines are joined without separators. JSON treats line breaks only as whitespace, so
        // parsing is unaffected.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(activity.getAssets().open("areacode.json")))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void searchQuery(String query) {
        List<AreaCode> areaCodes = new ArrayList<>();
        if (!TextUtils.isEmpty(query)) {
            for (int i = 0; i < mAreaCodes.size(); i++) {
                AreaCode areaCode = mAreaCodes.get(i);
                // A case-sensitive substring test. For example, "an" matches "Japan" but not
                // "Andorra".
                if (areaCode.getCountryName().contains(query)) {
                    areaCodes.add(areaCode);
                }
            }
            // The decoration gets the same filtered list, so its section headers line up with the
            // rows.
            mAreaCodeItemDecoration.setData(areaCodes);
            mAreaCodeAdapter.bind(areaCodes);
        } else {
            // An empty query rebinds the master list itself, so the adapter and mAreaCodes then
            // hold the same instance.
            mAreaCodeItemDecoration.setData(mAreaCodes);
            mAreaCodeAdapter.bind(mAreaCodes);
        }
        // With no matches, tvEmpty is shown. INVISIBLE hides the list but keeps its layout space.
        if (mAreaCodeAdapter.getAreaCodes().isEmpty()) {
            mBinding.tvEmpty.setVisibility(View.VISIBLE);
            mBinding.recyclerView.setVisibility(View.INVISIBLE);
        } else {
            mBinding.tvEmpty.setVisibility(View.INVISIBLE);
            mBinding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is set after the base handling but before finish, so the activity closes with
        // RESULT_OK and the entry. Without a selection it finishes with no result set.
        super.onBackPressed();
        if (mAreaCodeResult != null) {
            Intent intent = new Intent();
            // This putExtra overload compiles only because AreaCode is Serializable or Parcelable.
            intent.putExtra(KEY_AREA_CODE, mAreaCodeResult);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_area_code;
    }
}
