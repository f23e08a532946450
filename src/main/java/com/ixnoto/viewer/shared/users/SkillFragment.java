/*
 * Shows a list of skills in a RecyclerView: either the skills one user displays, or the full list
 * used for setting skills. Which one depends on the category string in the arguments. initData
 * copies the arguments into fields, and onCreateView then picks the endpoint, query and title from
 * the category. It builds the adapter, builds a RestBinder that delivers results to
 * mRestSubscriber, and starts the first load. Results replace or extend the adapter's list and
 * toggle an empty-state view. Everything subscribed in onCreateView is released again in
 * onDestroyView.
 */
package com.ixnoto.viewer.shared.users;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.MessageEvent;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.skill.Skill;
import com.velsavik.sdk.models.user.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class SkillFragment extends BaseFragment {

    /**
     * Prefix for every key below, and the class name that onMessageEvent compares incoming events
     * against.
     */
    public static final String CLASS_NAME = SkillFragment.class.getName();
    //展示技能
    public static final String KEY_CATEGORY_SHOW_SKILL = CLASS_NAME + ".KEY_CATEGORY_SHOW_SKILL";
    //设置技能
    public static final String KEY_CATEGORY_SETTING_SKILL = CLASS_NAME + ".KEY_CATEGORY_ALL_SKILL";

    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    private static final String KEY_USERID = CLASS_NAME + ".KEY_USERID";
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";

    @BindView(R.id.iv_skill_empty_line)
    ImageView ivSkillEmptyLine;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds one of the category keys; onCreateView treats any value other than
     * KEY_CATEGORY_SHOW_SKILL, including null, as setting mode.
     */
    private String mCategory;
    /**
     * The arguments bundle; it is also written to the saved state, so a recreated view can read
     * the category and user id from it again.
     */
    private Bundle restBundle;
    private RestBinder mRestBinder;
    private String mUserId;
    private Unbinder mUnbinder;
    private String mEndpoint;
    private SkillAdapter mSkillAdapter;
    private EndlessOnScrollObservable mScrollListener;
    private Subscription mPageSubscription;
    private RestQueryMap mQueryMap;
    private boolean isSetting;

    public static SkillFragment newInstance(Bundle args) {
        SkillFragment fragment = new SkillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the bundle read by initData: category is compared with KEY_CATEGORY_SHOW_SKILL, and
     * userId is the user whose skills are listed.
     */
    public static Bundle makeArgs(String category, String userId) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_USERID, userId);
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
        View view = inflater.inflate(R.layout.fragment_skill, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // On recreation the bundle stored by onSaveInstanceState replaces the arguments, and the
        // fields are read from it again.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }

        // This branch must run before setupRecyclerView, because isSetting is passed to the
        // adapter. It must also run before setupRestBinder, which reads mEndpoint and mQueryMap.
        if (KEY_CATEGORY_SHOW_SKILL.equals(mCategory)) {
            mQueryMap = new RestQueryMap("queriedUserId", mUserId);
            mEndpoint = "/v2/skill/showList";
            isSetting = false;
            getActivity().setTitle("技能");
        } else {
            mQueryMap = new RestQueryMap();
            mEndpoint = "/v2/skill/all";
            isSetting = true;
            getActivity().setTitle("设置技能");
        }

        // Order matters: the adapter must exist before results reach mRestSubscriber, and the
        // binder must be built before subscribeObservers calls subscribe and load on it.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
        return view;
    }

    private void initData() {
        mCategory = restBundle.getString(KEY_CATEGORY);
        mUserId = restBundle.getString(KEY_USERID);
    }

    private void setupRestBinder() {
        mRestBinder = RestBinder.<Skill>builder()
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
        // The adapter is told whether mUserId belongs to the signed-in user and whether the list
        // is in setting mode.
        mSkillAdapter = new SkillAdapter(context, User.isCurrentUserId(mUserId), isSetting);
        mRecyclerView.setAdapter(mSkillAdapter);
    }

    private void subscribeObservers() {
        // Registered here and unregistered in unsubscribeObservers, so event delivery follows the
        // lifetime of the view rather than of the fragment.
        EventBus.getDefault().register(this);
        mScrollListener = EndlessOnScrollObservable.create(mRecyclerView);
        mPageSubscription = mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer i) {
            }
        });
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Events meant for other classes are ignored, and in setting mode a matching event does
        // nothing.
        if (SkillFragment.CLASS_NAME.equals(messageEvent.getClassName())) {
            if (KEY_CATEGORY_SHOW_SKILL.equals(mCategory) && mRestBinder != null) {
                mRestBinder.refresh();
            }
        }
    }

    /**
     * Undoes subscribeObservers; it is called from onDestroyView, so each view creation pairs one
     * register with one unregister.
     */
    private void unsubscribeObservers() {
        EventBus.getDefault().unregister(this);
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }

    /**
     * A field initializer, so it already exists when setupRestBinder passes it to the builder.
     */
    private RestSubscriber<Skill> mRestSubscriber = new RestSubscriber<Skill>() {

        @Override
        public void onUpdate(List<Skill> data) {
            mSkillAdapter.bind(data);
            // An empty result shows the empty view. The signed-in user's own list gets a prompt to
            // add skills plus the line image. Another user's list gets a plain notice, with the
            // image hidden but still taking up its space.
            if (data.size() == 0) {
                llEmptyView.setVisibility(View.VISIBLE);
                if (User.isCurrentUserId(mUserId)){
                    tvHint.setText("快来添加你的技能吧");
                    ivSkillEmptyLine.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setText("还没有添加任何技能");
                    ivSkillEmptyLine.setVisibility(View.INVISIBLE);
                }
            } else {
                llEmptyView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAppend(List<Skill> data) {
            // Appended pages only extend the adapter; the empty view is not re-evaluated here.
            mSkillAdapter.bindNext(data);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restBundle is either the arguments or the bundle restored in onCreateView; it is stored
        // under KEY_REST_BINDER so onCreateView can read it back.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are released first, then the bound view fields are cleared.
        unsubscribeObservers();
        mUnbinder.unbind();
    }
}
