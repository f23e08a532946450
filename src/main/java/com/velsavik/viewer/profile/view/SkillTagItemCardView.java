/*
 * Shows one skill tag with its agree count and lets the viewer agree or withdraw by tapping. bind
 * stores the Skill in mSkill and styles the tag. The click handler is set up once in init and then
 * reads mSkill and userId, which the caller must set through setUserId to name the profile's
 * owner. When the owner taps their own tag, a dialog lists who agreed; anyone else toggles their
 * agree, which is sent to the server and applied to the view at once.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewSkillTagBinding;
import com.ixnoto.viewer.shared.users.UserFollowFragment;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.skill.Skill;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

public class SkillTagItemCardView extends ItemCardView<ItemCardViewSkillTagBinding> {
    private Skill mSkill;
    /**
     * Profile owner's id, compared with the signed-in user on each tap to choose between toggling
     * the agree and listing who agreed.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public SkillTagItemCardView(Context context) {
        super(context);
    }

    public SkillTagItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkillTagItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners() {
        RxView.clicks(mBinding.rlSkillTag).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Taps from a user who is not signed in are ignored entirely.
                if (!User.isLoginApp()) {
                    return;
                }
                if (!User.isCurrentUserId(userId)) {
                    //赞
                    boolean isChecked = !mSkill.getUserSkillAgreeState();
                    String state = isChecked ? "do" : "undo";
                    RestQueryMap restQueryMap = new RestQueryMap("skillId", mSkill.getId(),
                            "action", state);
                    // The response body is ignored and errors go to ActionThrowable. The local
                    // state and count below change right away, without waiting for the request.
                    RestManager.getInstance().getAgreeSkill(restQueryMap)
                            .subscribe(new Action1<JSONObject>() {
                                @Override
                                public void call(JSONObject jsonObject) {
                                }
                            }, new ActionThrowable());
                    mSkill.setUserSkillAgreeState(isChecked);
                    if (isChecked) {
                        mSkill.setUserSkillAgreeedCount(mSkill.getUserSkillAgreeedCount() + 1);
                    } else {
                        mSkill.setUserSkillAgreeedCount(mSkill.getUserSkillAgreeedCount() - 1);
                    }
                    mBinding.tvCount.setText("" + mSkill.getUserSkillAgreeedCount());
                    updateAgreeState(mSkill);
                } else {
                    //点击赞的人数,弹出赞的人
                    UserFollowFragment.newInstance(UserFollowFragment.makeArgs(
                            UserFollowFragment.KEY_CATEGORY_SKILL,
                            mSkill.getId(), mSkill.getSkillName(), mSkill.getUserSkillAgreeedCount()))
                            .show(((FragmentActivity) getContext()).getSupportFragmentManager(), null);
                }
            }
        }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem dataItem) {
        mSkill = (Skill) dataItem;
        // An empty name leaves the name text unchanged, keeping whatever the view showed before.
        if (!TextUtils.isEmpty(mSkill.getSkillName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(mSkill.getSkillName()));
        }
        mBinding.tvCount.setText(HtmlUtil.unescapeHtml(mSkill.getUserSkillAgreeedCount() + ""));
        updateAgreeState(mSkill);
    }

    /**
     * Agreed tags use white name and count text on the checked background; otherwise the name is
     * blue and the count grey on the plain background. It is called from both bind and the click
     * handler, so the style follows mSkill's state after each change.
     */
    private void updateAgreeState(Skill skill) {
        if (skill.getUserSkillAgreeState()) {
            mBinding.tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.pxWhite));
            mBinding.tvCount.setTextColor(ContextCompat.getColor(getContext(), R.color.pxWhite));
            mBinding.rlSkillTag.setBackgroundResource(R.drawable.bg_skill_tag_blue_checked);
        } else {
            mBinding.tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.pxBlue));
            mBinding.tvCount.setTextColor(ContextCompat.getColor(getContext(), R.color.pxGrey15));
            mBinding.rlSkillTag.setBackgroundResource(R.drawable.bg_skill_tag_blue);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_skill_tag;
    }
}
