/*
 * Shows a paged list of users in a full-screen dialog, for one of two categories: users who shared
 * a given photo, or users who have a given skill. The category and its id and count come from a
 * bundle built by one of the two makeArgs overloads. initData copies that bundle into fields and
 * setupData fills the header count. setupRestBinder then picks the endpoint and query, and the
 * RestBinder loads the first page into UserFollowAdapter. Each scroll event requests the next
 * page, which is appended, and lifecycle and visibility callbacks are also reported to a tracking
 * helper.
 */
package com.ixnoto.viewer.shared.users;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.recyclerview.DividerItemDecoration;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.user.UserFollow;
import com.velsavik.sdk.utils.HtmlUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class UserFollowFragment extends DialogFragment {

    private static final String CLASS_NAME = UserFollowFragment.class.getName();
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    private static final String KEY_PHOTO_ID = CLASS_NAME + ".KEY_RESOURCE_ID";
    private static final String KEY_TRANPOND_COUNT = CLASS_NAME + ".KEY_TRANSPOND_COUNT";
    private static final String KEY_SKILL_ID = CLASS_NAME + ".KEY_SKILL_ID";
    private static final String KEY_SKILL_NAME = CLASS_NAME + ".KEY_SKILL_NAME";
    private static final String KEY_SKILL_COUNT = CLASS_NAME + ".KEY_SKILL_COUNT";
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    /**
     * The two category values accepted by setupData and setupRestBinder; any other value leaves
     * the header text, endpoint and query unset.
     */
    public static final String KEY_CATEGORY_TRANPOND = CLASS_NAME + ".KEY_CATEGORY_TRANPOND";
    public static final String KEY_CATEGORY_SKILL = CLASS_NAME + ".KEY_CATEGORY_SKILL";

    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private String photoId;
    private int mTranpondCount;
    private String mSkillId;
    private String mCategory;
    private String mSkillName;
    private int mSkillCount;
    private Bundle restBundle;
    private RestBinder mRestBinder;
    private Unbinder mUnbinder;
    private String mEndpoint;
    private UserFollowAdapter mUserFollowAdapter;
    private EndlessOnScrollObservable mScrollListener;
    private RestQueryMap mQueryMap;
    private Subscription mPageSubscription;

    public static UserFollowFragment newInstance(Bundle args) {
        UserFollowFragment fragment = new UserFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments for the share list; the skill keys are absent, so initData reads them back as null
     * and 0.
     */
    public static Bundle makeArgs(String category, String photoId, int transpond) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_PHOTO_ID, photoId);
        args.putInt(KEY_TRANPOND_COUNT, transpond);
        return args;
    }

    /**
     * Arguments for the skill list; the photo id and share count read back as null and 0.
     */
    public static Bundle makeArgs(String category, String skillId, String skillName, int skillCount) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_SKILL_ID, skillId);
        args.putString(KEY_SKILL_NAME, skillName);
        args.putInt(KEY_SKILL_COUNT, skillCount);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_follow, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // After recreation the saved copy of the arguments replaces them, and the fields are read
        // again.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        setStyle(DialogFragment.STYLE_NORMAL, com.anji.captcha.R.style.AppTheme);
        // setupData needs the bound tvCount, and the adapter from setupRecyclerView must exist
        // before the binder's first results arrive.
        setupData();
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        //虚拟按键的颜色
        getDialog().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.pxBlack));
        return view;
    }

    private void initData() {
        mCategory = restBundle.getString(KEY_CATEGORY);
        photoId = restBundle.getString(KEY_PHOTO_ID);
        mTranpondCount = restBundle.getInt(KEY_TRANPOND_COUNT);
        mSkillId = restBundle.getString(KEY_SKILL_ID);
        mSkillName = restBundle.getString(KEY_SKILL_NAME);
        mSkillCount = restBundle.getInt(KEY_SKILL_COUNT);
    }

    private void setupData() {
        // Example: the share category with a count of 12 shows "12转发".
        if (KEY_CATEGORY_TRANPOND.equals(mCategory)) {
            tvCount.setText(mTranpondCount + "转发");
        } else if (KEY_CATEGORY_SKILL.equals(mCategory)) {
            // The skill name is HTML-unescaped first, so "A&amp;B" with a count of 3 shows as "A&B
            // 3人".
            tvCount.setText(HtmlUtil.unescapeHtml(mSkillName) + " " + mSkillCount + "人");
        }
    }

    /**
     * Both query builders send the same fixed startTime and a page size of 20; they differ in the
     * id key and the extra linkType sent here.
     */
    private RestQueryMap buildTranpondQueryMap(String photoId) {
        RestQueryMap queryMap = new RestQueryMap(
                "resourceId", photoId,
                "linkType", "UserResourceShare",
                "startTime", "-1",
                "size", 20);
        return queryMap;
    }

    private RestQueryMap buildSkillQueryMap(String skillId) {
        RestQueryMap queryMap = new RestQueryMap(
                "skillId", skillId,
                "startTime", "-1",
                "size", 20);
        return queryMap;
    }

    /**
     * Only the endpoint and query depend on mCategory; the paging settings passed to the builder
     * are the same for both categories.
     */
    private void setupRestBinder() {
        if (KEY_CATEGORY_TRANPOND.equals(mCategory)) {
            mQueryMap = buildTranpondQueryMap(photoId);
            mEndpoint = "/v2/ots/users";
        } else if (KEY_CATEGORY_SKILL.equals(mCategory)) {
            mQueryMap = buildSkillQueryMap(mSkillId);
            mEndpoint = "/v2/skill/users";
        }

        mRestBinder = RestBinder.<UserFollow>builder()
                .endpoint(mEndpoint)
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private void setupRecyclerView() {
        FragmentActivity context = getActivity();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mUserFollowAdapter = new UserFollowAdapter(context, this);
        mRecyclerView.setAdapter(mUserFollowAdapter);

        DividerItemDecoration dividerLine =
                new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(dividerLine);
    }

    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        // The emitted integer is ignored; every emission asks the binder for the following page.
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                mRestBinder.loadNext();
            }
        });
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Releases what subscribeObservers started; it is called from onDestroyView.
     */
    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }

    /**
     * A field initializer, so it exists before setupRestBinder hands it to the builder. A fresh
     * first page replaces the adapter's list, and later pages are appended to it.
     */
    private RestSubscriber<UserFollow> mRestSubscriber = new RestSubscriber<UserFollow>() {

        @Override
        public void onUpdate(List<UserFollow> data) {
            mUserFollowAdapter.bind(data);
        }

        @Override
        public void onAppend(List<UserFollow> data) {
            mUserFollowAdapter.bindNext(data);
        }
    };


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog has no title bar; Android requires this feature to be requested before the
        // dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog has its window, which is stretched to fill the screen in both
        // directions and given a fade animation.
        getDialog().getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.WindowFadeAnimation;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole arguments bundle is saved, so onCreateView can restore the category, ids and
        // counts from it.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paging and the binder are released before the bound view fields are cleared.
        unsubscribeObservers();
        mUnbinder.unbind();
    }

    /**
     * This and the following overrides call super first, then report the same lifecycle or
     * visibility event to the tracking helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
