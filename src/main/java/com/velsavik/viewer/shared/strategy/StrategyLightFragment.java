/*
 * Shows a photo's lighting screen: it reads the photo id, an is-self flag, the viewer's lit state
 * and two counts from the arguments, then lays out one of three view sets by strategy count and
 * ownership. Only a non-owner viewing a photo with no strategy gets a tappable button. Its one
 * shared click stream feeds three throttled subscribers: one plays the press animation, one counts
 * taps and updates the screen, and one sends each batch to RestManager. The counting and batching
 * subscribers share tempLightCount and clickState. An embedded StrategyLightUserFragment lists
 * users, and an RxBus Bundle event resizes the collapsing header.
 */
package com.velsavik.viewer.shared.strategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentStrategyLightBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class StrategyLightFragment extends DataBindingBaseFragment<FragmentStrategyLightBinding> {
    public static final String CLASS_NAME = StrategyLightFragment.class.getName();
    private static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";

    public static final String KEY_IS_SELF = StrategyLightFragment.class.getName()+ ".KEY_IS_SELF";
    public static final String KEY_USER_LIGHT_STATE = StrategyLightFragment.class.getName()+".KEY_USER_LIGHT_STATE";
    public static final String KEY_PICTURE_LIGHTED_COUNT = StrategyLightFragment.class.getName()+".KEY_PICTURE_LIGHTED_COUNT";
    public static final String KEY_PICTURE_STRATEGY_COUNT = StrategyLightFragment.class.getName()+".KEY_PICTURE_STRATEGY_COUNT";
    /**
     * Its string value ends in .KEY_RESOURCE_ID; makeArgs and initBundle both go through this
     * constant, so the stored and read keys match.
     */
    public static final String KEY_PHOTO_ID = StrategyLightFragment.class.getName()+".KEY_RESOURCE_ID";
    /**
     * Extra in the result Intent set after a successful request, carrying the local running total.
     */
    public static final String KEY_COUNT = StrategyLightFragment.class.getName()+".KEY_COUNT";

    /**
     * Shown in tvLightedCount and raised on each counted tap right away, before the server
     * answers.
     */
    private int pictureLightedCount = 0;
    /**
     * Taps counted since the last batch was sent: raised by the 100 ms stream, read and zeroed by
     * the 500 ms stream, both under a lock on this fragment.
     */
    private int tempLightCount = 0;
    private int pictureStrategyCount = 0;
    private boolean userLightedState = false;
//    1 首次点亮 2快速连点
    private int clickState = 0;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_FIRST_CLICK = 1;
    public static final int STATE_QUICK_CLICK = 2;
    /**
     * True only when the viewer had not lit the photo before; startClickAnimation clears it on
     * first use, so the cross-fade to the blue icon plays at most once per view.
     */
    private boolean showFade = false;
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;

    private boolean isSelf;
    /**
     * Temporary overlay made in startClickAnimation for a NORMAL-state tap and removed when that
     * animation ends.
     */
    private ImageView fadeImageView;
    private Vibrator vibrator;
    private String photoId;

    /**
     * The bundle is expected to come from makeArgs, as initBundle reads exactly those keys.
     */
    public static void startInstance(Context context, Bundle bundle){
        FragmentNavigationUtils.pushFragment(context, StrategyLightFragment.class, bundle);
    }

    public static StrategyLightFragment newInstance(Bundle bundle){
        StrategyLightFragment fragment = new StrategyLightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String photoId, boolean isSelf, boolean userLightedState, int pictureLightedCount,int pictureStrategyCount){
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_SELF, isSelf);
        bundle.putBoolean(KEY_USER_LIGHT_STATE, userLightedState);
        bundle.putInt(KEY_PICTURE_LIGHTED_COUNT, pictureLightedCount);
        bundle.putInt(KEY_PICTURE_STRATEGY_COUNT, pictureStrategyCount);
        bundle.putString(KEY_PHOTO_ID, photoId);
        return bundle;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_strategy_light;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Missing keys give false, 0 or null, so a bundle without the strategy count falls into
        // the no-strategy layout below.
        isSelf = bundle.getBoolean(KEY_IS_SELF, false);
        pictureStrategyCount = bundle.getInt(KEY_PICTURE_STRATEGY_COUNT);
        pictureLightedCount = bundle.getInt(KEY_PICTURE_LIGHTED_COUNT);
        userLightedState = bundle.getBoolean(KEY_USER_LIGHT_STATE);
        photoId = bundle.getString(KEY_PHOTO_ID);
    }

    @Override
    public void finishCreateView() {
        super.finishCreateView();
        showFade = !userLightedState;
        // Three layouts: a count of 0 with isSelf shows the add-strategy prompt, a count of 0 for
        // others shows the tappable button, and a count of 1 or more shows the written-state view
        // with the button fixed blue.
        if (pictureStrategyCount < 1){
            mBinding.tvLightedCountHint.setText("次点亮");
            if (isSelf){
                setupTopToolbar("添加攻略");
                mBinding.tvStrategyHint.setText("快去电脑上添加拍摄攻略\n把它点亮吧");
                mBinding.tvStrategyHint.setVisibility(View.VISIBLE);
                mBinding.dividerStrategyHint.setVisibility(View.VISIBLE);
                mBinding.tvStrategyStateLight.setVisibility(View.GONE);
                mBinding.tvStrategyStateWrote.setVisibility(View.GONE);
                mBinding.tvStrategyStateHint.setVisibility(View.GONE);
                mBinding.tvStrategyListHint.setVisibility(View.GONE);
                // No click listener is set in this branch, so the owner cannot light the photo.
                mBinding.ivBtnStrategyLight.setClickable(false);
            }else {
                setupTopToolbar("点亮攻略");
                mBinding.tvStrategyHint.setVisibility(View.VISIBLE);
                mBinding.tvStrategyHint.setText("作者暂未撰写拍摄攻略");
                mBinding.dividerStrategyHint.setVisibility(View.VISIBLE);
                mBinding.tvStrategyStateLight.setVisibility(View.VISIBLE);
                mBinding.tvStrategyStateWrote.setVisibility(View.GONE);
                mBinding.tvStrategyStateHint.setVisibility(View.VISIBLE);
                mBinding.tvStrategyListHint.setVisibility(View.VISIBLE);
                mBinding.ivBtnStrategyLight.setClickable(true);
                if (userLightedState){
                    mBinding.ivBtnStrategyLight.setImageResource(R.mipmap.icon_strategy_box_blue);
                }
                // Only branch that wires tap handling; both other branches leave the button inert.
                setStrategyLightClickListener();
            }
        }else {
            setupTopToolbar("点亮动态");
            mBinding.tvLightedCountHint.setText("次点亮成功");
            mBinding.tvStrategyHint.setVisibility(View.GONE);
            mBinding.tvStrategyStateLight.setVisibility(View.GONE);
            mBinding.tvStrategyStateWrote.setVisibility(View.VISIBLE);
            mBinding.tvStrategyStateHint.setVisibility(View.GONE);
            mBinding.tvStrategyListHint.setVisibility(View.GONE);
            mBinding.ivBtnStrategyLight.setClickable(false);
            mBinding.ivBtnStrategyLight.setImageResource(R.mipmap.icon_strategy_box_blue);
        }
        mBinding.bvStrategy.setDefaultDrawableList();
        mBinding.tvLightedCount.setText(pictureLightedCount+"");
        mBinding.tvLightedCountHint.getPaint().setFakeBoldText(true);
        // Posted so the animation runs after layout, when getWidth and getHeight return measured
        // sizes instead of 0.
        mBinding.bvStrategy.post(new Runnable() {
            @Override
            public void run() {
                // Green marking is used only when no strategy exists.
                boolean markGreen = pictureStrategyCount < 1 ? true : false;
                if (userLightedState){
                    mBinding.bvStrategy.lightedAnimation(mBinding.ivBtnStrategyLight, mBinding.bvStrategy.getWidth(), mBinding.bvStrategy.getHeight(), markGreen);
                }else {
                    mBinding.bvStrategy.unLightedAnimation(mBinding.ivBtnStrategyLight, mBinding.bvStrategy.getWidth(), mBinding.bvStrategy.getHeight(), markGreen);
                }
            }
        });
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        initList();
        // Reacts only to Bundles whose CLASS_NAME extra equals this class's name; bindToLifecycle
        // ends the subscription with the fragment.
        RxBus.getInstance().toObserverable(Bundle.class).compose(bindToLifecycle()).subscribe(new Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                String className = bundle.getString("CLASS_NAME");
                if (!TextUtils.isEmpty(className) && className.equals(StrategyLightFragment.CLASS_NAME)){
                    setHeaderMinHeightEmpty();
                }
            }
        }, new ActionThrowable());
    }

    private void setStrategyLightClickListener() {
        // share() lets the three subscribers below draw on one subscription to the view's clicks
        // instead of each opening its own.
        Observable<Void> strategyLightClick = RxView.clicks(mBinding.ivBtnStrategyLight).share();
        // Passes the first tap in each one-second window: taps at 0, 0.3 and 1.2 s animate at 0
        // and 1.2 s only.
        strategyLightClick.throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // During rapid tapping the banner animations are left running instead of being
                // restarted.
                if (clickState != STATE_QUICK_CLICK){
                    mBinding.bvStrategy.stopAnimations();
                }
                startClickAnimation();
            }
        });
        // Counts taps at most one per 100 ms: taps at 0, 50 and 150 ms count as two.
        strategyLightClick.throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // First counted tap shows the +1 mark; the second switches to quick mode, which
                // hides +1, stops the button's view animation and vibrates on every later tap.
                if (clickState == STATE_NORMAL){
                    clickState = STATE_FIRST_CLICK;
                    mBinding.bvStrategy.setShowPlusOne(true);
                }else if (clickState == STATE_FIRST_CLICK){
                    clickState = STATE_QUICK_CLICK;
                    mBinding.ivBtnStrategyLight.clearAnimation();
                    mBinding.bvStrategy.setShowPlusOne(false);
                }

                if (clickState == STATE_QUICK_CLICK){
                    vibrator.vibrate(25);
                }

                // Locked because the 500 ms subscriber reads and zeroes this counter, and its
                // debounce may deliver on another thread.
                synchronized (StrategyLightFragment.this) {
                    tempLightCount++;
                }
                pictureLightedCount++;
                mBinding.tvLightedCount.setText(pictureLightedCount+"");
                mBinding.bvStrategy.startAnimation(mBinding.bvStrategy.getWidth(), mBinding.bvStrategy.getHeight());
                userLightedState = true;
            }
        });
        // Fires once 500 ms pass with no further tap. Taps at 0, 200 and 400 ms give one call near
        // 900 ms with count 3; taps dropped by the 100 ms throttle still push this timer back.
        strategyLightClick.throttleWithTimeout(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Resets so the next tap starts a new sequence with the +1 mark again; showFade is
                // already false, so no cross-fade.
                clickState = STATE_NORMAL;
                final int count;
                synchronized (StrategyLightFragment.this) {
                    count = tempLightCount;
                    tempLightCount = 0;
                }
               // The query map takes the count read and reset together above. Taps after this
               // point go into the next batch.
               RestManager.getInstance().getStrategyLight(new RestQueryMap("photoId", photoId, "count", count))
                       .compose(bindToLifecycle()).subscribe(new Action1<JSONObject>() {
                   @Override
                   public void call(JSONObject jsonObject) {
                       // Success path: reloads the user list, scrolls the content to the top,
                       // reports the local total to the host activity and replays the lit
                       // animation in green.
                       if (myFragment != null){
                           myFragment.setRefresh(mBinding.swipeLayoutStrategy);
                           mBinding.clStrategy.scrollTo(0, 0);
                           Intent intent = new Intent();
                           // The value is the local pictureLightedCount, not a number read from
                           // the response.
                           intent.putExtra(KEY_COUNT, pictureLightedCount);
                           getActivity().setResult(Activity.RESULT_OK, intent);
                           mBinding.bvStrategy.lightedAnimation(mBinding.ivBtnStrategyLight, mBinding.bvStrategy.getWidth(), mBinding.bvStrategy.getHeight(), true);
                       }
                   }
               }, new ActionThrowable());
            }
        });
    }

    /**
     * Set by initList and used by refresh and request callbacks; both check it for null first.
     */
    StrategyLightUserFragment myFragment;
    /**
     * Adds the list to the activity's fragment manager in ll_content rather than a child manager;
     * it runs on every finishCreateView.
     */
    private void initList() {
        myFragment = StrategyLightUserFragment.newInstance(StrategyLightUserFragment.makeArgs(photoId));
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ll_content, myFragment);
        transaction.commit();
    }

    private void setupTopToolbar(String title) {
        ((AppCompatActivity)getActivity()).setSupportActionBar(mBinding.topToolbar);
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon acts as the system back action.
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.topToolbar.setTitle(title);
    }

    private void startClickAnimation() {
        // Press effect over 1000 ms with overshoot: scaleY 1 to 0.8 to 1 while Y dips by 10% of
        // the height and returns, for example 10 px for a 100 px button.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBinding.ivBtnStrategyLight, "scaleY", new float[]{1F, 0.8F, 1.0F});
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(1000);
        float top = mBinding.ivBtnStrategyLight.getY();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mBinding.ivBtnStrategyLight,"Y",
                top,top + mBinding.ivBtnStrategyLight.getHeight()*0.1f,top);
        anim1.setInterpolator(new OvershootInterpolator());
        anim1.setDuration(1000);

        ObjectAnimator animator1 = null;
        ObjectAnimator anim2 = null;
        ObjectAnimator animFadeIn = null;
        ObjectAnimator animFadeOut = null;
        // The one-second subscriber is registered before the counting one, so on a first tap
        // clickState is still NORMAL here and the overlay gets built.
        if (clickState == STATE_NORMAL){
            fadeImageView = new ImageView(getContext());
            // Copies the button's layout params and Y motion so the blue overlay tracks it exactly
            // while fading in.
            fadeImageView.setLayoutParams(mBinding.ivBtnStrategyLight.getLayoutParams());
            fadeImageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_strategy_box_blue));
            fadeImageView.setAlpha(0f);
            mBinding.rlStrategyLight.addView(fadeImageView);

            animator1 = ObjectAnimator.ofFloat(fadeImageView, "scaleY", new float[]{1F, 0.8F, 1.0F});
            animator1.setInterpolator(new OvershootInterpolator());
            animator1.setDuration(1000);
            anim2 = ObjectAnimator.ofFloat(fadeImageView,"Y",
                    top,top + mBinding.ivBtnStrategyLight.getHeight()*0.1f,top);
            anim2.setInterpolator(new OvershootInterpolator());
            anim2.setDuration(1000);
            animFadeIn = ObjectAnimator.ofFloat(fadeImageView, "alpha", 0f, 1f);
            animFadeIn.setDuration(1000);
            animFadeOut = ObjectAnimator.ofFloat(mBinding.ivBtnStrategyLight, "alpha", 1f, 0f);
            animFadeOut.setDuration(1000);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(anim1);
        if (showFade){
            showFade = false;
            // Each fade animator is tied to animator, so the overlay fades in as the button fades
            // out during the same press.
            animatorSet.play(animator1).with(animator);
            animatorSet.play(anim2).with(animator);
            animatorSet.play(animFadeIn).with(animator);
            animatorSet.play(animFadeOut).with(animator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Whatever ran, the button ends blue at full opacity and any overlay is removed
                // from rlStrategyLight.
                mBinding.ivBtnStrategyLight.setImageResource(R.mipmap.icon_strategy_box_blue);
                mBinding.ivBtnStrategyLight.setAlpha(1f);
                if (fadeImageView != null){
                    mBinding.rlStrategyLight.removeView(fadeImageView);
                    fadeImageView = null;
                }
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    @Override
    public void initRefreshLayout() {
        super.initRefreshLayout();
        // Pull-to-refresh reloads the embedded list and scrolls the content back to the top.
        OnRefreshObservable.create(mBinding.swipeLayoutStrategy).compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (myFragment != null){
                    myFragment.setRefresh(mBinding.swipeLayoutStrategy);
                    mBinding.clStrategy.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is enabled only when the app bar is fully expanded (offset 0), so
                // pulling while collapsed scrolls instead of refreshing.
                mBinding.swipeLayoutStrategy.setEnabled(verticalOffset == 0);
            }
        };
        mBinding.appBarLayoutLight.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    public void setHeaderMinHeightEmpty(){
        // Keeps 120 dp of content below the header: at density 3, a 300 px header and 800 px
        // content keep 300, while 500 px content gives 500 − 360 = 140.
        int collapsigHeight = mBinding.collapsingToolbarLayout.getMeasuredHeight();
        int contentHeight = mBinding.clStrategy.getMeasuredHeight();
        if (collapsigHeight + MeasUtils.dpToPx(120, getContext()) < contentHeight){
            mBinding.collapsingToolbarLayout.setMinimumHeight(collapsigHeight);
        }else {
            mBinding.collapsingToolbarLayout.setMinimumHeight(contentHeight - MeasUtils.dpToPx(120, getContext()));
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before super so mBinding is still available when the listener is detached.
        mBinding.appBarLayoutLight.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        super.onDestroyView();
    }
}
