/*
 * Lets the user pick which kinds of work they specialise in reviewing, and saves that choice.
 * makeArgs and newInstance pass in the previously saved specialities as one string. initLoadData
 * fetches every available option, pre-selects those found in that string and binds them to a grid.
 * A throttled tap on the save button joins the selected names and sends them as a "speciality"
 * update. On status 200 it finishes the host activity with RESULT_OK. mMarkSpecialities is shared
 * by loading and saving, so a save only covers options that have already loaded.
 */
package com.velsavik.viewer.mark;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkSetSpecialityBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.mark.MarkSpeciality;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.mark.view.MarkSpecialityCardView;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MarkSetSpecialityFragment extends DataBindingBaseFragment<FragmentMarkSetSpecialityBinding> {
    public static final String CLASS_NAME = MarkSetSpecialityFragment.class.getName();
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_SPECIALITIES = CLASS_NAME + ".KEY_SPECIALITIES";

    /**
     * A single full-width comma character, which is why saveSpeciality can strip one trailing
     * separator by dropping exactly one char.
     */
    public static final String SEPARATOR_COMMA = "，";

    /**
     * The same MarkSpeciality objects bound to the grid are read back in saveSpeciality, so their
     * selected flags are what gets saved.
     */
    private List<MarkSpeciality> mMarkSpecialities = new ArrayList<>();
    /**
     * Previously saved specialities as one joined string; options are pre-selected by substring
     * match against it.
     */
    private String mSpecialities;

    private SimpleDataItemAdapter<MarkSpeciality, MarkSpecialityCardView> adapter;

    public static MarkSetSpecialityFragment newInstance(Bundle args) {
        MarkSetSpecialityFragment fragment = new MarkSetSpecialityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the argument Bundle that initBundle reads back under KEY_SPECIALITIES.
     */
    public static Bundle makeArgs(String specialities) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SPECIALITIES, specialities);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mSpecialities = bundle.getString(KEY_SPECIALITIES);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        getActivity().setTitle("擅长点评的作品类型");
    }

    @Override
    public void initView() {
        adapter = new SimpleDataItemAdapter<>(MarkSpecialityCardView.class, getContext(), new SimpleDataItemAdapter.SimpleDataItemAdapterListener<MarkSpeciality>() {
            @Override
            public void onClick(MarkSpeciality speciality, int position) {

            }
        });

        // Span count and spacing come from resources, so column count can vary by configuration.
        mBinding.rvMarkSpeciality.setLayoutManager(new GridLayoutManager(getContext(), getContext().getResources().getInteger(R.integer.galleries_grid_span_count_2)));
        final int gridCardSpacingPx = getResources().getDimensionPixelSize(R.dimen.speciality_fragment_card_spacing);
        mBinding.rvMarkSpeciality.addItemDecoration(new GridSpacingItemDecoration(gridCardSpacingPx));
        mBinding.rvMarkSpeciality.setAdapter(adapter);

        // This listener only reports the click to analytics; the save request is wired up
        // separately in initListener.
        mBinding.btnMarkSpecialitySave.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Only the first tap in each one-second window triggers a save, so a quick double tap
        // sends one request; bindToLifecycle ends the subscription with the fragment's lifecycle.
        RxView.clicks(mBinding.btnMarkSpecialitySave)
                .compose(this.bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        saveSpeciality();
                    }
                });

    }

    @Override
    public void initLoadData() {

        // Each entry of the response's data array is a plain name; it becomes a MarkSpeciality and
        // starts selected when it occurs anywhere in mSpecialities, e.g. saved "A，B" pre-selects
        // option "B".
        RestManager.getInstance().getMarkKeyPoints(new RestQueryMap())
                .subscribe(response -> {
                    // Skips the response if the adapter has not been created by initView.
                    if (adapter != null) {
                        String jsonArray = response.getJSONArray("data").toString();
                        List<String> list = JSON.parseArray(jsonArray, String.class);
                        for (String speciality : list) {
                            MarkSpeciality markSpeciality = new MarkSpeciality();
                            markSpeciality.setName(speciality);
                            if (mSpecialities.contains(speciality)) {
                                markSpeciality.setSelected(true);
                            }

                            mMarkSpecialities.add(markSpeciality);
                        }
                        adapter.bind(mMarkSpecialities);
                    }
                }, throwable -> {
                    // Any load error only shows a toast; the grid stays empty.
                    ToastUtil.toast("加载失败，请稍后重试");
                });
    }

    private void saveSpeciality() {
        // Selected A and B build "A，B，", which the trailing-separator trim turns into "A，B".
        StringBuffer buffer = new StringBuffer();
        for (MarkSpeciality speciality : mMarkSpecialities) {
            if (speciality.isSelected()) {
                buffer.append(speciality.getName()).append(SEPARATOR_COMMA);
            }
        }
        String content = buffer.toString();
        if (content.endsWith(SEPARATOR_COMMA)) {
            content = content.substring(0, content.length() - 1);
        }
        // With nothing selected the string is empty, and a prompt toast is shown instead of
        // sending a request.
        if (!TextUtils.isEmpty(content)) {
            RestManager.getInstance()
                    .getUpdateMarkUser(new RestQueryMap("content", content, "updateType", "speciality"))
                    .subscribe(response -> {
                        Activity activity = getActivity();
                        // The fragment may be detached before the response arrives; the result is
                        // then dropped.
                        if (activity == null) return;
                        // Success is a status of 200; any other status shows the server's message
                        // and keeps the screen open.
                        if ("200".equals(response.getInteger("status").toString())) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            ToastUtil.toast(response.getString("message"));
                        }
                    }, throwable -> {
                        ToastUtil.toast("保存失败，请稍后重试");
                    });
        } else {
            ToastUtil.toast("请选择擅长点评的作品类型");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding's references to the destroyed view.
        mBinding.unbind();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mark_set_speciality;
    }
}
