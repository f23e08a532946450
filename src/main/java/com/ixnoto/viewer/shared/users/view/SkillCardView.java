/*
 * Shows one skill as a card: its name, plus either an endorse button with an endorsement count,
 * or, in settings mode, a show/hide button. bind() stores the Skill and the mode, then sets which
 * buttons are visible and which icons they show. The click handlers work only after bind has
 * stored a skill. A click flips the local state and icon at once and sends the request through
 * RestManager. If the request fails, the error handler undoes the change on the Skill it captured,
 * and redraws only if the card still holds that same Skill. Tapping the card outside settings mode
 * opens the list of endorsers as a dialog.
 */
package com.ixnoto.viewer.shared.users.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.users.SkillFragment;
import com.ixnoto.viewer.shared.users.UserFollowFragment;
import com.velsavik.core.rest.MessageEvent;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.skill.Skill;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class SkillCardView extends FrameLayout {

    /**
     * Holds the binding made in init; calling its unbind() would null the bound view fields.
     */
    private Unbinder mUnbinder;

    @BindView(R.id.ib_skill_accept)
    ImageButton ibSkillAccept;

    @BindView(R.id.tv_skill_name)
    TextView tvSkillName;

    @BindView(R.id.ib_skill_add)
    ImageButton ibSkillAdd;

    @BindView(R.id.tv_skill_accept_count)
    TextView tvSkillAcceptCount;

    /**
     * Last skill passed to bind, or null before the first bind, in which case every click handler
     * returns without acting. Error handlers compare their captured skill against this field to
     * detect that the card was rebound while a request was running.
     */
    private Skill mSkill;
    /**
     * Settings-mode flag from bind. In settings mode the show/hide button replaces the count, and
     * onClickRlSkill ignores taps.
     */
    private boolean isSetting;

    public SkillCardView(Context context) {
        super(context);
        init(null, 0);
    }

    public SkillCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SkillCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The layout is inflated with attachToRoot true, so its children are added directly under this
     * FrameLayout. Binding has to come after inflation because ButterKnife finds the views by id
     * inside this view.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the layout for this view
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_skill_card_view, this, true);

        mUnbinder = ButterKnife.bind(this);
    }

    /**
     * A null skill returns early and leaves the card showing whatever it was last bound to. Every
     * other path sets each view's visibility, text or icon explicitly, so a reused card keeps
     * nothing from its earlier skill.
     */
    public void bind(Skill skill, boolean isMyUserId, boolean isSetting) {
        if (skill == null)
            return;
        this.mSkill = skill;
        this.isSetting = isSetting;
        if (isMyUserId) {
            ibSkillAccept.setVisibility(GONE);
        } else {
            ibSkillAccept.setVisibility(VISIBLE);
            // The icon follows the viewer's current endorse state: the selected icon when
            // endorsed, the follow icon otherwise.
            if (skill.getUserSkillAgreeState()) {
                ibSkillAccept.setImageResource(R.drawable.icon_skill_selected);
            } else {
                ibSkillAccept.setImageResource(R.drawable.icon_tofollow);
            }
        }
        // A null or empty name clears the text instead of leaving the previous card's name in
        // place.
        if (!TextUtils.isEmpty(skill.getSkillName())) {
            tvSkillName.setText(HtmlUtil.unescapeHtml(skill.getSkillName()));
        } else {
            tvSkillName.setText("");
        }
        if (isSetting) {
            tvSkillAcceptCount.setVisibility(GONE);
            ibSkillAdd.setVisibility(VISIBLE);
            // A skill that is currently shown gets the "sub" icon, so tapping it hides the skill;
            // a hidden skill gets the "add" icon.
            if (skill.getUserSkillShowState()) {
                ibSkillAdd.setImageResource(R.drawable.icon_skill_sub);
            } else {
                ibSkillAdd.setImageResource(R.drawable.icon_skill_add);
            }
        } else {
            ibSkillAdd.setVisibility(GONE);
            tvSkillAcceptCount.setVisibility(VISIBLE);
            tvSkillAcceptCount.setText(String.valueOf(skill.getUserSkillAgreeedCount()));
        }
    }

    /**
     * Computes the target state as the inverse of the current one. Showing a skill (for example,
     * false to true) sends "do" at once. Hiding it first opens a confirmation dialog with the
     * unescaped skill name, and sends "undo" only when the dialog's callback fires.
     */
    @OnClick(R.id.ib_skill_add)
    public void onClickSkillAddOrSub(View view) {
        if (mSkill != null) {
            final boolean userSkillShowState = !mSkill.getUserSkillShowState();
            if (userSkillShowState) {
                settingShowSkill(mSkill.getId(), userSkillShowState, "do");
            } else {
                String content = "确定移除“" + HtmlUtil.unescapeHtml(mSkill.getSkillName()) + "”吗？";
                DialogUtil.dialogFollow(getContext(), content, "移除技能", "我点错了"
                        , new CallBack() {
                            @Override
                            public void getJsonObject(Object object) {
                                settingShowSkill(mSkill.getId(), userSkillShowState, "undo");
                            }
                        });
            }
        }
    }

    /**
     * The local state and icon flip as soon as the request is subscribed, without waiting for the
     * response. If the request fails, the error handler restores the previous state and icon.
     */
    private void settingShowSkill(String skillId, final boolean userSkillShowState, String action) {
        // The skill is captured so that the error handler reverts the object the request was
        // about, even if bind replaces mSkill before the response arrives.
        final Skill skill = mSkill;
        RestQueryMap restQueryMap = new RestQueryMap("skillId", skillId
                , "action", action);
        RestManager.getInstance().getSettingShowSkill(restQueryMap)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // On success, a MessageEvent tagged with SkillFragment.CLASS_NAME is
                        // posted on the default EventBus for any subscriber waiting on that tag.
                        EventBus.getDefault().post(new MessageEvent(SkillFragment.CLASS_NAME));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        skill.setUserSkillShowState(!userSkillShowState);
                        // The icon is redrawn only if this card still shows the same skill. For
                        // example, a failed request to show the skill (userSkillShowState true)
                        // sets the state back to false and restores the "add" icon.
                        if (skill == mSkill) {
                            ibSkillAdd.setImageResource(userSkillShowState
                                    ? R.drawable.icon_skill_add : R.drawable.icon_skill_sub);
                        }
                    }
                });
        // The icon is chosen from the state just written, so it always matches the model.
        mSkill.setUserSkillShowState(userSkillShowState);
        if (mSkill.getUserSkillShowState()) {
            ibSkillAdd.setImageResource(R.drawable.icon_skill_sub);
        } else {
            ibSkillAdd.setImageResource(R.drawable.icon_skill_add);
        }
    }

    @OnClick(R.id.ib_skill_accept)
    public void onClickSkillAccept(View view) {
        if (mSkill != null) {
            // The target endorse state is the inverse of the current one; true sends "do" and
            // false sends "undo".
            final boolean userSkillAgreeState = !mSkill.getUserSkillAgreeState();
            String action = userSkillAgreeState ? "do" : "undo";
            final Skill skill = mSkill;
            RestQueryMap restQueryMap = new RestQueryMap("skillId", mSkill.getId()
                    , "action", action);
            RestManager.getInstance().getAgreeSkill(restQueryMap)
                    .subscribe(new Action1<JSONObject>() {
                        // There is nothing to do on success, because the optimistic update below
                        // has already been applied.
                        @Override
                        public void call(JSONObject jsonObject) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Undoes both the state and the count. For example, an endorse request
                            // raised the count from 4 to 5; on failure userSkillAgreeState is
                            // true, so the count becomes 5 - 1 = 4 and the state goes back to
                            // false.
                            skill.setUserSkillAgreeState(!userSkillAgreeState);
                            skill.setUserSkillAgreeedCount(
                                    skill.getUserSkillAgreeedCount() + (userSkillAgreeState ? -1 : 1));
                            // The views are touched only when the card has not been rebound to
                            // another skill.
                            if (skill == mSkill) {
                                ibSkillAccept.setImageResource(userSkillAgreeState
                                        ? R.drawable.icon_tofollow : R.drawable.icon_skill_selected);
                                tvSkillAcceptCount.setText(String.valueOf(skill.getUserSkillAgreeedCount()));
                            }
                        }
                    });
            // The count moves by one in the toggle's direction before the response, and moves
            // back if the request fails. For example, 4 becomes 5 on endorse and returns to 4 on withdraw.
            mSkill.setUserSkillAgreeState(userSkillAgreeState);
            if (mSkill.getUserSkillAgreeState()) {
                ibSkillAccept.setImageResource(R.drawable.icon_skill_selected);
                mSkill.setUserSkillAgreeedCount(
                        mSkill.getUserSkillAgreeedCount() + 1);
            } else {
                ibSkillAccept.setImageResource(R.drawable.icon_tofollow);
                mSkill.setUserSkillAgreeedCount(
                        mSkill.getUserSkillAgreeedCount() - 1);
            }
            // Both branches end here, so the count text always shows the adjusted model value.
            tvSkillAcceptCount.setText(String.valueOf(mSkill.getUserSkillAgreeedCount()));
        }
    }

    /**
     * Opens UserFollowFragment in the skill category, passing the skill's id, name and endorsement
     * count. The cast requires the card's context to be a FragmentActivity.
     */
    @OnClick(R.id.rl_skill)
    public void onClickRlSkill(View view) {
        //设置技能的编辑状态不能显示认可用户列表
        if (mSkill != null && !isSetting && !TextUtils.isEmpty(mSkill.getSkillName())) {
            UserFollowFragment userFollowFragment = UserFollowFragment.newInstance(
                    UserFollowFragment.makeArgs(
                            UserFollowFragment.KEY_CATEGORY_SKILL
                            , mSkill.getId()
                            , mSkill.getSkillName()
                            , mSkill.getUserSkillAgreeedCount()));
            userFollowFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), null);
        }
    }
}
